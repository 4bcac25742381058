// Stand-in for the Copilot SDK (sign-in, things, analytics): marks an event field as a parameter with this name.
package com.copilot.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CustomEventParameter {

    String value();
}
