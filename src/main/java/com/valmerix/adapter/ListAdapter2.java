package com.valmerix.adapter;

import android.app.Activity;
import android.view.View;

import com.valmerix.datamodels.ViewMorePlansModel;

import java.util.List;

/**
 * The plans of the "view more plans" popup, in PlansAdapter's rows. A tap is reported with the
 * tapped view, its position and the whole plan list; so is the suggested plan when it is first
 * bound, after that layout pass, so the listener may redraw the list.
 */
public class ListAdapter2 extends PlansAdapter {

    private final List<ViewMorePlansModel.Plans> plans;

    /** Tap on a plan row. */
    public interface PlanClickListener {
        void onItemClick(View view, int position, List<ViewMorePlansModel.Plans> plans);
    }

    public ListAdapter2(Activity activity, final List<ViewMorePlansModel.Plans> plans, String priceLabel, final PlanClickListener listener) {
        super(activity, plans, priceLabel, (view, position, filterforcourses) -> view.post(() -> listener.onItemClick(view, position, plans)));
        this.plans = plans;
        setItemCount(plans.size());
    }

    /** Marks the plan at this position as the picked one (PlansAdapter's forced position would report it on every bind). */
    @Override
    public void setSelectedPosition(int selectedPosition) {
        for (int i = 0; i < plans.size(); i++) plans.get(i).setPlanSelected(i == selectedPosition);
    }
}
