/*
 * Loads one user's forum timeline, one page at a time, into feeds. FeedAdapter shares that list,
 * so each change is followed by notifyDataSetChanged. reload resets the page to 0 and calls
 * fetchFeed, which sends the request. A page-0 answer replaces the list and later pages are
 * appended. A trailing null in feeds marks a page in flight: the load-more listener adds it and
 * both success and failure remove it. With a list name, the cached copy from HomeViewModel is
 * shown first, and the whole list is written to the DiscussOffline provider after every page.
 * Answers that arrive after onDestroyView find binding null and are ignored.
 */
package com.valmerix.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.valmerix.R;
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
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.WrapContentLinearLayoutManager;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One user's forum feed of a single kind (request type), paged from the profile timeline. When a
 * list name is given, the cached copy is shown first and every loaded page is cached under it.
 * The user is the "userId" argument, or the signed-in user when it is absent.
 */
public class ForumFeedFragment extends Fragment {

    /**
     * Argument key for the timeline request type; the subclasses' factories pass 0, 19 or 21
     * through args().
     */
    static final String ARG_TYPE = "feed_type";
    /**
     * Argument key for the cache name; a null value turns off both reading and writing the cache.
     */
    static final String ARG_LIST_NAME = "list_name";

    private ProfileForumBinding binding;
    private FeedAdapter adapter;
    /**
     * This same instance is handed to FeedAdapter, so entries added or removed here are what the
     * list shows. It may end in a null that stands for a page still loading.
     */
    private final ArrayList<Feed> feeds = new ArrayList<>();
    private UserDataRepository userSession;
    private String userId;
    private String listName;
    private int type;
    /**
     * Index of the next page to request. reload sets it to 0 and each successful answer adds one;
     * a failure leaves it as it was.
     */
    private int apiPage = 0;

