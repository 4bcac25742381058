package com.zenretia.controller.util;

/**
 * A failed form check, with the message to show.
 */
public class ValidationError {

    private final String validationMessage;

    public ValidationError(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public String getValidationMessage() {
        return validationMessage;
    }
}
