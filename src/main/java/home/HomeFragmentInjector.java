package home;

import ui.home.HomeFragment;

/** The fragment component's injector for HomeFragment. */
public interface HomeFragmentInjector {
    void injectHomeFragment(HomeFragment homeFragment);
}
