/*
 * Lists a teacher's course bundles as cards, each with a title and an image loaded through Glide.
 * Tapping a card logs an analytics event. For a bundle with a non-zero id, the tap also opens
 * SubscriptionPaymentActivity with the bundle id and the category id and name read from default
 * shared preferences. The click listener is set once per holder in onCreateViewHolder and finds
 * its bundle from the holder's current position, while onBindViewHolder only fills in content.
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

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.databinding.BundleItemBinding;
import com.valmerix.datamodels.TeacherCreatedCourses;
import com.valmerix.util.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TeacherBundleAdapter extends RecyclerView.Adapter<TeacherBundleAdapter.BundleViewHolder> {

    private final Activity activity;
    private final List<TeacherCreatedCourses.Bundle> bundles;

    public TeacherBundleAdapter(Activity activity, List<TeacherCreatedCourses.Bundle> bundles){
        this.activity = activity;
        this.bundles = bundles;
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherBundleAdapter.BundleViewHolder holder, int position) {
        TeacherCreatedCourses.Bundle bundle = bundles.get(position);
        holder.binding.tvBundleTitle.setText(bundle.getBundleTitle());

        // The image step runs only while the activity is alive, since Glide rejects loads tied to
        // a destroyed activity. Otherwise the image view keeps whatever it showed before.
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            // With no image URL, any pending load is cleared and the placeholder is shown.
            if(!TextUtils.isEmpty(bundle.getBundleImage())) {
                // String.replace rewrites every "http:" in the URL, not just the scheme, so a
                // plain-HTTP address is requested over HTTPS.
                String url = bundle.getBundleImage().replace("http:", "https:");
                com.bumptech.glide.Glide.with(activity)
                        .load(url)
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.mipmap.no_image_icon)
                        .into(holder.binding.ivBundleImage);
            } else {
                com.bumptech.glide.Glide.with(activity).clear(holder.binding.ivBundleImage);
                holder.binding.ivBundleImage.setImageResource(R.mipmap.no_image_icon);
            }
        }
    }

    @Override
    public BundleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BundleItemBinding binding = BundleItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        BundleViewHolder holder = new BundleViewHolder(binding);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged with no parameters, and before the position check, so it
                // fires even for a click that is then ignored.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = null;
                mFirebaseAnalytics.logEvent("TeacherProfile_Packages", bundle);

                int pos = holder.getBindingAdapterPosition();
                // NO_POSITION occurs while the adapter has pending changes that are not yet laid
                // out; such a click goes no further.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                TeacherCreatedCourses.Bundle courseBundle = bundles.get( pos );
                // A bundle id of 0 opens nothing.
                if (courseBundle.getBundleId() != 0) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    // Both values fall back to the string "0" when the preferences hold no entry
                    // for them.
                    String catId = sharedPreferences.getString("catId","0");
                    String catName = sharedPreferences.getString("catName","0");

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("catId", catId);
                    bundle2.putString("catName", catName);
                    bundle2.putInt("bundleId", courseBundle.getBundleId());
                    DebugLog.logError("BundleIdTeacher", String.valueOf(courseBundle.getBundleId()));
                    // The payment screen receives courseId "0" alongside the bundle id.
                    bundle2.putString("courseId", "0");
                    Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle2);
                    activity.startActivity(intent);

                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return bundles == null? 0 : bundles.size();
    }

    static class BundleViewHolder extends RecyclerView.ViewHolder {
        private final BundleItemBinding binding;

        public BundleViewHolder(@NonNull BundleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
