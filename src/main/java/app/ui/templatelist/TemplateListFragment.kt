/*
 * Shows a grid of templates for one theme, or for all themes, and keeps the grid in step with a
 * repository flow. onCreateView inflates the layout, takes themeId from the arguments or the saved
 * state, installs an empty PostListGridAdapter and stores rootView. initializeUI may be called
 * before or after that: a call that arrives too early only sets a flag, and onCreateView repeats
 * the call. Each emitted list is sorted and passed to updateTemplateList, which edits the
 * adapter's three index-aligned lists in place and notifies only when something changed.
 */
package app.ui.templatelist

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.postmodel.TemplateModel2
import dagger.hilt.android.AndroidEntryPoint
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.home.components.TemplateListGridView
import io.mivalin.android.tordetra.ui.main.home.components.TemplateListViewModel
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class TemplateListFragment : HiltFragment() {
    /**
     * Taken from the parent fragment in onCreateView and handed to the adapter.
     */
    private var listener: GridItemActionListener? = null
    private var themeId: String? = null
    /**
     * Remembers that initializeUI was requested, so onCreateView can run it once rootView exists.
     */
    private var uiInitialized: Boolean = false
    /**
     * Set only after collectLatest returns, which happens when the repository flow completes.
     */
    private var dataLoaded: Boolean = false
    private var rootView: View? = null

    /**
     * Keyed by view id; cleared in onDestroyView so views from a destroyed layout are not returned
     * later.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Scoped to the hosting activity, so fragments of that activity that ask for it this way share
     * one instance and its repository.
     */
    private val viewModel: TemplateListViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    // Looks a view up in the fragment's view once and keeps it until onDestroyView.
    private fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = (view ?: rootView)?.findViewById(id) ?: return null // rootView: the list may fill from onCreateView
            viewCache[id] = cached
        }
        return cached
    }

    fun initializeUI() {
        uiInitialized = true
        // Loading needs both a view and a theme, and is skipped once a collection has finished.
        if (rootView == null || themeId == null || dataLoaded) {
            return
        }

        lifecycleScope.launchWhenCreated {
            // The "__ALL_THEMES__" value selects the query for every template and a theme-first
            // ordering.
            if (themeId != "__ALL_THEMES__") {
                // sortedWith is stable, so the second sort decides the order and the name sort
                // only breaks ties: orders 2,1,1 with names b,c,a come out as a(1), c(1), b(2).
                viewModel.dataRepository.getTemplatesByTheme(themeId!!).collectLatest { templates: List<TemplateModel2> ->
                    templates.sortedWith(TitleComparator()).sortedWith(SequenceComparator()).let { sortedTemplates: List<TemplateModel2> ->
                        updateTemplateList(this@TemplateListFragment, sortedTemplates)
                    }
                }
            } else {
                viewModel.dataRepository.getAllTemplates().collectLatest { templates: List<TemplateModel2> ->
                    templates.sortedWith(ThemeNameComparator()).sortedWith(ThemeSequenceComparator()).let { sortedTemplates: List<TemplateModel2> ->
                        updateTemplateList(this@TemplateListFragment, sortedTemplates)
                    }
                }
            }
            dataLoaded = true
        }
    }

    /**
     * Also reports empty when no view exists yet, as well as when no adapter is set.
     */
    fun isListEmpty(): Boolean {
        val view = view ?: return true
        val gridView = view.findViewById<GridView>(R.id.gv_template_list)
        return gridView.adapter == null ||
                gridView.adapter.isEmpty ||
                gridView.adapter.count == 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_template_list, container, false)

        // The parent fragment must implement GridItemActionListener, or this cast throws.
        listener = requireParentFragment() as GridItemActionListener

        // 안전하게 Bundle에서 themeId 가져오기
        val bundle = arguments
        if (bundle != null) {
            bundle.getString("themeId")?.let { id ->
                themeId = id
                if (savedInstanceState != null) {
                    savedInstanceState.putString("themeId", id)
                }
            }
        }
        // A themeId in the saved state replaces the one from the arguments.
        savedInstanceState?.getString("themeId")?.let { id ->
            themeId = id
        }

        view.findViewById<GridView>(R.id.gv_template_list).let { gridView ->
            gridView.adapter = PostListGridAdapter(requireContext(), listener!!, null, 0)
            gridView.clipChildren = false
            gridView.clipToOutline = false
            gridView.clipToPadding = false
        }

        rootView = view
        // Replays an initializeUI call that came before the view existed.
        if (uiInitialized) {
            initializeUI()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Reads themeId from the saved state again, after the view has been created.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.getString("themeId")?.let { id ->
            themeId = id
        }
    }

    class TitleComparator : Comparator<TemplateModel2> {
        override fun compare(o1: TemplateModel2, o2: TemplateModel2): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    class ThemeNameComparator : Comparator<TemplateModel2> {
        override fun compare(o1: TemplateModel2, o2: TemplateModel2): Int {
            // "no_theme" is replaced by "__" before the theme is joined to the name, so templates
            // with no theme sort under that prefix.
            val theme1 = if (o1.themeId == "no_theme") "__" else o1.themeId
            val theme2 = if (o2.themeId == "no_theme") "__" else o2.themeId
            return "${theme1}${o1.name}".compareTo(
                "${theme2}${o2.name}"
            )
        }
    }

    class SequenceComparator : Comparator<TemplateModel2> {
        override fun compare(o1: TemplateModel2, o2: TemplateModel2): Int {
            return compareValues(o1.order, o2.order)
        }
    }

    class ThemeSequenceComparator : Comparator<TemplateModel2> {
        override fun compare(o1: TemplateModel2, o2: TemplateModel2): Int {
            val theme1 = if (o1.themeId == "no_theme") "__" else o1.themeId
            val theme2 = if (o2.themeId == "no_theme") "__" else o2.themeId
            // Zero-padding keeps text order the same as number order for orders from 0 to 999999:
            // 7 becomes "000007" and sorts before "000012".
            return "$theme1${"%06d".format(o1.order)}".compareTo(
                "$theme2${"%06d".format(o2.order)}"
            )
        }
    }

    companion object {
        /**
         * Applies a sorted list to the grid's existing adapter and only touches slots whose name
         * differs.
         */
        private fun updateTemplateList(
            templateListFragment: TemplateListFragment,
            templates: List<TemplateModel2>
        ) {
            (templateListFragment.findCachedViewById(R.id.gv_template_list) as TemplateListGridView).let { gridView: TemplateListGridView ->
                gridView.adapter?.let { adapter: ListAdapter ->

                    val postListGridAdapter = adapter as PostListGridAdapter

                    var hasChanges: Boolean = false

                    templates.forEachIndexed { index: Int, template: TemplateModel2 ->

                        template.id = index

                        // A slot that already exists is compared by name, and positions beyond the
                        // current size are appended.
                        if (postListGridAdapter.items.size > index) {

                            Log.i(
                                "TEMPLATE_LIST_CHANGED",
                                " ${template.themeId} $index ${(postListGridAdapter.items[index]).name} ${template.name}"
                            )

                            if (!postListGridAdapter.items[index].name.equals(template.name)
                                || !postListGridAdapter.items[index].name.equals(template.name)
                            ) {
                                // A replaced slot is marked as loading and not loaded, the same
                                // state a newly appended slot gets.
                                postListGridAdapter.items[index] = template
                                postListGridAdapter.loadingStates[index] = true
                                postListGridAdapter.loadedStates[index] = false
                                hasChanges = true
                            }
                        } else {
                            postListGridAdapter.items.add(template)
                            postListGridAdapter.loadingStates.add(true)
                            postListGridAdapter.loadedStates.add(false)
                            hasChanges = true
                        }
                    }

                    // Trims the tail so all three lists match the new length: 5 slots with 3
                    // templates drops the last 2.
                    while (postListGridAdapter.items.size > templates.size) {
                        postListGridAdapter.items.removeAt(postListGridAdapter.items.lastIndex)
                        postListGridAdapter.loadedStates.removeAt(postListGridAdapter.loadedStates.lastIndex)
                        postListGridAdapter.loadingStates.removeAt(postListGridAdapter.loadingStates.lastIndex)
                        hasChanges = true
                    }

                    // An emission that matches the current contents causes no redraw.
                    if (hasChanges) {
                        Log.i(
                            "DOWNLOAD_THUMBNAIL",
                            "NOTIFY DATA SET INVALIDATED"
                        )
                        postListGridAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
