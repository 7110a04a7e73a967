// Stand-in for the Facebook SDK's Profile: the signed-in user's id and name. Setting the current
// profile tells the started profile trackers (b.g.l_2).
package com.facebook;

import android.net.Uri;

import b.g.l_2;

public final class Profile {
    private static volatile Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Trackers hear every set, even of an unchanged profile, at once on this thread; the SDK
        // broadcasts only a change.
        l_2.changed(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Where the user's picture of that size would be; the stand-in serves no pictures. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://picture.invalid/" + id + "?width=" + width + "&height=" + height);
    }
}
