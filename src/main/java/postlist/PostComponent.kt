package postlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts
import io.mivalin.android.tordetra.ui.main.components.PostListViewModel

/**
 * The grid of saved posts (locked ones with their overlay), shown by MyPosts in fl_my_posts_container.
 * Its cells report to the parent fragment, which is the GridEventListener.
 */
class PostComponent : HiltBaseFragment() {
    private val viewModel: PostListViewModel by activityViewModels()
    private var adapter: PostListAdapter? = null
    private var multiSelectMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_post_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.dataRepository.getPostsFlow().asLiveData().observe(viewLifecycleOwner) { posts ->
            adapter = PostListAdapter(requireContext(), parentFragment as GridEventListener, posts).also {
                it.selectionMode = multiSelectMode
                it.selectedStates = it.items.map { item -> if ((parentFragment as MyPosts).selectedPostIds.contains(item.id?.toInt())) 1 else 0 }.toTypedArray() // the selection stays across list changes
                view.findViewById<GridView>(R.id.gv_post_list).adapter = it
            }
        }
    }

    fun setMultiSelectMode(enabled: Boolean) {
        multiSelectMode = enabled
        adapter?.let {
            it.selectionMode = enabled
            it.selectedStates = arrayOf()
            it.notifyDataSetInvalidated()
        }
    }

    fun setEditMode(enabled: Boolean) = setMultiSelectMode(enabled)

    // Unchecks every cell; each uncheck reports to the listener.
    fun clearSelection() {
        adapter?.let {
            it.selectedStates = Array(it.items.size) { -1 }
            it.notifyDataSetInvalidated()
        }
    }
}
