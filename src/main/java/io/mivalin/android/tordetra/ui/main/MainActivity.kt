/*
 * Hosts the app's main screen: a bottom navigation bar switches between four fragments in one
 * container, and dialogs or the slide-in pro menu handle post creation, sign-out, limits and
 * premium offers. Each route into the post editor sets the view model's loading flag before
 * starting it, and onActivityResult clears the flag and picks the tab to show. onCreate builds the
 * fragments and window layout, restores the last tab, and wires observers for the view model's UI
 * state, premium status, subscription updates, billing purchases, buy events and auth state. It
 * also starts two background tasks. The mainViewModel holds the state that must outlive the
 * activity: loading flag, current tab index, template counts and unlock status.
 */
package io.mivalin.android.tordetra.ui.main

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import callbacks.BuyEventObserver
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import ui.home.HomeFragment
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.TordetraApp
import io.mivalin.android.tordetra.billing.BillingClientLifecycle
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts
import io.mivalin.android.tordetra.ui.main.pro.Pro
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import io.mivalin.android.tordetra.ui.posteditor.custommenus.ProMoreMenu
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mainscreen.ActivityClickListener
import mainscreen.ActivityObserver
import mainscreen.AuthListener
import app.tordetra.handlers.BaseActivity
import mainscreen.BillingViewModel
import mainscreen.BottomNavTouchListener
import app.tordetra.handlers.DialogDismissListener
import app.tordetra.handlers.MultiClickListener
import mainscreen.PurchaseViewModel
import app.tordetra.handlers.CheckSubscriptionTask
import app.tordetra.handlers.CheckInternetConnectionTask
import app.moremenu.MenuDismissListener
import app.postmodel.TemplateModel2
import app.room.SignOutRunnable
import b6.d_2
import io.mivalin.android.tordetra.ui.main.pro.ProListener
import myposts.MyPostsListener
import templates.TemplatesFragment
import templates.TemplatesListener
import app.color.Dimens
import kotlin.jvm.internal.Ref

