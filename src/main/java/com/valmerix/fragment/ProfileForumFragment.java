/*
 * Shows the signed-in user's forum answers in a paged list, first from an offline cache and then
 * from the server. onCreateView builds the views, a FeedAdapter over the shared feeds list and
 * three local broadcast receivers, then observes a HomeViewModel cache; each cache emission calls
 * fetchFeed. fetchFeed requests page apiPage. On success it merges the result into feeds, writes
 * the whole list back to the content provider under "answered_question_data", and may insert one
 * banner entry. Pull-to-refresh, the retry button, a resume after an answer deletion and a profile
 * update all call fetchFeed. The adapter's load-more callback appends a null loading row before
 * fetching the next page.
 */
package com.valmerix.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.OfflineContentActivity;
import com.valmerix.adapter.FeedAdapter;
import com.valmerix.callback.SimpleCallback;
import com.valmerix.databinding.ProfileForumBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.ui.activities.DiscusQuestionsActivity;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.WrapContentLinearLayoutManager;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

public class ProfileForumFragment extends Fragment {

    Context context;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * forceRefresh makes the next fetchFeed empty the list and restart at page 0. replaceFeeds
     * marks that feeds holds cached items, which the next non-empty server page replaces.
     * needsReload is set by answerDeletedReceiver and consumed in onResume.
     */
    private boolean forceRefresh = false, replaceFeeds = false, needsReload;
    private ProgressWheel progressWheel;
    private Handler handler;
    private UserDataRepository userSession;
    private ProfileForumBinding binding;
    private RelativeLayout placeholderLayout;
    private LinearLayout noInternetLayout;
    private TextView placeholderText;
    /**
     * The list is shared with FeedAdapter. A trailing null entry is the loading row added by
     * setupLoadMore, and a Feed of type 1006 is the banner added by insertBannerAd.
     */
    private ArrayList<Feed> feeds;
    private ArrayList<String> stringList;
    private FeedAdapter adapter;
    private String registeredDate, userId, userName;
    private boolean adDisabled;
    private SharedPreferences prefs;
    /**
     * Counts successful responses since the last forced refresh: it starts at 1, is reset to 1 by
     * forceRefresh and grows by one per success.
     */
    private int loadCount = 1;
    /**
     * Limits insertBannerAd to one banner per list load; a forced refresh clears it so the next
     * load can add one again.
     */
    private boolean bannerAdded = false;

    public ProfileForumFragment() {
        // Required empty public constructor
    }

