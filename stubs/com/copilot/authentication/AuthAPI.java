// Stand-in for the Copilot SDK (sign-in, things, analytics): sign-up and sign-in against the stored accounts.
package com.copilot.authentication;

import com.copilot.authentication.model.enums.LoginError;
import com.copilot.authentication.model.enums.SignupAnonymouslyError;
import com.copilot.authentication.model.enums.SignupError;
import com.copilot.core.Store;
import com.copilot.core.network.Request;

import org.json.JSONObject;

/**
 * Sign-up stores the account and logs it in; sign-in needs a stored email with its password.
 */
public class AuthAPI {

    private final Store store;

    public AuthAPI(Store store) {
        this.store = store;
    }

    public Signup signup() {
        return new Signup();
    }

    public Login login() {
        return new Login();
    }

    public class Signup {

        public Signup withNoGdprConsentRequired() {
            return this;
        }

        /**
         * Creates an anonymous user (no email) and logs it in.
         */
        public Request<Void, SignupAnonymouslyError> anonymously() {
            return new Request<>(() -> {
                store.setSession(store.saveUser(null, null, null, null, null));
                return null;
            });
        }

        /**
         * Fails with UserAlreadyExists when the email is taken.
         */
        public Request<Void, SignupError> withEmailPassword(String email, String password, String firstName, String lastName) {
            return new Request<>(() -> {
                if (store.userByEmail(email) != null) {
                    return SignupError.UserAlreadyExists;
                }
                store.setSession(store.saveUser(null, email, password, firstName, lastName));
                return null;
            });
        }
    }

    public class Login {

        /**
         * Fails with Unauthorized unless the email is stored with this password.
         */
        public Request<Void, LoginError> withEmailPassword(String email, String password) {
            return new Request<>(() -> {
                JSONObject user = store.userByEmail(email);
                if (user == null || !user.optString("password").equals(password)) {
                    return LoginError.Unauthorized;
                }
                store.setSession(user);
                return null;
            });
        }
    }
}
