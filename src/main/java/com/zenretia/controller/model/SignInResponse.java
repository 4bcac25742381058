package com.zenretia.controller.model;

/**
 * Reply of the login request; status and message come from MasterResponse.
 */
public class SignInResponse extends MasterResponse {
}
