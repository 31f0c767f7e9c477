// Stand-in for Google Sign-In (no sign-in service can be had here): the client whose intent starts
// the sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Asks for the options' scopes; the result Intent names the signed-in account under
     * GoogleSignIn.EXTRA_ACCOUNT_NAME.
     */
    public Intent getSignInIntent() {
        ArrayList<String> scopeUris = new ArrayList<>();
        for (Scope scope : options.scopes)
            scopeUris.add(scope.getScopeUri());
        return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_SCOPES, scopeUris);
    }
}
