// Stand-in for the Copilot SDK (sign-in, things, analytics): the logged-in user.
package com.copilot.user;

import com.copilot.authentication.model.enums.ApproveTermsOfUseError;
import com.copilot.authentication.model.enums.ElevateAnonymousUserError;
import com.copilot.authentication.model.enums.ResetPasswordError;
import com.copilot.core.Store;
import com.copilot.core.network.Request;
import com.copilot.user.model.User;
import com.copilot.user.model.UserMeModel;
import com.copilot.user.model.enums.FetchMeError;

import org.json.JSONObject;

/**
 * Requests about the logged-in user answer RequiresRelogin when nobody is logged in.
 */
public class UserAPI {

    private final Store store;

    public UserAPI(Store store) {
        this.store = store;
    }

    public Request<UserMeModel, FetchMeError> fetchMe() {
        return new Request<>(() -> {
            JSONObject me = store.me();
            return me == null ? FetchMeError.RequiresRelogin
                    : new UserMeModel(new User(me.getString("id"), me.optString("first", null), me.optString("last", null)));
        });
    }

    public UpdateMe updateMe() {
        return new UpdateMe();
    }

    public ElevateAnonymousUser elevateAnonymousUser() {
        return new ElevateAnonymousUser();
    }

    /**
     * Succeeds for a stored email, else InvalidParameters.
     */
    public Request<Void, ResetPasswordError> resetPassword(String email) {
        // In this stub the only check is whether the email is stored, and no reset message is
        // sent, unlike the Copilot SDK, which asks its cloud service to start the reset.
        return new Request<>(() -> store.userByEmail(email) == null ? ResetPasswordError.InvalidParameters : null);
    }

    public class UpdateMe {

        /**
         * Records the approved terms version on the user.
         */
        public Request<Void, ApproveTermsOfUseError> approveTermsOfUse(String version) {
            return new Request<>(() -> {
                JSONObject me = store.me();
                if (me == null) {
                    return ApproveTermsOfUseError.RequiresRelogin;
                }
                store.put("user." + me.getString("id"), me.put("terms", version));
                return null;
            });
        }
    }

    public class ElevateAnonymousUser {

        /**
         * Gives the anonymous logged-in user this email account.
         */
        public Request<Void, ElevateAnonymousUserError> withEmailPassword(String email, String password, String firstName, String lastName) {
            return new Request<>(() -> {
                JSONObject me = store.me();
                if (me == null) {
                    return ElevateAnonymousUserError.RequiresRelogin;
                }
                if (me.has("email")) {
                    return ElevateAnonymousUserError.CannotElevateANonAnonymousUser;
                }
                if (store.userByEmail(email) != null) {
                    return ElevateAnonymousUserError.UserAlreadyExists;
                }
                store.saveUser(me, email, password, firstName, lastName);
                return null;
            });
        }
    }
}
