/*
 * Holds the ten metadata fields of a post for previews, with equality and hashing over all ten.
 * The eleven-argument constructor reads one bit per field, 1 through 512 in field order, to
 * replace an argument with a default: null for objects, false for locked and -1 for
 * templateVersion. The no-argument form passes 1023, which is every one of those bits, so each
 * object field is null, locked is false and templateVersion is -1.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

public final class PostPreviewModel {

	public Integer postId;
	public String name;
	public String themeId;
	public String templateId;
	public String postUrl;
	public PostFile thumbnail;
	public String createdDate;
	public String lastUpdate;
	public boolean locked;
	public int templateVersion;


	public PostPreviewModel() {
		this(null, null, null, null, null, null, null, null, false, 0, 1023);
	}

	public PostPreviewModel(Integer postId, String name, String themeId, String templateId, String postUrl, PostFile thumbnail, String createdDate, String lastUpdate, boolean locked, int templateVersion) {
		this.postId = postId;
		this.name = name;
		this.themeId = themeId;
		this.templateId = templateId;
		this.postUrl = postUrl;
		this.thumbnail = thumbnail;
		this.createdDate = createdDate;
		this.lastUpdate = lastUpdate;
		this.locked = locked;
		this.templateVersion = templateVersion;
	}

	public PostPreviewModel(Integer postId, String name, String themeId, String templateId, String postUrl, PostFile thumbnail, String createdDate, String lastUpdate, boolean locked, int templateVersion, int bitmask) {
		// Each bit is tested on its own. For example, bitmask 2 | 512 = 514 keeps every argument
		// except name, which becomes null, and templateVersion, which becomes -1.
		this(
				(bitmask & 1) != 0 ? null : postId,
				(bitmask & 2) != 0 ? null : name,
				(bitmask & 4) != 0 ? null : themeId,
				(bitmask & 8) != 0 ? null : templateId,
				(bitmask & 16) != 0 ? null : postUrl,
				(bitmask & 32) != 0 ? null : thumbnail,
				(bitmask & 64) != 0 ? null : createdDate,
				(bitmask & 128) != 0 ? null : lastUpdate,
				(bitmask & 256) != 0 ? false : locked,
				(bitmask & 512) != 0 ? -1 : templateVersion
		);
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PostPreviewModel))
			return false;
		PostPreviewModel other = (PostPreviewModel) obj;
		// Object fields use Intrinsics.areEqual, which is true when both are null, while locked
		// and templateVersion are compared as primitives.
		if (!Intrinsics.areEqual(this.postId, other.postId))
			return false;
		if (!Intrinsics.areEqual(this.name, other.name))
			return false;
		if (!Intrinsics.areEqual(this.themeId, other.themeId))
			return false;
		if (!Intrinsics.areEqual(this.templateId, other.templateId))
			return false;
		if (!Intrinsics.areEqual(this.postUrl, other.postUrl))
			return false;
		if (!Intrinsics.areEqual(this.thumbnail, other.thumbnail))
			return false;
		if (!Intrinsics.areEqual(this.createdDate, other.createdDate))
			return false;
		if (!Intrinsics.areEqual(this.lastUpdate, other.lastUpdate))
			return false;
		if (this.locked != other.locked)
			return false;
		return (this.templateVersion == other.templateVersion);
	}

	public int hashCode() {
		// Folds the fields with 31 in the same order as equals and uses 0 for null, so equal
		// models hash alike; a templateVersion of -1 adds -1 at the last step.
		int result = (this.postId == null) ? 0 : this.postId.hashCode();
		result = result * 31 + ((this.name == null) ? 0 : this.name.hashCode());
		result = result * 31 + ((this.themeId == null) ? 0 : this.themeId.hashCode());
		result = result * 31 + ((this.templateId == null) ? 0 : this.templateId.hashCode());
		result = result * 31 + ((this.postUrl == null) ? 0 : this.postUrl.hashCode());
		result = result * 31 + ((this.thumbnail == null) ? 0 : this.thumbnail.hashCode());
		result = result * 31 + ((this.createdDate == null) ? 0 : this.createdDate.hashCode());
		result = result * 31 + ((this.lastUpdate == null) ? 0 : this.lastUpdate.hashCode());
		result = result * 31 + (this.locked ? 1 : 0);
		return result * 31 + this.templateVersion;
	}

	public String toString() {
		// Plain string concatenation prints null fields as "null".
		return "PostPreviewModel(postId=" + this.postId + ", name=" + this.name + ", themeId=" + this.themeId + ", templateId=" + this.templateId + ", postUrl=" + this.postUrl + ", thumbnail=" + this.thumbnail + ", createdDate=" + this.createdDate + ", lastUpdate=" + this.lastUpdate + ", locked=" + this.locked + ", templateVersion=" + this.templateVersion + ")";
	}

}
