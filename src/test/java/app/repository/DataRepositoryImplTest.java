package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import androidx.room.Room;
import api.ApiServices;
import api.ContentApi;
import api.ServerAddresses;
import app.data.DatabaseModule;
import app.postmodel.PostDocument;
import app.postmodel.PostPreviewModel;
import app.postmodel.TemplateModel2;
import app.storage.Template;
import app.storage.dao.LocalPostStorage;
import app.storage.dao.TemplateDownloader;
import app.storage.dao.TemplateListHolder;
import domain.LoadResult;
import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.data.DataRepository;
import io.mivalin.android.tordetra.data.db.AppDatabase;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

/** The content jobs of DataRepositoryImpl (home content, template download, posts) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryImplTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    private static String token;
    private AppDatabase db;
    private DataRepository repo;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        token = BackendServer.functions().call("getAccessToken", null, null).getAsJsonObject().get("accessToken").getAsString();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(TordetraApp.getAppContext(), AppDatabase.class).allowMainThreadQueries().build();
        DataRepositoryImpl.instance = null;
        repo = DatabaseModule.provideRepository(db);
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }

    private static <T> T first(Flow<T> flow) throws InterruptedException {
        return run((scope, cont) -> FlowKt.first(flow, cont));
    }

    private LoadResult load(DataRepository repository, String accessToken, String type) throws InterruptedException {
        return run((scope, cont) -> repository.requestWithToken(accessToken, false, type, cont));
    }

    private File files() {
        return TordetraApp.getAppContext().getFilesDir();
    }

    @Test
    public void homeContentFillsTheDatabaseForBothTypes() throws Exception {
        assertEquals(LoadResult.Success.INSTANCE, load(repo, token, "basic"));
        List<Template> basic = first(db.getTemplateDao().getTemplates());
        assertFalse(basic.isEmpty());
        assertEquals(LoadResult.Success.INSTANCE, load(repo, token, "premium"));
        List<Template> all = first(db.getTemplateDao().getTemplates());
        Set<String> types = new HashSet<>(), themes = new HashSet<>(), storedThemes = new HashSet<>();
        for (Template t : all) { types.add(t.type); themes.add(t.themeId); }
        assertTrue(all.size() == basic.size() && types.contains("PREMIUM_TEMPLATE")); // both carry the premium ones, typed as the app locks them
        assertTrue(new JSONObject(all.get(0).thumbnail).getString("small").startsWith("[SERVER]/"));
        for (app.storage.ThemeEntity theme : first(db.getThemeDao().getActiveThemes())) storedThemes.add(theme.themeId);
        assertEquals(themes, storedThemes);
    }

    @Test
    public void forbiddenOrUnreachableServerGivesTheErrorResults() throws Exception {
        assertEquals(new LoadResult.Error(5, "Forbidden request, please retry to refresh token."), load(repo, "expired", "basic"));
        String running = System.getProperty(ServerAddresses.PROPERTY);
        System.setProperty(ServerAddresses.PROPERTY, "http://127.0.0.1:1");
        DataRepository offline;
        try {
            offline = new DataRepositoryImpl(Runnable::run, new TemplateListHolder(), new TemplateDownloader(), new LocalPostStorage(),
                (ContentApi) ApiServices.CanaApiProvider.INSTANCE.invoke(), (ContentApi) ApiServices.CalvaryApiProvider.INSTANCE.invoke(),
                TordetraApp.instance.getAppContainer().getWebDataSource(), db);
        } finally {
            System.setProperty(ServerAddresses.PROPERTY, running);
        }
        assertEquals(new LoadResult.Error(4, "Failed to load from Server/Database"), load(offline, token, "basic"));
    }

    /** Loads home content and downloads its first template; blockImages spoils the folder first. Returns whether it succeeded. */
    private boolean downloadFirstTemplate(File[] dirOut, boolean blockImages) throws Exception {
        load(repo, token, "premium");
        Template stored = first(db.getTemplateDao().getTemplates()).get(0);
        TemplateModel2 template = first(repo.getTemplate(stored.themeId, stored.templateId));
        File dir = new File(files(), "templates/" + template.themeId + "/" + template.templateId);
        dir.mkdirs();
        if (blockImages) {
            // a plain file where the assets folder belongs: no image can be written
            Files.write(new File(dir, "assets").toPath(), new byte[0]);
        }
        dirOut[0] = dir;
        CountDownLatch done = new CountDownLatch(1);
        boolean[] succeeded = {false};
        run((scope, cont) -> repo.downloadTemplate(template, () -> { succeeded[0] = true; done.countDown(); return Unit.INSTANCE; },
            () -> { done.countDown(); return Unit.INSTANCE; }, cont));
        // Picasso batches its results (a delay on its own looper) and delivers them on the main looper
        for (int i = 0; i < 800 && !done.await(25, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0, done.getCount());
        return succeeded[0];
    }

    @Test
    public void downloadedTemplateHasItsFilesAndIsMarked() throws Exception {
        File[] dir = new File[1];
        assertTrue(downloadFirstTemplate(dir, false));
        JSONArray images = new JSONObject(FilesKt.readText(new File(dir[0], "content.json"), kotlin.text.Charsets.UTF_8))
            .getJSONObject("assets").getJSONArray("images");
        assertTrue(images.length() > 0);
        for (int i = 0; i < images.length(); i++) {
            assertTrue(new File(dir[0], "assets/images/" + images.getJSONObject(i).getString("fileName")).length() > 0);
        }
        Template stored = first(db.getTemplateDao().getTemplate(dir[0].getParentFile().getName(), dir[0].getName()));
        assertTrue(stored.downloaded && !stored.downloadDate.isEmpty());
    }

    @Test
    public void failedImageDownloadTakesTheFailurePath() throws Exception {
        File[] dir = new File[1];
        assertFalse(downloadFirstTemplate(dir, true));
        assertFalse(((Template) first(db.getTemplateDao().getTemplate(dir[0].getParentFile().getName(), dir[0].getName()))).downloaded);
    }

    @Test
    public void postIsCreatedSavedReadBackAndDeleted() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Seoul"));   // a phone outside UTC
        PostDocument post;
        try {
            post = run((scope, cont) -> repo.createNewPost(1080, 1350, cont));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        // The dates carry the UTC mark "Z", so they are written in UTC.
        assertTrue(post.createdDate, Math.abs(java.time.Instant.parse(post.createdDate).toEpochMilli() - System.currentTimeMillis()) < 60_000);
        File dir = new File(files(), post.postUrl);
        run((scope, cont) -> repo.savePost(post, Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888), cont));
        assertTrue(new File(dir, "preview.jpg").length() > 0 && new File(dir, "thumbSmall.jpg").length() > 0);
        PostPreviewModel stored = run((scope, cont) -> repo.getPost(post.postId, cont));
        assertEquals(post.postUrl, stored.postUrl);
        assertEquals(1350, repo.getPostContent(post.postId, stored.postUrl).getJSONArray("canvases").getJSONObject(0).getInt("height"));
        assertTrue(run((scope, cont) -> repo.removePost(new PostPreviewModel[] {stored}, cont)));
        assertNull(run((scope, cont) -> repo.getPost(post.postId, cont)));
        assertFalse(dir.exists());
    }
}