    private void fetchFeed()
    {
        // The empty-state view is hidden before each request; the success and failure handlers
        // show it again when the list stays empty.
        showEmptyState(false);
        // A forced refresh drops every item and sets apiPage back to 0, so the response takes the
        // first-page path below.
        if (forceRefresh) {
            loadCount = 1;
            feeds.clear();

            // The adapter refresh is posted to the handler created in onCreateView, so it runs on
            // that handler's thread after this call has moved on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();

            apiPage = 0;
            bannerAdded = false;
        }

        // The page index comes from apiPage, which each success raises by one; "type" is sent as
        // 20 on every request.
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("userid", userId)
                .add("page", apiPage)
                .add("type", 20)
                .build();

        RestClient.getNewApiInterface().getUserProfileTimelineForum(params.getMap()).enqueue(
                new ResponseResolver<HomeFeedResponse>(getActivity(), "UserProfile_TimeLine_Pagination", params.toString()) {
                    @Override
                    public void success(HomeFeedResponse response)
                    {
                        // Success path: stop the refresh indicator, advance paging, then either
                        // fill an empty list or append to a non-empty one.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        Logger.logError("ANR2","ANR22");
                        loadCount++;
                        apiPage++;

                        // Cached items are dropped only when the server sent something. An empty
                        // page keeps the cache on screen and leaves replaceFeeds set for a later
                        // response.
                        if (feeds.size() != 0 && replaceFeeds) {
                            if (response.getFeedList().size() != 0) {
                                feeds.clear();
                                adapter.notifyDataSetChanged();
                                replaceFeeds = false;
                            }
                        }

                        // An empty list here means a first page or a just-replaced cache. Fill it,
                        // then show either the empty state or the list, and hook up load-more.
                        if (feeds.size() == 0) {
                            feeds.addAll(response.getFeedList());

                            if (feeds.size() == 0) {
                                placeholderLayout.setVisibility(View.GONE);
                                showEmptyState(true);
                            } else {
                                showEmptyState(false);
                                placeholderLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                setupLoadMore();
                            }

                        } else {

                            // Later pages: first remove the trailing null loading row that
                            // setupLoadMore added, so new items follow the last real one.
                            if (feeds.get(feeds.size() - 1) == null) {
                                feeds.remove(feeds.size() - 1);
                                adapter.notifyItemRemoved(feeds.size() - 1);
                            }


                            // Copies the response onto the end. For example, with 10 items held
                            // and 5 received, start is 10 and end is 15, so response indexes 0 to
                            // 4 are added. setLoaded lets the adapter ask for the next page again.
                            if (response.getFeedList().size() != 0) {
                                int start = feeds.size(),
                                        end = start + response.getFeedList().size();

                                int index = 0;
                                for (int i = start; i < end; i++) {
                                    feeds.add(response.getFeedList().get(index));
                                    index++;
                                }
                                Logger.logError("ANR66","ANR66");

                                adapter.notifyDataSetChanged();
                                adapter.setLoaded();
                            }
                        }

                        // The list is saved as it now stands, which can already hold a banner from
                        // an earlier response, under the key onCreateView passes to
                        // HomeViewModel.loadData.
                        Gson gson = new Gson();
                        saveListToDb("answered_question_data", gson.toJson(feeds));


                        // Runs after each success, but bannerAdded keeps it to one banner until
                        // the next forced refresh.
                        insertBannerAd();
                        forceRefresh = false;
                        refreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(APIError error)
                    {
                        // With nothing on screen, show the no-internet layout, or for other errors
                        // put the error message in the placeholder text. With items shown, only
                        // hide the placeholder.
                        if (feeds.size() == 0) {
                            if (error.isNoInternet()) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            } else {
                                placeholderText.setText(error.getMessage());
                                noInternetLayout.setVisibility(View.GONE);
                            }
                        } else {
                            placeholderLayout.setVisibility(View.GONE);
                        }

                        // A pending loading row is removed and setLoaded is called, so the list
                        // ends on real items and the adapter can request the same page again.
                        if (feeds.size() > 0 && feeds.get(feeds.size() - 1) == null) {
                            feeds.remove(feeds.size() - 1);
                            adapter.notifyItemRemoved(feeds.size());
                            adapter.notifyItemRangeChanged(0, feeds.size());
                            adapter.setLoaded();
                        }
                        forceRefresh = false;
                        refreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Zero-based page index sent to the server. A forced refresh resets it to 0, and each
     * successful response adds one.
     */
    private int apiPage = 0;

    public static ProfileForumFragment newInstance() {
        return new ProfileForumFragment();
    }

    /**
     * Upsert of one cached list. It queries the row at the content URI with the list name
     * appended; when the cursor is null or empty it inserts at the base URI, otherwise it updates
     * that row. Nothing is written while detached, and any exception is printed and dropped.
     */
    private void saveListToDb(String listName, String listData) {
        try {
            ContentValues cVals = new ContentValues();
            cVals.put("list_name", listName);
            cVals.put("list_data", listData);
            String select[] = {"list_name"};
            Uri url = Uri.withAppendedPath(ContentPageContract.DiscussOffline.CONTENT_URI, listName);
            if (getActivity() != null) {
                Cursor c = getActivity().getContentResolver().query(url, select, null, null, null);
                if (c == null || c.getCount() == 0) {
                    if (c != null) c.close();
                    getActivity().getContentResolver().insert(ContentPageContract.DiscussOffline.CONTENT_URI, cVals);
                } else {
                    c.close();
                    getActivity().getContentResolver().update(url, cVals, null, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for showEmptyState, which reads its strings through this context.
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = ProfileForumBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        userSession = new UserDataRepository(getActivity());
        UserData userData = userSession.getUserData();
        // Read once per view creation; without user data, ads stay enabled.
        adDisabled = userSession.getUserData() != null ? userSession.getUserData().isAdDisabled() : false;

        if (getActivity() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        // registeredDate and userId stay null without user data, and are passed on as null to
        // FeedAdapter and to the request.
        if (userData != null && !TextUtils.isEmpty(userData.getRegisteredDateTime())) {
            registeredDate = userData.getRegisteredDateTime();
        }

        if (userData != null) {
            userId = String.valueOf(userSession.getUserId());
        }
        handler = new Handler();
        feeds = new ArrayList<>();
        stringList = new ArrayList<>();
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        TextView tryAgainButton = rootView.findViewById(R.id.tvTryAgain);
        CardView cardView = rootView.findViewById(R.id.cvViewDownloads);
        // The retry button and pull-to-refresh both force a reload from page 0.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceRefresh = true;
                fetchFeed();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), OfflineContentActivity.class));
            }
        });
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceRefresh = true;
                fetchFeed();
            }
        });

        progressWheel = rootView.findViewById(R.id.progress_wheel);
        placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
        placeholderText = rootView.findViewById(R.id.tvPlaceholder);
        placeholderText.setText(getString(R.string.no_more_feed_for_today));

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Falls back to a fixed display name when no user data is stored.
        userName = userSession.getUserData() == null ? "ValmeRix User" : userSession.getUserData().getName();

        adapter = new FeedAdapter(getActivity(), feeds, recyclerView, registeredDate, userId, userName, false, true, true);
        recyclerView.setAdapter(adapter);

        // Receivers are registered only while attached, and onDestroyView removes them. Two
        // receivers listen for "profile_updated": one strips banner and type 59 entries, the other
        // reloads the name and fetches.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(answerDeletedReceiver, new IntentFilter("answer_deleted"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileReceiver, new IntentFilter("profile_updated"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(feedFilterReceiver, new IntentFilter("profile_updated"));
        }

