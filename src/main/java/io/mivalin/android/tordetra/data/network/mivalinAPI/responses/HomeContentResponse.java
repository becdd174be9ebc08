/*
 * Top-level body decoded by Gson that wraps a list of ThemeDto. Equality, hash and text form all
 * pass straight to that list.
 */
package io.mivalin.android.tordetra.data.network.mivalinAPI.responses;

import androidx.annotation.Keep;

import io.mivalin.android.tordetra.data.network.mivalinAPI.models.ThemeDto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class HomeContentResponse {

    @SerializedName("themes")
    @Keep
    private List<ThemeDto> themes;

    public List<ThemeDto> getThemes() {
        return themes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeContentResponse)) return false;
        HomeContentResponse that = (HomeContentResponse) o;
        if (!Intrinsics.areEqual(themes, that.themes)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the list's own hash, so a body without a themes key throws
        // NullPointerException here, though equals handles null.
        int result = themes.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HomeContentResponse(themes=" + themes + ")";
    }
}
