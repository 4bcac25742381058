// Stand-in for the Copilot SDK (sign-in, things, analytics): the provider groups an event class is meant for.
package com.copilot.analytics;

import com.copilot.analytics.providers.ProviderGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Grouping {

    ProviderGroup[] groups();
}
