/*
 * Creates analytics senders of the requested AnalyticsType from one AnalyticsConfig and caches
 * each one under a key built from the config's storeKey and the type. getAnalytics builds and
 * returns an instance only on the first successful request for a type. Once that instance is
 * cached, it returns null for the type, so callers must keep the first instance. The config is
 * fixed at construction and also decides which endpoint a sender is given.
 */
package com.payu.payuanalytics.analytics.factory

import com.payu.payuanalytics.analytics.model.AnalyticsConfig
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.BaseAnalytics
import com.payu.payuanalytics.analytics.model.ClevertapAnalytics
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import com.payu.payuanalytics.analytics.model.PayUDeviceAnalytics

class AnalyticsFactory {
    private val context: Any
    /**
     * Entries are only added here, never removed, so one factory builds at most one instance per
     * key.
     */
    private val analyticsMap: MutableMap<String, BaseAnalytics>
    private var analyticsConfig: AnalyticsConfig

    /**
     * The primary constructor starts with an empty cache and a default AnalyticsConfig, which the
     * secondary constructor replaces after delegating here.
     */
    constructor(context: Any) {
        analyticsMap = HashMap()
        this.context = context
        analyticsConfig = AnalyticsConfig()
    }

    constructor(context: Any, analyticsConfig: AnalyticsConfig) : this(context) {
        this.analyticsConfig = analyticsConfig
    }


    fun getAnalytics(type: AnalyticsType): BaseAnalytics? {
        // The key joins storeKey with the type's string form, so the same type under two store
        // keys would occupy separate entries.
        val storedKey = analyticsConfig.storeKey + type

        if(analyticsMap[storedKey]==null) {

            when (type) {
                AnalyticsType.CLEVERTAP -> {
                    // When accountId or passcode is null or empty, nothing is built or cached.
                    // Control drops to the final return null, and a later call tries again.
                    if (!(analyticsConfig.accountId.isNullOrEmpty() || analyticsConfig.passcode.isNullOrEmpty())) {
                        ClevertapAnalytics(
                            "https://in.api.clevertap.com/1/upload",
                            analyticsConfig
                        ).let {
                            analyticsMap[storedKey] = it
                            return it
                        }
                    }
                }

                // isEnabled chooses between two endpoint strings for the same sender class; the
                // choice is made once, at creation, and stays with the cached instance.
                AnalyticsType.PAYU_ANALYTICS -> if (analyticsConfig.isEnabled()) {
                    PayUAnalytics(
                        "https://info.example/merchant/MobileAnalytics",
                        analyticsConfig
                    ).let {
                        analyticsMap[storedKey] = it
                        return it
                    }
                } else {
                    PayUAnalytics(
                        "https://mobiletest.example/merchant/MobileAnalytics",
                        analyticsConfig
                    ).let {
                        analyticsMap[storedKey] = it
                        return it
                    }
                }

                AnalyticsType.PAYU_DEVICE_ANALYTICS -> if (analyticsConfig.isEnabled()) {
                    PayUDeviceAnalytics(
                        "https://info.example/merchant/MobileAnalytics",
                        analyticsConfig
                    ).let {
                        analyticsMap[storedKey] = it
                        return it
                    }
                } else {
                    PayUDeviceAnalytics(
                        "https://info.example/merchant/MobileAnalytics",
                        analyticsConfig
                    ).let {
                        analyticsMap[storedKey] = it
                        return it
                    }
                }

                else -> {}
            }
        }
        // Only a newly created instance is returned
        return null
    }
}
