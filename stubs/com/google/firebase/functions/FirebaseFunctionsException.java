/* Stand-in for the Firebase callable-functions client (see FirebaseFunctions): a failed call. */
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {

    /** The callable statuses the stand-in backend answers with, and INTERNAL for a failed connection. */
    public enum Code { INVALID_ARGUMENT, FAILED_PRECONDITION, NOT_FOUND, INTERNAL, UNKNOWN }

    private final Code code;

    FirebaseFunctionsException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
