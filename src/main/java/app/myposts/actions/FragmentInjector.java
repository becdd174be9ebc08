/*
 * HiltBaseFragment casts its generated component to this type to inject a MyPosts fragment.
 */
package app.myposts.actions;

import io.mivalin.android.tordetra.ui.main.myposts.MyPosts;

/**
 * Injects dependencies into a {@link MyPosts} fragment.
 */
public interface FragmentInjector {
	void injectFragment(MyPosts fragment);
}
