/*
 * Shows questions fetched from getRecentAnsweredQuestions in a list, with a blank-screen panel for
 * the loading, empty and error states. onCreateView builds the adapter over a single feedList,
 * wires the retry button and pull-to-refresh to loadRecentQuestions, and starts the first load.
 * Each successful response retypes items of type 0, may insert one banner item, and replaces the
 * contents of feedList in place. A content_purchased local broadcast is registered here and
 * unregistered in onDestroyView; it removes banner and type 59 items from the same list.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.OfflineContentActivity;
import com.valmerix.adapter.AnswerAdapter;
import com.valmerix.databinding.RecentQuestionBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;

public class RecentQuestionFragment extends Fragment
{
    private UserDataRepository session;
    /**
     * Read once in onCreateView from the stored user data. When true, no banner item is added in
     * any later load.
     */
    private boolean adFree;
    /**
     * Set after the first banner is inserted and never reset here, so at most one load adds a
     * banner. Later successful loads replace feedList with the fresh response, which then has no
     * banner.
     */
    private boolean bannerAdded = false;
    /**
     * Stays null if the fragment had no activity in onCreateView. success reads it whenever adFree
     * is false.
     */
    private SharedPreferences prefs;
    private RecentQuestionBinding binding;

    private AnswerAdapter adapter;
    /**
     * Owned by this fragment and shared by reference with the adapter. For that reason it is
     * cleared and refilled rather than reassigned, and the adapter is notified afterwards.
     */
    private ArrayList<Feed> feedList;
    /**
     * Shows the progress panel, then enqueues the request asynchronously. The result arrives in
     * success or failure, and both stop the refresh spinner and the animation. Called at creation,
     * from the retry button and from pull-to-refresh; each success replaces the whole list.
     */
    private void loadRecentQuestions()
    {
        binding.blankScreen.progressContainer.setVisibility(View.VISIBLE);
        binding.blankScreen.tvMessage.setText(PayuHashGenerator.Companion.getLoadingText(getActivity()));
        binding.blankScreen.progressAnimation.playAnimation();
        binding.blankScreen.progressAnimation.setVisibility(View.VISIBLE);
        // The parameter map is sent with the request. Its string form is also passed to the
        // resolver along with the label string.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecentAnsweredQuestions(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(),"Get_Recent_UnAnsweredQuestionsListWith_CatId", commonParams.toString()) {
                    @Override
                    public void success(final ArrayList<Feed> feeds)
                    {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.blankScreen.progressAnimation.cancelAnimation();
                        binding.blankScreen.progressAnimation.setVisibility(View.GONE);

                        // An empty response leaves the progress container visible, shows only a
                        // message in it with the animation hidden, and does not touch the current
                        // list.
                        if(feeds.size() != 0)
                        {
                            // Only items of type 0 are retyped: an empty or null answer gives 18,
                            // and any other answer gives 20. Items of other types pass through
                            // unchanged.
                            for(Feed f: feeds)
                            {
                                if (f.getType() == 0)
                                {
                                    if (TextUtils.isEmpty(f.getPAnswer()))
                                        f.setType(18);
                                    else
                                        f.setType(20);
                                }
                            }

                            if(!adFree)
                            {
                                // The banner is added only when the stored banner_data value is
                                // non-empty.
                                String bannerAdUrl = prefs.getString("banner_data", "");
                                if (!bannerAdded && !TextUtils.isEmpty(bannerAdUrl))
                                {
                                    Feed banner = new Feed();
                                    banner.setType(1006);
                                    // With more than five items the banner goes at index 4, the
                                    // fifth row, so eight feeds become nine with the banner fifth.
                                    // With five or fewer it is appended, so five feeds get it at
                                    // index 5.
                                    if (feeds.size() > 5) {
                                        feeds.add(4, banner);
                                    } else {
                                        feeds.add(banner);
                                    }
                                    bannerAdded = true;
                                }
                            }

                            // Clearing first keeps the adapter's list object while dropping the
                            // previous response, including any earlier banner.
                            feedList.clear();
                            feedList.addAll(feeds);
                            adapter.notifyDataSetChanged();
                            // The progress panel is hidden only when there are items to show.
                            binding.blankScreen.progressContainer.setVisibility(View.GONE);
                        }
                        else
                        {
                            binding.blankScreen.tvMessage.setText(R.string.nothing_here_yet);
                        }
                    }

                    @Override
                    public void failure(APIError error)
                    {
                        // With nothing listed yet, the panel explains the failure: the no-internet
                        // layout for connection errors, otherwise the error message text. With
                        // items already listed, they stay visible and only the panel is hidden.
                        if(feedList == null || feedList.size()==0) {
                            if (error.isNoInternet())
                                binding.blankScreen.noInternetLayout.setVisibility(View.VISIBLE);
                            else {
                                binding.blankScreen.tvMessage.setText(error.getMessage());
                                binding.blankScreen.noInternetLayout.setVisibility(View.GONE);
                            }
                        }
                        else {
                            binding.blankScreen.progressContainer.setVisibility(View.GONE);
                        }
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.blankScreen.progressAnimation.cancelAnimation();
                        binding.blankScreen.progressAnimation.setVisibility(View.GONE);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        binding = RecentQuestionBinding.inflate(getLayoutInflater(),container,false);
        session = new UserDataRepository(getActivity());
        // Missing user data counts as not ad-free, which allows the banner.
        adFree = session.getUserData() != null && session.getUserData().isAdDisabled();
        if (getActivity() != null)
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        binding.blankScreen.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                loadRecentQuestions();
            }
        });
        binding.blankScreen.btnOfflineContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OfflineContentActivity.class));
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadRecentQuestions();
            }
        });

        // The list and adapter must exist before loadRecentQuestions runs, since success fills
        // feedList and notifies the adapter.
        feedList = new ArrayList<>();
        adapter = new AnswerAdapter(getActivity(), feedList, "recentUnanswered");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        loadRecentQuestions();

        FirebaseAnalytics.getInstance(requireContext()).logEvent("Discuss_hdrQues_Recent_view", null);
        // purchaseReceiver is a field initialised at construction, so it is non-null here even
        // though it is declared further down.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver,
                new IntentFilter("content_purchased"));

        return binding.getRoot();
    }

    /**
     * On content_purchased, removes every type 1006 banner item and every type 59 item from the
     * shown list in place, then redraws. An empty or null list is left alone.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (feedList == null || feedList.size() == 0)
                return;

            // After a purchase, drop banner items (type 1006) and type 59 items
            for (Iterator<Feed> it = feedList.iterator(); it.hasNext();)
            {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from feedList inside a for-each loop would throw.
                Feed n = it.next();
                if (n.getType() == 1006 || n.getType() == 59)
                    it.remove();
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView() {
        // Uses the same activity-scoped LocalBroadcastManager as the registration in onCreateView.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(purchaseReceiver);
        super.onDestroyView();
    }
}
