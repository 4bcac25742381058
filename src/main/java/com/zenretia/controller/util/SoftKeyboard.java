package com.zenretia.controller.util;

/**
 * Soft keyboard helper of the text style dialog (held there as a field only).
 */
public class SoftKeyboard {
}
