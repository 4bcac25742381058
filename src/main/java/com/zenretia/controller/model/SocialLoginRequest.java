/*
 * Holds what a social sign-up sends: the user's email and name, the service used, the platform and
 * the app version, plus the password. Each field has only a setter, so nothing in this class reads
 * the values back.
 */
package com.zenretia.controller.model;

/**
 * Body of the social (Google or Facebook) sign-up request. The password is sent empty.
 */
public class SocialLoginRequest extends MasterRequest {

    private String email;
    private String name;
    private String password;
    private String login_with;
    private String platform;
    private String app_version_number;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLogin_with(String login_with) {
        this.login_with = login_with;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setApp_version_number(String app_version_number) {
        this.app_version_number = app_version_number;
    }
}
