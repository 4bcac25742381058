/*
 * Runs the account sign-up screen, which collects a full name, email, password and an optional
 * date of birth behind a terms checkbox, and then either creates a new account or upgrades the
 * current anonymous user. The password rules are fetched from the SDK at start-up into
 * passwordList, and each sign-up attempt validates against them, re-fetching them first if none
 * are held. A successful account call is followed by the terms-of-use approval, then a fetch of
 * the current user, then the stored login flags, and finally navigation to the main or onboarding
 * screen. These steps are chained through request callbacks, so UI work inside them is posted with
 * runOnUiThread. The create button's enabled state and the progress bar are shared across the
 * flow, and someThingWrongToast resets both whenever an attempt stops with a message.
 */
package com.zenretia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.copilot.analytics.predifined.AcceptTermsAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.analytics.predifined.SignupAnalyticsEvent;
import com.copilot.analytics.predifined.SuccessfulElevateAnonymousAnalyticsEvent;
import com.copilot.authentication.model.enums.ApproveTermsOfUseError;
import com.copilot.authentication.model.enums.ElevateAnonymousUserError;
import com.copilot.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.copilot.authentication.model.enums.SignupError;
import com.copilot.authentication.model.validation.PasswordRule;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.copilot.user.model.User;
import com.copilot.user.model.UserMeModel;
import com.copilot.user.model.enums.FetchMeError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerAndFrameWelcomeScreen;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.manager.ValidationManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.ValidationError;
import com.zenretia.customevents.ErrorReportAnalyticsEvent;
import com.zenretia.customevents.SignupCustomAnalyticsEvent;
import com.zenretia.customevents.TapCreateUserEvent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sign up screen collecting full name, email, password and date of birth
 */
