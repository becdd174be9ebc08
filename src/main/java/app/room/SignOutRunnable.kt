/*
 * Packs many unrelated small actions into one Runnable. Each constructor stores its argument with
 * a fixed integer code, and run picks the action by that code and casts the stored object back to
 * the matching type. The actions include hiding views, clearing the sync database, showing a
 * sign-in toast, wiring up the splash screen and starting an animated background. Codes must stay
 * in step between constructor and run, since a mismatch fails with a ClassCastException. Any code
 * without its own branch, including 15, falls to the animation branch.
 * Codes 0-3 were library lambdas R8 had merged in (Room's InvalidationTracker, ProviderInstaller,
 * Firebase Installations and one unknown); no app code creates them and they need the libraries'
 * closed internals, so they are not kept here.
 */
package app.room

import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import io.mivalin.android.tordetra.TordetraFirebaseMessagingService
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.SplashActivity
import io.mivalin.android.tordetra.ui.main.MainActivity
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity
import io.mivalin.android.tordetra.ui.posteditor.components.PostEditorCanvas
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.FontFamilyMenu
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextOtherMenu

import app.ui.templatelist.PostGridItemView as OverlayItemView
import app.posteditor.async.PostEditorFragment
import postlist.PostGridItemView
import app.signin.SplashAccountLambda
import app.signin.SplashSignInStateContinuation
import app.signin.SplashResultObserver
import app.signin.CheckSignInFlowContinuation
import app.data.sync.SyncRepository

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.Storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * obj is held as Any so every action fits one class; type alone says how to read it back.
 */
class SignOutRunnable private constructor(val type: Int, val obj: Any) : Runnable {

    constructor(view: PostGridItemView) : this(8, view)

    constructor(view: OverlayItemView) : this(9, view)

    constructor(repo: SyncRepository) : this(4, repo)

    constructor(fragment: PostEditorFragment) : this(11, fragment)

    constructor(service: TordetraFirebaseMessagingService) : this(5, service)

    constructor(activity: SplashActivity) : this(6, activity)

    constructor(activity: MainActivity) : this(7, activity)

    constructor(myPosts: MyPosts) : this(10, myPosts)

    constructor(activity: PostEditorActivity) : this(12, activity)

    constructor(menu: FontFamilyMenu) : this(13, menu)

    constructor(menu: TextOtherMenu) : this(14, menu)

    constructor(loader: Ref.ObjectRef<ImageView>) : this(15, loader)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            4 -> {
                val repo = obj as SyncRepository
                // Locks on the class object rather than the instance, so clears are serialized
                // across every repository instance and any other code locking the same class.
                synchronized(SyncRepository::class.java) {
                    repo.database.clear()
                }
            }
            5 -> {
                val service = obj as TordetraFirebaseMessagingService
                // Uses the application context, so the toast does not depend on the service
                // staying alive.
                Toast.makeText(
                    service.getApplicationContext(),
                    "A new device has just signed in into this account.",
                    Toast.LENGTH_LONG
                ).show()
            }
            // Splash 관련 액티비티 옵저빙
            6 -> {
                val activity = obj as SplashActivity
                // Both observers use the activity as owner, so LiveData stops delivering to them
                // once the activity is destroyed.
                activity.viewModel.signedInStatus.observe(
                    activity,
                    SplashResultObserver(activity, 1)
                )
                activity.viewModel.currentUser.observe(
                    activity,
                    SplashResultObserver(activity, 0)
                )
                val storage = Storage.getInstance(activity)
                // Read under the storage's lock and captured before the coroutines start, so the
                // completion handler sees the account as it stood at launch.
                val lastAccount: GoogleSignInAccount? = synchronized(storage) {
                    storage.savedDefaultGoogleSignInAccount
                }
                val model = activity.viewModel
                // Fetched on the calling thread; the flow is only collected later inside the IO
                // coroutine.
                val flow = model.appRepository.getSignInFlow()
                model.viewModelScope.launch(Dispatchers.IO) {
                    CheckSignInFlowContinuation(model).invoke(this)
                }
                // Only the collecting job gets a completion handler; the start block runs on its
                // own and its end triggers nothing.
                val job = model.viewModelScope.launch(Dispatchers.IO) {
                    SplashSignInStateContinuation(flow, model).invoke(this)
                }
                // Runs when the collecting job finishes, whether it completes normally, fails or
                // is cancelled along with the view model scope.
                job.invokeOnCompletion(SplashAccountLambda(activity, lastAccount))
            }
            7 -> {
                val activity = obj as MainActivity
                // GONE removes the view from layout, unlike the INVISIBLE used for the overlays
                // below, which keep their space.
                activity.findCachedView(R.id.vi_nv_background).visibility =
                    View.GONE
            }

            8 -> {
                val view = obj as PostGridItemView
                // The ?. skips the change when no overlay view is found.
                view.findCachedView(R.id.v_image_overlay)?.visibility =
                    View.INVISIBLE
            }
            9 -> {
                val view = obj as OverlayItemView
                view.findCachedView(R.id.v_image_overlay)?.visibility =
                    View.INVISIBLE
            }
            10 -> {
                val mMyPost = obj as MyPosts
                // The cast assumes the cached view is a LinearLayout; a missing or different view
                // throws.
                val ll = mMyPost.findCachedViewById(
                    R.id.ll_my_post_control
                ) as LinearLayout
                ll.visibility = View.GONE
            }

            11 -> {
                val fragment = obj as PostEditorFragment
                val rect = Rect()
                val c = fragment.getCachedView(
                    R.id.cl_post_editor_canvas
                ) as PostEditorCanvas
                // The canvas's drawing rect becomes the clip, so only the part of the layer
                // visible on the canvas counts.
                c.getDrawingRect(rect)
                val containerRegion = Region(rect)
                val touchRegion = Region()
                val layer = fragment.activeLayer
                // With no active layer, nothing is checked or removed.
                layer?.let {
                    // setPath fills touchRegion with the path's area inside containerRegion; a
                    // layer dragged wholly past the canvas's right edge gives an empty region and
                    // is removed.
                    touchRegion.setPath(
                        it.path,
                        containerRegion
                    )
                    if (touchRegion.isEmpty)
                        fragment.removeActiveObject()
                }
            }
            12 -> {
                val activity = obj as PostEditorActivity
                val constructor = activity.findViewById<View>(
                    R.id.fl_post_editor_activity_cover_helper
                ) as FrameLayout
                // Hides the cover helper layout and frees its space.
                constructor.visibility = View.GONE
            }
            13 -> {
                val fontFamilyMenu = obj as FontFamilyMenu
                // Codes 13 and 14 hide the menu views themselves rather than a child found by id.
                fontFamilyMenu.visibility = View.GONE
            }
            14 -> {
                val otherMenu = obj as TextOtherMenu
                otherMenu.visibility = View.GONE
            }
            else -> {
                // The image's background must be an AnimatedVectorDrawable, or the cast throws.
                val ref = obj as Ref.ObjectRef<ImageView>
                // Casting as a AVD
                val animatable = ref.element.background as AnimatedVectorDrawable
                // Starting the animation
                animatable.start()
            }

        }
    }
}
