package io.mivalin.android.tordetra.ui.posteditor;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the phone's GPU: the host has no EGL, so GPUImage's off-screen render
 * (a blur or colour matrix) hands back a copy of the picture unfiltered.
 * Use with @Config(shadows = ShadowGpuImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage").
 */
@Implements(className = "jp.co.cyberagent.android.gpuimage.GPUImage", isInAndroidSdk = false)
public class ShadowGpuImage {
    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
