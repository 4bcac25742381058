/*
 * Describes the "Paper_Empty" analytics event for ProviderGroup.All; the constructor's string
 * becomes the custom parameter "paper_empty", and the origin is EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class NoPaperAnalyticsEvent extends AnalyticsEvent {

  public NoPaperAnalyticsEvent(String error) {
    super("Paper_Empty");
    mError = error;
  }

  @CustomEventParameter("paper_empty")
  private String mError;

  @Override
  public EventOrigin getEventOrigin() {
    return EventOrigin.User;
  }
}
