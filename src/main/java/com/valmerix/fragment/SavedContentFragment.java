/*
 * Shows the user's saved documents and videos as a list grouped by calendar day, with tabs for all
 * items, documents only and videos only. On view creation a view model cache keyed
 * "saved_doc_video_data_list" is observed, and each delivery triggers loadSavedContent. That
 * method fetches the saved list from the server, reconciles it with feedList and writes the result
 * back under the same key. updateAdapter turns any flat feed list into date groups inside
 * groupedContent, and selectTab filters feedList by content type before grouping. Swipe refresh
 * resets to the All tab and empties feedList, so the next response is shown as it arrives.
 */
package com.valmerix.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.SavedContentAdapter;
import com.valmerix.databinding.FragmentSavedContentBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.SavedContentDated;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.WrapContentLinearLayoutManager;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SavedContentFragment extends Fragment {
    private FragmentSavedContentBinding binding;
    private SavedContentAdapter allContentAdapter;
    private String userId;
    /**
     * Date-grouped rows the adapters render; updateAdapter clears and refills this same instance,
     * so both adapters created from it see each rebuild.
     */
    private List<SavedContentDated> groupedContent = new ArrayList<>();
    private List<SavedContentDated> dateGroups = new ArrayList<>();
    /**
     * Full unfiltered list of saved feeds from the cache or the server. While it is empty,
     * loadSavedContent shows the shimmer and takes the next response as a whole.
     */
    private ArrayList<Feed> feedList = new ArrayList<>();
    /**
     * Scratch list for the Documents and Videos tabs; selectTab clears and refills it on every tab
     * change.
     */
    ArrayList<Feed> filteredFeeds = new ArrayList<>();
    boolean isLoading = false;
    boolean isFirstLoad = true;
    private SavedContentAdapter filteredAdapter;
    /**
     * Current tab: 0 All, 1 Documents, 2 Videos; -1 until a tab is picked or a refresh sets it to
     * 0.
     */
    int selectedTab = -1;
    private UserSessionStore sessionManager;
    private Context mContext;
    /**
     * Set when cached feeds were loaded, so the next non-empty server response replaces feedList
     * instead of being ignored; cleared once that replacement happens.
     */
    private boolean needsReload = false;

    public SavedContentFragment() {
        // Required empty public constructor
    }

    public static SavedContentFragment newInstance() {
        SavedContentFragment fragment = new SavedContentFragment();
        return fragment;
    }
    private String userName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (binding == null) {
            // The binding is kept across view recreations, so this setup block, including the
            // listeners and the view model observer, runs once per fragment instance and later
            // calls just return the existing root.
            binding = FragmentSavedContentBinding.inflate(getLayoutInflater());
            groupedContent = new ArrayList<>();
            sessionManager = new UserSessionStore(getActivity());
            // userId stays null when no user data is stored.
            userId = sessionManager.getUserData() == null ? null : String.valueOf(sessionManager.getUserData().getUserId());
            feedList = new ArrayList<>();
            binding.statusLayout.retryButton.setOnClickListener(view -> {
                loadSavedContent();
            });
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.red);
            binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Refresh always lands on the All tab, and clearing feedList makes the success
                    // handler take its empty-list branch, so the fresh response replaces whatever
                    // was shown.
                    selectedTab = 0;
                    binding.tabDocuments.setSelected(false);
                    binding.tabVideos.setSelected(false);
                    binding.tabAll.setSelected(true);
                    feedList.clear();
                    loadSavedContent();
                }
            });

            binding.statusLayout.messageText.setText(getString(R.string.no_more_feed_for_today));

            binding.tabAll.setSelected(true);
            binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            if(sessionManager.getUserData()==null){
                userName = "Guest User";
            } else {
                userName = sessionManager.getUserData().getName();
            }
            // The All adapter wraps groupedContent directly; nothing is grouped yet, so it starts
            // empty.
            allContentAdapter = new SavedContentAdapter(getActivity(), groupedContent);
            binding.recyclerView.setAdapter(allContentAdapter);
            binding.recyclerView.setHasFixedSize(true);

            HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            // Uses the same key string that the success handler passes to saveListToDb.
            homeViewModel.loadData("saved_doc_video_data_list");
            // Observed with the fragment as owner, so it outlives view recreations, and the
            // binding guard registers it once. Every delivery, empty or not, triggers a network
            // load; only a non-empty one replaces feedList and sets needsReload.
            homeViewModel.getSavedDocVideoData().observe(this, new Observer<ArrayList<Feed>>() {
                @Override
                public void onChanged(ArrayList<Feed> feeds) {
                    if (feeds != null && feeds.size()!=0) {
                        feedList.clear();
                        feedList.addAll(feeds);
                        needsReload = true;
                    }
                    loadSavedContent();
                }
            });
            binding.tabVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(2);
                }
            });

            binding.tabAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(0);
                }
            });
            binding.tabDocuments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(1);
                }
            });
        }
        return binding.getRoot();
    }
    /**
     * Loads the saved list from the server and reconciles it with feedList; the shimmer only shows
     * when nothing is listed yet. Example: the cache gives 3 items (needsReload true) and the
     * server returns 5, so feedList becomes those 5 and needsReload turns false. A later retry
     * with feedList still at 5 and needsReload false leaves the list as it is but still stores it.
     */
    private void loadSavedContent() {
        showNoDataView(false, 0);
        if(feedList.size()==0){
            binding.statusLayout.loadingView.startShimmer();
            binding.statusLayout.loadingView.setVisibility(View.VISIBLE);
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken()).build();

        RestClient.getNewApiInterface().getDocAndVideoSavedContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "SavedList_ContentOnly", commonParams.toString()) {
            @Override
            public void success(final ArrayList<Feed> content) {
                DebugLog.logError("ssss", "__"+content.size());
                Gson gson = new Gson();
                // Cached items are on screen; a non-empty server list replaces them, while an
                // empty one keeps the cached items.
                if(feedList.size()!=0 && needsReload){
                    if(content.size() != 0){
                        feedList.clear();
                        feedList.addAll(content);
                        updateAdapter(feedList, false);
                        needsReload = false;
                    }
                }
                // Reached on first load or after a refresh cleared the list; an empty response
                // here shows the empty state for the All tab.
                if(feedList.size()==0){
                    feedList.addAll(content);
                    if (feedList.size() == 0) {
                        binding.contentLayout.setVisibility(View.GONE);
                        showNoDataView(true, 0);
                    } else {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        showNoDataView(false, 0);
                        binding.statusLayout.emptyFeedLayout.setVisibility(View.GONE);
                        updateAdapter(feedList, false);
                    }
                }

                // Stores feedList once this response has been merged in.
                saveListToDb("saved_doc_video_data_list", gson.toJson(feedList));

                binding.swipeRefreshLayout.setRefreshing(false);
                binding.statusLayout.loadingView.stopShimmer();
                binding.statusLayout.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {
                // The callback can arrive after the fragment is detached; returning here avoids
                // touching views in that state.
                if(!isAdded()){
                    return;
                }
                // Error views are only shown when there is nothing to display; with items already
                // listed, the list stays and just the empty-feed layout is hidden.
                if(feedList.size() == 0){
                    if (error.isNoInternet()) {
                        binding.statusLayout.noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.statusLayout.messageText.setText(error.getMessage());
                        binding.statusLayout.noInternetLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.statusLayout.emptyFeedLayout.setVisibility(View.GONE);
                }
                // A trailing null entry is dropped first, and the grouped list the adapter holds
                // is rebuilt from the shortened feedList.
                if(feedList.size()>0 && feedList.get(feedList.size()-1)==null) {
                    feedList.remove(feedList.size() - 1);
                    updateAdapter(feedList, false);
                }
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.statusLayout.loadingView.stopShimmer();
                binding.statusLayout.loadingView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Upserts one row in the offline list table. It queries the provider URI with keyParam
     * appended, inserts when no row comes back or the cursor is null, and updates that URI
     * otherwise. Any exception is printed and swallowed, so a failed write never reaches the
     * caller; without an attached activity nothing is written.
     */
    private void saveListToDb(String keyParam, String listData) {
        try {
            ContentValues values = new ContentValues();
            values.put("list_name", keyParam);
            values.put("list_data", listData);
            String[] projection = {"list_name"};
            Uri uri = Uri.withAppendedPath(ContentPageContract.DiscussOffline.CONTENT_URI, keyParam);
            if(getActivity()==null){
                return;
            }
            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
                getActivity().getContentResolver().insert(ContentPageContract.DiscussOffline.CONTENT_URI, values);
            } else {
                cursor.close();
                getActivity().getContentResolver().update(uri, values, null, null);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Switches between the list and the empty layout. When b is true the generic saved-content
     * text is set first, then extraInfo 1 or 2 replaces it with the documents-only or videos-only
     * wording; other values keep the generic text. extraInfo is ignored when b is false.
     */
    private void showNoDataView(boolean b, int extraInfo) {
        if(b){
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
            binding.emptyLayout.emptyImage.setImageResource(R.drawable.ic_folder);
            // mContext comes from onAttach and is null before the fragment is attached, hence the
            // check before the generic text.
            Context context = mContext;
            if(context!=null) {
                binding.emptyLayout.emptyText.setText(context.getString(R.string.you_havnt_saved_any_vid_doc));
            }
            binding.emptyLayout.emptyActionButton.setVisibility(View.GONE);
            switch (extraInfo){
                case 1:
                    binding.emptyLayout.emptyText.setText(mContext.getString(R.string.you_havnt_saved_any_doc));
                    break;
                case 2:
                    binding.emptyLayout.emptyText.setText(mContext.getString(R.string.you_havnt_saved_any_vid));
                    break;
            }
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyLayout.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for string lookups in showNoDataView.
        mContext = context;
    }

    /**
     * Clears all tab highlights, hides the empty view and rebuilds the grouped list. Position 0
     * regroups all of feedList unfiltered. Position 1 keeps feeds whose content type is p or t and
     * position 2 keeps v or c, compared without case; both pass filter true so updateAdapter can
     * show the tab-specific empty message. Other positions leave no tab highlighted.
     */
    void selectTab(int position) {
        selectedTab = position;
        filteredFeeds.clear();
        binding.tabAll.setSelected(false);
        binding.tabVideos.setSelected(false);
        binding.tabDocuments.setSelected(false);
        showNoDataView(false, 0);
        switch (position) {
            case 0:
                binding.tabAll.setSelected(true);
                updateAdapter(feedList, false);
                break;
            case 1:
                binding.tabDocuments.setSelected(true);
                for (Feed f : feedList) {
                    if (f.getConType().equalsIgnoreCase("p") || f.getConType().equalsIgnoreCase("t")) {
                        filteredFeeds.add(f);
                    }
                }
                updateAdapter(filteredFeeds, true);

                break;
            case 2:
                binding.tabVideos.setSelected(true);
                for (Feed f : feedList) {
                    if (f.getConType().equalsIgnoreCase("v") || f.getConType().equalsIgnoreCase("c")) {
                        filteredFeeds.add(f);
                    }
                }
                updateAdapter(filteredFeeds, true);
                break;
        }
    }
    /**
     * Rebuilds groupedContent from feeds; each getDate() needs at least 10 characters because its
     * first 10 are the day key. Items are not sorted here, so only adjacent items of one day share
     * a group: days A, B, A give three groups. Example: days A, A, B give [f0,f1] dated with f1's
     * full date and [f2] dated with f2's. An empty feeds list leaves groupedContent empty. The
     * adapter for the current tab is then attached.
     */
    public void updateAdapter(ArrayList<Feed> feeds, boolean filter) {
        DebugLog.logError("ssss", filter+"_setup_"+selectedTab);
        groupedContent.clear();
        List<Feed> s1 = new ArrayList<>();
        for (int i = 0; i < feeds.size(); i++) {
            String s = "", d = "";
            // s and d stay empty for the first item, which always opens a run; the i != 0 check
            // below keeps that empty match from counting.
            if (i != 0 && s1.size() > 0) {
                s = s1.get(0).getDate().substring(0, 10);
                d = feeds.get(i).getDate().substring(0, 10);
                DebugLog.logError("ssss", ""+s);
            }
            if (i != 0 && s.equalsIgnoreCase(d)) {
                s1.add(feeds.get(i));
                // When the last item joins the current run, no later change of day will close it,
                // so the run is added here, dated by the previous item, which shares its day.
                if (i == (feeds.size() - 1)) {
                    SavedContentDated s2 = new SavedContentDated();
                    s2.setDate(feeds.get(i - 1).getDate());
                    s2.setTimelineList(s1);
                    groupedContent.add(s2);
                }
            } else {
                if (i == 0) {
                    s1.add(feeds.get(i));
                    if (i == (feeds.size() - 1)) {
                        SavedContentDated s2 = new SavedContentDated();
                        s2.setDate(feeds.get(i).getDate());
                        s2.setTimelineList(s1);
                        groupedContent.add(s2);
                    }
                } else {
                    // The day changed: the finished run is added, dated by its last item (i - 1),
                    // and a new run starts with the current item.
                    SavedContentDated s2 = new SavedContentDated();
                    s2.setDate(feeds.get(i - 1).getDate());
                    s2.setTimelineList(s1);
                    groupedContent.add(s2);
                    s1 = new ArrayList<>();
                    s1.add(feeds.get(i));
                    // the last item opened a group of its own, so that group is added here
                    if (i == (feeds.size() - 1)) {
                        SavedContentDated last = new SavedContentDated();
                        last.setDate(feeds.get(i).getDate());
                        last.setTimelineList(s1);
                        groupedContent.add(last);
                    }
                }
            }
        }
        // Filtered tabs get filteredAdapter, created on first use over the same groupedContent, or
        // the tab's empty message when nothing matched. Unfiltered calls reattach
        // allContentAdapter, so the RecyclerView rebinds to the rebuilt groups.
        if(filter){
            switch (selectedTab){
                case 0:
                    if(allContentAdapter==null) {
                        allContentAdapter = new SavedContentAdapter(getActivity(), groupedContent);
                    }
                    binding.recyclerView.setAdapter(allContentAdapter);
                    // Case 0 judges emptiness by the full feedList rather than by the grouped
                    // rows.
                    if(feedList.size() == 0){
                        showNoDataView(true, 0);
                    } else {
                        showNoDataView(false, 0);
                    }

                    break;
                case 1:
                    if(groupedContent.size()==0) {
                        showNoDataView(true, 1);
                    } else {
                        if (filteredAdapter == null) {
                            filteredAdapter = new SavedContentAdapter(getActivity(), groupedContent);
                        }
                        binding.recyclerView.setAdapter(filteredAdapter);
                        showNoDataView(false, 1);
                    }
                    break;
                case 2:
                    if(groupedContent.size()==0) {
                        showNoDataView(true, 2);
                    } else {
                        if (filteredAdapter == null) {
                            filteredAdapter = new SavedContentAdapter(getActivity(), groupedContent);
                        }
                        binding.recyclerView.setAdapter(filteredAdapter);
                        showNoDataView(false, 2);
                    }
                    break;
            }

        } else {
            binding.recyclerView.setAdapter(allContentAdapter);
        }
        DebugLog.logError("map viewed content", "" + groupedContent.size());
    }

}
