/*
 * Lets a user ask for a password reset email and then shows a "check your email" state. Each edit
 * of the email field re-evaluates whether the submit button is enabled. A click validates the
 * trimmed address, checks the network, and sends it through the Copilot user-management reset
 * call. Every outcome is posted to the UI thread, where it dismisses the shared progress dialog
 * and shows a toast, a dialog, or the success layout. The success layout locks the collapsing app
 * bar and reveals a done button that returns to login with the task cleared. A separate Volley
 * path posts the request directly and applies the server's status to the same layout.
 */
package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.copilot.analytics.predifined.ErrorAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.authentication.model.enums.ResetPasswordError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zenretia.R;
import com.zenretia.controller.helper.VolleyErrorHandler;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.manager.ValidationManager;
import com.zenretia.controller.model.ForgetPasswordRequest;
import com.zenretia.controller.model.ForgetPasswordResponse;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.UiUtil;
import com.zenretia.controller.util.ValidationError;
import com.zenretia.customevents.ErrorReportAnalyticsEvent;
import com.zenretia.customevents.ForgotPasswordAnalyticsEvent;

import org.json.JSONObject;

public class ForgetPasswordActivity extends ParentBaseActivity implements View.OnClickListener {
    private Button doneButton;
    private LinearLayout linearLayoutBack;
    private TextInputLayout textInputEditText;
    private CheckBox checkboxTermsCondition;
    private TextView enterEmailTextView, textViewSubTitle, textViewMainTitle, infoTextView, infoTextView1, infoTextView2;
    private EditText editTextEmail;
    private Button forgetPasswordButton;
    /**
     * Set to true whenever either response path switches the screen to the success layout.
     */
    private boolean isSetPassword;
    private AppBarLayout appbarlayout;
    private CollapsingToolbarLayout collapsing;
    /**
     * Shared progress dialog. Each request path overwrites it before sending, and the callbacks
     * dismiss whichever dialog is current.
     */
    private Dialog dialog;

