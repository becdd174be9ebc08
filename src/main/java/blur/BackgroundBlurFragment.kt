package blur

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.modals.BackgroundBlurContainer
import java.io.File
import java.lang.ref.WeakReference

/**
 * Covers the editor with a blurred picture of it while the post is saved to the gallery, then shows
 * the saved picture. A tap closes it.
 */
class BackgroundBlurFragment(listener: OnCompleteListener) : Fragment() {
    var listener: WeakReference<OnCompleteListener> = WeakReference(listener)
    var blurContainer: BackgroundBlurContainer? = null
    var blurTargetView: View? = null
    var savedImageFile: File? = null
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_background_blur, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        blurContainer = view as BackgroundBlurContainer
        blurTargetView?.let { blurContainer?.blurBackground(it) }
        view.setOnClickListener {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            this.listener.get()?.enableDownloadButton()
        }
        this.listener.get()?.onSaveImage()
    }

    fun findCachedView(viewId: Int): View? {
        var cached = viewCache[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId) ?: return null
            viewCache[viewId] = cached
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
