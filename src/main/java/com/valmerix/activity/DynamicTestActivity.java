/*
 * Lets the user set up a practice test by choosing a question count from ten fixed values and a
 * difficulty from four options. Start then opens TestActivity with the course ids from the
 * launching intent, finishes this screen and broadcasts "dynamic_test_started" so the
 * popular-tests screen closes as well. For signed-in users without a subscription it fetches the
 * free-test count, then shows an "x/5 attempted" line and an upgrade button that opens the
 * subscription screen. A help icon opens a message dialog, and an introductory bottom dialog
 * appears on the first two visits.
 */
package com.valmerix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.adapter.RadioListAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.DialogMessageBinding;
import com.valmerix.databinding.DynamicTestBinding;
import com.valmerix.datamodels.DynamicTestCountModel;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class DynamicTestActivity extends BaseActivity {

    private DynamicTestBinding binding;
    private AlertDialog dialog;
    private TextView listHeader;
    private String testName;
    private Typeface typeface;

    /**
     * Zero means no count has been chosen yet; the start button refuses to launch while it stays
     * zero.
     */
    private int quesCount = 0;
    /**
     * Minus one means no difficulty has been chosen yet. Otherwise it holds the level code set by
     * the level list: 0 for mixed, 1 to 3 for easy to hard.
     */
    private int quesLevel = -1;
    private FirebaseAnalytics analytics;

    private String catName;
    private String catId;
    /**
     * Last free-test count returned by fetchUnlimitedStatus; it is used only to build the
     * attempted text.
     */
    private int dynamicTestCount;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Requests the user's free-test count and, on success, shows the attempted line, the upgrade
     * text and the upgrade button. On failure all three stay as the layout defines them.
     */
    private void fetchUnlimitedStatus(){
        UserDataRepository userSession = new UserDataRepository(this);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getUserDynamicTestCount(commonParams.getMap())
                .enqueue(new ResponseResolver<DynamicTestCountModel>(this, true, true,"quizResultPracticeStats",commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                    }

                    @Override
                    public void success(DynamicTestCountModel data) {
                        dynamicTestCount = data.getDynamicTestCount();
                        binding.attemptedText.setVisibility(View.VISIBLE);
                        analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_view",null);
                        // Example: a count of 3 shows "3/5 free Practice Tests attempted". A count
                        // of 0, or any negative value, shows the fixed "0/5" text.
                        if(dynamicTestCount > 0){
                            binding.attemptedText.setText(dynamicTestCount+"/5 free Practice Tests attempted");
                        }else{
                            binding.attemptedText.setText("0/5 free Practice Tests attempted");
                        }
                        binding.unlimitedText.setText(R.string.get_unlimited_tests);
                        binding.unlimitedButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        binding = DynamicTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Loaded once here and applied to every question-count cell the adapter binds.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");
        analytics = FirebaseAnalytics.getInstance(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        catId = prefs.getString("catId", "0");
        catName = prefs.getString("catName", "0");

        UserDataRepository userSession = new UserDataRepository(this);

        listHeader = findViewById(R.id.tvListHeader);
        TextView pageTitle = findViewById(R.id.tvTitle);


        binding.header.backIcon.setVisibility(View.VISIBLE);
        binding.header.helpIcon.setVisibility(View.VISIBLE);
        binding.header.helpIcon.setImageResource(R.drawable.ic_question_mark_black);

        // The preference counts how often the intro dialog has been shown. It is raised before
        // showing, so values 0 and 1 show it and 2 or more do not. The dialog therefore appears on
        // the first two visits only.
        int i = prefs.getInt("dynamic_test_alert", 0);
        if (i<2){
            prefs.edit().putInt("dynamic_test_alert", i+1).apply();
            AppUtils.Companion.showBottomDialog(this);
        }

        // getExtras() returns null when the launching intent carries no extras, so callers must
        // always send extras for these reads to work.
        final String courseId = getIntent().getExtras().getString("courseId", "");
        final String subCourseId = getIntent().getExtras().getString("subCourseId", "");

        binding.header.subtitle.setVisibility(View.GONE);
        binding.header.helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new dialog is kept in the field so onDestroy can dismiss it if it is still
                // open.
                DialogMessageBinding dialogMessageBinding = DialogMessageBinding.inflate(getLayoutInflater());

                dialog = new AlertDialog.Builder(DynamicTestActivity.this)
                        .setView(dialogMessageBinding.getRoot())
                        .create();

                dialogMessageBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) dialog.dismiss();
                    }
                });
                try {
                    if (DynamicTestActivity.this.isFinishing() || DynamicTestActivity.this.isDestroyed())
                        return;
                    dialog.show();
                } catch (Exception ignored) {
                }

            }
        });
        binding.header.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        testName = getIntent().getExtras().getString("name", "");
        TextView tvTestTITLE = findViewById(R.id.tvTestName);
        pageTitle.setText(testName);
        pageTitle.setTextColor(getResources().getColor(R.color.pure_black));


        // These strings are parsed with Integer.parseInt when tapped, so each must stay a plain
        // integer.
        String[] quesNumbers = new String[]{"5", "10", "15", "20", "25", "30", "35", "40", "45", "50"};
        QuesCountAdapter quesCountAdapter = new QuesCountAdapter(quesNumbers);
        final String[] categoriesList = new String[]{"Easy", "Medium", "Hard", "Mixed"};




        binding.quesCountRecycler.setAdapter(quesCountAdapter);

        binding.levelRecycler.setLayoutManager(new LinearLayoutManager(this));
        RadioListAdapter radioListAdapter = new RadioListAdapter(this, new ArrayList<>(Arrays.asList(categoriesList)), new ViewPositionCallback() {
            @Override
            public void onItemClick(View view, int position) {
                analytics.logEvent("DynamicTest_select_ques",null);
                // The bounds check ignores positions outside the four options, so quesLevel keeps
                // its earlier value for those.
                if (position > -1 && position < categoriesList.length) {

                    // Easy=1, Medium=2, Hard=3, Mixed=0
                    switch (position) {
                        case 0:
                            quesLevel = 1;
                            break;
                        case 1:
                            quesLevel = 2;
                            break;
                        case 2:
                            quesLevel = 3;
                            break;
                        case 3:
                            quesLevel = 0;
                            break;

                    }

                    Logger.logError("level", String.valueOf(quesLevel));

                }
            }
        });

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When both choices are missing, only the level prompt appears, because the count
                // check sits in the else branch.
                if(quesLevel==-1){
                    Toast.makeText(DynamicTestActivity.this,"Please select level of questions",Toast.LENGTH_SHORT).show();
                }else if(quesCount==0){
                    Toast.makeText(DynamicTestActivity.this,"Please select number of questions",Toast.LENGTH_SHORT).show();
                }
                // The launch check is separate from the prompts, so the test starts only when both
                // a count and a level are set.
                if(quesCount!=0 && quesLevel!=-1){
                    Intent intent = new Intent(DynamicTestActivity.this, TestActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("subCourseId", subCourseId);
                    intent.putExtra("count", quesCount);
                    intent.putExtra("name", testName);
                    intent.putExtra("quesLevel", quesLevel);
                    startActivity(intent);
                    // Finishing removes the setup screen from the back stack. The broadcast that
                    // follows closes the popular-tests screen too, so going back from the test
                    // skips both.
                    finish();
                    analytics.logEvent("DynamicTest_start_test_btn_click",null);
                    LocalBroadcastManager.getInstance(DynamicTestActivity.this)
                            .sendBroadcast(new Intent("dynamic_test_started"));
                }
            }
        });

        binding.levelRecycler.setAdapter(radioListAdapter);

        // Non-subscribers are the only users shown the attempted count and the upgrade button.
        if (userSession.getUserData() != null && !userSession.hasActiveSubscriptions()){
            fetchUnlimitedStatus();
        }

        binding.unlimitedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same extras as the upgrade button on the popular-tests screen:
                // category name and id, course id "0" and the same source label.
                AppUtils.Companion.logInfinityScreenView(DynamicTestActivity.this, "Practice Test");
                Bundle test = new Bundle();
                test.putString("catId", catId);
                test.putString("catName", catName);
                test.putString("courseId", "0");
                test.putString("source", "Practice Test Screen");
                Intent subscriptionIntent = new Intent(DynamicTestActivity.this, SubscriptionPaymentActivity.class);
                subscriptionIntent.putExtras(test);
                startActivity(subscriptionIntent);
                analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_click",null);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a help dialog left open, so it does not hold a window from a destroyed
        // activity.
        if(dialog!=null)dialog.dismiss();
    }

    /**
     * Grid adapter for question counts that keeps a single selection in selectedPosition. A tap
     * sets the activity's quesCount and redraws every cell so only the chosen one is highlighted.
     */
    private class QuesCountAdapter extends BaseAdapter {

        private final String[] items;

        private int selectedPosition = -1;

        QuesCountAdapter(String[] data) {
            this.items = data;
        }

        @Override
        public int getCount() {
            // A null array reports zero cells instead of throwing.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when no recycled view is given; a reused view is rebound with
            // this position's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(DynamicTestActivity.this).inflate(R.layout.item_view_ques_count, parent, false);
            }

            TextView tvNumber = convertView.findViewById(R.id.tvNumber);
            CardView cvNumber = convertView.findViewById(R.id.cvNumber);
            final String value = items[position];
            tvNumber.setText(value);
            tvNumber.setTypeface(typeface);

            // The listener is set again on every bind so a recycled cell reports its current
            // position and value.
            cvNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value", value);
                    analytics.logEvent("DynamicTest_select_ques", bundle);

                    // Example: tapping "15" sets quesCount to 15 and selectedPosition to 2, then
                    // the redraw highlights that cell.
                    quesCount = Integer.parseInt(value);
                    selectedPosition = position;
                    notifyDataSetChanged();
                    Logger.logError("quesNumber", String.valueOf(quesCount));

                }
            });

            // Both colour branches run on every bind, because a recycled cell may still carry the
            // highlight from another position.
            if (selectedPosition == position) {
                cvNumber.setCardBackgroundColor(getResources().getColor(R.color.text_Blue));
                tvNumber.setTextColor(getResources().getColor(R.color.white_white));
            } else {
                cvNumber.setCardBackgroundColor(getResources().getColor(R.color.dialog_white));
                tvNumber.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }
    }

}
