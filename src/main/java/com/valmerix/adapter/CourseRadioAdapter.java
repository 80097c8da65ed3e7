/*
 * Backs a list of course cards where one card at a time is marked with a radio button. getView
 * binds each card from the Course list, gives the first card a header text and a top margin when
 * showHeader is set, and checks the radio only where the position equals selectedIndex. Tapping a
 * card stores its position in selectedIndex, calls notifyDataSetChanged so every visible row
 * rebinds and the old radio clears, and then tells the listener.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valmerix.R;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;

import java.util.ArrayList;

public class CourseRadioAdapter extends BaseAdapter {

    /**
     * When true, position 0 shows the tvSelectCourse header and gets the extra top margin; no
     * other position ever does.
     */
    boolean showHeader;
    private final Context context;
    private final ArrayList<Course> courses;
    /**
     * -1 matches no position, so every radio stays unchecked until a card is tapped.
     */
    private int selectedIndex = -1;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public CourseRadioAdapter(Context context, ArrayList<Course> courses, boolean showHeader) {
        this.context = context;
        this.courses = courses;
        this.showHeader=showHeader;
    }

    /**
     * Checks the tapped card's radio; the listener, if set, is told. The view argument is not used.
     */
    private void notifyItemSelected(int position, View view) {
        selectedIndex = position;
        // Rebinding every row is what unchecks the previously chosen card, because each getView
        // compares its own position with selectedIndex.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public Course getItem(int position) {
        return courses.get(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty; getItem has no such guard.
        return (courses == null) ? 0 : courses.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_view_course_radio, parent, false);
        }

        CardView mCardView = view.findViewById(R.id.mCardView);
        ImageView ivCourseImage = view.findViewById(R.id.ivCourseImage);
        TextView tvSelectCourse = view.findViewById(R.id.tvSelectCourse);

        // New params are built on each bind, and both branches below set all four margins and the
        // header visibility, so a recycled view that last showed position 0 drops its header and
        // top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int marginHorizontal = UiUtils.scaleForContext(context, 5);
        int marginVertical = UiUtils.scaleForContext(context, 8);


        if (position == 0 && showHeader) {
            // First item: top and bottom margin
            layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
            tvSelectCourse.setVisibility(View.VISIBLE);
        } else {
            // Other items: no top margin, bottom margin only
            layoutParams.setMargins(marginHorizontal, 0, marginHorizontal, marginVertical);
            tvSelectCourse.setVisibility(View.GONE);
        }

        mCardView.setLayoutParams(layoutParams);

        RadioButton rbOption = view.findViewById(R.id.rbOption);
        TextView tvOption = view.findViewById(R.id.tvOption);

        Course course = getItem(position);

        tvOption.setText(course.getCourseName());
        // Set on every bind, checked or not, so a recycled view never keeps the check of the row
        // it showed before.
        rbOption.setChecked(position == selectedIndex);

        // When the context is not an Activity, or the Activity is finishing or destroyed, no load
        // is started and the image view keeps whatever a recycled view last held.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                AppUtils.Companion.loadImage(context, ivCourseImage, course.getImage(), course.getImage(), "c", true);
            }
        }

        // The lambda captures this bind's position, so each rebind replaces a recycled card's
        // listener with the current position.
        mCardView.setOnClickListener(v -> notifyItemSelected(position, v));

        return view;
    }
}
