/*
 * Shows subscription plans and keeps one of them marked as selected, reporting the selection to a
 * PlanSelectionListener together with that plan's course filters. The selection lives in each
 * plan's planSelected flag and in the selectedPosition index that setSelectedPosition supplies.
 * Binding a row can itself fire the listener, either for selectedPosition or for a plan flagged as
 * the suggested option. A tap clears every flag, selects the tapped plan, reports it and rebinds
 * all rows. The row count comes only from setItemCount, not from the list size.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemPlanBinding;
import com.valmerix.datamodels.ViewMorePlansModel;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;

import java.text.DecimalFormat;
import java.util.List;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder> {
    private Context context;
    private List<ViewMorePlansModel.Plans> plans;

    /**
     * -1 means no index was handed in. A tap resets it to -1 so later binds stop re-reporting that
     * row.
     */
    private int selectedPosition = -1;
    private PlanSelectionListener listener;
    private SharedPreferences preferences;
    private String currency;
    private boolean applyValmerixMoney;
    /**
     * Once set, it stays true for this adapter, so the suggested plan is preselected at most once.
     */
    boolean topPlanSelected;

    /**
     * Must be called before any row appears, because the count starts at 0. The count may be at
     * most plans.size(), since each bind reads plans.get(position). Every row is rebound
     * afterwards.
     */
    public void setItemCount(int count) {
        itemCount = count;
        notifyDataSetChanged();
    }

    private int itemCount;

    /**
     * At most one decimal, with no trailing zero or grouping: 199.0 gives "199", 83.33 gives
     * "83.3", and 1299 gives "1299".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.#");


    public PlansAdapter(Context context, List<ViewMorePlansModel.Plans> plans, String currency, PlanSelectionListener listener) {
        this.plans = plans;
        this.context = context;
        this.currency = currency;
        // Used only to store the best-value plan's per-month cost.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.listener = listener;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPlanBinding binding = ItemPlanBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new PlanViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, int position) {
        final ViewMorePlansModel.Plans plan = plans.get(position);
        DebugLog.logError("planss", "adapter" + plan.getsTypeMessage());
        holder.binding.tvPlanType.setText(plan.getsTypeMessage());
        // Starts with the type message. The struck-through price replaces it only when a higher
        // showing price exists.
        holder.binding.tvShowingPrice.setText(plan.getsTypeMessage());
        // Each bind of the handed-in position marks its plan selected, copies the Valmerix-money
        // flag and reports it, until a tap clears selectedPosition.
        if (selectedPosition == position) {
            DebugLog.logError("planss clickedPositionAdapter11", "" + selectedPosition);
            plans.get(selectedPosition).setApplyValmerixMoney(applyValmerixMoney);
            plans.get(selectedPosition).setPlanSelected(true);
            listener.onPlanSelected(holder.binding.layoutPlan, holder.getAdapterPosition(), plans.get(holder.getAdapterPosition()).getFilterforcourses());
        }
        else if(plan.getSelectedOption()){
            // Preselect the suggested plan unless a plan of another type is already selected
            DebugLog.logError("plans Clicked11","Topplan");
            // Stops at the first selected plan. If that plan is of a different plan type,
            // preselection is blocked. For example, a selected type 1 plan keeps a suggested type
            // 2 plan from being preselected.
            for (int i = 0; i < plans.size(); i++) {
                if(plans.get(i).isPlanSelected()) {
                    DebugLog.logError("planClicked33","Topplan");
                    if (!plans.get(i).getPlantype().equals(plan.getPlantype())) {
                        topPlanSelected = true;
                    }
                    break;
                }
            }
            if (!topPlanSelected) {
                DebugLog.logError("planClicked22","Topplan");
                plan.setPlanSelected(true);
                topPlanSelected = true;
                listener.onPlanSelected(holder.binding.layoutPlan, holder.getAdapterPosition(), plans.get(holder.getAdapterPosition()).getFilterforcourses());
            }
        }


        if (plan.getIsBestValue()) {
            // Stores the price under "per_month_cost" in the same format, e.g. 83.33 is stored as
            // "83.3". If several plans are best value, the last one bound wins.
            preferences.edit().putString("per_month_cost", priceFormat.format(plan.getPerMonthAmount())).apply();
            holder.binding.bestValueBadge.bringToFront();
            holder.binding.bestValueBadge.setVisibility(View.VISIBLE);
            // The second message line is shown only when it has text.
            if (!TextUtils.isEmpty(plan.getMessageLine2())) {
                holder.binding.tvMessageLine2.setVisibility(View.VISIBLE);
                holder.binding.tvMessageLine2.setText(plan.getMessageLine2());
            }
        } else {
            holder.binding.bestValueBadge.setVisibility(View.GONE);
            holder.binding.tvMessageLine2.setVisibility(View.GONE);
        }
        holder.binding.tvFinalPrice.setText(AppUtils.Companion.makeSmallSpan(String.format("%s%s", currency, plan.getFinalPriceAfterUseEmoney())));
        // The row's selected state mirrors the plan's flag, which preselection and the tap handler
        // set.
        holder.binding.layoutPlan.setSelected(plan.isPlanSelected());

        // Strikes through only a nonzero showing price above the real price. For example, showing
        // 999 against price 499 with currency "$" gives "$999" struck through, with its first
        // character at 0.8 size.
        if (plan.getShowingprice() != 0 && plan.getShowingprice() > plan.getPrice()) {
            String fPrice = currency + priceFormat.format(plan.getShowingprice());
            Spannable strikThroughSpan = new SpannableString(fPrice);
            strikThroughSpan.setSpan(new StrikethroughSpan(), 0, fPrice.length(), 0);
            strikThroughSpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, 0);
            holder.binding.tvShowingPrice.setText(strikThroughSpan);
        }
        holder.binding.tvMessage.setText(plan.getMessage());
        // Plan type 1 hides the per-month line, though its text is still filled in below.
        if (plan.getPlantype() == 1) {
            holder.binding.tvPerMonth.setVisibility(View.GONE);
        } else {
            holder.binding.tvPerMonth.setVisibility(View.VISIBLE);

        }
        holder.binding.tvPerMonth.setText(AppUtils.Companion.makeSmallSpan(
                String.format("%s%s", currency, priceFormat.format(plan.getPerMonthAmount()) + "/month")));

        holder.binding.layoutPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logError("hello2", "hello2");
                holder.binding.layoutPlan.setSelected(true);
                // Clearing the index stops the selectedPosition branch from reselecting and
                // reporting the old row when the rows are rebound below.
                if (selectedPosition != -1) {
                    plans.get(selectedPosition).setPlanSelected(false);
                    selectedPosition = -1;
                }
                // Clears every plan, including any that were preselected.
                for (int i = 0; i < plans.size(); i++) {
                    plans.get(i).setPlanSelected(false);
                }

                plan.setPlanSelected(true);
                // A holder no longer tied to an adapter position reports -1, and then nothing is
                // sent.
                if (holder.getAdapterPosition() != -1)
                    listener.onPlanSelected(holder.binding.layoutPlan, holder.getAdapterPosition(), plans.get(holder.getAdapterPosition()).getFilterforcourses());
                // Rebinds every row so only the tapped plan shows as selected. Preselection does
                // not run again because topPlanSelected is already set.
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Receives the selected row's view, its position and that plan's course filters. It can fire
     * both from binding and from taps.
     */
    public interface PlanSelectionListener {
        void onPlanSelected(View planSelected, int pos, List<ViewMorePlansModel.Filterforcourse> filterforcourses);
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        private ItemPlanBinding binding;

        public PlanViewHolder(ItemPlanBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }

}
