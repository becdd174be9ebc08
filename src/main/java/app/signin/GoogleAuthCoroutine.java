package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import io.mivalin.android.tordetra.ui.SignInActivityViewModel;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.canvas.CanvasViewHolder;
import app.tasks.ViewModelTaskListener;
import eventloop.f0_2;

@g9.e_2(c = "io.mivalin.android.tordetra.ui.SignInActivityViewModel$googleAuthForFirebase$1", f = "SignInActivityViewModel.kt", l = {}, m = "invokeSuspend")
public final class GoogleAuthCoroutine extends g9.h_2 implements l9.p_2 {
    public final FirebaseAuth firebaseAuth;
    public final s5.c_2 signInClient;
    public final SignInActivityViewModel model;
    public final GoogleSignInAccount account;

    public GoogleAuthCoroutine(FirebaseAuth firebaseAuth2, s5.c_2 c_2, SignInActivityViewModel model2, GoogleSignInAccount googleSignInAccount, e9.d_2<? super GoogleAuthCoroutine> continuation) {
        super(2, (e9.d_2) continuation);
        firebaseAuth = firebaseAuth2;
        signInClient = c_2;
        model = model2;
        account = googleSignInAccount;
    }

    @Override
    public final e9.d_2<c9.j_2> p(Object obj, e9.d_2<?> continuation) {
        return (e9.d_2<c9.j_2>) (e9.d_2) new GoogleAuthCoroutine(firebaseAuth, signInClient, model, account, (e9.d_2) continuation);
    }

    @Override
    public Object i(Object obj, Object obj2) {
        f0_2 scope = (f0_2) obj;
        e9.d_2 continuation = (e9.d_2) obj2;
        GoogleAuthCoroutine coroutine = new GoogleAuthCoroutine(firebaseAuth, signInClient, model, account, continuation);
        c9.j_2 unit = c9.j_2.a;
        coroutine.s(unit);
        return unit;
    }

    @Override
    public final Object s(Object obj) {
        r6.r_2.w(obj);
        e4.i_2<s5.d_2> task = firebaseAuth.b(signInClient);
        CanvasViewHolder successListener = new CanvasViewHolder(model, account);
        e4.r_2 taskImpl = (e4.r_2) task;
        Objects.requireNonNull(taskImpl);
        Executor a = e4.k_2.a;
        taskImpl.d(a, successListener);
        taskImpl.g(a, new ViewModelTaskListener(model));
        return c9.j_2.a;
    }
}
