/*
 * Defines the post storage operations that LocalPostStorage implements: saving, creating, reading
 * and deleting posts, and downloading images into a post.
 */
package app.storage.dao;

import android.graphics.Bitmap;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import app.postmodel.PostDocument;
import app.postmodel.PostPreviewModel;
import app.postmodel.TemplateModel2;

public interface PostStorage {

   /**
    * The Continuation parameter is the Kotlin suspend-function form; the Object result is either
    * the value or the suspension marker.
    */
   Object savePostContent(PostDocument currentPost, Bitmap image, Continuation<? super Unit> continuation);

   /**
    * onSuccess receives the path the image was saved to; either callback may be null.
    */
   void downloadImage(String url, String postStoragePath, Function1<? super String, Unit> onSuccess, Function0<Unit> onError);

   JSONObject readContentJson(int postId, String postUrl);

   boolean deletePost(PostPreviewModel postPreviewModel);

   boolean deletePosts(PostPreviewModel[] postPreviewModels);

   PostDocument createPost(PostDocument postModel, TemplateModel2 templateModel);

   PostDocument createBlankPost(PostDocument post);

   boolean clearPosts();
}
