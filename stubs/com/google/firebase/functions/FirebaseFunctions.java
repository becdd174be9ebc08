/*
 * Stand-in for the Firebase callable-functions client (firebase-functions is not served): only the
 * members the app calls. A call is an HTTP POST of {"data": ...} to
 * api.ServerAddresses.of("https://functions.example") + "/functions/NAME", which the stand-in
 * backend (stubs.backend.BackendServer) answers.
 */
package com.google.firebase.functions;

public class FirebaseFunctions {

    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
