/*
 * Holds one sticker set decoded by Gson inside StickersResponse: identifying strings, two integer
 * counters, a last-update string and the StickerDto entries of the set. Equality, hash and text
 * form cover all seven fields, and comparing or hashing the list goes into each StickerDto. Fields
 * are set only by reflection, so missing keys leave the strings and the list null and the ints 0.
 */
package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;



import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StickerSetDto {

    @SerializedName("id")
    @Keep
    private String id;

    @SerializedName("name")
    @Keep
    private String name;

    /**
     * This is a plain int, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName("version")
    @Keep
    private int version;

    @SerializedName("order")
    @Keep
    private int order;

    @SerializedName("lastUpdate")
    @Keep
    private String lastUpdate;

    @SerializedName("type")
    @Keep
    private String type;

    @SerializedName("stickers")
    @Keep
    private List<StickerDto> stickers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<StickerDto> getStickers() {
        return stickers;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StickerSetDto)) return false;
        StickerSetDto that = (StickerSetDto) o;
        if (!Intrinsics.areEqual(id, that.id)) return false;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (version != that.version) return false;
        if (order != that.order) return false;
        if (!Intrinsics.areEqual(lastUpdate, that.lastUpdate)) return false;
        if (!Intrinsics.areEqual(type, that.type)) return false;
        // Lists are compared element by element in order, so the same stickers in a different
        // order make two sets unequal.
        if (!Intrinsics.areEqual(stickers, that.stickers)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, this needs id, name, lastUpdate, type and stickers to be non-null, or it
        // throws NullPointerException.
        int result = id.hashCode() * 31;
        // The ints are added raw into the running sum. For example, with id and name hashing to 0,
        // version 2 and order 3 give ((0*31+2)*31+3)*31 = 2015 before lastUpdate is mixed in.
        result = (((result + name.hashCode()) * 31 + version) * 31 + order) * 31;
        result = (result + lastUpdate.hashCode()) * 31;
        result = (result + type.hashCode()) * 31;
        return stickers.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StickerSetDto(id=");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        builder.append(", version=");
        builder.append(version);
        builder.append(", order=");
        builder.append(order);
        builder.append(", lastUpdate=");
        builder.append(lastUpdate).append(", type=").append(type).append(", stickers=");
        return builder.append(stickers).append(")").toString();
    }
}
