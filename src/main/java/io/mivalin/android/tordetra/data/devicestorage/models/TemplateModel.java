/*
 * Top-level template document holding app id, assets, content, document format, version code and
 * version name; getAssets exposes the assets. equals compares all six fields, null-safely for the
 * objects.
 */
package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;


import kotlin.jvm.internal.Intrinsics;

public final class TemplateModel {
    @Keep
    private String appId;
    @Keep
    private Assets assets;
    @Keep
    private Content content;
    @Keep
    private String docFormat;
    @Keep
    private int versionCode;
    @Keep
    private String versionName;

    public final Assets getAssets() {
        return this.assets;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TemplateModel) ) {
            return false;
        }
        TemplateModel model = (TemplateModel) other;
        if (!Intrinsics.areEqual(appId, model.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(assets, model.assets)) {
            return false;
        }
        if (!Intrinsics.areEqual(content, model.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(docFormat, model.docFormat)) {
            return false;
        }
        if (this.versionCode != model.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(versionName, model.versionName)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts with h = appId hash × 31, then folds in assets, content, docFormat, versionCode
        // and versionName in that order, each step as h × 31 + next. Only assets may be null, and
        // it then counts as 0; appId, content, docFormat and versionName must be non-null. With
        // every hash and versionCode equal to 1, h runs 32, 993, 30784, 954305 and ends at
        // 29583456.
        int hashCode = this.appId.hashCode() * 31;
        Assets assets = this.assets;
        return this.versionName.hashCode() + (((((this.content.hashCode() + ((hashCode + (assets == null ? 0 : assets.hashCode())) * 31)) * 31) + this.docFormat.hashCode()) * 31 + this.versionCode) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder().append("TemplateModel(appId=");
        builder.append(appId);
        builder.append(", assets=");
        builder.append(assets);
        builder.append(", content=");
        builder.append(content);
        builder.append(", docFormat=");
        builder.append(docFormat);
        builder.append(", versionCode=");
        builder.append(versionCode);
        builder.append(", versionName=");
        builder.append(versionName);
        builder.append(')');
        return builder.toString();
    }
}
