package io.mivalin.android.tordetra.ui.main.myposts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import appbar.AppBarOffsetListener
import app.room.SignOutRunnable
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import io.mivalin.android.tordetra.R
import java.lang.ref.WeakReference
import app.myposts.actions.MyPostsClickListener
import myposts.MyPostsListener
import app.myposts.actions.HiltBaseFragment
import app.myposts.actions.MyPostsObserver
import postlist.GridEventListener
import postlist.PostComponent
import postlist.PostPreviewFragment
import app.postmodel.PostPreviewModel
import app.color.Dimens

@AndroidEntryPoint
class MyPosts : HiltBaseFragment(), GridEventListener  {
    // variables used for editing my posts
    var myPostsRootLayout: MyPostsRootLayout? = null
    var editMode = false
    var toast: Toast? = null
    var secondToast: Toast? = null
    lateinit var postList: PostComponent
    private var previewFragment: PostPreviewFragment? = null
    // ids of the currently selected posts
    var selectedPostIds: MutableList<Int> = mutableListOf<Int>()

    // Set up variable to implement post count updated event
    var listener: WeakReference<MyPostsListener?> = WeakReference(null)

    // Post limit count
    @JvmField var postLimit: Int = 20

    val viewModel: MyPostsViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString(ARG_PARAM1)
            val param2 = it.getString(ARG_PARAM2)
        }

        // Observe the signed in state of the app repository
        viewModel.appRepository.getIsPremium().asLiveData().observe(this, MyPostsObserver(this@MyPosts, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_my_posts, container, false)

        // Set the toolbar as the support action bar
        val activity = requireActivity() as AppCompatActivity
        val toolbar = view.findViewById<Toolbar>(R.id.tb_my_posts_header)
        activity.getDelegate().setSupportActionBar(toolbar)

        // Get the root relative layout and set it as the MyPostsRootLayout
        // This register the events to register clicks outside of My Posts
        myPostsRootLayout = view.findViewById<MyPostsRootLayout>(R.id.my_posts_root_layout)
        myPostsRootLayout?.dismissListener = this

        // Listen for app bar offset changes
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.abl_my_posts_header)
        appBarLayout.let { abl ->
            abl.addOnOffsetChangedListener(AppBarOffsetListener(this@MyPosts))
        }

        // Setup animations and callback for edit post
        val editButton = view.findViewById<LinearLayout>(R.id.btn_edit_posts)
        editButton.setOnClickListener(MyPostsClickListener(this@MyPosts, 0))

        // Setup animations and callback for cancel editing
        val cancelButton = view.findViewById<Button>(R.id.btn_cancel)
        cancelButton.setOnClickListener(MyPostsClickListener(this@MyPosts, 1))

        // Setup callback for Select All
        val selectAllButton = view.findViewById<Button>(R.id.btn_select_all)
        selectAllButton.setOnClickListener(MyPostsClickListener(this@MyPosts, 2))

        // Setup callback for Deselect All
        val deselectAllButton = view.findViewById<Button>(R.id.btn_deselect_all)
        deselectAllButton.setOnClickListener(MyPostsClickListener(this@MyPosts, 3))

        // Setup callback for Duplicate Button
        val duplicateButton = view.findViewById<Button>(R.id.btn_duplicate_post)
        duplicateButton.setOnClickListener(MyPostsClickListener(this@MyPosts, 4))

        // Setup callback for Remove Button
        val removeButton = view.findViewById<Button>(R.id.btn_remove_posts)
        removeButton.setOnClickListener(MyPostsClickListener(this@MyPosts, 5))


        val ll_my_post_control = view.findViewById<LinearLayout>(R.id.ll_my_post_control)
        ll_my_post_control.setTranslationY(Dimens.dpToPx(100f))

        // Observe the postsLiveData from the view model
        viewModel.postsLiveData.observe(viewLifecycleOwner, MyPostsObserver(this@MyPosts, 1))
        // Observe the drafts posts
        viewModel.draftsLiveData.observe(viewLifecycleOwner, MyPostsObserver(this@MyPosts, 2))
        // Observe the page count
        viewModel.pageCountLiveData.observe(viewLifecycleOwner, MyPostsObserver(this@MyPosts, 3))

        // Get the host activity as listener
        listener = WeakReference(activity as MyPostsListener)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize the PostComponent and attach it to the fl_my_posts_container frame in My Posts
        postList = PostComponent()
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_my_posts_container, postList)
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Dismisses the post preview, if one is showing
    override fun onRefresh() {
        previewFragment?.let {
            // Remove the preview fragment
            requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                .remove(previewFragment!!)
                .commit()
            previewFragment = null
        }
    }

    /**
     * Callback method that will be called on the MyPostListener Interface
     */
    override fun onItemSelectionChanged(postId: String?, selected: Boolean) {
        // Logic for updating selected post ids
        if (selected) {
            if (!selectedPostIds.contains(postId!!.toInt())) {
                selectedPostIds.add(postId.toInt())
            }
        } else {
            if (selectedPostIds.contains(postId!!.toInt())) {
                selectedPostIds.remove(postId.toInt())
            }
        }

        // Logic for updating post count text
        if (selectedPostIds.size > 0) {
            val ll_post_selection_info =
                requireView().findViewById<LinearLayout>(R.id.ll_post_selection_info)
            ll_post_selection_info.visibility = View.VISIBLE

            if (viewModel.remainingCount > 1) {
                val tv_post_selection_count = requireView().findViewById<TextView>(
                    R.id.tv_selection_count
                )
                tv_post_selection_count.text =
                    String.format(
                        "%d of %d posts selected",
                        selectedPostIds.size,
                        viewModel.remainingCount
                    )
            } else {
                val tv_post_selection_count = requireView().findViewById<TextView>(
                    R.id.tv_selection_count
                )
                tv_post_selection_count.text =
                    String.format(
                        "%d of %d post selected",
                        selectedPostIds.size,
                        viewModel.remainingCount
                    )
            }

            requireView().findViewById<LinearLayout>(R.id.ll_post_count_info).visibility =
                View.GONE
        } else {
            val ll_post_selection_info_hide =
                requireView().findViewById<LinearLayout>(R.id.ll_post_selection_info)
            ll_post_selection_info_hide.visibility = View.GONE

            updatePostCount()
        }
    }

    /**
     * This method is called on the MyPostListener interface in ItemPosts Fragment.
     */
    override fun onItemClicked(postId: Int) {
        if(previewFragment==null){
            // Get the matched item based on the postId
            val posts = viewModel.postsLiveData.value
            // Get the PostPreviewModel after finding a match based on the postId
            var postPreviewModel: PostPreviewModel? = null
            for (postPreview in posts!!) {
                if (postPreview.postId == postId) {
                    postPreviewModel = postPreview
                    break
                }
            }

            // Exit out of this method if a matching post was found
            if (postPreviewModel != null) {
                // Notify the listener that an existing post was clicked.
                if (listener.get() != null) listener.get()
                    ?.showPremiumOfferDialog()
                return
            }

            // Notifiy the listener that a new post was clicked
            if (listener.get() != null) listener.get()
                ?.openPostEditor(postId)
        }
    }

    /**
     * This method is called on the MyPostListener in ItemPosts Fragment.
     */
    override fun onItemDetailsRequested(position: Int, postId: String, postName: String?) {
        if(previewFragment==null){
            myPostsRootLayout?.setShowingPostPreview(true)
            previewFragment = PostPreviewFragment(postId)

            // Get the root view containing all the layout
            val rootView = myPostsRootLayout!!.rootView
            // Blur the preview background with the root view
            previewFragment?.previewContainer?.blurView(rootView)

            previewFragment?.previewContainer?.invalidate()
            previewFragment!!.overlayView = rootView

            println("Setting Background Blur")
            // Activate the previews fragment
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                )
                .add(R.id.cl_root_container, previewFragment!!)
                .commit()
        }
    }

    fun exitEditMode() {
        editMode = false
        requireView().findViewById<LinearLayout>(R.id.btn_edit_posts).visibility = View.VISIBLE
        // Hide other active buttons
        requireView().findViewById<Button>(R.id.btn_select_all).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_deselect_all).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_cancel).visibility = View.GONE

        // Disable the postList multi select mode
        postList.setMultiSelectMode(false)
        // Clear the selected post ids
        selectedPostIds.clear()

        // Update the post count text
        updatePostCount()
        requireView().findViewById<LinearLayout>(R.id.ll_post_selection_info).visibility =
            View.GONE

        val ll_control = requireView().findViewById<LinearLayout>(
            R.id.ll_my_post_control
        )

        ll_control.isClickable = false

        val ll_control_translate_down = ll_control.animate()
        ll_control_translate_down
            .setDuration(300)
            .translationY(Dimens.dpToPx(100f))
            .alpha(0f)
            .withEndAction(SignOutRunnable(this@MyPosts))

        listener.get()?.showBottomNavigation()
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun updatePostCount() {
        requireView().findViewById<LinearLayout>(R.id.ll_post_count_info).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_post_count).text =
            String.format("%d/%d posts", viewModel.remainingCount, postLimit)
    }

    companion object {
        private const val ARG_PARAM1: String = "param1"
        private const val ARG_PARAM2 = "param2"

        @JvmField val defaultZero = 0
    }
}
