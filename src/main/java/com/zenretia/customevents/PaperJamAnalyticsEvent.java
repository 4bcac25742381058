/*
 * Describes the "Paper_Jam" analytics event for ProviderGroup.All; the constructor's string
 * becomes the custom parameter "paper_jam", and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class PaperJamAnalyticsEvent extends AnalyticsEvent {

  public PaperJamAnalyticsEvent(String error) {
    super("Paper_Jam");
    mError = error;
  }

  @CustomEventParameter("paper_jam")
  private String mError;

  @Override
  public EventOrigin getEventOrigin() {
    return EventOrigin.User;
  }
}
