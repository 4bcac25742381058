// Stand-in for the Copilot SDK (sign-in, things, analytics): the account, user, thing and app services.
package com.copilot.core;

import android.content.Context;

import com.copilot.authentication.AuthAPI;
import com.copilot.authentication.SessionAPI;
import com.copilot.system.AppAPI;
import com.copilot.thing.ThingAPI;
import com.copilot.user.UserAPI;

/**
 * The services, all sharing one Store.
 */
public class ConnectAPI {

    public final AuthAPI Auth;
    public final SessionAPI Session;
    public final UserAPI User;
    public final ThingAPI Thing;
    public final AppAPI App;
    private final Store store;

    ConnectAPI(Context context, Store store) {
        this.store = store;
        Auth = new AuthAPI(store);
        Session = new SessionAPI(store);
        User = new UserAPI(store);
        Thing = new ThingAPI(store);
        App = new AppAPI(context, store);
    }

    /**
     * The session store, which knows whether a user is logged in.
     */
    public Store getAuthTokenProvider() {
        return store;
    }
}
