// Stand-in for Google Sign-In (no sign-in service can be had here): the options that BaseActivity
// builds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, new ArrayList<>());

    final boolean isEmailRequested;
    final List<Scope> scopes;

    private GoogleSignInOptions(boolean isEmailRequested, List<Scope> scopes) {
        this.isEmailRequested = isEmailRequested;
        this.scopes = scopes;
    }

    public static final class Builder {
        private boolean isEmailRequested;
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            isEmailRequested = options.isEmailRequested;
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestEmail() {
            isEmailRequested = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... moreScopes) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(moreScopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(isEmailRequested, scopes);
        }
    }
}
