package stickerlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.postmodel.StickerModel
import app.ui.templatelist.ItemClickListener
import com.squareup.picasso.Picasso
import io.mivalin.android.tordetra.R
import java.lang.ref.WeakReference

/** One page of the sticker picker: a grid of the stickers of one set. A tap hands the sticker to the listener. */
class StickerListFragment : Fragment() {
    @JvmField
    var listener: WeakReference<StickerSelectionListener> = WeakReference(null)
    @JvmField
    var items: List<StickerModel> = ArrayList()

    fun setStickers(stickers: List<StickerModel>?) {
        items = stickers ?: ArrayList()
        (view?.findViewById<GridView>(R.id.gv_sticker_list)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sticker_list, container, false)
        view.findViewById<GridView>(R.id.gv_sticker_list).adapter = StickerGridAdapter(this)
        return view
    }

    class StickerGridAdapter(private val fragment: StickerListFragment) : BaseAdapter() {
        override fun getCount(): Int = fragment.items.size

        override fun getItem(position: Int): Any = fragment.items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cell = (convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sticker, parent, false)) as ImageView
            val sticker = fragment.items[position]
            val path = sticker.thumbnail?.small ?: sticker.stickerUrl
            if (path != null) {
                Picasso.get().load(api.ServerAddresses.of("https://assets.example$path")).into(cell)
            }
            cell.setOnClickListener(ItemClickListener(fragment, position))
            return cell
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
