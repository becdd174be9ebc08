/*
 * Holds one template decoded by Gson, pairing its identifier, URL, type, version and last-update
 * string with a nested ThumbnailDto; ThemeDto carries a list of these. Equality, hash and text
 * form cover all six fields and go into ThumbnailDto for the thumbnail. Every field has a getter.
 * Fields are set only by reflection, so a missing key leaves a string or the thumbnail null and
 * version 0.
 */
package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;



import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateDto {

    @SerializedName("templateId")
    @Keep
    private String templateId;

    /**
     * This is decoded from a nested JSON object. Its equality and hash come from ThumbnailDto, so
     * two templates match only if both their preview and small strings match.
     */
    @SerializedName("thumbnail")
    @Keep
    private ThumbnailDto thumbnail;

    @SerializedName("templateUrl")
    @Keep
    private String templateUrl;

    @SerializedName("type")
    @Keep
    private String type;

    @SerializedName("version")
    @Keep
    private int version;

    @SerializedName("lastUpdate")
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
        // The thumbnail is mixed in second, right after templateId, and the remaining strings and
        // the int follow in declaration order. The thumbnail, the four strings and the thumbnail's
        // own two fields must all be non-null, or NullPointerException is thrown.
        int result = templateId.hashCode() * 31;
        result = (thumbnail.hashCode() + result) * 31;
        result = (result + templateUrl.hashCode()) * 31;
        result = ((result + type.hashCode()) * 31 + version) * 31;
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
        builder.append(templateUrl).append(", type=").append(type).append(", version=");
        return builder.append(version).append(", lastUpdate=").append(lastUpdate).append(")").toString();
    }
}
