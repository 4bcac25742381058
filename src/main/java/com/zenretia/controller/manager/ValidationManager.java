package com.zenretia.controller.manager;

import android.content.Context;

import com.copilot.authentication.model.validation.PasswordRule;
import com.zenretia.R;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.ValidationError;

import java.util.List;

/**
 * Checks of the sign-up, sign-in and forgot-password forms. Each validate method returns null
 * when the input is fine, else the error with the message to show.
 */
public class ValidationManager {

    public static ValidationError validateLoginCredentials(String email, String password) {
        if (!AppUtil.isValidEmail(email)) {
            return error(R.string.str_valid_email);
        }
        if (AppUtil.isStringEmpty(password)) {
            return error(R.string.str_valid_password);
        }
        return null;
    }

    public static ValidationError validateForgetCredentials(String email) {
        return AppUtil.isValidEmail(email) ? null : error(R.string.str_valid_email);
    }

    /**
     * @param passwordRules the password policy (every rule must accept the password)
     */
    public static ValidationError validateRegistrationCredentials(String fullName, String email, String password,
                                                                  List<PasswordRule> passwordRules) {
        if (AppUtil.isStringEmpty(fullName)) {
            return error(R.string.str_fullName_error);
        }
        if (!AppUtil.isValidEmail(email)) {
            return error(R.string.str_valid_email);
        }
        if (AppUtil.isStringEmpty(password)) {
            return error(R.string.str_valid_password);
        }
        if (!checkValidPassword(passwordRules, password)) {
            return new ValidationError(checkValidPasswordMsg(passwordRules, password));
        }
        return null;
    }

    /**
     * @return whether every rule accepts the password
     */
    public static boolean checkValidPassword(List<PasswordRule> passwordRules, String password) {
        if (passwordRules != null) {
            for (PasswordRule rule : passwordRules) {
                if (!rule.isValid(password)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return the message of the first rule the password breaks, "" when none
     */
    public static String checkValidPasswordMsg(List<PasswordRule> passwordRules, String password) {
        if (passwordRules != null) {
            for (PasswordRule rule : passwordRules) {
                if (!rule.isValid(password)) {
                    return context().getString(R.string.str_password_min_length, rule.getMinimumLength());
                }
            }
        }
        return "";
    }

    private static ValidationError error(int messageRes) {
        return new ValidationError(context().getString(messageRes));
    }

    private static Context context() {
        return CachingManager.getAppContext();
    }
}
