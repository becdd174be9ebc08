/*
 * Holds one sticker that Gson decodes from a JSON object keyed by the @SerializedName values.
 * Equality, hashing and the text form all cover the same five string fields. The class has no
 * constructor or setter, so the fields are filled only by reflection, and a key missing from the
 * JSON leaves its field null. StickerSetDto compares and hashes its stickers list through these
 * methods.
 */
package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;




import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StickerDto {

    @SerializedName("id")
    @Keep
    private String id;

    @SerializedName("name")
    @Keep
    private String name;

    @SerializedName("thumbUrl")
    @Keep
    private String thumbUrl;

    @SerializedName("stickerUrl")
    @Keep
    private String stickerUrl;

    @SerializedName("type")
    @Keep
    private String type;

    public String getId() {
        return id;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StickerDto)) return false;
        StickerDto that = (StickerDto) o;
        // Intrinsics.areEqual treats two nulls as equal, so a key missing on both sides still
        // matches.
        if (!Intrinsics.areEqual(id, that.id)) return false;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (!Intrinsics.areEqual(thumbUrl, that.thumbUrl)) return false;
        if (!Intrinsics.areEqual(stickerUrl, that.stickerUrl)) return false;
        if (!Intrinsics.areEqual(type, that.type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order as result = (result + field) * 31, and the last
        // one is added without a multiply. Unlike equals, this needs every field to be non-null,
        // or it throws NullPointerException.
        int result = id.hashCode() * 31;
        result = (result + name.hashCode()) * 31;
        result = (result + thumbUrl.hashCode()) * 31;
        result = (result + stickerUrl.hashCode()) * 31;
        return type.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StickerDto(id=");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        builder.append(", thumbUrl=");
        builder.append(thumbUrl).append(", stickerUrl=").append(stickerUrl).append(", type=");
        return builder.append(type).append(")").toString();
    }
}
