/*
 * Keeps a process-wide, name-keyed map of ConfigStore instances and hands them out through
 * getInstance, which consults the map before doing anything else. getInstance and clearInstances
 * both take the ConfigStore class monitor, so their access to the shared ArrayMap is serialized.
 */
package app.settings;

import android.content.Context;
import android.os.StrictMode;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class ConfigStore implements ConfigKeyValueStore {

    /**
     * ArrayMap has no locking of its own; each access made inside this class runs under the
     * ConfigStore.class lock.
     */
    public static final Map<String, ConfigStore> storesByName = new ArrayMap<>();

    // the cache is always looked up with a null key
    public static ConfigStore getInstance(Context context, String uri) {
        if (Environment.isUnsafe()) {
            throw null;
        }
        synchronized (ConfigStore.class) {
            ConfigStore store = storesByName.get(null);
            if (store != null) {
                return store;
            }
            // Disk reads are allowed on this thread only for the length of the try; the finally
            // puts back the policy returned here on every exit path.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
            try {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
        }
    }

    public static synchronized void clearInstances() {
        Iterator<ConfigStore> iterator = storesByName.values().iterator();
        if (iterator.hasNext()) {
            Objects.requireNonNull(iterator.next());
            throw null;
        }
        storesByName.clear();
    }

    @Override
    public final Object read(String key) {
        throw null;
    }


}
