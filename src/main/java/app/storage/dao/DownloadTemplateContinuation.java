/*
 * Coroutine body run on the IO dispatcher by TemplateDownloader.downloadTemplate. It fetches a
 * template's content.json with a blocking OkHttp call and writes it to content.json in targetDir.
 * It then reads the file back, parses it with Gson into a TemplateModel and hands the model's
 * assets to TemplateDownloader.downloadAssets, which goes on to call onSuccess or onFailure. A
 * non-2xx status, a missing body, an I/O error or a parse error calls onFailure instead, when it
 * is non-null. create and invoke follow the SuspendLambda pattern: each run builds a fresh
 * instance from the same captured fields.
 */
package app.storage.dao;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;

import app.postmodel.TemplateModel2;

import io.mivalin.android.tordetra.data.devicestorage.models.TemplateModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@DebugMetadata(c = "io.mivalin.android.tordetra.data.devicestorage.TemplateStorageDaoImpl$downloadTemplate$2", f = "TemplateStorageDaoImpl.kt", l = {}, m = "invokeSuspend")
public final class DownloadTemplateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
  public final OkHttpClient okHttpClient;
  public final Request request;
  // Nullable. Every failure path checks it before calling it.
  public final Function0<Unit> onFailure;
  public final File targetDir;
  public final TemplateDownloader downloader;
  public final TemplateModel2 model;
  public final Function0<Unit> onSuccess;

  public DownloadTemplateContinuation(OkHttpClient okHttpClient, Request request, Function0<Unit> onFailure, File targetDir, TemplateDownloader downloader, TemplateModel2 model, Function0<Unit> onSuccess, Continuation<? super DownloadTemplateContinuation> completion) {
    super(2, (Continuation) completion);
    this.okHttpClient = okHttpClient;
    this.request = request;
    this.onFailure = onFailure;
    this.targetDir = targetDir;
    this.downloader = downloader;
    this.model = model;
    this.onSuccess = onSuccess;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Rethrows if the resumed result holds a failure, before any network work starts.
    ResultKt.throwOnFailure(result);
    Object returnValue;
    try {
      // execute blocks until the response arrives, which is why the caller runs this on the IO
      // dispatcher. Network errors throw IOException to the outer catch.
      Response response = okHttpClient.newCall(request).execute();
      ResponseBody body = response.body();
      int code = response.code();
      Gson gson = new Gson();
      // Only a 2xx status with a body is treated as success. For example, a 404, or a 200 with a
      // null body, takes the else branch.
      if (code >= 200 && code < 300 && body != null) {
        InputStream inputStream = body.source().inputStream();
        returnValue = inputStream;
        // Each download overwrites content.json in the template's own directory.
        File file = new File(targetDir, "content.json");
        try {
          FileOutputStream outputStream = new FileOutputStream(file);
          try {
            // Copies in 8192-byte chunks. The nested finally blocks close the output and then the
            // input even if the copy throws, and that exception reaches the outer IOException
            // catch.
            ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
          } finally {
            outputStream.close();
          }
        } finally {
          inputStream.close();
        }
        Log.i("TemplateStorageDao", file.toString());

        // now read file from device memory
        try {
          // The response body is already consumed, so the JSON is re-read from the saved file.
          InputStream fileStream = new FileInputStream(file);
          StringBuilder stringBuilder = new StringBuilder();
          InputStreamReader inputStreamReader = new InputStreamReader(fileStream);
          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
          while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
              break;
            }
            // readLine drops line terminators, so "{\n\"a\":1\n}" becomes "{\"a\":1}". JSON tokens
            // survive this unchanged.
            stringBuilder.append(line);
          }
          fileStream.close();
          String content = stringBuilder.toString();
          // Mask 4 sets neither bit 8 nor bit 0x10, so onSuccess and onFailure pass through
          // unchanged. The two-argument callback is null.
          TemplateDownloader.downloadAssets(downloader, model, gson.fromJson(content, TemplateModel.class).getAssets(), null, onSuccess, onFailure, 4);
          return returnValue;
        } catch (FileNotFoundException e) {
          Log.i("TemplateStorageDao", e.toString());
          if (onFailure == null) {
            return returnValue;
          }
        } catch (IOException e) {
          Log.i("TemplateStorageDao", e.toString());
          if (onFailure == null) {
            return returnValue;
          }
        } catch (Exception e) {
          Log.i("TemplateStorageDao", "Exception " + e);
          if (onFailure == null) {
            return returnValue;
          }
        }
        // Reached only after one of the three catches ran with a non-null onFailure, because the
        // success path returns at the end of the try.
        onFailure.invoke();
      } else {
        // The body is never read on this branch, so closing the response releases the connection.
        response.close();
        returnValue = Log.i("TemplateStorageDao", "Download Template Failed");
        if (onFailure != null) {
          onFailure.invoke();
        }
      }
    } catch (IOException e) {
      Function0<Unit> onFailure = this.onFailure;
      if (onFailure != null) {
        onFailure.invoke();
        returnValue = Unit.INSTANCE;
      } else {
        returnValue = null;
      }
    }
    return returnValue;
  }

  // The incoming value is ignored; the new instance reuses all captured fields.
  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new DownloadTemplateContinuation(okHttpClient, request, onFailure, targetDir, downloader, model, onSuccess, (Continuation) completion);
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    // Builds a fresh instance for the given completion and starts it with Unit as the initial
    // result.
    return ((DownloadTemplateContinuation) (Continuation) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }
}
