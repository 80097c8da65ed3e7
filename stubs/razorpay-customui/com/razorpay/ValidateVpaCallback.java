// Stand-in for Razorpay Custom UI (not served by any registry) for this build.
package com.razorpay;

import org.json.JSONObject;

public interface ValidateVpaCallback {
    void onResponse(JSONObject response);

    void onFailure();
}
