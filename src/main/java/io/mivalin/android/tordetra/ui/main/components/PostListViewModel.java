/*
 * ViewModel that holds the DataRepository passed to its constructor in a public final field and
 * has no other state or behaviour.
 */
package io.mivalin.android.tordetra.ui.main.components;

import androidx.lifecycle.ViewModel;

import io.mivalin.android.tordetra.data.DataRepository;

public final class PostListViewModel extends ViewModel {

    public final DataRepository dataRepository;

    public PostListViewModel(DataRepository dataRepository) {
        this.dataRepository = dataRepository;
    }
}
