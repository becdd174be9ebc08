package postlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.Preconditions;

/**
 * Hilt 컴포넌트를 통해 멤버 주입을 받는 프래그먼트의 기본 클래스.
 */
public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;

    // 지연 불러오기에 사용하는 컴포넌트 관리자
    public volatile FragmentComponentManager componentManager;

    // 컴포넌트 관리자 생성을 동기화하는 데 사용된다.
    public final Object componentLock = new Object();
    // 주입이 여러 번 실행되는 것을 방지한다.
    public boolean injected = false;

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public HiltBaseFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 이미 다른 액티비티에 연결된 적이 있다면 프래그먼트가 유지된 것이므로 허용하지 않는다.
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * 컴포넌트 관리자를 한 번만 생성하고 생성된 컴포넌트를 반환한다.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * 아직 주입되지 않았다면 이 프래그먼트의 멤버를 주입한다.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ComponentInjector injector = (ComponentInjector) generatedComponent();
            injector.inject((PostComponent) this);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Nullable
    @Override
    public Context getContext() {
        if (super.getContext() == null && contextWrapper == null) {
            // 아직 액티비티에 연결되지 않은 경우 null을 반환한다.
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }
}
