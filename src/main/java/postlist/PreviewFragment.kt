package postlist

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.color.Dimens
import app.postmodel.TemplateModel2
import app.ui.templatelist.ThumbnailLoader
import com.facebook.shimmer.ShimmerFrameLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.main.components.PreviewContainer
import templates.TemplatesBaseFragment
import ui.home.HomeFragment
import java.io.File
import java.lang.ref.WeakReference

/**
 * The enlarged preview of a template over the blurred screen (a long press in Home or Templates).
 * A "[LOCAL]" preview loads from the app's files; otherwise the fragment that opened it fetches it.
 */
class PreviewFragment(private val template: TemplateModel2? = null) : Fragment(), View.OnTouchListener {
    var homeRef: WeakReference<HomeFragment>? = null
    var parentFragmentRef: WeakReference<TemplatesBaseFragment>? = null
    var previewContainer: PreviewContainer? = null
    var backgroundView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_post_preview, container, false)
        view.setOnTouchListener(this)
        previewContainer = view as PreviewContainer
        backgroundView?.let { view.blurView(it) }

        val imageView = view.findViewById<ImageView>(R.id.iv_post_preview)
        val box = view.findViewById<ConstraintLayout>(R.id.cl_preview_container)
        val shimmer = view.findViewById<ShimmerFrameLayout>(R.id.sfl_loading)
        val path = template?.thumbnail?.preview ?: return view
        if (path.startsWith("[LOCAL]")) {
            PreviewLoadTask(this, path.substringAfter("[LOCAL]"), imageView, box, shimmer).run()
        } else {
            val loader = (homeRef?.get() ?: parentFragmentRef?.get()) as? ThumbnailLoader
            loader?.loadItemImage(template, { url ->
                Handler(Looper.getMainLooper()).post(PreviewLoadTask(this, url, imageView, box, shimmer))
            }, {})
        }
        return view
    }

    // Fits the preview box to the image's aspect within the screen, then shows the image.
    fun loadImage(file: File, imageView: ImageView, previewContainer: ConstraintLayout, shimmer: ShimmerFrameLayout) {
        Picasso.get().load(file).into(imageView, object : Callback {
            override fun onSuccess() {
                val drawable = imageView.drawable
                val metrics = Resources.getSystem().displayMetrics
                val width = metrics.widthPixels - Dimens.dpToPxInt(30)
                val height = metrics.heightPixels - Dimens.dpToPxInt(80)
                val aspect = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                val params = previewContainer.layoutParams
                if (aspect > width.toFloat() / height) {
                    params.width = width
                    params.height = (width / aspect).toInt()
                } else {
                    params.height = height
                    params.width = (height * aspect).toInt()
                }
                previewContainer.layoutParams = params
                shimmer.stopShimmer()
                shimmer.visibility = View.GONE
            }

            override fun onError(e: Exception?) {
                shimmer.stopShimmer()
                shimmer.visibility = View.GONE
            }
        })
    }

    override fun onTouch(v: View?, event: android.view.MotionEvent?): Boolean = true
}