    //This class is used to forget the password
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied before setContentView, so the layout is inflated into a
        // window that has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.forgetpassword_layout);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("forgot_password"));
        // initializeView must run first, because every later step dereferences the view fields
        // that it assigns.
        initializeView();
        setTypeface();
        collapseToolbarAction();
        addClickListener();
        checkForEditTextField();
        // Run once at startup so the button starts disabled while the field is empty; the text
        // watcher then keeps it in sync.
        enableDisableSignUpButton();

    }

    //initialize all view for this class
    private void initializeView() {
        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        enterEmailTextView = findViewById(R.id.enterEmailTextView);
        textViewMainTitle = findViewById(R.id.textViewMainTitle);
        infoTextView1 = findViewById(R.id.infoTextViewForget1);
        infoTextView2 = findViewById(R.id.infoTextViewForget2);
        infoTextView = findViewById(R.id.infoTextViewForget3);
        editTextEmail = findViewById(R.id.editTextEmail);
        forgetPasswordButton = findViewById(R.id.forgetPasswordButton);
        doneButton = findViewById(R.id.doneButton);
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        textInputEditText = findViewById(R.id.textInputEditText);
        checkboxTermsCondition = findViewById(R.id.checkboxTermsCondition);
        appbarlayout = findViewById(R.id.appbarlayout);
        collapsing = findViewById(R.id.collapsing);

    }

    //set the font style for textview and text
    private void setTypeface() {
        // The five typefaces are built once here and shared among the views below. Only the three
        // info texts share the same face.
        Typeface semiboldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Medium.otf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular.otf");
        Typeface robotoRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");


        textViewMainTitle.setTypeface(semiboldTypeface);
        textViewSubTitle.setTypeface(semiboldTypeface);
        enterEmailTextView.setTypeface(regularTypeface);
        forgetPasswordButton.setTypeface(boldTypeface);
        editTextEmail.setTypeface(mediumTypeface);
        infoTextView1.setTypeface(robotoRegularTypeface);
        infoTextView2.setTypeface(robotoRegularTypeface);
        infoTextView.setTypeface(robotoRegularTypeface);
    }

    private void addClickListener() {
        // All three views route to this activity's onClick, which dispatches on the view id.
        forgetPasswordButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
    }

    private void checkForEditTextField() {

        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button state is recomputed after every edit, so pasting, typing and deleting
                // all update it.
                enableDisableSignUpButton();
            }
        });
    }

    /**
     * Enabled only while the raw text is non-empty by AppUtil.isStringEmpty. For example, typing
     * "a" enables it and deleting it disables it again. Stricter checks happen later on the
     * trimmed value in handleForgetPaswordClick.
     */
    private void enableDisableSignUpButton() {
        if (!AppUtil.isStringEmpty(editTextEmail.getText().toString())) {
            forgetPasswordButton.setEnabled(true);
            forgetPasswordButton.setBackground(getResources().getDrawable(R.drawable.btn_background_enable));
        } else {
            forgetPasswordButton.setEnabled(false);
            forgetPasswordButton.setBackground(getResources().getDrawable(R.drawable.btn_background_disable));
        }
    }

    //handle the collapse toolbar action
    private void collapseToolbarAction() {
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            // A value of -1 means the range has not been read yet. The total scroll range is read
            // on the first offset callback and then cached.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) down to -scrollRange (collapsed). For
                // example, with a range of 300 an offset of -300 gives 0: the bar is fully
                // collapsed, so the subtitle shows and the main title hides. At an offset of -100
                // the sum is 200, and the first such callback flips the titles back.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewSubTitle.setVisibility(View.VISIBLE);
                    textViewMainTitle.setVisibility(View.INVISIBLE);
                } else if (isShow) {
                    isShow = false;
                    textViewSubTitle.setVisibility(View.INVISIBLE);
                    textViewMainTitle.setVisibility(View.VISIBLE);
                } else textViewMainTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks from any id not listed here are ignored.
        switch (view.getId()) {
            case R.id.linearLayoutBack:
                handleFinishActivity();
                break;
            case R.id.forgetPasswordButton:
                handleForgetPaswordClick();
                break;
            case R.id.doneButton:
                handleDoneClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same exit path as the on-screen back arrow.
        handleFinishActivity();
    }

    private void handleForgetPaswordClick() {
        // Validation runs on the trimmed text. A non-null error blocks the request and only its
        // message is shown.
        final ValidationError error = ValidationManager.validateForgetCredentials(editTextEmail.getText().toString().trim());
        if (error != null) {
            Toast.makeText(this, error.getValidationMessage(), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // When offline, no request or progress dialog is started; a popup explains that a
                // connection is needed to reset the password.
                if (DeviceManager.isNetworkAvailable()) {
                    handleCopilotForgetPassword();
                } else
                    AppUtil.showErrorMsgPopUP(this, R.drawable.no_network, getString(R.string.new_no_network), getString(R.string.new_no_internet_desc_forget_password), Global.errorCode);
            } catch (Exception e) {
                // Any exception in this branch is reported as an analytics error event for this
                // screen and printed, instead of crashing the click handler.
                Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(), "forgot_password"));
                e.printStackTrace();
            }
        }
    }

    private void handleCopilotForgetPassword() {
        // The dialog is assigned before the request is sent, so every callback below can dismiss
        // it.
        dialog = UiUtil.showProgressDialog(this);
        // The text is read and trimmed again here instead of reusing the validated value, so it
        // reflects the field's content at send time.
        Copilot.getInstance().Manage.CopilotConnect.User.resetPassword(editTextEmail.getText().toString().trim())
                .build().execute(new RequestListener<Void, ResetPasswordError>() {
            @Override
            public void success(Void ignoreData) {
                // The dialog and views are touched only inside runOnUiThread, so callback code
                // that runs off the main thread never changes views directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.dismissDialog(dialog);
                        Copilot.getInstance().Report.logEvent(new ForgotPasswordAnalyticsEvent());
                        handleForgetPasswordSuccess();
                    }
                });
            }

            @Override
            public void error(ResetPasswordError error) {
                // ConnectivityError gets a modal dialog. The other three handled values go through
                // showErrorMessage, which shows a toast with a value-specific string.
                switch (error) {
                    case ConnectivityError:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.dismissDialog(dialog);
                                Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(error.name()));
                                Global.showDialog(ForgetPasswordActivity.this, getString(R.string.please_connect_to_internet));
                            }
                        });
                        break;
                    case EmailIsNotVerified:
                        showErrorMessage(error, getString(R.string.str_email_not_verified));
                        break;
                    case GeneralError:
                        showErrorMessage(error, getString(R.string.str_server_error));
                        break;
                    case InvalidParameters:
                        showErrorMessage(error, getString(R.string.str_invalid_parameters));
                        break;
                }
            }
        });
    }

    /**
     * The common failure path: it posts to the UI thread, dismisses the dialog, reports the error
     * value's name as an analytics event and toasts the message.
     */
    private void showErrorMessage(ResetPasswordError error, String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtil.dismissDialog(dialog);
                Copilot.getInstance().Report.logEvent(new ErrorReportAnalyticsEvent(error.name()));
                Toast.makeText(ForgetPasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handleForgetPasswordSuccess() {
        // Precondition: the app bar's layout params must be CoordinatorLayout params whose
        // behavior is an AppBarLayout.Behavior; otherwise the casts fail or behavior is null.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbarlayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        // Returning false from canDrag stops the user from dragging the bar by touch once the form
        // is gone.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        // Both titles get the same text, so whichever one the collapse listener makes visible
        // reads the same.
        enterEmailTextView.setText(R.string.str_checkPwdinstruction);
        textViewSubTitle.setText(R.string.str_check_password_Title);
        textViewMainTitle.setText(R.string.str_check_password_Title);
        isSetPassword = true;
        enterEmailTextView.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        infoTextView1.setVisibility(View.GONE);
        infoTextView2.setVisibility(View.GONE);
        infoTextView.setVisibility(View.GONE);
        textViewMainTitle.setVisibility(View.GONE);
        // The input and submit button become INVISIBLE, which keeps their layout space, while the
        // info texts and main title become GONE and free theirs.
        textInputEditText.setVisibility(View.INVISIBLE);
        forgetPasswordButton.setVisibility(View.INVISIBLE);
    }

    //this method calls the forget password api
    private void forgetPasswordApi(ForgetPasswordRequest request) {
        // The dialog is assigned before the request is queued, so both Volley listeners can
        // dismiss it.
        dialog = UiUtil.showProgressDialog(this);

        JSONObject jsonObject = null;
        try {
            // If serialising the request fails, jsonObject stays null and the POST is still queued
            // with it.
            jsonObject = ParseManager.prepareJsonRequest(request);
        } catch (Exception e) {
            Log.e("Login Request", "error");
        }
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request1 = new JsonObjectRequest(Request.Method.POST, AppUrl.BASE_URL_2 + AppUrl.FORGET_PWD, jsonObject,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // The raw JSON is parsed again into a ForgetPasswordResponse. A
                                // parse exception is printed, and the screen stays unchanged apart
                                // from the dialog.
                                ForgetPasswordResponse res = (ForgetPasswordResponse) ParseManager.prepareWebServiceResponseObject(ForgetPasswordResponse.class, response.toString());
                                setForgetPasswordResponse(res);
                                UiUtil.dismissDialog(dialog);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // This dismiss runs on every path: a null response, a parse failure, or
                        // success.
                        UiUtil.dismissDialog(dialog);
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler();
                        // VolleyErrorHandler turns the Volley error into display text. The "" +
                        // concatenation means a null message shows as "null".
                        String err = volleyErrorHandler.getErrorMessage(error);
                        Toast.makeText(getApplicationContext(), "" + err, Toast.LENGTH_SHORT).show();
                        UiUtil.dismissDialog(dialog);
                    }
                });
        requestQueue.add(request1);
    }

    private void setForgetPasswordResponse(ForgetPasswordResponse forgetPasswordResponse) {
        // A status equal to AppConstant.SIGN_STATUS keeps the form and toasts the server message.
        // Any other status switches to the success layout.
        if (forgetPasswordResponse.getStatus().equals(AppConstant.SIGN_STATUS)) {
            Toast.makeText(this, "" + forgetPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            // This mirrors handleForgetPasswordSuccess, locking the app bar and swapping the texts
            // and visibilities, and also logs the server message.
            isSetPassword = true;
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbarlayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            Log.d("ForgetPasswordResponse", "setForgetPasswordResponse: " + forgetPasswordResponse.getMessage());
            enterEmailTextView.setText(R.string.str_checkPwdinstruction);
            textViewSubTitle.setText(R.string.str_check_password_Title);
            textViewMainTitle.setText(R.string.str_check_password_Title);
            enterEmailTextView.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            infoTextView1.setVisibility(View.GONE);
            infoTextView2.setVisibility(View.GONE);
            infoTextView.setVisibility(View.GONE);
            textViewMainTitle.setVisibility(View.GONE);
            textInputEditText.setVisibility(View.INVISIBLE);
            forgetPasswordButton.setVisibility(View.INVISIBLE);
        }
    }

    private void handleDoneClick() {
        // finishAffinity closes this activity and the ones below it with the same affinity, so
        // pressing back on the login screen does not return here.
        startActivity(new Intent(this, LoginActivity.class));
        finishAffinity();
    }

}
