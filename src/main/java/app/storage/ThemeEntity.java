/*
 * Holds one theme as a row of the Room table Theme keyed by themeId, with a name, small and large
 * thumbnail strings, an order, a last-update string, a version and a status. lastUpdate and
 * version are final, so after construction only the other fields can change. Equality and hashing
 * cover all eight fields.
 */
package app.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "Theme")
public final class ThemeEntity {
    @PrimaryKey()
    @NotNull
    @ColumnInfo(name = "themeId")
    public String themeId;

    @ColumnInfo(name = "name")
    @NotNull
    public String name;

    /**
     * The columns are thumbnail_small and thumbnail_large, in snake case unlike the other columns,
     * so raw queries must use these names.
     */
    @ColumnInfo(name = "thumbnail_small")
    public String thumbnailSmall;

    @ColumnInfo(name = "thumbnail_large")
    public String thumbnailLarge;

    @ColumnInfo(name = "order")
    public int order;

    /**
     * Being final, lastUpdate and version can only be set through a constructor, so a changed
     * value needs a new instance.
     */
    @NotNull
    @ColumnInfo(name = "lastUpdate")
    public final String lastUpdate;

    @ColumnInfo(name = "version")
    public final int version;

    @ColumnInfo(name = "status")
    public int status;

    public ThemeEntity(@NotNull String themeId, @NotNull String name, String thumbnailSmall, String thumbnailLarge, int order, @NotNull String lastUpdate, int version, int status) {
        this.themeId = themeId;
        this.name = name;
        this.thumbnailSmall = thumbnailSmall;
        this.thumbnailLarge = thumbnailLarge;
        this.order = order;
        this.lastUpdate = lastUpdate;
        this.version = version;
        this.status = status;
    }

    // Bits of mask select the defaults for the thumbnails, order and status.
    public ThemeEntity(String themeId, String name, String thumbnailSmall, String thumbnailLarge, int order, String lastUpdate, int version, int status, int mask) {
        // The checked bits are 4, 8, 16 and 128, giving null thumbnails, order -1 and status 0.
        // themeId, name, lastUpdate and version always pass through, so bits 1, 2, 32 and 64 have
        // no effect. For example, mask 20 nulls only thumbnailSmall and sets order to -1.
        this(themeId, name, (mask & 4) != 0 ? (String) null : thumbnailSmall, (mask & 8) != 0 ? (String) null : thumbnailLarge, (mask & 16) != 0 ? -1 : order, lastUpdate, version, (mask & 128) != 0 ? 0 : status);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ThemeEntity)) {
            return false;
        } else {
            ThemeEntity entity = (ThemeEntity) other;
            // Comparison goes field by field and returns false at the first difference, with two
            // null thumbnails counting as equal.
            if (!Intrinsics.areEqual(this.themeId, entity.themeId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, entity.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.thumbnailSmall, entity.thumbnailSmall)) {
                return false;
            } else if (!Intrinsics.areEqual(this.thumbnailLarge, entity.thumbnailLarge)) {
                return false;
            } else if (this.order != entity.order) {
                return false;
            } else if (!Intrinsics.areEqual(this.lastUpdate, entity.lastUpdate)) {
                return false;
            } else if (this.version != entity.version) {
                return false;
            } else {
                return this.status == entity.status;
            }
        }
    }

    @Override
    public int hashCode() {
        // themeId, name and lastUpdate are hashed without null checks, so each must be non-null
        // here, while a null thumbnail adds 0.
        int result = this.themeId.hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + (this.thumbnailSmall == null ? 0 : this.thumbnailSmall.hashCode());
        result = result * 31 + (this.thumbnailLarge == null ? 0 : this.thumbnailLarge.hashCode());
        result = result * 31 + this.order;
        result = result * 31 + this.lastUpdate.hashCode();
        result = result * 31 + this.version;
        result = result * 31 + this.status;
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "ThemeEntity(themeId=" + this.themeId + ", name=" + this.name + ", thumbnailSmall=" + this.thumbnailSmall + ", thumbnailLarge=" + this.thumbnailLarge + ", order=" + this.order + ", lastUpdate=" + this.lastUpdate + ", version=" + this.version + ", status=" + this.status + ")";
    }
}
