/*
 * Runs the sign-up screen, where a visitor can create an email and password account, continue as a
 * guest, or sign in through Google or Facebook. The email path checks the fields against password
 * rules fetched from the Copilot SDK and cached in passwordList, then either signs up or elevates
 * an anonymous session, depending on the USER_ELEVATE preference. After either succeeds it
 * approves the terms, fetches the user, writes session flags through SharePreference and routes to
 * onboarding or the main screen. The guest path signs up anonymously, or falls back to an offline
 * guest keyed by ANDROID_ID. The social paths post a request to the app's own backend with Volley.
 */
package com.zenretia.view.activity;

import android.Manifest;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
 * Acts as its own click listener, Facebook photo callback and date-picker listener, so each of
 * those registrations passes this.
 */
public class SignUpOptionsActivity extends ParentBaseActivity implements View.OnClickListener, FacebookAgent.IPhotosCallback, DatePickerDialog.OnDateSetListener {
    /**
     * Progress dialog shared by the Google and Facebook login flows; it is reassigned whenever a
     * new one is shown, and the callbacks dismiss whatever instance it holds at that moment.
     */
    private Dialog dialog;
    private TextView textViewDoItLater;
    private CheckBox checkboxTermsCondition;
    private LinearLayout continueLinearlayout;
    private LinearLayout signUpLinearlayout;
    private LinearLayout signUpFacebookLinearlayout;
    private LinearLayout signUpGoogleLinearlayout;
    private boolean isContinueClick;
    private TextView termsTextView;
    private String signUpNetConnect;
    private TextView textViewAlreadyhaveAccount;
    private TextView signInTextView;
    /**
     * Request code passed to requestPermissions when asking for READ_CONTACTS.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 121;
    private ProgressBar mProgressBar;
    private LinearLayout ll_splash_full_screen_view;
    private TextInputLayout textInputFullname, textInputEmail, textInputPassword;
    private EditText editTextFullname, editTextEmail, editTextPassword;
    private Button createButton, signInButton;
    /**
     * Password policy rules from the server. The list starts empty and is replaced by the fetch in
     * authenticatePassword. While it is empty, checkPasswordText skips validation and handleSignUp
     * fetches the rules again before it validates anything.
     */
    private List<PasswordRule> passwordList = new ArrayList<>();
    /**
     * year, month and day hold today's date, captured in initializeView and used as the date
     * picker's starting selection; month is zero-based as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    private TextView textViewDob;
    /**
     * Display name from the last social login, saved under LOGIN_USER_NAME once the backend
     * accepts the login.
     */
    private String userName;
    /**
     * Also passed to the date picker as its maximum, so a date after today cannot be picked.
     */
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * Either GoogleSocialLogin or FBSocialLogin; it is set before the backend request and read
     * back in setSocialLoginResponse to record which provider was used.
     */
    private String socialLogin;
    private long lastId;
    private TextView textViewPasswordError, textViewFullNameError, textViewEmailError;
    /**
     * Created in initializeView on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler;
    private TextView termsTextView1, termsTextView2;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Window flags are set before the layout; the views are bound before the typeface, listener
     * and watcher setup, because those steps dereference them. The rules are then prefetched so
     * that typing can be checked against them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws if it is called
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_signup_option_layout);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("sign_up"));
        getBundle();
        initializeView();

        setTypeface();
        addAnimation();
        addClickListener();
        checkForEditTextField();
        // The empty flag means the rules are only prefetched: success caches them, and neither
        // outcome starts a sign-up or shows a toast.
        authenticatePassword("");
    }

    /**
     * Fetches the password rules and stores them in passwordList. When the flag equals
     * isFromSignUP, the fetch continues a sign-up that found no cached rules. An empty result
     * re-enables the button and shows a server error, while a non-empty result calls handleSignUp
     * again. Because the list is now non-empty, that second call goes straight to validation and
     * cannot loop back here.
     */
    private void authenticatePassword(String isFromSignUP) {
        Copilot.getInstance().Manage.CopilotConnect.App.fetchPasswordPolicyConfiguration().build().execute(new RequestListener<List<PasswordRule>, FetchPasswordRulesPolicyError>() {
            @Override
            public void success(final List<PasswordRule> response) {
                // The assignment and the button changes run on the UI thread, so passwordList is
                // written on the same thread that reads it in the watchers and in handleSignUp.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        passwordList = response;
                        if (isFromSignUP.equals("isFromSignUP")) {
                            if (AppUtil.isCollectionEmpty(response)) {
                                enableDisableSignUpButton();
                                Toast.makeText(SignUpOptionsActivity.this, getString(R.string.str_server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                handleSignUp();
                            }
                        }
                    }
                });
            }

            @Override
            public void error(FetchPasswordRulesPolicyError error) {
                if (isFromSignUP.equals("isFromSignUP")) {
                    // someThingWrongToast posts its own work to the UI thread, so it can be called
                    // from this callback; it also re-enables the create button that onClick
                    // disabled.
                    someThingWrongToast(error.name(), getString(error == FetchPasswordRulesPolicyError.ConnectivityError ? R.string.please_connect_to_internet : R.string.str_server_error));
                }
                switch (error) {
                    case ConnectivityError:

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        break;
                    default:

                }
            }
        });
    }


    /*
    Shows the dynamic sticker and frame welcome message when the device is online.
    */
    private void callDynamicStickerAndFrameEventMessageAPI() {
        // Invoked at the start of both handleAnonymous and handleSignUp, before either flow makes
        // its own network check.
        if (DeviceManager.isNetworkAvailable()) {
            new StickerAndFrameWelcomeScreen(this).callWelcomeScreenDialogApi();
        }
    }


    /**
     * Reads the internet-state extra from the launching intent; it is null when the extra was not
     * supplied.
     */
    private void getBundle() {
        signUpNetConnect = getIntent().getStringExtra(AppConstant.SIGNUP_CHECK_INTERNET);
    }


    /**
     * Binds every view field. The calendar snapshot taken here fixes the picker's default date and
     * its maximum for the life of the activity.
     */
    private void initializeView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ll_splash_full_screen_view = (LinearLayout) findViewById(R.id.ll_splash_full_screen_view);
        textViewDoItLater = (TextView) findViewById(R.id.textViewDoItLater);
        textViewAlreadyhaveAccount = (TextView) findViewById(R.id.textViewAlreadyhaveAccount);
        signInTextView = (TextView) findViewById(R.id.signInTextView);
        // A Handler with no arguments attaches to the current thread's looper, which is the main
        // looper here because onCreate runs on the UI thread.
        handler = new Handler();
        textViewPasswordError = (TextView) findViewById(R.id.textViewPasswordError);
        textViewFullNameError = (TextView) findViewById(R.id.textViewFullNameError);
        textViewEmailError = (TextView) findViewById(R.id.textViewEmailError);
        textInputEmail = (TextInputLayout) findViewById(R.id.textInputEmail);
        textInputFullname = (TextInputLayout) findViewById(R.id.textInputFullname);
        textInputPassword = (TextInputLayout) findViewById(R.id.textInputPassword);
        editTextFullname = (EditText) findViewById(R.id.editTextFullname);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        textViewDob = (TextView) findViewById(R.id.textViewDob);
        termsTextView1 = (TextView) findViewById(R.id.infoTextViewSignUp1);
        termsTextView2 = (TextView) findViewById(R.id.infoTextViewSignUp3);
        termsTextView = (TextView) findViewById(R.id.infoTextViewSignUp1);
        checkboxTermsCondition = (CheckBox) findViewById(R.id.checkboxTermsCondition);
        createButton = (Button) findViewById(R.id.createButton);
        // For example, on 14 March this stores year as the current year, month as 2 and day as 14.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Must run after the three edit texts are bound, because it attaches listeners to them.
        handleFocusChange();
    }

    /**
     * Shows or clears each field's error when that field loses focus. It does not touch the create
     * button, which the text watchers manage.
     */
    private void handleFocusChange() {
        editTextFullname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkFullNameText();
                }
            }
        });

        editTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPasswordText();
                }
            }
        });

        editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkEmailText();
                }
            }
        });

    }

    /**
     * Loads fonts from assets on each call and applies the regular Roboto face to the two
     * secondary labels.
     */
    private void setTypeface() {
        Typeface druidBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface druidLightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface druidDoneFont = Typeface.createFromAsset(getAssets(), "fonts/SF-Pro-Text-Medium.otf");
        textViewDoItLater.setTypeface(druidLightFont);
        textViewAlreadyhaveAccount.setTypeface(druidLightFont);
    }

    /**
     * Routes taps to onClick. Toggling the terms checkbox re-evaluates the create button, because
     * acceptance is one of its four enabling conditions.
     */
    private void addClickListener() {
        signInTextView.setOnClickListener(this);
        textViewDoItLater.setOnClickListener(this);
        createButton.setOnClickListener(this);
        textViewDob.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        termsTextView2.setOnClickListener(this);
        checkboxTermsCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                enableDisableSignUpButton();
            }
        });
    }


    private void registerEvent() {
        if (!signUpNetConnect.equals(AppConstant.INTERNET_CONNECTED)) {
            signUpLinearlayout.setVisibility(View.GONE);
        } else {
            signUpLinearlayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Dispatches on the tapped view's id; ids with no case fall through to the empty default.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {

            case R.id.textViewDoItLater:
                handleAnonymous();
                break;

            case R.id.signInTextView:
                handleSignInClick();
                break;

            case R.id.signUpLinearlayout:
                handlSignUpClick();
                break;

            case R.id.createButton:
                // The button is disabled before the sign-up starts, so further taps cannot start a
                // second request while one is in flight. The failure paths restore it through
                // enableDisableSignUpButton.
                createButton.setEnabled(false);
                createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
                handleSignUp();
                break;

            case R.id.textViewDob:
                handleDateofBirth();
                break;

            case R.id.infoTextViewSignUp3:
                handleTermsAndService();
                break;

            default:

        }
    }

    /**
     * Opens LegalActivity without finishing this screen, so Back returns to the filled-in form.
     */
    private void handleTermsAndService() {
        Intent intent = new Intent(getBaseContext(), LegalActivity.class);
        startActivity(intent);
    }

    /**
     * Guest path. When online, it creates an anonymous Copilot account and then fetches the user.
     * When offline, or when the SDK reports ConnectivityError, it switches to offline guest mode,
     * so both routes end in handleDoItLater. Other SDK errors stop on a toast.
     */
    private void handleAnonymous() {

        callDynamicStickerAndFrameEventMessageAPI();

        if (DeviceManager.isNetworkAvailable()) {

            // The progress bar is hidden on success, on ConnectivityError and, for the other
            // listed errors, by showCopilotErrorMsg.
            mProgressBar.setVisibility(View.VISIBLE);
            Copilot.getInstance().Manage.CopilotConnect.Auth.signup()
                    .withNoGdprConsentRequired()
                    .anonymously()
                    .build()
                    .execute(new RequestListener<Void, SignupAnonymouslyError>() {
                        @Override
                        public void success(Void response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressBar.setVisibility(View.GONE);
                                    // A server-side anonymous account now exists, so the
                                    // offline-guest flag is cleared here; handleOfflineMode sets
                                    // the same flag to true instead.
                                    SharePreference.putBoolean(getBaseContext(), "USER_ELEVATE", false);
                                    SharePreference.putBoolean(getBaseContext(), "IS_GUEST_USER_OFFLINE", false);
                                    SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
                                    Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                                    handleFetchCopilotUser();
                                }
                            });
                        }

                        @Override
                        public void error(SignupAnonymouslyError error) {
                            switch (error) {
                                case InvalidApplicationId:
                                    showCopilotErrorMsg(error.name(), getString(R.string.str_invalid_application_id));
                                    break;
                                case GeneralError:
                                    showCopilotErrorMsg(error.name(), getString(R.string.str_server_error));
                                    break;
                                case InvalidParameters:
                                    showCopilotErrorMsg(error.name(), getString(R.string.str_invalid_parameters));
                                    break;
                                // An SDK-level connectivity failure is treated like the up-front
                                // no-network case and falls back to offline guest mode.
                                case ConnectivityError:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mProgressBar.setVisibility(View.GONE);
                                            handleOfflineMode();
                                        }
                                    });

                                    break;
                                default:
                            }
                        }
                    });
        }else{
            handleOfflineMode();
        }
    }

    /**
     * Marks the session as an offline guest, stores the device id as the user id and then takes
     * the same guest route as the online path.
     */
    private void handleOfflineMode() {
        SharePreference.putBoolean(getBaseContext(),"IS_GUEST_USER_OFFLINE",true);
        SharePreference.putBoolean(getBaseContext(),"IS_LOGIN_SESSION_EXPIRED",false);
        setUserUniqueId();
        handleDoItLater();
    }

    /**
     * Stores Settings.Secure.ANDROID_ID under USER_UNIQUE_ID. If reading or storing throws, the
     * exception is ignored and the caller still continues to handleDoItLater.
     */
    private void setUserUniqueId() {
        try {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", android_id);
        } catch (Exception e) {

        }
    }

    /**
     * Success and error both lead to the same two calls, so a failed fetch does not keep the guest
     * out. In both cases USER_UNIQUE_ID is taken from ANDROID_ID rather than from the fetched
     * user.
     */
    private void handleFetchCopilotUser() {
        Copilot.getInstance().Manage.CopilotConnect.User.fetchMe()
                .build()
                .execute(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        if (userMeModel != null) {
                            User user = userMeModel.getUser();
                        }

                        setUserUniqueId();
                        handleDoItLater();
                    }

                    @Override
                    public void error(FetchMeError error) {
                        setUserUniqueId();
                        handleDoItLater();
                    }
                });
    }


    /**
     * KEY_PREF_I_LL_DO_IT_LATER set to true marks the session as a guest, while the login-status
     * and first-time flags are set just as for a real account. The call then hands over to the
     * shared routing in handlePhotoEditScreen.
     */
    private void handleDoItLater() {

        SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", true);
        SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
        SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
        SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);

        handlePhotoEditScreen();
    }


    /**
     * Posts to the UI thread, hides the progress bar, logs the error name and shows the message.
     * Unlike someThingWrongToast, it leaves the create button alone, since the guest path never
     * disabled it.
     */
    private void showCopilotErrorMsg(String name, String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(name));
                Toast.makeText(SignUpOptionsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it shows an explanation
     * dialog if IS_CONTACT_SETTING_DIALOG_SHOWN is false, or requests the permission directly on
     * API 23 and above, and it returns false either way. Below API 23 no runtime request is made,
     * because permissions are granted at install.
     */
    private boolean checkAndRequestPermissions() {

        boolean checkPermission = SharePreference.getBoolean(SignUpOptionsActivity.this, "IS_CONTACT_SETTING_DIALOG_SHOWN");


        int contactPermission = ContextCompat.checkSelfPermission(SignUpOptionsActivity.this, Manifest.permission.READ_CONTACTS);

        if (contactPermission != PackageManager.PERMISSION_GRANTED) {

            if (!checkPermission) {
                showPermissionAlertDialog();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_ID_MULTIPLE_PERMISSIONS);
                }
            }

            return false;
        }
        return true;
    }

    /**
     * The IS_CONTACT_MSG_NEED_CHANGE flag chooses between two permission messages. Both dialog
     * buttons share one listener, and only BUTTON_POSITIVE triggers the request, so Cancel just
     * closes the dialog.
     */
    private void showPermissionAlertDialog() {

        boolean permissionMessage = SharePreference.getBoolean(SignUpOptionsActivity.this, "IS_CONTACT_MSG_NEED_CHANGE");

        String message = !permissionMessage ? getString(R.string.account_permissionOne) : getString(R.string.account_permissionTwo);


        showDialogOK(message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_ID_MULTIPLE_PERMISSIONS);
                                }
                                break;
                        }
                    }
                });


    }

    /**
     * setCancelable(false) stops Back and outside taps from dismissing the dialog, so OK is the
     * only way out. OK records IS_CONTINUE_CLICK, opens MainActivity and finishes this screen.
     */
    private void handleContinue() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.str_no_internet));
        alert.setMessage(getString(R.string.str_to_continue_msg));
        alert.setCancelable(false);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharePreference.putBoolean(getBaseContext(), AppConstant.IS_CONTINUE_CLICK, true);
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                finish();
            }
        });

        alert.show();

    }

    /**
     * Opens LoginActivity without finishing, so Back from the login screen returns here.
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
     * Shows a progress dialog and launches Google sign-in. The album callbacks only dismiss the
     * dialog. onLoginSuccess swaps it for a new one and sends a social login to the backend.
     * Without a network, an error popup is shown instead.
     */
    private void handlSignGoogleClick() {
        if (DeviceManager.isNetworkAvailable()) {
            // Start google activity.
            dialog = UiUtil.showProgressDialog(this);
            NewGoogleLoginActivity.startGoogleActivity("googleSignIN", this, new NewGoogleLoginActivity.GoogleAlbumFetchingListener() {
                @Override
                public void onAlbumFetchSuccessFromServer(final String id, final ArrayList<Photo> list) {
                    UiUtil.dismissDialog(dialog);

                }

                @Override
                public void onAlbumFetchSuccessFromLocal(String id, ArrayList<Photo> list) {
                    UiUtil.dismissDialog(dialog);
                }

                @Override
                public void onLoginSuccess(final String accessToken, final String email, final String displayName) {

                    UiUtil.dismissDialog(dialog);

                    // The replacement dialog is created through the main-thread handler, and
                    // socialLogin's listeners dismiss it when the backend replies.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog = UiUtil.showProgressDialog(SignUpOptionsActivity.this);
                        }
                    });

                    SocialLoginRequest socialLoginRequest = new SocialLoginRequest();
                    userName = displayName;
                    socialLogin = "GoogleSocialLogin";
                    socialLoginRequest.setEmail(email);
                    socialLoginRequest.setName(displayName);
                    // Social logins send an empty password and login_with social, so the backend
                    // identifies the user by email and name.
                    socialLoginRequest.setPassword("");
                    socialLoginRequest.setLogin_with("social");
                    socialLoginRequest.setPlatform("android");
                    socialLoginRequest.setApp_version_number(AppUtil.getAppVersion(getBaseContext()));
                    socialLogin(socialLoginRequest);
                }

                @Override
                public void onAlbumFetchError(Exception e) {
                    e.printStackTrace();
                    UiUtil.dismissDialog(dialog);
                }
            });
        } else {
            AppUtil.showErrorMsgPopUP(this, R.drawable.ic_hold_on, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_login), Global.errorCode);
        }


    }

    /**
     * Serializes the request, POSTs it to BASE_URL_2 plus SIGN_UP_URL on a fresh Volley queue, and
     * passes a parsed reply to setSocialLoginResponse. If serializing throws, the body stays null
     * and the request is still sent.
     */
    private void socialLogin(SocialLoginRequest socialLoginRequest) {
        JSONObject socialLoginRequestJson = null;
        try {
            socialLoginRequestJson = ParseManager.prepareJsonRequest(socialLoginRequest);
        } catch (Exception e) {
            Log.e("Login Request", "error");
        }

        RequestQueue requestQueue = Volley.newRequestQueue(SignUpOptionsActivity.this);

        JsonObjectRequest esayJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.BASE_URL_2 + AppUrl.SIGN_UP_URL, socialLoginRequestJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The queue was created for this single request, so it is stopped once a
                        // reply or an error arrives.
                        requestQueue.stop();
                        if (response != null) {
                            try {
                                SocialLoginResponse profileData = (SocialLoginResponse) ParseManager.prepareWebServiceResponseObject(SocialLoginResponse.class, response.toString());
                                setSocialLoginResponse(profileData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Hide progress dialog.
                        UiUtil.dismissDialog(dialog);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler();
                // VolleyErrorHandler turns the network or server error into the text shown in the
                // toast.
                String error = volleyErrorHandler.getErrorMessage(volleyError);
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
                UiUtil.dismissDialog(dialog);
            }
        });

        // Add the request to the RequestQueue.
        requestQueue.add(esayJsonObjectRequest);

    }

    /**
     * Only a response_code of 200 counts as success. Success records a logged-in, non-guest
     * session, with the backend's insert id as USER_UNIQUE_ID and the provider tag saved twice.
     * Any other code shows the server's message, and a null response does nothing.
     */
    private void setSocialLoginResponse(SocialLoginResponse socialLoginResponse) {
        if (socialLoginResponse != null) {
            if (socialLoginResponse.getResponse_code() == 200) {
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", false);
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
                SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", socialLoginResponse.getData().getInsert_id());
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME", true);
                SharePreference.putdata(getApplicationContext(), "LOGIN_USER_NAME", userName);
                SharePreference.putdata(getApplicationContext(), "SOCIAL_LOGIN_STATUS", socialLogin);

                // Any tag other than FBSocialLogin is recorded as GoogleSocialLogin.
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
     * Runs on the UI thread. With KEY_PREF_FIRST_TIME set, which setSignUpResponse always does
     * just before calling, an elevated user goes to MainActivity and anyone else goes to
     * OnBoardingActivity, in both cases after clearing the task with finishAffinity. Without the
     * flag, MainActivity opens on top of this screen.
     */
    private void handleScreenAfterSignUp(final ProgressBar progressBar) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME")) {
                    progressBar.setVisibility(View.GONE);
                    if (!SharePreference.getBoolean(getBaseContext(),"IS_SUCCESSFULLY_ELEVATED")){
                        Intent intent = new Intent(getBaseContext(), OnBoardingActivity.class);
                        intent.putExtra("ONBOARDING_KEY", "signup_screen");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                        finishAffinity();
                    }else {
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

    /**
     * While KEY_PREF_FIRST_TIME_ONBOARDING is unset, it opens TermsAndConditionActivity with the
     * signup_option_screen key and sets the flag. Every later call sees the flag and goes to
     * MainActivity. Each route clears the task with finishAffinity.
     */
    private void handlePhotoEditScreen() {

        if (!SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME_ONBOARDING")) {

            SharePreference.putBoolean(getBaseContext(), "MAIN_ANIMATION_FIRST_TIME", true);

            if (!SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME_ONBOARDING")) {
                Intent intent = new Intent(getBaseContext(), TermsAndConditionActivity.class);
                intent.putExtra("ONBOARDING_KEY", "signup_option_screen");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                finishAffinity();
            } else {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                finishAffinity();
            }
            // startActivity and finishAffinity only schedule work and do not return early, so this
            // write still runs after the navigation calls above.
            SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);

        } else {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
            finishAffinity();
        }

    }

    private void addAnimation() {
    }


    /**
     * Uses one listener for both buttons, so callers tell them apart by the which argument. The
     * colours are applied in onShow because AlertDialog creates its buttons only when it is shown.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
            }
        });
        alertDialog.show();
    }

    /**
     * For request code 66 with RESULT_OK, reads the album list from the FACEBOOK_ALBUMS extra and
     * hands it on; other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 66:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    ArrayList<Album> albumList = (ArrayList<Album>) data.getSerializableExtra("FACEBOOK_ALBUMS");
                    boolean more = false;
                    handleFacebookLoginSuccess(albumList, more);
                }
                break;
        }
    }

    private void handleFacebookLoginSuccess(final ArrayList<Album> albumList, boolean moreItems) {
        dialog = UiUtil.showProgressDialog(this);
        ArrayList<PhoneAlbum> albumsList = new ArrayList<>();
        if (albumList != null && albumList.size() > 0) {
            for (Album album : albumList) {
                PhoneAlbum albumEntry = new PhoneAlbum();
                albumEntry.setId(album.getAlbumId());
                albumEntry.setName(album.getAlbumName());
                albumEntry.setCount(album.getCount());
                albumEntry.setCoverUri("file://" + album.getCoverUri());
                albumsList.add(albumEntry);
            }
        }
        setFbData(albumList, albumsList, null);
    }

    /**
     * Asks the static FacebookAgent for the photos of the first album. The loop stops after one
     * request; if the agent is null, every id is still parsed but no request is sent. Each album
     * id must parse as a long, or Long.parseLong throws NumberFormatException.
     */
    private void setFbData(ArrayList<Album> albumList, ArrayList<PhoneAlbum> phoneAlbums, Object extraData) {
        if (phoneAlbums.size() > 0) {
            for (int i = 0; i < phoneAlbums.size(); i++) {
                String albumId = phoneAlbums.get(i).getId();
                long requestedId = Long.parseLong(albumId);
                if (FacebookPhotoPickerActivity.mFacebookAgent != null) {
                    FacebookPhotoPickerActivity.mFacebookAgent.getPhotos(this, requestedId, true);
                    break;
                }
            }
        }
    }

    /**
     * The photo result itself is ignored; its arrival is used as the signal that Facebook login
     * finished. A social login is sent only when a Facebook email has been stored; otherwise
     * nothing happens.
     */
    @Override
    public void facOnPhotosSuccess(ArrayList<Photo> photoList, boolean more, long id) {
        if (!AppUtil.isStringEmpty(InstagramPhotoPicker.getFBEmail(getBaseContext()))) {
            SocialLoginRequest socialLoginRequest = new SocialLoginRequest();
            userName = InstagramPhotoPicker.getFbUserName(getBaseContext());
            socialLogin = "FBSocialLogin";
            socialLoginRequest.setEmail(InstagramPhotoPicker.getFBEmail(getBaseContext()));
            socialLoginRequest.setName(userName);
            socialLoginRequest.setPassword("");
            socialLoginRequest.setLogin_with("social");
            socialLoginRequest.setPlatform("android");
            socialLoginRequest.setApp_version_number(AppUtil.getAppVersion(getBaseContext()));
            socialLogin(socialLoginRequest);
        }
    }

    @Override
    public void facOnCancel() {

    }

    @Override
    public void facOnError(Exception e) {

    }


    private void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * After each edit, the create button is re-evaluated first and then that field's inline error
     * is refreshed; only afterTextChanged is used.
     */
    private void checkForEditTextField() {
        editTextFullname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkFullNameText();
            }
        });

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkPasswordText();
            }
        });

        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkEmailText();
            }
        });
    }


    /**
     * The button is enabled when the name is non-empty as typed, the email and password are
     * non-empty after trimming, and the terms box is checked. The background drawable is swapped
     * to match the enabled state.
     */
    private void enableDisableSignUpButton() {
        if (
                (!AppUtil.isStringEmpty(editTextFullname.getText().toString())) &&
                        (!AppUtil.isStringEmpty(editTextEmail.getText().toString().trim())) &&
                        (!AppUtil.isStringEmpty(editTextPassword.getText().toString().trim()) &&
                                (checkboxTermsCondition.isChecked()))) {

            createButton.setEnabled(true);
            createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_enable));

        } else {
            createButton.setEnabled(false);
            createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
        }

    }

    /**
     * The message appears in two places, a separate TextView and the TextInputLayout error;
     * passing null to setError clears the latter.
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
     * Until the rules have loaded, no check runs and any earlier error stays as it was. Once they
     * have loaded, ValidationManager decides validity and supplies the message shown in both error
     * views.
     */
    private void checkPasswordText() {
        if (passwordList != null && passwordList.size() > 0) {

            if (!(ValidationManager.checkValidPassword(passwordList, editTextPassword.getText().toString()))) {

                textViewPasswordError.setVisibility(View.VISIBLE);
                textViewPasswordError.setText(ValidationManager.checkValidPasswordMsg(passwordList, editTextPassword.getText().toString()));
                textInputPassword.setError(ValidationManager.checkValidPasswordMsg(passwordList, editTextPassword.getText().toString()));
            } else {
                textViewPasswordError.setVisibility(View.GONE);
                textInputPassword.setError(null);
            }

        }
    }

    /**
     * Sign-up entry point, reached from the create button or from authenticatePassword. Without a
     * network, it shows a popup and re-enables the button. Without cached rules, it fetches them
     * first. With rules, it validates the fields and then either elevates the anonymous session or
     * signs up a new account.
     */
    private void handleSignUp() {

        callDynamicStickerAndFrameEventMessageAPI();

        if (DeviceManager.isNetworkAvailable()) {

            if (AppUtil.isCollectionEmpty(passwordList)) {
                authenticatePassword("isFromSignUP");
            } else {
                // The name is passed as typed, while the email and password are trimmed, the same
                // way they are sent to the SDK below. A non-null result stops here with its
                // message.
                ValidationError validationError = ValidationManager.validateRegistrationCredentials(editTextFullname.getText().toString(), editTextEmail.getText().toString().trim(), editTextPassword.getText().toString().trim(), passwordList);
                if (validationError != null) {
                    Toast.makeText(this, validationError.getValidationMessage(), Toast.LENGTH_SHORT).show();
                    enableDisableSignUpButton();
                } else {
                    Copilot.getInstance().Report.logEvent(new TapCreateUserEvent());
                    String[] strArray;
                    String firstName = editTextFullname.getText().toString().trim();
                    String lastName = "";
                    // The trimmed name is split once on the first run of whitespace; for example,
                    // Ann Marie Lee gives the first name Ann and the last name Marie Lee, while a
                    // single word leaves the last name empty.
                    if (firstName.contains(" ")) {
                        strArray = firstName.split("\\s+", 2);
                        firstName = strArray[0] != null ? strArray[0] : "";
                        lastName = strArray[1] != null ? strArray[1] : "";
                    }
                    mProgressBar.setVisibility(View.VISIBLE);

                    // USER_ELEVATE set to true means the current session is anonymous, so it is
                    // upgraded with elevateAnonymousUser instead of creating a new account through
                    // signup.
                    if (SharePreference.getBoolean(getBaseContext(), "USER_ELEVATE")) {
                        Copilot.getInstance().Manage.CopilotConnect.User.elevateAnonymousUser()
                                .withEmailPassword(editTextEmail.getText().toString().trim(),
                                        editTextPassword.getText().toString().trim(),
                                        firstName, lastName)
                                .build().execute(new RequestListener<Void, ElevateAnonymousUserError>() {
                            @Override
                            public void success(Void response) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing USER_ELEVATE sends later sign-ups through plain
                                        // signup. IS_SUCCESSFULLY_ELEVATED set to true makes
                                        // handleScreenAfterSignUp route to MainActivity instead of
                                        // onboarding.
                                        SharePreference.putBoolean(getBaseContext(), "USER_ELEVATE", false);
                                        Copilot.getInstance().Report.logEvent(new SuccessfulElevateAnonymousAnalyticsEvent());
                                        SharePreference.putBoolean(getBaseContext(),"IS_SUCCESSFULLY_ELEVATED",true);
                                        SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
                                        callApproveTermsOfUseApi();
                                    }
                                });
                            }

                            @Override
                            public void error(ElevateAnonymousUserError error) {
                                switch (error) {
                                    case CannotElevateANonAnonymousUser:
                                        someThingWrongToast(error.name(), getString(R.string.str_cannotElevate));
                                        break;
                                    case InvalidEmail:
                                        someThingWrongToast(error.name(),  getString(R.string.ivalid_email));
                                        break;
                                    case InvalidParameters:
                                        someThingWrongToast(error.name(), getString(R.string.str_invalid_parameters));
                                        break;
                                    case GeneralError:
                                        someThingWrongToast(error.name(), getString(R.string.str_server_error));
                                        break;
                                    case PasswordPolicyViolation:
                                        someThingWrongToast(error.name(), getString(R.string.str_password_error));
                                        break;
                                    case UserAlreadyExists:
                                        someThingWrongToast(error.name(), getString(R.string.str_user_alreadyexist));
                                        break;
                                    case RequiresRelogin:
                                        someThingWrongToast(error.name(), getString(R.string.str_server_error));
                                        break;
                                    case ConnectivityError:
                                        someThingWrongToast(error.name(), getString(R.string.please_connect_to_internet));
                                        break;
                                    default:
                                }
                            }
                        });
                    } else {

                        Copilot.getInstance().Manage.CopilotConnect.Auth.signup()
                                .withNoGdprConsentRequired()
                                .withEmailPassword(editTextEmail.getText().toString().trim(),
                                        editTextPassword.getText().toString().trim(),
                                        firstName,
                                        lastName)
                                .build()
                                .execute(new RequestListener<Void, SignupError>() {
                                    @Override
                                    public void success(final Void response) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (SharePreference.getBoolean(getBaseContext(),"IS_SUCCESSFULLY_ELEVATED")){
                                                    SharePreference.putBoolean(getBaseContext(),"IS_SUCCESSFULLY_ELEVATED",true);
                                                }else {
                                                    SharePreference.putBoolean(getBaseContext(),"IS_SUCCESSFULLY_ELEVATED",false);
                                                }
                                                // If a birth date was picked, its displayed text
                                                // goes into the custom sign-up event; otherwise the
                                                // SDK's plain sign-up event is logged.
                                                if (!AppUtil.isStringEmpty(textViewDob.getText().toString())) {
                                                    Copilot.getInstance().Report.logEvent(new SignupCustomAnalyticsEvent(textViewDob.getText().toString()));
                                                } else {
                                                    Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                                                }
                                                SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
                                                callApproveTermsOfUseApi();
                                            }
                                        });

                                    }

                                    @Override
                                    public void error(SignupError error) {
                                        switch (error) {

                                            case InvalidApplicationId:
                                                someThingWrongToast(error.name(),  getString(R.string.str_invalid_application_id));
                                                break;
                                            case InvalidEmail:
                                                someThingWrongToast(error.name(), getString(R.string.ivalid_email));
                                                break;
                                            case UserAlreadyExists:
                                                someThingWrongToast(error.name(), getString(R.string.str_user_alreadyexist));
                                                break;

                                            case InvalidParameters:
                                                someThingWrongToast(error.name(), getString(R.string.str_invalid_parameters));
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
                                        }
                                    }
                                });

                    }


                }


            }

        } else {
            AppUtil.showErrorMsgPopUP(this, R.drawable.no_network, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_signup), Global.errorCode);
            enableDisableSignUpButton();
        }
    }

    /**
     * Public, and posts to the UI thread, so it can be called from any SDK callback. It hides the
     * progress bar, logs the error name, re-enables the create button according to the current
     * fields and shows the message.
     */
    public void someThingWrongToast(String error, String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(error));
                enableDisableSignUpButton();
                Toast.makeText(SignUpOptionsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Approves terms version 1.0 and logs the same version on success. Success, error and offline
     * all continue to handleCopilotSignup, so a failed approval never blocks account setup.
     */
    private void callApproveTermsOfUseApi() {
        if (DeviceManager.isNetworkAvailable()) {
            Copilot.getInstance().Manage.CopilotConnect.User.updateMe()
                    .approveTermsOfUse("1.0")
                    .build()
                    .execute(new RequestListener<Void, ApproveTermsOfUseError>() {
                        @Override
                        public void success(Void response) {
                            Copilot.getInstance().Report.logEvent(new AcceptTermsAnalyticsEvent("1.0"));
                            handleCopilotSignup();
                        }

                        @Override
                        public void error(ApproveTermsOfUseError error) {
                            handleCopilotSignup();
                        }
                    });
        } else {
            handleCopilotSignup();
        }
    }

    /**
     * Continues only while the terms box is still checked; any exception is printed and swallowed.
     */
    private void handleCopilotSignup() {
        try {
            if (checkboxTermsCondition.isChecked()) {
                setSignUpResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the signed-in user. With a non-null user, it records a logged-in, non-guest session
     * with the Copilot user id as USER_UNIQUE_ID and the typed full name, then routes. A fetch
     * error goes through someThingWrongToast.
     */
    private void setSignUpResponse() {

        Copilot.getInstance().Manage.CopilotConnect.User.fetchMe()
                .build()
                .execute(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(UserMeModel userMeModel) {
                        if (userMeModel != null) {
                            User user = userMeModel.getUser();
                            if (user != null) {

                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", false);
                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
                                SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", user.getID());
                                SharePreference.putBoolean(getBaseContext(), "MAIN_ANIMATION_FIRST_TIME", true);
                                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);
                                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME", false);
                                SharePreference.putdata(getApplicationContext(), "LOGIN_USER_NAME", editTextFullname.getText().toString());
                                // IS_LOGIN is given a fixed non-empty value to mark that an
                                // account login exists.
                                SharePreference.putdata(getApplicationContext(), AppConstant.IS_LOGIN, "xyz");
                                // handleScreenAfterSignUp switches to the UI thread itself, so it
                                // can be called from this SDK callback.
                                handleScreenAfterSignUp(mProgressBar);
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
     * Opens the picker on the date captured in initializeView, with that same calendar as the
     * maximum, so future dates are disabled.
     */
    private void handleDateofBirth() {
        datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);
        datePickerDialog.setMaxDate(calendar);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.color_calendar_background));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }


    /**
     * monthOfYear is zero-based. With the patterns used here, 5 March 1990 is normalised to
     * 1990-03-05 for AppUtil.validateDate and shown as 05-Mar-1990. A non-empty error is shown as
     * a toast, and the field keeps its previous text.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String enteredDate = year + "-" + AppUtil.getMonthShortName(monthOfYear) + "-" + dayOfMonth;
        enteredDate = AppUtil.dateFormat(enteredDate, "yyyy-MMM-d", "yyyy-MM-dd");

        String error = AppUtil.validateDate(this, enteredDate);
        if (AppUtil.isStringEmpty(error)) {
            enteredDate = AppUtil.dateFormat(enteredDate, "yyyy-MM-dd", "dd-MMM-yyyy");
            textViewDob.setText(enteredDate);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }
}
