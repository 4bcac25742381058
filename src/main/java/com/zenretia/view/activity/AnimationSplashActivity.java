/*
 * Runs the first sign-up screen: after a one-second delay it animates the splash layout into a
 * form, then lets the user register by email, continue as a guest, or sign in through Google or
 * Facebook. Email sign-up checks the form against a password policy fetched from Copilot at start.
 * It then elevates the current anonymous Copilot user or creates a new one, approves the terms,
 * fetches the user and stores login flags before opening onboarding or the main screen. The guest
 * path signs up anonymously with Copilot and falls back to an offline mode keyed by the device's
 * ANDROID_ID when there is no connection. The social paths post the provider's email and name to
 * the app's own sign-up endpoint with Volley and, on success, continue through the same anonymous
 * sign-up. State passes between steps through fields set before each asynchronous call and through
 * SharePreference keys that later screens read.
 */
package com.zenretia.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.copilot.analytics.predifined.AcceptTermsAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.analytics.predifined.SignupAnalyticsEvent;
import com.copilot.analytics.predifined.SuccessfulElevateAnonymousAnalyticsEvent;
import com.copilot.authentication.model.enums.ApproveTermsOfUseError;
import com.copilot.authentication.model.enums.ElevateAnonymousUserError;
import com.copilot.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.copilot.authentication.model.enums.SignupAnonymouslyError;
import com.copilot.authentication.model.enums.SignupError;
import com.copilot.authentication.model.validation.PasswordRule;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.copilot.user.model.User;
import com.copilot.user.model.UserMeModel;
import com.copilot.user.model.enums.FetchMeError;
import com.google.android.material.textfield.TextInputLayout;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.VolleyErrorHandler;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerAndFrameWelcomeScreen;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.manager.ValidationManager;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.model.PhoneAlbum;
import com.zenretia.controller.model.SocialLoginRequest;
import com.zenretia.controller.model.SocialLoginResponse;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.UiUtil;
import com.zenretia.controller.util.ValidationError;
import com.zenretia.customevents.ErrorReportAnalyticsEvent;
import com.zenretia.customevents.SignupCustomAnalyticsEvent;
import com.zenretia.customevents.TapCreateUserEvent;
import com.obrara.socialmedia.common.Album;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.facebookphotopicker.FacebookAgent;
import com.obrara.socialmedia.facebookphotopicker.FacebookPhotoPickerActivity;
import com.obrara.socialmedia.googlephotopicker.model.NewGoogleLoginActivity;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in registerEvent. It is also the Facebook photo
 * callback that continues the Facebook login once album photos arrive, and the listener for the
 * date-of-birth picker.
 */
public class AnimationSplashActivity extends AppCompatActivity implements View.OnClickListener, FacebookAgent.IPhotosCallback, DatePickerDialog.OnDateSetListener {

    private LinearLayout signUpLinearlayout, signUpGoogleLinearlayout, signUpFacebookLinearlayout;
    private Button signInButton, createButton;
    private TextView textViewDoItLater, signInTextView, signUpFacebookTextView, signUpGoogleTextView, signUpTextView, textViewAlreadyhaveAccount, textViewFullNameError;
    private ProgressBar mProgressBar;
    /**
     * Main-thread handler created in initializeView; the Google login callback posts to it to show
     * the progress dialog again. It is separate from the local Handler in onCreate that drives the
     * entry animation.
     */
    private Handler handler;
    private EditText editTextFullname, editTextEmail, editTextPassword;
    private TextInputLayout textInputFullname, textInputEmail, textInputPassword;
    /**
     * Password policy rules from Copilot. The list starts empty and is replaced by the one fetched
     * in authenticatePassword. handleSignUp fetches again while it is empty, and checkPasswordText
     * shows no error until it holds rules.
     */
    private List<PasswordRule> passwordList = new ArrayList<>();
    private TextView textViewPasswordError, textViewEmailError;
    private TextView termsTextView1, termsTextView2, termsTextView;
    private CheckBox checkboxTermsCondition;
    /**
     * Provider tag and display name captured when a Google or Facebook login starts.
     * setSocialLoginResponse reads them back once the server answers. In the shown code
     * socialLogin is set to either GoogleSocialLogin or FBSocialLogin.
     */
    private String socialLogin, userName;
    /**
     * Progress dialog shared by the Google and Facebook flows; each callback dismisses whichever
     * instance the field holds at that moment.
     */
    private Dialog dialog;
    /**
     * Today's date, captured once in initializeView; the date-of-birth picker opens on it and uses
     * it as the latest selectable day.
     */
    private Calendar calendar;
    private TextView textViewDob;
    private int year, month, day;
    private DatePickerDialog datePickerDialog;
    private long lastId;
    /**
     * Request code for the READ_CONTACTS request, matched in onRequestPermissionsResult to resume
     * Google sign-in.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    private boolean isContinueClick;
    private String signUpNetConnect;
    private LinearLayout continueLinearlayout;
    private LinearLayout ll_splash_full_screen_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_animated_splash_screen);
        // Local handler used only for the delayed entry animation.
        Handler handler = new Handler();
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("sign_up"));
        // Views must be bound before registerEvent and checkForEditTextField attach listeners to
        // them, or those calls would dereference null fields.
        initializeView();
        registerEvent();
        enterFullscreen();
        checkForEditTextField();
        setSharePreference();
        // Starts the splash-to-form transition one second from now.
        callAnimatedLayout(handler);
        callDynamicStickerAndFrameEventMessageAPI();
        // Prefetches the password policy. The empty argument means success only stores the rules,
        // with no sign-up attempt and no toast, so a failure at this point stays silent.
        authenticatePassword("");
        detectKeyboardOpenClose();

    }

    /**
     * Re-applies the fullscreen flags on every layout pass of the root view, which includes the
     * keyboard opening or closing. heightDiff is the gap between the window's root view and this
     * layout. Both outcomes of the check call enterFullscreen, so the effect is the same either
     * way.
     */
    private void detectKeyboardOpenClose() {

        final ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.root);

        constraintLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = constraintLayout.getRootView().getHeight() - constraintLayout.getHeight();
                        int keypadHeightInDp = 100;
                        if (heightDiff > keypadHeightInDp) {
                            enterFullscreen();
                        } else {
                            enterFullscreen();
                        }
                    }
                });

    }

    /**
     * Fetches the password policy from Copilot. The argument must not be null. Only the exact
     * value isFromSignUP makes the result continue sign-up: a non-empty list re-enters
     * handleSignUp, while an empty list or a fetch error shows a toast and restores the button
     * state. Any other value just stores the rules.
     */
    private void authenticatePassword(final String isFromSignUP) {

        Copilot.getInstance()
                .Manage
                .CopilotConnect
                .App.fetchPasswordPolicyConfiguration()
                .build()
                .execute(new RequestListener<List<PasswordRule>, FetchPasswordRulesPolicyError>() {
                    @Override
                    public void success(final List<PasswordRule> response) {

                        // The list is swapped and handleSignUp touches views, so both run on the
                        // UI thread rather than the listener's thread.
                        AnimationSplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                passwordList = response;
                                // Only the sign-up retry acts on the result; the startup prefetch
                                // stops after storing it.
                                if (isFromSignUP.equals("isFromSignUP")) {
                                    if (!AppUtil.isCollectionEmpty(passwordList)) {
                                        handleSignUp();
                                    } else {
                                        someThingWrongToast("GeneralError", getString(R.string.str_server_error));
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void error(FetchPasswordRulesPolicyError error) {

                        // A connectivity failure gets the no-internet message and every other
                        // error gets the generic server message; someThingWrongToast moves itself
                        // to the UI thread.
                        if (isFromSignUP.equals("isFromSignUP")) {
                            someThingWrongToast(error.name(), getString(error == FetchPasswordRulesPolicyError.ConnectivityError
                                    ? R.string.please_connect_to_internet : R.string.str_server_error));
                        }
                        switch (error) {
                            case ConnectivityError:
                                AnimationSplashActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });

                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Email sign-up entry point, reached from the create button after it has been disabled, or
     * from authenticatePassword once rules arrive. It checks the network, then the rules, then the
     * form; an empty rule list triggers a fetch that calls back here. Valid input either elevates
     * the current anonymous Copilot user (when USER_ELEVATE is set) or creates a fresh account.
     * Both success paths go on to callApproveTermsOfUseApi. Failures go through
     * someThingWrongToast, which hides the progress bar and recomputes the button state.
     */
    private void handleSignUp() {

        // Asks again for the welcome sticker and frame message on each attempt; it does nothing
        // when offline.
        callDynamicStickerAndFrameEventMessageAPI();
        if (DeviceManager.isNetworkAvailable()) {
            if (!AppUtil.isCollectionEmpty(passwordList)) {
                // The name is validated untrimmed, while email and password are trimmed, matching
                // what is sent to Copilot below.
                ValidationError validationError = ValidationManager.validateRegistrationCredentials(editTextFullname.getText().toString(),
                        editTextEmail.getText().toString().trim(), editTextPassword.getText().toString().trim(), passwordList);
                if (validationError != null) {
                    Toast.makeText(this, validationError.getValidationMessage(), Toast.LENGTH_SHORT).show();
                    enableDisableSignUpButton();
                } else {
                    Copilot.getInstance().Report.logEvent(new TapCreateUserEvent());

                    // Splits the full name at the first run of whitespace. For "Ada King Byron",
                    // names is [Ada, King, Byron], so firstName becomes Ada and lastName is the
                    // trimmed rest after those three characters, "King Byron". The text is trimmed
                    // first, so containing a space means the split yields at least two parts. A
                    // name with no space keeps the whole text as firstName and an empty lastName.
                    String firstName = editTextFullname.getText().toString().trim();
                    String lastName = "";
                    if (firstName.contains(" ")) {
                        String[] names = firstName.split("\\s+");
                        if (names[0] != null)
                            firstName = names[0];
                        else
                            firstName = "";
                        if (names[1] != null)
                            lastName = editTextFullname.getText().toString().trim().substring(firstName.length()).trim();
                    }

                    // The bar stays visible until a failure toast or handleScreenAfterSignUp hides
                    // it.
                    mProgressBar.setVisibility(View.VISIBLE);
                    // USER_ELEVATE marks an existing anonymous session; elevating it upgrades that
                    // user instead of creating a second account.
                    if (SharePreference.getBoolean(getBaseContext(), "USER_ELEVATE")) {
                        Copilot.getInstance()
                                .Manage
                                .CopilotConnect
                                .User
                                .elevateAnonymousUser()
                                .withEmailPassword(editTextEmail.getText().toString().trim(),
                                        editTextPassword.getText().toString().trim(), firstName, lastName)
                                .build()
                                .execute(new RequestListener<Void, ElevateAnonymousUserError>() {
                                    @Override
                                    public void success(Void response) {
                                        AnimationSplashActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clears USER_ELEVATE so a later attempt does a
                                                // normal sign-up. It also records
                                                // IS_SUCCESSFULLY_ELEVATED, which
                                                // handleScreenAfterSignUp reads to send an elevated
                                                // user straight to MainActivity instead of
                                                // onboarding.
                                                SharePreference.putBoolean(AnimationSplashActivity.this.getBaseContext(), "USER_ELEVATE", false);
                                                Copilot.getInstance().Report.logEvent(new SuccessfulElevateAnonymousAnalyticsEvent());
                                                SharePreference.putBoolean(AnimationSplashActivity.this.getBaseContext(), "IS_SUCCESSFULLY_ELEVATED", true);
                                                SharePreference.putBoolean(AnimationSplashActivity.this.getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
                                                callApproveTermsOfUseApi(mProgressBar);
                                            }
                                        });
                                    }

                                    @Override
                                    public void error(final ElevateAnonymousUserError error) {

                                        // Each listed error maps to its own message, and
                                        // someThingWrongToast logs the error name as an analytics
                                        // event before showing it.
                                        switch (error) {
                                            case CannotElevateANonAnonymousUser:
                                                someThingWrongToast(error.name(), getString(R.string.str_cannotElevate));
                                                break;
                                            case InvalidEmail:
                                                someThingWrongToast(error.name(), getString(R.string.ivalid_email));
                                                break;
                                            case PasswordPolicyViolation:
                                                someThingWrongToast(error.name(), getString(R.string.str_password_error));
                                                break;
                                            case UserAlreadyExists:
                                                someThingWrongToast(error.name(), getString(R.string.str_user_alreadyexist));
                                                break;
                                            case InvalidParameters:
                                                someThingWrongToast(error.name(), getString(R.string.str_invalid_parameters));
                                                break;
                                            case RequiresRelogin:
                                                someThingWrongToast(error.name(), getString(R.string.str_server_error));
                                                break;
                                            case ConnectivityError:
                                                someThingWrongToast(error.name(), getString(R.string.please_connect_to_internet));
                                                break;
                                            case GeneralError:
                                                someThingWrongToast(error.name(), getString(R.string.str_server_error));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        Copilot.getInstance()
                                .Manage
                                .CopilotConnect
                                .Auth
                                .signup()
                                .withNoGdprConsentRequired()
                                .withEmailPassword(editTextEmail.getText().toString().trim(),
                                        editTextPassword.getText().toString().trim(), firstName, lastName)
                                .build()
                                .execute(new RequestListener<Void, SignupError>() {
                                    @Override
                                    public void success(final Void response) {

                                        AnimationSplashActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A fresh account is not an elevated one, so
                                                // onboarding follows. The analytics event carries
                                                // the date of birth only when the user picked one.
                                                SharePreference.putBoolean(getBaseContext(), "IS_SUCCESSFULLY_ELEVATED", false);
                                                if (!AppUtil.isStringEmpty(textViewDob.getText().toString())) {
                                                    Copilot.getInstance().Report.logEvent(new SignupCustomAnalyticsEvent(textViewDob.getText().toString()));
                                                } else {
                                                    Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                                                }
                                                SharePreference.putBoolean(AnimationSplashActivity.this.getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);

                                                callApproveTermsOfUseApi(mProgressBar);
                                            }
                                        });
                                    }

                                    @Override
                                    public void error(SignupError error) {

                                        switch (error) {
                                            case InvalidApplicationId:
                                                someThingWrongToast(error.name(), getString(R.string.str_invalid_application_id));
                                                break;
                                            case InvalidEmail:
                                                someThingWrongToast(error.name(), getString(R.string.ivalid_email));
                                                break;
                                            case InvalidParameters:
                                                someThingWrongToast(error.name(), getString(R.string.str_invalid_parameters));
                                                break;
                                            case UserAlreadyExists:
                                                someThingWrongToast(error.name(), getString(R.string.str_user_alreadyexist));
                                                break;
                                            case PasswordPolicyViolation:
                                                someThingWrongToast(error.name(), getString(R.string.str_password_error));
                                                break;
                                            case ConnectivityError:
                                                someThingWrongToast(error.name(), getString(R.string.please_connect_to_internet));
                                                break;
                                            case GeneralError:
                                                someThingWrongToast(error.name(), getString(R.string.str_server_error));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                }
            } else {
                // Rules have not arrived yet, so they are fetched and the success callback
                // re-enters this method.
                authenticatePassword("isFromSignUP");
            }
        } else {
            // When offline, shows the popup and recomputes the button state, because onClick
            // disabled the button before calling here.
            AppUtil.showErrorMsgPopUP(AnimationSplashActivity.this, R.drawable.no_network, getString(R.string.new_no_network),
                    getString(R.string.new_no_internet_desc_signup), Global.errorCode);
            enableDisableSignUpButton();
        }

    }

    /**
     * Sends the welcome sticker and frame dialog request only when a network connection is
     * available; otherwise nothing happens.
     */
    private void callDynamicStickerAndFrameEventMessageAPI() {

        if (DeviceManager.isNetworkAvailable()) {
            StickerAndFrameWelcomeScreen stickerFrameWelcomeScreen = new StickerAndFrameWelcomeScreen(AnimationSplashActivity.this);
            stickerFrameWelcomeScreen.callWelcomeScreenDialogApi();
        }
    }

    /**
     * Failure path for email sign-up, callable from listener threads because it posts to the UI
     * thread. It hides the progress bar, logs the error name, recomputes the create button state
     * and shows the message.
     */
    public void someThingWrongToast(final String error, final String errorMessage) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(error));
                enableDisableSignUpButton();
                Toast.makeText(AnimationSplashActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the ar_update_note flag each time this screen is created.
     */
    private void setSharePreference() {
        SharePreference.putBoolean(getApplicationContext(), "ar_update_note", true);
    }

    private void registerEvent() {
        textViewDoItLater.setOnClickListener(this);
        signInTextView.setOnClickListener(this);
        signUpFacebookLinearlayout.setOnClickListener(this);
        signUpGoogleLinearlayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
        textViewDob.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        termsTextView2.setOnClickListener(this);
        // Checking or unchecking the terms box recomputes the create button at once, since the box
        // is one of its conditions.
        checkboxTermsCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                enableDisableSignUpButton();
            }
        });
    }

    /**
     * Enables the create button only when full name, email and password are non-empty and the
     * terms box is checked; date of birth is optional. Email and password are trimmed first, so a
     * password of three spaces counts as empty, while the name is checked as typed. It runs after
     * every text change, on checkbox changes and after each failed attempt.
     */
    private void enableDisableSignUpButton() {

        if (!AppUtil.isStringEmpty(editTextFullname.getText().toString()) &&
                !AppUtil.isStringEmpty(editTextEmail.getText().toString().trim()) &&
                !AppUtil.isStringEmpty(editTextPassword.getText().toString().trim())
                && checkboxTermsCondition.isChecked()) {
            createButton.setEnabled(true);
            createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_enable));
        } else {
            createButton.setEnabled(false);
            createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
        }
    }

    private void initializeView() {
        signUpLinearlayout = findViewById(R.id.signUpLinearlayout);
        signUpGoogleLinearlayout = findViewById(R.id.signUpGoogleLinearlayout);
        signUpFacebookLinearlayout = findViewById(R.id.signUpFacebookLinearlayout);
        textViewDoItLater = findViewById(R.id.textViewDoItLater);
        signInTextView = findViewById(R.id.signInTextView);
        signUpFacebookTextView = findViewById(R.id.signUpFacebookTextView);
        signUpGoogleTextView = findViewById(R.id.signUpGoogleTextView);
        signUpTextView = findViewById(R.id.signUpTextView);
        textViewAlreadyhaveAccount = findViewById(R.id.textViewAlreadyhaveAccount);
        mProgressBar = findViewById(R.id.progress_bar);
        handler = new Handler();

        textViewPasswordError = findViewById(R.id.textViewPasswordError);
        textViewFullNameError = findViewById(R.id.textViewFullNameError);
        textViewEmailError = findViewById(R.id.textViewEmailError);

        textInputEmail = findViewById(R.id.textInputEmail);
        textInputFullname = findViewById(R.id.textInputFullname);
        textInputPassword = findViewById(R.id.textInputPassword);

        editTextFullname = findViewById(R.id.editTextFullname);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        textViewDob = findViewById(R.id.textViewDob);

        termsTextView1 = findViewById(R.id.infoTextViewSignUp1);
        termsTextView2 = findViewById(R.id.infoTextViewSignUp3);
        termsTextView = findViewById(R.id.infoTextViewSignUp1);

        checkboxTermsCondition = findViewById(R.id.checkboxTermsCondition);
        createButton = findViewById(R.id.createButton);

        // Captured once; the date picker opens on this day and caps its range at it.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The focus listeners need the edit texts bound above.
        handleFocusChange();
    }

    /**
     * Validates a field when it loses focus, so its error appears after the user leaves it rather
     * than while entering it. Every focus change also re-applies fullscreen.
     */
    private void handleFocusChange() {
        editTextFullname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                    checkFullNameText();
                }
                enterFullscreen();
            }
        });
        editTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                    checkPasswordText();
                }
                enterFullscreen();
            }
        });
        editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                } else {
                    checkEmailText();
                }
                enterFullscreen();
            }
        });
    }

    private void setTypeface() {

        Typeface tfOne = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface tfTwo = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Text-Medium.otf");

        signUpFacebookTextView.setTypeface(tfTwo);
        signUpGoogleTextView.setTypeface(tfTwo);
        signUpTextView.setTypeface(tfTwo);
        textViewDoItLater.setTypeface(tf);
        textViewAlreadyhaveAccount.setTypeface(tf);
        signInTextView.setTypeface(tfOne);

        Typeface signUPTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface ubuntuFontTwo = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface graphikRegular = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        Typeface darkerGrotestqueSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        createButton.setTypeface(graphikRegular);

        editTextFullname.setTypeface(ubuntuFontTwo);
        editTextEmail.setTypeface(ubuntuFontTwo);
        editTextPassword.setTypeface(ubuntuFontTwo);
        textViewDob.setTypeface(ubuntuFontTwo);

    }

    /**
     * After a one-second delay, animates the root view from the splash constraints to those of the
     * sign-up option layout; ConstraintSet matches views by id, so both layouts must use the
     * root's view ids. beginDelayedTransition has to run before applyTo so the change is captured
     * and animated over 7000 ms. With tension 0, the AnticipateOvershootInterpolator has no
     * pull-back or overshoot and reduces to a cubic ease-in-out.
     */
    private void callAnimatedLayout(Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintSet set1 = new ConstraintSet();
                set1.clone(AnimationSplashActivity.this, R.layout.new_animated_splash_screen);

                ConstraintSet set2 = new ConstraintSet();
                set2.clone(AnimationSplashActivity.this, R.layout.new_animated_signup_option_layout);

                ConstraintLayout root = findViewById(R.id.root);
                ChangeBounds changeBounds = new ChangeBounds();
                AnticipateOvershootInterpolator interpolator = new
                        AnticipateOvershootInterpolator(0f);
                changeBounds.setInterpolator(interpolator);
                changeBounds.setDuration(7000);
                TransitionManager.beginDelayedTransition(root, changeBounds);
                set2.applyTo(root);
            }
        }, 1000);

    }


    /**
     * Hides the system bars again whenever the screen returns, for example from the login or legal
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        enterFullscreen();
    }

    /**
     * Immersive sticky mode hides the status and navigation bars and lays content out behind them.
     * The bars come back on a swipe, and other windows such as the keyboard can clear the flags,
     * so many listeners in this class call this again. The decor background is also set, so any
     * area the bars leave shows the camera background colour.
     */
    private void enterFullscreen() {
        final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        final View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(getResources().getColor(R.color.camera_background));
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Routes clicks from the views registered in registerEvent.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.signUpLinearlayout:
                handlSignUpClick();
                break;
            case R.id.signUpFacebookLinearlayout:
                showFacebookLoginAlert();
                break;
            case R.id.signUpGoogleLinearlayout:
                // Google sign-in needs a network and READ_CONTACTS. If the permission is not yet
                // granted, it is requested and sign-in resumes from onRequestPermissionsResult.
                if (DeviceManager.isNetworkAvailable()) {
                    if (checkAndRequestPermissions()) {
                        handlSignGoogleClick();
                    }
                } else {
                    AppUtil.showSplashErrorMsgPopUP(this, R.drawable.no_network, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_login), Global.errorCode);
                }
                break;
            case R.id.signInTextView:
                handleSignInClick();
                break;
            case R.id.textViewDob:
                handleDateofBirth();
                break;
            case R.id.createButton:
                // Disabled before the asynchronous sign-up so repeated taps cannot start a second
                // request. Failure paths re-enable it through enableDisableSignUpButton.
                createButton.setEnabled(false);
                createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
                handleSignUp();
                break;
            case R.id.textViewDoItLater:
                // Marks the user as skipping sign-up, then starts the anonymous guest sign-up in
                // handlePhotoEditScreen.
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", true);
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);

                handlePhotoEditScreen();
                break;
            case R.id.infoTextViewSignUp3:
                handleTermsAndService();
                break;

        }
    }

    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it returns false and
     * either shows the explanation dialog (when IS_CONTACT_SETTING_DIALOG_SHOWN is false) or
     * requests the permission directly. The grant result arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        boolean isShow = SharePreference.getBoolean(AnimationSplashActivity.this, "IS_CONTACT_SETTING_DIALOG_SHOWN");

        int contactPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);

        if (contactPermission != PackageManager.PERMISSION_GRANTED) {
            if (!isShow) {
                showPermissionAlertDialog();
            } else {
                // Runtime permission requests exist only from API 23; earlier versions grant
                // permissions at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_ID_MULTIPLE_PERMISSIONS);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Shows one of two explanation texts, chosen by IS_CONTACT_MSG_NEED_CHANGE. OK requests the
     * permission on API 23 and up, while Cancel only closes the dialog, so Google sign-in does not
     * start.
     */
    private void showPermissionAlertDialog() {
        String message;
        boolean isOkClick = SharePreference.getBoolean(AnimationSplashActivity.this, "IS_CONTACT_MSG_NEED_CHANGE");

        if (!isOkClick) {
            message = getString(R.string.account_permissionOne);
        } else {
            message = (getString(R.string.account_permissionTwo));
        }
        showDialogOK(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                    REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        });

    }

    private void handleContinue() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_no_internet));
        builder.setMessage(getString(R.string.str_to_continue_msg));
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharePreference.putBoolean(getBaseContext(), AppConstant.IS_CONTINUE_CLICK, true);
                        Intent intent = new Intent(AnimationSplashActivity.this.getBaseContext(), MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                        finish();
                    }
                });
        builder.show();

    }

    /**
     * Opens the login screen on top without finishing this one, so back returns here.
     */
    private void handleSignInClick() {
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }

    private void handlSignUpClick() {
        Intent intent = new Intent(getBaseContext(), SignUpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }

    /**
     * Opens the Facebook picker with request code 66; the albums come back in onActivityResult.
     */
    private void showFacebookLoginAlert() {
        if (DeviceManager.isNetworkAvailable()) {
            Intent i = new Intent(getBaseContext(), FacebookPhotoPickerActivity.class);
            startActivityForResult(i, 66);
        } else
            AppUtil.showSplashErrorMsgPopUP(this, R.drawable.no_network, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_login), Global.errorCode);

    }

    /**
     * Shows a progress dialog and starts Google login. The album callbacks and the error callback
     * only dismiss the dialog. onLoginSuccess builds a social sign-up request from the Google
     * email and name and sends it through socialLogin.
     */
    private void handlSignGoogleClick() {
        if (DeviceManager.isNetworkAvailable()) {
            dialog = UiUtil.showProgressDialog(this);
            NewGoogleLoginActivity.startGoogleActivity("googleSignIN", this, new NewGoogleLoginActivity.GoogleAlbumFetchingListener() {
                @Override
                public void onAlbumFetchSuccessFromServer(String title, ArrayList<Photo> albumEntryList) {
                    UiUtil.dismissDialog(dialog);
                }

                @Override
                public void onAlbumFetchSuccessFromLocal(String title, ArrayList<Photo> photosList) {
                    UiUtil.dismissDialog(dialog);
                }

                @Override
                public void onLoginSuccess(String token, String emailId, String personName) {
                    // The dialog is dismissed and a new one is posted to the main-thread handler,
                    // so it is shown on the UI thread; socialLogin's listeners later dismiss
                    // whichever instance the field then holds.
                    UiUtil.dismissDialog(dialog);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog = UiUtil.showProgressDialog(AnimationSplashActivity.this);
                        }
                    });
                    SocialLoginRequest socialLoginRequest = new SocialLoginRequest();
                    // Kept in fields because setSocialLoginResponse reads them after the
                    // asynchronous request returns.
                    userName = personName;
                    socialLogin = "GoogleSocialLogin";
                    socialLoginRequest.setEmail(emailId);
                    socialLoginRequest.setName(personName);
                    // Social sign-ups send an empty password with login_with set to social.
                    socialLoginRequest.setPassword("");
                    socialLoginRequest.setLogin_with("social");
                    socialLoginRequest.setPlatform("android");
                    String version = AppUtil.getAppVersion(getBaseContext());
                    socialLoginRequest.setApp_version_number(version);
                    socialLogin(socialLoginRequest);
                }

                @Override
                public void onAlbumFetchError(Exception e) {
                    e.printStackTrace();
                    UiUtil.dismissDialog(dialog);
                }
            });
        } else
            AppUtil.showSplashErrorMsgPopUP(this, R.drawable.ic_hold_on, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_login), Global.errorCode);
    }

    /**
     * Posts the request as JSON to the app's sign-up URL using a one-off Volley queue. If
     * serialisation throws, the error is logged and jsonObject stays null, and it is passed to the
     * request as is. Both listeners dismiss the progress dialog and stop the queue, so its threads
     * end after this single request.
     */
    private void socialLogin(SocialLoginRequest socialLoginRequest) {
        JSONObject jsonObject = null;
        try {
            jsonObject = ParseManager.prepareJsonRequest(socialLoginRequest);
        } catch (Exception e) {
            Log.e("Login Request", "error");
        }
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.BASE_URL_2 + AppUrl.SIGN_UP_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A parse failure shows the generic server error; a null response skips
                        // parsing and only closes the dialog.
                        if (response != null) {
                            try {
                                SocialLoginResponse socialLoginResponse = (SocialLoginResponse) ParseManager.prepareWebServiceResponseObject(SocialLoginResponse.class, response.toString());
                                setSocialLoginResponse(socialLoginResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(AnimationSplashActivity.this, getString(R.string.str_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                        UiUtil.dismissDialog(dialog);
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler();
                String errorMsg = volleyErrorHandler.getErrorMessage(error);
                // VolleyErrorHandler turns the error into text; the empty-string prefix makes a
                // null message print as the word null instead of throwing.
                Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_SHORT).show();
                UiUtil.dismissDialog(dialog);
                requestQueue.stop();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Only response_code 200 counts as success. It stores the server's insert id as USER_UNIQUE_ID
     * along with the display name and provider, marks the user logged in, and continues to the
     * anonymous Copilot sign-up in handlePhotoEditScreen. Any other code toasts the server's
     * message, and a null response does nothing.
     */
    private void setSocialLoginResponse(SocialLoginResponse socialLoginResponse) {
        if (null != socialLoginResponse) {
            if (socialLoginResponse.getResponse_code() == 200) {
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", false);
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
                SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", socialLoginResponse.getData().getInsert_id());
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);
                SharePreference.putdata(getApplicationContext(), "LOGIN_USER_NAME", userName);
                SharePreference.putdata(getApplicationContext(), "SOCIAL_LOGIN_STATUS", socialLogin);
                // SOCIAL_SETTINGS_LOGIN_STATUS becomes FBSocialLogin for Facebook and
                // GoogleSocialLogin for any other value of socialLogin.
                if (socialLogin.equals("FBSocialLogin")) {
                    SharePreference.putdata(getApplicationContext(), "SOCIAL_SETTINGS_LOGIN_STATUS", "FBSocialLogin");
                } else {
                    SharePreference.putdata(getApplicationContext(), "SOCIAL_SETTINGS_LOGIN_STATUS", "GoogleSocialLogin");
                }
                handlePhotoEditScreen();
            } else {
                Toast.makeText(this, "" + socialLoginResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates an anonymous Copilot user, both for guests and after a social login. On success it
     * clears USER_ELEVATE and the offline flag, then fetches the user and opens the next screen. A
     * connectivity error, like having no network to begin with, switches to offline mode; other
     * listed errors show a toast and keep this screen.
     */
    private void handlePhotoEditScreen() {
        if (DeviceManager.isNetworkAvailable()) {
            mProgressBar.setVisibility(View.VISIBLE);
            Copilot.getInstance()
                    .Manage
                    .CopilotConnect
                    .Auth
                    .signup()
                    .withNoGdprConsentRequired()
                    .anonymously()
                    .build()
                    .execute(new RequestListener<Void, SignupAnonymouslyError>() {
                        @Override
                        public void success(Void response) {

                            // Preference writes and view changes are posted to the UI thread
                            // because this runs inside the Copilot listener.
                            AnimationSplashActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SharePreference.putBoolean(getBaseContext(), "USER_ELEVATE", false);
                                    SharePreference.putBoolean(AnimationSplashActivity.this.getBaseContext(), "IS_GUEST_USER_OFFLINE", false);
                                    SharePreference.putBoolean(AnimationSplashActivity.this.getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
                                    Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                                    handleFetchCopilotUser();
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void error(SignupAnonymouslyError error) {

                            switch (error) {
                                case InvalidApplicationId:
                                    somethingWentWrongMessage(error.name(), getString(R.string.str_invalid_application_id));
                                    break;
                                case InvalidParameters:
                                    somethingWentWrongMessage(error.name(), getString(R.string.str_invalid_parameters));
                                    break;
                                case ConnectivityError:

                                    AnimationSplashActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handleOfflineMode();
                                            mProgressBar.setVisibility(View.GONE);
                                        }
                                    });
                                    break;
                                case GeneralError:
                                    somethingWentWrongMessage(error.name(), getString(R.string.str_server_error));
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        } else {
            handleOfflineMode();

        }
    }

    /**
     * Offline guest: flags the session as offline, uses the device's ANDROID_ID as the user id and
     * moves to the next screen without a Copilot account.
     */
    private void handleOfflineMode() {
        SharePreference.putBoolean(getBaseContext(), "IS_GUEST_USER_OFFLINE", true);
        SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
        setUserUniqueId();
        handleAnonymousUser();
    }

    /**
     * Stores Settings.Secure.ANDROID_ID as USER_UNIQUE_ID. If reading or storing throws, the
     * exception is swallowed and the caller still moves on.
     */
    private void setUserUniqueId() {

        try {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", androidId);
            Log.d("androidId", androidId + "");
        } catch (Exception exception) {
        }
    }

    /**
     * Fetches the Copilot user after anonymous sign-up. Both outcomes do the same thing, storing
     * ANDROID_ID as the unique id and moving on, so a fetch failure does not stop the guest.
     */
    private void handleFetchCopilotUser() {

        Copilot.getInstance()
                .Manage
                .CopilotConnect
                .User
                .fetchMe()
                .build()
                .execute(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel response) {
                        if (null != response) {
                            response.getUser();
                        }
                        setUserUniqueId();
                        handleAnonymousUser();

                    }

                    @Override
                    public void error(FetchMeError error) {
                        setUserUniqueId();
                        handleAnonymousUser();
                    }
                });
    }

    /**
     * Guest-flow counterpart of someThingWrongToast: it hides the progress bar, logs and toasts,
     * but does not touch the create button.
     */
    private void somethingWentWrongMessage(final String name, final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(name));
                Toast.makeText(AnimationSplashActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets MAIN_ANIMATION_FIRST_TIME. It then opens the terms screen with ONBOARDING_KEY
     * animation_screen until KEY_PREF_FIRST_TIME_ONBOARDING is set, and MainActivity after that.
     * finishAffinity closes this activity and those below it in the task with the same affinity,
     * so back does not return to sign-up.
     */
    private void handleAnonymousUser() {
        SharePreference.putBoolean(getBaseContext(), "MAIN_ANIMATION_FIRST_TIME", true);
        if (!SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME_ONBOARDING")) {
            Intent intent = new Intent(getBaseContext(), TermsAndConditionActivity.class);
            intent.putExtra("ONBOARDING_KEY", "animation_screen");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
            finishAffinity();
        } else {
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
            finishAffinity();
        }
    }

    /**
     * Builds an OK/Cancel dialog in which both buttons share one listener that tells them apart by
     * its which argument. The button colours are set in the show listener because getButton only
     * returns the buttons once the dialog has been shown.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
            }
        });
        alertDialog.show();

    }

    @Override
    public void facOnCancel() {
    }

    /**
     * Handles only a successful result for request code 66, the Facebook picker; the albums arrive
     * as a serialized list under FACEBOOK_ALBUMS.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 66 == requestCode) {

            final ArrayList<Album> facebookAlbums = (ArrayList<Album>) data.getSerializableExtra("FACEBOOK_ALBUMS");
            handleFacebookLoginSuccess(facebookAlbums, false);
        }
    }

    /**
     * Resumes Google sign-in when the contacts permission has just been granted; a denial or an
     * empty result array does nothing. Only the first entry is checked, because a single
     * permission is requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handlSignGoogleClick();
                }
            }
        }
    }

    private void handleFacebookLoginSuccess(final ArrayList<Album> facebookAlbums, final boolean hasFailed) {
        dialog = UiUtil.showProgressDialog(this);
        final ArrayList<PhoneAlbum> phoneAlbumList = new ArrayList<>();
        if (facebookAlbums != null && facebookAlbums.size() > 0) {
            for (Album album : facebookAlbums) {
                PhoneAlbum phoneAlbum = new PhoneAlbum();
                phoneAlbum.setId(album.getAlbumId());
                phoneAlbum.setName(album.getAlbumName());
                phoneAlbum.setCount(album.getCount());
                phoneAlbum.setCoverUri("file://" + album.getCoverUri());

                phoneAlbumList.add(phoneAlbum);
            }
        }

        setFbData(facebookAlbums, phoneAlbumList, null);
    }

    /**
     * Requests photos for the first album through the picker's static FacebookAgent; the answer
     * arrives in facOnPhotosSuccess or facOnError. Album ids must be numeric strings, since
     * Long.parseLong throws on anything else. When the agent is null, no request is made and the
     * loop ends by dismissing the dialog.
     */
    private void setFbData(ArrayList<Album> facebookAlbums, ArrayList<PhoneAlbum> phoneAlbumList,
                           Object albumListFragment) {
        if (phoneAlbumList.size() > 0) {
            for (int i = 0; i < phoneAlbumList.size(); i++) {

                long albumId = Long.parseLong(phoneAlbumList.get(i).getId());

                if (FacebookPhotoPickerActivity.mFacebookAgent != null) {

                    FacebookPhotoPickerActivity.mFacebookAgent.getPhotos(this, albumId, true);
                    // Returns after the first album, so each login makes one photo request.
                    return;

                }
            }
        }
        UiUtil.dismissDialog(dialog);
    }


    /**
     * Photo loading failed, so the login stops and only the progress dialog is closed.
     */
    @Override
    public void facOnError(Exception exception) {
        UiUtil.dismissDialog(dialog);
    }

    /**
     * The photos and album id are not used here; what counts is the Facebook email and name that
     * the picker helper keeps. A non-empty email is posted to the app's sign-up endpoint as an
     * FBSocialLogin; without one, the dialog is simply closed.
     */
    @Override
    public void facOnPhotosSuccess(ArrayList<Photo> photos, boolean fetchFromServer, long albumId) {
        if (!AppUtil.isStringEmpty(InstagramPhotoPicker.getFBEmail(getBaseContext()))) {

            SocialLoginRequest socialLoginRequest = new SocialLoginRequest();
            userName = InstagramPhotoPicker.getFbUserName(getBaseContext());
            socialLogin = "FBSocialLogin";
            socialLoginRequest.setEmail(InstagramPhotoPicker.getFBEmail(getBaseContext()));
            socialLoginRequest.setName(userName);
            socialLoginRequest.setPassword("");
            socialLoginRequest.setLogin_with("social");
            socialLoginRequest.setPlatform("android");
            String version = AppUtil.getAppVersion(getBaseContext());
            socialLoginRequest.setApp_version_number(version);
            socialLogin(socialLoginRequest);
        } else {
            UiUtil.dismissDialog(dialog);
        }

    }

    /**
     * Records approval of terms version 1.0 with Copilot. Success, failure and no network all
     * continue to handleCopilotSignup, so a failed approval does not block sign-up; only success
     * logs the analytics event.
     */
    private void callApproveTermsOfUseApi(final ProgressBar progressbar) {

        if (DeviceManager.isNetworkAvailable()) {
            Copilot.getInstance()
                    .Manage
                    .CopilotConnect
                    .User
                    .updateMe()
                    .approveTermsOfUse("1.0")
                    .build()
                    .execute(new RequestListener<Void, ApproveTermsOfUseError>() {
                        @Override
                        public void success(Void response) {

                            Copilot.getInstance().Report.logEvent(new AcceptTermsAnalyticsEvent("1.0"));
                            handleCopilotSignup(progressbar);

                        }

                        @Override
                        public void error(ApproveTermsOfUseError error) {
                            handleCopilotSignup(progressbar);
                        }
                    });
        } else {
            handleCopilotSignup(progressbar);
        }
    }

    /**
     * Continues only while the terms box is still checked; any exception from the following steps
     * is printed and dropped.
     */
    private void handleCopilotSignup(ProgressBar progressbar) {
        try {
            if (checkboxTermsCondition.isChecked()) {
                setSignUpResponse(progressbar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the Copilot user that was just created or elevated. For a non-null user, it stores
     * the user's id as USER_UNIQUE_ID and sets the login flags, the typed name and IS_LOGIN before
     * handleScreenAfterSignUp navigates. A fetch error goes to someThingWrongToast.
     */
    private void setSignUpResponse(final ProgressBar progressbar) {
        Copilot.getInstance()
                .Manage
                .CopilotConnect
                .User
                .fetchMe()
                .build()
                .execute(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel response) {
                        if (null != response) {
                            User user = response.getUser();
                            if (null != user) {
                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", false);
                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
                                SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", user.getID());
                                SharePreference.putBoolean(getBaseContext(), "MAIN_ANIMATION_FIRST_TIME", true);
                                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);
                                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME", false);
                                SharePreference.putdata(getApplicationContext(), "LOGIN_USER_NAME", editTextFullname.getText().toString());
                                SharePreference.putdata(getApplicationContext(), AppConstant.IS_LOGIN, "xyz");
                                handleScreenAfterSignUp(progressbar);
                            }
                        }
                    }

                    @Override
                    public void error(FetchMeError error) {
                        someThingWrongToast(error.name(), getString(R.string.str_server_error));
                    }
                });
    }

    /**
     * Runs on the UI thread because it is called from a Copilot listener. When KEY_PREF_FIRST_TIME
     * is set, which setSignUpResponse writes just before calling, a new user goes to onboarding
     * with ONBOARDING_KEY signup_screen and an elevated user goes to MainActivity, each clearing
     * the task. Otherwise MainActivity opens on top of this screen.
     */
    private void handleScreenAfterSignUp(final ProgressBar progressBar) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME")) {
                    progressBar.setVisibility(View.GONE);
                    if (!SharePreference.getBoolean(getBaseContext(), "IS_SUCCESSFULLY_ELEVATED")) {
                        Intent intent = new Intent(getBaseContext(), OnBoardingActivity.class);
                        intent.putExtra("ONBOARDING_KEY", "signup_screen");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                        finishAffinity();

                    } else {
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                        finishAffinity();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                }
            }
        });

    }

    private void handleTermsAndService() {
        startActivity(new Intent(getBaseContext(), LegalActivity.class));
    }

    /**
     * Opens the date picker on today's date with today as the latest selectable day, so a future
     * birth date cannot be picked.
     */
    private void handleDateofBirth() {
        datePickerDialog = DatePickerDialog.newInstance(AnimationSplashActivity.this, year, month, day);
        datePickerDialog.setMaxDate(calendar);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.color_calendar_background));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * monthOfYear is zero-based. The date is first built with a short month name to match
     * yyyy-MMM-d, then normalised to yyyy-MM-dd for validation and shown as dd-MMM-yyyy. In an
     * English locale, 7 May 1990 goes from 1990-May-7 to 1990-05-07 to 07-May-1990. An empty error
     * from validateDate means the date is valid; otherwise the message is toasted and the previous
     * text stays.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        String firstDate = year + "-" + AppUtil.getMonthShortName(monthOfYear) + "-" + dayOfMonth;

        firstDate = AppUtil.dateFormat(firstDate, "yyyy-MMM-d", "yyyy-MM-dd");

        String error = AppUtil.validateDate(AnimationSplashActivity.this, firstDate);
        if (AppUtil.isStringEmpty(error)) {
            String newDate = AppUtil.dateFormat(firstDate, "yyyy-MM-dd", "dd-MMM-yyyy");
            textViewDob.setText(newDate);

        } else {
            Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every keystroke re-applies fullscreen. After each change the button state is recomputed and
     * the field's own check runs again, so errors update while the user types. The date-of-birth
     * view only recomputes the button, since it has no check of its own.
     */
    private void checkForEditTextField() {

        editTextFullname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enterFullscreen();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterFullscreen();

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkFullNameText();
                enterFullscreen();


            }

        });
        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enterFullscreen();


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterFullscreen();


            }

            @Override
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkPasswordText();
                enterFullscreen();

            }

        });

        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enterFullscreen();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterFullscreen();

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkEmailText();
                enterFullscreen();

            }

        });

        textViewDob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enterFullscreen();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterFullscreen();

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                enterFullscreen();

            }

        });
    }

    /**
     * Shows both the separate error text and the input layout's error when the email fails
     * AppUtil.isValidEmail, and clears both otherwise.
     */
    private void checkEmailText() {
        if (!AppUtil.isValidEmail(editTextEmail.getText().toString())) {
            textViewEmailError.setVisibility(View.VISIBLE);
            textInputEmail.setError(getString(R.string.str_valid_email));
        } else {
            textViewEmailError.setVisibility(View.GONE);
            textInputEmail.setError(null);
        }
    }

    /**
     * The full name error appears only when AppUtil.isStringEmpty reports the untrimmed text as
     * empty.
     */
    private void checkFullNameText() {
        if (AppUtil.isStringEmpty(editTextFullname.getText().toString())) {
            textViewFullNameError.setVisibility(View.VISIBLE);
            textInputFullname.setError(getString(R.string.str_fullName_error));
        } else {
            textViewFullNameError.setVisibility(View.GONE);
            textInputFullname.setError(null);
        }
    }

    /**
     * Skipped until the password policy has loaded, so no password error shows before then. A
     * failing password gets ValidationManager's rule message in both the error text and the input
     * layout.
     */
    private void checkPasswordText() {

        if (passwordList != null && passwordList.size() > 0) {
            if (!ValidationManager.checkValidPassword(passwordList, editTextPassword.getText().toString())) {
                textViewPasswordError.setVisibility(View.VISIBLE);
                textViewPasswordError.setText(ValidationManager.checkValidPasswordMsg(passwordList, editTextPassword.getText().toString()));
                textInputPassword.setError(ValidationManager.checkValidPasswordMsg(passwordList, editTextPassword.getText().toString()));
            } else {
                textViewPasswordError.setVisibility(View.GONE);
                textInputPassword.setError(null);
            }
        }
    }

}
