package app.sync;

import androidx.lifecycle.ViewModel;

import app.data.sync.SyncRepository;
import app.room.SignOutRunnable;
import io.mivalin.android.tordetra.TordetraApp;

/** Resets the synced account state (the server's cached results) when the sign-in starts over. */
public final class SyncViewModel extends ViewModel {

    public void reset() {
        SyncRepository repo = TordetraApp.instance.getAppContainer().getWebDataSource();
        repo.executor.execute(new SignOutRunnable(repo));
    }
}
