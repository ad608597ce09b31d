// Stand-in for the caller-id sign-in SDK's TrueProfile (com.truecaller.android.sdk, not served on
// Maven Central): only the members the app reads. Nothing creates one here, so the app is never
// signed in through it unless a test builds a profile itself.
package com.truecaller.android.sdk;

import java.io.Serializable;

public class TrueProfile implements Serializable {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String countryCode;
    public String email;

    public TrueProfile() {
    }

    public TrueProfile(String phoneNumber, String countryCode) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }
}
