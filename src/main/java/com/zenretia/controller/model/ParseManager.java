package com.zenretia.controller.model;

import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.helper.JacksonHandler;

import org.json.JSONObject;

/**
 * This class is responsible for taking request Object and return the JSON.
 * It also responsible for taking JSON and convert it into response object.
 */
public class ParseManager {

    /**
     * Function to prepare/create JSON from request object.
     * @param requestObject is an instance of request model classes.
     * @return the JSON of the request, or null if it could not be created.
     * @throws ZenreTiaException
     */
    public static JSONObject prepareJsonRequest(MasterRequest requestObject) throws ZenreTiaException {
        JSONObject jsonObject = null;
        // Any failure, in serializing or in parsing, is caught here. So the declared
        // ZenreTiaException never leaves this method, and callers must check for null instead.
        try {
            String requestString = JacksonHandler.createJson(requestObject);
            jsonObject = new JSONObject(requestString);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Function is responsible for taking JSON and convert it into response object.
     * @param classInstance instance of Model's Class.
     * @param jsonResponseString response JSON of web-service
     * @return the response of model class(cast it to model class type).
     * @throws ZenreTiaException
     */
    public static MasterResponse prepareWebServiceResponseObject(Class<? extends Object> classInstance, String jsonResponseString) throws ZenreTiaException{
        // Nothing is caught here, so whatever createResponse throws reaches the caller unchanged.
        return JacksonHandler.createResponse(jsonResponseString, classInstance);
    }
}
