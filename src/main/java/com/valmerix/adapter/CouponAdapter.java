/*
 * Shows a list of coupons, one row per entry of the list passed in, and reports taps on a row's
 * apply view back through the callback. Each row shows the coupon code, a savings line and an
 * optional extra note. The savings line is built from either a percentage or a currency amount,
 * with the coupon description appended when present. The list is held by reference, so the owner
 * changes it and then notifies the adapter.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Coupon;
import com.valmerix.util.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private ArrayList<Coupon> coupons;
    private ViewPositionCallback callback;
    private Context context;
    private DecimalFormat formatter;

    public CouponAdapter(Context context, ArrayList<Coupon> coupons, ViewPositionCallback callback) {
        this.context = context;
        this.coupons = coupons;
        this.callback = callback;
        // "#.##" keeps at most two decimals and drops trailing zeros, so an amount of 12.50 prints
        // as "12.5" and 100.0 as "100".
        formatter = new DecimalFormat("#.##");
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        Coupon coupon = coupons.get(position);
        holder.codeView.setText(coupon.getCouponCode());
        // A percentage coupon reads like "Save upto 10% off ". Otherwise the currency symbol goes
        // before the amount, as in "Save upto $50 off".
        if (coupon.isIsDiscountPercentage()) {
            holder.discountView.setText(String.format("Save upto %s%% off ", formatter.format(coupon.getFixedDiscountAmount())));
        } else {
            holder.discountView.setText(String.format("Save upto %s%s off", coupon.getShowCurrencySymbol(), formatter.format(coupon.getFixedDiscountAmount())));
            DebugLog.logError("couponDiscount1100", coupon.getFixedDiscountAmount() + "");
        }
        // The description is appended to the savings text after a single space, not shown in a
        // view of its own.
        if (!TextUtils.isEmpty(coupon.getCouponDescription()))
            holder.discountView.append(" " + coupon.getCouponDescription());
        // The note view appears only for the code PROMO200, in any letter case. Both branches set
        // visibility so that a recycled row does not keep the previous coupon's state.
        if (coupon.getCouponCode().equalsIgnoreCase("PROMO200"))
            holder.descriptionView.setVisibility(View.VISIBLE);
        else
            holder.descriptionView.setVisibility(View.GONE);
        // A new listener is set on every bind. It reads the adapter position when the tap happens
        // rather than capturing it, so it still reports the right row after items move.
        holder.applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView codeView, applyView, discountView, descriptionView;

        CouponViewHolder(View view) {
            super(view);
            codeView = view.findViewById(R.id.tvCouponCode);
            applyView = view.findViewById(R.id.tvApplyCoupon);
            discountView = view.findViewById(R.id.tvCouponDiscount);
            descriptionView = view.findViewById(R.id.tvCouponDescription);
        }
    }
}
