/*
 * Base fragment that wires Hilt injection. On attach it wraps the host context in a Hilt context
 * wrapper, then injects once through a fragment component that is built on first use. getContext
 * and the layout inflater both hand out wrapped contexts, so views and lookups resolve against
 * this fragment's component. The component manager is created at most once under a lock, and the
 * injected flag stops a later attach from injecting a second time.
 */
package app.ui.templatelist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {
  public ContextWrapper contextWrapper;

  /** contextWrapper가 없으면 super.getContext()의 context를 감싸서 초기화 */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      Context base = super.getContext();
      contextWrapper = FragmentComponentManager.createContextWrapper(base, this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    // 현재 context를 contextWrapper로 감싸고 inject() 함수 호출
    // CAUTION: Hilt fragments should not be retained.
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A second attach passes only while the existing wrapper still resolves to this same activity;
    // a different activity fails the check.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Context context) {

    // 현재 context를 contextWrapper로 감싸고 inject() 함수 호출
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // Before attach neither context exists, so null is returned instead of wrapping a null base
    // context.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }

    //contextWrapper가 null이면 초기화
    initContextWrapper();
    return contextWrapper;
  }

  // componentManager를 1번만 생성하기 위해 사용
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile read skips the lock once the manager is set, and the
    // second check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  // 주입은 한 번만 수행
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      injected = true;
      ((FragmentInjector) generatedComponent()).inject((TemplateListFragment) this);
    }
  }
}
