package handlers;

import io.mivalin.android.tordetra.ui.main.MainActivity;

/** The activity component's injector for MainActivity, called by its Hilt base. */
public interface BacklineWidthListener {
    void injectMainActivity(MainActivity mainActivity);
}
