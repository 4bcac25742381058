// Stand-in for the Copilot SDK (sign-in, things, analytics): base of every analytics event.
package com.copilot.analytics;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractAnalyticsEvent {

    public abstract String getEventName();

    public abstract EventOrigin getEventOrigin();

    /**
     * The non-null fields marked @CustomEventParameter (of this class and its superclasses), as
     * text, by the annotation's name.
     */
    public Map<String, String> getEventParameters() {
        Map<String, String> parameters = new LinkedHashMap<>();
        for (Class<?> type = getClass(); type != AbstractAnalyticsEvent.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                CustomEventParameter parameter = field.getAnnotation(CustomEventParameter.class);
                if (parameter == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        parameters.put(parameter.value(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return parameters;
    }
}
