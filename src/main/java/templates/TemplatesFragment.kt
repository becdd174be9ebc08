/*
 * Hosts a template grid in a child TemplateListFragment, forwards template taps to the activity,
 * and overlays a preview fragment above it. onViewCreated replaces any existing child fragments
 * with a fresh list. onItemDeleted opens a PreviewFragment in the activity's container, and
 * onListChanged removes it. The previewFragment reference gates both opening another preview and
 * forwarding selections.
 */
package templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.postmodel.TemplateModel2
import app.ui.templatelist.GridItemActionListener
import app.ui.templatelist.TemplateListFragment
import app.ui.templatelist.ThumbnailLoader
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.templates.TemplatesRootLayout
import io.mivalin.android.tordetra.ui.main.templates.TemplatesViewModel
import java.lang.ref.WeakReference
import postlist.PreviewFragment

class TemplatesFragment : TemplatesBaseFragment(), GridItemActionListener, ThumbnailLoader {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val viewModel: TemplatesViewModel by activityViewModels()

    /**
     * Weak so this fragment does not keep the activity alive; it holds null until onCreateView
     * runs.
     */
    private var listenerRef = WeakReference<TemplatesListener?>(null)

    /**
     * Non-null only while a preview is shown.
     */
    private var previewFragment: PreviewFragment? = null

    private var rootLayout: TemplatesRootLayout? = null

    override fun onListChanged() {
        // Does nothing when no preview is open; clearing the reference afterwards re-enables
        // previews and selections.
        previewFragment?.let {
            requireActivity().supportFragmentManager.beginTransaction()
                    .apply {
                        setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        remove(it)
                    }.apply {
                        commit()
                    }
            previewFragment = null
        }
    }

    override fun loadItemImage(
            templateModel: TemplateModel2,
            onSuccess: ((url: String) -> Unit),
            onFailure: (() -> Unit)?
    ) {
        // Uses the "preview" size key, whereas loadThumbnail uses "small".
        viewModel.dataRepository.fetchImageUrl("preview", templateModel, onSuccess, onFailure)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_templates, container, false)

        rootLayout = (view.findViewById(R.id.templates_root_layout) as TemplatesRootLayout?)?.apply {
            dismissListener = this@TemplatesFragment
        }

        // The host activity must implement TemplatesListener, or this cast throws.
        listenerRef = WeakReference(activity as TemplatesListener)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    // 선택한 템플릿의 미리보기 fragment 를 띄운다
    override fun onItemDeleted(templateModel: TemplateModel2) {
        // Only one preview at a time; repeated taps while it is shown are ignored.
        if (previewFragment != null)
            return

        rootLayout?.showingPostPreview = true

        previewFragment = PreviewFragment(templateModel)
                .apply {
                    parentFragmentRef = WeakReference<TemplatesBaseFragment>(this@TemplatesFragment)
                }
        previewFragment?.apply {
            // rootLayout must be set, so this only works after onCreateView; the window's top view
            // becomes the blurred backdrop.
            val rootView = rootLayout!!.rootView
            previewContainer?.blurView(rootView)
            previewContainer?.invalidate()
            backgroundView = rootView
        }

        viewModel.logTemplatePreview(templateModel.themeId, templateModel.templateId)

        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        // The preview is added through the activity's manager, not childFragmentManager, so it
        // covers the whole root container; onListChanged must remove it through the same manager.
        transaction.add(R.id.cl_root_container, previewFragment!!)
        transaction.commit()
    }

    override fun loadThumbnail(
            templateModel: TemplateModel2,
            onSuccess: (url: String) -> Unit,
            onFailure: (() -> Unit)?
    ) = viewModel.dataRepository.fetchImageUrl("small", templateModel, onSuccess, onFailure)


    /**
     * Fragments restored with the view would otherwise sit beside the new list, so each is removed
     * in its own transaction before the fresh one is added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * 이전에 등록되어 있던 child fragment 들 제거
         */
        childFragmentManager.fragments
                .map {
                    childFragmentManager.beginTransaction()
                            .apply {
                                remove(it)
                            }.commit()
        }

        TemplateListFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("themeId", "__ALL_THEMES__")
                    }
                }.apply {
                    // Runs before the fragment is attached to the container.
                    initializeUI()
                }.also {
                    childFragmentManager.beginTransaction()
                            .add(R.id.fl_main_container, it)
                            .commit()
                }
    }

    /**
     * GridItemActionListener listener
     */

    override fun onItemSelected(templateModel: TemplateModel2) {
        // Taps that reach the grid while a preview covers it are not forwarded.
        if (previewFragment != null)
            return

        // Nothing happens if the activity has been collected or onCreateView has not run yet.
        listenerRef.get()?.onTemplateSelected(templateModel)
    }
}
