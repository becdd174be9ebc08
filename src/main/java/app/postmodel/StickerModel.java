/*
 * Holds one sticker's identity, set membership, URL, thumbnail, tags, lock flag, version, order,
 * status and type, with equality and hashing across all twelve fields. The constructor first lets
 * bitmask bits replace selected arguments with defaults, then checks that stickerId and type are
 * non-null, and then stores every field.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

public final class StickerModel {

	public int id;

	public String stickerId;

	public String stickerSetId;

	public String name;

	public String stickerUrl;

	public PostFile thumbnail;

	public String tags;

	public boolean locked;

	public int version;

	public int order;

	public int status;

	public String type;

	public StickerModel(int id, String stickerId, String stickerSetId, String name, String stickerUrl, PostFile thumbnail, String tags, boolean locked, int version, int order, int status, String type, int bitmask) {
		// Only bits 1, 16, 128, 256, 512, 1024 and 2048 are read, and other bits change nothing.
		// For example, bitmask 1 | 1024 = 1025 sets id to -1 and status to 1 and keeps every other
		// argument.
		if ((bitmask & 1) != 0)
			id = -1;
		if ((bitmask & 16) != 0)
			stickerUrl = null;
		if ((bitmask & 128) != 0)
			locked = false;
		if ((bitmask & 256) != 0)
			version = -1;
		if ((bitmask & 512) != 0)
			order = -1;
		if ((bitmask & 1024) != 0)
			status = 1;
		// Defaults are applied before the null checks, so a null type with bit 2048 set succeeds
		// as "FREE", while a null type without that bit throws.
		if ((bitmask & 2048) != 0)
			type = "FREE";
		// No bit supplies stickerId, so a null stickerId always throws here.
		Intrinsics.checkNotNullParameter(stickerId, "stickerId");
		Intrinsics.checkNotNullParameter(type, "type");
		this.id = id;
		this.stickerId = stickerId;
		this.stickerSetId = stickerSetId;
		// name and tags are taken as given
		this.name = name;
		this.stickerUrl = stickerUrl;
		this.thumbnail = thumbnail;
		this.tags = tags;
		this.locked = locked;
		this.version = version;
		this.order = order;
		this.status = status;
		this.type = type;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof StickerModel))
			return false;
		StickerModel other = (StickerModel) obj;
		// Primitive fields compare with != and object fields with Intrinsics.areEqual, where two
		// nulls are equal.
		if (this.id != other.id)
			return false;
		if (!Intrinsics.areEqual(this.stickerId, other.stickerId))
			return false;
		if (!Intrinsics.areEqual(this.stickerSetId, other.stickerSetId))
			return false;
		if (!Intrinsics.areEqual(this.name, other.name))
			return false;
		if (!Intrinsics.areEqual(this.stickerUrl, other.stickerUrl))
			return false;
		if (!Intrinsics.areEqual(this.thumbnail, other.thumbnail))
			return false;
		if (!Intrinsics.areEqual(this.tags, other.tags))
			return false;
		if (this.locked != other.locked)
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
		// Starts from id and folds each field with 31 in the same order as equals. stickerId and
		// type are hashed without null guards because the constructor requires them; the other
		// object fields add 0 when null.
		int result = this.id;
		result = result * 31 + this.stickerId.hashCode();
		result = result * 31 + ((this.stickerSetId == null) ? 0 : this.stickerSetId.hashCode());
		result = result * 31 + ((this.name == null) ? 0 : this.name.hashCode());
		result = result * 31 + ((this.stickerUrl == null) ? 0 : this.stickerUrl.hashCode());
		result = result * 31 + ((this.thumbnail == null) ? 0 : this.thumbnail.hashCode());
		result = result * 31 + ((this.tags == null) ? 0 : this.tags.hashCode());
		result = result * 31 + (this.locked ? 1 : 0);
		result = result * 31 + this.version;
		result = result * 31 + this.order;
		result = result * 31 + this.status;
		return result * 31 + this.type.hashCode();
	}

	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("StickerModel(id=");
		stringBuilder.append(this.id).append(", stickerId=");
		stringBuilder.append(this.stickerId).append(", stickerSetId=");
		stringBuilder.append(this.stickerSetId).append(", name=");
		stringBuilder.append(this.name).append(", stickerUrl=");
		stringBuilder.append(this.stickerUrl).append(", thumbnail=");
		stringBuilder.append(this.thumbnail).append(", tags=");
		stringBuilder.append(this.tags).append(", locked=");
		stringBuilder.append(this.locked).append(", version=");
		stringBuilder.append(this.version).append(", order=");
		stringBuilder.append(this.order).append(", status=");
		stringBuilder.append(this.status).append(", type=");
		stringBuilder.append(this.type).append(")");
		return stringBuilder.toString();
	}
}
