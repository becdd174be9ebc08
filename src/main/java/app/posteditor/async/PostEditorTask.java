/*
 * Runnable for the post editor once a file is in the app's files directory. Id 0 adds the
 * downloaded sticker to the editor canvas as a new image layer and records it through
 * saveLayerState under the ADD_STICKER tag. Id 1 loads a downloaded template into the preview
 * image and shows the download button. Both branches end by hiding the downloading indicator, and
 * the constructor's argument order picks the id.
 */
package app.posteditor.async;

import android.content.Context;

import java.io.File;

import app.frame.layer.ImageLayer;
import app.postmodel.PostDocument;
import com.squareup.picasso.Picasso;
import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.widget.Button;
import android.widget.ImageView;

public final class PostEditorTask implements Runnable {
    public final int id;
    public final PostEditorActivity this$0;
    public final String url;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                PostEditorActivity postEditorActivity = this.this$0;
                String str = this.url;
                Intrinsics.checkNotNullParameter(postEditorActivity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$stickerUrl");
                PostEditorFragment fragment = postEditorActivity.editorFragment;
                // editorFragment and the post data must already be set; otherwise the not-null
                // checks throw.
                Intrinsics.checkNotNull(fragment);
                Context context = fragment.requireContext();
                ImageLayer imageLayer = new ImageLayer(context);
                String filesDir = TordetraApp.getAppContext().getFilesDir().toString();
                Intrinsics.checkNotNullExpressionValue(filesDir, "TordetraApp.getContext().filesDir.toString()");
                // The sticker path is relative to the app's files directory.
                File file = new File(filesDir, str);
                PostDocument stickerPack = postEditorActivity.getPostData();
                Intrinsics.checkNotNull(stickerPack);
                String basePath = stickerPack.postUrl;
                Intrinsics.checkNotNull(basePath);
                // The layer name is the sticker path with the post's base path cut off the front;
                // e.g. base "posts/p1/" and sticker "posts/p1/s.png" give "s.png". The path must
                // be at least as long as the base, or substring throws.
                String name = str.substring(basePath.length());
                Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String).substring(startIndex)");
                imageLayer.loadImageFile(file, name, basePath, null, null);
                PostEditorFragment canvasFragment = postEditorActivity.editorFragment;
                Intrinsics.checkNotNull(canvasFragment);
                canvasFragment.addLayer(imageLayer, null);
                // The layer is added to the canvas before its state is saved, so the saved list
                // holds the placed layer.
                postEditorActivity.saveLayerState(CollectionsKt.listOf(imageLayer), "ADD_STICKER");
                postEditorActivity.hideDownloadingIndicator();
                return;
            default:
                String str2 = this.url;
                PostEditorActivity postEditorActivity2 = this.this$0;
                Intrinsics.checkNotNullParameter(str2, "$targetUrl");
                Intrinsics.checkNotNullParameter(postEditorActivity2, "this$0");
                Picasso picasso = Picasso.get();
                File filesDir2 = TordetraApp.getAppContext().getFilesDir();
                // Picasso loads the file into the preview image asynchronously; the null callback
                // means nothing is notified on success or failure.
                picasso.load(new File(filesDir2, str2)).into((ImageView) postEditorActivity2.findViewById(R.id.iv_download_preview), null);
                ((Button) postEditorActivity2.findViewById(R.id.btn_download_template)).setVisibility(0);
                postEditorActivity2.hideDownloadingIndicator();
                return;
        }
    }

    /**
     * The (activity, url) argument order selects id 0, the sticker branch.
     */
    public PostEditorTask(PostEditorActivity postEditorActivity, String str) {
        this.id = 0;
        this.this$0 = postEditorActivity;
        this.url = str;
    }

    /**
     * The (url, activity) argument order selects id 1, the template preview branch.
     */
    public PostEditorTask(String str, PostEditorActivity postEditorActivity) {
        this.id = 1;
        this.url = str;
        this.this$0 = postEditorActivity;
    }
}
