/*
 * Reads a typed flag value and caches it per instance until the shared generation counter moves
 * past the cached one. getValue needs sConfig to be set first; it then tries, in order, the
 * content provider named by settings.uri, the PreferenceStore entry under flagName and
 * defaultValue, and last applies an override map when one is present. Subclasses supply
 * parseValue, and a null result from it is treated the same as a missing value.
 */
package app.settings;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import eventloop.Intrinsics;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PhenotypeFlag<T> {

    // sentinel
    public static final Object LOCK = new Object();

    // generation counter, compared against cachedGeneration
    public static final AtomicInteger sGeneration;

    // volatile as in Double Checked Locking
    public volatile int cachedGeneration = -1;
    /**
     * Read outside the lock on the fast path of getValue.
     */
    public volatile T cachedValue;

    public static volatile FlagConfig sConfig;

    static {
        new AtomicReference<>();
        new Intrinsics(5);
        sGeneration = new AtomicInteger();
    }

    public final FlagSource settings;
    public final T defaultValue;
    public final String flagName;

    /**
     * Returns the name of this flag.
     *
     * @return the configuration key of this flag.
     */
    public final String getName() {
        Objects.requireNonNull(settings);
        return flagName;
    }

    public abstract T parseValue(Object value);

    /**
     * Default constructor
     * @param settings data source
     * @param flagName configuration key
     * @param defaultValue default value
     * @throws IllegalArgumentException no shared prefs file or uri provided
     */
    public PhenotypeFlag(FlagSource settings, String flagName, Object defaultValue) {
        // A null settings fails here with NullPointerException before the URI check is reached.
        if (settings.uri == null) {
            throw new IllegalArgumentException(
                    "Must pass a valid SharedPreferences file name or ContentProvider URI");
        }
        this.settings = settings;
        this.flagName = flagName;
        // Unchecked cast: a default of the wrong type is not caught here, only where the value is
        // later used as T.
        this.defaultValue = (T) defaultValue;
    }

    /**
     * Returns the current cached value of this flag.
     *
     * The value is read again whenever the cached one is outdated.
     * @return the value of this `PhenotypeFlag`
     */
    public final T getValue() {
        int currentGeneration = sGeneration.get();
        // cachedGeneration starts at -1 and sGeneration at 0, so the first call always loads; once
        // sGeneration rises, every flag with an older generation reloads on its next call.
        if (cachedGeneration < currentGeneration) {
            // Double Checked Locking
            synchronized (this) {
                // Checked again under the instance lock so that only one thread loads while the
                // others wait and then reuse its result.
                if (cachedGeneration < currentGeneration) {
                    Object currentValue;
                    FlagConfig c = sConfig;
                    if (c == null) {
                        throw new IllegalStateException("Must call PhenotypeFlag.init() first");
                    }
                    Objects.requireNonNull(settings);
                    String bypass = PreferenceStore.of(c.getContext()).read("gms:phenotype:phenotype_flag:debug_bypass_phenotype");
                    // A bypass value matching Experiment.PATTERN skips the provider read and
                    // leaves currentValue null, so the preference read below decides the value.
                    if (bypass != null && Experiment.PATTERN.matcher(bypass).matches()) {
                        if (Log.isLoggable("PhenotypeFlag", Log.DEBUG)) {
                            String name = String.valueOf(getName());
                            Log.d("PhenotypeFlag", name.length() != 0 ? "Bypass reading Phenotype values for flag: ".concat(name) : new String("Bypass reading Phenotype values for flag: "));
                        }
                        currentValue = null;
                    } else {
                        ConfigKeyValueStore store;
                        if (settings.uri != null) {
                            // Only URIs that UriChecker accepts are read; a rejected URI is
                            // handled like a store holding no value.
                            if (UriChecker.isAllowed(c.getContext(), settings.uri)) {
                                Objects.requireNonNull(settings);
                                store = ProviderReader.open(c.getContext().getContentResolver(), settings.uri);
                            } else {
                                store = null;
                            }
                        } else {
                            Context context = c.getContext();
                            Objects.requireNonNull(settings);
                            store = ConfigStore.getInstance(context, null);
                        }
                        if (store != null) {
                            Object value = store.read(getName());
                            // A missing key and a value that parseValue turns into null both leave
                            // currentValue null, which sends control to the preference fallback.
                            currentValue = value != null ? parseValue(value) : null;
                        } else {
                            currentValue = null;
                        }
                    }
                    if (currentValue == null) {
                        // Reads value.
                        Objects.requireNonNull(settings);
                        PreferenceStore preferences = PreferenceStore.of(c.getContext());
                        Objects.requireNonNull(settings);
                        String value = preferences.read(flagName);
                        currentValue = value != null ? parseValue(value) : null;
                        if (currentValue == null) {
                            // fall back to default value
                            currentValue = defaultValue;
                        }
                    }
                    // Find overridden value if any.
                    Maybe<OverrideMap> maybe = (Maybe) c.getOverrides().get();
                    // When the override map is present, it is searched by the URI's string form
                    // and then by flag name; a found entry is parsed, a missing one yields
                    // defaultValue, and either replaces what was read above.
                    if (maybe.isPresent()) {
                        OverrideMap overrides = maybe.get();
                        Uri uri = settings.uri;
                        Objects.requireNonNull(overrides);
                        String overrideString = null;
                        if (uri != null) {
                            String uriString = uri.toString();
                            Map<String, String> overridesForFile = overrides.overridesByUri.get(uriString);
                            if (overridesForFile != null) {
                                String key = String.valueOf(flagName);
                                overrideString = overridesForFile.get(key.length() != 0 ? "".concat(key) : new String(""));
                            }
                        }
                        if (overrideString == null) {
                            currentValue = defaultValue;
                        } else {
                            currentValue = parseValue(overrideString);
                        }
                    }
                    // The value is stored before the generation; swapping the two would let the
                    // unlocked fast path see the new generation and return an outdated
                    // cachedValue.
                    cachedValue = (T) currentValue;
                    cachedGeneration = currentGeneration;
                }
            }
        }
        return cachedValue;
    }

}
