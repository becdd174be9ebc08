/*
 * Holds a sticker set: its ids, theme and template references, name, list of StickerModel entries,
 * thumbnail, tags, lock flag, last-update text, version, order, status and type, with equality and
 * hashing over all fourteen fields. The constructor lets bitmask bits swap chosen arguments for
 * defaults, then requires stickerSetId, lastUpdate and type to be non-null, and then assigns the
 * fields.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class StickerSetModel {

	public int id;

	public String stickerSetId;

	public String themeId;

	public String templateId;

	public String name;

	public List<StickerModel> stickers;

	public PostFile thumbnail;

	public String tags;

	public boolean locked;

	public String lastUpdate;

	public int version;

	public int order;

	public int status;

	public String type;

	public StickerSetModel(int id, String stickerSetId, String themeId, String templateId, String name, List stickers, PostFile thumbnail, String tags, boolean locked, String lastUpdate, int version, int order, int status, String type, int bitmask) {
		// Only bits 1, 16, 32, 256, 512, 1024, 2048, 4096 and 8192 are read. For example, bitmask
		// 32 | 8192 = 8224 gives a new empty ArrayList of stickers and type "FREEMIUM" and keeps
		// the rest as passed.
		if ((bitmask & 1) != 0)
			id = -1;
		if ((bitmask & 16) != 0)
			name = null;
		if ((bitmask & 32) != 0)
			stickers = new ArrayList<>();
		if ((bitmask & 256) != 0)
			locked = false;
		// lastUpdate falls back to empty when the default flag is set
		String lastUpdateValue = (bitmask & 512) != 0 ? "" : lastUpdate;
		if ((bitmask & 1024) != 0)
			version = -1;
		if ((bitmask & 2048) != 0)
			order = -1;
		if ((bitmask & 4096) != 0)
			status = 1;
		if ((bitmask & 8192) != 0)
			type = "FREEMIUM";
		// These checks run after the defaults, so a null lastUpdate passes when bit 512 is set. A
		// null stickerSetId always throws because no bit supplies it.
		Intrinsics.checkNotNullParameter(stickerSetId, "stickerSetId");
		Intrinsics.checkNotNullParameter(lastUpdateValue, "lastUpdate");
		Intrinsics.checkNotNullParameter(type, "type");
		this.id = id;
		this.stickerSetId = stickerSetId;
		// themeId, templateId, thumbnail and tags are taken as given
		this.themeId = themeId;
		this.templateId = templateId;
		this.name = name;
		this.stickers = stickers;
		this.thumbnail = thumbnail;
		this.tags = tags;
		this.locked = locked;
		this.lastUpdate = lastUpdateValue;
		this.version = version;
		this.order = order;
		this.status = status;
		this.type = type;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof StickerSetModel))
			return false;
		StickerSetModel other = (StickerSetModel) obj;
		// Primitives compare with != and references with the null-safe Intrinsics.areEqual. The
		// stickers lists compare by List equality, which for standard lists is element by element,
		// in order.
		if (this.id != other.id)
			return false;
		if (!Intrinsics.areEqual(this.stickerSetId, other.stickerSetId))
			return false;
		if (!Intrinsics.areEqual(this.themeId, other.themeId))
			return false;
		if (!Intrinsics.areEqual(this.templateId, other.templateId))
			return false;
		if (!Intrinsics.areEqual(this.name, other.name))
			return false;
		if (!Intrinsics.areEqual(this.stickers, other.stickers))
			return false;
		if (!Intrinsics.areEqual(this.thumbnail, other.thumbnail))
			return false;
		if (!Intrinsics.areEqual(this.tags, other.tags))
			return false;
		if (this.locked != other.locked)
			return false;
		if (!Intrinsics.areEqual(this.lastUpdate, other.lastUpdate))
			return false;
		if (this.version != other.version)
			return false;
		if (this.order != other.order)
			return false;
		if (this.status != other.status)
			return false;
		return Intrinsics.areEqual(this.type, other.type);
	}

	public int hashCode() {
		// Folds the fields with 31 in the same order as equals. stickerSetId, lastUpdate and type,
		// which the constructor requires, are hashed directly, while themeId, templateId, name,
		// thumbnail and tags add 0 when null.
		int result = this.id;
		result = result * 31 + this.stickerSetId.hashCode();
		result = result * 31 + ((this.themeId == null) ? 0 : this.themeId.hashCode());
		result = result * 31 + ((this.templateId == null) ? 0 : this.templateId.hashCode());
		result = result * 31 + ((this.name == null) ? 0 : this.name.hashCode());
		result = result * 31 + this.stickers.hashCode();
		result = result * 31 + ((this.thumbnail == null) ? 0 : this.thumbnail.hashCode());
		result = result * 31 + ((this.tags == null) ? 0 : this.tags.hashCode());
		result = result * 31 + (this.locked ? 1 : 0);
		result = result * 31 + this.lastUpdate.hashCode();
		result = result * 31 + this.version;
		result = result * 31 + this.order;
		result = result * 31 + this.status;
		return result * 31 + this.type.hashCode();
	}

	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("StickerSetModel(id=");
		stringBuilder.append(this.id).append(", stickerSetId=");
		stringBuilder.append(this.stickerSetId).append(", themeId=");
		stringBuilder.append(this.themeId).append(", templateId=");
		stringBuilder.append(this.templateId).append(", name=");
		stringBuilder.append(this.name).append(", stickers=");
		stringBuilder.append(this.stickers).append(", thumbnail=");
		stringBuilder.append(this.thumbnail).append(", tags=");
		stringBuilder.append(this.tags).append(", locked=");
		stringBuilder.append(this.locked).append(", lastUpdate=");
		stringBuilder.append(this.lastUpdate).append(", version=");
		stringBuilder.append(this.version).append(", order=");
		stringBuilder.append(this.order).append(", status=");
		stringBuilder.append(this.status).append(", type=");
		stringBuilder.append(this.type).append(")");
		return stringBuilder.toString();
	}
}
