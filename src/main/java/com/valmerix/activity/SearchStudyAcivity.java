/*
 * Searches study content for a typed query and lists the matches. The search icon and the keyboard
 * search action apply the same check: after trimming, the query must be longer than three
 * characters, differ (ignoring case) from the last query sent, and no request may be in flight.
 * searchStudy then makes an RxJava request that runs on the io scheduler and calls back on the
 * main thread. onNext buffers the response into contentList, and onComplete or onError switch the
 * progress, results and empty views and clear isSearching. The Disposable captured on subscribe is
 * disposed in onDestroy, which stops delivery to the observer.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.adapter.ContentListAdapter;
import com.valmerix.databinding.ActivitySearchCourseBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.StudyParentModel;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchStudyAcivity extends AppCompatActivity {

    ActivitySearchCourseBinding binding;

    FirebaseAnalytics analytics;
    private UserSessionStore userSession;
    /**
     * Set as soon as a search starts and not reset on error, so submitting the same text again, in
     * any case, is ignored until the text changes.
     */
    private String lastQuery = "";
    /**
     * Blocks a second request while one is in flight; cleared in both onError and onComplete.
     */
    boolean isSearching = false;
    /**
     * Holds only the latest subscription; it is null until the first search subscribes.
     */
    private Disposable searchDisposable;

    ContentListAdapter adapter;
    /**
     * One list reused across searches; a new adapter is built around it each time a search
     * completes with results.
     */
    List<Content> contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        AppUtils.Companion.setStatusBarStyle(this);
        userSession = new UserSessionStore(this);
        contentList = new ArrayList<Content>();

        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));

        binding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = binding.etSearch.getText().toString().trim();
                // For example, "abc" (3 characters) shows the toast and "abcd" starts a search.
                // "ABCD" right after that is dropped silently, because it matches lastQuery and is
                // long enough to skip the toast; a query sent while a request is in flight is
                // dropped the same way.
                if (!query.isEmpty() && query.length() > 3 && !lastQuery.equalsIgnoreCase(query) && !isSearching) {
                    DebugLog.logError("testSearchIf", "testSearchIf");
                    searchStudy(query);
                } else if (query.length() < 4) {
                    Toast.makeText(SearchStudyAcivity.this, "Please enter atleast four character.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = binding.etSearch.getText().toString().trim();
                    if (!query.isEmpty() && query.length() > 3 && !lastQuery.equalsIgnoreCase(query) && !isSearching) {
                        searchStudy(query);
                    } else if (query.length() < 4) {
                        Toast.makeText(SearchStudyAcivity.this, "Please enter atleast four characters.", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    public void searchStudy(String query) {
        lastQuery = query;
        isSearching = true;
        // The loading state is shown before the request is sent; onError or onComplete undoes it.
        binding.progressBar.setIndeterminate(true);
        binding.resultsContainer.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", userSession.getToken()).add("searchData", query).build();
        RestClient.getNewApiInterfaceWithRxJava().getStudySearhResult(commonParams.getMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudyParentModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(StudyParentModel responseArray) {
                        // Cleared first so that a null or empty response leaves the list empty and
                        // onComplete shows the empty view.
                        contentList.clear();
                        if (responseArray != null && responseArray.getList().size() != 0) {
                            contentList.addAll(responseArray.getList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The results are hidden and the empty view shown, as for an empty result;
                        // lastQuery keeps the failed text.
                        isSearching = false;
                        hideKeyboard(SearchStudyAcivity.this);
                        binding.progressBar.setIndeterminate(false);
                        binding.progressBar.setVisibility(View.GONE);
                        binding.resultsContainer.setVisibility(View.GONE);
                        binding.placeholderView.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        hideKeyboard(SearchStudyAcivity.this);
                        if (contentList.size() != 0) {
                            binding.resultsContainer.setVisibility(View.VISIBLE);
                            binding.placeholderView.setVisibility(View.GONE);
                            binding.emptyView.setVisibility(View.GONE);
                            adapter = new ContentListAdapter(SearchStudyAcivity.this, contentList, analytics, true);
                            binding.rvContent.setAdapter(adapter);
                        }else {
                            binding.resultsContainer.setVisibility(View.GONE);
                            binding.placeholderView.setVisibility(View.GONE);
                            binding.emptyView.setVisibility(View.VISIBLE);
                        }
                        binding.progressBar.setIndeterminate(false);
                        binding.progressBar.setVisibility(View.GONE);
                        isSearching = false;
                    }
                });
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a new unattached View is used only to supply a window token.
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Null when no search has subscribed yet.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
