// Stand-in for the Facebook SDK's com.facebook.Profile. Not the Facebook SDK: a small plain class
// for host runs.
package com.facebook;

/** The signed-in Facebook user's public profile. */
public final class Profile {

    private static Profile sCurrent;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrent = profile;
    }
}
