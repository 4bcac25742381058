package com.zenretia.controller.model;

/**
 * Reply of the forgotten-password request; status and message come from MasterResponse.
 */
public class ForgetPasswordResponse extends MasterResponse {
}
