// Stand-in for the Copilot SDK (sign-in, things, analytics): the session of the logged-in user.
package com.copilot.authentication;

import com.copilot.authentication.model.enums.LogoutError;
import com.copilot.core.Store;
import com.copilot.core.network.Request;

/**
 * Logout ends the stored session.
 */
public class SessionAPI {

    private final Store store;

    public SessionAPI(Store store) {
        this.store = store;
    }

    public Request<Void, LogoutError> logout() {
        return new Request<>(() -> {
            store.prefs.edit().remove("session").apply();
            return null;
        });
    }
}