    /**
     * Builds the shared arguments for the subclass factories. TimelineFragment then adds the
     * caller's bundle on top, which can carry "userId".
     */
    static Bundle args(int type, String listName) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_LIST_NAME, listName);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ProfileForumBinding.inflate(inflater, container, false);
        userSession = new UserDataRepository(getActivity());
        UserData userData = userSession.getUserData();
        // A fragment created without arguments reads from an empty bundle. getInt then gives 0, so
        // the request type is 0 and listName is null, which means no caching.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        type = args.getInt(ARG_TYPE);
        listName = args.getString(ARG_LIST_NAME);
        userId = args.getString("userId");
        // Falls back to the signed-in user only when a user is stored. Example: the profile passes
        // a null "userId", TextUtils.isEmpty(null) is true, and the stored id is used. With no
        // stored user, the empty or null id is sent as it is.
        if (TextUtils.isEmpty(userId) && userData != null) {
            userId = String.valueOf(userSession.getUserId());
        }
        // A fixed name is used when no user data is stored.
        String userName = userData == null ? "ValmeRix User" : userData.getName();
        String registeredDate = userData == null ? null : userData.getRegisteredDateTime();

        binding.mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new FeedAdapter(getActivity(), feeds, binding.mRecyclerView, registeredDate, userId, userName, false, true, true);
        binding.mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh and the try-again button both start again from page 0.
        binding.mSwipeRefreshLayout.setOnRefreshListener(this::reload);
        binding.tvTryAgain.setOnClickListener(v -> reload());
        binding.tvPlaceholder.setText(getString(R.string.no_more_feed_for_today));

        // The cache is shown before the network answer, so the screen is filled while the first
        // page loads.
        if (listName != null) {
            HomeViewModel viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            viewModel.loadData(listName);
            // Only "upvoted_question_data" selects the upvoted list; any other name, such as
            // "asked_question_data", selects the asked list.
            MutableLiveData<ArrayList<Feed>> cached = "upvoted_question_data".equals(listName)
                    ? viewModel.getUpvotedQuestionData() : viewModel.getAskedQuestionData();
            // Only the value the LiveData holds at this moment is used; a null value leaves the
            // list empty.
            ArrayList<Feed> cachedFeeds = cached.getValue();
            if (cachedFeeds != null) {
                feeds.addAll(cachedFeeds);
                adapter.notifyDataSetChanged();
            }
        }
        // The network load always runs, even when cached entries are shown; its page-0 answer then
        // clears and replaces them.
        reload();
        return binding.getRoot();
    }

    private void reload() {
        apiPage = 0;
        fetchFeed();
    }

    /**
     * Page 0 replaces the list; later pages are appended after the load-more marker is dropped.
     */
    private void fetchFeed() {
        // apiPage is read here, when the request is built. Example: after one successful answer
        // apiPage is 1, so a load-more request asks for page 1.
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("userid", userId)
                .add("page", apiPage)
                .add("type", type)
                .build();
        RestClient.getNewApiInterface().getUserProfileTimelineForum(params.getMap()).enqueue(
                new ResponseResolver<HomeFeedResponse>(getActivity(), "UserProfile_TimeLine_Pagination", params.toString()) {
                    @Override
                    public void success(HomeFeedResponse response) {
                        // The view was destroyed while the request was in flight.
                        if (binding == null) return;
                        // Drops the loading marker first, so it is never kept among the real
                        // entries or written to the cache.
                        if (!feeds.isEmpty() && feeds.get(feeds.size() - 1) == null) {
                            feeds.remove(feeds.size() - 1);
                        }
                        // Page 0 replaces everything, including any cached entries shown before.
                        if (apiPage == 0) feeds.clear();
                        // A missing feed list counts as an empty page.
                        ArrayList<Feed> page = response.getFeedList() != null ? response.getFeedList() : new ArrayList<>();
                        feeds.addAll(page);
                        apiPage++;
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                        // A new load-more listener is installed only after a page that brought
                        // entries.
                        if (!page.isEmpty()) setupLoadMore();
                        // The whole accumulated list is serialized, not just this page. The cache
                        // therefore grows with each page loaded and is replaced again after a
                        // reload.
                        if (listName != null) saveListToDb(listName, new Gson().toJson(feeds));
                        // Passing null hides the no-internet view and leaves the placeholder text
                        // unchanged.
                        showResult(null);
                    }

                    @Override
                    public void failure(APIError error) {
                        if (binding == null) return;
                        // Removing the marker leaves apiPage as it was, so the next load-more asks
                        // for the same page again.
                        if (!feeds.isEmpty() && feeds.get(feeds.size() - 1) == null) {
                            feeds.remove(feeds.size() - 1);
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }
                        showResult(error);
                    }
                });
    }

    /**
     * Stops both spinners. It then picks what to show for an empty list. Example: empty feeds plus
     * a no-internet error shows the placeholder and the no-internet view. Empty feeds plus another
     * error shows the placeholder with the server's message. A non-empty list hides both.
     */
    private void showResult(APIError error) {
        binding.mSwipeRefreshLayout.setRefreshing(false);
        binding.progressWheel.stopSpinning();
        binding.rlPlaceholder.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
        binding.llNoInternet.setVisibility(feeds.isEmpty() && error != null && error.isNoInternet() ? View.VISIBLE : View.GONE);
        if (feeds.isEmpty() && error != null && !error.isNoInternet()) {
            binding.tvPlaceholder.setText(error.getMessage());
        }
    }

    private void setupLoadMore() {
        adapter.setOnLoadMoreListener(new SimpleCallback() {
            @Override
            public void onDone() {
                // Adds at most one trailing null, so the marker is not doubled when the listener
                // fires again.
                if (!feeds.isEmpty() && feeds.get(feeds.size() - 1) != null) {
                    feeds.add(null);
                }
                fetchFeed();
            }
        });
    }

    /**
     * Stores the list by name. It queries the row URI made of the content URI plus the name. If
     * the cursor is null or empty it inserts at the base URI, otherwise it updates that row. Any
     * exception is printed and swallowed, so a cache failure does not affect the feed.
     */
    private void saveListToDb(String name, String listData) {
        // The callback can run after the fragment has left its activity; in that case there is no
        // resolver to use.
        if (getActivity() == null) return;
        try {
            ContentValues values = new ContentValues();
            values.put("list_name", name);
            values.put("list_data", listData);
            Uri url = Uri.withAppendedPath(ContentPageContract.DiscussOffline.CONTENT_URI, name);
            Cursor c = getActivity().getContentResolver().query(url, new String[]{"list_name"}, null, null, null);
            if (c == null || c.getCount() == 0) {
                // The cursor is closed on both branches before the write.
                if (c != null) c.close();
                getActivity().getContentResolver().insert(ContentPageContract.DiscussOffline.CONTENT_URI, values);
            } else {
                c.close();
                getActivity().getContentResolver().update(url, values, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Answers that are still in flight check binding and stop.
        binding = null;
        super.onDestroyView();
    }
}
