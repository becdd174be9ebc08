/* Part of the plain stand-in for Firebase Auth (not served here): a sign-in credential. */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
