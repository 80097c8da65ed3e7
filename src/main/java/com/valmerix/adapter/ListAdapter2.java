package com.valmerix.adapter;

import android.app.Activity;
import android.view.View;

import com.valmerix.datamodels.ViewMorePlansModel;

import java.util.List;

/**
 * The plans of the "view more plans" popup, in PlansAdapter's rows. A tap is reported with the
 * tapped view, its position and the whole plan list.
 */
public class ListAdapter2 extends PlansAdapter {

    /** Tap on a plan row. */
    public interface PlanClickListener {
        void onItemClick(View view, int position, List<ViewMorePlansModel.Plans> plans);
    }

    public ListAdapter2(Activity activity, final List<ViewMorePlansModel.Plans> plans, String priceLabel, final PlanClickListener listener) {
        super(activity, plans, priceLabel, (view, position, filterforcourses) -> listener.onItemClick(view, position, plans));
    }
}
