package io.mivalin.android.tordetra.ui.main

import android.view.View
import android.widget.Button
import app.postmodel.TemplateModel2
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.SignInActivity
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts
import io.mivalin.android.tordetra.ui.main.pro.Pro
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import templates.TemplatesFragment
import ui.home.HomeFragment

/** Jobs of the main screen (issue 6), through MainActivity as the app builds it. Pending until integration. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun template(locked: Boolean) =
        TemplateModel2(7, "spring", "t-7", "Tulip", null, null, "basic", locked, false, null, null, 1, 0, null, 0, 0)

    private fun shown(a: MainActivity) = a.supportFragmentManager.also { it.executePendingTransactions() }
        .findFragmentById(R.id.fl_main_container)

    @Test
    fun tabsShowEachFragment() {
        val a = start()
        assertTrue(shown(a) is HomeFragment)
        a.selectTab(1); assertTrue(shown(a) is TemplatesFragment)
        a.selectTab(3); assertTrue(shown(a) is MyPosts)
        a.selectTab(4); assertTrue(shown(a) is Pro)
    }

    @Test
    fun freeTemplateOpensEditorPremiumShowsOffer() {
        val a = start()
        a.onTemplateSelected(template(false))
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PostEditorActivity::class.java.name, intent.component!!.className)
        assertEquals("spring", intent.getStringExtra("themeId"))
        assertEquals("t-7", intent.getStringExtra("templateId"))
        a.endEditorLaunch()
        a.onTemplateSelected(template(true))
        assertTrue(a.premiumOfferDialog!!.isShowing)
    }

    @Test
    fun newPostSizeReachesEditorAndLimitShowsDialog() {
        val a = start()
        a.openNewPostEditor(1080, 1350)
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(1350, intent.getIntExtra("canvasHeight", 0))
        a.endEditorLaunch()
        a.mainViewModel.remainingTemplates = a.mainViewModel.pageLimit
        a.openNewPostEditor(1080, 1080)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok) != null)
    }

    @Test
    fun confirmedSignOutEndsAtSignIn() {
        val a = start()
        a.onDismiss()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_sign_out)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(SignInActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineShowsLockScreen() {
        val a = start()
        val cm = a.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        Thread.sleep(1500); ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.vi_lock_screen)!!.visibility)
    }
}
