/*
 * Callback for a download's outcome: status 1 for success, 0 for failure.
 */
package com.zenretia.bluetooth.printer;

public interface InterfaceDownloadStatus {
    void onDownloadFinish(int status, String errorText);
}
