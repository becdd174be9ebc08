/*
 * A plain stand-in for Firebase Auth (firebase-auth is not served here). It signs in the account
 * that a Google credential names (uid, e-mail, name and photo read from the Google id token),
 * keeps the current user in the app's SharedPreferences, signs out and notifies its listeners.
 * Only the members the app calls.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final SharedPreferences prefs;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid != null) {
            currentUser = new FirebaseUser(uid, prefs.getString("email", null),
                    prefs.getString("name", null), prefs.getString("photo", null));
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        try {
            user = FirebaseUser.fromIdToken(((GoogleAuthCredential) credential).idToken);
        } catch (RuntimeException e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed.", e));
        }
        setUser(user);
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        setUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void setUser(FirebaseUser user) {
        currentUser = user;
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (user != null) {
            editor.putString("uid", user.getUid()).putString("email", user.getEmail())
                    .putString("name", user.getDisplayName()).putString("photo", user.photo);
        }
        editor.apply();
        for (AuthStateListener listener : listeners) {
            post(listener);
        }
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }
}
