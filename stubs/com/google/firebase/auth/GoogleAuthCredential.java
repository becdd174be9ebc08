/* Part of the plain stand-in for Firebase Auth (not served here): the credential of a Google id token. */
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    final String idToken;

    GoogleAuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
