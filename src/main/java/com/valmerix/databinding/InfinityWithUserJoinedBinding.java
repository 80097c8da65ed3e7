/*
 * Gives typed, final access to every view of the layout_infinity_with_user_joined layout, which
 * has a LinearLayout root. Every instance is created through bind, either directly on an existing
 * root or via inflate, which builds the tree detached and adds it to a parent first if asked. bind
 * checks twenty-one ids one after another and gives up at the first absent view, so a binding
 * exists only when all of them are present. rootLayout is not looked up: it is the root cast to
 * LinearLayout, so it and getRoot return the same object.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class InfinityWithUserJoinedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView joinInfinityCard;

  @NonNull
  public final LinearLayout feedCard;

  @NonNull
  public final ImageView courseImage;

  /**
   * Typed as RoundedImageView from the makeramen library, so the view with id ivUserImage must be
   * that class or a subclass.
   */
  @NonNull
  public final RoundedImageView userImage;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final LinearLayout unAttemptedLayout;

  @NonNull
  public final RelativeLayout userActionLayout;

  /**
   * This is the same object as the root, kept as a separate field but never found by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * This is distinct from joinInfinityCard: it is found by mCardView, while joinInfinityCard comes
   * from cvJoinInfinity.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final RelativeLayout ratingCommentLayout;

  @NonNull
  public final TextView contentCount;

  @NonNull
  public final TextView contentRating;

  @NonNull
  public final TextView contentViews;

  @NonNull
  public final TextView enrolledCount;

  @NonNull
  public final TextView nameAndAction;

  @NonNull
  public final TextView quizCount;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalQuestion;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView uploadedBy;

  @NonNull
  public final TextView videoCount;

  /**
   * Typed only as View, so a view of any class with id viewSeparator is accepted.
   */
  @NonNull
  public final View separator;

  private InfinityWithUserJoinedBinding(@NonNull LinearLayout rootView,
      @NonNull CardView joinInfinityCard, @NonNull LinearLayout feedCard,
      @NonNull ImageView courseImage, @NonNull RoundedImageView userImage,
      @NonNull LinearLayout countLayout, @NonNull LinearLayout unAttemptedLayout,
      @NonNull RelativeLayout userActionLayout, @NonNull LinearLayout rootLayout,
      @NonNull CardView card, @NonNull RelativeLayout ratingCommentLayout,
      @NonNull TextView contentCount, @NonNull TextView contentRating,
      @NonNull TextView contentViews, @NonNull TextView enrolledCount,
      @NonNull TextView nameAndAction, @NonNull TextView quizCount, @NonNull TextView title,
      @NonNull TextView totalQuestion, @NonNull TextView totalTime, @NonNull TextView uploadedBy,
      @NonNull TextView videoCount, @NonNull View separator) {
    this.rootView = rootView;
    this.joinInfinityCard = joinInfinityCard;
    this.feedCard = feedCard;
    this.courseImage = courseImage;
    this.userImage = userImage;
    this.countLayout = countLayout;
    this.unAttemptedLayout = unAttemptedLayout;
    this.userActionLayout = userActionLayout;
    this.rootLayout = rootLayout;
    this.card = card;
    this.ratingCommentLayout = ratingCommentLayout;
    this.contentCount = contentCount;
    this.contentRating = contentRating;
    this.contentViews = contentViews;
    this.enrolledCount = enrolledCount;
    this.nameAndAction = nameAndAction;
    this.quizCount = quizCount;
    this.title = title;
    this.totalQuestion = totalQuestion;
    this.totalTime = totalTime;
    this.uploadedBy = uploadedBy;
    this.videoCount = videoCount;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfinityWithUserJoinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned View is this layout's root; the addView
    // below does the attaching, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_infinity_with_user_joined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfinityWithUserJoinedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Checks proceed in the listed order; if both tvQuizCount and tvTitle were absent, the break
    // at tvQuizCount leaves id at R.id.tvQuizCount, and only that name appears in the exception.
    missingId: {
      id = R.id.cvJoinInfinity;
      CardView joinInfinityCard = rootView.findViewById(id);
      if (joinInfinityCard == null) {
        break missingId;
      }

      id = R.id.feed_card;
      LinearLayout feedCard = rootView.findViewById(id);
      if (feedCard == null) {
        break missingId;
      }

      id = R.id.ivCourseImage;
      ImageView courseImage = rootView.findViewById(id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      // findViewById is generic, so the cast to RoundedImageView happens at this assignment; a
      // plain ImageView with this id throws ClassCastException rather than taking the missing-view
      // path.
      RoundedImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.llCountLayout;
      LinearLayout countLayout = rootView.findViewById(id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.llUnAttempted;
      LinearLayout unAttemptedLayout = rootView.findViewById(id);
      if (unAttemptedLayout == null) {
        break missingId;
      }

      id = R.id.llUserAction;
      RelativeLayout userActionLayout = rootView.findViewById(id);
      if (userActionLayout == null) {
        break missingId;
      }

      // There is no id lookup here: the root is reused as rootLayout, so this step can never break
      // out of the block.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.mCardView;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.rlRatingCommentLayout;
      RelativeLayout ratingCommentLayout = rootView.findViewById(id);
      if (ratingCommentLayout == null) {
        break missingId;
      }

      id = R.id.tvContentCount;
      TextView contentCount = rootView.findViewById(id);
      if (contentCount == null) {
        break missingId;
      }

      id = R.id.tvContentRating;
      TextView contentRating = rootView.findViewById(id);
      if (contentRating == null) {
        break missingId;
      }

      id = R.id.tvContentViews;
      TextView contentViews = rootView.findViewById(id);
      if (contentViews == null) {
        break missingId;
      }

      id = R.id.tvEnrolledCount;
      TextView enrolledCount = rootView.findViewById(id);
      if (enrolledCount == null) {
        break missingId;
      }

      id = R.id.tvNameAndAction;
      TextView nameAndAction = rootView.findViewById(id);
      if (nameAndAction == null) {
        break missingId;
      }

      id = R.id.tvQuizCount;
      TextView quizCount = rootView.findViewById(id);
      if (quizCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTotalQuestion;
      TextView totalQuestion = rootView.findViewById(id);
      if (totalQuestion == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView totalTime = rootView.findViewById(id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tvUploadedBy;
      TextView uploadedBy = rootView.findViewById(id);
      if (uploadedBy == null) {
        break missingId;
      }

      id = R.id.tvVideoCount;
      TextView videoCount = rootView.findViewById(id);
      if (videoCount == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      // This is the last check; reaching the constructor below means all twenty-one lookups found
      // a view.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      return new InfinityWithUserJoinedBinding((LinearLayout) rootView, joinInfinityCard, feedCard,
          courseImage, userImage, countLayout, unAttemptedLayout, userActionLayout, rootLayout,
          card, ratingCommentLayout, contentCount, contentRating, contentViews, enrolledCount,
          nameAndAction, quizCount, title, totalQuestion, totalTime, uploadedBy, videoCount,
          separator);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
