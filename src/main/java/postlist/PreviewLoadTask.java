package postlist;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.mivalin.android.tordetra.TordetraApp;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewLoadTask implements Runnable {
    public final PreviewFragment owner;
    public final String targetUrl;
    public final ImageView imageView;
    public final ConstraintLayout previewContainer;
    public final ShimmerFrameLayout shimmerView;

    @Override
    public final void run() {
        File imagePath = new File(TordetraApp.getAppContext().getFilesDir(), targetUrl);
        Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
        Intrinsics.checkNotNullExpressionValue(previewContainer, "previewContainer");
        Intrinsics.checkNotNullExpressionValue(shimmerView, "shimmerObject");
        owner.loadImage(imagePath, imageView, previewContainer, shimmerView);
    }

    public PreviewLoadTask(PreviewFragment owner, String targetUrl, ImageView imageView,
                           ConstraintLayout previewContainer, ShimmerFrameLayout shimmerView) {
        this.owner = owner;
        this.targetUrl = targetUrl;
        this.imageView = imageView;
        this.previewContainer = previewContainer;
        this.shimmerView = shimmerView;
    }
}
