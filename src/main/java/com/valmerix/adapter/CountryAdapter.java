/*
 * Binds a RecyclerView of countries, each row showing the name, a flag loaded by Glide from the
 * model's flag value, and a tick with a heavier typeface for a selected country. The selected
 * country arrives as a code at construction. On each bind the adapter walks the whole list and
 * sets the selected flag on every model whose code matches that code, ignoring case, so the models
 * are changed in place. Row taps go to the callback with the holder's current adapter position.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemCountryBinding;
import com.valmerix.datamodels.CountryModel;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private ArrayList<CountryModel> countries;
    private Activity activity;
    private ViewPositionCallback callback;
    /**
     * Code of the preselected country. When it is empty or null no model is marked from it, though
     * models already flagged as selected still show as selected.
     */
    private String selectedCode;

    public CountryAdapter(Activity activity, ArrayList<CountryModel> countries, String countryCode,
                          ViewPositionCallback callback) {
        this.activity = activity;
        this.countries = countries;
        this.callback = callback;
        this.selectedCode = countryCode;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position)
    {

        final CountryModel countryModel = countries.get(position);

        DebugLog.logError("helloFlagIconadapter1", selectedCode + "");

        // Both typefaces are read from assets/fonts each time a row is bound.
        Typeface blackTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_black.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");

        // The scan only ever sets selected to true and never clears it, so a model matched once
        // stays selected on later binds.
        if (!TextUtils.isEmpty(selectedCode)) {
            for (int j = 0; j < countries.size(); j++) {
                DebugLog.logError("helloFlagIconadapter2", countries.get(j).getCode() + "");
                if (countries.get(j).getCode().equalsIgnoreCase(selectedCode))
                    countries.get(j).setSelected(true);
            }
        }

        // The row's look follows the model's own flag, which the scan above may just have set.
        if (countryModel.isSelected()) {
            holder.binding.tvCountryName.setTypeface(blackTypeface);
            holder.binding.tvCountryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_tick_20dp, 0);
        } else {
            holder.binding.tvCountryName.setTypeface(regularTypeface);
            holder.binding.tvCountryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.binding.tvCountryName.setText(countryModel.getName());

        // A non-empty flag value is loaded without a fade-in. An empty one clears the view so a
        // recycled row does not keep the previous country's flag.
        if (!TextUtils.isEmpty(countryModel.getFlag()))
            ((RequestBuilder) Glide.with(activity).load(countryModel.getFlag()).dontAnimate()).into(holder.binding.ivFlag);
        else
            Glide.with(activity).clear(holder.binding.ivFlag);

        holder.binding.layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from the bind, so the
                // callback gets the row's current place even after items shift. It can be
                // NO_POSITION (-1) while the row is being removed.
                callback.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCountryBinding binding = ItemCountryBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new CountryViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return countries != null ? countries.size() : 0;
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        ItemCountryBinding binding;

        public CountryViewHolder(ItemCountryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
