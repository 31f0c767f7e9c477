// Stand-in for Google Sign-In (no sign-in service can be had here): the client whose intent starts
// the sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    /**
     * The sign-in's result Intent names the signed-in account under GoogleSignIn.EXTRA_ACCOUNT_NAME.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
