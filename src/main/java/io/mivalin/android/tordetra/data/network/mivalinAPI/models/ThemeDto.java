/*
 * Holds one theme decoded by Gson from the themes array of HomeContentResponse. It carries an
 * identifier, a name, an ordered TemplateDto list, and integer version, order and status beside a
 * last-update string. Equality, hash and text form cover all seven fields and go through each
 * TemplateDto and its ThumbnailDto. Fields are set only by reflection, so missing keys leave the
 * references null and the ints 0.
 */
package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;


import java.util.List;

import com.google.gson.annotations.SerializedName;


import kotlin.jvm.internal.Intrinsics;

public final class ThemeDto {

    @SerializedName("themeId")
    @Keep
    private String themeId;

    @SerializedName("name")
    @Keep
    private String name;

    /**
     * List order is part of equality, since the lists are compared element by element by position.
     */
    @SerializedName("templates")
    @Keep
    private List<TemplateDto> templates;

    @SerializedName("version")
    @Keep
    private int version;

    @SerializedName("order")
    @Keep
    private int order;

    @SerializedName("lastUpdate")
    @Keep
    private String lastUpdate;

    @SerializedName("status")
    @Keep
    private int status;

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getStatus() {
        return status;
    }

    public List<TemplateDto> getTemplates() {
        return templates;
    }

    public String getThemeId() {
        return themeId;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThemeDto)) return false;
        ThemeDto themeDto = (ThemeDto) o;
        if (!Intrinsics.areEqual(themeId, themeDto.themeId)) return false;
        if (!Intrinsics.areEqual(name, themeDto.name)) return false;
        if (!Intrinsics.areEqual(templates, themeDto.templates)) return false;
        if (version != themeDto.version) return false;
        if (order != themeDto.order) return false;
        if (!Intrinsics.areEqual(lastUpdate, themeDto.lastUpdate)) return false;
        if (status != themeDto.status) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, this needs themeId, name, templates and lastUpdate to be non-null, or it
        // throws NullPointerException.
        int result = themeId.hashCode() * 31;
        result = (result + name.hashCode()) * 31;
        result = (((templates.hashCode() + result) * 31 + version) * 31 + order) * 31;
        // status is the only value added last without a multiply. For example, with result 0
        // before this line, a lastUpdate hashing to 1 and status 4 give (0+1)*31+4 = 35.
        return (result + lastUpdate.hashCode()) * 31 + status;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ThemeDto(themeId=").append(themeId)
                .append(", name=").append(name)
                .append(", templates=").append(templates)
                .append(", version=").append(version)
                .append(", order=").append(order)
                .append(", lastUpdate=").append(lastUpdate)
                .append(", status=").append(status).append(")").toString();
    }
}
