/*
 * Lists study packages. When infinityEnabled is set, the first row shows the Infinity package
 * banner in place of that package's bundle card. Category id and name are read from default
 * SharedPreferences on each bind. When either card is tapped, they are passed to
 * SubscriptionPaymentActivity together with a bundle id and a courseId of "0". The bundle card
 * logs a click event whose name depends on whether the host is already
 * SubscriptionPaymentActivity.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.databinding.BundleItemBinding;
import com.valmerix.datamodels.Package;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.CourseViewHolder> {
    private final Activity activity;
    private final ArrayList<Package> packages;
    private boolean infinityEnabled;

    public PackageAdapter(Activity activity, ArrayList<Package> packages, boolean infinityEnabled) {
        this.activity = activity;
        this.packages = packages;
        this.infinityEnabled = infinityEnabled;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both keys default to the string "0" when absent, so the banner can read "ValmeRix
        // Infinity Package for 0".
        String catId = prefs.getString("catId", "0");
        String catName = prefs.getString("catName", "0");
        Package data = packages.get(position);

        // Position 0 uses the banner only when infinityEnabled is set; the package at that
        // position is then not shown as a card. Both branches set the visibility of both layouts,
        // so a recycled row never keeps the other layout visible.
        if(position==0 && infinityEnabled) {
            holder.binding.llInfinity.setVisibility(View.VISIBLE);
            holder.binding.llBundle.setVisibility(View.GONE);
            holder.binding.tvInfinityTitle.setText(String.format("ValmeRix Infinity Package for %s", catName));
            holder.binding.tvInfinitySubtitle.setText(String.format("ValmeRix Infinity Package for %s", catName));
            holder.binding.ivInfinityIcon.setImageResource(R.mipmap.ic_infinity_newer);
        } else {
            holder.binding.llInfinity.setVisibility(View.GONE);
            holder.binding.llBundle.setVisibility(View.VISIBLE);
            holder.binding.tvBundleTitle.setText(data.getBundleTitle());
            // Image loading is skipped once the activity is finishing or destroyed, since Glide
            // cannot load into a destroyed activity.
            if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()) AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivBundleImage, data.getBundleImage(), data.getBundleImage(), "c", true);
        }
        holder.binding.llBundle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity);
                if (activity instanceof SubscriptionPaymentActivity) mFirebaseAnalytics.logEvent("Sub_StudyPackage_click", null);
                else mFirebaseAnalytics.logEvent("pt_StudyPackage_click", null);
                // The package is read at tap time from the binding position, not from the
                // bind-time position.
                Package data = packages.get(holder.getBindingAdapterPosition());
                Bundle bundle = new Bundle();
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putInt("bundleId", data.getBundleId());
                bundle.putString("courseId", "0");
                Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        holder.binding.llInfinity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity);
                mFirebaseAnalytics.logEvent("pt_package_infinity", null);
                Bundle bundle = new Bundle();
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                // The Infinity card passes bundle id 0 rather than a package's id.
                bundle.putInt("bundleId", 0);
                bundle.putString("courseId", "0");
                Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BundleItemBinding itemView = BundleItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null package list counts as empty.
        return packages == null ? 0 : packages.size();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        private final BundleItemBinding binding;

        public CourseViewHolder(BundleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
