package com.zenretia.controller.helper;

import com.google.gson.Gson;
import com.zenretia.controller.model.MasterResponse;

/**
 * JSON mapping for ParseManager. The Jackson data binder is not in the build, so Gson does the
 * mapping: JSON keys are the model classes' field names, unknown keys are ignored.
 */
public class JacksonHandler {

    private static final Gson GSON = new Gson();

    /**
     * @param object a request model (or any plain object)
     * @return its JSON text
     */
    public static String createJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @param json          JSON text of a response
     * @param classInstance the MasterResponse subclass to fill
     */
    public static MasterResponse createResponse(String json, Class<? extends Object> classInstance) {
        return (MasterResponse) GSON.fromJson(json, classInstance);
    }
}
