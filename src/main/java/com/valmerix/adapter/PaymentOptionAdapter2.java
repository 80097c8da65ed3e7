/*
 * Renders payment option labels as radio-button rows for a BaseAdapter-backed list. Each label is
 * parsed as HTML and given a leading icon matched from its text. The checked row is the index last
 * passed to setSelectedIndex, which does not notify the list, so a change shows only on the next
 * redraw. Compact mode uses a smaller regular font. Hosting in SubscriptionPaymentActivity raises
 * the row height and the text size.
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
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;

import java.util.ArrayList;

public class PaymentOptionAdapter2 extends BaseAdapter {
    private final boolean compact;
    private Activity activity;

    private ArrayList<String> options;
    /**
     * -1 leaves every row unchecked.
     */
    private int selectedIndex = -1;

    public PaymentOptionAdapter2(Activity activity, ArrayList<String> items, boolean compact) {
        this.activity = activity;
        this.options = items;
        this.compact = compact;
    }

    @Override
    public String getItem(int position) {
        return options.get(position);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_radio, parent, false);

        RadioButton radioButton = convertView.findViewById(R.id.rbOption);
        TextView textView = convertView.findViewById(R.id.tvOption);
        LinearLayout llRadio = convertView.findViewById(R.id.llRadio);
        // Both fonts are loaded from assets on every getView call. createFromAsset throws if the
        // font file is not in assets.
        Typeface tfNormal = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");

        String data = getItem(position);

        textView.setText(AppUtils.Companion.toSpanned(data));

        int logo = 0;
        // Exact matches are tried first, ignoring case. The Tez and UPI checks then match
        // substrings with case, so a label containing "UPI" gets the UPI icon unless it also
        // contains "Tez". With no match, logo stays 0, which clears the start drawable.
        if(data.equalsIgnoreCase("Debit/Credit Card")) logo = R.drawable.ic_debit_card;
        else if(data.equalsIgnoreCase("NetBanking")) logo = R.drawable.ic_netbanking;
        else if(data.equalsIgnoreCase("PayPal/International Cards")) logo = R.drawable.ic_paypal;
        else if(data.equalsIgnoreCase("Paytm")) logo = R.drawable.ic_paytm;
        else if(data.equalsIgnoreCase("PhonePe")) logo = R.drawable.ic_phonepe;
        else if(data.contains("Tez")) logo = R.drawable.ic_google_pay_or_tez;
        else if(data.contains("UPI")) logo = R.drawable.ic_upi;

        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(logo, 0, 0, 0);

        radioButton.setChecked(position == selectedIndex);

        if (compact) {
            textView.setTypeface(tfNormal, Typeface.NORMAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            textView.setTypeface(tfBold, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // This runs after the compact branch, so inside SubscriptionPaymentActivity the text is
        // 16sp even in compact mode. The font itself still follows compact.
        if (activity instanceof SubscriptionPaymentActivity) {
            llRadio.setMinimumHeight(UiUtils.scaleByDefaultDensity(40));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        return convertView;
    }
}
