package postlist;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.main.components.PreviewContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.color.Dimens;

/**
 * 게시글 썸네일의 확대 보기를 제공하는 프래그먼트
 */
public final class PostPreviewFragment extends Fragment implements View.OnTouchListener {
    public Map<Integer, View> viewCache;

    public View findCachedView(int resId) {
        Map<Integer, View> viewCache = PostPreviewFragment.this.viewCache;
        View cahcedView = viewCache.get(resId);
        if(cahcedView == null) {
            View view = PostPreviewFragment.this.getView();
            if(view != null) {
                cahcedView = view.findViewById(resId);
                if(cahcedView != null) {
                    viewCache.put(resId, cahcedView);
                } else {
                    cahcedView = null;
                }
            } else {
                cahcedView = null;
            }
        }
        return cahcedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    public String imagePath;
    public PreviewContainer previewContainer;
    public View overlayView;

    public PostPreviewFragment(String imagePath) {
        super();
        viewCache = new LinkedHashMap<>();
        this.imagePath = imagePath;
    }

    public PostPreviewFragment() {
        super();
        viewCache = new LinkedHashMap<>();
        imagePath = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_post_preview, container, false);
        view.setOnTouchListener(this);

        String path = imagePath != null ? imagePath : "";
        String httpsPart = path.length() >= 8 ? path.substring(0, 8) : path;
        Intrinsics.checkNotNullExpressionValue(httpsPart, "this as java.lang.String…ing(startIndex, endIndex)");
        String prefix = "https://";

        // 원격 주소가 아니면 앱 내부 파일에서 불러온다.
        loadImage:
        {
            if (!Intrinsics.areEqual(httpsPart, prefix)) {
                String httpPart = path.length() >= 7 ? path.substring(0, 7) : path;
                Intrinsics.checkNotNullExpressionValue(httpPart, "this as java.lang.String…ing(startIndex, endIndex)");
                prefix = "http://";
                if (!Intrinsics.areEqual(httpPart, prefix)) {
                    File filesDir = TordetraApp.getAppContext().getFilesDir();
                    File path1 = new File(filesDir, imagePath);
                    Drawable drawable;
                    try {
                        drawable = Drawable.createFromStream(new FileInputStream(path1), (String)null);
                    } catch (FileNotFoundException e) {
                        throw sneakyThrow(e);
                    }
                    ImageView previewImage = (ImageView) view.findViewById(R.id.iv_post_preview);

                    previewImage.setImageDrawable(drawable);

                    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                    int widthMax = displayMetrics.widthPixels;
                    int heightMax = displayMetrics.heightPixels;

                    int horizontalSpaceDp = 30;
                    int verticalSpaceDp = 80;
                    int width = widthMax - Dimens.dpToPxInt(horizontalSpaceDp);
                    int height = heightMax - Dimens.dpToPxInt(verticalSpaceDp);
                    float aspectMax = (float) width / (float) height;

                    int imageWidth;
                    if (drawable != null) {
                        Drawable current = drawable.getCurrent();
                        imageWidth = current.getIntrinsicWidth();
                    } else {
                        imageWidth = 320;
                    }
                    int imageHeight;
                    if (drawable != null) {
                        Drawable current = drawable.getCurrent();
                        imageHeight = current.getIntrinsicHeight();
                    } else {
                        imageHeight = 320;
                    }
                    float aspectSpecific = (float) imageWidth / (float) imageHeight;

                    ConstraintLayout previewContainer = (ConstraintLayout) view.findViewById(R.id.cl_preview_container);
                    ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
                    if (aspectSpecific > aspectMax) {
                        params.width = width;
                        params.height = (int) ((float) params.width / aspectSpecific);
                    } else {
                        params.height = height;
                        params.width = (int) ((float) params.height * aspectSpecific);
                    }

                    previewContainer.setLayoutParams(params);

                    // Shimmer 로딩 바
                    ShimmerFrameLayout loadingBar = (ShimmerFrameLayout) view.findViewById(R.id.sfl_loading);
                    loadingBar.stopShimmer();
                    loadingBar.setVisibility(View.GONE);
                    break loadImage;
                }
            }

            Picasso.get().load(path).into((ImageView) view.findViewById(R.id.iv_post_preview), new Callback() {
                @Override
                public void onSuccess() {
                    ((ShimmerFrameLayout) PostPreviewFragment.this.findCachedView(R.id.sfl_loading)).stopShimmer();
                    ((ShimmerFrameLayout) PostPreviewFragment.this.findCachedView(R.id.sfl_loading)).setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception exception) {
                    ((ShimmerFrameLayout) PostPreviewFragment.this.findCachedView(R.id.sfl_loading)).stopShimmer();
                    ((ShimmerFrameLayout) PostPreviewFragment.this.findCachedView(R.id.sfl_loading)).setVisibility(View.GONE);
                }
            });
        }

        previewContainer = (PreviewContainer) view;
        if (overlayView != null) {
            previewContainer.blurView(overlayView);
        }

        return view;
    }

    @Override
    public boolean onTouch(@Nullable View v, @Nullable MotionEvent event) {
        return true;
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
