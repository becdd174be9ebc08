package io.mivalin.android.tordetra.ui.main.templates;

import androidx.lifecycle.ViewModel;

import io.mivalin.android.tordetra.data.AppRepository;
import io.mivalin.android.tordetra.data.DataRepository;

public final class TemplatesViewModel extends ViewModel {

    public final DataRepository dataRepository;
    public final AppRepository appRepository;

    public TemplatesViewModel(DataRepository dataRepository, AppRepository appRepository) {
        this.dataRepository = dataRepository;
        this.appRepository = appRepository;
    }
}
