// Stand-in for the Copilot SDK (sign-in, things, analytics): the logged-in user as fetched.
package com.copilot.user.model;

public class UserMeModel {

    private final User user;

    public UserMeModel(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
