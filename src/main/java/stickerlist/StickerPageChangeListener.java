package stickerlist;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.postmodel.StickerSetModel;
import io.mivalin.android.tordetra.ui.posteditor.components.stickerpicker.StickerPicker;

/** Keeps the sticker picker's selected tab in step with the page shown. */
public final class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StickerPicker picker;
    public final ViewPager pager;
    public final List<StickerSetModel> pages;

    public StickerPageChangeListener(StickerPicker picker, ViewPager pager, List<StickerSetModel> pages) {
        this.picker = picker;
        this.pager = pager;
        this.pages = pages;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        picker.selectedTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
