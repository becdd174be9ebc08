/*
 * Holds a template id and theme id pair, equal when both ids are equal; in equals a null id is
 * equal only to null.
 */
package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

public final class Base {
    @Keep
    private String templateId;
    @Keep
    private String themeId;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Base) ) {
            return false;
        }
        Base base = (Base) other;
        if (!Intrinsics.areEqual(templateId, base.templateId)) {
            return false;
        }
        if (!Intrinsics.areEqual(themeId, base.themeId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Requires both ids to be non-null. Combines them as the themeId hash plus 31 times the
        // templateId hash; for example, hashes 1 and 2 give 1 + 62 = 63.
        return this.themeId.hashCode() + (this.templateId.hashCode() * 31);
    }

    public String toString() {
        return "Base(templateId=" + templateId + ", themeId=" + themeId + ')';
    }
}
