/*
 * Base fragment that gives Hilt a wrapped context and injects the fragment once it is attached.
 * Both onAttach overloads create the context wrapper from super.getContext() and run injection a single
 * time through the generated component, which is built lazily under a lock. The getContext and onGetLayoutInflater overrides
 * hand out the wrapped context and inflater. Subclasses must be MyPosts, because injection casts
 * this to it.
 */
package app.myposts.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import io.mivalin.android.tordetra.ui.main.myposts.MyPosts;

import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that wraps its context for Hilt and injects {@link MyPosts} once attached.
 */
public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
	public ContextWrapper contextWrapper;
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
    /**
     * Both onAttach overloads may run, and this flag keeps injection to one call.
     */
    public boolean injected = false; // set once injection has run

	public final void ensureContextWrapper() {
		if (contextWrapper == null) {
			// The wrapper is created from super.getContext() only once and then reused for every later
			// call.
			Context context = super.getContext();
			contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
		}
	}

	public HiltBaseFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	public HiltBaseFragment() {}

	public void injectIfNeeded() {
		if (!injected) {
			// The flag is set before injecting, so if injection throws it is not tried again.
			injected = true;
			((FragmentInjector) generatedComponent()).injectFragment((MyPosts) this);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureContextWrapper();
		injectIfNeeded();
	}

	@Override
	public android.content.Context getContext() {
		// Returns null only when neither a base context nor a wrapper exists; in every other case
		// it returns the wrapper.
		if (super.getContext() == null && contextWrapper == null) {
			return null;
		}
		ensureContextWrapper();
		return contextWrapper;
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Each call wraps the base inflater in a new context wrapper.
		return LayoutInflater.from(
				FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// The first attach has no wrapper yet and always passes. A later attach fails if the
		// activity behind the existing wrapper differs from the new one.
		Preconditions.checkState(
				contextWrapper == null
						|| FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! "
						+ "Hilt Fragments should not be retained.");
		ensureContextWrapper();
		injectIfNeeded();
	}

	@Override
	public final Object generatedComponent() {
		// The field is volatile and checked twice, so only one FragmentComponentManager is created
		// even when threads race.
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}
}
