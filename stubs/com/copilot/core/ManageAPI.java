// Stand-in for the Copilot SDK (sign-in, things, analytics): holder of the connected services.
package com.copilot.core;

public class ManageAPI {

    public final ConnectAPI CopilotConnect;

    ManageAPI(ConnectAPI copilotConnect) {
        CopilotConnect = copilotConnect;
    }
}
