/*
 * Branch 0 (dropped here) was firebase-functions' own internal lambda, merged into this class by R8:
 * FirebaseFunctions.call's continuation that POSTs the callable payload through OkHttp. That library
 * is not served; the stand-in client in stubs/com/google/firebase/functions replaces it, and nothing
 * in the app constructs branch 0, so its constructor, its f override and the Continuation supertype
 * are gone.
 * The two app branches react to LiveData updates. One decides premium or basic mode for
 * the main screen and starts background jobs; the other drives the post editor's views from each
 * editor state. Both keep their inputs in the same four untyped slots, which each path casts
 * back to the types its constructor stored.
 */
package b6

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.posteditor.async.checkTemplateDownloaded
import handlers.UnlockPostsTask
import app.tordetra.handlers.LoadPostsTask
import handlers.LockTask
import app.tordetra.handlers.MainViewModelInitTask
import app.tordetra.handlers.DialogDismissListener
import handlers.SyncTask
import kotlin.jvm.internal.Ref
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.MainActivity
import io.mivalin.android.tordetra.ui.posteditor.EditorState
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import app.storage.SubscriptionEntity

/**
 * Shared callback. Branch 1 observes the subscription list of the main screen, branch 2 observes the
 * post editor state.
 */
class d_2 : Observer<Any?> {
    /**
     * Set once per constructor: 1 for the subscription observer and 2 for the editor observer.
     * onChanged treats every value other than 1 as the editor case.
     */
    val branch: Int
    /**
     * The four slots are reused by position, and each constructor's parameter order fixes what
     * they hold. The casts in onChanged must follow that order or they throw
     * ClassCastException.
     */
    val ownerRef: Any?
    val contextRef: Any?
    val dataRef: Any?
    val extraRef: Any?

    constructor(activity: PostEditorActivity, themeId: String, templateId: String, toast: Toast) {
        // Editor branch: the slots hold the activity, the theme id, the template id and the toast
        // that is reused for download failures.
        this.branch = 2
        this.ownerRef = activity
        this.contextRef = themeId
        this.dataRef = templateId
        this.extraRef = toast
    }

    /**
     * Subscription branch: the slots hold the object whose p flag records premium status, the main
     * activity, the offline premium LiveData and the locked post ids.
     */
    constructor(data: Ref.BooleanRef, context: MainActivity, isPremiumOffline: LiveData<*>, lockedPosts: List<*>) {
        this.branch = 1
        this.ownerRef = data
        this.contextRef = context
        this.dataRef = isPremiumOffline
        this.extraRef = lockedPosts
    }

