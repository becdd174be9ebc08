/*
 * Coroutine body that exchanges a credential for a Firebase sign-in and passes the outcome to the
 * sign-in view model. invokeSuspend starts signInWithCredential and does not wait for it. It
 * attaches a success listener that carries the view model and the Google account, and a failure
 * listener that carries the view model, then returns at once. create and invoke each build a new
 * instance from the same four captured values, so every start runs on its own object.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import io.mivalin.android.tordetra.ui.SignInActivityViewModel;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.tasks.ViewModelTaskListener;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "io.mivalin.android.tordetra.ui.SignInActivityViewModel$googleAuthForFirebase$1", f = "SignInActivityViewModel.kt", l = {}, m = "invokeSuspend")
public final class GoogleAuthCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FirebaseAuth firebaseAuth;
    // The credential handed to signInWithCredential in invokeSuspend.
    public final AuthCredential signInClient;
    public final SignInActivityViewModel model;
    public final GoogleSignInAccount account;

    public GoogleAuthCoroutine(FirebaseAuth firebaseAuth2, AuthCredential c_2, SignInActivityViewModel model2, GoogleSignInAccount googleSignInAccount, Continuation<? super GoogleAuthCoroutine> continuation) {
        // Arity 2 matches Function2, whose two arguments are the coroutine scope and the
        // continuation.
        super(2, (Continuation) continuation);
        firebaseAuth = firebaseAuth2;
        signInClient = c_2;
        model = model2;
        account = googleSignInAccount;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GoogleAuthCoroutine(firebaseAuth, signInClient, model, account, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        GoogleAuthCoroutine coroutine = new GoogleAuthCoroutine(firebaseAuth, signInClient, model, account, continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so invoke can run it on the new instance and return Unit
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value carries a failure it is rethrown here, before any sign-in request
        // is made.
        ResultKt.throwOnFailure(obj);
        Task<AuthResult> task = firebaseAuth.signInWithCredential(signInClient);
        GoogleSignInSuccessListener successListener = new GoogleSignInSuccessListener(model, account);
        Task<AuthResult> taskImpl = task;
        Objects.requireNonNull(taskImpl);
        // Both listeners below use this executor, so they are delivered on the main thread.
        Executor a = TaskExecutors.MAIN_THREAD;
        taskImpl.addOnSuccessListener(a, successListener);
        taskImpl.addOnFailureListener(a, new ViewModelTaskListener(model));
        // The task is still pending here; its result reaches the view model only through the two
        // listeners.
        return Unit.INSTANCE;
    }
}
