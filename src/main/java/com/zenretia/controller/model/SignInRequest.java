/*
 * Holds the email and password a login sends; both have setters only, so this class never reads
 * them back.
 */
package com.zenretia.controller.model;

/**
 * Body of the e-mail login request.
 */
public class SignInRequest extends MasterRequest {

    private String email;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