        HomeViewModel viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        viewModel.loadData("answered_question_data");
        // The view is the lifecycle owner, so this stops delivering once this view is destroyed.
        // Every emission calls fetchFeed, even when the cached list is null or empty.
        viewModel.getAnsweredQuestionData().observe(getViewLifecycleOwner(), new Observer<ArrayList<Feed>>() {
            @Override
            public void onChanged(ArrayList<Feed> feedArrayList) {
                // A non-empty cache is shown at once and flagged with replaceFeeds, so the first
                // non-empty server page replaces it instead of being appended. An empty or null
                // cache just leads to a normal fetch.
                if (feedArrayList != null && feedArrayList.size() != 0) {
                    feeds.clear();
                    feeds.addAll(feedArrayList);
                    replaceFeeds = true;
                } else {
                    replaceFeeds = false;
                }
                fetchFeed();
            }
        });
        return rootView;
    }

    /**
     * Adds a single type-1006 Feed when ads are enabled, the "banner_data" preference is non-empty
     * and no banner was added yet. With more than 3 items it goes to index 2; for example, with 5
     * items it sits between the second and third. With 1 to 3 items it goes to the end, and with
     * none no banner is added, yet bannerAdded is still set. The adapter is notified in every
     * case.
     */
    private void insertBannerAd() {
        if (!adDisabled) {

            String bannerData = prefs.getString("banner_data", "");

            if (!bannerAdded && !TextUtils.isEmpty(bannerData)) {
                Feed f = new Feed();
                f.setType(1006);
                if (feeds.size() > 3) {
                    feeds.add(2, f);
                } else if (feeds.size() != 0) {
                    feeds.add(f);
                }
                bannerAdded = true;
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void setupLoadMore() {
        // When the adapter asks for more, a null loading row is appended unless one is already
        // last, then the next page is fetched. On an empty list the get call throws, the exception
        // is printed, and no fetch happens.
        adapter.setOnLoadMoreListener(new SimpleCallback() {
            @Override
            public void onDone() {
                try {
                    if (feeds != null) {
                        if (feeds.get(feeds.size() - 1) != null) {
                            feeds.add(null);
                        }
                    }
                    fetchFeed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the no-answers view, whose action opens DiscusQuestionsActivity. The texts are set
     * only when a context is attached.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            binding.emptyState.getRoot().setVisibility(View.VISIBLE);
            binding.emptyState.ivIcon.setImageResource(R.drawable.ic_question);
            if (context != null) {
                binding.emptyState.tvMessage.setText(context.getString(R.string.you_havnt_answered_any_q));
                binding.emptyState.tvAction.setText(context.getString(R.string.view_recent_questions));
            }
            binding.emptyState.tvAction.setVisibility(View.VISIBLE);
            binding.emptyState.tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), DiscusQuestionsActivity.class));
                }
            });
        } else {
            binding.emptyState.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Only sets a flag; the forced reload waits until onResume, so it happens when the screen is
     * visible again.
     */
    private final BroadcastReceiver answerDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needsReload = true;
            Logger.logError("onQuestionDeleted: ","hello answer");
        }
    };

    /**
     * Removes banner entries (type 1006) and type 59 entries from the shown list in place, through
     * the iterator so the loop stays valid.
     */
    private BroadcastReceiver feedFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (feeds != null && feeds.size() != 0) {
                Iterator<Feed> iterator = feeds.iterator();
                while (iterator.hasNext()) {
                    Feed feed = iterator.next();
                    if (feed.getType() == 1006 || feed.getType() == 59) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reloads the display name, then fetches without forceRefresh. That request asks for the
     * current apiPage and appends it, rather than reloading from page 0.
     */
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            userName = userSession.getUserData() == null ? "ValmeRix User" : userSession.getUserData().getName();
            fetchFeed();
        }
    };

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onCreateView; it runs only while attached, as registration
        // did.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(answerDeletedReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(feedFilterReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A reload requested by an answer deletion runs only once the view exists, and the flag is
        // cleared so it happens once.
        if (getView() != null && isAdded()) {
            if (needsReload) {
                forceRefresh = true;
                fetchFeed();
                needsReload = false;
            }
        }
    }
}
