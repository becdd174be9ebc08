/* Part of the plain stand-in for Firebase Auth (not served here): the signed-in user. */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    final String photo;

    FirebaseUser(String uid, String email, String displayName, String photo) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photo = photo;
    }

    /** Reads the claims (sub, email, name, picture) of a Google id token (a JWT). */
    static FirebaseUser fromIdToken(String idToken) {
        try {
            String payload = idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
            return new FirebaseUser(claims.getString("sub"), claims.optString("email", null),
                    claims.optString("name", null), claims.optString("picture", null));
        } catch (JSONException | java.io.UnsupportedEncodingException | ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photo == null ? null : Uri.parse(photo);
    }
}
