/*
 * Declares the Room database with its five DAO accessors, plus a shared Provider that lazily
 * builds one database backed by the file MivalinTordetra.db and caches it in INSTANCE.
 */
package io.mivalin.android.tordetra.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.AppStateDao;
import dao.PostDao;
import dao.SubscriptionDao;
import dao.TemplateDao;
import dao.ThemeDao;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase INSTANCE;

    public abstract AppStateDao getAppStateDao();
    public abstract SubscriptionDao getSubscriptionDao();
    public abstract ThemeDao getThemeDao();
    public abstract TemplateDao getTemplateDao();
    public abstract PostDao getPostDao();

    public static final class Provider{

        /**
         * Uses double-checked locking. The volatile read skips the lock once the database is
         * built, and the re-read inside the lock stops two racing callers from each building one.
         * The application context is passed so the cached instance does not hold on to the
         * caller's own context.
         */
        public final AppDatabase getInstance(Context context){
            AppDatabase instance = INSTANCE;
            if(instance==null) {
                synchronized (this) {
                    if ((instance = INSTANCE) == null) {
                        INSTANCE = (AppDatabase) (
                                Room.databaseBuilder(
                                        context.getApplicationContext(),
                                        AppDatabase.class,
                                        "MivalinTordetra.db")
                                .build()
                        );
                        instance = INSTANCE;
                    }
                }
            }
            return instance;
        }
    }

    public static final Provider Companion = new Provider();
}
