/*
 * An ActivityRef implementation that keeps no fields or state.
 */
package app.storage.dao;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public final class TemplateListHolder implements ActivityRef {
  public TemplateListHolder() {
    new ArrayList<>();
    new MutableLiveData<>();
  }
}
