package com.zenretia.controller.model;

/**
 * Body of the forgotten-password request: the account's e-mail.
 */
public class ForgetPasswordRequest extends MasterRequest {

    private String email;
}
