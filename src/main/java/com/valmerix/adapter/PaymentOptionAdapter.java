/*
 * Lists payment option names for an adapter-backed list, each row a radio button and a label with
 * an icon chosen from the option's text. The row whose index equals selectedIndex is checked, and
 * it starts at -1, so no row is. Text style follows the smallText flag, except inside
 * SubscriptionPaymentActivity, where a regular 16sp face, a taller row and a spaced radio button
 * override it.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valmerix.R;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.util.DimensionUtil;

import java.util.ArrayList;

/**
 * Adapter with radio button and text
 */
public class PaymentOptionAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<String> items;
    private final Typeface regularTypeface;
    private final Typeface boldTypeface;
    /**
     * -1 equals no row position, so every radio button is bound unchecked.
     */
    private int selectedIndex = -1;
    private final boolean smallText;

    public PaymentOptionAdapter(Activity activity, ArrayList<String> items, boolean smallText) {
        this.activity = activity;
        this.items = items;
        this.smallText = smallText;

        // Both fonts are loaded from assets once per adapter and reused by every getView call.
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in. Every property below is reset on each call,
        // so no earlier row's state carries over.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.item_view_radio_dialog, parent, false);
        }
        RadioButton rbOption = convertView.findViewById(R.id.rbOption);
        TextView tvOption = convertView.findViewById(R.id.tvOption);
        LinearLayout llRadio = convertView.findViewById(R.id.llRadio);
        String optionName = getItem(position);

        tvOption.setText(optionName);
        // Checks run top to bottom and the first match wins. The first five compare the whole text
        // ignoring case, and the last two only test whether it contains a fragment,
        // case-sensitively. A text holding both fragments gets the earlier one's icon. No match
        // passes 0, which sets no start icon.
        tvOption.setCompoundDrawablesRelativeWithIntrinsicBounds(optionName.equalsIgnoreCase("Debit/Credit Card")? R.drawable.ic_debit_card:
                optionName.equalsIgnoreCase("NetBanking")? R.drawable.ic_netbanking:
                        optionName.equalsIgnoreCase("PayPal/International Cards")? R.drawable.ic_paypal:
                                optionName.equalsIgnoreCase("Paytm")? R.drawable.ic_paytm:
                                        optionName.equalsIgnoreCase("PhonePe")? R.drawable.ic_phonepe:
                                                optionName.contains("Tez")? R.drawable.ic_google_pay_or_tez:
                                                        optionName.contains("UPI") ? R.drawable.ic_upi: 0,0,0, 0);
        // Set on every call, so a recycled row loses a check that belonged to another position.
        rbOption.setChecked(position == selectedIndex);

        // Compact rows use the regular face at 14sp, others the bold face at 16sp.
        if (smallText) {
            tvOption.setTypeface(regularTypeface, Typeface.NORMAL);
            tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            tvOption.setTypeface(boldTypeface, Typeface.BOLD);
            tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // Runs after the smallText branch, so in this activity the text is always regular at 16sp
        // whatever smallText says. The row gets a 40-unit minimum height, and the radio button a
        // 5-unit end margin, both scaled by DimensionUtil.
        if (activity instanceof SubscriptionPaymentActivity) {
            llRadio.setMinimumHeight(DimensionUtil.scaleByDefaultDensity(40));
            tvOption.setTypeface(regularTypeface, Typeface.NORMAL);
            tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, DimensionUtil.scaleByDefaultDensity(5), 0);
            rbOption.setLayoutParams(lp);
        }
        return convertView;
    }
}
