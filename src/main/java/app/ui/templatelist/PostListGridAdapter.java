/*
 * Grid adapter that binds each template to a PostGridItemView, shows a locked overlay for locked
 * templates and loads the template's small thumbnail. Paths marked [SERVER] are resolved through
 * the weakly held GridItemActionListener, whose callback posts a main-thread Picasso load. Paths
 * marked [LOCAL] are loaded directly from the app files directory. loadingStates and loadedStates
 * run parallel to items and are updated by position from the load callbacks, and clicks and long
 * clicks go through per-position listeners.
 */
package app.ui.templatelist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.postmodel.TemplateModel2;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import postlist.ItemLongClickListener;


public final class PostListGridAdapter extends BaseAdapter
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * Templates in display order; a position indexes this list and both state lists alike.
     */
    public ArrayList<TemplateModel2> items;

    public WeakReference<GridItemActionListener> listener;

    public Context context;

    /**
     * Set TRUE for a position when its thumbnail load succeeds.
     */
    public ArrayList<Boolean> loadedStates;

    /**
     * TRUE while a position's thumbnail is being bound or fetched. It becomes FALSE when the
     * server callback fires or when Picasso reports success or error.
     */
    public ArrayList<Boolean> loadingStates;

    // list와 flags는 사용되지 않음
    public PostListGridAdapter(Context context, GridItemActionListener listener, List list, int flags)
    {
      items = new ArrayList<TemplateModel2>();
      this.listener = new WeakReference<GridItemActionListener>(null);
      this.context = context;
      loadedStates = new ArrayList<Boolean>();
      loadingStates = new ArrayList<Boolean>();
      this.listener = new WeakReference<GridItemActionListener>(listener);
    }

    @Override
    public long getItemId(int i)
    {
      return ((TemplateModel2)items.get(i)).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      // The cell is held in an ObjectRef so the anonymous callbacks can still reach it after
      // getView returns.
      final ObjectRef<PostGridItemView> itemView = new ObjectRef<PostGridItemView>();
      // set does not grow a list, so both state lists must already hold an entry for every
      // position before the grid asks for views, or this throws IndexOutOfBoundsException.
      loadingStates.set(position, Boolean.TRUE);
      // A recycled view is reused as is, so the locked overlay below is set in both directions,
      // not only when the template is locked.
      if (convertView != null)
      {
        Log.i("LOAD", "VIEW_PAGER CONVERT_VIEW " + items.get(position).name + " " + position);
        itemView.element = (PostGridItemView) convertView;
      } else
      {
        itemView.element = new PostGridItemView(context, null);
      }
      PostGridItemView newView = itemView.element;
      CheckBox selectBox = (CheckBox) newView.findViewById(R.id.cb_grid_view_select);
      if (items.get(position).locked)
      {
        ViewGroup lockedOverlay = (ConstraintLayout) itemView.element.findViewById(R.id.cl_locked_post_overlay);
        if (lockedOverlay != null)
        {
          lockedOverlay.setVisibility(0);
        }
      } else
      {
        ViewGroup lockedOverlay = (ConstraintLayout) itemView.element.findViewById(R.id.cl_locked_post_overlay);
        if (lockedOverlay != null)
        {
          lockedOverlay.setVisibility(8);
        }
      }
      final String thumbnailPath = items.get(position).thumbnail.small;
      Log.i("LOAD", "VIEW_PAGER LOAD " + items.get(position).name + " " + position);
      Log.i("DOWNLOAD_THUMBNAIL", "STARTED " + position + " " + thumbnailPath);
      // The prefix picks the source. A path with neither prefix gets no load, and its loading
      // state stays TRUE.
      if (thumbnailPath.startsWith("[SERVER]"))
      {
        Log.i("DOWNLOAD_THUMBNAIL", "SERVER " + position + " " + thumbnailPath);
        final ImageView thumbnailView = (ImageView) itemView.element.findViewById(R.id.iv_grid_view_item);
        GridItemActionListener actionListener = listener.get();
        // If the listener has been collected, no thumbnail is requested for this cell.
        if (actionListener != null)
        {
          Object item = items.get(position);
          // 서버에서 받은 썸네일 경로를 메인 스레드에서 로드
          final class ServerThumbnailLoader extends Lambda implements Function1
          {
            @Override
            public Object invoke(Object value)
            {
              String targetUrl = (String) value;
              Log.i("LOAD", "LOAD_ASSET_FROM_SERVER " + targetUrl);
              loadingStates.set(position, Boolean.FALSE);
              // Posting to the main looper keeps the Picasso load and the view update on the UI
              // thread, whichever thread invokes this callback.
              Handler handler = new Handler(Looper.getMainLooper());
              handler.post(new ThumbnailLoadRunnable(targetUrl, thumbnailView, PostListGridAdapter.this, position, itemView));
              Log.i("DOWNLOAD_THUMBNAIL",
                  "SUCCEED " + items.get(position).name + " " + items.get(position).themeId + " " + position + " " + thumbnailPath);
              return Unit.INSTANCE;
            }

            public ServerThumbnailLoader()
            {
              super(1);
            }
          }
          actionListener.loadThumbnail((TemplateModel2) item, new ServerThumbnailLoader(), new ThumbnailErrorHandler(thumbnailPath));
        }
      } else if (thumbnailPath.startsWith("[LOCAL]"))
      {
        Log.i("DOWNLOAD_THUMBNAIL", "LOCAL " + thumbnailPath);
        Log.i("LOAD", "LOAD_ASSET_FROM_LOCAL " + items.get(position).name + " " + position);
        // For example, [LOCAL]thumbs/a.png becomes thumbs/a.png, which is resolved against the
        // app's files directory.
        RequestCreator request = Picasso.get().load(new File(TordetraApp.getAppContext().getFilesDir(), StringsKt.substringAfter(thumbnailPath, "[LOCAL]", thumbnailPath)));
        // The loader drawable shows until the image arrives.
        request.placeholder(R.drawable.shape_post_loader_animation);
        request.into((ImageView) itemView.element.findViewById(R.id.iv_grid_view_item),
            new Callback()
            {
              @Override
              public void onError(Exception e)
              {
                loadingStates.set(position, Boolean.FALSE);
                PostGridItemView view = itemView.element;
                if (view != null)
                {
                  view.hideLoading();
                }
              }

              @Override
              public void onSuccess()
              {
                // Success marks the position as loaded; both outcomes clear the loading flag and
                // hide the shimmer.
                loadedStates.set(position, Boolean.TRUE);
                loadingStates.set(position, Boolean.FALSE);
                PostGridItemView view = itemView.element;
                if (view != null)
                {
                  view.hideLoading();
                }
              }
            });
      }
      // New listeners are attached on every bind, so a recycled cell reports its current position.
      itemView.element.setOnClickListener(new ItemClickListener(this, position));
      itemView.element.setOnLongClickListener(new ItemLongClickListener(this, position));
      return (View) itemView.element;
    }

    @Override
    public int getCount()
    {
      return items.size();
    }

    @Override
    public Object getItem(int i)
    {
      return items.get(i);
    }
}
