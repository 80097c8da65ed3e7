/*
 * Feeds an ExpandableListView of FAQ entries in which each group is a question and its single
 * child is the answer, rendered as HTML with tappable links. In dialog mode the group count is the
 * list size. Otherwise it is whatever setGroupCount last stored, so setGroupCount and setModes are
 * expected before the list draws. getChildrenCount hides the answer of one group depending on the
 * dark-mode flags, the saved dark-mode setting and the system night mode. Expanding a group logs
 * an analytics event whose key is chosen from the group's position.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerix.R;
import com.valmerix.databinding.FaqGroupBinding;
import com.valmerix.datamodels.UserBundleFAQ;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Dialog mode changes the question background colour and lists every entry. It also turns off
     * the dark-mode answer hiding in getChildrenCount.
     */
    private final boolean isDialog;
    Activity activity;
    private final List<UserBundleFAQ.Bundlefaq> faqList;
    FirebaseAnalytics analytics;
    boolean darkModeActive;
    int groupCount;
    boolean showDarkHints;
    String darkModeSetting;
    int uiMode;

    public FaqExpandableAdapter(List<UserBundleFAQ.Bundlefaq> faqList, boolean isDialog, Activity activity) {
        this.faqList = faqList;
        this.isDialog = isDialog;
        this.activity = activity;
        this.analytics = FirebaseAnalytics.getInstance(activity);
        darkModeSetting = AppUtils.Companion.getDarkMode(activity);
        // Masking keeps only the night bits, so uiMode holds UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO
        // or UI_MODE_NIGHT_UNDEFINED.
        uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Override
    public String getChild(final int groupPosition, final int childPosition) {
        // Each group has at most one child, so childPosition is ignored and the group's answer is
        // returned.
        return faqList.get(groupPosition).getAnswer();
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This applies outside dialog mode, with hints on and dark mode inactive. If the saved
        // setting is "dark_mode_no" or the system is not in night mode, group 5 reports no child
        // and so shows no answer.
        if(!darkModeActive && showDarkHints && groupPosition == 5 && !isDialog &&
                (darkModeSetting.equalsIgnoreCase("dark_mode_no") || uiMode == Configuration.UI_MODE_NIGHT_NO))
            return 0;
        // This is the mirror case, with dark mode active. If the saved setting is "dark_mode_yes"
        // or the system is in night mode, the last group shows no answer. Outside dialog mode,
        // "last" is counted from the stored groupCount.
        if((darkModeActive && showDarkHints && groupPosition == getGroupCount() - 1 && !isDialog &&
                (darkModeSetting.equalsIgnoreCase("dark_mode_yes") || uiMode == Configuration.UI_MODE_NIGHT_YES)))
            return 0;
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return faqList.get(groupPosition).getQuestion();
    }

    public void setModes(boolean darkModeActive, boolean showDarkHints) {
        this.showDarkHints = showDarkHints;
        this.darkModeActive = darkModeActive;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    @Override
    public int getGroupCount() {
        if (isDialog) return faqList == null ? 0 : faqList.size();
        // This stays 0 until setGroupCount is called, so a non-dialog list shows nothing until
        // then.
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which is why they are not declared stable.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_faq_answer, parent, false);

        TextView tvAnswer = convertView.findViewById(R.id.tvFaqAnswer);
        // Newlines become <br> before HTML parsing, because HTML treats raw newlines as spaces.
        // For example, "A\nB" renders on two lines.
        String answer = getChild(groupPosition, childPosition).replaceAll("\n", "<br>");
        // If HTML conversion or trimming throws, the catch shows the raw text with its <br> tags
        // instead.
        try {
            Spanned spanned = AppUtils.Companion.toSpanned(answer);
            tvAnswer.setText(AppUtils.Companion.trimSequence(spanned, 0, spanned.length()));
        } catch (Exception e) {
            tvAnswer.setText(answer);
        }
        // LinkMovementMethod makes link spans in the answer respond to taps.
        tvAnswer.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FaqGroupBinding groupBinding = FaqGroupBinding.inflate(LayoutInflater.from(activity));
        if (convertView == null) convertView = groupBinding.getRoot();

        if (isDialog) groupBinding.questionLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_white));
        else groupBinding.questionLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        TextView tvQuestion = convertView.findViewById(R.id.tvFaqQuestion);
        String question = getGroup(groupPosition);

        tvQuestion.setText(AppUtils.Companion.toSpanned(question));
        ImageView ivArrow = convertView.findViewById(R.id.ivArrow);
        // Expanded groups show the up arrow and log an event; collapsed groups show the down
        // arrow. The list calls getGroupView on each redraw, so an expanded group may log more
        // than once.
        if (isExpanded) {
            ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_20dp_orange);
            // Positions outside 0 to 11 keep the empty key, and the event is still logged.
            String key = "";
            switch (groupPosition) {
                case 0:
                    key = "Sub_faq_what_is_valmerix_infinity";
                    break;
                case 1:
                    key = "Sub_faq_is_there_a_limit";
                    break;
                case 2:
                    key = "Sub_faq_what_is_level_of";
                    break;
                case 3:
                    key = "Sub_faq_does_valmerix_offer";
                    break;
                case 4:
                    key = "Sub_faq_will_all_of_the_courses";
                    break;
                case 5:
                    key = "Sub_faq_do_i_need_to_buy";
                    break;
                case 6:
                    key = "Sub_faq_should_i_join";
                    break;
                case 7:
                    key = "Sub_faq_which_all_payment";
                    break;
                case 8:
                    key = "Sub_faq_i_wasnt_able_to";
                    break;
                case 9:
                    key = "Sub_faq_can_valmerix_be_used";
                    break;
                case 10:
                    key = "Sub_faq_why_are_we_charging";
                    break;
                case 11:
                    key = "Sub_faq_what_all_is_included";
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putString("Question", key);
            // This logs the event "Sub_faq" with one "Question" parameter holding the chosen key.
            analytics.logEvent("Sub_faq", bundle);
        }
        else ivArrow.setImageResource(R.drawable.ic_arrow_down_orange);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
