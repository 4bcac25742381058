// Stand-in for the Copilot SDK (sign-in, things, analytics): entry point made by setup().
package com.copilot.core;

import android.content.Context;

import com.copilot.analytics.EventLogProvider;
import com.copilot.analytics.ReportAPI;

import java.util.List;

/**
 * Entry point: analytics (Report), in-app messages and the account/thing/app services
 * (Manage.CopilotConnect). getInstance() returns the instance made by the last setup().
 */
public class Copilot {

    private static Copilot instance;

    public final ReportAPI Report;
    public final InAppMessagesAPI InAppMessages = new InAppMessagesAPI();
    public final ManageAPI Manage;

    private Copilot(Context context, List<EventLogProvider> providers) {
        Report = new ReportAPI(providers);
        Manage = new ManageAPI(new ConnectAPI(context, new Store(context)));
    }

    public static void setup(Context context, List<EventLogProvider> providers) {
        instance = new Copilot(context.getApplicationContext(), providers);
    }

    public static Copilot getInstance() {
        return instance;
    }
}
