/*
 * Shows a swipe-to-refresh list of question feeds loaded in two stages. A load of difficult
 * questions replaces the list, and its success always chains into a load of recent questions that
 * appends to it. Both stages tag untyped items as answered or unanswered, and the first stage may
 * insert one banner row. loadGeneration is shared by both callbacks so that a newer refresh causes
 * any older reply to be ignored. The feeds list is the adapter's backing list, and a local
 * purchase broadcast strips banner rows from it while the view exists.
 */
package com.valmerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.OfflineContentActivity;
import com.valmerix.adapter.AnswerAdapter;
import com.valmerix.databinding.FragmentAnswerBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;

public class AnswerFragment extends Fragment {
    private FragmentAnswerBinding binding;
    private UserDataRepository session;
    private AnswerAdapter adapter;
    /**
     * The same list object the adapter renders; callbacks change it in place and then call
     * notifyDataSetChanged, so replacing it needs a new adapter, as onCreateView does.
     */
    private ArrayList<Feed> feeds;
    /**
     * Read once in onCreateView, so a change to the user's ad setting takes effect only after the
     * view is recreated.
     */
    private boolean adFree;
    /**
     * Keeps a difficult-questions load to at most one banner row; it is reset at the start of each
     * such load.
     */
    private boolean bannerAdded = false;
    /**
     * Incremented only when a difficult load starts. Each request captures the value, and its
     * success handler drops the reply if a later load has started since. Example: two quick
     * refreshes give generations 1 and 2, so a late reply from 1 sees 2 and is discarded. Failure
     * handlers do not check it.
     */
    private int loadGeneration = 0;

