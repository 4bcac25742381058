// Stand-in for the Copilot SDK (sign-in, things, analytics): accounts, session and things kept in preferences.
package com.copilot.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * State of the stand-in, in the preferences file "copilot_stand_in" so it survives a restart:
 * "session" is the logged-in user's id; "user.&lt;id&gt;" a user as JSON (id, email, password,
 * first, last, terms; no email for an anonymous user); "thing.&lt;physicalId&gt;" a thing as JSON
 * (physicalId, owner, firmware, model, name, status, lastSeen); "password_min_length" (default 8),
 * "required_version" and "recommended_version" (default "0") the app settings. It is also the
 * auth token provider.
 */
public class Store {

    public final SharedPreferences prefs;

    Store(Context context) {
        prefs = context.getSharedPreferences("copilot_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * True when a user is logged in.
     */
    public boolean canLoginSilently() {
        return me() != null;
    }

    /**
     * The logged-in user, or null.
     */
    public JSONObject me() {
        return get("user." + prefs.getString("session", ""));
    }

    public void setSession(JSONObject user) {
        prefs.edit().putString("session", user.optString("id")).apply();
    }

    public JSONObject get(String key) {
        try {
            String json = prefs.getString(key, null);
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Every stored object whose key starts with prefix.
     */
    public List<JSONObject> all(String prefix) {
        List<JSONObject> objects = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                objects.add(get(key));
            }
        }
        return objects;
    }

    public void put(String key, JSONObject object) {
        prefs.edit().putString(key, object.toString()).apply();
    }

    /**
     * The user with this email, or null.
     */
    public JSONObject userByEmail(String email) {
        for (JSONObject user : all("user.")) {
            if (user.optString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Gives the user (a new one when null) these account fields, saves and returns it. A null
     * email leaves it anonymous.
     */
    public JSONObject saveUser(JSONObject user, String email, String password, String firstName, String lastName) throws JSONException {
        if (user == null) {
            user = new JSONObject().put("id", UUID.randomUUID().toString());
        }
        user.put("email", email).put("password", password).put("first", firstName).put("last", lastName);
        put("user." + user.getString("id"), user);
        return user;
    }
}
