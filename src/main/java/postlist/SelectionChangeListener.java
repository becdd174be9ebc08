package postlist;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PostListAdapter adapter;
    public final int position;

    public SelectionChangeListener(PostListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PostListAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        GridEventListener listener = adapter.listener.get();
        if (listener != null) {
            String postId = adapter.items.get(position).id;
            Intrinsics.checkNotNull(postId);
            listener.onItemSelectionChanged(postId, isChecked);
        }
    }
}
