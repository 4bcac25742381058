package com.zenretia.controller.interfaces;

/**
 * Told when a layout has finished resetting its margins, or could not.
 */
public interface MarginResetListener {
    void onSuccess();

    void onFail();
}
