package app.storage.dao;

import core.Unit;

import coroutines.Continuation;

import functions.Function0;
import functions.Function1;

import app.postmodel.TemplateModel2;

public interface TemplateStorage {

   void downloadTemplateAsset(String url, String themeId, String templateId, String targetPath, Function1<? super String, Unit> onSuccess, Function0<Unit> onError);

   Object downloadTemplate(TemplateModel2 template, Function0<Unit> onComplete, Function0<Unit> onError, Continuation<? super Unit> continuation);
}
