package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;

import text.AppendHelper;

import hashing.HashHelper;

import serialization.JsonKey;

import eventloop.Intrinsics;

public final class TemplateDto {

    @JsonKey("templateId")
    @Keep
    private String templateId;

    @JsonKey("thumbnail")
    @Keep
    private ThumbnailDto thumbnail;

    @JsonKey("templateUrl")
    @Keep
    private String templateUrl;

    @JsonKey("type")
    @Keep
    private String type;

    @JsonKey("version")
    @Keep
    private int version;

    @JsonKey("lastUpdate")
    @Keep
    private String lastUpdate;

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public ThumbnailDto getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateDto)) return false;
        TemplateDto that = (TemplateDto) o;
        if (!Intrinsics.areEqual(templateId, that.templateId)) return false;
        if (!Intrinsics.areEqual(thumbnail, that.thumbnail)) return false;
        if (!Intrinsics.areEqual(templateUrl, that.templateUrl)) return false;
        if (!Intrinsics.areEqual(type, that.type)) return false;
        if (version != that.version) return false;
        if (!Intrinsics.areEqual(lastUpdate, that.lastUpdate)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = templateId.hashCode() * 31;
        result = (thumbnail.hashCode() + result) * 31;
        result = HashHelper.accumulate(templateUrl, result, 31);
        result = (HashHelper.accumulate(type, result, 31) + version) * 31;
        return lastUpdate.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TemplateDto(templateId=");
        builder.append(templateId);
        builder.append(", thumbnail=");
        builder.append(thumbnail);
        builder.append(", templateUrl=");
        AppendHelper.appendAll(builder, templateUrl, ", type=", type, ", version=");
        return builder.append(version).append(", lastUpdate=").append(lastUpdate).append(")").toString();
    }
}