class MainActivity :
        BaseActivity(),
        BottomNavigationView.OnNavigationItemSelectedListener,
        MyPostsListener,
        ProListener,
        MenuDismissListener,
        TemplatesListener {

    /**
     * Fragment most recently put in the container by selectTab; null until the first tab is shown,
     * which keeps that first transaction off the back stack.
     */
    private var pendingFragment: Fragment? = null

    /**
     * Built lazily by showPremiumOfferDialog and reused after that; showLoading and the pro-status
     * callbacks reach it through this field.
     */
    var premiumOfferDialog: Dialog? = null

    var secondaryDialog: Dialog? = null

    var showSubscriptionActivatedDialog = true

    private lateinit var homeFragment: HomeFragment
    private lateinit var templatesFragment: TemplatesFragment
    private lateinit var myPostsFragment: MyPosts
    private lateinit var proFragment: Pro

    private lateinit var authStateListener: FirebaseAuth.AuthStateListener

    private var loadingVisible = false

    val mainViewModel: MainActivityViewModel by viewModels()

    val purchaseViewModel: PurchaseViewModel by viewModels()

    val subscriptionViewModel: BillingViewModel by viewModels()

    /**
     * Opens a blank editor with the chosen canvas size, but only while remainingTemplates is below
     * pageLimit; otherwise it shows the limit dialog. The isLoading check drops repeat taps until
     * onActivityResult calls endEditorLaunch.
     */
    fun openNewPostEditor(width: Int, height: Int) {
        if (mainViewModel.remainingTemplates < mainViewModel.pageLimit) {
            if (!mainViewModel.isLoading) {
                beginEditorLaunch()
                Intent(this, PostEditorActivity::class.java).apply {
                    putExtra("canvasWidth", width)
                    putExtra("canvasHeight", height)
                    startActivityForResult(this, POST_EDITOR_REQUEST_CODE)
                }
            }
        } else
            showPostLimitExceeded()
    }

    /**
     * Maps a tab index to its fragment, checks the matching menu item and swaps the container
     * contents. Indices other than 0, 1, 3 and 4 (for example 2) leave the screen unchanged and
     * return false. The index is saved in pendingCount, so onCreate can reopen the same tab.
     */
    fun selectTab(tab: Int): Boolean {
        var f: Fragment? = null
        val bnv = findViewById<BottomNavigationView>(R.id.bnv_main)

        when (tab) {
            DEFAULT_TAB -> {
                f = homeFragment
                bnv.menu.findItem(R.id.fr_home).isChecked = true
            }
            TEMPLATE_TAB -> {
                f = templatesFragment
                bnv.menu.findItem(R.id.fr_templates).isChecked = true
            }
            MY_POSTS_TAB -> {
                f = myPostsFragment
                bnv.menu.findItem(R.id.fr_my_posts).isChecked = true
            }
            PRO_TAB -> {
                f = proFragment
                bnv.menu.findItem(R.id.fr_pro).isChecked = true
            }
        }

        if (f != null) {
            val t = supportFragmentManager.beginTransaction()

            // Uses the none animation for both enter and exit, so tab switches show no transition.
            t.setCustomAnimations(R.anim.none, R.anim.none)

            t.replace(R.id.fl_main_container, f, null)

            // Every switch after the first goes on the back stack, so onBackPressed can pop back
            // through visited tabs.
            if (pendingFragment != null) t.addToBackStack(null)

            t.commit()

            pendingFragment = f

            mainViewModel.pendingCount = tab

            return true
        }

        return false
    }

    fun beginEditorLaunch() {
        mainViewModel.isLoading = true
    }

    /**
     * Detaching and then reattaching in two separate commits makes the home fragment rebuild its
     * view. This only happens while home is the visible fragment.
     */
    fun refreshHomeFragment() {
        if (pendingFragment == homeFragment) {
            supportFragmentManager.beginTransaction().detach(homeFragment).commit()
            supportFragmentManager.beginTransaction().attach(homeFragment).commit()
        }
    }

    /**
     * Sends each purchase to the subscription view model, using only the first SKU of each
     * purchase together with its token.
     */
    fun registerPurchases(purchases: List<Purchase>) {
        purchases.forEach {
            val sku = it.skus[0]
            val purchaseToken = it.purchaseToken
            Log.d("MAIN_ACTIVITY", "Register purchase with sku: $sku, token: $purchaseToken")
            subscriptionViewModel.subscribe(sku, purchaseToken)
        }
    }

    /**
     * Blocks clicks and slides the bar and its separator 100dp down over 300ms. The animators
     * start on their own at the next frame, without a call to start().
     */
    override fun hideBottomNavigation() {
        findViewById<BottomNavigationView>(R.id.bnv_main).isClickable = false
        findViewById<View>(R.id.bnv_main_separator)
                .animate()
                .translationY(Dimens.dpToPx(100f))
                .setDuration(300)

        findViewById<BottomNavigationView>(R.id.bnv_main)
                .animate()
                .translationY(Dimens.dpToPx(100f))
                .setDuration(300)
    }

    /**
     * Clears any running animation on both views before sliding them back to offset 0, so a hide
     * still in progress does not fight the show.
     */
    override fun showBottomNavigation() {
        findViewById<BottomNavigationView>(R.id.bnv_main).isClickable = true
        findViewById<BottomNavigationView>(R.id.bnv_main).clearAnimation()
        findViewById<View>(R.id.bnv_main_separator).clearAnimation()

        findViewById<View>(R.id.bnv_main_separator).animate().translationY(0f).setDuration(300)

        findViewById<BottomNavigationView>(R.id.bnv_main)
                .animate()
                .translationY(0f)
                .setDuration(300)
    }

    /**
     * Closes the premium offer first so it does not sit above the loading overlay.
     */
    override fun showLoading() {
        premiumOfferDialog?.dismiss()
        loadingVisible = true
        findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.VISIBLE
    }

    fun endEditorLaunch() {
        mainViewModel.isLoading = false
    }

    /**
     * Creates a new dialog on every call. Its OK button is bound to DialogDismissListener with
     * code 0.
     */
    fun showPostLimitExceeded() {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setCancelable(true)
        d.setContentView(R.layout.dialog_post_limit_exceeded)
        d.window!!.setBackgroundDrawableResource(R.drawable.shape_modal)

        d.findViewById<Button>(R.id.btn_ok)
                .setOnClickListener(DialogDismissListener(d, 0))

        d.show()
    }

    /**
     * Runs when the more-menu reports a dismiss, and asks the user to confirm sign-out. Cancel
     * uses DialogDismissListener, and the sign-out button gets a MultiClickListener holding this
     * activity and the dialog.
     */
    override fun onDismiss() {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setCancelable(true)
        d.setContentView(R.layout.dialog_confirm_sign_out)
        d.window!!.setBackgroundDrawableResource(R.drawable.shape_modal)

        d.findViewById<Button>(R.id.btn_cancel)
                .setOnClickListener(DialogDismissListener(d, 1))

        d.findViewById<Button>(R.id.btn_sign_out)
                .setOnClickListener(MultiClickListener(this, d))

        d.show()
    }

    /**
     * Reopens an existing post by id. It uses the same isLoading guard as new posts but does not
     * check the page limit.
     */
    override fun openPostEditor(postId: Int) {
        if (!mainViewModel.isLoading) {
            beginEditorLaunch()
            Intent(this, PostEditorActivity::class.java).apply {
                this.putExtra("postId", postId)
                startActivityForResult(this, MY_POSTS_REQUEST_CODE)
            }
        }
    }

    /**
     * A locked template leads to the premium offer. Otherwise it follows the same limit and
     * loading checks as openNewPostEditor and passes the theme and template ids to the editor.
     */
    override fun onTemplateSelected(template: TemplateModel2) {
        if (template.locked) showPremiumOfferDialog()
        else if (mainViewModel.remainingTemplates < mainViewModel.pageLimit) {
            if (!mainViewModel.isLoading) {
                beginEditorLaunch()
                Intent(this, PostEditorActivity::class.java).apply {
                    this.putExtra("themeId", template.themeId)
                    this.putExtra("templateId", template.templateId)
                    startActivityForResult(this, TEMPLATES_REQUEST_CODE)
                }
            }
        } else
            showPostLimitExceeded()
    }

    /**
     * Slides the menu to x offset 0, fades in the scrim behind it and switches the window to
     * fullscreen. hideProMoreMenu undoes each of these steps.
     */
    override fun showProMoreMenu() {
        findViewById<ProMoreMenu>(R.id.nv_pro_more)
                .animate()
                .translationX(0f)
                .setDuration(300)
                .start()

        findViewById<View>(R.id.vi_nv_background).visibility = View.VISIBLE
        findViewById<View>(R.id.vi_nv_background).animate().setDuration(300).alpha(1f)

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Only the first call inflates and wires the dialog, so later calls show the same instance
     * with the same listeners. The value 80 is formatted into the second pro text line.
     */
    override fun showPremiumOfferDialog() {
        if (premiumOfferDialog == null) {
            premiumOfferDialog = Dialog(this)
            premiumOfferDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            premiumOfferDialog!!.setCancelable(true)
            premiumOfferDialog!!.setContentView(R.layout.dialog_premium_offer)
            premiumOfferDialog!!.window!!.setBackgroundDrawableResource(R.drawable.shape_modal)

            premiumOfferDialog!!.findViewById<Button>(R.id.btn_cancel)
                    .setOnClickListener(ActivityClickListener(this, 5))

            premiumOfferDialog!!.findViewById<TextView>(R.id.tv_pro_line_two).text =
                    getString(R.string.pro_screen_reason_two, 80)

            premiumOfferDialog!!.findViewById<Button>(R.id.btn_subscribe)
                    .setOnClickListener(ActivityClickListener(this, 6))
        }

        premiumOfferDialog!!.show()
    }

    /**
     * Slides the menu 240dp off to the right and fades the scrim out. SignOutRunnable runs only
     * when that fade ends.
     */
    fun hideProMoreMenu() {
        findViewById<ProMoreMenu>(R.id.nv_pro_more)
                .animate()
                .translationX(Dimens.dpToPx(240f))
                .setDuration(300)
                .start()
        findViewById<View>(R.id.vi_nv_background)
                .animate()
                .setDuration(300)
                .alpha(0f)
                .withEndAction(SignOutRunnable(this))

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Re-enables the subscribe buttons on the Pro tab, if it is the current fragment, and in the
     * premium dialog, if that has ever been built.
     */
    override fun onProStatusChanged() {
        if (pendingFragment is Pro) (pendingFragment as Pro).enableSubscribeButton()
        if (premiumOfferDialog != null)
            premiumOfferDialog!!.findViewById<Button>(R.id.btn_subscribe).isEnabled = true
    }

    /**
     * Has the same body as onProStatusChanged.
     */
    override fun onProStatusRefreshed() {
        if (pendingFragment is Pro) (pendingFragment as Pro).enableSubscribeButton()
        if (premiumOfferDialog != null)
            premiumOfferDialog!!.findViewById<Button>(R.id.btn_subscribe).isEnabled = true
    }

    /**
     * Tab values are the indices used by selectTab, by pendingCount and by the sceneId extras. No
     * constant uses index 2. Request codes tell onActivityResult which editor route returned.
     */
    companion object {
        private const val DEFAULT_TAB = 0
        private const val TEMPLATE_TAB = 1
        private const val MY_POSTS_TAB = 3
        private const val PRO_TAB = 4
        private const val POST_EDITOR_REQUEST_CODE = 0
        private const val TEMPLATES_REQUEST_CODE = 1
        private const val MY_POSTS_REQUEST_CODE = 2
    }

    /**
     * The four tab items go to selectTab. The create item does not switch tabs: it opens a
     * canvas-size dialog whose three buttons pass codes 0, 1 and 2 to ActivityClickListener, and
     * it returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.fr_home -> selectTab(DEFAULT_TAB)
            R.id.fr_templates -> selectTab(TEMPLATE_TAB)
            R.id.fr_my_posts -> selectTab(MY_POSTS_TAB)
            R.id.fr_pro -> selectTab(PRO_TAB)
            R.id.btn_create_new_post -> {
                Dialog(this).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCancelable(true)
                    setContentView(R.layout.dialog_canvas_size)
                    window!!.setBackgroundDrawableResource(R.drawable.shape_modal)

                    findViewById<Button>(R.id.btn_square_1080)
                            .setOnClickListener(ActivityClickListener(this@MainActivity, 0))

                    findViewById<Button>(R.id.btn_rectangle_1350)
                            .setOnClickListener(ActivityClickListener(this@MainActivity, 1))

                    findViewById<Button>(R.id.btn_rectangle_1920)
                            .setOnClickListener(ActivityClickListener(this@MainActivity, 2))

                    show()
                }
                true
            }
            else -> false
        }
    }

    fun findCachedView(id: Int): View = findViewById(id)

    /**
     * An active edit mode in My Posts takes priority over navigation. Pending commits are run
     * first so the back stack count includes tab switches that are not yet applied. A count of 0
     * or 1 closes the activity; a higher count pops one entry.
     */
    override fun onBackPressed() {
        if (myPostsFragment.editMode) myPostsFragment.exitEditMode()
        else {
            val fm = supportFragmentManager

            fm.executePendingTransactions()

            if (supportFragmentManager.backStackEntryCount <= 1) finish()
            else supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Commits a removal for every fragment the manager holds before super.onCreate runs, so
        // only the fragments created below get shown.
        supportFragmentManager
                .fragments
                .map { supportFragmentManager.beginTransaction().remove(it).commit() }

        super.onCreate(savedInstanceState)

        Log.i("MAIN_ACTIVITY", "MAIN_ACTIVITY_VIEW_CREATE")

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices get just
        // the stable, fullscreen layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            window
                    ?.decorView
                    ?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            @Suppress("DEPRECATION")
            window
                    ?.decorView
                    ?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Lets the content draw under the status bar. The view sized next fills that area with the
        // status bar's height.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        setContentView(R.layout.activity_main)

        findViewById<View>(R.id.vi_status_background).layoutParams.apply {
            height = Dimens.getStatusBarHeight()
            findViewById<View>(R.id.vi_status_background).layoutParams = this
        }

        Log.i("MAIN_ACTIVITY", "SETUP_FRAGMENTS")

        homeFragment = HomeFragment()
        templatesFragment = TemplatesFragment()
        myPostsFragment = MyPosts()
        proFragment = Pro()

        findViewById<View>(R.id.vi_nv_background)
                .setOnClickListener(ActivityClickListener(this, 3))

        // The scrim starts fully transparent; showProMoreMenu fades it to alpha 1.
        findViewById<View>(R.id.vi_nv_background).alpha = 0f

        findViewById<ImageButton>(R.id.ib_close)
                .setOnClickListener(ActivityClickListener(this, 4))

        // A weak reference keeps the menu view from holding this activity alive.
        findViewById<ProMoreMenu>(R.id.nv_pro_more).listenerRef = WeakReference(this)

        findViewById<BottomNavigationView>(R.id.bnv_main).apply {
            setOnNavigationItemSelectedListener(this@MainActivity)
            setOnTouchListener(BottomNavTouchListener)
            // A null tint list keeps each menu icon in its own drawable colors.
            itemIconTintList = null
        }

        // An incoming sceneId extra takes priority. Without extras, the tab saved in the view
        // model is used, and on first launch that is its default value.
        val selectedTab = intent.extras?.getInt("sceneId") ?: mainViewModel.pendingCount

        selectTab(selectedTab)

        mainViewModel.uiState.observe(this, ActivityObserver(this, 2))

        // Both tasks run on Dispatchers.Default scopes that are separate from the activity
        // lifecycle. The connection check is given 1000ms and the subscription check 1800000ms (30
        // minutes).
        CoroutineScope(Dispatchers.Default).launch {
            CheckInternetConnectionTask(this@MainActivity, 1000L).run(this)
        }
        CoroutineScope(Dispatchers.Default).launch {
            CheckSubscriptionTask(this@MainActivity, 1800000L).run()
        }

        // Shared between the reload button and the template observer
        val unlockedRef = Ref.BooleanRef().apply { element = mainViewModel.unlocked }

        // The reload button and the d_2 observer receive the same BooleanRef, so a change made
        // through one is visible to the other.
        findViewById<Button>(R.id.btn_reload_content)
                .setOnClickListener(MultiClickListener(unlockedRef, this))

        // Turns the repository's premium flow into LiveData. The same instance goes to d_2 and to
        // the observer at 467.
        val liveTemplates = mainViewModel.appRepository.getIsPremium().asLiveData()

        // observeForever keeps delivering subscription updates whether or not the activity is
        // started, because it is not bound to this lifecycle.
        subscriptionViewModel.subscriptionUpdates.observeForever(
                d_2(
                        unlockedRef,
                        this,
                        liveTemplates,
                        mainViewModel.templateIds
                )
        )

        liveTemplates.observe(this, ActivityObserver(this, 0))

        val billingClientLifecycle: BillingClientLifecycle =
                (application as TordetraApp).appContainer.billingLifecycle

        // Registering the billing lifecycle ties its connection to this activity's lifecycle
        // events. Its purchases and the buy events are then observed below.
        lifecycle.addObserver(billingClientLifecycle)

        billingClientLifecycle.purchases.observe(this, ActivityObserver(this, 1))

        purchaseViewModel.buyEvent.observe(
                this,
                BuyEventObserver(billingClientLifecycle, this)
        )

        authStateListener = AuthListener(this, billingClientLifecycle)

        // Registers for Firebase auth changes, which go to AuthListener along with the billing
        // lifecycle.
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every editor route clears the loading flag so another launch is possible. After template
        // editing, the sceneId extra picks the tab. If the extras exist but lack sceneId, getInt
        // returns 0 and Home is shown. If data is null, every comparison is false and the tab
        // stays.
        when (requestCode) {
            TEMPLATES_REQUEST_CODE -> {
                endEditorLaunch()
                if (data?.extras?.getInt("sceneId") == DEFAULT_TAB) selectTab(DEFAULT_TAB)
                if (data?.extras?.getInt("sceneId") == TEMPLATE_TAB) selectTab(
                        TEMPLATE_TAB
                )
                if (data?.extras?.getInt("sceneId") == MY_POSTS_TAB) selectTab(MY_POSTS_TAB)
            }
            // Both a new post and a reopened post return to the My Posts tab (index 3).
            POST_EDITOR_REQUEST_CODE ->
                    endEditorLaunch().also { selectTab(MY_POSTS_TAB) } // editor closed
            MY_POSTS_REQUEST_CODE -> endEditorLaunch().also { selectTab(MY_POSTS_TAB) }
        }

        // A resultCode of 1001 shows a toast about failing to reach the server, whichever request
        // code came back.
        if (resultCode == 1001) {
            Toast.makeText(this, "Failed to reach server.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        Log.i("MAIN_ACTIVITY", "MAIN_ACTIVITY_VIEW_DESTROYED")
        super.onDestroy()
    }
}
