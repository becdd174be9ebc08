/*
 * Wraps a Bundle so it can travel as a safe-parcel Parcelable and be read through typed getters
 * and key iteration. writeToParcel stores the bundle as field 2 inside an object header, and
 * ParcelableBundleCreator reads that field back when unparcelling. Getters read the wrapped bundle
 * directly, while getBundle hands out a copy.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class ParcelableBundle extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable implements Iterable<String> {
    public static final Parcelable.Creator<ParcelableBundle> CREATOR = new ParcelableBundleCreator();

    /**
     * Held as passed in, so later changes the caller makes to that Bundle show through the
     * getters.
     */
    public final Bundle bundle;

    public ParcelableBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerPosition = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(dest);
        // Field id 2 must match the id ParcelableBundleCreator accepts. A copy is written rather
        // than the field itself.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBundle(dest, 2, getBundle(), false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(dest, headerPosition);
    }

    public final Object getValue(String key) {
        return this.bundle.get(key);
    }

    public final Long getLongValue() {
        // A missing "value" key yields 0, because that is the Bundle.getLong default;
        // getDoubleValue likewise yields 0.0.
        return Long.valueOf(this.bundle.getLong("value"));
    }

    public final Double getDoubleValue() {
        return Double.valueOf(this.bundle.getDouble("value"));
    }

    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    public final Bundle getBundle() {
        // The copy is shallow: top-level mappings are copied, but nested objects are shared.
        return new Bundle(this.bundle);
    }

    @Override // java.lang.Iterable
    public final Iterator<String> iterator() {
        // Callers can walk the keys but cannot remove any through the iterator.
        return java.util.Collections.unmodifiableSet(this.bundle.keySet()).iterator();
    }

    public final String toString() {
        return this.bundle.toString();
    }
}
