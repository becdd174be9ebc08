package postlist;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.postmodel.PostFile;
import app.postmodel.PostPreviewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PostListAdapter extends BaseAdapter {

    public PostListAdapter(Context context, GridEventListener listener, List<PostPreviewModel> list) {
        super();
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = new WeakReference<>(listener);
        if (list != null) {
            for (PostPreviewModel postPreviewModel : list) {
                PostFile thumbnail;

                Log.i("GRID_VIEW_ITEM", postPreviewModel.toString());
                this.items.add(new PostListGridViewItemModel(
                        String.valueOf(postPreviewModel.postId),
                        postPreviewModel.name,
                        (thumbnail = postPreviewModel.thumbnail) != null
                                ? thumbnail.small
                                : null,
                        thumbnail != null
                                ? thumbnail.preview
                                : null,
                        "post",
                        postPreviewModel.locked,
                        false,
                        null,
                        128));
            }
        }
        Log.i("GRID_VIEW_ITEM", this.items.toString());
    }

    public Context context;

    public ArrayList<PostListGridViewItemModel> items = new ArrayList<>();

    public WeakReference<GridEventListener> listener = new WeakReference<>(null);

    public boolean selectionMode;

    public Integer[] selectedStates = new Integer[0];

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        Object item = items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "mPostListGridViewItem[position]");
        return item;
    }

    @Override
    public long getItemId(int position) {
        long l = -1;
        if (items.get(position).id != null) {
            String id = items.get(position).id;
            Intrinsics.checkNotNull(id);
            l = Long.parseLong(id);
        }
        return l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ref.ObjectRef<PostGridItemView> viewRef = new Ref.ObjectRef<>();
        PostGridItemView itemView;
        CheckBox viewItem;
        if (convertView == null) {
            viewRef.element = new PostGridItemView(context, null);
        } else {
            viewRef.element = (PostGridItemView) convertView;
        }
        String fileDirectoy = TordetraApp.getAppContext().getFilesDir().toString();
        Intrinsics.checkNotNullExpressionValue(fileDirectoy, "TordetraApp.getAppContext().getFilesDir().toString()");
        if (items.get(position).thumbSmall != null) {
            String url = items.get(position).thumbSmall;
            Intrinsics.checkNotNull(url);
            File imagePath = new File(fileDirectoy, url);
            if (imagePath.exists()) {
                if (items.get(position).locked) {
                    PostGridItemView temp = viewRef.element;
                    ConstraintLayout lockedPostOverlay = temp != null
                            ? (ConstraintLayout) temp.findViewById(R.id.cl_locked_post_overlay)
                            : null;
                    if (lockedPostOverlay != null) {
                        lockedPostOverlay.setVisibility(View.VISIBLE);
                    }
                } else {
                    PostGridItemView temp = viewRef.element;
                    ConstraintLayout lockedPostOverlay = temp != null
                            ? (ConstraintLayout) temp.findViewById(R.id.cl_locked_post_overlay)
                            : null;
                    if (lockedPostOverlay != null) {
                        lockedPostOverlay.setVisibility(View.GONE);
                    }
                }
                PostGridItemView temp = viewRef.element;

                RequestCreator creator = Picasso.get().load(imagePath);

                // 메모리 캐시를 읽지도 저장하지도 않는다.
                creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                creator.into((ImageView)(temp != null ? (ImageView)temp.findViewById(R.id.iv_grid_view_item) : null), new Callback() {
                    @Override
                    public void onError(Exception e) {
                        if (viewRef.element != null) {
                            ((PostGridItemView) viewRef.element).hideLoading();
                        }
                    }
                    @Override
                    public void onSuccess() {
                        if (viewRef.element != null) {
                            ((PostGridItemView) viewRef.element).hideLoading();
                        }
                    }
                });
            }
        }
        itemView = viewRef.element;
        viewItem = itemView.findViewById(R.id.cb_grid_view_select);
        PostGridItemView temp = viewRef.element;
        temp.setOnClickListener(new ItemClickListener(this, viewItem, position));
        viewItem.setOnCheckedChangeListener(new SelectionChangeListener(this, position));
        temp.setOnLongClickListener(new ItemLongClickListener(this, position));
        if (Intrinsics.areEqual(items.get(position).type, "post")) {
            this.items.size();
            this.items.size();

            if (selectionMode) {
                itemView = viewRef.element;

                viewItem = itemView.findViewById(R.id.cb_grid_view_select);
                if (viewItem.getVisibility() != View.VISIBLE) {
                    if (position == 0) {
                        Log.i("ANIM", viewItem.getVisibility() + " 0");
                    }
                    viewItem.setVisibility(View.VISIBLE);
                    viewItem.setAlpha(1.0f);
                }

                if (selectedStates.length > position) {
                    if (selectedStates[position] > 0) {
                        viewItem.setChecked(true);
                    } else if (selectedStates[position] < 0) {
                        viewItem.setChecked(false);
                    }
                } else {
                    viewItem.setChecked(false);
                }
            } else {
                CheckBox viewCb = (CheckBox) temp.findViewById(R.id.cb_grid_view_select);
                viewCb.setVisibility(View.GONE);
            }
        }

        return viewRef.element;
    }
}