    /**
     * Starts a new load generation, shows the shimmer placeholder and requests difficult
     * questions. Success replaces the list and then calls loadRecentQuestions; failure ends the
     * chain without loading recent ones.
     */
    private void loadDifficultQuestions() {
        final int generation = ++loadGeneration;
        bannerAdded = false;
        binding.emptyView.llPlaceholder.setVisibility(View.VISIBLE);
        binding.emptyView.tvPlaceholder.setText(PayuHashGenerator.Companion.getLoadingMessage(getActivity()));
        binding.emptyView.shimmer.startShimmer();
        binding.emptyView.shimmer.setVisibility(View.VISIBLE);
        CommonParams requestCourse = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        Call<ArrayList<Feed>> call = RestClient.getNewApiInterface().getDifficultQuestions(requestCourse.getMap());
        call.enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "Get_Recent_UnAnsweredQuestionsListWith_CatId", requestCourse.toString()) {
            @Override
            public void success(final ArrayList<Feed> feedData) {
                if (generation != loadGeneration)
                    return;
                binding.swipeRefresh.setRefreshing(false);
                binding.emptyView.shimmer.stopShimmer();
                binding.emptyView.shimmer.setVisibility(View.GONE);
                if (feedData.size() != 0) {
                    // 18: unanswered question, 20: answered question
                    for (Feed feed : feedData) {
                        // Only items that arrive with type 0 are retagged; any other type from the
                        // server is kept as is.
                        if (feed.getType() == 0) {
                            if (TextUtils.isEmpty(feed.getPAnswer())) {
                                feed.setType(18);
                            } else {
                                feed.setType(20);
                            }
                        }
                    }

                    // A banner row needs the user not to be ad-free and a non-empty banner_data
                    // preference; the row itself is an otherwise empty Feed with type 1006.
                    if (!adFree) {
                        String bannerData = preferences.getString("banner_data", "");
                        if (!bannerAdded && !TextUtils.isEmpty(bannerData)) {
                            Feed feed = new Feed();
                            feed.setType(1006);
                            // With more than 5 items the banner goes to index 4, so 8 items become
                            // 9 with the banner fifth; with 5 or fewer it is appended as the last
                            // row.
                            if (feedData.size() > 5)
                                feedData.add(4, feed);
                            else
                                feedData.add(feed);
                            bannerAdded = true;
                        }
                    }

                    // Clearing first drops the earlier content; the recent stage then appends to
                    // this fresh list.
                    feeds.clear();
                    feeds.addAll(feedData);
                    Logger.logError("feedSize1", String.valueOf(feeds.size()));
                    adapter.notifyDataSetChanged();
                    binding.emptyView.llPlaceholder.setVisibility(View.GONE);
                } else {
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    binding.emptyView.tvPlaceholder.setText(R.string.nothing_here_yet);
                }
                // Runs on both the empty and the non-empty branch, so recent questions load even
                // when there are no difficult ones.
                loadRecentQuestions();
            }

            @Override
            public void failure(APIError error) {
                // When rows are already on screen, an error only hides the placeholder and leaves
                // the list as it was; the error message or no-internet view appears only when the
                // list is empty.
                if (feeds == null || feeds.size() == 0) {
                    if (error.isNoInternet()) {
                        binding.emptyView.llNoInternet.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyView.tvPlaceholder.setText(error.getMessage());
                        binding.emptyView.llNoInternet.setVisibility(View.GONE);
                    }
                }
                else
                    binding.emptyView.llPlaceholder.setVisibility(View.GONE);

                binding.swipeRefresh.setRefreshing(false);
                binding.emptyView.shimmer.stopShimmer();
                binding.emptyView.shimmer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The second stage, called only from the difficult load's success. It reuses the current
     * generation instead of starting a new one, so it counts as part of the same load, and a fresh
     * refresh makes its reply stale.
     */
    private void loadRecentQuestions() {
        binding.emptyView.llPlaceholder.setVisibility(View.VISIBLE);
        binding.emptyView.tvPlaceholder.setText(PayuHashGenerator.Companion.getLoadingMessage(getActivity()));
        binding.emptyView.shimmer.startShimmer();
        binding.emptyView.shimmer.setVisibility(View.VISIBLE);
        CommonParams requestCourse = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        final int generation = loadGeneration;
        Call<ArrayList<Feed>> call = RestClient.getNewApiInterface().getRecentQuestions(requestCourse.getMap());
        call.enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "Get_Recent_UnAnsweredQuestionsListWith_CatId", requestCourse.toString()) {
            @Override
            public void success(final ArrayList<Feed> feedData) {
                if (generation != loadGeneration)
                    return;
                binding.swipeRefresh.setRefreshing(false);
                binding.emptyView.shimmer.stopShimmer();
                binding.emptyView.shimmer.setVisibility(View.GONE);
                if (feedData.size() != 0) {

                    for (Feed feed : feedData) {
                        if (feed.getType() == 0) {
                            if (TextUtils.isEmpty(feed.getPAnswer())) {
                                feed.setType(18);
                            } else {
                                feed.setType(20);
                            }
                        }
                    }

                    // Appends after the difficult questions and any banner without clearing; this
                    // stage adds no banner.
                    feeds.addAll(feedData);
                    Logger.logError("feedSize2", String.valueOf(feeds.size()));
                    adapter.notifyDataSetChanged();
                    binding.emptyView.llPlaceholder.setVisibility(View.GONE);
                } else {
                    // An empty reply shows the "nothing here" text only if the difficult stage
                    // also left the list empty.
                    if (feeds.size() == 0)
                        binding.emptyView.tvPlaceholder.setText(R.string.nothing_here_yet);
                    else
                        binding.emptyView.llPlaceholder.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
                // Same rule as the difficult stage's failure: an error replaces the placeholder
                // text only when no rows are showing.
                if (feeds == null || feeds.size() == 0) {
                    if (error.isNoInternet()) {
                        binding.emptyView.llNoInternet.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyView.tvPlaceholder.setText(error.getMessage());
                        binding.emptyView.llNoInternet.setVisibility(View.GONE);
                    }
                }
                else
                    binding.emptyView.llPlaceholder.setVisibility(View.GONE);

                binding.swipeRefresh.setRefreshing(false);
                binding.emptyView.shimmer.stopShimmer();
                binding.emptyView.shimmer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAnswerBinding.inflate(getLayoutInflater(), container, false);
        session = new UserDataRepository(getActivity());
        // Ad-free only when stored user data exists and has ads disabled; missing user data counts
        // as not ad-free.
        adFree = session.getUserData() != null && session.getUserData().isAdDisabled();
        if (getActivity() != null)
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Retry and pull-to-refresh both restart from the difficult stage, which increments the
        // generation.
        binding.emptyView.tvTryAgain.setOnClickListener(v -> loadDifficultQuestions());

        binding.emptyView.btnOfflineContent.setOnClickListener(v -> startActivity(new Intent(getActivity(), OfflineContentActivity.class)));

        binding.swipeRefresh.setOnRefreshListener(() -> loadDifficultQuestions());

        // Created before the adapter and before the first load, because the adapter and all
        // callbacks use this list.
        feeds = new ArrayList<>();
        FirebaseAnalytics.getInstance(requireContext()).logEvent("Discuss_hdrQues_Answer_view", null);
        adapter = new AnswerAdapter(getActivity(), feeds, "difficultUnanswered");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.rvFeeds.setLayoutManager(layoutManager);
        binding.rvFeeds.setAdapter(adapter);

        loadDifficultQuestions();

        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));

        return binding.getRoot();
    }

    /**
     * On a content_purchased broadcast, removes every row of type 1006 (the banner) and type 59,
     * then refreshes the adapter. The explicit iterator lets rows be removed during the loop
     * without a ConcurrentModificationException. bannerAdded is not cleared here.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (feeds != null && feeds.size() != 0) {
                for (Iterator iterator = feeds.iterator(); iterator.hasNext(); ) {
                    final Feed feed = (Feed) iterator.next();
                    if (feed.getType() == 1006 || feed.getType() == 59)
                        iterator.remove();
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Assigned in onCreateView; it provides the banner_data value read by the difficult-questions
     * stage.
     */
    private SharedPreferences preferences;

    @Override
    public void onDestroyView() {
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(purchaseReceiver);
        super.onDestroyView();
    }
}
