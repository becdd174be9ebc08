package io.mivalin.android.tordetra;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's stand-in for the phone's GPU (not rebuilt): a phone has OpenGL ES 2, which GPUImage asks
 * for, but this host has no EGL, so GPUImage's off-screen render (a blur or colour matrix) hands back a
 * copy of the picture unfiltered. Installed for every run by robolectric.properties.
 */
@Implements(className = "jp.co.cyberagent.android.gpuimage.GPUImage", isInAndroidSdk = false)
public class ShadowGpuImage {
    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
