/*
 * Keeps each post as a directory under the app's files directory, named by its postUrl, for
 * example "posts/p0000042/". The directory holds content.json, preview.jpg, thumbSmall.jpg and an
 * assets folder. createPost and createBlankPost first clear the directory through
 * getPostDirectory, then write the images and only after them the JSON. savePostContent sets a new
 * lastUpdate and rewrites both. Read and delete calls resolve the same path from postUrl. Picasso
 * loads images into ImageDownloadTarget objects, which are kept in downloadTargets by destination
 * path until the done or error callback removes them.
 */
package app.storage.dao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.color.ImageDownloadTarget;

import kotlin.jvm.internal.Intrinsics;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.mivalin.android.tordetra.TordetraApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;


import org.json.JSONObject;


import app.postmodel.PostDocument;
import app.postmodel.PostFile;
import app.postmodel.PostPreviewModel;
import app.postmodel.TemplateModel2;

import kotlin.text.Charsets;

public final class LocalPostStorage implements PostStorage {
    /**
     * Set to the target of the most recent downloadImage call.
     */
    public Target currentDownload;

    /**
     * Keeps each pending target reachable, keyed by its storage path; a second download to the
     * same path replaces the earlier entry.
     */
    public final HashMap<String, Target> downloadTargets = new HashMap<>();


    /**
     * postUrl must be set. lastUpdate is set to the current UTC time, formatted as
     * yyyy-MM-dd'T'HH:mm:ss'Z', before the JSON is written so the file holds the new time. The
     * work runs synchronously and the call returns Unit.
     */
    @Override
    public Object savePostContent(PostDocument currentPost, Bitmap image, Continuation<? super Unit> continuation) {
        String filesDir = TordetraApp.getAppContext().getFilesDir().toString();
        Intrinsics.checkNotNullExpressionValue(filesDir, "TordetraApp.getAppContext().filesDir.toString()");
        String postUrl = currentPost.postUrl;
        Intrinsics.checkNotNull(postUrl);
        File postDir = new File(filesDir, postUrl);
        SimpleDateFormat updateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        updateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        currentPost.lastUpdate = updateFormat.format(new Date()).toString();

        this.saveBitmaps(postDir, image);
        this.writeContentJson(currentPost, postDir);
        return Unit.INSTANCE;
    }

