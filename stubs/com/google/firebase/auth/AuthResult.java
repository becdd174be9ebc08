/* Part of the plain stand-in for Firebase Auth (not served here): the result of a sign-in. */
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
