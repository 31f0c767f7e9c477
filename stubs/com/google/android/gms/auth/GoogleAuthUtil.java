// Stand-in for Google Play services' GoogleAuthUtil (no sign-in service can be had here): hands
// GoogleAccountCredential a bearer token named after the signed-in account.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null)
            throw new GoogleAuthException("No account is signed in");
        return "standin-" + accountName;
    }

    public static void clearToken(Context context, String token) {
        // Tokens are not cached here, so there is nothing to clear.
    }
}
