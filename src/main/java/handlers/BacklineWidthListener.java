package handlers;

import io.mivalin.android.tordetra.ui.main.MainActivity;

/** The activity component's injector of MainActivity. */
public interface BacklineWidthListener {
  void injectMainActivity(MainActivity mainActivity);
}
