/*
 * Holds one lazily created, process-wide instance that owns three storage objects: template lists,
 * template downloads and local posts. Callers reach it through companion.getInstance(). The
 * storage fields are public and not final, so code can replace them on the shared instance.
 */
package app.storage.dao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppStorageHolder {
    public static volatile AppStorageHolder instance;

    public static final AppStorageHolder.Companion companion = new AppStorageHolder.Companion(null);

    public TemplateListHolder jsonStore = new TemplateListHolder();
    public TemplateDownloader imageStore = new TemplateDownloader();
    public LocalPostStorage postStore = new LocalPostStorage();

    public AppStorageHolder(DefaultConstructorMarker marker) {}


    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}

        /**
         * Uses double-checked locking: the volatile field is read without a lock first, then read
         * again inside the lock, so racing threads still create only one instance.
         */
        public final AppStorageHolder getInstance() {
            AppStorageHolder current = AppStorageHolder.instance;
            if (current == null) {
                // Locks on the single static companion object.
                synchronized (this) {
                    current = AppStorageHolder.instance;
                    if (current == null) {
                        current = new AppStorageHolder(null);
                        AppStorageHolder.instance = current;
                    }
                }
            }

            return current;
        }
    }
}
