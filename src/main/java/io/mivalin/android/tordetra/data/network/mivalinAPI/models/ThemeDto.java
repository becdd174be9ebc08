package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;

import hashing.HashHelper;

import java.util.List;

import serialization.JsonKey;

import format.IntToStringHelper;

import eventloop.Intrinsics;

public final class ThemeDto {

    @JsonKey("themeId")
    @Keep
    private String themeId;

    @JsonKey("name")
    @Keep
    private String name;

    @JsonKey("templates")
    @Keep
    private List<TemplateDto> templates;

    @JsonKey("version")
    @Keep
    private int version;

    @JsonKey("order")
    @Keep
    private int order;

    @JsonKey("lastUpdate")
    @Keep
    private String lastUpdate;

    @JsonKey("status")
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
        int result = themeId.hashCode() * 31;
        result = HashHelper.accumulate(name, result, 31);
        result = (((templates.hashCode() + result) * 31 + version) * 31 + order) * 31;
        return HashHelper.accumulate(lastUpdate, result, 31) + status;
    }

    @Override
    public String toString() {
        return IntToStringHelper.appendAndBuild(new StringBuilder().append("ThemeDto(themeId=").append(themeId)
                .append(", name=").append(name)
                .append(", templates=").append(templates)
                .append(", version=").append(version)
                .append(", order=").append(order)
                .append(", lastUpdate=").append(lastUpdate)
                .append(", status="), status, ")");
    }
}
