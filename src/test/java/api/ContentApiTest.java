package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.mivalin.android.tordetra.data.network.mivalinAPI.models.TemplateDto;
import io.mivalin.android.tordetra.data.network.mivalinAPI.models.ThemeDto;
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.HomeContentResponse;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Response;
import stubs.backend.BackendServer;

/** The API clients ApiServices builds, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentApiTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    private static String token;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        token = BackendServer.functions().call("getAccessToken", null, null).getAsJsonObject().get("accessToken").getAsString();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    private static Response<HomeContentResponse> home(Object provider, String auth, String type) throws InterruptedException, IOException {
        ContentApi api = (ContentApi) ((kotlin.jvm.functions.Function0<?>) provider).invoke();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> api.getHomeContent(auth, type, cont));
    }

    private static Set<String> templateTypes(Response<HomeContentResponse> response) {
        assertTrue(response.isSuccessful());
        Set<String> types = new HashSet<>();
        for (ThemeDto theme : response.body().getThemes()) {
            for (TemplateDto template : theme.getTemplates()) {
                types.add(template.getType());
            }
        }
        return types;
    }

    @Test
    public void primaryAndSecondaryServeHomeContentByType() throws Exception {
        assertEquals(Set.of("basic", "PREMIUM_TEMPLATE"), templateTypes(home(ApiServices.CanaApiProvider.INSTANCE, token, "basic")));
        assertEquals(Set.of("basic", "PREMIUM_TEMPLATE"),
                templateTypes(home(ApiServices.CalvaryApiProvider.INSTANCE, "Bearer " + token, "premium")));
    }

    @Test
    public void unknownTokenIsAnswered403() throws Exception {
        Response<HomeContentResponse> response = home(ApiServices.CanaApiProvider.INSTANCE, "expired", "basic");
        assertFalse(response.isSuccessful());
        assertEquals(403, response.raw().code());
    }

    @Test
    public void unreachableServerThrowsIOException() throws Exception {
        String running = System.getProperty(ServerAddresses.PROPERTY);
        System.setProperty(ServerAddresses.PROPERTY, "http://127.0.0.1:1");
        try {
            home(ApiServices.CanaApiProvider.INSTANCE, token, "basic");
            fail();
        } catch (IOException expected) {
            // DataRepositoryImpl.loadHomeContent turns this into its fallback / error result
        } finally {
            System.setProperty(ServerAddresses.PROPERTY, running);
        }
    }
}
