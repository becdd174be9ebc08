/*
 * Builds the home screen: a ViewPager with one TemplateListFragment page per theme, kept in step
 * with the themes emitted by the shared HomeViewModel, plus a preview overlay for a single
 * template. Each theme emission removes the old child pages and builds a fresh adapter, then
 * restores the page stored in viewModel.pendingCount. PageChangeListener writes that index back as
 * the user swipes. Grid callbacks from the pages either open the preview fragment in the activity
 * or forward a selection to the activity, and image requests go to viewModel.renderTemplate with a
 * size key.
 */
package ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.postmodel.TemplateModel2
import app.ui.templatelist.GridItemActionListener
import app.ui.templatelist.FragmentTitlePagerAdapter
import app.ui.templatelist.TemplateListFragment
import app.ui.templatelist.ThumbnailLoader
import com.google.android.material.appbar.AppBarLayout
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.home.HomeRootLayout
import io.mivalin.android.tordetra.ui.main.home.HomeViewModel
import io.mivalin.android.tordetra.ui.posteditor.components.TordetraTab
import postlist.PreviewFragment
import templates.TemplatesListener
import appbar.AppBarOffsetListener
import java.lang.ref.WeakReference

class HomeFragment : HiltFragment(), GridItemActionListener, ThumbnailLoader {
    private var previewFragment: PreviewFragment? = null
    private var homeRootLayout: HomeRootLayout? = null
    /**
     * Empty until the end of onCreateView; until then, or once the activity is gone, get() returns
     * null and selections are dropped.
     */
    private var listener = WeakReference<TemplatesListener?>(null)

    /**
     * Scoped to the activity, so pendingCount outlives this fragment's view and is shared with
     * PageChangeListener.
     */
    val viewModel: HomeViewModel by activityViewModels()

    companion object {
        private const val initialIndex: Int = 0
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_home, container, false).apply {
        // Configure activity and our views
        (requireActivity() as AppCompatActivity).setSupportActionBar(this.findViewById(R.id.tb_home_header))

        homeRootLayout = this.findViewById(R.id.home_root_layout)
        homeRootLayout?.dismissListener = this@HomeFragment
        this.findViewById<AppBarLayout>(R.id.abl_home_header).addOnOffsetChangedListener(AppBarOffsetListener(this@HomeFragment))

        Log.i("Home", "HOME_FRAGMENT_CREATED")

        // Collection is suspended while the view is not resumed; every emission rebuilds the whole
        // pager.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.themesFlow.collect { themes ->
                // remove all current child fragments
                childFragmentManager.fragments.map {
                    // Each removal is its own asynchronous commit, so pages from the previous
                    // adapter are gone before the new ones are attached.
                    childFragmentManager.beginTransaction().remove(it).commit()
                }

                // new pager adapter with one page per theme
                val adapter = FragmentTitlePagerAdapter(childFragmentManager)
                themes?.forEachIndexed { index, item ->
                    if (item.themeId != "no_theme") {
                        val fragment = TemplateListFragment()
                        val bundle = Bundle()
                        bundle.putString("themeId", item.themeId)
                        fragment.arguments = bundle
                        adapter.addFragment(fragment, item.name)

                        // initialize the page the view model has selected
                        if (adapter.count - 1 == viewModel.pendingCount) {
                            fragment.initializeUI()
                        }
                    }
                }

                val vpThemes = this@apply.findViewById<ViewPager>(R.id.vp_themes)
                val tabHome = this@apply.findViewById<TordetraTab>(R.id.tab_home)
                vpThemes.apply {
                    // The pager does not restore its own saved position; pendingCount below
                    // decides the page instead.
                    isSaveFromParentEnabled = false
                    clipToOutline = false
                    // Keeps two pages alive on each side of the current one.
                    offscreenPageLimit = 2


                    this.adapter = adapter
                    // Jumps to the page without animation.
                    setCurrentItem(viewModel.pendingCount, false)
                    addOnPageChangeListener(PageChangeListener(this@HomeFragment, vpThemes))
                }
                tabHome.setupWithViewPager(vpThemes)
                tabHome.updateTabStyles(viewModel.pendingCount)
            }
        }

        viewModel.appRepository.getIsPremium().asLiveData().observe(viewLifecycleOwner, CountObserver(this@HomeFragment))
        listener = WeakReference(activity as TemplatesListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes the open preview with a fade and clears the field, which lets onItemDeleted show a
     * new preview and onItemSelected act again.
     */
    override fun onListChanged() {
        // Remove post preview if shown
        if (previewFragment != null) {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                remove(previewFragment!!)
                commit()
            }
            previewFragment = null
        }
    }

    // Add PostPreview fragment for this template
    override fun onItemDeleted(templateModel: TemplateModel2) {
        // Only one preview at a time; a second call while one is open does nothing.
        if (previewFragment == null) {
            homeRootLayout?.showingPostPreview = true
            previewFragment = PreviewFragment(templateModel)
            previewFragment?.homeRef = WeakReference(this@HomeFragment)

            previewFragment?.let { preview ->
                val dummyView = homeRootLayout!!.rootView
                preview.previewContainer?.blurView(dummyView)
                preview.previewContainer?.invalidate()
                preview.backgroundView = dummyView
            }
            viewModel.logTemplatePreview(templateModel.themeId, templateModel.templateId)

            // commit preview
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                // Added to the activity's fragment manager, so clearing child fragments on a theme
                // change leaves the preview alone.
                add(R.id.cl_root_container, previewFragment!!)
                commit()
            }
        }
    }

    override fun onItemSelected(templateModel: TemplateModel2) {
        if (previewFragment == null) {
            listener.get()?.onTemplateSelected(templateModel)
        }
    }

    /**
     * Same render call as loadThumbnail; only the size key differs.
     */
    override fun loadItemImage(templateModel: TemplateModel2, onSuccess: (String) -> Unit, onError: () -> Unit) {
        viewModel.renderTemplate("preview", templateModel, onSuccess, onError)
    }

    override fun loadThumbnail(templateModel: TemplateModel2, onSuccess: (String) -> Unit, onError: () -> Unit) {
        viewModel.renderTemplate("small", templateModel, onSuccess, onError)
    }
}
