// Stand-in for the Truecaller SDK (not served by any registry) for this build.
package com.truecaller.android.sdk;

public class TrueProfile {
    public String phoneNumber;
    public String countryCode;
}
