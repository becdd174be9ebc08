/*
 * Holds a post's metadata, JSON content and assets, and exports them either as a JSON document
 * with fixed header fields or as a PostPreviewModel. The main constructor reads bitmask bits to
 * swap the given arguments for defaults and can build starter content. The no-argument form sets
 * every bit it reads, which gives an unlocked 1080 by 1080 single-post document with
 * templateVersion -1.
 */
package app.postmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDocument {

	public Integer postId;

	public String name;

	public String themeId;

	public String templateId;

	public String postUrl;

	public PostFile thumbnail;

	public JSONObject content;

	public String createdDate;

	public String lastUpdate;

	public boolean locked;

	public int templateVersion;

	public JSONObject assets;

	public int width;

	public int height;

	public PostDocument(
		final Integer postId,
		final String name,
		final String themeId,
		final String templateId,
		final String postUrl,
		final PostFile thumbnail,
		final JSONObject content,
		final String createdDate,
		final String lastUpdate,
		boolean locked,
		boolean mutable,
		int templateVersion,
		final JSONObject assets,
		final int width,
		final int height,
		final int bitmask) {
		try {
			// Arguments are taken as given; flagged defaults apply to flags, version, size and content.
			this.postId = postId;
			this.name = name;
			this.themeId = themeId;
			this.templateId = templateId;
			this.postUrl = postUrl;
			this.thumbnail = thumbnail;
			this.content = content;
			this.createdDate = createdDate;
			this.lastUpdate = lastUpdate;
			// Only bits 64, 512, 2048, 8192 and 16384 are read. For example, bitmask 8192 alone
			// forces width to 1080 and keeps the given height.
			this.locked = (bitmask & 512) != 0 ? false : locked;
			this.templateVersion = (bitmask & 2048) != 0 ? -1 : templateVersion;
			this.assets = assets;
			this.width = (bitmask & 8192) != 0 ? 1080 : width;
			this.height = (bitmask & 16384) != 0 ? 1080 : height;
			// Runs after width and height are resolved, so the canvas takes the final sizes. It
			// replaces any content argument with {postType, canvases:[{width, height,
			// layers:[]}]}.
			if ((bitmask & 64) != 0) {
				this.content = new JSONObject();
				JSONArray canvases = new JSONArray();
				JSONObject canvas = new JSONObject();
				canvas.put("width", this.width);
				canvas.put("height", this.height);
				canvas.put("layers", new JSONArray());
				canvases.put(canvas);
				this.content.put("postType", "single-post");
				this.content.put("canvases", canvases);
			}
		} catch (JSONException e) {
			// JSONObject.put declares JSONException, which sneakyThrow rethrows unchanged even
			// though this constructor does not declare it.
			throw sneakyThrow(e);
		}
	}

	public PostDocument() {
		this(null, null, null, null, null, null, null, null, null, false, false, 0, null, 0, 0, 32767);
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("appId", "io.mivalin.android.tordetra");
		json.put("versionName", "1.0.0d-beta");
		json.put("versionCode", 6);
		json.put("docFormat", "pmd");
		json.put("docVersion", "1.0");
		json.put("docVersionCode", 1);
		json.put("type", "post");
		// For createdDate, lastUpdate, content and assets, a null value makes put remove the key,
		// so readers find the key absent rather than JSON null.
		json.put("createdDate", this.createdDate);
		json.put("lastUpdate", this.lastUpdate);
		json.put("content", this.content);
		json.put("assets", this.assets);
		return json;
	}

	public final PostPreviewModel toPreviewModel() {
		// Copies the ten metadata fields by reference and leaves out content, assets, width and
		// height.
		return new PostPreviewModel(this.postId, this.name, this.themeId, this.templateId, this.postUrl, this.thumbnail, this.createdDate, this.lastUpdate, this.locked, this.templateVersion);
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
