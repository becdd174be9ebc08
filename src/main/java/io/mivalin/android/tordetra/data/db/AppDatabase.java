package io.mivalin.android.tordetra.data.db;

import android.content.Context;

import b1.r_2;

import dao.AppStateDao;
import dao.PostDao;
import dao.SubscriptionDao;
import dao.TemplateDao;
import dao.ThemeDao;

public abstract class AppDatabase extends r_2 {
    public static volatile AppDatabase INSTANCE;

    public abstract AppStateDao getAppStateDao();
    public abstract SubscriptionDao getSubscriptionDao();
    public abstract ThemeDao getThemeDao();
    public abstract TemplateDao getTemplateDao();
    public abstract PostDao getPostDao();

    public static final class Provider{

        public final AppDatabase getInstance(Context context){
            AppDatabase instance = INSTANCE;
            if(instance==null) {
                synchronized (this) {
                    if ((instance = INSTANCE) == null) {
                        INSTANCE = (AppDatabase) (
                                new r_2.a_2<>(
                                        context.getApplicationContext(),
                                        AppDatabase.class,
                                        "MivalinTordetra.db")
                                .a()
                        );
                        instance = INSTANCE;
                    }
                }
            }
            return instance;
        }
    }

    public static final Provider PROVIDER = new Provider();
}
