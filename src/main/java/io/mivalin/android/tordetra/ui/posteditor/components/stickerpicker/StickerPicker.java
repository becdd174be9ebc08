/*
 * Inflates the component_sticker_picker layout as its single child and checks, in a fixed order,
 * that seven views are present. If one is missing, it throws with that view's resource name. The
 * found views are not kept; the lookups only confirm that they exist. As a
 * StickerSelectionListener itself, it passes each selected sticker on to a second listener held
 * through a weak reference, which starts empty.
 */
package io.mivalin.android.tordetra.ui.posteditor.components.stickerpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.postmodel.StickerModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.components.TordetraTab;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import stickerlist.StickerSelectionListener;


public final class StickerPicker extends ConstraintLayout implements StickerSelectionListener {
    public WeakReference<StickerSelectionListener> listener;
    public int selectedTab;

    public StickerPicker(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.listener = new WeakReference<>(null);
        LayoutInflater from = LayoutInflater.from(context);
        View view = from.inflate(R.layout.component_sticker_picker, this, false);
        addView(view);
        // Every child is required; the id of the first missing one is reported
        int missingId = R.id.abl_sticker_set_header;
        // The casts play no part in the test; each branch only compares the lookup result with
        // null.
        if ((AppBarLayout) view.findViewById(R.id.abl_sticker_set_header) != null) {
            missingId = R.id.ctl_home_header;
            if ((CollapsingToolbarLayout) view.findViewById(R.id.ctl_home_header) != null) {
                missingId = R.id.ib_close;
                if ((ImageButton) view.findViewById(R.id.ib_close) != null) {
                    missingId = R.id.tab_sticker_set;
                    if ((TordetraTab) view.findViewById(R.id.tab_sticker_set) != null) {
                        missingId = R.id.tb_home_header;
                        if ((Toolbar) view.findViewById(R.id.tb_home_header) != null) {
                            missingId = R.id.tv_title;
                            if ((TextView) view.findViewById(R.id.tv_title) != null) {
                                missingId = R.id.vp_sticker_set;
                                if ((ViewPager) view.findViewById(R.id.vp_sticker_set) != null) {
                                    // This cast throws ClassCastException if the layout's root is
                                    // not a ConstraintLayout.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName yields the package:type/entry
        // form used in the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onStickerSelected(@NotNull StickerModel sticker) {
        Log.i("STICKER_SELECTED", "STICKER_PICKER");
        StickerSelectionListener listener = this.listener.get();
        if (listener != null) {
            listener.onStickerSelected(sticker);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        Log.i("STICKER_PICKER", "ON_VIEW_ADDED");
    }
}
