/*
 * Defines how template assets are downloaded: one asset to a target path with optional callbacks,
 * or a whole template as a Kotlin suspend call.
 */
package app.storage.dao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.postmodel.TemplateModel2;

public interface TemplateStorage {

   void downloadTemplateAsset(String url, String themeId, String templateId, String targetPath, Function1<? super String, Unit> onSuccess, Function0<Unit> onError);

   /**
    * The Continuation parameter marks this as a suspend function; onComplete and onError report
    * the result.
    */
   Object downloadTemplate(TemplateModel2 template, Function0<Unit> onComplete, Function0<Unit> onError, Continuation<? super Unit> continuation);
}
