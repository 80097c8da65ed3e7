/*
 * Renders the creators of a package as a run of underlined names, each tappable to open that
 * creator's profile through ActivityNavigator with the creator id as a string. The prefix of each
 * row depends on its place in the list, so side by side the rows read as one sentence.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.datamodels.PackageDetails;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class CreatedByAdapter extends RecyclerView.Adapter<CreatedByAdapter.ViewHolder> {

  private Context context;
  private List<PackageDetails.BundleCreatedBy> creators;
  private FirebaseAnalytics analytics;



  public CreatedByAdapter(Context context, List<PackageDetails.BundleCreatedBy> creators) {
    this.context = context;
    this.creators = creators;
    analytics = FirebaseAnalytics.getInstance(context);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
            .inflate(R.layout.item_view_created_by, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    final PackageDetails.BundleCreatedBy creator = creators.get(position);
    holder.textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityNavigator.openProfile(context, String.valueOf(creator.getId()));
      }
    });
    // For creators A, B and C the rows become "Created by A", ",B" and "and C"; with a single
    // creator only this first branch applies, so no "and" appears.
    if (position == 0){
      holder.textView.setText(AppUtils.Companion.fromHtml("Created by  <u>" + creator.getName() + "</u>"));
    } else if (creators.size() > 1 && position == (creators.size() - 1)){
      holder.textView.setText(AppUtils.Companion.fromHtml("and <u>" + creator.getName() + "</u>"));
    } else {
      holder.textView.setText(AppUtils.Companion.fromHtml(",<u>" + creator.getName() + "</u>"));
    }
  }

  @Override
  public int getItemCount() {
    // A null list yields zero rows, so onBindViewHolder is never reached with it.
    return creators == null ? 0 : creators.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder{

    TextView textView;

    public ViewHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.tvCreatedBy);
    }
  }
}
