/*
 * Gives typed access to the views of the activity_flash_card layout: a ConstraintLayout root
 * holding a ViewPager2, a progress bar, a Lottie animation, two image views, a text view and an
 * embedded placeholder. The one-argument inflate builds the whole tree without a container, while
 * the three-argument form can attach it to a parent. Both go through bind, which checks each id in
 * turn and throws on the first missing one. The placeholder reference is a nested binding made
 * from the view with id rlPlaceholder.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.valmerix.R;
import com.google.android.material.textview.MaterialTextView;

public final class FlashCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  /**
   * Found by the id constraintLayout4 and not the root; parentLayout and mainDataLayout are
   * different references.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView crossImage;

  @NonNull
  public final ImageView retryImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout mainDataLayout;

  /**
   * Built by CustomPlaceholderBinding.bind from the view with id rlPlaceholder, so any checks on
   * that view's children are left to that method.
   */
  @NonNull
  public final CustomPlaceholderBinding placeholder;

  /**
   * This is the same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final MaterialTextView questNumber;

  @NonNull
  public final ViewPager2 flashCardPager;

  private FlashCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView crossImage, @NonNull ImageView retryImage,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout mainDataLayout,
      @NonNull CustomPlaceholderBinding placeholder, @NonNull ConstraintLayout parentLayout,
      @NonNull MaterialTextView questNumber, @NonNull ViewPager2 flashCardPager) {
    this.rootView = rootView;
    this.animation = animation;
    this.contentLayout = contentLayout;
    this.crossImage = crossImage;
    this.retryImage = retryImage;
    this.progressBar = progressBar;
    this.mainDataLayout = mainDataLayout;
    this.placeholder = placeholder;
    this.parentLayout = parentLayout;
    this.questNumber = questNumber;
    this.flashCardPager = flashCardPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_flash_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animation = rootView.findViewById(id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.crossImageView;
      ImageView crossImage = rootView.findViewById(id);
      if (crossImage == null) {
        break missingId;
      }

      id = R.id.ivRetry;
      ImageView retryImage = rootView.findViewById(id);
      if (retryImage == null) {
        break missingId;
      }

      id = R.id.linearPgBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.parentMainData;
      ConstraintLayout mainDataLayout = rootView.findViewById(id);
      if (mainDataLayout == null) {
        break missingId;
      }

      // The placeholder is first found as a plain View and checked for null, and only then
      // wrapped, so CustomPlaceholderBinding.bind never receives null from here.
      id = R.id.rlPlaceholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      CustomPlaceholderBinding binding_placeholder = CustomPlaceholderBinding.bind(placeholder);

      // The root is cast here rather than looked up; this step sits between two lookups but cannot
      // break, so it never changes which id is reported.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.updatedQuestNumberTv;
      MaterialTextView questNumber = rootView.findViewById(id);
      if (questNumber == null) {
        break missingId;
      }

      id = R.id.vPagerFlashCard;
      ViewPager2 flashCardPager = rootView.findViewById(id);
      if (flashCardPager == null) {
        break missingId;
      }

      return new FlashCardBinding((ConstraintLayout) rootView, animation, contentLayout, crossImage,
          retryImage, progressBar, mainDataLayout, binding_placeholder, parentLayout, questNumber,
          flashCardPager);
    }
    // For example, if vPagerFlashCard is absent, all earlier lookups have passed, id is
    // R.id.vPagerFlashCard, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
