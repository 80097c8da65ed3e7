package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.WebsiteDialogBinding;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.ExpiryStatus;
import com.valmerix.util.AppUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {

    private FragmentLearnBinding binding;

    Activity mActivity;
    private ArrayList<Course> enrolledCourses;
    private CountDownTimer countDownTimerExpiryBanner;
    private AppEventsLogger appEventsLogger;
    private FirebaseAnalytics firebaseAnalytics;
    DateFormat dateFormat_MMM_dd_yyyy;

    // Returns null when no renewal banner should be shown.
    ExpiryStatus shouldShowBanner(String expiryDateFromApi) {
        ExpiryStatus data = new ExpiryStatus();
        // A null date, an unparseable date or a date outside both windows all yield null. For an
        // already-expired date, timeDiff stays 0 and only isIn60Days can be true.
        if(expiryDateFromApi != null) {
            Date expiryDate = null;
            boolean isDateAfter6DaysFromExpire=false, isDateBefore21Days =false;
            try {
                expiryDate =dateFormat_MMM_dd_yyyy.parse(expiryDateFromApi);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A ParseException leaves expiryDate null, so a malformed date shows no banner instead
            // of failing.
            if(expiryDate != null) {
                long expired = expiryDate.getTime();
                long timeDiff = 0;
                if (expired < System.currentTimeMillis()) {
                    isDateAfter6DaysFromExpire = is6DaysFromExpired(expiryDateFromApi);
                } else {
                    timeDiff = expired - System.currentTimeMillis();
                    // Integer division truncates to whole days, so 20 days 23 hours counts as 20
                    // and qualifies, while exactly 21 days (1,814,400,000 ms) does not.
                    isDateBefore21Days = ((int) (timeDiff / (24 * 60 * 60 * 1000)) < 21);
                }

                if (isDateAfter6DaysFromExpire || isDateBefore21Days) {
                    data.isIn60Days = isDateAfter6DaysFromExpire;
                    data.isIn21Days = isDateBefore21Days;
                    data.timeDiff = timeDiff;
                    return data;
                }
            }
        }
        return null;
    }

    void showExpiredBanner(){
        binding.renew.getRoot().setVisibility(View.VISIBLE);
        binding.renew.expiredView.setVisibility(View.VISIBLE);
        binding.renew.timerView.setVisibility(View.GONE);
    }

    void showExpiryTimerBanner(long timeDiff){
        binding.renew.getRoot().setVisibility(View.VISIBLE);
        firebaseAnalytics.a("LearnScr_renew_ad_view", null);

        final long diffFinal = timeDiff;

        // Ticks every second and shows the remaining days, hours, minutes and seconds as two digits.
        countDownTimerExpiryBanner = new CountDownTimer(diffFinal, 1000) {
            // The timer fires its first tick right after start(), so the expired view is replaced
            // by the timer view almost at once.
            public void onTick(long millisUntilFinished) {
            binding.renew.expiredView.setVisibility(View.GONE);
            binding.renew.timerView.setVisibility(View.VISIBLE);
                // Only values below 10 get a leading zero. The 21-day window keeps days at 20 or
                // fewer, so two digits are enough here.
                if (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) < 10) {
                    binding.renew.tvDays.setText(AppUtils.Companion.fromHtml("<b>0" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished)+"</b>"));
                } else {
                    binding.renew.tvDays.setText(AppUtils.Companion.fromHtml("<b>" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished)+"</b>"));
                }

                // Each unit is the total in that unit minus the whole larger units already shown.
                // For example, 90,061,000 ms gives 1 day, 25 − 24 = 1 hour, 1501 − 1500 = 1 minute
                // and 90,061 − 90,060 = 1 second, shown as 01:01:01:01.
                if ((TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) < 10) {
                    binding.renew.tvHours.setText(AppUtils.Companion.fromHtml("<b>0" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + "</b>"));
                } else {
                    binding.renew.tvHours.setText(AppUtils.Companion.fromHtml("<b>" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + "</b>"));
                }


                if ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) < 10) {
                    binding.renew.tvMinutes.setText(AppUtils.Companion.fromHtml("<b>0" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + "</b>"));
                } else {
                    binding.renew.tvMinutes.setText(AppUtils.Companion.fromHtml("<b>" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + "</b>"));
                }


                if ((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) <10) {
                    binding.renew.tvSeconds.setText(AppUtils.Companion.fromHtml("<b>0" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + "</b>"));
                } else {
                    binding.renew.tvSeconds.setText(AppUtils.Companion.fromHtml("<b>" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + "</b>"));
                }
            }

            // This runs only when the countdown reaches zero while the timer is still running. It
            // switches the banner to the expired state and reports the expiry.
            public void onFinish() {
                sendSubscriptionExpiredBroadcast();
                appEventsLogger.d("LearnScr_Sub_plan_expired");
                firebaseAnalytics.a("Sub_plan_expired", null);
                binding.renew.expiredView.setVisibility(View.VISIBLE);
                binding.renew.timerView.setVisibility(View.GONE);
            }
        }.start();
    }

    public void showWebsiteDIalog(){
        WebsiteDialogBinding dialogBinding = WebsiteDialogBinding.inflate(LayoutInflater.from(mActivity));
        final AlertDialog alert = new AlertDialog.Builder(getContext()).setView(dialogBinding.getRoot()).create();

        dialogBinding.closeButton.setOnClickListener(view -> {
            if(alert!=null){
                alert.dismiss();
            }
        });

        // The dialog is shown, and its view is logged, only while the fragment is attached to its
        // activity.
        if (isAdded()) {
            if (alert.getWindow() != null) {
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                // The transparent 70 px inset leaves a see-through margin between the dialog
                // content and the window edge.
                InsetDrawable inset = new InsetDrawable(back, 70);
                alert.getWindow().setBackgroundDrawable(inset);
            }
            firebaseAnalytics.a("LearnScr_websitebnr_popup_view",null);
            alert.show();
        }
    }

    void sortEnrolledCourses() {
        // This sorts ascending by priority, so lower values come first. Collections.sort is
        // stable, so courses with equal priority keep their existing order.
        Collections.sort(enrolledCourses, new Comparator<Course>() {
            @Override
            public int compare(Course o1, Course o2) {
                return o1.priority > o2.priority ? 1 : (o1.priority < o2.priority ? -1 : 0);
            }
        });
    }

    private class VerticalCourseAdapter extends RecyclerView.Adapter<VerticalCourseAdapter.CourseViewHolder> {

        private final List<Course> courses;

        /**
         * The row count is held apart from the list size so setItemCount can show fewer rows than
         * the list holds. It must never exceed courses.size(), or courses.get in onBindViewHolder
         * throws.
         */
        private int itemCount;

        private final ViewPositionCallback listener;

        VerticalCourseAdapter(List<Course> courses, ViewPositionCallback listener) {
            this.courses = courses;
            this.listener = listener;
            // A null list shows no rows.
            this.itemCount = courses == null ? 0 : courses.size();
        }

        class CourseViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            CardView cardView;
            ImageView courseImage;
            CourseViewHolder(@NonNull View itemView) {
                super(itemView);
                title =  itemView.findViewById(R.id.tvContentTitle);
                cardView =  itemView.findViewById(R.id.mCardView);
                courseImage =  itemView.findViewById(R.id.ivCourseImage);
            }
        }

        @NonNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_course_vertical, parent, false);
            return new CourseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CourseViewHolder holder, final int position) {

            Course course = courses.get(position);

            // Image loading is skipped while the activity is finishing or destroyed, and when the
            // course has no image URL.
            if (!(getActivity().isFinishing() || getActivity().isDestroyed()) &&  !TextUtils.isEmpty(course.getImage())) {
                AppUtils.Companion.loadImage(getActivity(), holder.courseImage, course.getImage(), course.getImage(), "c", true);
            }

            // View.setForeground exists only from API 23 (M), so older devices get no ripple
            // overlay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.cardView.setForeground(getResources().getDrawable(R.drawable.ripple_for_cv));
            }

            holder.title.setText(course.getTitle());

            holder.cardView.setOnClickListener(v->onCardClick(holder, v));
        }

        private void onCardClick(CourseViewHolder holder, View v) {
            listener.onItemClick(holder.cardView, holder.s());
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

    }
}
