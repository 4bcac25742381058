/*
 * Describes the "forgot_password" analytics event; it declares no custom parameters, so the
 * no-argument constructor only sets the name, and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

/**
 * Forgot Password
 */
@Grouping(groups = {ProviderGroup.All})
public class ForgotPasswordAnalyticsEvent extends AnalyticsEvent {

    public ForgotPasswordAnalyticsEvent() {
        super("forgot_password");
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
