// Stand-in for the Copilot SDK (sign-in, things, analytics): a user: id and names.
package com.copilot.user.model;

/**
 * The names are null for an anonymous user. getUserInfo() returns the user itself, which carries
 * the names.
 */
public class User {

    private final String id;
    private final String firstName;
    private final String lastName;

    public User(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getID() {
        return id;
    }

    public User getUserInfo() {
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
