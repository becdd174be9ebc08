/*
 * Callbacks that a grid host implements. PostListGridAdapter holds it through a weak reference to
 * load thumbnails, and ItemClickListener calls onItemSelected when a cell is tapped.
 */
package app.ui.templatelist;

import app.postmodel.TemplateModel2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface GridItemActionListener {
  void loadThumbnail(TemplateModel2 item, Function1<? super String, Unit> onLoaded, Function0<Unit> onError);

  void onItemDeleted(TemplateModel2 item);

  void onItemSelected(TemplateModel2 item);

  void onListChanged();
}
