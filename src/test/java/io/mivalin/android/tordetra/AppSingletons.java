package io.mivalin.android.tordetra;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test support: Robolectric gives each test a new Application but keeps the classes, so the app's
 * process-wide singletons (Picasso's, the database's, the repositories') would outlive the test that
 * made them. Each test that starts the app clears them first, as a new process would have them.
 */
public final class AppSingletons {
    private static final String[][] FIELDS = {
        {"com.squareup.picasso.Picasso", "singleton"},
        {"io.mivalin.android.tordetra.data.db.AppDatabase", "INSTANCE"},
        {"app.repository.AppRepositoryImpl", "instance"},
        {"app.repository.DataRepositoryImpl", "instance"},
        {"app.repository.BillingRepository", "instance"},
        {"app.data.sync.SyncRepository", "instance"},
        {"app.subscription.Server$Companion", "instance"},
        {"app.subscription.Server", "instance"},
        {"localdata.LocalDataSource", "instance"},
        {"io.mivalin.android.tordetra.billing.BillingClientLifecycle", "INSTANCE"},
        {"io.mivalin.android.tordetra.billing.BillingClientLifecycle", "instance"},
        {"app.storage.dao.AppStorageHolder", "instance"},
        {"com.google.firebase.auth.FirebaseAuth", "instance"},
    };

    /** api.ApiServices' server clients: lazies (field, provider) made with the server address of their first use. */
    private static final String[][] LAZIES = {
        {"canaApi$delegate", "CanaApiProvider"}, {"calvaryApi$delegate", "CalvaryApiProvider"},
        {"calvaryMirrorApi$delegate", "CalvaryApiFactory"}, {"canaMirrorApi$delegate", "CanaApiFactory"},
    };

    private AppSingletons() {
    }

    public static void reset() throws Exception {
        for (String[] entry : FIELDS) {
            Class<?> type;
            try {
                type = Class.forName(entry[0]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(entry[1]) && Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    if (Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.set(null, null);
                }
            }
        }
        for (String[] lazy : LAZIES) { // back to not made yet, as in a new process
            Object value = Class.forName("api.ApiServices").getField(lazy[0]).get(null);
            set(value, "initializer", Class.forName("api.ApiServices$" + lazy[1]).getField("INSTANCE").get(null));
            set(value, "_value", kotlin.UNINITIALIZED_VALUE.INSTANCE);
        }
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
