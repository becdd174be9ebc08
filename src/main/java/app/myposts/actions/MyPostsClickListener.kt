/*
 * Reacts to taps on the MyPosts screen by reading and changing that screen's own state: its cached
 * views, its post list, its set of selected post ids, its toasts and its view model. Entering edit
 * mode resets the selection and shows the control bar. Select all and deselect all switch between
 * the two buttons and update the list adapter. Duplicating checks the post limit and then saves
 * copies in a coroutine, while removal asks for confirmation in a dialog first.
 */
package app.myposts.actions

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.tordetra.handlers.DialogDismissListener
import app.tordetra.handlers.MultiClickListener
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts
import kotlinx.coroutines.launch
import postlist.PostListAdapter
import app.color.Dimens

// Shared click listener for the MyPosts buttons; `action` selects which button's work runs.
class MyPostsClickListener(
    private val owner: MyPosts,
    private val action: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored, so the result depends only on `action`, and any value outside
     * 0–4 falls through to the removal dialog.
     */
    override fun onClick(v: View?) {
        when (action) {
            // 0 — Enter edit mode
            0 -> {
                owner.editMode = true
                (owner.findCachedViewById(R.id.btn_edit_posts) as LinearLayout).visibility = View.GONE
                (owner.findCachedViewById(R.id.btn_select_all) as Button).visibility = View.VISIBLE
                (owner.findCachedViewById(R.id.btn_cancel) as Button).visibility = View.VISIBLE
                // Clearing the list's selection and the owner's id set together means edit mode
                // always starts with nothing selected on either side.
                owner.postList.setEditMode(true)
                owner.postList.clearSelection()
                owner.selectedPostIds.clear()
                (owner.findCachedViewById(R.id.ll_my_post_control) as LinearLayout).visibility = View.VISIBLE
                (owner.findCachedViewById(R.id.ll_my_post_control) as LinearLayout).isClickable = true

                (owner.findCachedViewById(R.id.ll_my_post_control) as LinearLayout).animate()
                    .setDuration(300)
                    .translationY(Dimens.dpToPx(0f))
                    .alpha(1.0f)

                // Bottom navigation is hidden only when the listener reference still yields an
                // object; otherwise the step is skipped.
                owner.listener.get()?.hideBottomNavigation()
            }

            // 1 — Exit edit mode
            1 -> owner.exitEditMode()

            // 2 — Select all
            2 -> {
                (owner.findCachedViewById(R.id.btn_select_all) as Button).visibility = View.GONE
                (owner.findCachedViewById(R.id.btn_deselect_all) as Button).visibility = View.VISIBLE
                // This needs the post list's view to exist, because a null result here makes the
                // cast to PostListAdapter throw.
                val adapter = owner.postList.view?.findViewById<GridView>(R.id.gv_post_list)?.adapter
                        as PostListAdapter
                val total = adapter.items.size
                // Each position is marked with 1, one entry per item, so five items give
                // [1,1,1,1,1].
                adapter.selectedStates = Array(total) { 1 }
                // Invalidating the data set makes the grid redraw every cell with its new
                // selection state.
                adapter.notifyDataSetInvalidated()
            }

            // 3 — Deselect all
            3 -> {
                (owner.findCachedViewById(R.id.btn_select_all) as Button).visibility = View.VISIBLE
                (owner.findCachedViewById(R.id.btn_deselect_all) as Button).visibility = View.GONE
                owner.postList.clearSelection()
                owner.selectedPostIds.clear()
            }

            // 4 — Duplicate the selected posts
            4 -> {
                // The limit check runs before the empty check, so with 3 selected, totalCount 98
                // and postLimit 100 (101 > 100) the storage-full toast is shown.
                if (owner.selectedPostIds.size + owner.viewModel.totalCount > owner.postLimit) {
                    owner.toast?.cancel()
                    owner.toast = Toast.makeText(owner.context, "Post storage full, please remove some posts first.", Toast.LENGTH_LONG)
                } else if (owner.selectedPostIds.size != 0) {
                    val model = owner.viewModel
                    val ids = owner.selectedPostIds.toTypedArray()
                    // The work runs in the view model's scope, so it is tied to the view model's
                    // lifetime rather than to this click.
                    model.viewModelScope.launch {
                        duplicatePosts(ids, model)
                    }
                    // Returning here skips the toast display below, which only the two message
                    // branches prepare.
                    return
                } else {
                    owner.toast?.cancel()
                    owner.toast = Toast.makeText(owner.context, "Please select corresponding posts.", Toast.LENGTH_SHORT)
                }
                // Both branches that reach this line have just assigned `toast`, so the non-null
                // assertions hold.
                owner.toast!!.setGravity(Gravity.TOP, 0, 20)
                owner.toast!!.show()
            }

            // else — Remove posts confirmation dialog
            else -> if (owner.selectedPostIds.size > 0) {
                val removeDialog = Dialog(owner.requireContext())
                removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                removeDialog.setCancelable(true)
                removeDialog.setContentView(R.layout.dialog_remove_posts)
                val window = removeDialog.window
                window!!.setBackgroundDrawableResource(R.drawable.shape_modal)

                // The count decides the wording, so 1 gives the singular sentence and 4 gives the
                // plural one with 4 filled in.
                val postCount: Int = owner.selectedPostIds.size
                removeDialog.findViewById<TextView>(R.id.tv_remove_posts_text).text =
                    if (postCount > 1) {
                        String.format("Are you sure to remove these %d items?", postCount)
                    } else {
                        String.format("Are you sure to remove this item?", postCount)
                    }
                removeDialog.findViewById<Button>(R.id.btn_confirm_remove).setOnClickListener(
                    MultiClickListener(owner, removeDialog)
                )
                removeDialog.findViewById<Button>(R.id.btn_cancel_remove).setOnClickListener(
                    DialogDismissListener(removeDialog, 2)
                )
                removeDialog.show()
            } else {
                // This uses `secondToast`, a separate field from `toast`, and cancels any earlier
                // one before showing the new one.
                owner.secondToast?.cancel()
                owner.secondToast = Toast.makeText(owner.context, "Please select corresponding posts.", Toast.LENGTH_SHORT)
                owner.secondToast!!.setGravity(Gravity.TOP, 0, 20)
                owner.secondToast!!.show()
            }
        }
    }
}
