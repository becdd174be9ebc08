/*
 * Stores templates and thumbnails under the app files directory at templates/themeId/templateId.
 * downloadTemplate creates that directory and runs DownloadTemplateContinuation on the IO
 * dispatcher to fetch content.json. The continuation then calls downloadAssets, which loads each
 * listed image through Picasso into an ImageDownloadTarget under assets/images.
 * downloadTemplateAsset loads a single thumbnail or preview, and its done or error callback
 * removes it from targetsByUrl. Picasso holds Targets only weakly, so pendingTargets,
 * currentTarget and targetsByUrl keep them reachable while loads run.
 */
package app.storage.dao;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import api.ServerAddresses;
import app.color.ImageDownloadTarget;
import app.postmodel.TemplateModel2;

import io.mivalin.android.tordetra.TordetraApp;
import io.mivalin.android.tordetra.data.devicestorage.models.Assets;
import io.mivalin.android.tordetra.data.devicestorage.models.Image;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class TemplateDownloader implements TemplateStorage {

  /**
   * The most recent thumbnail target, replaced on each downloadTemplateAsset call.
   */
  public Target currentTarget;
  public final List<TemplateModel2> models = new ArrayList<>();
  /**
   * Keyed by the relative storage path, not the remote URL. Entries are removed by the thumbnail
   * done and error callbacks.
   */
  public final HashMap<String, Target> targetsByUrl;
  /**
   * Cleared at the start of every downloadAssets call, so targets from an earlier batch lose this
   * reference.
   */
  public List<Target> pendingTargets;

  public TemplateDownloader() {
    MutableLiveData<List<TemplateModel2>> templateList = new MutableLiveData<>();
    targetsByUrl = new HashMap<>();
    templateList.setValue(models);
    pendingTargets = new ArrayList<>();
  }

  @Override
  public Object downloadTemplate(TemplateModel2 model, Function0<Unit> onSuccess, Function0<Unit> onFailure, Continuation<? super Unit> continuation) {
    File targetDir = new File(TordetraApp.getAppContext().getFilesDir().toString(), "templates");
    if (!targetDir.exists()) {
      targetDir.mkdirs();
    }
    File theme = new File(targetDir, model.themeId);
    if (!theme.exists()) {
      theme.mkdirs();
    }
    File template = new File(theme, model.templateId);
    // Created unconditionally. mkdirs just returns false when the directory already exists.
    template.mkdirs();

    // Sets 10-second read and write timeouts; the connect timeout keeps OkHttp's default.
    OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
      .readTimeout(10L, TimeUnit.SECONDS)
      .writeTimeout(10L, TimeUnit.SECONDS)
      .build();

    String url = ServerAddresses.of("https://templates.example" + model.templateUrl + "/content.json");
    Log.i("DOWNLOAD_TEMPLATE", String.valueOf(model.templateUrl));
    Request request = new Request.Builder().url(url).build();

    // The template directory is passed as targetDir, so content.json lands in
    // templates/themeId/templateId.
    Object result = BuildersKt.withContext(
      Dispatchers.getIO(),
      new DownloadTemplateContinuation(okHttpClient, request, onFailure, template, this, model, onSuccess, null),
      continuation
    );
    // A suspension marker is returned as is so the caller suspends; otherwise the work already
    // finished and Unit is returned.
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }

  // Bits 0x8 and 0x10 of defaultsMask replace onSuccess and onError with null.
  public static void downloadAssets(TemplateDownloader downloader, TemplateModel2 model, Assets assets, Function2 callback, Function0 onSuccess, Function0 onError, int defaultsMask) {
    Unit handled = null;
    Function0 successCallback = (defaultsMask & 8) != 0 ? null : onSuccess;
    Function0 errorCallback = (defaultsMask & 0x10) != 0 ? null : onError;
    downloader.pendingTargets.clear();
    // One counter object shared by every TemplateSaveCallback in this batch.
    Ref.IntRef remaining = new Ref.IntRef();

    // Null assets fall through to the final success call. An empty or null image list calls
    // success once at the else branch. A non-empty list returns early and leaves success to the
    // save callbacks.
    if (assets != null) {
      if (assets.getImages() != null && !assets.getImages().isEmpty()) {
        File imagesDir = new File(TordetraApp.getAppContext().getFilesDir(), "templates/" + model.themeId + "/" + model.templateId + "/assets/images");
        for (Image image : assets.getImages()) {
          // A name that escapes the images directory, such as "../x.jpg", is skipped. The error
          // callback fires once for each rejected image and the loop continues.
          if (!isInsideDir(imagesDir, String.valueOf(image.getFileName()))) {
            Log.i("getISDownloadTarget", "Invalid file name");
            if (errorCallback != null) {
              errorCallback.invoke();
            }
            continue;
          }
          String url = ServerAddresses.of("https://templates.example" + model.templateUrl + "/assets/images/" + image.getFileName());
          String path = "templates/" + model.themeId + "/" + model.templateId + "/assets/images/" + image.getFileName();
          TemplateSaveCallback saveCallback = new TemplateSaveCallback(remaining, image, assets, null, successCallback);
          TemplateErrorCallback failCallback = new TemplateErrorCallback(image, errorCallback);
          Log.i("getISDownloadTarget", "Started");
          ImageDownloadTarget target = new ImageDownloadTarget(path, saveCallback, failCallback);
          downloader.pendingTargets.add(target);
          // Picasso requires into to run on the main thread, and this method is reached from the
          // IO coroutine, so the load is posted to the main looper.
          new Handler(Looper.getMainLooper()).post(() -> Picasso.get().load(url).into(target));
        }
        handled = Unit.INSTANCE;
      } else if (successCallback != null) {
        successCallback.invoke();
        handled = Unit.INSTANCE;
      }
      if (handled != null) {
        return;
      }
    }
    if (successCallback != null) {
      successCallback.invoke();
    }
  }

  /**
   * Canonical paths resolve ".." and symlinks. For dir /f/images, "../a.jpg" resolves to /f/a.jpg,
   * which lacks the "/f/images/" prefix. The appended separator also rejects sibling directories
   * such as /f/images2, and a name like "." that resolves to dir itself. An IOException counts as
   * outside.
   */
  private static boolean isInsideDir(File dir, String name) {
    try {
      String base = dir.getCanonicalPath();
      String target = new File(dir, name).getCanonicalPath();
      return target.startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  @Override
  public void downloadTemplateAsset(String thumbnailType, String imageUrl, String themeId, String templateId, Function1<? super String, Unit> onDone, Function0<Unit> onError) {
    // A shared holder so the anonymous error callback and ThumbnailDoneCallback read the same
    // path.
    final Ref.ObjectRef<String> urlRef = new Ref.ObjectRef<>();
    urlRef.element = "templates/" + themeId + "/" + templateId + "/thumbSmall.jpg";
    // Only "preview" selects preview.jpg. Any other type, including null, keeps thumbSmall.jpg,
    // and equals on the literal tolerates null.
    if ("preview".equals(thumbnailType)) {
      urlRef.element = "templates/" + themeId + "/" + templateId + "/preview.jpg";
    }
    String path = urlRef.element;

    ThumbnailDoneCallback doneCallback = new ThumbnailDoneCallback(onDone, urlRef, this);
    Function0<Unit> errorCallback = new Function0<Unit>() {
      @Override
      public Unit invoke() {
        Log.i("DOWNLOAD_THUMBNAIL", "ERROR");
        targetsByUrl.remove(urlRef.element);
        if (onError != null) {
          onError.invoke();
          return Unit.INSTANCE;
        }
        return null;
      }
    };
    Log.i("getISDownloadTarget", "Started");
    ImageDownloadTarget target = new ImageDownloadTarget(path, doneCallback, errorCallback);
    currentTarget = target;
    // Called directly, so this method must itself run on the main thread for Picasso's into.
    Picasso.get()
      .load(imageUrl)
      .into(target);
    // A second call for the same path replaces the earlier target in the map.
    targetsByUrl.put(urlRef.element, target);
  }
}
