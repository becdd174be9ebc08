package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;

import text.AppendHelper;

import hashing.HashHelper;

import strings.ToStringHelper;

import serialization.JsonKey;

import eventloop.Intrinsics;

public final class StickerDto {

    @JsonKey("id")
    @Keep
    private String id;

    @JsonKey("name")
    @Keep
    private String name;

    @JsonKey("thumbUrl")
    @Keep
    private String thumbUrl;

    @JsonKey("stickerUrl")
    @Keep
    private String stickerUrl;

    @JsonKey("type")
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
        if (!Intrinsics.areEqual(id, that.id)) return false;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (!Intrinsics.areEqual(thumbUrl, that.thumbUrl)) return false;
        if (!Intrinsics.areEqual(stickerUrl, that.stickerUrl)) return false;
        if (!Intrinsics.areEqual(type, that.type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode() * 31;
        result = HashHelper.accumulate(name, result, 31);
        result = HashHelper.accumulate(thumbUrl, result, 31);
        result = HashHelper.accumulate(stickerUrl, result, 31);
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
        AppendHelper.appendAll(builder, thumbUrl, ", stickerUrl=", stickerUrl, ", type=");
        return ToStringHelper.appendAndBuild(builder, type, ")");
    }
}
