// Stand-in for Google Analytics v4 (play-services-analytics-impl, not served by any registry) for this build.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Accepts the install-referrer broadcast and sends nothing. */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
