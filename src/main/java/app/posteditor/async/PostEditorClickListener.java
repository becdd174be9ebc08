/*
 * Dispatches post-editor button clicks by an integer action code fixed at construction, calling
 * into PostEditorActivity, its editor fragment and its view model. Actions that need storage or
 * camera access either act at once or ask ActivityCompat for permissions, each with its own
 * request code. Undo and redo move a shared index in the view model through a list of saved layer
 * states, restore that state in the fragment, and enable or dim the undo and redo buttons at the
 * ends of the list. The layer-list action rebuilds the list from the fragment's JSON snapshot,
 * then slides the root and the list left together.
 */
package app.posteditor.async;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import app.frame.layer.SelectorLayout;
import app.postmodel.Layer;
import kotlin.text.StringsKt;
import app.color.Dimens;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.posteditor.LayerList;
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles the post editor's button clicks; {@link #action} selects which button the listener belongs to.
 */
public final class PostEditorClickListener implements View.OnClickListener {
  /**
   * Chooses the switch branch in onClick; any code not listed there falls into the default gallery
   * branch.
   */
  public final int action;

  /**
   * Read again on every click, so its editorFragment may be null when a click arrives, and each
   * branch checks for that.
   */
  public final PostEditorActivity activity;

  public PostEditorClickListener(final PostEditorActivity activity, final int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(final View view) {
    switch (action) {
      case 2: {
        // Without the storage permissions only a request with code 5 is made, and the blur
        // container is not opened on this click.
        if (activity.hasAllPermissions(activity, activity.storagePermissions)) {
          Log.i("PostEditorActivity", "Has Permissions");
          activity.openBlurFragmentContainer();
        } else {
          Log.i("PostEditorActivity", "No Permissions");
          ActivityCompat.requestPermissions(activity, activity.storagePermissions, 5);
        }
        return ;
      }
      case 7: {
        // Slides the layer list in, filled from the editor's current layers, or slides it out again.
        try {
          // A translation of 0 means the root has not been shifted, so the list is hidden and gets
          // slid in; any other value slides it out instead.
          if (activity.findViewById(R.id.cl_post_editor_activity_root).getTranslationX() == 0.0F) {
            final PostEditorFragment editorFragment = activity.editorFragment;
            if (editorFragment != null) {
              // Only the first canvas is read; a missing key throws JSONException, which is
              // rethrown below.
              final JSONArray jsonLayers = editorFragment.toJson().getJSONArray("canvases").getJSONObject(0).getJSONArray("layers");
              if (jsonLayers != null) {
                final LayerList layerListView = (LayerList) activity.findViewById(R.id.vi_layer_list);
                final ArrayList<Layer> layerList = new ArrayList<>();
                final int length = jsonLayers.length();
                for (int i = 0; i < length; i++) {
                  final String layerType = jsonLayers.getJSONObject(i).getString("type");
                  final int layerId0 = jsonLayers.getJSONObject(i).getInt("layerId");
                  // Names start as the capitalized type, and text and shape layers get a bracketed
                  // suffix.
                  String layerName = StringsKt.capitalize(layerType);
                  if ("text".equals(layerType) && jsonLayers.getJSONObject(i).getString("text").length() > 0) {
                    // Text longer than 16 characters is cut to its first 15 plus "...", so a
                    // 20-character text gives "Text [first 15 chars...]"; text of exactly 16
                    // characters is shown whole.
                    if (jsonLayers.getJSONObject(i).getString("text").length() > 16) {
                      final String textResult = jsonLayers.getJSONObject(i).getString("text").substring(0, 15);
                      layerName = layerName + " [" + textResult + "...]";
                    } else {
                      layerName = layerName + " [" + jsonLayers.getJSONObject(i).getString("text") + "]";
                    }
                  }
                  if ("shape".equals(layerType)) {
                    layerName += String.format(" [%s]", StringsKt.capitalize(jsonLayers.getJSONObject(i).getString("shapeType")));
                  }
                  // Inserting at index 0 reverses the JSON order, so the last layer in the JSON
                  // appears first in the list.
                  layerList.add(0, new Layer(layerId0, layerName, layerType));
                }
                final LayerAdapter layerAdapterItem = layerListView.getLayerAdapter();
                if (layerAdapterItem != null) {
                  // The adapter's list is replaced wholesale before it is told to redraw.
                  layerAdapterItem.layers = layerList;
                  layerAdapterItem.notifyDataSetChanged();
                }
                final PostEditorFragment currentFragment = activity.editorFragment;
                LayerAdapter layerAdapter;
                // With an active layer, that layer's id becomes the adapter's selection; with
                // none, the selection is set to -1. Both paths then call refreshItems.
                if ((currentFragment != null ? currentFragment.activeLayer : null) != null) {
                  layerAdapter = ((LayerList) activity.findViewById(R.id.vi_layer_list)).getLayerAdapter();
                  if (layerAdapter != null) {
                    final PostEditorFragment fragment = activity.editorFragment;
                    SelectorLayout activeLayer;
                    final Integer layerId;
                    if (fragment != null && (activeLayer = fragment.activeLayer) != null) {
                      layerId = activeLayer.getLayerId();
                    } else {
                      layerId = null;
                    }
                    Objects.requireNonNull(layerId);
                    layerAdapter.selectedIndex = layerId;
                  }
                  layerAdapter = ((LayerList) activity.findViewById(R.id.vi_layer_list)).getLayerAdapter();
                  if (layerAdapter != null) {
                    layerAdapter.refreshItems();
                  }
                } else {
                  layerAdapter = ((LayerList) activity.findViewById(R.id.vi_layer_list)).getLayerAdapter();
                  if (layerAdapter != null) {
                    layerAdapter.selectedIndex = -1;
                  }
                  layerAdapter = ((LayerList) activity.findViewById(R.id.vi_layer_list)).getLayerAdapter();
                  if (layerAdapter != null) {
                    layerAdapter.refreshItems();
                  }
                }
              }
              // This and the slide animation run even when the layers array is null, as long as a
              // fragment exists.
              activity.updateLayerListPreview();
              // The cover is made visible at alpha 0 and faded up to 1.
              activity.findViewById(R.id.fl_post_editor_activity_cover_helper).setVisibility(View.VISIBLE);
              activity.findViewById(R.id.fl_post_editor_activity_cover_helper).setAlpha(0.0F);
              activity.findViewById(R.id.fl_post_editor_activity_cover_helper).animate().alpha(1.0F);
              // The root and the list move by the same -250dp over 300ms so they stay side by
              // side; the root's new translation sends the next click to slideOutLayerList.
              activity.findViewById(R.id.cl_post_editor_activity_root).animate().translationX(Dimens.dpToPx(-250.0F)).setDuration(300).start();
              activity.findViewById(R.id.vi_layer_list).animate().translationX(Dimens.dpToPx(-250.0F)).setDuration(300).start();
            }
          } else {
            activity.slideOutLayerList();
          }
        } catch (JSONException e) {
          // The JSONException leaves onClick unchanged, though onClick declares no checked
          // exceptions.
          throw sneakyThrow(e);
        }
        return ;
      }
      case 8: {
        // Undo runs only while the index is above 0. The selection is cleared before restoring so
        // no stale selection stays on the canvas.
        if (activity.getViewModel().selectedIndex > 0) {
          final PostEditorFragment editorFragment = activity.editorFragment;
          if (editorFragment != null) {
            editorFragment.clearSelection(false);
            editorFragment.invalidateSelection();
            // The index is decremented before the lookup, so an index of 3 restores layers[2].
            activity.getViewModel().selectedIndex--;
            Log.i("LAYER_STATE_UNDO", String.valueOf(activity.getViewModel().selectedIndex));
            editorFragment.restoreLayerState(activity.getViewModel().layers.get(activity.getViewModel().selectedIndex));
            final SelectorLayout activeLayer = editorFragment.activeLayer;
            if (activeLayer != null) {
              activeLayer.updateGeometry();
            }
            editorFragment.refreshActiveLayerInfo();
            editorFragment.checkActiveObjectRegion();
            // After an undo a redo is always possible; reaching index 0 disables undo and dims it
            // to 0.25.
            activity.findViewById(R.id.ib_redo).setEnabled(true);
            activity.findViewById(R.id.ib_redo).setAlpha(1.0F);
            if (activity.getViewModel().selectedIndex == 0) {
              activity.findViewById(R.id.ib_undo).setEnabled(false);
              activity.findViewById(R.id.ib_undo).setAlpha(0.25F);
            }
          }
        }
        return ;
      }
      case 9: {
        // Redo runs only while the index is below the last position. With 4 states and index 2,
        // state 3 is restored, and since 3 >= 3 the redo button is disabled.
        if (activity.getViewModel().selectedIndex < activity.getViewModel().layers.size() - 1) {
          final PostEditorFragment editorFragment = activity.editorFragment;
          if (editorFragment != null) {
            editorFragment.clearSelection(false);
            editorFragment.invalidateSelection();
            activity.getViewModel().selectedIndex++;
            Log.i("LAYER_STATE_REDO", String.valueOf(activity.getViewModel().selectedIndex));
            editorFragment.restoreLayerState(activity.getViewModel().layers.get(activity.getViewModel().selectedIndex));
            final SelectorLayout activeLayer = editorFragment.activeLayer;
            if (activeLayer != null) {
              activeLayer.updateGeometry();
            }
            // Selection is invalidated again after updateGeometry has changed the active layer.
            editorFragment.invalidateSelection();
            editorFragment.refreshActiveLayerInfo();
            editorFragment.checkActiveObjectRegion();
            activity.findViewById(R.id.ib_undo).setEnabled(true);
            activity.findViewById(R.id.ib_undo).setAlpha(1.0F);
            if (activity.getViewModel().selectedIndex >= activity.getViewModel().layers.size() - 1) {
              activity.findViewById(R.id.ib_redo).setEnabled(false);
              activity.findViewById(R.id.ib_redo).setAlpha(0.25F);
            }
          }
        }
        return ;
      }
      case 4: {
        final PostEditorFragment editorFragment = activity.editorFragment;
        if (editorFragment != null) {
          editorFragment.clearSelection(false);
        }
        // The control bars are reset even when there is no fragment.
        activity.resetControlBars();
        return ;
      }
      case 6: {
        final PostEditorFragment editorFragment = activity.editorFragment;
        if (editorFragment != null) {
          editorFragment.removeActiveObject();
        }
        return ;
      }
      case 1: {
        activity.findViewById(R.id.cmp_sticker_picker).setVisibility(View.VISIBLE);
        return ;
      }
      case 5: {
        activity.findViewById(R.id.cmp_sticker_picker).setVisibility(View.GONE);
        return ;
      }
      case 3: {
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with a null parent, because the popup window holds the view rather than any
        // layout.
        final View popupLayout = layoutInflater.inflate(R.layout.layout_add_object, null);
        final PopupWindow popUp = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popUp.setContentView(popupLayout);
        popUp.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_card, null));
        // With clipping off, the popup may be placed partly off screen.
        popUp.setClippingEnabled(false);
        popUp.setElevation(200);
        popUp.setOutsideTouchable(true);
        popUp.setAnimationStyle(R.style.popup_menu_animation);
        final Button btnAddImage = popupLayout.findViewById(R.id.btn_add_image);
        final Button btnAddText = popupLayout.findViewById(R.id.btn_add_text);
        final Button btnAddShape = popupLayout.findViewById(R.id.btn_add_shape);
        popupLayout.setClipToOutline(true);
        // Set when the popup opens, before the user picks any option in it.
        activity.pendingTemplateLoad = true;
        popUp.setOnDismissListener(DismissNoOpListener.INSTANCE);
        // Each option gets its own listener holding the shared popup and codes 0, 1 and 2 for
        // image, text and shape.
        btnAddImage.setOnClickListener(new PostEditorPopupListener(activity, popUp, 0));
        btnAddText.setOnClickListener(new PostEditorPopupListener(activity, popUp, 1));
        btnAddShape.setOnClickListener(new PostEditorPopupListener(activity, popUp, 2));
        final int[] location = new int[2];
        activity.findViewById(R.id.btn_add_object).getLocationOnScreen(location);
        // The popup sits 15dp from the start edge and 180dp above the add button's top on screen.
        // With the button top at 1000px and 2 px per dp, y is 1000 - 360 = 640.
        popUp.showAtLocation((View) activity.findViewById(R.id.btn_add_object), Gravity.START | Gravity.TOP, Dimens.dpToPxInt(15), location[1] - Dimens.dpToPxInt(180));
        return ;
      }
      case 10: {
        activity.slideOutLayerList();
        return ;
      }
      case 12: {
        if (activity.hasAllPermissions(activity, activity.storagePermissions)) {
          // Gallery from this button uses result code 1004 and permission code 4, which keeps it
          // apart from the default branch's 1002 and 2.
          activity.openGalleryPicker(1004);
        } else {
          ActivityCompat.requestPermissions(activity, activity.storagePermissions, 4);
        }
        return ;
      }
      case 11: {
        if (activity.hasAllPermissions(activity, activity.cameraPermissions)) {
          // Camera codes differ between actions 11 and 13 (1003/3 and 1001/1), so the results can
          // be told apart.
          activity.launchCamera(1003);
        } else {
          ActivityCompat.requestPermissions(activity, activity.cameraPermissions, 3);
        }
        return ;
      }
      case 13: {
        if (activity.hasAllPermissions(activity, activity.cameraPermissions)) {
          activity.launchCamera(1001);
        } else {
          ActivityCompat.requestPermissions(activity, activity.cameraPermissions, 1);
        }
        return ;
      }
      case 0: {
        activity.onBackPressed();
        return ;
      }
      default: {
        // Covers any action not listed above and opens the gallery with result code 1002, or asks
        // for storage with code 2.
        if (activity.hasAllPermissions(activity, activity.storagePermissions)) {
          activity.openGalleryPicker(1002);
        } else {
          ActivityCompat.requestPermissions(activity, activity.storagePermissions, 2);
        }
        return ;
      }
    }
  }

  // Rethrows a checked exception unchanged, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // T is erased at runtime, so the cast does no check and the checked exception is thrown
    // without being declared; the RuntimeException return type only lets callers write "throw
    // sneakyThrow(e)", and the method never returns.
    throw (T) thrown;
  }
}
