// Stand-in for the Copilot SDK (sign-in, things, analytics): a password policy rule.
package com.copilot.authentication.model.validation;

/**
 * A minimum length rule.
 */
public class PasswordRule {

    private final int minimumLength;

    public PasswordRule(int minimumLength) {
        this.minimumLength = minimumLength;
    }

    public int getMinimumLength() {
        return minimumLength;
    }

    /**
     * True when the password is at least the minimum length.
     */
    public boolean isValid(String password) {
        return password != null && password.length() >= minimumLength;
    }
}
