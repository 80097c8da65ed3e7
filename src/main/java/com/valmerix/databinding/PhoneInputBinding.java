/*
 * Binds the activity_phone_input layout, which has a RelativeLayout root, to typed fields: a
 * CountryCodePicker from the hbb20 library, an EditText, a CardView, two LinearLayout containers
 * and three text views. Callers get an instance from inflate, with or without a parent, or from
 * bind on a root they already have, and inflate always ends in bind. bind finds the eight views in
 * a fixed order and throws a NullPointerException naming the first one not present, so a returned
 * binding never holds a null field.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.hbb20.CountryCodePicker;

public final class PhoneInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared with the picker's own class, so the view under countryCodePicker must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final CardView doneCard;

  @NonNull
  public final EditText phoneInput;

  /**
   * phoneInputLayout and phoneSuccessLayout are separate containers found by llPhoneInput and
   * llPhoneSuccess; nothing in this class shows or hides either one.
   */
  @NonNull
  public final LinearLayout phoneInputLayout;

  @NonNull
  public final LinearLayout phoneSuccessLayout;

  @NonNull
  public final TextView continueText;

  @NonNull
  public final TextView subHeader;

  @NonNull
  public final TextView verifyNumberTitle;

  private PhoneInputBinding(@NonNull RelativeLayout rootView,
      @NonNull CountryCodePicker countryCodePicker, @NonNull CardView doneCard,
      @NonNull EditText phoneInput, @NonNull LinearLayout phoneInputLayout,
      @NonNull LinearLayout phoneSuccessLayout, @NonNull TextView continueText,
      @NonNull TextView subHeader, @NonNull TextView verifyNumberTitle) {
    this.rootView = rootView;
    this.countryCodePicker = countryCodePicker;
    this.doneCard = doneCard;
    this.phoneInput = phoneInput;
    this.phoneInputLayout = phoneInputLayout;
    this.phoneSuccessLayout = phoneSuccessLayout;
    this.continueText = continueText;
    this.subHeader = subHeader;
    this.verifyNumberTitle = verifyNumberTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is this layout's root;
    // the addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_phone_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneInputBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.countryCodePicker;
      CountryCodePicker countryCodePicker = rootView.findViewById(id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.cvDone;
      CardView doneCard = rootView.findViewById(id);
      if (doneCard == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.llPhoneInput;
      LinearLayout phoneInputLayout = rootView.findViewById(id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.llPhoneSuccess;
      LinearLayout phoneSuccessLayout = rootView.findViewById(id);
      if (phoneSuccessLayout == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView continueText = rootView.findViewById(id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.tvSubHeader;
      TextView subHeader = rootView.findViewById(id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.tvVerifyNumberH1;
      TextView verifyNumberTitle = rootView.findViewById(id);
      if (verifyNumberTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a RelativeLayout throws
      // ClassCastException only after every lookup has succeeded.
      return new PhoneInputBinding((RelativeLayout) rootView, countryCodePicker, doneCard,
          phoneInput, phoneInputLayout, phoneSuccessLayout, continueText, subHeader,
          verifyNumberTitle);
    }
    // Reached only via a break, with id holding the lookup that returned null; for example, a
    // missing etPhone leaves id at R.id.etPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
