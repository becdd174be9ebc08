package app.ui.templatelist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.o_2;

import checks.StateChecks;

import components.ComponentProvider;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.android.internal.managers.f_2;

public abstract class HiltFragment extends o_2 implements ComponentProvider {
  public ContextWrapper contextWrapper;

  /** contextWrapper가 없으면 super.w()의 context를 감싸서 초기화 */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      Context base = super.w();
      contextWrapper = new ViewComponentManager$FragmentContextWrapper(base, this);
    }
  }

  @Override
  public void Y(Activity activity) {
    // 현재 context를 contextWrapper로 감싸고 inject() 함수 호출
    // CAUTION: Hilt fragments should not be retained.
    S = true;
    ContextWrapper contextWrapper = this.contextWrapper;
    StateChecks.checkState(
        contextWrapper == null
            || f_2.b(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public void Z(Context context) {

    // 현재 context를 contextWrapper로 감싸고 inject() 함수 호출
    super.Z(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater i0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.i0(savedInstanceState);
    return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }

  @Override
  public Context w() {
    if (super.w() == null && contextWrapper == null) {
      return null;
    }

    //contextWrapper가 null이면 초기화
    initContextWrapper();
    return contextWrapper;
  }

  // componentManager를 1번만 생성하기 위해 사용
  public volatile f_2 componentManager;
  public final Object componentLock = new Object();

  @Override
  public final Object component() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new f_2(this);
        }
      }
    }
    return componentManager.u();
  }

  // 주입은 한 번만 수행
  public boolean injected = false;

  public void inject() {
    if (!injected) {
      injected = true;
      ((FragmentInjector) component()).inject((TemplateListFragment) this);
    }
  }
}
