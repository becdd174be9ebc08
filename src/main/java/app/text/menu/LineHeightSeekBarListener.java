package app.text.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.custommenus.text.TextSizingMenu;

import app.frame.layer.TextLayer;
import app.signin.TextViewFormatter;

public final class LineHeightSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final m9.p_2<TextView> lineHeightView;
    public final TextSizingMenu menu;
    public final m9.p_2<TextLayer> postView;

    public LineHeightSeekBarListener(m9.p_2<TextView> objectRef, TextSizingMenu textSizingMenu, m9.p_2<TextLayer> objectRef2) {
        this.lineHeightView = objectRef;
        this.menu = textSizingMenu;
        this.postView = objectRef2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        this.lineHeightView.p.setLineHeight(progress);
        TextView active_line_height = (TextView) this.menu.findCachedViewById(R.id.tv_active_line_height);
        TextViewFormatter.setFormattedText(new Object[]{Integer.valueOf(this.lineHeightView.p.getLineHeight())}, 1, "%d", "format(this, *args)", active_line_height);
        postView.p.updatePivotAndAspect();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        TextMenuCallbacks callbacks = menu.callbackRef.get();
        if (callbacks != null) {
            callbacks.commitLineHeight();
        }
    }
}
