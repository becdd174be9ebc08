package io.mivalin.android.tordetra.data.devicestorage.models;

import androidx.annotation.Keep;

import eventloop.h0_2;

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
        if (!h0_2.a(templateId, base.templateId)) {
            return false;
        }
        if (!h0_2.a(themeId, base.themeId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.themeId.hashCode() + (this.templateId.hashCode() * 31);
    }

    public String toString() {
        return "Base(templateId=" + templateId + ", themeId=" + themeId + ')';
    }
}
