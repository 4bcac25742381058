/*
 * Describes the "Data_Error_Please_Resend_again" analytics event for ProviderGroup.All; the
 * constructor's string becomes the custom parameter "data_error", with origin EventOrigin.User.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class DataErrorAnalyticsEvent extends AnalyticsEvent {

  public DataErrorAnalyticsEvent(String error) {
    super("Data_Error_Please_Resend_again");
    mError = error;
  }

  @CustomEventParameter("data_error")
  private String mError;

  @Override
  public EventOrigin getEventOrigin() {
    return EventOrigin.User;
  }
}
