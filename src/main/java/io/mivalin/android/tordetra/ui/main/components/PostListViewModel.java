package io.mivalin.android.tordetra.ui.main.components;

import androidx.lifecycle.ViewModel;

import domain.DataRepository;

public final class PostListViewModel extends ViewModel {

    public final DataRepository dataRepository;

    public PostListViewModel(DataRepository dataRepository) {
        this.dataRepository = dataRepository;
    }
}