public class SignUpActivity extends ParentBaseActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * Must be checked for the create button to be enabled, and is checked again in
     * handleCopilotSignup before the user is fetched.
     */
    private CheckBox checkboxTermsCondition;
    private Button createButton;
    private LinearLayout linearLayoutBack,
            nesetedLinearlayout;
    private TextView termsTextView,
            textViewDob,
            textViewSubTitle,
            textViewEmailError,
            textViewFullNameError,
            textViewPasswordError,
            termsTextView1,
            termsTextView2,
            textViewMainTitle;
    private ImageView imageViewEye;
    /**
     * Rebuilt on every tap of the date field, so no picker state carries over between openings.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Starting date for the picker, set to today in initializeView and never updated by a
     * selection, so the picker reopens on today rather than on the last chosen date.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Holds the moment initializeView ran; it is also the picker's maximum date, so days after it
     * cannot be chosen.
     */
    private Calendar calendar;
    private AppBarLayout appbarlayout;
    private EditText editTextFullname,
            editTextPassword,
            editTextEmail;
    private View scollDummyView;
    private TextInputLayout textInputEmail;
    private TextInputLayout textInputFullname;
    private TextInputLayout textInputPassword;
    /**
     * Flipped by handlePasswordVisibility: while true, the next call switches the field to plain
     * text, and while false it masks the field again.
     */
    private boolean isPasswordVisible = true;
    /**
     * Server password rules, replaced by every successful fetch, including with whatever the
     * server returns. It is empty until the first fetch succeeds; handleSignUp treats an empty
     * list as a reason to fetch again, and checkPasswordText also guards against null.
     */
    private List<PasswordRule> passwordList = new ArrayList<>();
    /**
     * Shown when the account request starts and hidden on signup success, in someThingWrongToast,
     * or before navigation in handlePhotoEditScreen.
     */
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; it is set before setContentView so the layout is
        // measured without it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sign_up_activity);
        // Logs the screen-load event once per creation, so a recreated activity, for example after
        // rotation, logs it again.
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("sign_up"));

        // Initializing all view
        initializeView();

        // Set Type face to all view
        setTypeface();

        // Enable or disable
        enableDisableSignUpButton();

        // Add text change listener, to track all edit
        checkForEditTextField();

        // Add click listeners
        addClickListener();

        // Collapse toolbar
        collapseToolbarAction();
        // Prefetches the password rules with an empty tag, so a successful result is only stored
        // and not acted on, and only a connectivity failure produces a visible message. Because
        // these helpers read the bound views, this call and the ones above must come after
        // setContentView and initializeView.
        authenticatePassword("");

    }

    /**
     * API Call for Dynamic STicker and Frame LifeCercle Event
     */
    private void callDynamicStickerAndFrameEventMessageAPI() {
        // The welcome-screen request is skipped offline; its outcome is handled entirely inside
        // StickerAndFrameWelcomeScreen and does not affect sign-up.
        if (DeviceManager.isNetworkAvailable()) {
            StickerAndFrameWelcomeScreen welcomeScreen=new StickerAndFrameWelcomeScreen(SignUpActivity.this);
            welcomeScreen.callWelcomeScreenDialogApi();
        }


    }

    /**
     * Authenticate Password
     */
    private void authenticatePassword(final String isFromSignUP) {
        // The argument works as a tag: only the exact string "isFromSignUP" makes a successful
        // fetch resume the sign-up, while any other value, such as the empty string from onCreate,
        // just stores the rules. equals is called on the argument, so it must not be null.
        Copilot.getInstance().Manage.CopilotConnect.App.fetchPasswordPolicyConfiguration()
                .build().execute(new RequestListener<List<PasswordRule>, FetchPasswordRulesPolicyError>() {
            @Override
            public void success(final List<PasswordRule> response) {
                // The rules are stored and sign-up is resumed on the UI thread, because
                // handleSignUp reads the edit texts and changes the progress bar and button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        passwordList = response;
                        if (isFromSignUP.equals("isFromSignUP")) {
                            // Resumes sign-up only with a non-empty list, since handleSignUp would
                            // otherwise ask for the rules again and repeat the round trip without
                            // end.
                            if (response != null && !response.isEmpty()) {
                                handleSignUp();
                            } else {
                                // Re-enables the button that onClick disabled, so the user can try
                                // again after the server returned no rules.
                                enableDisableSignUpButton();
                                Toast.makeText(SignUpActivity.this, getString(R.string.str_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });

            }

            @Override
            public void error(FetchPasswordRulesPolicyError error) {
                // A connectivity failure shows the no-network popup whichever tag was passed, so
                // it can appear at start-up before the user has tapped anything.
                switch (error) {
                    case ConnectivityError:
                        runOnUiThread(new Runnable() {
                            public void run() {

                                AppUtil.showErrorMsgPopUP(SignUpActivity.this, R.drawable.no_network,getString( R.string.new_no_network), getString(R.string.new_no_internet_desc_signup),Global.errorCode);
                            }
                        });

                        break;
                    default:
                        // Other failures are reported only when the fetch came from a sign-up
                        // attempt; the silent start-up prefetch stays quiet.
                        if (isFromSignUP.equals("isFromSignUP")) {
                            someThingWrongToast(error.name(), getString(R.string.str_server_error));
                        }
                        break;
                }
            }
        });

    }

    /**
     * Initializing All views
     */
    private void initializeView() {
        // Initializing view
        mProgressBar = findViewById(R.id.progress_bar);
        appbarlayout = findViewById(R.id.appbarlayout);
        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        textViewMainTitle = findViewById(R.id.textViewMainTitle);
        textViewPasswordError = findViewById(R.id.textViewPasswordError);
        textViewFullNameError = findViewById(R.id.textViewFullNameError);
        textViewEmailError = findViewById(R.id.textViewEmailError);
        textInputEmail = findViewById(R.id.textInputEmail);
        textInputFullname = findViewById(R.id.textInputFullname);
        textInputPassword = findViewById(R.id.textInputPassword);
        scollDummyView = findViewById(R.id.scollDummyView);
        editTextFullname = findViewById(R.id.editTextFullname);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        textViewDob = findViewById(R.id.textViewDob);
        termsTextView1 = findViewById(R.id.infoTextViewSignUp1);
        termsTextView2 = findViewById(R.id.infoTextViewSignUp3);
        termsTextView = findViewById(R.id.infoTextViewSignUp1);
        checkboxTermsCondition = findViewById(R.id.checkboxTermsCondition);
        createButton = findViewById(R.id.createButton);
        nesetedLinearlayout = findViewById(R.id.nesetedLinearlayout);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        // The keyboard state is read once, here during creation, so the 250-pixel bottom padding
        // for a visible keyboard is not updated when the keyboard later opens or closes.
        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            nesetedLinearlayout.setPadding(0, 0, 0, 250);
        } else {
            nesetedLinearlayout.setPadding(0, 0, 0, 0);
        }

        // Captures today's date as the picker's default day and as its upper bound.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Focus listeners are attached only after the edit texts are bound above.
        handleFocusChange();
    }

    /**
     * Set Typeface
     */
    private void setTypeface() {
        // Set Typeface
        Typeface graphikRegularMid = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Semibold.otf");
        // Each call loads the font again from assets, so the medium-title and edit-text faces are
        // separate Typeface objects built from the same file.
        Typeface graphikRegularEditText = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface graphikBold = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        Typeface graphikRegularSmall = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        // Set Type face
        textViewMainTitle.setTypeface(graphikRegularMid);
        textViewSubTitle.setTypeface(graphikRegularMid);
        createButton.setTypeface(graphikBold);
        editTextFullname.setTypeface(graphikRegularEditText);
        editTextEmail.setTypeface(graphikRegularEditText);
        editTextPassword.setTypeface(graphikRegularEditText);
        textViewDob.setTypeface(graphikRegularEditText);
        termsTextView.setTypeface(graphikRegularSmall);
        termsTextView1.setTypeface(graphikRegularSmall);
        termsTextView2.setTypeface(graphikRegularSmall);
    }

    /**
     * Handle click listeners
     */
    private void addClickListener() {
        // On click Listener
        createButton.setOnClickListener(this);
        // Views registered here are dispatched by id in onClick; a registered view whose id has no
        // case there does nothing when tapped.
        textViewDob.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        termsTextView2.setOnClickListener(this);
        // Ticking or unticking the terms box recomputes whether the create button can be enabled.
        checkboxTermsCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableDisableSignUpButton();
            }
        });


    }

    /**
     * Validate editTExt
     */
    private void checkForEditTextField() {
        // Full name text change listener
        editTextFullname.addTextChangedListener(new TextWatcher() {
            // Each field watcher first recomputes the button state from all fields and then
            // refreshes this field's own error, so errors appear as the user types, not only on
            // blur.
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkFullNameText();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // The password error is shown only once rules are loaded; see checkPasswordText.
        editTextPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkPasswordText();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        editTextEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
                checkEmailText();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // The date of birth is optional and is not part of the enable condition, so this watcher
        // only repeats the check that the other fields drive.
        textViewDob.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                enableDisableSignUpButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /**
     * Check Email text validation
     */
    private void checkEmailText() {
        // The email is checked untrimmed here, while the enable check and the sign-up request trim
        // it, so surrounding spaces can show this error even though the value sent would be
        // trimmed.
        if (!AppUtil.isValidEmail(editTextEmail.getText().toString())) {
            textViewEmailError.setVisibility(View.VISIBLE);
            // The error is shown twice: in the separate error text view and in the
            // TextInputLayout's own error line.
            textInputEmail.setError(getString(R.string.str_valid_email));
        } else {
            textViewEmailError.setVisibility(View.GONE);
            textInputEmail.setError(null);
        }

    }

    /**
     * Check FullName text validation
     */
    private void checkFullNameText() {
        // The name is not trimmed before the emptiness check, unlike email and password in the
        // enable check.
        if (AppUtil.isStringEmpty(editTextFullname.getText().toString())) {
            textViewFullNameError.setVisibility(View.VISIBLE);
            textInputFullname.setError(getString(R.string.str_fullName_error));
        } else {
            textViewFullNameError.setVisibility(View.GONE);
            textInputFullname.setError(null);
        }
    }

    /**
     * Method use to check if anyone EditText not have value so make createButton disable else
     * enable.
     */
    private void enableDisableSignUpButton() {
        // Enables the button only when name, email and password are all non-empty, with email and
        // password trimmed first, and the terms box is ticked. Format and password-rule checks are
        // left to the per-field errors and to handleSignUp, so the button can be enabled while a
        // field still shows an error.
        if (!AppUtil.isStringEmpty(editTextFullname.getText().toString()) &&
                !AppUtil.isStringEmpty(editTextEmail.getText().toString().trim()) &&
                !AppUtil.isStringEmpty(editTextPassword.getText().toString().trim()) &&
                checkboxTermsCondition.isChecked()
        ) {
            createButton.setEnabled(true);
            // The background drawable is swapped by hand alongside setEnabled, so both calls must
            // stay paired in each branch.
            createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_enable));

        } else {
            createButton.setEnabled(false);
            createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
        }
    }


    /**
     * Method use add collapse toolbar action
     */
    private void collapseToolbarAction() {
        // Add collapse listener
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Per-listener state: isShow records whether the expanded-state titles were last
            // applied, and scrollRange caches the app bar's total scroll range, using -1 to mean
            // not yet read.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The first callback only records the range; every later callback first forces the
                // main title visible, and the branches below may then override that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                } else {
                    textViewMainTitle.setVisibility(View.VISIBLE);
                }
                // verticalOffset runs from 0 when fully expanded down to minus the scroll range
                // when fully collapsed. For example, with a range of 300 an offset of -300 sums to
                // 0, which is the collapsed case: the subtitle is shown and the main title hidden.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewSubTitle.setVisibility(View.VISIBLE);
                    textViewMainTitle.setVisibility(View.INVISIBLE);
                } else if (isShow) {
                    isShow = false;
                    textViewSubTitle.setVisibility(View.INVISIBLE);
                    textViewMainTitle.setVisibility(View.VISIBLE);
                } else {
                    textViewMainTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids without a case are ignored.
        switch (v.getId()) {

            case R.id.infoTextViewSignUp3:
                handleTermsAndService();
                break;
            case R.id.linearLayoutBack:
                handleFinishActivity();
                break;
            case R.id.createButton:
                // The button is disabled before the request so repeated taps cannot start a second
                // sign-up. It is enabled again when a field or the terms checkbox changes, or when
                // the sign-up stops with a message.
                createButton.setEnabled(false);
                createButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
                handleSignUp();
                break;
            case R.id.textViewDob:
                handleDateofBirth();
                break;


        }

    }


    /**
     * Open legal screen
     */
    private void handleTermsAndService() {
        // Opens the legal screen on top of this one without finishing it, so back returns here
        // with the form intact.
        Intent intent = new Intent(getBaseContext(), com.zenretia.view.activity.LegalActivity.class);
        startActivity(intent);
    }


    /**
     * set password visiblity
     */
    private void handlePasswordVisibility() {
        if (isPasswordVisible) {
            isPasswordVisible = false;
            // A null transformation shows the password as plain text; a new
            // PasswordTransformationMethod masks it again.
            editTextPassword.setTransformationMethod(null);
        } else {
            isPasswordVisible = true;
            editTextPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Places the cursor after the last character so it stays at the end after the display mode
        // changes.
        editTextPassword.setSelection(editTextPassword.length());
    }

    /**
     * User Signup api method
     */
    private void handleSignUp() {
        // Started on every attempt, before the network check and before validation, whether or not
        // the sign-up goes on.
        callDynamicStickerAndFrameEventMessageAPI();
        if (DeviceManager.isNetworkAvailable()) {
            // The double cast only adapts the element type to AppUtil's parameter. With no rules
            // held, the method fetches them with the sign-up tag, and that fetch calls this method
            // again once it succeeds.
            if (!AppUtil.isCollectionEmpty((List<Object>) (List<?>) passwordList)) {
                // Validate information
                ValidationError validationError = ValidationManager.validateRegistrationCredentials(editTextFullname.getText().toString(),
                        editTextEmail.getText().toString().trim(), editTextPassword.getText().toString().trim(), passwordList);
                // If Validation failed
                if (validationError != null) {
                    // Validation runs against the fetched rules with email and password trimmed;
                    // on failure the message is shown and the button state is recomputed, since
                    // onClick had disabled it.
                    Toast.makeText(this, validationError.getValidationMessage(), Toast.LENGTH_SHORT).show();
                    enableDisableSignUpButton();
                } else {
                    // Report Analytics
                    Copilot.getInstance().Report.logEvent(new TapCreateUserEvent());

                    // Breaking full name into first and last name
                    String fullName = editTextFullname.getText().toString().trim();
                    // The full name is split at the first whitespace run into two parts.
                    // For example, "Ann Marie Lee" gives first name "Ann" and last name
                    // "Marie Lee". A name with no literal space goes whole into firstName
                    // with an empty lastName. After trim, any name containing a space splits into
                    // at least two tokens, so split[1] exists, and split never yields null
                    // elements.
                    boolean contains = fullName.contains(" ");
                    String firstName = fullName;
                    String lastName = "";
                    if (contains) {
                        String[] split = fullName.split("\\s+", 2);
                        firstName = split[0] != null ? split[0] : "";
                        lastName = split[1] != null ? split[1] : "";
                    }

                    // Show progress bar
                    mProgressBar.setVisibility(View.VISIBLE);

                    // Check anonymous user
                    if (SharePreference.getBoolean(getBaseContext(), "USER_ELEVATE")) {

                        // api call User Elevate
                        Copilot.getInstance().Manage.CopilotConnect.User.elevateAnonymousUser().withEmailPassword(editTextEmail.getText().toString().trim(),
                                editTextPassword.getText().toString().trim(), firstName, lastName).build().execute(new RequestListener<Void, ElevateAnonymousUserError>() {
                            @Override
                            public void success(Void response) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears the anonymous flag so a later attempt takes the
                                        // plain sign-up path, and marks the elevation so
                                        // handlePhotoEditScreen sends the user to the main screen
                                        // instead of onboarding.
                                        SharePreference.putBoolean(getBaseContext(), "USER_ELEVATE", false);
                                        Copilot.getInstance().Report.
                                                logEvent(new SuccessfulElevateAnonymousAnalyticsEvent());
                                        SharePreference.putBoolean(getBaseContext(), "IS_SUCCESSFULLY_ELEVATED", true);
                                        SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);

                                        // Continues with the terms approval, which is always
                                        // followed by fetching the user.
                                        callApproveTermsOfUseApi();

                                    }
                                });

                            }

                            @Override
                            public void error(ElevateAnonymousUserError error) {
                                // Each listed error maps to its own message; someThingWrongToast
                                // hides the progress bar, logs the error name and re-enables the
                                // button.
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
                                }
                            }
                        });


                    } else {

                        // Api call for user sign up
                        Copilot.getInstance().Manage.CopilotConnect.Auth.signup().withNoGdprConsentRequired()
                                .withEmailPassword(editTextEmail.getText().toString().trim(),
                                        editTextPassword.getText().toString().trim(), firstName, lastName).build().execute(
                                new RequestListener<Void, SignupError>() {
                                    @Override
                                    public void success(final Void response) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Hide Progressbar
                                                mProgressBar.setVisibility(View.GONE);

                                                // Reset user elevated data
                                                SharePreference.putBoolean(getBaseContext(), "IS_SUCCESSFULLY_ELEVATED", false);
                                                // Chooses the analytics event: a filled date of
                                                // birth goes into the custom signup event as its
                                                // displayed text, otherwise the stock signup event
                                                // is logged.
                                                if (!AppUtil.isStringEmpty(textViewDob.getText().toString())) {
                                                    Copilot.getInstance().Report.logEvent(new SignupCustomAnalyticsEvent(textViewDob.getText().toString()));
                                                } else {
                                                    Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                                                }
                                                // Clears the expired-session flag before moving on,
                                                // just as the elevate path does.
                                                SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);

                                                //Terms of use Api call
                                                callApproveTermsOfUseApi();
                                            }
                                        });

                                    }

                                    @Override
                                    public void error(SignupError error) {
                                        // Same mapping as the elevate path, plus an invalid
                                        // application id; each handled case ends in
                                        // someThingWrongToast.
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
                                        }
                                    }
                                });
                    }
                }
            } else {
                // Fetches the rules with the sign-up tag; the button stays disabled until that
                // fetch resumes sign-up or reports an error.
                authenticatePassword("isFromSignUP");
            }
        } else {
            // Offline: shows the no-network popup and re-enables the button so the user can retry
            // once connected.
            AppUtil.showErrorMsgPopUP(this, R.drawable.no_network,getString( R.string.new_no_network), getString(R.string.new_no_internet_desc_signup),Global.errorCode);
            enableDisableSignUpButton();
        }
    }

    /**
     * Toast message with error name
     *
     * @param error        Error string
     * @param errorMessage Error Message
     */
    public void someThingWrongToast(final String error, final String errorMessage) {
        // Posts to the UI thread because request callbacks call it. It hides the progress bar,
        // logs the error name as an analytics event, recomputes the button state and then shows
        // the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(error));
                enableDisableSignUpButton();
                Toast.makeText(SignUpActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Handle copilot visit  screen
     * Handle photo_edit_activity if is first time login[onboading screen]
     */
    private void handleCopilotSignup() {
        try {
            // Continues to the user fetch only while the terms box is still ticked; any exception
            // from the steps is printed and swallowed, so nothing further happens in that case.
            if (checkboxTermsCondition.isChecked()==true) {
                setSignUpResponse();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the signed up user and stores the login details.
     */
    private void setSignUpResponse() {
        // Fetches the signed-in user after sign-up; on success the login flags are stored and the
        // user is moved on, and on a handled error the attempt ends through someThingWrongToast.
        Copilot.getInstance().Manage.CopilotConnect.User.fetchMe().build().execute(new RequestListener<UserMeModel,FetchMeError>() {
            @Override
            public void success(UserMeModel userMeModel) {
                if (userMeModel != null && userMeModel!=null) {
                    User user = userMeModel.getUser();
                    if (user != null) {
                        // Set As a first time user creation
                        SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_I_LL_DO_IT_LATER", false);
                        SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_USER_LOGIN_STATUS", true);
                        SharePreference.putBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME", true);
                        SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", user.getID());
                        SharePreference.putBoolean(getBaseContext(), "MAIN_ANIMATION_FIRST_TIME", true);
                        SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINTER_OVERLAY", true);
                        SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME", false);
                        // Stores the name as typed, untrimmed, which can differ from the trimmed
                        // first and last names sent to the server.
                        SharePreference.putdata(getApplicationContext(), "LOGIN_USER_NAME", editTextFullname.getText().toString());
                        // Stores a fixed string under the login key.
                        SharePreference.putdata(getApplicationContext(), AppConstant.IS_LOGIN, "xyz");
                        // Navigation is posted to the UI thread inside handlePhotoEditScreen,
                        // since this callback may arrive off it.
                        handlePhotoEditScreen(mProgressBar);
                    }
                }

            }

            @Override
            public void error(FetchMeError error) {
                switch (error) {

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
                }


            }


        });




    }

    /**
     * Handle photo_edit_activity if is first time login[onboading screen]
     *
     * @param mProgressBar progress bar
     */
    private void handlePhotoEditScreen(final ProgressBar mProgressBar) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads back the first-time flag that setSignUpResponse just stored.
                if (SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME")) {

                    mProgressBar.setVisibility(View.GONE);
                    // An upgraded anonymous user goes straight to the main screen, while a new
                    // account goes to onboarding tagged with "signup_screen" as its source.
                    if (SharePreference.getBoolean(getBaseContext(), "IS_SUCCESSFULLY_ELEVATED")) {
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so back does not return to sign-up.
                        finishAffinity();

                    } else {
                        Intent intent = new Intent(getBaseContext(), OnBoardingActivity.class);
                        intent.putExtra("ONBOARDING_KEY", "signup_screen");

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                        finishAffinity();
                    }
                } else {
                    // Here the main screen is opened without finishing anything, so this activity
                    // stays in the back stack.
                    mProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);

                }
            }
        });

    }

    /**
     * Show calendar and select DOB
     */
    private void handleDateofBirth() {
        // Opens on the date stored at start-up; the calendar's maximum date blocks future days.
        datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);
        datePickerDialog.setMaxDate(calendar);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.color_calendar_background));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as in Calendar, and is turned into a short month name before
        // the text is parsed as "yyyy-MMM-d" and rewritten as "yyyy-MM-dd". For example, 7 May
        // 1990 arrives as 1990, 4, 7 and becomes "1990-05-07".
        String tempDOB = AppUtil.dateFormat(year + "-" + AppUtil.getMonthShortName(monthOfYear) + "-" + dayOfMonth, "yyyy-MMM-d", "yyyy-MM-dd");
        String validationMessage = AppUtil.validateDate(this, tempDOB);
        // An empty message from validateDate means the date passed; it is then shown in the
        // "dd-MMM-yyyy" form, for example "07-May-1990".
        if (AppUtil.isStringEmpty(validationMessage)) {
            tempDOB = AppUtil.dateFormat(tempDOB, "yyyy-MM-dd", "dd-MMM-yyyy");
            textViewDob.setText(tempDOB);
        } else {
            // A rejected date leaves the field as it was and only shows the reason.
            Toast.makeText(this, validationMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls the approve terms of use api, then continues the sign up
     */
    private void callApproveTermsOfUseApi() {
        // Offline, the approval is skipped and the flow goes straight on to fetching the user.
        if (DeviceManager.isNetworkAvailable()) {

            // The same version string is sent as the approved terms version and logged in the
            // acceptance event.
            Copilot.getInstance().Manage.CopilotConnect.User.updateMe().approveTermsOfUse("1.0")
                    .build().execute(new RequestListener<Void, ApproveTermsOfUseError>() {
                @Override
                public void success(Void response) {

                    Copilot.getInstance().Report.logEvent(new AcceptTermsAnalyticsEvent("1.0"));
                    // Runs in the request callback; handleCopilotSignup then starts the user
                    // fetch, whose navigation is posted to the UI thread.
                    handleCopilotSignup();

                }

                @Override
                public void error   (ApproveTermsOfUseError error) {
                    // On any error a message is shown and, as in the offline case, the flow goes
                    // on to fetching the user.
                    switch (error) {

                        case ConnectivityError:
                            someThingWrongToast(error.name(), getString(R.string.please_connect_to_internet));
                            break;
                        case GeneralError:
                            someThingWrongToast(error.name(), getString(R.string.str_server_error));
                            break;
                        default:
                            someThingWrongToast(error.name(), getString(R.string.str_server_error));
                            break;
                    }
                    handleCopilotSignup();

                }
            });
        } else {
            handleCopilotSignup();
        }

    }

    /**
     * Handle focus
     */
    private void handleFocusChange() {
        // Each field is also checked when it loses focus, so its error appears even if the last
        // edit happened before another field was touched.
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
     * Check Password text validation
     */
    private void checkPasswordText() {
        // With no rules loaded yet, the password is not checked, and any error shown earlier stays
        // as it is.
        if (passwordList != null && passwordList.size() > 0) {
            // The untrimmed text is checked here, while handleSignUp validates the trimmed
            // password.
            if (!ValidationManager.checkValidPassword(passwordList, editTextPassword.getText().toString())) {
                textViewPasswordError.setVisibility(View.VISIBLE);
                textInputPassword.setError(getString(R.string.str_valid_password));

            } else {
                textViewPasswordError.setVisibility(View.GONE);
                textInputPassword.setError(null);
            }

        }
    }
}
