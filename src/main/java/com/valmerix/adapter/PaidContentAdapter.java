/*
 * Shows a category's documents and videos as cards, marks priced items as locked unless the user
 * has a subscription, and sends taps either to a content viewer or to a purchase flow. The
 * constructor flattens the content list into a list for the viewer, skipping type 3 entries, and
 * pageListPosition maps an adapter row back into that list when the viewer opens. Taps on locked
 * items open the subscription screen until a counter in SharedPreferences passes 3 for the stored
 * payment bundle. After that, showPaymentDialog opens a payment sheet and resets the counter.
 * showPaymentDialog also copies payment details from SharedPreferences into fields that its button
 * listeners read later.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.PaymentOptionActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.databinding.CourseItemBinding;
import com.valmerix.databinding.DialogPaymentBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PaidContentAdapter extends RecyclerView.Adapter<PaidContentAdapter.PaidContentViewHolder> {
    /**
     * Adapter rows, one per item, including type 3 items, which have no entry in contentPageList.
     */
    List<Content> contents;
    Activity activity;
    FirebaseAnalytics analytics;
    /**
     * The viewer list is built once in the constructor and sent in full as JSON on every unlocked
     * tap. It holds one entry per item whose type is not 3, in the same order as contents.
     */
    private final ArrayList<ContentPageList> contentPageList;
    private final boolean legacyFlag = false;
    /**
     * Keeps at most one decimal and drops a trailing ".0": 149.0 prints as "149" and 149.5 as
     * "149.5".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.#");
    int bundleId;
    String catId, catName;
    boolean isDocumentMode;
    private SharedPreferences prefs;
    /**
     * Payment details copied from SharedPreferences by showPaymentDialog and read by its button
     * listeners after the sheet is shown.
     */
    private String bundleTitle, bundleTitleMain, bundleImage, paymentCourseId, paymentCatId, paymentCatName, subscriptionEndDate, actualAmount, inviteToken,
            finalAmount, giftName, giftEmail, giftPhone, currencySymbol, supportContactNumber, currencyType;
    /**
     * infinityOpenCount mirrors the "infinityOpenCountForAllDocVideo" preference. paymentBundleId
     * is read again from "payment_bundle_id" on every card tap.
     */
    private int phonePeGateway, gpayGateway, paymentBundleId, infinityOpenCount;
    private int purchasedType;
    /**
     * Set only by the constructor. When true, no item is shown as locked and every tap opens the
     * viewer.
     */
    private boolean hasSubscription = false;
    private UserSessionStore userManager;
    private AppEventsLogger appEventsLogger;
    private String courseId;
    private LinkedHashMap<String, Boolean> selectionMap;

    public PaidContentAdapter(FirebaseAnalytics analytics, boolean isDocumentMode,
                              Activity activity, List<Content> contents,
                              String courseId, int bundleId, String catId, String catName, boolean subs) {
        this.contents = contents;
        this.activity = activity;
        this.courseId = courseId;
        this.userManager = new UserSessionStore(activity);
        this.hasSubscription = subs;
        this.bundleId = bundleId;
        this.catId = catId;
        this.catName = catName;
        this.isDocumentMode = isDocumentMode;
        this.analytics = analytics;
        selectionMap = new LinkedHashMap<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        appEventsLogger = AppEventsLogger.newLogger(activity);
        contentPageList = new ArrayList<>();
        // contents must be non-null here, and each item adds at most one ContentPageList.
        for (Content content : contents) {
            // Prefer the content link over the icon link when one is present
            String link = content.getIconLink();
            if (!TextUtils.isEmpty(content.getLink())) {
                link = content.getLink();
            }
            // Type 2 items are stored with the fixed type code "q" and carry their time next to
            // pages/duration. Other items keep their own type code and get an empty sixth field.
            // The last argument is the negation of isInfinity.
            if (content.getContentType() == 2)
                contentPageList.add(new ContentPageList(content.getConId(), content.getContentType(), String.valueOf(content.getConId()), content.getTitle(), content.getTime(), content.getPagesAndDuration(), courseId, "q", link, !content.isInfinity()));
            else if (content.getContentType() != 3) {
                contentPageList.add(new ContentPageList(content.getConId(), content.getContentType(), String.valueOf(content.getConId()), content.getTitle(), content.getPagesAndDuration(), "", courseId, content.getType(), link, !content.isInfinity()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Converts an adapter position into the matching contentPageList index by counting the items
     * before it whose type is not 3. For types [1, 3, 2, 1] and position 3, two of the first three
     * items count, giving 2, which is the third entry of contentPageList. A negative position,
     * such as RecyclerView.NO_POSITION, is returned unchanged.
     */
    private int pageListPosition(int position) {
        if (position < 0) return position;
        int index = 0;
        for (int k = 0; k < position; k++) {
            if (contents.get(k).getContentType() != 3) index++;
        }
        return index;
    }

    @Override
    public void onBindViewHolder(PaidContentViewHolder holder, int position) {
        Content content = contents.get(position);
        String mode = AppUtils.Companion.getDarkMode(activity);
        int currentNightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // The faded gradient applies only to disabled content under the "dark_mode_no" preference
        // or a non-night system mode. The else branch clears that state on recycled holders.
        if (!content.isEnabled() && (mode.equalsIgnoreCase("dark_mode_no")
                || currentNightMode == Configuration.UI_MODE_NIGHT_NO)) {
            holder.binding.cardView.setEnabled(false);
            holder.binding.cardView.setForeground(ContextCompat.getDrawable(activity, R.drawable.ic_white_gradient));
        } else {
            holder.binding.cardView.setForeground(null);
            holder.binding.cardView.setEnabled(true);
        }

        holder.binding.tvTitle.setText(content.getTitle());

        holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every tap, so a bundle id saved after binding is still the one compared
                // below.
                paymentBundleId = prefs.getInt("payment_bundle_id", 0);
                if (isDocumentMode) {
                    analytics.logEvent("LearnScr_headerDocVid_alldoc_click", null);
                } else {
                    analytics.logEvent("LearnScr_headerDocVid_allvid_click", null);
                }
                // Uses the lock visibility set at the end of this bind, so the lock shown and the
                // click routing always match.
                if (holder.binding.lockedIndicator.getVisibility() == View.VISIBLE && !hasSubscription) {
                    infinityOpenCount = prefs.getInt("infinityOpenCountForAllDocVideo", 0);
                    // After more than 3 opens of locked content for the stored bundle, show the payment sheet instead
                    if (!(infinityOpenCount > 3 && bundleId == paymentBundleId)) {
                        analytics.logEvent("App_unlock_content_click", null);
                        AppUtils.Companion.logInfinityScreenView(activity, "AllDocVid");
                        Bundle b = new Bundle();
                        b.putString("courseId", courseId);
                        b.putString("catId", catId);
                        b.putString("catName", catName);
                        b.putString("source", "Paid Content");
                        b.putInt("bundleId", bundleId);
                        b.putBoolean("isInfinity", content.isInfinity());
                        // The item identifier is sent as "did=" followed by conId.
                        b.putString("id", "did" + "=" + content.getConId());
                        if (content.getType().equalsIgnoreCase("p") || content.getType().equalsIgnoreCase("t")) {
                            b.putString("loader", "Locked Document" +
                                    " \n" + "Part of StudyHub Infinity Package");
                        } else {
                            b.putString("loader", "Locked Video" +
                                    " \n" + "Part of StudyHub Infinity Package");
                        }
                        Intent i = new Intent(activity, SubscriptionPaymentActivity.class);
                        i.putExtras(b);
                        activity.startActivity(i);

                        // Counted only after the screen is launched. Every instance of this
                        // adapter shares this preference key.
                        infinityOpenCount++;
                        prefs.edit().putInt("infinityOpenCountForAllDocVideo", infinityOpenCount).apply();
                    } else {
                        boolean isInfinity = content.isInfinity();
                        showPaymentDialog(false, content.getType(), content.getConId(), isInfinity);
                    }
                } else {
                    // Before the viewer starts, opening a video also sends a local
                    // "user_activated" broadcast and sets a preference flag to true.
                    if (content.getType().equalsIgnoreCase("v")) {
                        Intent activationIntent = new Intent("user_activated");
                        activationIntent.putExtra("option", "user_activation_watch_video");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(activationIntent);
                        prefs.edit().putBoolean("user_activation_watch_video", true).apply();
                    }
                    Intent intent = new Intent(activity, ContentPageActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the whole list, not just the tapped item, as JSON, together with the
                    // position of the tapped item within that list.
                    intent.putExtra("docsVideosList", new Gson().toJson(contentPageList));
                    // Uses the holder's position at tap time rather than the bound one, then maps
                    // it past type 3 items so that it indexes the JSON list.
                    intent.putExtra("position", pageListPosition(holder.getAdapterPosition()));
                    bundle.putLong("conId", content.getConId());
                    bundle.putString("contentType", content.getType());
                    // Falls back to the content link when there is no icon link.
                    if (TextUtils.isEmpty(content.getIconLink())) {
                        bundle.putString("content_icon_link", content.getLink());
                    } else {
                        bundle.putString("content_icon_link", content.getIconLink());
                    }
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        // Reset before the switch because holders are reused; "c" items, and "v" items with any
        // link, turn it back on.
        holder.binding.videoIndicator.setVisibility(View.GONE);
        switch (content.getType()) {
            case "c":
                holder.binding.videoIndicator.setVisibility(View.VISIBLE);
                // "c" items show a plain colour resource as their image.
                holder.binding.ivIcon.setImageResource(R.color.colorPrimaryLight);
                holder.binding.tvContentType.setText(R.string.video);
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    holder.binding.tvPagesAndDuration.setVisibility(View.VISIBLE);
                    holder.binding.tvPagesAndDuration.setText(content.getPagesAndDuration());
                } else holder.binding.tvPagesAndDuration.setVisibility(View.GONE);
                break;
            case "p":
            case "t":
                if (activity != null && !TextUtils.isEmpty(content.getIconLink())) {
                    Glide.with(activity)
                            .load(content.getIconLink())
                            .placeholder(R.mipmap.no_image_icon)
                            .dontAnimate()
                            .centerCrop().into(holder.binding.ivIcon);
                } else {
                    holder.binding.ivIcon.setImageResource(R.drawable.ic_doc_new_content_big);
                }
                holder.binding.tvContentType.setText(R.string.doc);
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    holder.binding.tvPagesAndDuration.setVisibility(View.VISIBLE);
                    holder.binding.tvPagesAndDuration.setText(content.getPagesAndDuration());
                } else holder.binding.tvPagesAndDuration.setVisibility(View.GONE);
                break;
            case "v":
                AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivIcon, content.getLink(), content.getIconLink(), "v", true);
                if (TextUtils.isEmpty(content.getLink()) && TextUtils.isEmpty(content.getIconLink())) {
                    holder.binding.videoIndicator.setVisibility(View.GONE);
                } else {
                    holder.binding.videoIndicator.setVisibility(View.VISIBLE);
                }
                holder.binding.tvContentType.setText(R.string.video);
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    holder.binding.tvPagesAndDuration.setVisibility(View.VISIBLE);
                    holder.binding.tvPagesAndDuration.setText(content.getPagesAndDuration());
                } else holder.binding.tvPagesAndDuration.setVisibility(View.GONE);
                break;
        }
        DebugLog.logError("cntn", content.getPrice() + "__" + hasSubscription);
        // price must be empty or parseable as a double, or binding throws. "" or "0" leaves an
        // item unlocked; "49" locks it unless hasSubscription is true.
        if (!TextUtils.isEmpty(content.getPrice()) && Double.parseDouble(content.getPrice()) > 0 && !hasSubscription) {
            holder.binding.lockedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.binding.lockedIndicator.setVisibility(View.GONE);
        }
        holder.binding.hiddenView.setVisibility(View.GONE);
    }

    @Override
    public PaidContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CourseItemBinding binding = CourseItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new PaidContentViewHolder(binding);
    }

    /**
     * Builds and shows a payment bottom sheet for one locked item; type, conId and isInfinity are
     * used only for its title and by the more-plans button. The cached fields are reloaded on each
     * call, so the listeners see the values stored when the sheet opened.
     */
    public void showPaymentDialog(boolean fromHomeFragment, final String type, final long conId, final boolean isInfinity) {
        analytics.logEvent("App_unlock_SubPop_View", null);
        // Opening the sheet restarts the count of subscription-screen opens that the card tap
        // handler checks.
        infinityOpenCount = 0;
        prefs.edit().putInt("infinityOpenCountForAllDocVideo", infinityOpenCount).apply();
        bundleTitleMain = prefs.getString("payment_bundle_title_main", "");
        bundleTitle = prefs.getString("payment_bundle_title", "");
        bundleImage = prefs.getString("payment_bundle_image", "");
        phonePeGateway = prefs.getInt("payment_default_payment_gateway_phonepe", -1);
        gpayGateway = prefs.getInt("payment_default_payment_gateway_gpay", -1);
        paymentCourseId = prefs.getString("payment_courseid", "");
        paymentCatId = prefs.getString("payment_catid", "");
        paymentCatName = prefs.getString("payment_cat_name", "");
        purchasedType = prefs.getInt("payment_purchased_type", -1);
        currencyType = prefs.getString("payment_currency_type", "");
        subscriptionEndDate = prefs.getString("payment_bundle_end_date", "");
        actualAmount = prefs.getString("payment_actual_amount", "");
        inviteToken = prefs.getString("payment_invite_token", "");
        finalAmount = prefs.getString("payment_final_amount", "");
        giftName = prefs.getString("payment_gift_name", "");
        giftEmail = prefs.getString("payment_gift_email", "");
        giftPhone = prefs.getString("payment_gift_phone", "");
        currencySymbol = prefs.getString("payment_currency_symbol", "");
        supportContactNumber = prefs.getString("support_contact_number", "");
        Gson gson = new Gson();
        // Gson returns null for an empty string, so with no stored gateway the
        // "defaultPaymentGateway" extra is null.
        SubscriptionPaymentData.DefaultPaymentGateway gateway = gson.fromJson(prefs.getString("payment_sahred_pref_gateway", ""), SubscriptionPaymentData.DefaultPaymentGateway.class);

        PaymentUtil paymentUtil = new PaymentUtil(activity);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        DialogPaymentBinding dialogBinding = DialogPaymentBinding.inflate(activity.getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBinding.tvBundleTitle.setText(bundleTitle);
        dialogBinding.tvPrice.setText(finalAmount);
        // finalAmount must hold a number here. For a stored amount of "149.0" the price reads as
        // the currency symbol followed by "149", wrapped by makeSmallSpan.
        dialogBinding.tvPrice.setText(AppUtils.Companion.makeSmallSpan(String.format("%s%s", currencySymbol, priceFormat.format(Double.parseDouble(finalAmount)))));
        dialogBinding.tvUnlockMessage.setText(String.format("Unlock this and all other content for %s", bundleTitleMain));
        dialogBinding.tvLockedTitle.setText("Locked Test");
        // "p" and "t" are document types; every other code is labelled as a video.
        if (type.equalsIgnoreCase("p") || type.equalsIgnoreCase("t")) {
            dialogBinding.tvLockedTitle.setText("Locked Document");
        } else {
            dialogBinding.tvLockedTitle.setText("Locked Video");
        }
        dialogBinding.phonePeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("App_unlock_SubPop_PhonePe", null);
                dialog.dismiss();
                analytics.logEvent("PayScr_PhonePe", null);
                // A payment starts only for a stored user whose mobile number is verified;
                // otherwise the verification popup appears instead.
                if (userManager.getUserData() != null && userManager.getUserData().isMobileVerified()) {
                    {
                        // When the stored gateway value is 8, the host activity starts the payment
                        // itself, and only a RecommendedDocActivity host does so. Any other value
                        // goes through PaymentUtil. Both paths use mode 4 for this button.
                        if (phonePeGateway == 8) {
                            if (activity instanceof RecommendedDocActivity) {
                                RecommendedDocActivity recommendedDocActivity = (RecommendedDocActivity) activity;
                                if (recommendedDocActivity != null)
                                    recommendedDocActivity.startPayment(4, paymentCourseId, paymentCatId, paymentCatName, purchasedType, inviteToken, currencyType, bundleId, giftName, giftEmail, giftPhone);
                            }
                        } else {
                            // An empty actual amount is sent as 0.0.
                            paymentUtil.initiatePayment(4, paymentCourseId, paymentCatId, paymentCatId, purchasedType, inviteToken, currencyType, bundleId, subscriptionEndDate, !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0.0, giftName, giftEmail, giftPhone);
                        }
                    }
                } else {
                    PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");
                }
            }
        });

        dialogBinding.gpayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                analytics.logEvent("App_unlock_SubPop_Gpay", null);
                UserData userData = userManager.getUserData();
                if (userData != null && userData.isMobileVerified()) {
                    // Same routing as the other payment button, but with mode 3 and this button's
                    // own stored gateway value.
                    if (gpayGateway == 8) {
                        if (activity instanceof RecommendedDocActivity) {
                            RecommendedDocActivity recommendedDocActivity = (RecommendedDocActivity) activity;
                            if (recommendedDocActivity != null)
                                recommendedDocActivity.startPayment(3, paymentCourseId, paymentCatId, paymentCatName, purchasedType, inviteToken, currencyType, bundleId, giftName, giftEmail, giftPhone);
                        }
                    } else {
                        paymentUtil.initiatePayment(3, paymentCourseId, paymentCatId, paymentCatId, purchasedType, inviteToken, currencyType, bundleId, subscriptionEndDate, !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0.0, giftName, giftEmail, giftPhone);
                    }
                } else {
                    PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");
                }
            }
        });

        dialogBinding.otherOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("App_unlock_SubPop_Others", null);
                dialog.dismiss();
                Intent intent = new Intent(activity, PaymentOptionActivity.class);
                intent.putExtra("purchaseType", purchasedType);
                intent.putExtra("courseId", paymentCourseId);
                intent.putExtra("catId", paymentCatId);
                intent.putExtra("catName", paymentCatName);
                intent.putExtra("inviteCode", inviteToken);
                intent.putExtra("actualAmount", !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0.0);
                intent.putExtra("finalAmount", !finalAmount.equals("") ? Double.parseDouble(finalAmount) : 0.0);
                intent.putExtra("currencyType", currencyType);
                intent.putExtra("currencySymbol", currencySymbol);
                intent.putExtra("subscriptionValidDate", subscriptionEndDate);
                intent.putExtra("GiftName", giftName);
                intent.putExtra("GiftEmail", giftEmail);
                intent.putExtra("GiftPhn", giftPhone);
                intent.putExtra("bundleId", bundleId);
                intent.putExtra("bundleTitle", bundleTitle);
                intent.putExtra("bundleImage", bundleImage);
                intent.putExtra("defaultPaymentGateway", gateway);
                // The chosen option comes back to the host activity's onActivityResult with
                // request code 101. Empty amounts are sent as 0.0.
                activity.startActivityForResult(intent, 101);
            }
        });

        // Opens the subscription screen with the same extras as a locked tap, but leaves the open
        // counter unchanged.
        dialogBinding.morePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("App_unlock_SubPop_More_plans", null);
                AppUtils.Companion.logInfinityScreenView(activity, "AllDocVid");
                Bundle b = new Bundle();
                b.putString("courseId", courseId);
                b.putString("catId", catId);
                b.putString("catName", catName);
                b.putString("source", "Paid Content");
                b.putInt("bundleId", bundleId);
                b.putBoolean("isInfinity", isInfinity);
                b.putString("id", "did" + "=" + conId);
                if (type.equalsIgnoreCase("p") || type.equalsIgnoreCase("t")) {
                    b.putString("loader", "Locked Document \n" +
                            "Part of StudyHub Infinity Package");
                } else {
                    b.putString("loader", "Locked Video" +
                            " \n" + "Part of StudyHub Infinity Package");
                }
                Intent i = new Intent(activity, SubscriptionPaymentActivity.class);
                i.putExtras(b);
                activity.startActivity(i);
            }
        });

        try {
            // The sheet is not shown over a finishing activity, and any exception from show is
            // printed rather than thrown.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the generated binding so that onBindViewHolder reaches the card's views without
     * lookups.
     */
    class PaidContentViewHolder extends RecyclerView.ViewHolder {
        private CourseItemBinding binding;

        public PaidContentViewHolder(CourseItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
