// Stand-in for the resources of the messaging-app OTP-less sign-in SDK (com.otpless, not served on
// Maven Central): the app uses only its white colour, which is the app's own white.
package com.otpless;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int white = co.alicia.zedi.R.color.white;

        private color() {
        }
    }
}
