/*
 * Holds the two image strings of a template thumbnail, decoded by Gson. The class compares, hashes
 * and prints them with preview first, the reverse of the field order.
 */
package io.mivalin.android.tordetra.data.network.mivalinAPI.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailDto {

    @SerializedName("small")
    @Keep
    private String small;

    @SerializedName("preview")
    @Keep
    private String preview;

    public String getPreview() {
        return preview;
    }

    public String getSmall() {
        return small;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThumbnailDto)) return false;
        ThumbnailDto that = (ThumbnailDto) o;
        if (!Intrinsics.areEqual(preview, that.preview)) return false;
        if (!Intrinsics.areEqual(small, that.small)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // This is a 31-multiplier fold over preview and then small. For example, preview "a" (97)
        // and small "b" (98) give 31*97+98 = 3105. Both must be non-null.
        int result = preview.hashCode();
        result = 31 * result + small.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ThumbnailDto(preview=" + preview + ", small=" + small + ")";
    }
}
