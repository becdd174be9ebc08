/*
 * Wraps one string entry of the SharedPreferences that store.o() returns. The value is read once,
 * on the first get(), and then cached. set() writes to both the preferences and the cache.
 */
package app.measurement;

import android.content.SharedPreferences;

public final class CachedStringPreference  {
    public final com.google.android.gms.measurement.internal.j_2 store;
    public final String key;
    public boolean preferenceLoaded;
    public String preferenceValue;

    public CachedStringPreference(com.google.android.gms.measurement.internal.j_2 store, String key) {
        this.store = store;
        com.google.android.gms.common.internal.i_2.e(key);
        this.key = key;
    }

    public final String get() {
        // The first get() loads the stored value, or null when the key is absent. Later calls
        // return the cached value even if the preferences change elsewhere.
        if (!this.preferenceLoaded) {
            this.preferenceLoaded = true;
            this.preferenceValue = this.store.o().getString(this.key, null);
        }
        return this.preferenceValue;
    }

    public final void set(String value) {
        SharedPreferences.Editor edit = this.store.o().edit();
        edit.putString(this.key, value);
        // apply() commits asynchronously, so the cache is updated at once so that a following
        // get() sees the new value.
        edit.apply();
        this.preferenceValue = value;
    }
}
