/* Stand-in for the Firebase callable-functions client (see FirebaseFunctions): a call's result. */
package com.google.firebase.functions;

public class HttpsCallableResult {

    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    /** The function's result: a Map, List, String, Boolean, Integer, Long, Double or null. */
    public Object getData() {
        return data;
    }
}
