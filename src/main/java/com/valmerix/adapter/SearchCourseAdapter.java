/*
 * Shows mixed search results (sub-courses, tests and content items) in one card layout, switching
 * sections on and off according to each result's kind. A tap opens the sub-course screen, the test
 * instructions or the payment screen, or the content page. The constructor works out once whether
 * the user is subscribed, by matching the base course id against the course ids of the user's
 * active subscriptions. That flag decides whether lock labels appear and where a locked test
 * leads. An empty type code marks a list entry, whose listType selects sub-course or test; any
 * other type code marks content.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.CourseActivitySearchResult;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;
import java.util.Locale;

public class SearchCourseAdapter extends RecyclerView.Adapter<SearchCourseAdapter.SearchCourseViewHolder> {

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    private final ArrayList<CourseActivitySearchResult> courses;
    private final Activity activity;
    private SharedPreferences mSharedPreference;
    private final int bundleId;
    /**
     * Computed only in the constructor. A subscription gained later is not seen until a new
     * adapter is built.
     */
    private boolean subscribed;

    public SearchCourseAdapter(Activity activity, ArrayList<CourseActivitySearchResult> courses, int bundleId, String baseCourseId) {
        this.activity = activity;
        this.courses = courses;
        // Session data is read once here; only the subscription check below uses it.
        UserSessionStore userSessionStore = new UserSessionStore(activity);
        this.mSharedPreference = PreferenceManager.getDefaultSharedPreferences(activity);
        this.bundleId = bundleId;

        subscribed = false;
        UserData userData = userSessionStore.getUserData();
        // A missing user, or a null or empty subscription list, leaves subscribed false.
        if (userData != null && userData.getActiveSubscriptions() != null && userData.getActiveSubscriptions().size() != 0) {
            // The loop variable shadows the field, which is why the field is set through
            // this.subscribed.
            for (ActiveSubscription subscribed : userData.getActiveSubscriptions()) {
                // The match is a case-insensitive string comparison, so baseCourseId "42" matches
                // a subscription whose course id is 42. The first match ends the loop.
                // baseCourseId must not be null when any subscription exists.
                if (baseCourseId.equalsIgnoreCase(String.valueOf(subscribed.getCourseId()))) {
                    this.subscribed = true;
                    break;
                }
            }
        }
    }

    private void openSubCourse(CourseActivitySearchResult course, View v) {
        Bundle bundle = new Bundle();
        // The sub-course id is passed under the key courseId, with the base course id alongside
        // it.
        bundle.putString("courseId", course.getSubCourseId());
        bundle.putString("baseCourseId", course.getBaseCourseId());

        Intent intent = new Intent(activity, SubCourseActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void openTest(CourseActivitySearchResult course, View v) {
        // A test that is not infinity, or any test for a subscribed user, goes straight to the
        // instructions screen with its test id, sub-course id and source code 6.
        if (!course.isInfinity() || subscribed) {
            ActivityNavigator.openTestInstructionsWithSource(activity, String.valueOf(course.getTestId()), "", course.getSubCourseId(), 6, "");
        } else {
            // Category id and name come from the default shared preferences, falling back to "0"
            // when they were never stored.
            String catId = mSharedPreference.getString("catId", "0");
            String catName = mSharedPreference.getString("catName", "0");

            Bundle bundle = new Bundle();
            bundle.putString("courseId", course.getSubCourseId());
            bundle.putString("catId", catId);
            bundle.putString("catName", catName);
            bundle.putString("source", "Paid Test");
            // The test id is passed with a qid= prefix, so test 123 is sent as "qid=123".
            bundle.putString("id", "qid=" + course.getTestId());
            bundle.putInt("bundleId", bundleId);
            bundle.putBoolean("isInfinity", course.isInfinity());
            Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the content page with a fixed search click source, then logs a view event for the
     * content type.
     */
    private void    openContent(CourseActivitySearchResult course, View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("conId", course.getConId());
        bundle.putString("contentType", course.getType());
        bundle.putString("click_src", "Search Content");
        bundle.putString("click_src_name", "Search");
        bundle.putInt("bundleId", bundleId);

        Intent intent = new Intent(activity, ContentPageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        AppUtils.Companion.logViewEvent(activity,"Search Content",course.getType());

    }

    @Override
    public void onBindViewHolder( SearchCourseViewHolder holder, final int position) {
        final CourseActivitySearchResult course = courses.get(position);
        // The title goes through toSpanned rather than being set as a plain string.
        holder.title.setText(AppUtils.Companion.toSpanned(course.getTitle()));
        // The video overlay is hidden at the start of every bind so that only the video content
        // branch can show it on a recycled row.
        holder.vidIconLayout.setVisibility(View.GONE);

        // An empty or null type marks a list entry. listType must then be non-null because
        // equalsIgnoreCase is called on it. A listType other than subcourse or test leaves the row
        // as it was last bound, along with its old click listener.
        if (TextUtils.isEmpty(course.getType())) {
            if (course.getListType().equalsIgnoreCase("subcourse")) {
                //SubCourse

                holder.courseStatsLayout.setVisibility(View.VISIBLE);
                holder.contentStatsLayout.setVisibility(View.GONE);
                holder.uploadedBy.setVisibility(View.GONE);
                holder.testStatsLayout.setVisibility(View.GONE);

                holder.iconImage.setImageResource(R.drawable.ic_chapter);

                // Each count section appears only when the count is positive. The label is
                // singular only for exactly one, so 1 shows the doc string and 3 shows the docs
                // string.
                if (course.getDocCount() > 0) {
                    holder.docsLayout.setVisibility(View.VISIBLE);

                    holder.docCount.setText(String.valueOf(course.getDocCount()));
                    holder.docLabel.setText(course.getDocCount() == 1 ? R.string.doc : R.string.docs);
                } else {
                    holder.docsLayout.setVisibility(View.GONE);
                }

                if (course.getQuizCount() > 0) {
                    holder.testsLayout.setVisibility(View.VISIBLE);
                    holder.testCount.setText(String.valueOf(course.getQuizCount()));
                    holder.testLabel.setText(course.getQuizCount() == 1 ? R.string.test : R.string.tests);
                } else {
                    holder.testsLayout.setVisibility(View.GONE);
                }

                if (course.getVidCount() > 0) {
                    holder.videosLayout.setVisibility(View.VISIBLE);

                    holder.vidCount.setText(String.valueOf(course.getVidCount()));
                    if (course.getVidCount() == 1) {
                        holder.vidLabel.setText(R.string.video);
                    } else {
                        holder.vidLabel.setText(R.string.videos);
                    }
                } else {
                    holder.videosLayout.setVisibility(View.GONE);
                }
                holder.cardView.setOnClickListener(v -> openSubCourse(course, v));

                // When the videos section is hidden, the first visible section, documents before
                // tests, gets a right margin of 10 scaled through UiUtils.scaleForContext.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, UiUtils.scaleForContext(activity, 10), 0);
                // Layout params are replaced only here; when videos are visible, docs and tests
                // keep the params they already have.
                if (holder.videosLayout.getVisibility() == View.GONE) {
                    if (holder.docsLayout.getVisibility() == View.VISIBLE) {
                        holder.docsLayout.setLayoutParams(layoutParams);
                    } else if (holder.testsLayout.getVisibility() == View.VISIBLE) {
                        holder.testsLayout.setLayoutParams(layoutParams);
                    }
                }

            } else if (course.getListType().equalsIgnoreCase("test")) {
                holder.courseStatsLayout.setVisibility(View.GONE);
                holder.contentStatsLayout.setVisibility(View.GONE);
                holder.uploadedBy.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.testStatsLayout.setVisibility(View.VISIBLE);

                holder.iconImage.setImageResource(R.drawable.icon_test_new);
                // Locale.UK fixes the number formatting regardless of device locale, so 25
                // questions shows as "25 Ques".
                holder.totalQuestions.setText(String.format(Locale.UK, "%d Ques", course.getTotalQues()));

                // Practice tests and a time of exactly 518400 show the no-limit string. Any other
                // time is printed with mins, so 30 becomes "30 mins".
                if (course.isPractise() || course.getTime() == 518400)
                    holder.totalTime.setText(R.string.no_limit);
                else
                    holder.totalTime.setText(String.format("%s mins", course.getTime()));
                // The lock label uses the same condition that makes openTest send the user to the
                // payment screen.
                if (course.isInfinity() && !subscribed) {
                    holder.unlockView.setVisibility(View.VISIBLE);
                } else
                    holder.unlockView.setVisibility(View.GONE);

                holder.cardView.setOnClickListener(v -> openTest(course, v));
            }

        } else {
            // Content rows hide the course and test stats. The uploader field is not touched here,
            // so it keeps the visibility from the last bind of this row.
            holder.courseStatsLayout.setVisibility(View.GONE);
            holder.contentStatsLayout.setVisibility(View.VISIBLE);
            holder.testStatsLayout.setVisibility(View.GONE);

            // A positive view count is shown in compact form followed by views; zero hides it.
            if (course.getViews() > 0) {
                holder.views.setVisibility(View.VISIBLE);
                holder.views.setText(AppUtils.Companion.formatCompactNumber(course.getViews()) + " views");
            } else holder.views.setVisibility(View.GONE);

            if (course.getAvgRating() > 0) {
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating.setText(String.valueOf(course.getAvgRating()));
            } else holder.rating.setVisibility(View.GONE);

            // p and t load the icon link into the icon, with the t mode, or fall back to the
            // document icon when there is no link. v shows the video overlay and loads a thumbnail
            // from the link and icon link. c uses a fixed icon. Other codes leave the icon from
            // the previous bind.
            switch (course.getType()) {
                case "p":
                case "t":
                    if (activity != null && !TextUtils.isEmpty(course.getIconLink()))
                        AppUtils.Companion.setImageUsingGlide(activity, holder.iconImage, course.getIconLink(), course.getIconLink(), "t", true);
                    else
                        holder.iconImage.setImageResource(R.drawable.icon_doc_new);
                    break;
                case "v":
                    if (activity != null) {
                        holder.vidIconLayout.setVisibility(View.VISIBLE);

                    }
                    AppUtils.Companion.setImageUsingGlide(activity, holder.iconImage, course.getLink(), course.getIconLink(), "v", true);
                    break;
                case "c":
                    holder.iconImage.setImageResource(R.drawable.icon_vimeo_video);
                    break;
            }

            // This is the same subscription gating as the test lock label, shown on the content
            // layout's own label.
            if (course.isInfinity() && !subscribed) {
                holder.unlockView2.setVisibility(View.VISIBLE);
            } else
                holder.unlockView2.setVisibility(View.GONE);

            holder.cardView.setOnClickListener(v -> openContent(course, v));
        }
    }

    @Override
    public SearchCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_course, parent, false);
        return new SearchCourseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * Caches every findViewById lookup once per inflated row so that onBindViewHolder does not
     * search the view tree on each bind.
     */
    static class SearchCourseViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final TextView title;
        private final TextView docCount, docLabel;
        private final TextView vidCount, vidLabel;
        private final TextView testCount, testLabel;
        private final TextView views, rating, uploadedBy;
        private final LinearLayout docsLayout, testsLayout, videosLayout;
        private final LinearLayout courseStatsLayout;
        private final ImageView iconImage;
        private final LinearLayout contentStatsLayout;
        private final LinearLayout testStatsLayout;
        private final TextView totalTime, totalQuestions;
        private final TextView unlockView,unlockView2;
/**
 * Not final, unlike the other fields, but still assigned only in the constructor.
 */
RelativeLayout vidIconLayout;
        SearchCourseViewHolder(View view) {
            super(view);
            vidIconLayout=view.findViewById(R.id.rlVidIcon);
            cardView = view.findViewById(R.id.mCardView);
            title = view.findViewById(R.id.tvContentTitle);
            docCount = view.findViewById(R.id.tvDocumentCount);
            docLabel = view.findViewById(R.id.tvLabelDocuments);
            vidCount = view.findViewById(R.id.tvVideoCount);
            vidLabel = view.findViewById(R.id.tvLabelVideos);
            testCount = view.findViewById(R.id.tvTestCount);
            testLabel = view.findViewById(R.id.tvLabelTests);
            views = view.findViewById(R.id.tvContentViews);
            rating = view.findViewById(R.id.tvContentRating);
            uploadedBy = view.findViewById(R.id.tvUploadedBy);
            docsLayout = view.findViewById(R.id.llDocuments);
            testsLayout = view.findViewById(R.id.llTests);
            videosLayout = view.findViewById(R.id.llVideos);
            courseStatsLayout = view.findViewById(R.id.llCourseStats);
            iconImage = view.findViewById(R.id.ivIconImage);
            contentStatsLayout = view.findViewById(R.id.llContentStats);
            testStatsLayout = view.findViewById(R.id.llTestStats);
            totalTime = view.findViewById(R.id.tvTotalTime);
            totalQuestions = view.findViewById(R.id.tvTotalQuestion);
            unlockView = view.findViewById(R.id.tvUnlock);
            unlockView2 = view.findViewById(R.id.tvUnlock2);
        }
    }
}