    /**
     * Called with each new LiveData value. The value is cast according to branch: a subscription
     * list for 1, an EditorState otherwise.
     */
    override fun onChanged(value: Any?) {
        when (this.branch) {
            1 -> {
                val data = ownerRef as Ref.BooleanRef
                val context = contextRef as MainActivity
                val isPremiumOffline = dataRef as LiveData<*>
                val lockedPosts = extraRef as List<*>
                @Suppress("UNCHECKED_CAST")
                val subscriptionList = value as List<SubscriptionEntity>
                Log.i(
                    "MAIN_ACTIVITY",
                    "============================================= OBSERVE ============================================="
                )
                Log.i("MAIN_ACTIVITY", "SUBSCRIPTION_FLOW [MAIN]: Subscription List $subscriptionList")
                // Cleared before the scan so that an earlier premium result does not persist after
                // a subscription lapses or is cancelled.
                data.element = false
                for (it in subscriptionList) {
                    val currentTimeMillis = System.currentTimeMillis()
                    Log.i("MAIN_ACTIVITY", "Active milli sec: ${it.activeUntilMillisec} $currentTimeMillis")
                    // Any single matching entry makes the user premium. An activeUntilMillis of
                    // 1000 against a current time of 900 counts; 900 against 1000 does not, and
                    // neither does a cancelled entry.
                    if (it.sku == "premium_membership" && it.willRenew && it.activeUntilMillisec > currentTimeMillis) {
                        data.element = true
                    }
                }
                if (data.element) {
                    // The activation dialog is shown at most once, because the flag is cleared
                    // right after show and later updates skip it. The loading overlay is hidden
                    // before the dialog is built.
                    if (context.showSubscriptionActivatedDialog) {
                        context.findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.GONE
                        val dialog = Dialog(context)
                        context.secondaryDialog = dialog
                        dialog.requestWindowFeature(1)
                        context.secondaryDialog!!.setCancelable(false)
                        context.secondaryDialog!!.setContentView(R.layout.dialog_subscription_activated)
                        context.secondaryDialog!!.window!!
                            .setBackgroundDrawableResource(R.drawable.shape_modal)
                        context.secondaryDialog!!
                            .findViewById<Button>(R.id.btn_okay)
                            .setOnClickListener(DialogDismissListener(context.secondaryDialog!!, 7))
                        context.secondaryDialog!!.show()
                        context.showSubscriptionActivatedDialog = false
                    }
                    Log.i("MAIN_ACTIVITY", "SUBSCRIPTION_FLOW [MAIN]: IS_PREMIUM")
                    // The premium path unlocks templates, then starts the view model init task and
                    // the UnlockPostsTask job on the IO dispatcher without waiting for either.
                    context.mainViewModel.unlockTemplates()
                    CoroutineScope(Dispatchers.IO).launch { context.mainViewModel.appRepository.setPremium() } // the pro flag the pro tab and post limits read
                    val model = context.mainViewModel
                    model.viewModelScope.launch(Dispatchers.IO) { MainViewModelInitTask(context).run() }
                    CoroutineScope(Dispatchers.IO).launch { UnlockPostsTask(context).run() }
                } else {
                    context.mainViewModel.lockTemplates()
                    Log.i("MAIN_ACTIVITY", "SUBSCRIPTION_FLOW [MAIN]: IS_BASIC")
                    // Posts are locked only when the offline flag holds a value other than "true".
                    // A null or "true" value loads posts instead.
                    if (isPremiumOffline.value != null && isPremiumOffline.value != "true") {
                        Log.i("MAIN_ACTIVITY", "5B")
                        Log.i("MAIN_ACTIVITY", lockedPosts.toString())
                        // Converts the locked ids to ints through JSONArray, so lockedPosts [3, 7]
                        // reaches the task as the array [3, 7]. A non-numeric entry makes getInt
                        // throw.
                        val value2 = JSONArray(lockedPosts as Collection<*>)
                        val list = ArrayList<Int>()
                        for (index in 0 until value2.length()) {
                            list.add(value2.getInt(index))
                        }
                        val model = context.mainViewModel
                        val lockedPostIds = list.toTypedArray()
                        model.viewModelScope.launch(Dispatchers.IO) { LockTask(model, lockedPostIds).run() }
                    } else {
                        CoroutineScope(Dispatchers.IO).launch { LoadPostsTask(context).run() }
                    }
                    // Sync runs on every basic update, whichever of the two paths above was taken.
                    CoroutineScope(Dispatchers.IO).launch { SyncTask(context).run() }
                    CoroutineScope(Dispatchers.IO).launch { context.mainViewModel.appRepository.setNotPremium() }
                }
                // Runs on every update after either path and passes "premium" or "basic" based on
                // the final value of p.
                context.mainViewModel.prepareData(true, if (data.element) "premium" else "basic")
            }
            else -> {
                val postEditorActivity = ownerRef as PostEditorActivity
                val themeId = contextRef as String
                val templateId = dataRef as String
                val lastToast = extraRef as Toast
                val editorState = value as EditorState
                // Stored before any branching so the activity always holds the newest state,
                // including PREPARING_EDITOR, which changes no views.
                postEditorActivity.editorPageState = editorState
                Log.i("POST_EDITOR_ACTIVITY", "STATE: $editorState")
                if (editorState === EditorState.START_PAGE) {
                    postEditorActivity.hideTopButtons()
                    postEditorActivity.showDownloadingIndicator()
                    val model = postEditorActivity.viewModel
                    // Template loading runs in viewModelScope, so it is cancelled when the view
                    // model is cleared rather than when the activity is destroyed.
                    model.viewModelScope.launch(Dispatchers.IO) { checkTemplateDownloaded(model, themeId, templateId) }
                } else if (editorState === EditorState.CREATE_NEW_POST_FAILED) {
                    // Shows postTitle as the toast message. The preview is restored only when a
                    // user session exists.
                    Toast.makeText(postEditorActivity, postEditorActivity.viewModel.postTitle, 0).show()
                    postEditorActivity.findViewById<ImageButton>(R.id.ib_back).isEnabled = true
                    val template = postEditorActivity.viewModel.userSession
                    if (template != null) {
                        postEditorActivity.showTemplatePreview(template)
                    }
                } else if (editorState !== EditorState.PREPARING_EDITOR) {
                    if (editorState === EditorState.DOWNLOAD_TEMPLATE_FAILED) {
                        // Cancelling first lets the same toast show again when failures repeat.
                        lastToast.cancel()
                        lastToast.show()
                        postEditorActivity.hideDownloadingIndicator()
                    } else if (editorState === EditorState.DOWNLOADING_TEMPLATE) {
                        postEditorActivity.showDownloadingIndicator()
                    } else if (editorState === EditorState.DOWNLOAD_PAGE) {
                        postEditorActivity.findViewById<ImageButton>(R.id.ib_back).isEnabled =
                            true
                        val template = postEditorActivity.viewModel.userSession
                        if (template != null) {
                            postEditorActivity.showTemplatePreview(template)
                        }
                    } else if (editorState === EditorState.EDIT_PAGE) {
                        Log.i("POST_EDITOR_PREPARE", "EDIT_PAGE_STARTED")
                        // Copies the editor configuration into the activity and clears
                        // layersInitialized before setupControls runs. It also shows the editing
                        // controls and hides the download preview and button.
                        postEditorActivity.postData = postEditorActivity.viewModel.editorConfig
                        postEditorActivity.layersInitialized = false
                        postEditorActivity.findViewById<ImageButton>(R.id.ib_back).isEnabled =
                            true
                        postEditorActivity.findViewById<ImageButton>(R.id.ib_download)
                            .visibility = View.VISIBLE
                        postEditorActivity.findViewById<Button>(R.id.btn_add_sticker)
                            .visibility = View.VISIBLE
                        postEditorActivity.findViewById<Button>(R.id.btn_add_object)
                            .visibility = View.VISIBLE
                        postEditorActivity.findViewById<ImageButton>(R.id.ib_layers)
                            .visibility = View.VISIBLE
                        postEditorActivity.findViewById<ImageButton>(R.id.ib_undo).visibility =
                            View.VISIBLE
                        postEditorActivity.findViewById<ImageButton>(R.id.ib_redo)
                            .visibility = View.VISIBLE
                        postEditorActivity.findViewById<ImageView>(R.id.iv_download_preview)
                            .visibility = View.GONE
                        postEditorActivity.findViewById<Button>(R.id.btn_download_template)
                            .visibility = View.GONE
                        postEditorActivity.setupControls()
                    }
                }
            }
        }
    }
}
