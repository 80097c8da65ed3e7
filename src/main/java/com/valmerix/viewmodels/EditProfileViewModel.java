/*
 * Declares a final ViewModel subclass with no fields or methods of its own.
 */
package com.valmerix.viewmodels;

import androidx.lifecycle.ViewModel;

public final class EditProfileViewModel extends ViewModel {
}
