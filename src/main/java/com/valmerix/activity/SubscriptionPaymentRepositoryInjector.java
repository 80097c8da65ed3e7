/*
 * Stores the given MainRepository in SubscriptionPaymentActivity's mainRepository field unchanged;
 * a null repo is stored as null.
 */
package com.valmerix.activity;

import com.valmerix.remote.repository.MainRepository;

public final class SubscriptionPaymentRepositoryInjector {
    public static void injectRepository(SubscriptionPaymentActivity activity, MainRepository repo) {
        activity.mainRepository = repo;
    }
}
