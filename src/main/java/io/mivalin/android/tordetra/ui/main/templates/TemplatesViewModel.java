/*
 * ViewModel holding the data and app repositories; logTemplatePreview returns at once after
 * starting a coroutine that fetches an access token and sends it, with the theme and template ids,
 * to dataRepository.postPreviewTemplate.
 */
package io.mivalin.android.tordetra.ui.main.templates;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import io.mivalin.android.tordetra.data.AppRepository;
import io.mivalin.android.tordetra.data.DataRepository;

public final class TemplatesViewModel extends ViewModel {

    public final DataRepository dataRepository;
    public final AppRepository appRepository;

    public TemplatesViewModel(DataRepository dataRepository, AppRepository appRepository) {
        this.dataRepository = dataRepository;
        this.appRepository = appRepository;
    }

    // Reports the template's preview to the analytics backend.
    public final void logTemplatePreview(String themeId, String templateId) {
        // The coroutine runs in viewModelScope on the IO dispatcher, so it is cancelled when the
        // ViewModel is cleared and its network work stays off the main thread.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> {
            String token;
            try {
                // runBlocking holds this IO worker thread until getAccessToken finishes; an
                // interruption is rethrown unchecked and ends the coroutine without posting.
                token = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c2) -> appRepository.getAccessToken(c2));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // A null token becomes an empty string, so the request is still sent without a token
            // rather than being skipped.
            return dataRepository.postPreviewTemplate(token != null ? token : "", themeId, templateId, c);
        });
    }
}
