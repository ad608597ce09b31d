// Stand-in for the caller-id sign-in service's client (com.truecaller.android.sdk, not served on
// Maven Central): the one request the landing screen makes. No account is signed in to it here, so a
// request fails, unless a test's own call has shared a profile.
package com.truecaller.android.sdk;

public final class TruecallerSignIn {

    /** The answer to a profile request. */
    public interface Callback {
        void onProfileShared(TrueProfile profile);

        void onFailure(String reason);
    }

    private static TrueProfile sharedProfile;

    private TruecallerSignIn() {
    }

    /** For tests only: the profile the service shares from now on (null for none). */
    public static void shareProfile(TrueProfile profile) {
        sharedProfile = profile;
    }

    /** Asks for the signed-in user's profile. */
    public static void requestProfile(Callback callback) {
        TrueProfile profile = sharedProfile;
        if (profile == null) {
            callback.onFailure("No caller-id account is signed in on this device");
        } else {
            callback.onProfileShared(profile);
        }
    }
}
