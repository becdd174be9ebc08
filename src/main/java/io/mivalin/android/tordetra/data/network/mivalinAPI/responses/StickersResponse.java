package io.mivalin.android.tordetra.data.network.mivalinAPI.responses;

import androidx.annotation.Keep;

import hashing.HashHelper;

import strings.ToStringHelper;

import io.mivalin.android.tordetra.data.network.mivalinAPI.models.StickerSetDto;

import java.util.List;

import serialization.JsonKey;

import eventloop.Intrinsics;

public final class StickersResponse {

    @JsonKey("stickerSets")
    @Keep
    private List<StickerSetDto> stickerSets;

    @JsonKey("requestType")
    @Keep
    private String requestType;

    @JsonKey("lastUpdate")
    @Keep
    private String lastUpdate;

    public List<StickerSetDto> getStickerSets() {
        return stickerSets;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StickersResponse)) return false;
        StickersResponse that = (StickersResponse) o;
        if (!Intrinsics.areEqual(stickerSets, that.stickerSets)) return false;
        if (!Intrinsics.areEqual(requestType, that.requestType)) return false;
        if (!Intrinsics.areEqual(lastUpdate, that.lastUpdate)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = stickerSets.hashCode() * 31;
        result = HashHelper.accumulate(requestType, result, 31);
        return lastUpdate.hashCode() + result;
    }

    @Override
    public String toString() {
        return ToStringHelper.appendAndBuild(new StringBuilder().append("StickersResponse(stickerSets=").append(stickerSets)
                .append(", requestType=").append(requestType)
                .append(", lastUpdate="), lastUpdate, ")");
    }
}
