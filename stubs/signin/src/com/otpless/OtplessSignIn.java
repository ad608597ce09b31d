// Stand-in for the messaging-app OTP-less sign-in SDK's client (com.otpless, not served on Maven
// Central): the one request the landing screen makes. No messaging app confirms a number here, so a
// request fails, unless a test's own call has given the id the service confirmed.
package com.otpless;

public final class OtplessSignIn {

    /** The answer to a sign-in request. */
    public interface Callback {
        void onConfirmed(String whatsappId);

        void onFailure(String reason);
    }

    private static String confirmedId;

    private OtplessSignIn() {
    }

    /** For tests only: the id the service hands back from now on (null for none). */
    public static void confirm(String whatsappId) {
        confirmedId = whatsappId;
    }

    /** Asks the messaging app to confirm the user's number. */
    public static void start(Callback callback) {
        String id = confirmedId;
        if (id == null) {
            callback.onFailure("No messaging app confirmed a number on this device");
        } else {
            callback.onConfirmed(id);
        }
    }
}
