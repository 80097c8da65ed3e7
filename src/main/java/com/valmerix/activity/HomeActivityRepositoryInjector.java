/*
 * Assigns the given MainRepository to HomeActivity's mainRepository field as is, null included.
 */
package com.valmerix.activity;

import com.valmerix.remote.repository.MainRepository;

public final class HomeActivityRepositoryInjector {
    public static void injectRepository(HomeActivity activity, MainRepository repo) {
        activity.mainRepository = repo;
    }
}
