/*
 * Backs a list view of the user's saved entries and binds each row's title, image, open action and
 * remove button from the entry's save-list type. Type 1 is content, type 2 is a course and type 3
 * is a test, and the type selects both the image and where a tap goes. Removal goes through
 * RemoveClickListener, RemoveMenuItemListener and RemoveFromSavedListResolver. The resolver
 * deletes from this adapter's savedLists and calls the EmptyListListener when the last entry is
 * gone.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.datamodels.SavedList;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SavedListAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, loading images, starting screens, showing the popup and reading the
     * session token.
     */
    Activity activity;
    /**
     * Shared with RemoveFromSavedListResolver, which removes entries from it directly.
     */
    ArrayList<SavedList> savedLists;
    /**
     * May be null. The resolver checks for null before calling it.
     */
    EmptyListListener listener;

    public SavedListAdapter(Activity activity, ArrayList<SavedList> savedLists, EmptyListListener listener) {
        this.activity = activity;
        this.savedLists = savedLists;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return savedLists.size();
    }

    @Override
    public Object getItem(int position) {
        return savedLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, and its views are looked up again below.
            convertView = LinearLayout.inflate(activity, R.layout.item_view_saved_list, null);
        }

        CardView cvSavedItem = convertView.findViewById(R.id.cvSavedItem);
        ImageView ivRemove = convertView.findViewById(R.id.ivClose);
        ImageView ivCourseImage = convertView.findViewById(R.id.ivCourseImage);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);

        SavedList savedList = savedLists.get(position);

        if (!TextUtils.isEmpty(savedList.getTitle())) {
            tvTitle.setText(savedList.getTitle());
        }

        switch (savedList.getSaveListType()) {
            case 1: {
                // Content images have no padding. The content type picks a fixed icon for "c" or a
                // loaded image for "v", "p" and "t".
                ivCourseImage.setPadding(0, 0, 0, 0);
                switch (savedList.getType()) {
                    case "c":
                        ivCourseImage.setImageResource(R.drawable.icon_vimeo_video);
                        break;
                    case "v":
                        AppUtils.Companion.setImageUsingGlide(activity, ivCourseImage, savedList.getLink(), savedList.getIconLink(), "v", false);
                        break;
                    case "p":
                    case "t":
                        AppUtils.Companion.setImageUsingGlide(activity, ivCourseImage, savedList.getLink(), savedList.getIconLink(), savedList.getType(), false);
                        break;

                }
            }
            break;
            case 2: {
                if (!TextUtils.isEmpty(savedList.getImage())) {

                    AppUtils.Companion.setImageUsingGlide(activity, ivCourseImage, savedList.getImage(), savedList.getImage(), "c", true);
                    // Five density-scaled units of padding around the image.
                    int padding = UiUtils.scaleByDefaultDensity(5);
                    ivCourseImage.setPadding(padding, padding, padding, padding);
                }
                if (!TextUtils.isEmpty(savedList.getImage())) {
                    // The same view is then loaded with Picasso, sized to 90 scaled units and left
                    // without padding.
                    Picasso.get()
                            .load(savedList.getImage())
                            .into(ivCourseImage);
                    ivCourseImage.getLayoutParams().width = UiUtils.scaleForContext(activity, 90);
                    ivCourseImage.getLayoutParams().height = UiUtils.scaleForContext(activity, 90);
                    ivCourseImage.setPaddingRelative(0, 0, 0, 0);
                }
            }
            break;
            case 3: {
                ivCourseImage.setImageResource(R.drawable.icon_test_new);
            }
            break;
        }


        cvSavedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Content opens its page with its id and type, a course opens by course id, and a
                // test opens its instructions using the content id and course id.
                if (savedList.getSaveListType() == 1) {

                    Bundle bundle = new Bundle();
                    bundle.putLong("conId", savedList.getConId());
                    bundle.putString("contentType", savedList.getType());
                    bundle.putString("click_src", "My Saved List");
                    bundle.putString("click_src_name", "My Saved List");
                    Intent intent = new Intent(activity, ContentPageActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    AppUtils.Companion.logViewEvent(activity, "My Saved List", savedList.getType());
                } else if (savedList.getSaveListType() == 2) {
                    ActivityNavigator.openCourse(activity, savedList.getCouId());
                } else if (savedList.getSaveListType() == 3) {
                    ActivityNavigator.openTestInstructions(activity, String.valueOf(savedList.getConId()), "", savedList.getCouId());
                }
            }
        });

        // A new listener is built on every bind and carries the entry itself, so removal targets
        // the shown entry even if positions shift.
        ivRemove.setOnClickListener(new RemoveClickListener(this, ivRemove, savedList, position));

        return convertView;
    }


    public interface EmptyListListener {
        /**
         * Called after a successful removal leaves no entries.
         */
        void onListEmpty();
    }

}
