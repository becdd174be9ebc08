/*
 * Maps one row of the Room table AppState to a key and a nullable value string. Because key is the
 * primary key, the table holds at most one row per key. Equality and hashing cover both fields,
 * and two null values count as equal.
 */
package app.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "AppState")
public final class AppStateEntity {

    @PrimaryKey()
    @NotNull
    @ColumnInfo(name = "key")
    public String key;

    @ColumnInfo(name = "value")
    public String value;

    public AppStateEntity(@NotNull String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AppStateEntity)) {
            return false;
        } else {
            AppStateEntity entity = (AppStateEntity) other;
            if (!Intrinsics.areEqual(key, entity.key)) {
                return false;
            } else {
                return Intrinsics.areEqual(value, entity.value);
            }
        }
    }

    @Override
    public int hashCode() {
        // key is hashed without a null check, so hashing an instance whose key was set to null
        // throws.
        int result = key.hashCode();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AppStateEntity(key=" + key + ", value=" + value + ")";
    }
}
