/*
 * Tracks the pager's selected page in viewModel.pendingCount and initializes TemplateListFragment
 * pages only when they come into view. During a scroll, position is the left-hand page. When it
 * equals pendingCount the user is moving forward, so the next page is prepared. Otherwise the page
 * at position is prepared. With pendingCount 2, a forward swipe prepares page 3 and a backward
 * swipe prepares page 1.
 */
package ui.home

import android.util.Log
import androidx.viewpager.widget.ViewPager
import app.ui.templatelist.FragmentTitlePagerAdapter
import app.ui.templatelist.TemplateListFragment

class PageChangeListener(private val home: HomeFragment, private val pager: ViewPager) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // While scrolling away from the selected page, prepare the next one; otherwise the page at position
        val fragment: TemplateListFragment =
            if (position == home.viewModel.pendingCount) {
                val currentAdapter: FragmentTitlePagerAdapter =
                    pager.adapter as FragmentTitlePagerAdapter
                // The last page has no next page, so nothing is prepared.
                if (position < currentAdapter.count - 1) {
                    (pager.adapter as FragmentTitlePagerAdapter).getItem(position + 1) as TemplateListFragment
                } else return
            } else {
                val currentAdapter: FragmentTitlePagerAdapter =
                    pager.adapter as FragmentTitlePagerAdapter
                currentAdapter.fragments[position] as TemplateListFragment
            }
        if (fragment.isListEmpty()) {
            fragment.initializeUI()
        }
    }

    override fun onPageSelected(position: Int) {
        // Remember the selected page and initialize its list if still empty
        val fragment: TemplateListFragment =
            (pager.adapter as FragmentTitlePagerAdapter).fragments[position] as TemplateListFragment
        // Stored so that HomeFragment reopens on this page when the themes are rebuilt.
        home.viewModel.pendingCount = position
        if (fragment.isListEmpty()) {
            fragment.initializeUI()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        Log.i("Home", "VIEW_PAGER PAGE_SCROLL_STATE_CHANGED $state")
    }

}
