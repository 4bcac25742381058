/*
 * Describes the "High_Temperature" analytics event for ProviderGroup.All; the constructor's string
 * becomes the custom parameter "high_temperature", and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class HighTempAnalyticsEvent extends AnalyticsEvent {

  public HighTempAnalyticsEvent(String error) {
    super("High_Temperature");
    mError = error;
  }

  @CustomEventParameter("high_temperature")
  private String mError;

  @Override
  public EventOrigin getEventOrigin() {
    return EventOrigin.User;
  }
}
