package io.mivalin.android.tordetra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import app.postmodel.TemplateModel2;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.SignInActivity;
import io.mivalin.android.tordetra.ui.SignInTestSupport;
import io.mivalin.android.tordetra.ui.articles.*;
import app.ui.templatelist.FragmentTitlePagerAdapter;
import stubs.backend.BackendServer;
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts;
import io.mivalin.android.tordetra.ui.main.pro.Pro;
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import templates.TemplatesFragment;
import ui.home.HomeFragment;

/** Jobs of the main screen, through MainActivity as the app builds it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
        BackendServer.stop();
    }
    static MainActivity start() {
        SignInTestSupport.firebase(); // the host's part, as for every start
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static TemplateModel2 template(boolean locked) {
        return new TemplateModel2(7, "spring", "t-7", "Tulip", null, null, "basic", locked, false, "", "", 1, 0, null, 0, 0);
    }

    static Fragment shown(MainActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    static GridView firstGrid(ViewPager pager) {
        Fragment page = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null : ((FragmentTitlePagerAdapter) pager.getAdapter()).getItem(0);
        return page == null || page.getView() == null ? new GridView(pager.getContext()) : page.getView().findViewById(R.id.gv_template_list);
    }

    /** Waits until the home pager's first page shows its templates; the content calls run on their own threads. */
    static void awaitFirstGrid(MainActivity a) throws InterruptedException {
        for (int i = 0; i < 60 && firstGrid(a.findViewById(R.id.vp_themes)).getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    @Test
    public void homeListsTheServersThemesAndTemplates() throws Exception {
        BackendServer.start(0);
        MainActivity a = start();
        awaitFirstGrid(a);
        ViewPager pager = a.findViewById(R.id.vp_themes);
        assertEquals(java.util.Arrays.asList("Everyday", "Business", "Holiday"), ((FragmentTitlePagerAdapter) pager.getAdapter()).titles); // unpaid: basic, premium ones locked
        GridView grid = firstGrid(pager);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("morning", ((TemplateModel2) grid.getAdapter().getItem(0)).templateId);
    }

    @Test
    public void placeholderThemeIsSkippedAndARebuiltHomeLetsGoOfItsOldView() throws Exception {
        // Themes stored by an earlier sync (the server is out of reach now): the placeholder theme sorts first.
        Thread stored = new Thread(() -> {
            io.mivalin.android.tordetra.data.db.AppDatabase db = io.mivalin.android.tordetra.data.db.AppDatabase.Companion.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
            db.getThemeDao().insert(java.util.Arrays.asList(new app.storage.ThemeEntity("no_theme", "None", null, null, 0, "2023-01-01T00:00:00Z", 1, 1),
                    new app.storage.ThemeEntity("everyday", "Everyday", null, null, 1, "2023-01-01T00:00:00Z", 1, 1)));
            db.getTemplateDao().insertTemplates(java.util.Collections.singletonList(new app.storage.Template("everyday", "morning", null, "/templates/everyday/morning",
                    "{\"small\":\"\",\"preview\":\"\"}", "basic", false, false, 0, "2023-03-01T08:00:00Z", "", 1, 1)));
        });
        stored.start();
        stored.join(); // Room keeps the main thread off its tables
        MainActivity a = start();
        awaitFirstGrid(a);
        // The selected page, the pager's first, shows the second theme of the list.
        assertEquals(java.util.Arrays.asList("Everyday"), ((FragmentTitlePagerAdapter) ((ViewPager) a.findViewById(R.id.vp_themes)).getAdapter()).titles);
        assertEquals(1, firstGrid(a.findViewById(R.id.vp_themes)).getChildCount());
        java.lang.ref.WeakReference<View> oldView = new java.lang.ref.WeakReference<>(shown(a).getView());
        a.refreshHomeFragment();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(a).getView() != oldView.get());
        for (int i = 0; i < 20 && oldView.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertEquals(null, oldView.get()); // no themes collector of the old view is left behind
    }

    @Test
    public void unpaidPremiumTemplateShowsLockedAndItsTapOpensTheOffer() throws Exception {
        BackendServer.start(0);
        MainActivity a = start();
        java.util.function.Supplier<View> sale = () -> firstGrid(a.findViewById(R.id.vp_themes)).getChildAt(2); // everyday/sale, premium
        for (int i = 0; i < 60 && (sale.get() == null || sale.get().findViewById(R.id.cl_locked_post_overlay).getVisibility() != View.VISIBLE); i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals("sale", ((TemplateModel2) firstGrid(a.findViewById(R.id.vp_themes)).getAdapter().getItem(2)).templateId);
        assertEquals(View.VISIBLE, sale.get().findViewById(R.id.cl_locked_post_overlay).getVisibility());
        shadowOf(a).clearNextStartedActivities(); // the start's own (no one signed in here)
        sale.get().performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(a.getPremiumOfferDialog().isShowing());
        a.getPremiumOfferDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(!a.getPremiumOfferDialog().isShowing());
        // The grid hands a scrolled-away cell (the free first template's) back to be bound to the premium one.
        android.widget.GridView grid = firstGrid(a.findViewById(R.id.vp_themes));
        View recycled = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.cl_locked_post_overlay).getVisibility());
    }

    @Test
    public void longPressOnATemplateShowsItsPreviewOverTheBlurredScreen() throws Exception {
        BackendServer.start(0);
        MainActivity a = start();
        awaitFirstGrid(a);
        firstGrid(a.findViewById(R.id.vp_themes)).getChildAt(0).performLongClick();
        a.getSupportFragmentManager().executePendingTransactions();
        postlist.PreviewFragment preview = (postlist.PreviewFragment) a.getSupportFragmentManager().findFragmentById(R.id.cl_root_container);
        assertTrue(preview.getPreviewContainer().getBackgroundImageBlur() != null);
        android.widget.ImageView image = preview.requireView().findViewById(R.id.iv_post_preview);
        for (int i = 0; i < 60 && image.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(image.getDrawable() != null); // the template's preview picture from the server
    }

    @Test
    public void proMoreMenuOpensTheArticles() {
        MainActivity a = start();
        a.showProMoreMenu();
        int[] buttons = {R.id.btn_credits, R.id.btn_license, R.id.btn_privacy_policy, R.id.btn_terms_of_service, R.id.btn_feedback};
        Class<?>[] screens = {OpenSourceCreditsActivity.class, LicenseActivity.class, PrivacyPolicyActivity.class, TermsOfServiceActivity.class, FeedbackActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(R.id.nv_pro_more).findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anArticleClosesByItsOwnBackButton() {
        MainActivity a = start();
        a.showProMoreMenu();
        a.findViewById(R.id.nv_pro_more).findViewById(R.id.btn_license).performClick();
        LicenseActivity article = Robolectric.buildActivity(LicenseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.btn_article_back).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void tabsShowEachFragment() {
        MainActivity a = start();
        assertTrue(shown(a) instanceof HomeFragment);
        a.selectTab(1); assertTrue(shown(a) instanceof TemplatesFragment);
        a.selectTab(3); assertTrue(shown(a) instanceof MyPosts);
        a.selectTab(4); assertTrue(shown(a) instanceof Pro);
    }

    @Test
    public void freeTemplateOpensEditorPremiumShowsOffer() {
        MainActivity a = start();
        a.onTemplateSelected(template(false));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PostEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("spring", intent.getStringExtra("themeId"));
        assertEquals("t-7", intent.getStringExtra("templateId"));
        a.endEditorLaunch();
        a.onTemplateSelected(template(true));
        assertTrue(a.getPremiumOfferDialog().isShowing());
    }

    @Test
    public void newPostSizeReachesEditorAndLimitShowsDialog() {
        MainActivity a = start();
        a.openNewPostEditor(1080, 1350);
        assertEquals(1350, shadowOf(a).getNextStartedActivity().getIntExtra("canvasHeight", 0));
        a.endEditorLaunch();
        a.getMainViewModel().setRemainingTemplates(a.getMainViewModel().getPageLimit());
        a.openNewPostEditor(1080, 1080);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
    }

    @Test
    public void confirmedSignOutEndsAtSignIn() {
        MainActivity a = start();
        a.showProMoreMenu();
        a.findViewById(R.id.nv_pro_more).findViewById(R.id.btn_sign_out).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_out)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsLockScreen() throws InterruptedException {
        MainActivity a = start();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.vi_lock_screen).getVisibility());
        View pro = a.findViewById(R.id.fr_pro); // the bottom bar's Pro item, under the lock
        io.mivalin.android.tordetra.ui.posteditor.TextLayersTest.touch(a.getWindow(), pro, pro.getWidth() / 2f, pro.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(a) instanceof HomeFragment);
    }
}
