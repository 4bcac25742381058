/*
 * Handles email and password sign-in through the Copilot SDK and falls back to a direct REST login
 * when Copilot reports Unauthorized. A login tap validates the fields, shows the progress bar and
 * calls Copilot login. On success it fetches the Copilot user, writes session values to
 * SharePreference, then clears the task and opens onboarding or the main screen. On Unauthorized
 * it posts the same credentials with Volley and shows a VersionAlertDialog or a policy-update
 * popup, depending on the response status. Text watchers keep the login button enabled only while
 * both fields hold text, and an app-bar listener swaps the title and subtitle as the header
 * collapses.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.copilot.analytics.predifined.LoggedInAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.authentication.model.enums.LoginError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.copilot.user.model.User;
import com.copilot.user.model.UserMeModel;
import com.copilot.user.model.enums.FetchMeError;
import com.google.android.material.appbar.AppBarLayout;
import com.zenretia.R;
import com.zenretia.controller.dialogfragments.VersionAlertDialog;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.VolleyErrorHandler;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerAndFrameWelcomeScreen;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.manager.ValidationManager;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.model.SignInRequest;
import com.zenretia.controller.model.SignInResponse;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.ValidationError;
import com.zenretia.customevents.ErrorReportAnalyticsEvent;
import com.zenretia.customevents.LoginFailedAnalyticsEvent;
import com.zenretia.customevents.TapLoginEvent;

import org.json.JSONObject;

public class LoginActivity extends ParentBaseActivity implements View.OnClickListener, VersionAlertDialog.VersionAlertDialogActionListener {


    private EditText editTextEmail, editTextPassword;
    private Button loginButton;
    private TextView textViewForgetPassword, textViewMainTitle, textViewSubTitle, termsTextView, termsTextView1, termsTextView2;
    private ImageView imageViewEye;
    private LinearLayout linearLayoutBack, linearlayoutToolbar;
    /**
     * Toggled by handlePasswordVisibility: when this is true the password field gets a
     * PasswordTransformationMethod, and when it is false the transformation is cleared.
     */
    private boolean isPasswordVisible;
    private AppBarLayout appbarlayout;
    private CheckBox checkboxTermsCondition;
    private ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a fullscreen window before setContentView so the flags apply to the layout that
        // is inflated next.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_activity);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("login"));
        initializeView();
        setTypeface();
        collapseToolbarAction();
        addClickListener();
        // Runs once before the watchers are attached, so the button starts disabled and grey when
        // both fields are empty, not only after the first edit.
        enableDisableSignUpButton();
        checkForEditTextField();
    }

    /**
     * Call Dynamic Sticker And Frame Event API here
     */
    private void callDynamicStickerAndFrameEventMessageAPI() {
        // handleLoginClick calls this before its own network check, so this guard stops the
        // welcome-screen request when the device is offline.
        if (DeviceManager.isNetworkAvailable()) {
            new StickerAndFrameWelcomeScreen(this).callWelcomeScreenDialogApi();
        }
    }

    private void initializeView() {
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        loginButton = findViewById(R.id.loginButton);
        textViewForgetPassword = findViewById(R.id.textViewForgetPassword);
        textViewMainTitle = findViewById(R.id.textViewMainTitle);
        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        termsTextView = findViewById(R.id.infoTextViewLogIn3);
        termsTextView2 = findViewById(R.id.infoTextViewLogIn2);
        termsTextView1 = findViewById(R.id.infoTextViewLogIn1);
        checkboxTermsCondition = findViewById(R.id.checkboxTermsCondition);
        appbarlayout = findViewById(R.id.appbarlayout);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        linearlayoutToolbar = findViewById(R.id.linearlayoutToolbar);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    private void setTypeface() {
        Typeface graphikSemiBold = Typeface.createFromAsset(this.getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface graphikMedium = Typeface.createFromAsset(this.getAssets(), "fonts/Graphik-Medium.otf");
        Typeface graphikBold = Typeface.createFromAsset(this.getAssets(), "fonts/Graphik-Bold.otf");
        Typeface robotoBold = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface robotoMedium = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        textViewMainTitle.setTypeface(graphikSemiBold);
        textViewSubTitle.setTypeface(graphikSemiBold);
        loginButton.setTypeface(graphikBold);
        editTextEmail.setTypeface(graphikMedium);
        editTextPassword.setTypeface(graphikMedium);
        textViewForgetPassword.setTypeface(robotoBold);
        termsTextView.setTypeface(robotoMedium);
        termsTextView1.setTypeface(robotoMedium);
        termsTextView2.setTypeface(robotoMedium);
    }

    private void addClickListener() {
        loginButton.setOnClickListener(this);
        textViewForgetPassword.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
    }

    private void checkForEditTextField() {
        // Both watchers re-check the button state after every edit of either field, so clearing
        // one field disables the button again.
        editTextEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                enableDisableSignUpButton();
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        editTextPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                enableDisableSignUpButton();
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

    }

    private void enableDisableSignUpButton() {
        // Whitespace is trimmed before each check, so a field holding only spaces is judged as the
        // empty string; both trimmed values must pass for the button to be enabled.
        if (!AppUtil.isStringEmpty(editTextEmail.getText()
                .toString().trim()) && !AppUtil
                .isStringEmpty(editTextPassword.getText()
                        .toString().trim())) {

            loginButton.setEnabled(true);
            // Enabled state and background drawable are always set together, so the button's look
            // matches whether it accepts taps.
            loginButton.setBackground(getResources().getDrawable(R.drawable.btn_background_enable));
        } else {
            loginButton.setEnabled(false);
            loginButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
        }
    }

    private void collapseToolbarAction() {

        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records that the collapsed state (subtitle shown) was last applied, so the
            // expanding branch swaps the titles only once per transition.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 means the range has not been read yet; the app bar's total scroll range is
                // fetched on the first callback and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) down to minus the scroll range
                // (collapsed). With a range of 300, an offset of -300 gives 0 here, so the
                // subtitle replaces the main title; at -120 the sum is 180 and the else branches
                // run.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewSubTitle.setVisibility(View.VISIBLE);
                    textViewMainTitle.setVisibility(View.INVISIBLE);


                } else if (isShow) {
                    isShow = false;
                    textViewSubTitle.setVisibility(View.INVISIBLE);
                    textViewMainTitle.setVisibility(View.VISIBLE);

                } else {
                    // Reached while partly or fully expanded after the swap back has already
                    // happened; it only keeps the main title visible.
                    textViewMainTitle.setVisibility(View.VISIBLE);

                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.loginButton:
                handleLoginClick();
                break;
            case R.id.textViewForgetPassword:
                handleForgotPasswordClick();
                break;
            case R.id.linearLayoutBack:
                handleFinishActivity();
                break;
            case R.id.infoTextViewLogIn3:
                handleTermsConditionActivity();
                break;
        }
    }

    private void handleTermsConditionActivity() {
        startActivity(new Intent(this, LegalActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void handleLoginClick() {
        // Runs even when the device is offline, because the helper has its own network check.
        callDynamicStickerAndFrameEventMessageAPI();
        if (DeviceManager.isNetworkAvailable()) {
            // The trimmed email and password are validated first; a non-null ValidationError means
            // its message is shown as a toast and no request is sent.
            ValidationError validationError = ValidationManager.validateLoginCredentials(editTextEmail.getText().toString().trim(), editTextPassword.getText().toString().trim());
            if (validationError != null) {
                Toast.makeText(this, validationError.getValidationMessage(), Toast.LENGTH_SHORT).show();
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                Copilot.getInstance().Report.logEvent(new TapLoginEvent());
                // The same trimmed field values are sent to Copilot. The listener callbacks may
                // arrive off the main thread, which is why each UI change below is posted with
                // runOnUiThread.
                Copilot.getInstance().Manage.CopilotConnect.Auth.login()
                        .withEmailPassword(editTextEmail.getText().toString().trim(), editTextPassword.getText().toString().trim())
                        .build().execute(new RequestListener<Void, LoginError>() {
                    @Override
                    public void success(Void response) {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setVisibility(View.GONE);
                                // Both session flags are reset to false before the user fetch, so
                                // a later screen does not see values from an earlier session.
                                SharePreference.putBoolean(getBaseContext(), "USER_ELEVATE", false);
                                SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
                                Copilot.getInstance().Report.logEvent(new LoggedInAnalyticsEvent());
                                try {
                                    // handleFetchCopilotUser is another asynchronous call; the
                                    // catch only covers exceptions thrown while the request is
                                    // being built and started.
                                    handleFetchCopilotUser();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void error(final LoginError error) {
                        switch (error) {
                            case InvalidParameters:
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setVisibility(View.GONE);
                                        Copilot.getInstance().Report.logEvent(new LoginFailedAnalyticsEvent());
                                        Toast.makeText(LoginActivity.this, getString(R.string.str_invalid_parameters), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case ConnectivityError:
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setVisibility(View.GONE);
                                        Copilot.getInstance().Report.logEvent(new LoginFailedAnalyticsEvent());
                                        Global.showDialog(LoginActivity.this, getString(R.string.please_connect_to_internet));
                                    }
                                });
                                break;
                            // For this error the spinner is hidden and a failure event is logged,
                            // but no message is shown to the user.
                            case MarkedForDeletion:
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setVisibility(View.GONE);
                                        Copilot.getInstance().Report.logEvent(new LoginFailedAnalyticsEvent());
                                    }
                                });
                                break;
                            case GeneralError:
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setVisibility(View.GONE);
                                        Copilot.getInstance().Report.logEvent(new LoginFailedAnalyticsEvent());
                                        Toast.makeText(LoginActivity.this, getString(R.string.str_server_error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            // The progress bar stays visible here because loginApi hides it in
                            // both of its Volley callbacks.
                            case Unauthorized:
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(error.name()));
                                        // The credentials are read again from the fields at the
                                        // moment the runnable runs, not from the values first sent
                                        // to Copilot.
                                        SignInRequest signInRequest = new SignInRequest();
                                        signInRequest.setEmail(editTextEmail.getText().toString().trim());
                                        signInRequest.setPassword(editTextPassword.getText().toString().trim());
                                        loginApi(signInRequest);


                                    }
                                });
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        } else {
            AppUtil.showErrorMsgPopUP(this, R.drawable.no_network, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_login), Global.errorCode);
        }
    }

    private void loginApi(SignInRequest signInRequest) {
        JSONObject jsonObjectRequest = null;
        try {
            // If serialisation throws, the error is only logged and the request below is sent with
            // a null JSON body.
            jsonObjectRequest = ParseManager.prepareJsonRequest(signInRequest);
        } catch (Exception e) {
            Log.e("Login Request", "error");
        }
        // A new queue is created on each call and stopped in both the success and error listeners,
        // so it is not shared or reused.
        RequestQueue mRequestQueue = Volley.newRequestQueue(LoginActivity.this);
        String url = AppUrl.BASE_URL_2 + AppUrl.LOGIN_URL;

        JsonObjectRequest mJsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // A null body skips parsing; the spinner is still hidden and the queue
                        // stopped after this block, whatever the outcome.
                        if (jsonObject != null) {
                            try {
                                SignInResponse signInResponse = null;
                                signInResponse = (SignInResponse) ParseManager.
                                        prepareWebServiceResponseObject(SignInResponse.class, jsonObject.toString());
                                // A parse or status-handling exception is printed and swallowed,
                                // so the user gets no dialog in that case.
                                setLoginResponse(signInResponse);
                                mProgressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mProgressBar.setVisibility(View.GONE);
                        mRequestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                errorHandler.getErrorMessage(volleyError);
                // Every Volley error ends in the same type-6 dialog; errorHandler's returned
                // message is not used. onPositiveButtonClick opens sign-up options for any code
                // other than 5, so the OK button leads there.
                versionAlertDialog(true, 6, getString(R.string.alert), getString(R.string.str_signup_again));
                mProgressBar.setVisibility(View.GONE);
                mRequestQueue.stop();
            }
        });

        mRequestQueue.add(mJsonRequest);
    }

    private void setLoginResponse(SignInResponse response) {

        // A status equal to SIGN_STATUS shows the server's message in a type-5 dialog, whose
        // positive button onPositiveButtonClick ignores. Any other status opens the policy-update
        // popup, which is given both text fields.
        if (response.getStatus().equals(AppConstant.SIGN_STATUS)) {
            versionAlertDialog(true, 5, getString(R.string.alert), response.getMessage());
        } else {
            AppUtil.showPolicyUpdateMsgPopUP(this, R.drawable.popup_somthing_went_wrong,
                    getString(R.string.str_dear_customer), getString(R.string.str_update_TC_msg), 5, editTextEmail, editTextPassword);
        }
    }

    private void versionAlertDialog(boolean isDeleteActivity, int versionType, String title, String
            description) {
        // Passes this activity as the dialog's listener, so the OK and Cancel buttons call back
        // into onPositiveButtonClick and onNegativeButtonClick.
        VersionAlertDialog versionAlertDialog = VersionAlertDialog.getInstance(LoginActivity.this, isDeleteActivity, title, description, this.getString(R.string.ok), this.getString(R.string.cancel), versionType);
        versionAlertDialog.show(this.getFragmentManager(), "dialog");
    }

    @Override
    public void onPositiveButtonClick(int requestCode) {
        if (requestCode != 5) {//Sign up again Path other wise
            // For any code other than 5, both fields are cleared and finishAffinity removes this
            // task's activities, so back does not return to login.
            Intent intent = new Intent(this, SignUpOptionsActivity.class);
            startActivity(intent);
            editTextPassword.setText("");
            editTextEmail.setText("");
            finishAffinity();
        }
    }

    @Override
    public void onNegativeButtonClick() {

    }

    /**
     * Preferences are written and navigation happens only when both the model and its user are
     * non-null. A fetch error shows a message, and the user stays on this screen although the
     * Copilot login succeeded.
     */
    private void handleFetchCopilotUser() {

        Copilot.getInstance().Manage.CopilotConnect.User.fetchMe()
                .build()
                .execute(new RequestListener<UserMeModel, FetchMeError>() {
                    @Override
                    public void success(final UserMeModel user) {
                        if (user != null) {
                            final User copilotUser = user.getUser();
                            if (copilotUser != null) {
                                // These keys are written only after a non-null user is returned,
                                // so a failed fetch leaves them unchanged.
                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
                                SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
                                SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", copilotUser.getID());
                                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);
                                String fName = "", lName = "";
                                // Missing names become empty strings, so a user with only a first
                                // name is stored as "Ann " with a trailing space, and one with
                                // neither is stored as a single space.
                                if (!AppUtil.isStringEmpty(copilotUser.getUserInfo().getFirstName())) {
                                    fName = copilotUser.getUserInfo().getFirstName();
                                }
                                if (!AppUtil.isStringEmpty(copilotUser.getUserInfo().getLastName())) {
                                    lName = copilotUser.getUserInfo().getLastName();
                                }
                                SharePreference.putdata(getApplicationContext(), "LOGIN_USER_NAME", fName + " " + lName);
                                // placeholder value marking the user as logged in
                                SharePreference.putdata(getApplicationContext(), AppConstant.IS_LOGIN, "xyz");

                                // Navigation happens only inside this nested non-null branch,
                                // after all preferences above have been written.
                                handleLoginScreen();
                            }
                        }
                    }

                    @Override
                    public void error(FetchMeError error) {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, getString(R.string.str_server_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    private void handleLoginScreen() {
        SharePreference.putBoolean(getBaseContext(), "MAIN_ANIMATION_FIRST_TIME", true);
        SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", false);
        // The flag defaults to false when it was never set, so a first login goes to onboarding,
        // tagged with "login_screen" as its source, and later logins go straight to MainActivity.
        if (!SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME_ONBOARDING")) {
            Intent intent = new Intent(getBaseContext(), OnBoardingActivity.class);
            intent.putExtra("ONBOARDING_KEY", "login_screen");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
            // finishAffinity in both branches clears this task's activity stack, so back from the
            // next screen does not return to login.
            finishAffinity();
        } else {
            Intent mMainIntent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(mMainIntent);
            overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
            finishAffinity();
        }
    }


    private void handleForgotPasswordClick() {
        Intent mMainIntent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
        startActivity(mMainIntent);
        // Unlike the successful-login path, this screen is pushed without finishing, so back
        // returns to the login form.
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }

    private void handlePasswordVisibility() {
        if (isPasswordVisible) {
            isPasswordVisible = false;
            editTextPassword.setTransformationMethod(null);
        } else {
            isPasswordVisible = true;
            editTextPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the password text.
        editTextPassword.setSelection(editTextPassword.length());
    }

}
