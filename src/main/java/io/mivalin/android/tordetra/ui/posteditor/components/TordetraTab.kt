/*
 * Tab strip bound to a ViewPager that shows the selected tab's label in bold and the rest in
 * normal weight. updateTabStyles gives each tab a TextView, and the selection callbacks then
 * switch the weights and move the pager. Call it after setupWithViewPager, which rebuilds the tabs
 * from the adapter.
 */
package io.mivalin.android.tordetra.ui.posteditor.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

import io.mivalin.android.tordetra.R

class TordetraTab(context: Context, attrs: AttributeSet) : TabLayout(context, attrs),
    TabLayout.OnTabSelectedListener {
    var viewPager: ViewPager? = null

    init {
        addOnTabSelectedListener(this)
    }

    fun updateTabStyles(position: Int) {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            // A new TextView replaces any earlier custom view on every call.
            val tabTextView = TextView(context)
            tab.customView = tabTextView
            // The params are read only after the assignment above, since the tab gives its custom
            // view layout params when it attaches it.
            tabTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tabTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tabTextView.text = tab.text
            TextViewCompat.setTextAppearance(tabTextView, R.style.bodyText2)
            if (i == position)
                tabTextView.setTypeface(null, Typeface.BOLD)
            else
                tabTextView.setTypeface(null, Typeface.NORMAL)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.also {
            // Only tabs that have a custom view move the pager or change weight here.
            it.customView?.also {
                viewPager?.currentItem = tab.position
                (it as TextView).setTypeface(null, Typeface.BOLD)
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.also {
            (it as TextView).setTypeface(null, Typeface.NORMAL)
        }
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        // The pager is stored before delegating so that onTabSelected can drive it.
        this.viewPager = viewPager
        super.setupWithViewPager(viewPager)
    }
}