    public final void copyTemplateAssets(TemplateModel2 model, File postdir) {
        try {
            // Source is files/templates/<themeId>/<templateId>/assets; the target is
            // <postdir>/assets.
            File assetsDir = new File(TordetraApp.getAppContext().getFilesDir(), "templates/" + model.themeId + '/' + model.templateId + "/assets");
            File postAssetsDir = new File(postdir, "assets");
            this.copyDirectory(assetsDir, postAssetsDir);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Overwrites both images in the post directory; any copy failure, including a missing template
     * image, is replaced by an Exception with a fixed message.
     */
    public final void copyThumbnails(TemplateModel2 model, File postdir) throws Exception {
        File smallThumbDir = new File(TordetraApp.getAppContext().getFilesDir(), "templates/" + model.themeId + '/' + model.templateId + "/thumbSmall.jpg");
        File previewDir = new File(TordetraApp.getAppContext().getFilesDir(), "templates/" + model.themeId + '/' + model.templateId + "/preview.jpg");
        File postSmallThumbDir = new File(postdir, "thumbSmall.jpg");
        File postPreviewDir = new File(postdir, "preview.jpg");

        try {
            FilesKt.copyTo(smallThumbDir, postSmallThumbDir, true, 8192);
            FilesKt.copyTo(previewDir, postPreviewDir, true, 8192);
        } catch (Exception e) {
            throw new Exception("Error while processing thumbnail and preview.");
        }

        Log.i("MY_POSTS", postSmallThumbDir.toString());
    }

    @Override
    public void downloadImage(String url, String postStoragePath, Function1<? super String, Unit> onSuccess, Function0<Unit> onError) {
        // Takes the text after the last '/', so ".../img/cat.png" gives "cat.png"; a URL with no
        // '/' is used whole.
        String filename = url.substring(url.lastIndexOf('/') + 1, url.length());
        Intrinsics.checkNotNullExpressionValue(filename, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        // postStoragePath is expected to end in '/', so "posts/p0000007/" leads to
        // "posts/p0000007/assets/images/cat.png".
        String storagePath = postStoragePath + "assets/images/" + filename;
        DownloadDoneCallback doneCallback = new DownloadDoneCallback(onSuccess, storagePath, this);

        // On failure it removes the map entry before calling onError; without onError it returns
        // null instead of Unit.
        final class ErrorCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                Log.i("DOWNLOAD_IMAGE", "ERROR");
                LocalPostStorage.this.downloadTargets.remove(storagePath);
                Function0<Unit> callback = onError;
                Object result;
                if (callback != null) {
                    callback.invoke();
                    result = Unit.INSTANCE;
                } else {
                    result = null;
                }
                return result;
            }

            ErrorCallback() {
                super(0);
            }
        }

        ErrorCallback errorCallback = new ErrorCallback();
        Intrinsics.checkNotNullParameter(storagePath, "url");
        Log.i("getISDownloadTarget", "Started");
        ImageDownloadTarget target = new ImageDownloadTarget(storagePath, doneCallback, errorCallback);
        this.currentDownload = target;
        Picasso.get().load(url).into(target);
        // The entry is stored after Picasso has been asked to load, keyed by the same path the
        // callbacks remove.
        this.downloadTargets.put(storagePath, target);
    }

    /**
     * postId plays no part in the lookup; only postUrl is used. A missing file, bad JSON or a
     * missing "content" key throws.
     */
    @Override
    public JSONObject readContentJson(int postId, String postUrl) {
        try {
            File postDir = new File(TordetraApp.getAppContext().getFilesDir(), postUrl);
            File jsonFile = new File(postDir, "content.json");
            // try-with-resources closes the file stream even when reading or parsing fails.
            try (FileInputStream inputStream = new FileInputStream(jsonFile)) {
                InputStreamReader streamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without line breaks before parsing.
                    stringBuilder.append(line);
                }

                String jsonData = stringBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(jsonData, "stringBuilder.toString()");
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONObject content = jsonObject.getJSONObject("content");
                Intrinsics.checkNotNullExpressionValue(content, "jsonObject.getJSONObject(\"content\")");
                return content;
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean deletePost(PostPreviewModel postPreviewModel) {
        Intrinsics.checkNotNullParameter(postPreviewModel, "postPreviewModel");
        String filesDir = TordetraApp.getAppContext().getFilesDir().toString();
        Intrinsics.checkNotNullExpressionValue(filesDir, "TordetraApp.getAppContext().getFilesDir().toString()");
        String postUrl = postPreviewModel.postUrl;
        Intrinsics.checkNotNull(postUrl);
        File postDir = new File(filesDir, postUrl);
        return FilesKt.deleteRecursively(postDir);
    }

    @Override
    public boolean deletePosts(PostPreviewModel[] postPreviewModels) {
        Intrinsics.checkNotNullParameter(postPreviewModels, "postPreviewModels");
        boolean result = true;

        for (PostPreviewModel model : postPreviewModels) {
            String filesDir = TordetraApp.getAppContext().getFilesDir().toString();
            Intrinsics.checkNotNullExpressionValue(filesDir, "TordetraApp.getAppContext().getFilesDir().toString()");
            String postUrl = model.postUrl;
            Intrinsics.checkNotNull(postUrl);
            File postDir = new File(filesDir, postUrl);
            boolean deleted = FilesKt.deleteRecursively(postDir);
            Log.i("DELETE_POST", "DELETE_POST " + model.postId + ' ' + deleted);
            if (!deleted) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public PostDocument createPost(PostDocument postModel, TemplateModel2 templateModel) {
        try {
            Intrinsics.checkNotNullParameter(postModel, "postModel");
            Intrinsics.checkNotNullParameter(templateModel, "templateModel");
            Integer boxedPostId = postModel.postId;
            Intrinsics.checkNotNull(boxedPostId);
            int postId = (int) boxedPostId;
            File postDir = this.getPostDirectory(this.formatPostId(postId));
            PostDocument postDocument = new PostDocument(null, null, null, null, null, null, null, null, null, false, false, 0, null, 0, 0, 32767);
            postDocument.postId = postId;
            postDocument.themeId = templateModel.themeId;
            postDocument.templateId = templateModel.templateId;
            File jsonFile = new File(TordetraApp.getAppContext().getFilesDir(), "templates/" + templateModel.themeId + '/' + templateModel.templateId + "/content.json");
            FileInputStream inputStream = new FileInputStream(jsonFile);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            inputStream.close();
            String jsonData = stringBuilder.toString();
            Intrinsics.checkNotNullExpressionValue(jsonData, "stringBuilder.toString()");
            JSONObject jsonObject = new JSONObject(jsonData);
            Log.i("PostStorageDao", jsonData);
            postDocument.content = jsonObject.getJSONObject("content");
            // For postId 42 this gives "posts/p0000042/", the same directory getPostDirectory
            // created.
            postDocument.postUrl = "posts/" + this.formatPostId(postId) + "/";
            // Thumbnail paths are relative to the files directory, for example
            // "posts/p0000042/thumbSmall.jpg".
            postDocument.thumbnail = new PostFile(Intrinsics.stringPlus(postDocument.postUrl, "thumbSmall.jpg"), Intrinsics.stringPlus(postDocument.postUrl, "preview.jpg"));
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Each timestamp comes from its own Date, so the two can differ by a second.
            postDocument.lastUpdate = isoFormat.format(new Date()).toString();
            postDocument.createdDate = isoFormat.format(new Date()).toString();

            try {
                this.copyThumbnails(templateModel, postDir);
                this.copyTemplateAssets(templateModel, postDir);
                this.writeContentJson(postDocument, postDir);
                return postDocument;

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public PostDocument createBlankPost(PostDocument post) {
        Intrinsics.checkNotNullParameter(post, "post");
        Integer boxedPostId = post.postId;
        Intrinsics.checkNotNull(boxedPostId);
        int postId = (int) boxedPostId;
        File postDir = this.getPostDirectory(this.formatPostId(postId));
        Bitmap blankImage = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        Canvas blankImageCanvas = new Canvas(blankImage);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        blankImageCanvas.drawColor(-1);
        Intrinsics.checkNotNullExpressionValue(blankImage, "blankImage");
        this.saveBitmaps(postDir, blankImage);
        this.writeContentJson(post, postDir);
        return post;
    }


    /**
     * Copies recursively. A source directory with children turns the target into a new directory
     * and copies each child into it. A plain file or empty directory goes to copyTo with
     * overwrite. A missing source copies nothing. mkdir does not create parents, so the top-level
     * target's parent must already exist.
     */
    public final void copyDirectory(File sourceLocation, File targetLocation) {
        try {
            File[] files = sourceLocation.listFiles();
            if (files != null && !(files.length == 0)) {
                // delete removes a file or empty directory left at the target before mkdir.
                targetLocation.delete();
                targetLocation.mkdir();

                for (File it : files) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    this.copyDirectory(it, new File(targetLocation, it.getName()));
                }
            } else if (sourceLocation.exists()) {
                FilesKt.copyTo(sourceLocation, targetLocation, true, 8192);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Overwrites content.json with the document's JSON encoded as UTF-8; failures print a stack
     * trace and are rethrown.
     */
    public final void writeContentJson(PostDocument currentPost, File postDir) {
        try {
            File jsonFile = new File(postDir.toString(), "content.json");
            try (FileOutputStream fileOutputStream = new FileOutputStream(jsonFile, false)) {
                String fileContent = currentPost.toJson().toString();
                Intrinsics.checkNotNullExpressionValue(fileContent, "fileContent.toString()");
                byte[] bytes = fileContent.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw rethrow(e);
        }
    }


    /**
     * Makes sure files/posts exists, then deletes any existing directory for this id and its
     * contents and creates it again empty. Callers therefore always start from an empty post
     * directory.
     */
    public final File getPostDirectory(String formatPostId) {
        File postsDir = new File(TordetraApp.getAppContext().getFilesDir(), "posts");
        if (!postsDir.exists()) {
            postsDir.mkdirs();
        }

        File postDir = new File(postsDir, formatPostId);

        if (postDir.exists()) {
            FilesKt.deleteRecursively(postDir);
        }

        postDir.mkdirs();
        return postDir;
    }

    public final String formatPostId(int postId) {
        // Zero-pads to seven characters: 42 gives "p0000042", -5 gives "p-000005", and 12345678
        // gives "p12345678" without truncation.
        return StringFormatter.formatString(new Object[]{Integer.valueOf(postId)}, 1, "p%07d", "format(this, *args)");
    }

    // Writes the full image as the preview and a copy scaled to 360 px on its shorter side as the thumbnail.
    public final void saveBitmaps(File postDir, Bitmap image) {
        File postThumb = new File(postDir, "thumbSmall.jpg");
        File postThumbOriginal = new File(postDir, "preview.jpg");

        try {
            FileOutputStream thumbs = new FileOutputStream(postThumb);
            FileOutputStream originalThumbs = new FileOutputStream(postThumbOriginal);
            // Landscape: 1080x720 gives a scale of 1.5, so the thumbnail is 540x360; the casts to
            // int truncate, so 1000x700 gives 514x360.
            float scale = (float) image.getWidth() / (float) image.getHeight();
            float baseSize = 360;
            float width = scale * baseSize;
            float height = 360.0F;
            // Portrait: 720x1080 gives a scale of about 0.667, so the height is 360 / 0.667 = 540
            // and the thumbnail is 360x540.
            if (scale < 1.0F) {
                height = baseSize / scale;
                width = 360.0F;
            }

            Bitmap scaledImage = Bitmap.createScaledBitmap(image, (int) width, (int) height, true);

            // Each compression has its own try, so a failure on one image is logged and the other
            // is still written; only failures outside these blocks, such as opening the files, are
            // rethrown.
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 95, originalThumbs);
                originalThumbs.flush();
                originalThumbs.close();
                Log.i("SAVE_IMAGE_TO_STREAM", "Succeed: " + originalThumbs);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("SAVE_IMAGE_TO_STREAM", "Error");
            }

            try {
                scaledImage.compress(Bitmap.CompressFormat.JPEG, 95, thumbs);
                thumbs.flush();
                thumbs.close();
                Log.i("SAVE_IMAGE_TO_STREAM", "Succeed: " + thumbs);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("SAVE_IMAGE_TO_STREAM", "Error");
            }


        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean clearPosts() {
        String filesDirStr = TordetraApp.getAppContext().getFilesDir().toString();
        Intrinsics.checkNotNullExpressionValue(filesDirStr, "TordetraApp.getAppContext().getFilesDir().toString()");
        boolean deletePostsResult = FilesKt.deleteRecursively(new File(filesDirStr, "posts"));
        File postsFile = new File(filesDirStr, "my_posts.json");
        boolean deletePostsJsonResult = true;
        if (postsFile.exists()) {
            deletePostsJsonResult = postsFile.delete();
        }

        return deletePostsResult && deletePostsJsonResult;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original throwable is thrown
        // unchanged; the RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
