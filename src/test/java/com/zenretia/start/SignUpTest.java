/*
 * Fills the first run's sign-up form with the Steps helpers and checks what a completed or a
 * refused form leaves behind. createAccountWithEmail reads the new user back from Copilot's auth
 * token provider through store(), then checks the stored preferences, the onboarding Intent, and
 * the events Copilot's Report logged. formMessages types invalid values and checks the inline
 * errors and the disabled create button. It also checks that a password failing the policy saves
 * no user.
 */
package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.launch;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static com.zenretia.start.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.copilot.analytics.AbstractAnalyticsEvent;
import com.copilot.core.Copilot;
import com.copilot.core.Store;
import com.google.android.material.textfield.TextInputLayout;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.OnBoardingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Create an account with e-mail on the first run's form, and its analytics events.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The account is created at Copilot with the terms accepted, the user is signed in and onboarding follows. */
    @Test
    public void createAccountWithEmail() throws Exception {
        Activity form = launch();
        // The full name is split at its first space, as the assertions below show: Ann Marie Lee
        // gives first Ann and last Marie Lee.
        fill(form, "Ann Marie Lee", "ann@example.com", "secret123");
        click(form, R.id.checkboxTermsCondition);
        click(form, R.id.createButton);
        Intent onboarding = next();
        assertEquals(OnBoardingActivity.class.getName(), screen(onboarding));
        assertEquals("signup_screen", onboarding.getStringExtra("ONBOARDING_KEY"));
        JSONObject me = store().me();
        assertEquals("ann@example.com", me.getString("email"));
        assertEquals("secret123", me.getString("password"));
        assertEquals("Ann", me.getString("first"));
        assertEquals("Marie Lee", me.getString("last"));
        // Accepting the terms records version 1.0 on the Copilot user.
        assertEquals("1.0", me.getString("terms"));
        assertEquals(me.getString("id"), SharePreference.getdata(app, "USER_UNIQUE_ID"));
        assertTrue(SharePreference.getBoolean(app, "MAIN_ANIMATION_FIRST_TIME"));

        // The events reach Copilot and, through it, the app's analytics provider, under the code's names.
        List<String> names = new ArrayList<>();
        for (AbstractAnalyticsEvent event : Copilot.getInstance().Report.getLoggedEvents()) {
            names.add(event.getEventName());
        }
        // The lists are compared element by element, so the order matters: screen_load first, then
        // the tap, then sign_up and accept_terms.
        assertEquals(List.of("screen_load", "tap_create_account", "sign_up", "accept_terms"), names);
        // Index 1 is the second line logged under Analytics, the tap, with its parameters printed
        // in map form.
        assertEquals("tap_create_account {screen_name=sign_up}", ShadowLog.getLogsForTag("Analytics").get(1).msg);
    }

    /** The form's messages: full name, e-mail and the password policy; a refused form creates nothing. */
    @Test
    public void formMessages() throws Exception {
        Activity form = launch();
        // Each value breaks one rule. The name is emptied next, ann@example lacks a dotted domain,
        // and secret has 6 characters, below the policy's 8.
        fill(form, "A", "ann@example", "secret");
        // The full-name error view appears on a change of text alone, without a submit.
        type(form, R.id.editTextFullname, "");
        assertEquals(View.VISIBLE, form.findViewById(R.id.textViewFullNameError).getVisibility());
        assertEquals(app.getString(R.string.str_valid_email), ((TextInputLayout) form.findViewById(R.id.textInputEmail)).getError());
        // The policy message is formatted with 8, the minimum length.
        String policy = app.getString(R.string.str_password_min_length, 8);
        assertEquals(policy, ((TextView) form.findViewById(R.id.textViewPasswordError)).getText().toString());
        click(form, R.id.checkboxTermsCondition);
        // Ticking the terms does not enable create while fields are invalid.
        assertFalse(form.findViewById(R.id.createButton).isEnabled());

        // Name and e-mail are now valid; only the password is still 6 characters long.
        fill(form, "Ann Lee", "ann@example.com", "secret");
        assertEquals(View.GONE, form.findViewById(R.id.textViewEmailError).getVisibility());
        // The policy is checked again on submit. Its toast arrives asynchronously, hence the wait.
        click(form, R.id.createButton);
        Steps.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(policy, ShadowToast.getTextOfLatestToast());
        // userByEmail gives null for an address with no user, which proves the refused form saved
        // nothing at Copilot.
        assertNull(store().userByEmail("ann@example.com"));
    }

    /**
     * Sets each field's text directly, and the form reacts to every change.
     */
    private static void fill(Activity form, String name, String email, String password) {
        type(form, R.id.editTextFullname, name);
        type(form, R.id.editTextEmail, email);
        type(form, R.id.editTextPassword, password);
    }

    /**
     * The Copilot user store. me() gives the current user and userByEmail looks a user up by
     * address.
     */
    private static Store store() {
        return Copilot.getInstance().Manage.CopilotConnect.getAuthTokenProvider();
    }
}
