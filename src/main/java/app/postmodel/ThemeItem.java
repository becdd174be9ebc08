/*
 * Describes one theme: id, display name, two optional thumbnail strings, a lastUpdate string,
 * version and status. lastUpdate and version are final once built, while the other fields stay
 * public and writable. Equality and hashing cover all seven fields, null-safely where a field may
 * be null.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeItem {
    public String themeId;
    public String name;
    public String thumbnailSmall;
    public String thumbnailLarge;
    public final String lastUpdate;
    public final int version;
    public int status;

    /**
     * Rejects a null themeId, name or lastUpdate; the thumbnails may be null and are stored as
     * given.
     */
    public ThemeItem(String themeId, String name, String thumbnailSmall, String thumbnailLarge, String lastUpdate, int version, int status) {
        Intrinsics.checkNotNullParameter(themeId, "themeId");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(lastUpdate, "lastUpdate");
        this.themeId = themeId;
        this.name = name;
        this.thumbnailSmall = thumbnailSmall;
        this.thumbnailLarge = thumbnailLarge;
        this.lastUpdate = lastUpdate;
        this.version = version;
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeItem)) {
            return false;
        }
        ThemeItem themeModel = (ThemeItem) other;
        if (!Intrinsics.areEqual(this.themeId, themeModel.themeId) || !Intrinsics.areEqual(this.name, themeModel.name) || !Intrinsics.areEqual(this.thumbnailSmall, themeModel.thumbnailSmall) || !Intrinsics.areEqual(this.thumbnailLarge, themeModel.thumbnailLarge) || !Intrinsics.areEqual(this.lastUpdate, themeModel.lastUpdate) || this.version != themeModel.version || this.status != themeModel.status) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the two thumbnails get null guards; themeId and name are non-null from the
        // constructor but can be reassigned, and a null there makes this throw.
        int iHashCode = ((((this.themeId.hashCode() * 31) + this.name.hashCode()) * 31) + (this.thumbnailSmall == null ? 0 : this.thumbnailSmall.hashCode())) * 31;
        String str = this.thumbnailLarge;
        return ((((((iHashCode + (str != null ? str.hashCode() : 0)) * 31) + this.lastUpdate.hashCode()) * 31) + Integer.valueOf(this.version).hashCode()) * 31) + Integer.valueOf(this.status).hashCode();
    }

    @Override
    public String toString() {
        return "ThemeModel(themeId=" + this.themeId + ", name=" + this.name + ", thumbnailSmall=" + this.thumbnailSmall + ", thumbnailLarge=" + this.thumbnailLarge + ", lastUpdate=" + this.lastUpdate + ", version=" + this.version + ", status=" + this.status + ")";
    }
}
