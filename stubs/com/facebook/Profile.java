// Stand-in for the Facebook login SDK (can't be had here): the signed-in user's public profile.
package com.facebook;

public class Profile {
    static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
