package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/** An image file of a template's assets (content.json "assets.images"). */
public final class Image {
    @Keep
    private String fileName;

    public final String getFileName() {
        return this.fileName;
    }

    public boolean equals(Object other) {
        return this == other || (other instanceof Image && Intrinsics.areEqual(fileName, ((Image) other).fileName));
    }

    public int hashCode() {
        return fileName == null ? 0 : fileName.hashCode();
    }

    public String toString() {
        return "Image(fileName=" + fileName + ')';
    }
}
