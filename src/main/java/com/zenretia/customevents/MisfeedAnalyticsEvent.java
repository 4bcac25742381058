/*
 * Describes the "Misfeed" analytics event for ProviderGroup.All; the constructor's string becomes
 * the custom parameter "misfeed", and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class MisfeedAnalyticsEvent extends AnalyticsEvent {

  public MisfeedAnalyticsEvent(String error) {
    super("Misfeed");
    mError = error;
  }

  @CustomEventParameter("misfeed")
  private String mError;

  @Override
  public EventOrigin getEventOrigin() {
    return EventOrigin.User;
  }
}
