// Stand-in for Google Play services' auth library (no sign-in service can be had here): the
// exception that GoogleAccountCredential catches.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
