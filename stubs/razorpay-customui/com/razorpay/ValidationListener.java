// Stand-in for Razorpay Custom UI (not served by any registry) for this build.
package com.razorpay;

import java.util.Map;

public interface ValidationListener {
    void onValidationSuccess();

    void onValidationError(Map<String, String> error);
}
