package app.ui.templatelist;

import app.postmodel.TemplateModel2;

import core.Unit;

import functions.Function0;
import functions.Function1;

public interface ThumbnailLoader {
  void loadItemImage(TemplateModel2 item, Function1<? super String, Unit> onLoaded, Function0<Unit> onError);
}
