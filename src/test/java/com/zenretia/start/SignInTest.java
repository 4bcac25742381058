package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.launch;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static com.zenretia.start.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.LoginActivity;
import com.zenretia.view.activity.OnBoardingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in, from the first run's "sign in" link, and reset the password from there.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The id Copilot gave the account in account(). signIn() expects the app to store this same id
     * as USER_UNIQUE_ID.
     */
    private String id;

    @Before
    public void account() throws Exception {
        // The saved user comes back as JSON. Its id field is kept so the stored value can be
        // compared after sign-in.
        id = Copilot.getInstance().Manage.CopilotConnect.getAuthTokenProvider()
                .saveUser(null, "bob@example.com", "secret123", "Bob", "Ray").getString("id");
    }

    /** The Copilot account signs in and onboarding follows. */
    @Test
    public void signIn() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.editTextEmail, "bob@example.com");
        type(login, R.id.editTextPassword, "secret123");
        click(login, R.id.loginButton);
        // Only one screen is expected after a successful sign-in. next() waits for it within the
        // Steps.until limit.
        Intent onboarding = next();
        assertEquals(OnBoardingActivity.class.getName(), screen(onboarding));
        // The extra names the screen that opened onboarding: login_screen here, against
        // signup_screen in the sign-up flow.
        assertEquals("login_screen", onboarding.getStringExtra("ONBOARDING_KEY"));
        assertEquals(id, SharePreference.getdata(app, "USER_UNIQUE_ID"));
        // The stored name joins first and last name with one space, so Bob and Ray give Bob Ray.
        assertEquals("Bob Ray", SharePreference.getdata(app, "LOGIN_USER_NAME"));
    }

    /** A malformed e-mail; a wrong password (the server's message); an account of the old login service (legacy fallback). */
    @Test
    public void wrongPasswordAndLegacyLogin() throws Exception {
        Activity login = loginScreen();
        // A domain with no dot counts as malformed. The toast is read right after the click with
        // no wait, so the check happens on the main thread at once.
        type(login, R.id.editTextEmail, "bob@example");
        type(login, R.id.editTextPassword, "secret123");
        click(login, R.id.loginButton);
        assertEquals(app.getString(R.string.str_valid_email), ShadowToast.getTextOfLatestToast());

        type(login, R.id.editTextEmail, "bob@example.com");
        type(login, R.id.editTextPassword, "wrong123");
        click(login, R.id.loginButton);
        // The server's answer arrives on another thread, so the test polls until the alert
        // fragment is attached under the tag dialog.
        Steps.until(() -> login.getFragmentManager().findFragmentByTag("dialog") != null);
        Fragment alert = login.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("Wrong e-mail or password", ((TextView) alert.getView().findViewById(R.id.textViewTitle)).getText().toString());
        alert.getView().findViewById(R.id.textViewOk).performClick();

        // The account is put only into StandInServers.accounts, with no Copilot user behind it, so
        // the Copilot sign-in fails and the legacy path answers.
        StandInServers.accounts.put("old@example.com", new JSONObject().put("email", "old@example.com").put("password", "old123"));
        type(login, R.id.editTextEmail, "old@example.com");
        type(login, R.id.editTextPassword, "old123");
        click(login, R.id.loginButton);
        // Polls until the latest dialog has a textViewErrorDesc view, which identifies the
        // terms-update popup rather than an earlier dialog.
        Steps.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewErrorDesc) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.str_update_TC_msg), ((TextView) popup.findViewById(R.id.textViewErrorDesc)).getText().toString());
        popup.findViewById(R.id.buttonErrorOk).performClick();
        // OK on that popup leaves the e-mail field empty.
        assertEquals("", ((TextView) login.findViewById(R.id.editTextEmail)).getText().toString());
    }

    /** An unknown e-mail is refused; a known one gets the confirmation, and Done leads back to sign-in. */
    @Test
    public void resetPassword() throws Exception {
        click(loginScreen(), R.id.textViewForgetPassword);
        Activity forget = Steps.go();
        type(forget, R.id.editTextEmail, "nobody@example.com");
        click(forget, R.id.forgetPasswordButton);
        // The refusal comes back asynchronously. No toast has been shown earlier in this test, so
        // any toast that appears is the refusal.
        Steps.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.str_invalid_parameters), ShadowToast.getTextOfLatestToast());

        type(forget, R.id.editTextEmail, "bob@example.com");
        click(forget, R.id.forgetPasswordButton);
        // The done button becoming visible marks the confirmation state, and the instruction text
        // is checked only after that.
        Steps.until(() -> forget.findViewById(R.id.doneButton).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.str_checkPwdinstruction), ((TextView) forget.findViewById(R.id.enterEmailTextView)).getText().toString());
        click(forget, R.id.doneButton);
        // Done both starts the login screen again and finishes the reset screen.
        assertEquals(LoginActivity.class.getName(), screen(next()));
        assertTrue(forget.isFinishing());
    }

    /**
     * Shared by all three tests: launch() opens the first run's screen, its sign-in link starts
     * the login screen, and go() waits for that Intent and starts it.
     */
    private static Activity loginScreen() throws Exception {
        click(launch(), R.id.signInTextView);
        return Steps.go();
    }
}
