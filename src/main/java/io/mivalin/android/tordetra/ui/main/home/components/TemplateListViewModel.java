/*
 * ViewModel whose only state is the DataRepository handed to its constructor, kept in a public
 * final field for callers to read.
 */
package io.mivalin.android.tordetra.ui.main.home.components;

import androidx.lifecycle.ViewModel;

import io.mivalin.android.tordetra.data.DataRepository;

public final class TemplateListViewModel extends ViewModel {

    public final DataRepository dataRepository;

    public TemplateListViewModel(DataRepository dataRepository) {
        this.dataRepository = dataRepository;
    }
}
