package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.launch;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;
import com.obrara.socialmedia.facebookphotopicker.FacebookPhotoPickerActivity;
import com.obrara.socialmedia.googlephotopicker.model.NewGoogleLoginActivity;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.TermsAndConditionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Facebook and Google sign-in from the first run's tiles, up to their SDKs, and the app's social login at its server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Test
    public void facebookAndGoogle() throws Exception {
        Activity signUp = launch();
        click(signUp, R.id.signUpFacebookLinearlayout);
        Intent pick = next();
        assertEquals(FacebookPhotoPickerActivity.class.getName(), screen(pick));
        assertEquals(66, shadowOf(signUp).getNextStartedActivityForResult().requestCode);
        // No Facebook token yet: the picker logs in through Facebook's SDK (its login screen, started by the picker).
        Activity picker = AppHost.start(pick);
        Intent login = next();
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, login);
        shadowOf(facebook.get()).setCallingActivity(picker.getComponentName());
        facebook.setup();
        // The SDK's first choice, the Facebook app's sign-in, answers with the user's token.
        shadowOf(facebook.get()).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token")
                .putExtra("expires_in", "3600").putExtra("signed_request", "s.eyJ1c2VyX2lkIjoiNyJ9"));
        shadowOf(picker).receiveResult(login, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        assertEquals("fb-token", InstagramPhotoPicker.getFbAccessToken(picker));

        // Contacts already allowed; Google's sign-in screen answers with the account.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(signUp, R.id.signUpGoogleLinearlayout);
        Activity google = AppHost.start(next());
        assertEquals(NewGoogleLoginActivity.class, google.getClass());
        Intent signIn = next();
        assertTrue(signIn.getAction().startsWith("com.google.android.gms.auth."));
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("cy@example.com", "com.google"))));
        Intent terms = next();
        assertEquals(TermsAndConditionActivity.class.getName(), screen(terms));
        assertEquals("animation_screen", terms.getStringExtra("ONBOARDING_KEY"));
        JSONObject request = StandInServers.accounts.get("cy@example.com");
        assertEquals("social", request.getString("login_with"));
        assertEquals("android", request.getString("platform"));
        assertEquals("1.0", request.getString("app_version_number"));
    }

    /** Signed in to Google in the app before (the SDK keeps the account): Google's tile logs in without its screen. */
    @Test
    public void googleWithTheAccountKept() throws Exception {
        // The SDK's store of the signed-in account, as its sign-in screen leaves it.
        zbn kept = zbn.zbc(RuntimeEnvironment.getApplication());
        kept.zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.fromAccount(new Account("dee@example.com", "com.google")));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            click(launch(), R.id.signUpGoogleLinearlayout);
            assertEquals(NewGoogleLoginActivity.class, AppHost.start(next()).getClass());
            assertEquals(TermsAndConditionActivity.class.getName(), screen(next()));
            assertEquals("social", StandInServers.accounts.get("dee@example.com").getString("login_with"));
        } finally {
            kept.zbd();
        }
    }
}
