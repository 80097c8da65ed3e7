/*
 * Renders course search results as horizontal cards with the course title and a thumbnail, and
 * reports taps on a card to the ViewPositionCallback. The thumbnail comes from the course image
 * URL through AppUtils with type "c", or from a built-in placeholder when the URL is empty. Click
 * handling is set once per holder when it is created, and the index is read at tap time.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class CourseSearchAdapter extends RecyclerView.Adapter<CourseSearchAdapter.CourseSearchViewHolder> {

    private final ArrayList<Course> courses;
    private final ViewPositionCallback itemClickListener;
    private final Context context;

    public CourseSearchAdapter(Context context, ArrayList<Course> courses, ViewPositionCallback itemClickListener) {
        this.context = context;
        this.courses = courses;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final CourseSearchViewHolder holder, final int position) {
        // The shared card layout is forced into its plain form on every bind: card shown and
        // view-all area hidden. These states therefore never depend on the inflated defaults or on
        // a recycled holder.
        holder.cardView.setVisibility(View.VISIBLE);

        holder.viewAllLayout.setVisibility(View.GONE);

        Course course = courses.get(position);
        holder.titleText.setText(course.getTitle());

        // TextUtils.isEmpty treats null and "" alike, so either one falls through to the
        // placeholder. The image URL fills both source arguments of loadContentImage.
        if(!TextUtils.isEmpty(course.getImage()))
            AppUtils.Companion.loadContentImage(context, holder.thumbnailImage, course.getImage(), course.getImage(),"c", false);
        else holder.thumbnailImage.setImageResource(R.mipmap.no_image_icon);

    }


    static class CourseSearchViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainLayout;
        TextView titleText, uploadedByText, typeText, pageCountText, totalTimeText;
        ImageView thumbnailImage;
        CardView cardView;
        LinearLayout viewAllLayout;

        CourseSearchViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvContentTitle);
            thumbnailImage = itemView.findViewById(R.id.ivIconImage);
            uploadedByText = itemView.findViewById(R.id.tvUploadedBy);
            typeText = itemView.findViewById(R.id.tvContentType);
            pageCountText = itemView.findViewById(R.id.tvPageCount);
            totalTimeText = itemView.findViewById(R.id.tvTotalTime);
            cardView = itemView.findViewById(R.id.mCardView);
            viewAllLayout = itemView.findViewById(R.id.llViewAll);
            mainLayout = itemView.findViewById(R.id.rlMain);
        }

    }

    @Override
    public CourseSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, so that
        // context's theme applies to the cards.
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_horizontal_course_search, parent, false);
        final CourseSearchViewHolder holder = new CourseSearchViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Can report -1 (NO_POSITION) if the card is tapped while the holder is not
                 // bound; the value is passed to the callback unchecked.
                 itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return courses == null ? 0 : courses.size();
    }

}
