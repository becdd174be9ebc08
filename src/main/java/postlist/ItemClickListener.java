package postlist;

import android.view.View;
import android.widget.CheckBox;

import kotlin.jvm.internal.Intrinsics;

import app.posteditor.async.LayerAdapter;
import app.posteditor.async.LayerEventListener;
import app.postmodel.Layer;

/**
 * 게시글 그리드 항목과 레이어 목록 항목에 연결되는 클릭 이벤트 리스너
 */
public final class ItemClickListener implements View.OnClickListener {
    // 0: 게시글 그리드 항목, 그 외: 레이어 목록 항목
    public final int mode;
    public final int position;
    public final Object owner;
    public final Object item;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                PostListAdapter adapter = (PostListAdapter) this.owner;
                CheckBox viewItem = (CheckBox) this.item;
                int position = this.position;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                if (adapter.selectionMode) {
                    viewItem.setChecked(!viewItem.isChecked());
                } else {
                    GridEventListener listener = adapter.listener.get();
                    if (listener != null) {
                        String postId = adapter.items.get(position).id;
                        Intrinsics.checkNotNull(postId);
                        listener.onItemClicked(Integer.parseInt(postId));
                    }
                }
                return;
            }
            default: {
                int position = this.position;
                LayerAdapter.LayerViewHolder holder = (LayerAdapter.LayerViewHolder) this.owner;
                Layer layer = (Layer) this.item;
                String bindMessage = "bind " + position;
                System.out.println(bindMessage);
                LayerAdapter layerAdapter = holder.adapter;
                int layerId = layer.order;
                System.out.println(layerId);
                int size = layerAdapter.layers.size();
                for (int i = 0; i < size; i++) {
                    layerAdapter.notifyItemRangeChanged(i, 1);
                    String line = String.format("%d. %s - %d",
                            Integer.valueOf(i), layerAdapter.layers.get(i).layerName,
                            Integer.valueOf(layerAdapter.layers.get(i).order));
                    System.out.println(line);
                }
                // 이미 선택된 레이어를 다시 누르면 선택을 해제한다.
                if (layerAdapter.selectedIndex == layerId) {
                    layerAdapter.selectedIndex = -1;
                } else {
                    layerAdapter.selectedIndex = layerId;
                }
                layerAdapter.layers.size();
                int selectedLayerId = layerAdapter.selectedIndex;
                LayerEventListener listener = layerAdapter.listener;
                if (layerId != selectedLayerId) {
                    listener.onSelectionCleared();
                } else {
                    listener.onLayerSelected(layerId);
                }
                return;
            }
        }
    }

    public ItemClickListener(int position, LayerAdapter.LayerViewHolder holder, Layer layer) {
        this.mode = 1;
        this.position = position;
        this.owner = holder;
        this.item = layer;
    }

    public ItemClickListener(PostListAdapter adapter, CheckBox viewItem, int position) {
        this.mode = 0;
        this.owner = adapter;
        this.item = viewItem;
        this.position = position;
    }
}
