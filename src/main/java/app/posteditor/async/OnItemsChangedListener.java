/*
 * Callback that receives a list of SelectorLayout items together with a string.
 */
package app.posteditor.async;

import java.util.List;

import app.frame.layer.SelectorLayout;

public interface OnItemsChangedListener {
    void onItemsChanged(List<? extends SelectorLayout> list, String str);
}
