/*
 * Single-method callback that hands a String to its implementer.
 */
package com.zenretia.controller.helper.paint;

public interface FingerLiftListener {
    void onFingerLifter(String toolTip);
}
