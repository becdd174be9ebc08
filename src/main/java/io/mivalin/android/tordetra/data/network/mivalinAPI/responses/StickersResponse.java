/*
 * Top-level body decoded by Gson that wraps a list of StickerSetDto together with requestType and
 * lastUpdate. Those two strings have no getter and appear only in equality, hashing and toString.
 * Each set in turn compares and hashes through its StickerDto entries, so one differing sticker
 * makes two responses unequal.
 */
package io.mivalin.android.tordetra.data.network.mivalinAPI.responses;

import androidx.annotation.Keep;



import io.mivalin.android.tordetra.data.network.mivalinAPI.models.StickerSetDto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StickersResponse {

    @SerializedName("stickerSets")
    @Keep
    private List<StickerSetDto> stickerSets;

    @SerializedName("requestType")
    @Keep
    private String requestType;

    @SerializedName("lastUpdate")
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
        // Folds stickerSets, requestType and lastUpdate in that order. All three must be non-null
        // or NullPointerException is thrown, while equals accepts nulls on both sides.
        int result = stickerSets.hashCode() * 31;
        result = (result + requestType.hashCode()) * 31;
        return lastUpdate.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("StickersResponse(stickerSets=").append(stickerSets)
                .append(", requestType=").append(requestType)
                .append(", lastUpdate=").append(lastUpdate).append(")").toString();
    }
}
