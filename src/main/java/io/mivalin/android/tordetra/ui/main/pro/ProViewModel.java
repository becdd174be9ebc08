/*
 * ViewModel that keeps the data and app repositories and republishes the billing repository's SKU
 * details through skuDetailsLiveData. The billing repository is not stored; it is used only in the
 * constructor to register its skuDetails as a source of the mediator.
 */
package io.mivalin.android.tordetra.ui.main.pro;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.SkuDetails;

import app.repository.BillingRepository;

import observer.BillingSourceObserver;

import io.mivalin.android.tordetra.data.AppRepository;
import io.mivalin.android.tordetra.data.DataRepository;

public final class ProViewModel extends ViewModel {

    public final DataRepository dataRepository;
    public final AppRepository appRepository;
    public MediatorLiveData<SkuDetails> skuDetailsLiveData = new MediatorLiveData<>();

    public ProViewModel(
            BillingRepository billingRepository,
            DataRepository dataRepository,
            AppRepository appRepository) {
        this.dataRepository = dataRepository;
        this.appRepository = appRepository;

        new MutableLiveData<>();
        // Each emission of billingRepository.skuDetails is passed to a BillingSourceObserver built
        // around this model, and only while skuDetailsLiveData itself has an active observer, as
        // MediatorLiveData observes its sources only then.
        skuDetailsLiveData.addSource(billingRepository.skuDetails, new BillingSourceObserver(this));
    }
}
