package io.mivalin.android.tordetra.data.db;

import static org.junit.Assert.assertEquals;

import app.repository.AppRepositoryImpl;
import app.storage.PostEntity;
import app.storage.Template;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Room database: schema from the given SQL, app state across a reopen, the lock queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    private static AppDatabase reopen() {
        if (AppDatabase.INSTANCE != null) AppDatabase.INSTANCE.close();
        AppDatabase.INSTANCE = null;
        return AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs a suspend call off the main thread, as the app does (Room refuses blocking calls on it). */
    private static <T> T await(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws Exception {
        return BuildersKt.runBlocking(Dispatchers.getIO(), block);
    }

    /** Room asserts that blocking DAO calls stay off the main thread. */
    private static void offMain(Runnable r) throws Exception {
        Executors.newSingleThreadExecutor().submit(r).get();
    }

    @Test
    public void appStateStoredThroughTheRepositoryIsReadAfterReopen() throws Exception {
        AppDatabase db = reopen();
        AppRepositoryImpl first = new AppRepositoryImpl(db.getAppStateDao());
        await((s, c) -> first.setFirebaseUid("uid-42", c));
        // version 0 makes the next open treat the file as pre-populated and validate its schema
        db.getOpenHelper().getWritableDatabase().setVersion(0);
        AppRepositoryImpl second = new AppRepositoryImpl(reopen().getAppStateDao());
        assertEquals("uid-42", await((s, c) -> second.fetchUserId(c)));
    }

    @Test
    public void lockOldPostsLocksAllButTheMostRecent() throws Exception {
        dao.PostDao posts = reopen().getPostDao();
        for (int day = 1; day <= 3; day++) {
            PostEntity post = new PostEntity(0, "p" + day, null, null, 1, null, null, false, false, 0, "", "2024-01-0" + day);
            await((s, c) -> posts.insert(post, c));
        }
        offMain(() -> posts.lockOldPosts(2));
        List<PostEntity> locked = await((s, c) -> FlowKt.first(posts.getLockedPost(), c));
        assertEquals(1, locked.size());
        assertEquals("p1", locked.get(0).name);
        offMain(() -> posts.unlockRecentPosts(3));
        assertEquals(0, this.<List<Integer>>await((s, c) -> FlowKt.first(posts.getLockedIds(), c)).size());
    }

    @Test
    public void lockPremiumTemplatesLocksOnlyPremiumOnes() throws Exception {
        dao.TemplateDao templates = reopen().getTemplateDao();
        offMain(() -> {
            templates.insertTemplates(Arrays.asList(
                    new Template("t", "a", "A", null, null, "PREMIUM_TEMPLATE", false, false, 0, "", "", 1, 1),
                    new Template("t", "b", "B", null, null, "BASIC_TEMPLATE", false, false, 1, "", "", 1, 1)));
            templates.lockPremiumTemplates();
        });
        List<Boolean> locked = new ArrayList<>();
        for (Template t : this.<List<Template>>await((s, c) -> FlowKt.first(templates.getTemplates(), c))) locked.add(t.locked);
        assertEquals(Arrays.asList(true, false), locked);
    }
}
