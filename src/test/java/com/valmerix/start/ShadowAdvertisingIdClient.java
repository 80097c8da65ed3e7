package com.valmerix.start;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Google Play services, as far as its advertising-id service goes: the device has one advertising id, with
 * ad tracking not limited. The client's own way there binds Google Play services, which it first checks for Google's
 * signature, so no installed stand-in can answer it; this shadow answers the client's call instead.
 */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {

    /** This device's advertising id. */
    public static final String ID = "5b8e2c71-4f0a-4d3e-9a61-2f7d9c4e8b13";

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(ID, false);
    }
}
