/*
 * Screen for searching inside one course, identified by courseId and bundleId from the intent.
 * searchCourses can be triggered by the search icon, by the keyboard search action, or by typing.
 * While typing, it fires at once when the raw text ends in a space, and otherwise after a 3000 ms
 * pause through a single reposted handler task. lastQuery holds the most recent query sent and
 * blocks case-insensitive repeats; it is cleared on failure and on every edit that does not end in
 * a space. Replies are copied into the results list that SearchCourseAdapter displays, and the
 * window ignores touches while each request is in flight.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.adapter.SearchCourseAdapter;
import com.valmerix.databinding.ActivitySearchCourseBinding;
import com.valmerix.datamodels.CourseActivitySearchResult;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchCourseActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySearchCourseBinding binding;
    private Gson gson;
    private SharedPreferences preferences;
    private Typeface typeface;
    private EditText searchField;
    private int horizontalPadding, verticalPadding;
    private String courseId;
    private FirebaseAnalytics firebaseAnalytics;
    private ArrayList<String> recentSearches;
    /**
     * This list is shared with SearchCourseAdapter and is changed in place, so
     * notifyDataSetChanged is enough to show new results.
     */
    private ArrayList<CourseActivitySearchResult> results;
    private SearchCourseAdapter adapter;
    private int bundleId;
    private final Handler handler = new Handler();
    /**
     * Each edit removes this task before posting a new one, so at most one delayed search is
     * waiting at any time.
     */
    private Runnable searchRunnable;
    /**
     * Starts empty, so the first query of 3 or more characters always passes the repeat check.
     */
    private String lastQuery = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the search and shows the spinner. lastQuery is set before the reply arrives, so the
     * same text is not sent again while the request is still running. Window touches stay blocked
     * until either success or failure clears the flag.
     */
    private void searchCourses(final String query, final RelativeLayout loadingParent, final ProgressBar progressBar) {
        Logger.logError("test", "test");
        lastQuery = query;
        progressBar.setIndeterminate(true);
        loadingParent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        binding.placeholderView.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserDataRepository.getInstance(this).getToken())
                .add("courseId", courseId)
                .add("searchText", query)
                .build();
                RestClient.getNewApiInterface().getSearchInCourse(commonParams.getMap()).enqueue(
                        new ResponseResolver<ArrayList<CourseActivitySearchResult>>(this, "Search_Course_AutoComplete", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
                loadingParent.setVisibility(View.GONE);
                // Clearing lastQuery lets the same text be tried again after a failure, and the
                // stale results are dropped.
                lastQuery = "";
                results.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void success(ArrayList<CourseActivitySearchResult> searchResults) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // A null or empty reply shows the no-results view and empties the list. Any other
                // reply replaces the list's contents completely.
                if (searchResults == null || searchResults.size() == 0) {
                    binding.noResultsView.setVisibility(View.VISIBLE);
                    results.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    binding.noResultsView.setVisibility(View.GONE);
                    results.clear();
                    results.addAll(searchResults);
                    adapter.notifyDataSetChanged();
                }
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
                loadingParent.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops a delayed search from running after the activity is
        // destroyed.
        if (handler != null)
            handler.removeCallbacks(searchRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Closes this screen when a screen started with request code 9000 returns RESULT_OK.
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBackButton) {
            finish();
            // Passing zero for both animations makes the exit immediate.
            overridePendingTransition(0, 0);
        } else if (id == R.id.ivSearch) {
            Logger.logError("testSearch","testSearch");
            String queryText = searchField.getText().toString().trim();
            // Sends only when the trimmed text has at least 3 characters and differs from
            // lastQuery, ignoring case. For example, "Alg" right after "alg" was sent is ignored.
            if (!(queryText.isEmpty() || queryText.length() < 3 || lastQuery.equalsIgnoreCase(queryText))) {
                Logger.logError("testSearchIf","testSearchIf");
                searchCourses(queryText, binding.loadingLayout, binding.progressBar);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ActivitySearchCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.Companion.setUpActivity(this);
        recentSearches = new ArrayList<>();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        gson = new Gson();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");
        ImageView backButton = findViewById(R.id.ivBackButton);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        // The keyboard is kept visible and focus is placed in the field, so typing can start at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchField = findViewById(R.id.etSearch);
        searchField.requestFocus();

        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
            // bundleId defaults to 0 when the extra is missing, and courseId is null in that case.
            bundleId = getIntent().getIntExtra("bundleId", 0);
            Logger.logError("CourseIdSearch", courseId + "");
        }

        backButton.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        searchField.setFilters(new InputFilter[]{UiUtils.symbolFilter});

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action even when the query is rejected, so the
                // keyboard event is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String queryText = searchField.getText().toString().trim();
                    if (!(queryText.isEmpty() || queryText.length() < 3 || lastQuery.equalsIgnoreCase(queryText)))
                        searchCourses(queryText, binding.loadingLayout, binding.progressBar);

                    return true;
                }
                return false;
            }
        });
        results = new ArrayList<>();
        // The adapter receives the same results list that searchCourses fills, together with the
        // bundle and course ids.
        adapter = new SearchCourseAdapter(this, results, bundleId, courseId);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String value = s.toString().trim();
                // The length check uses the raw text, but the query is the trimmed value. Typing
                // "math " (5 characters, ending in a space) sends "math" at once without waiting.
                // "ab " also qualifies and sends "ab".
                if (s.length() > 0 && s.length() >= 3 && s.charAt(s.length() - 1) == ' ') {
                    if (!lastQuery.equalsIgnoreCase(value))
                        searchCourses(value, binding.loadingLayout, binding.progressBar);
                } else {
                    // Search once typing has paused for a while
                    handler.removeCallbacks(searchRunnable);
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (s.length() >= 3 && !lastQuery.equalsIgnoreCase(value)) {
                                Logger.logError("handler search", "search");
                                searchCourses(value, binding.loadingLayout, binding.progressBar);
                            }
                        }
                    };
                    // 3000 ms after the last edit not ending in a space, the task sends value if
                    // the text has at least 3 characters and differs from lastQuery.
                    handler.postDelayed(searchRunnable, 3000);
                    binding.noResultsView.setVisibility(View.GONE);
                    // Resetting lastQuery here means text edited back to an earlier query gets
                    // searched again.
                    lastQuery = "";
                }
            }
        });
        horizontalPadding = UiUtils.scaleByDefaultDensity(10);
        verticalPadding = UiUtils.scaleByDefaultDensity(5);
    }


}
