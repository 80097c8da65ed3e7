/*
 * Hilt component contract whose inject fills HomeActivity's dependencies for HiltHomeActivityBase.
 */
package com.valmerix.activity;

public interface HomeActivityComponent {
    void inject(HomeActivity activity);
}
