/*
 * Lists up to three entries of a sub course through view binding, and each entry is either a
 * chapter or a single content item. An entry with an empty type is a chapter: it shows doc, test
 * and video counts, and its content area opens the course screens through onContentClick. Any
 * other type is a content item that shows views, rating and a type-specific icon. Such an item
 * also shows an infinity badge, decided against the user's active subscriptions, which are read
 * once in the constructor. A tap on the whole row goes to the ViewPositionCallback with the
 * current position.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemSubCourseBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.SubCourseContent;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;

import java.util.ArrayList;

public class SubCourseAdapter3 extends RecyclerView.Adapter<SubCourseAdapter3.SubCourseViewHolder> {

    private final Activity activity;
    private final ArrayList<SubCourseContent> subCourses;
    private final ViewPositionCallback itemClickListener;
    /**
     * Captured once at construction, so later subscription changes are seen only by a new adapter.
     * It may be null, which the badge check allows for.
     */
    private final UserData userData;

    public SubCourseAdapter3(Activity activity, ArrayList<SubCourseContent> subCourses, ViewPositionCallback itemClickListener) {
        this.activity = activity;
        this.subCourses = subCourses;
        this.itemClickListener = itemClickListener;
        this.userData = UserDataRepository.getInstance(activity).getUserData();
    }

    static class SubCourseViewHolder extends RecyclerView.ViewHolder {

        private ItemSubCourseBinding binding;

        SubCourseViewHolder(ItemSubCourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * With a non-empty base course id, the course is opened through ActivityNavigator first.
     * SubCourseActivity is then started in every case, with the sub course id under "courseId" and
     * the base id, possibly null or empty, under "baseCourseId".
     */
    private void onContentClick(SubCourseContent subCourse, View view) {
        if(!TextUtils.isEmpty(subCourse.getBaseCourseId())) {
            ActivityNavigator.openCourse(activity, subCourse.getBaseCourseId());
        }
        Bundle bundle = new Bundle();
        bundle.putString("courseId", subCourse.getSubCourseId());
        bundle.putString("baseCourseId", subCourse.getBaseCourseId());
        Intent intent = new Intent(activity, SubCourseActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    @Override
    public void onBindViewHolder(final SubCourseViewHolder holder, final int position) {
        // A null list binds nothing; getItemCount already reports zero rows in that case.
        if(subCourses == null)
            return;

        // Cleared first because holders are recycled. Only the "v" case below turns the play icon
        // back on.
        holder.binding.playIcon.setVisibility(View.GONE);
        // Because getItemCount caps the rows at three, the last index is bound only when the list
        // has two or three items. With five items, for example, positions 0 to 2 all take the else
        // branch and make contentLayout visible.
        if(position == subCourses.size() - 1 && subCourses.size() > 1)
            holder.binding.playIcon.setVisibility(View.GONE);
        else holder.binding.contentLayout.setVisibility(View.VISIBLE);

        // A new listener on every bind. The position is read at tap time, not captured.
        holder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });

        SubCourseContent subCourseContent = subCourses.get(position);
        // A non-empty category name follows the formatted title after a separator, as in
        // "<formatted title> | Physics".
        if(!TextUtils.isEmpty(subCourseContent.getCatName()))
            holder.binding.titleText.setText(AppUtils.Companion.formatTitle(subCourseContent.getTitle()) + " | " + subCourseContent.getCatName());
        else holder.binding.titleText.setText(AppUtils.Companion.formatTitle(subCourseContent.getTitle()));

        // TextUtils.isEmpty is true for null, so a null type lands in this chapter branch. The
        // switch in the other branch therefore only ever sees a non-null string.
        if(TextUtils.isEmpty(subCourseContent.getType())) {
            holder.binding.chapterCountsLayout.setVisibility(View.VISIBLE);
            holder.binding.viewsRatingLayout.setVisibility(View.GONE);
            holder.binding.iconImage.setImageResource(R.drawable.ic_chapter);

            if(subCourseContent.getDocCount() > 0) {
                holder.binding.docCountLayout.setVisibility(View.VISIBLE);
                holder.binding.docCountText.setText(String.valueOf(subCourseContent.getDocCount()));
                // A count of exactly one uses the singular label, zero hides the whole group, and
                // any larger count uses the plural.
                holder.binding.docLabelText.setText(subCourseContent.getDocCount() == 1 ? R.string.doc : R.string.docs);
            } else holder.binding.docCountLayout.setVisibility(View.GONE);

            if(subCourseContent.getQuizCount() > 0) {
                holder.binding.testCountLayout.setVisibility(View.VISIBLE);
                holder.binding.testCountText.setText(String.valueOf(subCourseContent.getQuizCount()));
                holder.binding.testLabelText.setText(subCourseContent.getQuizCount() == 1 ? R.string.test : R.string.tests);
            } else holder.binding.testCountLayout.setVisibility(View.GONE);

            if(subCourseContent.getVidCount() > 0) {
                holder.binding.videoCountLayout.setVisibility(View.VISIBLE);
                holder.binding.videoCountText.setText(String.valueOf(subCourseContent.getVidCount()));
                holder.binding.videoLabelText.setText(subCourseContent.getVidCount() == 1 ? R.string.video : R.string.videos);
            } else holder.binding.videoCountLayout.setVisibility(View.GONE);

            holder.binding.contentLayout.setOnClickListener(v -> onContentClick(subCourseContent, v));

            // These fresh wrap-content params carry only a right margin, scaled for the device
            // through UiUtils. They replace the chosen layout's existing params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, UiUtils.scaleForContext(activity, 10), 0);

            // Applied only when the video group is hidden. The doc group gets the margin if it is
            // visible, otherwise the test group does; when video is shown, neither group's params
            // are touched here.
            if (holder.binding.videoCountLayout.getVisibility() == View.GONE) {
                if (holder.binding.docCountLayout.getVisibility() == View.VISIBLE) {
                    holder.binding.docCountLayout.setLayoutParams(params);
                } else if (holder.binding.testCountLayout.getVisibility() == View.VISIBLE) {
                    holder.binding.testCountLayout.setLayoutParams(params);
                }
            }

        } else {
            holder.binding.chapterCountsLayout.setVisibility(View.GONE);
            holder.binding.viewsRatingLayout.setVisibility(View.VISIBLE);
            // A recycled holder may still carry the chapter click handler from an earlier bind.
            // For content items it is removed and the area is made non-clickable.
            holder.binding.contentLayout.setOnClickListener(null);
            holder.binding.contentLayout.setClickable(false);

            if(subCourseContent.getViews() > 0) {
                holder.binding.viewsIcon.setVisibility(View.VISIBLE);
                holder.binding.viewsText.setVisibility(View.VISIBLE);
                // formatCount turns the raw count into display text before " views" is appended.
                holder.binding.viewsText.setText(AppUtils.Companion.formatCount(subCourseContent.getViews()) + " views");
            } else {
                holder.binding.viewsIcon.setVisibility(View.GONE);
                holder.binding.viewsText.setVisibility(View.GONE);
            }

            if(subCourseContent.getAvgRating() > 0) {
                holder.binding.ratingIcon.setVisibility(View.VISIBLE);
                holder.binding.ratingText.setVisibility(View.VISIBLE);
                holder.binding.ratingText.setText(String.valueOf(subCourseContent.getAvgRating()));
            } else {
                holder.binding.ratingIcon.setVisibility(View.GONE);
                holder.binding.ratingText.setVisibility(View.GONE);
            }

            // The infinity badge is shown only when the user has no active subscription for the base course
            boolean isSubscribedToCourse = false;
            // Null user data, a null subscription list or an empty list all leave
            // isSubscribedToCourse false.
            if(userData != null && userData.getActiveSubscriptions() != null && userData.getActiveSubscriptions().size() != 0) {
                for (ActiveSubscription subscription : userData.getActiveSubscriptions()) {
                    // The subscription's course id is converted to a string and compared with the
                    // base course id, ignoring case. An item without a base course id never
                    // matches.
                    if (!TextUtils.isEmpty(subCourseContent.getBaseCourseId()) && subCourseContent.getBaseCourseId().equalsIgnoreCase(String.valueOf(subscription.getCourseId()))) {
                        isSubscribedToCourse = true;
                        break;
                    }
                }
            }
            if(subCourseContent.isInfinity() && !isSubscribedToCourse)
                holder.binding.infinityBadge.setVisibility(View.VISIBLE);
            else holder.binding.infinityBadge.setVisibility(View.GONE);

            switch (subCourseContent.getType()) {
                case "c":
                    holder.binding.iconImage.setImageResource(R.drawable.icon_vimeo_video);
                    break;
                case "f":
                    // Only the flashcard case sets FIT_CENTER; the other cases do not set a scale
                    // type.
                    holder.binding.iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    AppUtils.Companion.loadContentImage(activity, holder.binding.iconImage, subCourseContent.getIconLink(), subCourseContent.getIconLink(), "f", false);
                    break;
                case "p":
                case "t":
                    AppUtils.Companion.loadContentImage(activity, holder.binding.iconImage, subCourseContent.getIconLink(), subCourseContent.getIconLink(), subCourseContent.getType(), false);
                    break;
                case "v":
                    // Same last-row rule as above: the play overlay appears on every video row
                    // except the last row of a list with more than one item.
                    if(!(position == subCourses.size() - 1 && subCourses.size() > 1))
                        holder.binding.playIcon.setVisibility(View.VISIBLE);
                    // The video link and the icon link are passed separately, and the trailing
                    // flag is true here while the other types pass false.
                    AppUtils.Companion.loadContentImage(activity, holder.binding.iconImage, subCourseContent.getLink(), subCourseContent.getIconLink(), "v",  true);
                    break;
            }
        }
    }

    @Override
    public SubCourseAdapter3.SubCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSubCourseBinding itemSubCourseBinding = ItemSubCourseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SubCourseAdapter3.SubCourseViewHolder(itemSubCourseBinding);
    }

    // Shows at most three sub courses
    @Override
    public int getItemCount() {
        // Lists of zero to three items report their own size, and any longer list reports 3, so
        // eight items give three rows.
        if(subCourses != null) {
            if (subCourses.size() > 3)
                return 3;
            return subCourses.size();
        }
        // Reached only when subCourses is null, so this always returns 0.
        return subCourses == null ? 0 : subCourses.size();
    }

}
