/*
 * The item count is the smaller of the bundle list size and a cap that starts at the full size;
 * setCount forwards to setVisibleCount, so the last call to either one wins. Each bind sets the
 * bundle's name and image, then tints the card from the bundle's colour resource or resets it to
 * the colour the card had when inflated.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemBuyTogetherBinding;
import com.valmerix.datamodels.BundlesBuyTogether;
import com.valmerix.util.AppUtils;

import java.util.List;

/**
 * Bundles bought together, each card tinted with the colour the host assigned. Only the first
 * visible-count bundles are shown (setCount and setVisibleCount set the same cap); a tap is handed
 * to the callback with its position.
 */
public class BuyTogetherAdapter extends RecyclerView.Adapter<BuyTogetherAdapter.BundleViewHolder> {

    private final Activity activity;
    private final List<BundlesBuyTogether> bundles;
    private final ViewPositionCallback callback;
    private int visibleCount;

    public BuyTogetherAdapter(Activity activity, List<BundlesBuyTogether> bundles, ViewPositionCallback callback) {
        this.activity = activity;
        this.bundles = bundles;
        this.callback = callback;
        // Starts uncapped, so all bundles show until the host sets a cap.
        this.visibleCount = bundles == null ? 0 : bundles.size();
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setCount(int count) {
        setVisibleCount(count);
    }

    @Override
    public BundleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BundleViewHolder(ItemBuyTogetherBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(final BundleViewHolder holder, int position) {
        BundlesBuyTogether bundle = bundles.get(position);
        holder.binding.tvBundleName.setText(bundle.getBundleName());
        AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivBundleImage, bundle.getBundleImage(), bundle.getBundleImage(), "i", true);
        // colorCOde holds a colour resource id; 0 means the host assigned none.
        if (bundle.getColorCOde() != 0)
            holder.binding.getRoot().setCardBackgroundColor(ContextCompat.getColor(activity, bundle.getColorCOde()));
        else
            holder.binding.getRoot().setCardBackgroundColor(holder.defaultCardColor);
        holder.binding.bundleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it follows later inserts or moves; it can
                // be RecyclerView.NO_POSITION if the holder was removed.
                callback.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 5 bundles with setCount(3) show 3, and setCount(10) still shows 5.
        return bundles == null ? 0 : Math.min(visibleCount, bundles.size());
    }

    static class BundleViewHolder extends RecyclerView.ViewHolder {
        ItemBuyTogetherBinding binding;
        /**
         * Captured once from the freshly inflated card, so a recycled card whose earlier bundle
         * had a colour can be reset when the next bundle has none.
         */
        final ColorStateList defaultCardColor;

        BundleViewHolder(ItemBuyTogetherBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.defaultCardColor = binding.getRoot().getCardBackgroundColor();
        }
    }
}
