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
    }
}
