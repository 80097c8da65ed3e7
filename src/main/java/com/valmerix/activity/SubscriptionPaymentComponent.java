/*
 * Component contract that HiltSubscriptionPaymentActivityBase calls once to inject
 * SubscriptionPaymentActivity.
 */
package com.valmerix.activity;

public interface SubscriptionPaymentComponent {
    void inject(SubscriptionPaymentActivity subscriptionPaymentActivity);
}
