/*
 * Shows a user's document and video activity in three tabs: viewed (selectedTab 0), rated (1) and
 * saved (2). Each tab has its own list and adapter, and they take turns on the single
 * binding.rvContent view. The viewed and rated tabs are fetched a page at a time. A page counter
 * and a show-more flag steer the next request, and the scroll listener asks for more through
 * loadNextPage. On creation, cached viewed rows from HomeViewModel are shown first and then
 * replaced by the network response. Each loader writes its list back to the content provider as
 * JSON, and refresh, retry and local broadcasts reload the viewed tab from its first page.
 */
package com.valmerix.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.activity.StudyActivity;
import com.valmerix.adapter.SavedContentAdapter2;
import com.valmerix.adapter.SavedFeedAdapter2;
import com.valmerix.databinding.DocVideoBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.ViewedContent;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.DebugLog;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.WrapContentLinearLayoutManager;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Handles clicks on the three tab labels itself through onClick; other clickable views get their
 * own anonymous listeners.
 */
public class DocVideoFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by onScrolled on downward scrolls only and read by onScrollStateChanged. Their sum is
     * compared with totalItemCount to tell when the end of the list is on screen.
     */
    private int totalItemCount;
    private int firstVisibleItem;
    private int visibleItemCount;

    /**
     * When true, loadViewedContent clears viewedList and restarts from page 0 before it builds its
     * request. Tab clicks, refresh, retry and the broadcast receivers set it, and every viewed or
     * rated response or error sets it back to false.
     */
    private boolean needsReload = false;
    private Context context;
    private boolean viewedLoaded = false;

    public RecyclerView recyclerView;

    /**
     * Static, so every instance of this fragment shares one tab selection, and the value outlives
     * a recreated fragment. It picks the list for the paging size check, the loader in
     * loadNextPage and the message in updateEmptyState.
     */
    private static int selectedTab = 0;

    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The adapters are built over these lists in onCreateView, and the loaders add to them and
     * then notify the matching adapter.
     */
    private ArrayList<ViewedContent> viewedList;
    private ArrayList<ViewedContent> ratedList;
    private ArrayList<Feed> savedList;

    private DocVideoBinding binding;

    SavedFeedAdapter2 savedAdapter;
    SavedContentAdapter2 ratedAdapter, viewedAdapter;

    private String joiningDate, userId, userName;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private LinearLayout noInternetLayout, checkBoxLayout;
    private FirebaseAnalytics analytics;
    private UserDataRepository session;
    private int pageCount = 1;

    public DocVideoFragment() {}

    private String pageTitle = "";
    /**
     * Zero-based page index sent as "page". Page 0 is special in the loaders: it replaces the
     * viewed list and reattaches the adapter, while later pages only append.
     */
    private int viewedPage = 0;
    int ratedPage = 0;

    /**
     * Copied from isShowMore of the last response for each tab. They start true so that the first
     * scroll to the bottom can request page 1, and a response that says no more stops further
     * paging.
     */
    boolean viewedHasMore = true;
    boolean ratedHasMore = true;

    int savedPage = 0;

    /**
     * Arguments may carry "userId" and "joining_date", which onCreateView reads.
     */
    public static DocVideoFragment newInstance(Bundle bundle) {
        DocVideoFragment fragment = new DocVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the saved list in one unpaged request, adds the result to savedList and caches it
     * under "saved_doc_video_data_list". The spinner is shown only when there is nothing on screen
     * yet.
     */
    private void loadSavedContent() {
        if (savedList.size() == 0) {
            progressWheel.spin();
            progressWheel.setVisibility(View.VISIBLE);
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .build();
        // The ResponseResolver gets the request tag and the parameter string and reports back
        // through success or failure.
        RestClient.getNewApiInterface().getDocAndVideoSavedContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "SavedList_ContentOnly", commonParams.toString()) {
            @Override
            public void success(ArrayList<Feed> feedList) {
                binding.progressBar.setVisibility(View.GONE);
                // Restores the empty layout root that the saved tab click set to INVISIBLE while
                // loading.
                binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                if (feedList != null && feedList.size() > 0) {
                    binding.rvContent.setVisibility(View.VISIBLE);
                    // The result is appended, not swapped in; this gives a fresh list because the
                    // saved tab only calls this method when savedList is empty.
                    savedList.addAll(feedList);
                    updateEmptyState(false);
                    placeholderLayout.setVisibility(View.GONE);
                    binding.rvContent.setAdapter(savedAdapter);
                    savedAdapter.notifyDataSetChanged();
                } else
                    updateEmptyState(true);

                // The cache is written even for an empty response, so an empty result is stored as
                // the JSON "[]".
                Gson gson = new Gson();
                saveListToDb("saved_doc_video_data_list", gson.toJson(savedList));

                swipeRefresh.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                if (savedList.size() > 0) {
                    binding.tvStartStudy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(APIError error) {
                // The callback can arrive after the fragment has left its activity, and the steps
                // below use views and the session.
                if (!isAdded())
                    return;
                binding.progressBar.setVisibility(View.GONE);
                binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                // With nothing on screen, a no-internet error shows its own layout and any other
                // error puts the server message into the placeholder; with items already shown,
                // the placeholder is hidden and the items stay.
                if (savedList.size() == 0) {
                    if (error.isNoInternet()) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        placeholderText.setText(error.getMessage());
                        noInternetLayout.setVisibility(View.GONE);
                    }
                } else
                    placeholderLayout.setVisibility(View.GONE);
                // A null last entry marks a loading row. It is dropped and the adapter is told:
                // with 5 entries and null at index 4, the list shrinks to 4, item 4 is reported
                // removed and a change is reported from position 3.
                if (savedList.size() > 0 && savedList.get(savedList.size() - 1) == null) {
                    savedList.remove(savedList.size() - 1);
                    savedAdapter.notifyItemRemoved(savedList.size());
                    savedAdapter.notifyItemRangeChanged(savedList.size() - 1, savedList.size());
                    savedAdapter.clearLoading();
                }
                needsReload = false;
                swipeRefresh.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads one page of viewed content. When needsReload is set it first resets to page 0; page 0
     * then replaces the list and reattaches viewedAdapter, and later pages are appended.
     */
    private void loadViewedContent() {
        // Hides the empty container and shows the list before the request, so the previous empty
        // message does not stay on screen during a reload.
        updateEmptyState(false);
        if (needsReload) {
            pageCount = 1;
            viewedList.clear();
            viewedPage = 0;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("page", viewedPage)
                .build();
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // onNext and onError can touch views directly.
        RestClient.getNewApiInterfaceWithRxJava()
                .getViewedContent(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResponse>() {

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        pageCount++;
                        DebugLog.logError("doc-viewed",""+viewedPage + commonResponse.isShowMore()+"__"+(commonResponse.getContent() == null ? 0 : commonResponse.getContent().size()));
                        binding.loadMoreProgress.setVisibility(View.GONE);
                        binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                        binding.progressBar.setVisibility(View.GONE);
                        // Stored before the content check, so an empty last page also ends paging.
                        viewedHasMore = commonResponse.isShowMore();
                        if (commonResponse.getContent() != null && commonResponse.getContent().size() > 0) {
                            updateEmptyState(false);
                            // On the first load the list may hold cached rows from HomeViewModel;
                            // page 0 drops them so they are not duplicated by the fresh rows.
                            if (viewedPage == 0)
                                viewedList.clear();
                            viewedList.addAll(commonResponse.getContent());
                            binding.rvContent.setVisibility(View.VISIBLE);
                            placeholderLayout.setVisibility(View.GONE);
                            if (viewedPage == 0)
                                binding.rvContent.setAdapter(viewedAdapter);
                            viewedAdapter.notifyDataSetChanged();
                        } else if (viewedList.size() == 0) {
                            updateEmptyState(true);
                        }

                        Gson gson = new Gson();
                        // The whole accumulated list is cached, so after pages 0 and 1 the stored
                        // JSON holds both pages.
                        saveListToDb("viewed_doc_video_data_list", gson.toJson(viewedList));

                        needsReload = false;
                        swipeRefresh.setRefreshing(false);
                        if (viewedList.size() > 0) {
                            binding.tvStartStudy.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override public void onSubscribe(Disposable d) {}

                    @Override
                    public void onError(Throwable e) {
                        binding.loadMoreProgress.setVisibility(View.GONE);
                        // The steps below use views and fields that need the fragment still
                        // attached.
                        if (!isAdded())
                            return;
                        if (viewedAdapter == null)
                            checkBoxLayout.setVisibility(View.GONE);
                        if (viewedList.size() != 0)
                            placeholderLayout.setVisibility(View.GONE);

                        // Same removal of a trailing null loading row as in the saved failure
                        // path; this adapter uses resetLoading.
                        if (viewedList.size() > 0 && viewedList.get(viewedList.size() - 1) == null) {
                            viewedList.remove(viewedList.size() - 1);
                            viewedAdapter.notifyItemRemoved(viewedList.size());
                            viewedAdapter.notifyItemRangeChanged(viewedList.size() - 1, viewedList.size());
                            viewedAdapter.resetLoading();
                        }
                        needsReload = false;
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override public void onComplete() {}
                });
    }

    // Caches the list JSON in the content provider, updating the row if it already exists.
    private void saveListToDb(String listName, String jsonStr) {
        // Any failure while querying or writing is only printed, and the in-memory list is left
        // untouched.
        try {
            Uri feedDataUri;
            ContentValues values = new ContentValues();
            values.put("list_name", listName);
            values.put("list_data", jsonStr);

            final String[] projection = new String[]{"list_name"};
            Uri uri = ContentPageContract.DiscussOffline.CONTENT_URI;
            // The row URI is the contract URI with the list name appended. The existence query and
            // the update go to that row, but an insert goes to the base URI.
            feedDataUri = Uri.withAppendedPath(uri, listName);

            // Skipped while the fragment has no activity, since the content resolver comes from
            // it.
            if(getActivity()!= null) {
                Cursor cursor = getActivity().getContentResolver().query(feedDataUri, projection, null, null, null);

                // The cursor is only needed for its row count, so it is closed before the write in
                // both branches.
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.close();
                    getActivity().getContentResolver().update(feedDataUri, values, null, null);
                } else {
                    if (cursor != null) cursor.close();
                    getActivity().getContentResolver().insert(uri, values);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void setupScrollListener() {
        // The layout manager is read once, when the listener is added, and cast to
        // LinearLayoutManager for the position calls in onScrolled.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvContent.getLayoutManager();
        binding.rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging fires only when the list cannot scroll further down, scrolling has
                // settled, and the counts saved in onScrolled put the last item on screen. The
                // size check reads ratedList on the rated tab and viewedList otherwise.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && (selectedTab == 1 ? ratedList : viewedList).size() > 1
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                    DebugLog.logError("#docvid ", "Last Item Wow !");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward or horizontal-only scrolls leave the saved counts as they were.
                if (dy > 0) {
                    // With 10 children, first visible position 40 and 50 items, the sum 50 reaches
                    // totalItemCount 50, so the next idle state at the bottom loads another page.
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });
    }

    /**
     * With true, hides the list, the start-study button and the progress bar, and shows the empty
     * container with a message for the current tab. With false it only hides the container and
     * shows the list.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            binding.tvStartStudy.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);
            binding.rvContent.setVisibility(View.GONE);
            DebugLog.logError("nodata","case"+selectedTab);
            binding.emptyContainer.setVisibility(View.VISIBLE);
            binding.emptyLayout.ivEmptyIcon.setImageResource(R.drawable.ic_folder);
            binding.emptyLayout.tvEmptyAction.setVisibility(View.VISIBLE);
            // The message is cleared first, so old text does not remain when context is null or
            // selectedTab matches no case.
            binding.emptyLayout.tvEmptyMessage.setText("");
            // context is set in onAttach; without it the texts and the tab message are not set.
            if (context != null) {
                binding.emptyLayout.tvEmptyAction.setText(context.getString(R.string.start_learning));
                switch (selectedTab) {
                    case 0:binding.emptyLayout.tvEmptyMessage.setText(context.getString(R.string.you_havnt_view_any_vid_doc));
                        break;
                    case 1:
                        binding.emptyLayout.tvEmptyAction.setVisibility(View.GONE);
                        binding.emptyLayout.tvEmptyMessage.setText(context.getString(R.string.you_havnt_rated_any_vid_doc));
                        break;
                    case 2:
                        binding.emptyLayout.tvEmptyAction.setVisibility(View.GONE);
                        binding.emptyLayout.tvEmptyMessage.setText(context.getString(R.string.you_havnt_saved_any_vid_doc));
                        break;
                }
            }
            // The listener is set again on every empty call. It only acts while the viewed tab is
            // selected: it logs an event and opens RecommendedCourseActivity.
            binding.emptyLayout.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(selectedTab == 0) {
                        Gson gson = new Gson();
                        analytics.logEvent("LearnScr_header_courses_click", null);
                        Bundle param = new Bundle();
                        Intent intent = new Intent(getActivity(), RecommendedCourseActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {
            binding.emptyContainer.setVisibility(View.GONE);
            binding.rvContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads one page of rated content at ratedPage and always appends. needsReload is not read
     * here, so a clean first page depends on the caller emptying ratedList first, as refresh does
     * and as the rated tab click checks.
     */
    void loadRatedContent() {

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("page", ratedPage)
                .build();

        DebugLog.logError("userid",userId);

        // Same threading as the viewed request: io scheduler for the call, main thread for the
        // callbacks.
        RestClient.getNewApiInterfaceWithRxJava().getRatedContent(commonParams.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResponse>() {

            @Override
            public void onNext(CommonResponse commonResponse) {
                pageCount++;
                DebugLog.logError("doc-rated",""+ratedPage + commonResponse.isShowMore()+"__"+(commonResponse.getContent() == null ? 0 : commonResponse.getContent().size()));

                binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                binding.loadMoreProgress.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
                // Updated before the content check, so an empty page stops further rated paging.
                ratedHasMore = commonResponse.isShowMore();
                if (commonResponse.getContent() != null && commonResponse.getContent().size() > 0) {
                    ratedList.addAll(commonResponse.getContent());
                    updateEmptyState(false);
                    placeholderLayout.setVisibility(View.GONE);
                    // The adapter is attached only with the first page; later pages just notify it
                    // about the new rows.
                    if(ratedPage == 0)
                        binding.rvContent.setAdapter(ratedAdapter);
                    ratedAdapter.notifyDataSetChanged();
                    binding.rvContent.setVisibility(View.VISIBLE);
                } else if (ratedList.size() == 0) {
                    updateEmptyState(true);
                }
                needsReload = false;
                swipeRefresh.setRefreshing(false);
                if (ratedList.size() > 0) {
                    binding.tvStartStudy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                // Here the attachment check comes before any view is touched.
                if (!isAdded())
                    return;
                binding.loadMoreProgress.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
                binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                if (ratedAdapter == null)
                    checkBoxLayout.setVisibility(View.GONE);

                // Drops a trailing null loading row, as in the other failure paths.
                if (ratedList.size() > 0 && ratedList.get(ratedList.size() - 1) == null) {
                    ratedList.remove(ratedList.size() - 1);
                    ratedAdapter.notifyItemRemoved(ratedList.size());
                    ratedAdapter.notifyItemRangeChanged(ratedList.size() - 1, ratedList.size());
                    ratedAdapter.resetLoading();
                }
                needsReload = false;
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Advances the page of the current tab and loads it, while that tab's show-more flag is true.
     * Any other tab value, the saved tab included, takes the default branch, which pages viewed
     * content without showing loadMoreProgress.
     */
    void loadNextPage() {
        switch (selectedTab) {

            case 0:
                if (viewedHasMore) {
                    binding.loadMoreProgress.setVisibility(View.VISIBLE);
                    // The increment must come before the call because loadViewedContent reads
                    // viewedPage when it builds the request; from page 0 the first bottom scroll
                    // requests page 1.
                    viewedPage++;
                    loadViewedContent();
                }
                break;

            case 1:
                if (ratedHasMore) {
                    binding.loadMoreProgress.setVisibility(View.VISIBLE);
                    ratedPage++;
                    loadRatedContent();
                }
                break;
            default:
                if (viewedHasMore) {
                    viewedPage++;
                    loadViewedContent();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding root is the view returned to the framework, and the views below are looked
        // up inside it.
        binding = DocVideoBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // Without arguments, userId and joiningDate stay null.
        if (getArguments() != null) {
            userId = getArguments().getString("userId", "");
            joiningDate = getArguments().getString("joining_date", "");
        }
        // Every request reads its token from this session.
        session = new UserDataRepository(getActivity());

        viewedList = new ArrayList<>();
        savedList = new ArrayList<>();
        ratedList = new ArrayList<>();

        checkBoxLayout = view.findViewById(R.id.llCheckBox);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        TextView tvTryAgain = view.findViewById(R.id.tvTryAgain);
        // Retry marks the viewed tab as selected and reloads viewed content from page 0;
        // selectedTab keeps its value.
        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needsReload = true;
                binding.tvViewed.setSelected(true);
                viewedAdapter.resetLoading();
                loadViewedContent();
            }
        });
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.red);
        progressWheel = view.findViewById(R.id.progress_wheel);
        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        placeholderText = view.findViewById(R.id.tvPlaceholder);
        placeholderText.setText(getString(R.string.no_more_feed_for_today));

        binding.tvRated.setOnClickListener(this);
        binding.tvSaved.setOnClickListener(this);
        binding.tvViewed.setOnClickListener(this);

        binding.tvStartStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudyActivity.class);
                startActivity(intent);
            }
        });

        binding.tvViewed.setSelected(true);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Falls back to a fixed display name when the session has no user data; the saved adapter
        // is built with this name.
        userName = session.getUserData() == null ? "Acme User" : session.getUserData().getName();
        viewedAdapter = new SavedContentAdapter2(getActivity(), viewedList, false);
        ratedAdapter = new SavedContentAdapter2(getActivity(), ratedList, false);
        savedAdapter = new SavedFeedAdapter2(getActivity(), savedList, binding.rvContent, "", userId, userName, true);

        recyclerView.setAdapter(viewedAdapter);
        // Both receivers are registered here and unregistered in onDestroyView, so they live only
        // as long as the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(questionDeletedReceiver, new IntentFilter("question_deleted"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileReceiver, new IntentFilter("profile_updated"));
        setupScrollListener();

        // Refresh always returns to the viewed tab. It clears all three lists and both page
        // counters but reloads only viewed content; rated and saved load again the next time their
        // tab is clicked, because their lists are then empty.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewedPage = 0;
                ratedPage = 0;
                selectedTab = 0;
                binding.tvRated.setSelected(false);
                binding.tvViewed.setSelected(true);
                binding.tvSaved.setSelected(false);
                needsReload = true;
                viewedList.clear();
                savedList.clear();
                ratedList.clear();
                viewedAdapter.setClickListener(null);
                viewedAdapter.resetLoading();
                viewedAdapter.notifyDataSetChanged();
                loadViewedContent();
            }
        });
        // The lists were just created, so this branch runs on every view creation and shows cached
        // viewed rows first.
        if (viewedList.size() == 0) {
            HomeViewModel viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            viewModel.loadData("viewed_doc_video_data_list");
            // Bound to the view lifecycle, so the observer is removed with the view. Each emission
            // starts another viewed request.
            viewModel.getViewedDocVideoData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<ViewedContent>>() {
                @Override
                public void onChanged(ArrayList<ViewedContent> feedList) {
                    if (feedList != null && feedList.size() != 0) {
                        // Cached rows replace the list; the page 0 response clears them again when
                        // fresh rows arrive.
                        viewedList.clear();
                        viewedList.addAll(feedList);
                        viewedLoaded = true;
                    }
                    // Runs even when the cache is null or empty, so the first network load does
                    // not depend on the cache.
                    loadViewedContent();
                }
            });
        }

        return view;
    }

    /**
     * Switches tabs. A tab that already has rows reattaches its adapter and shows them. An empty
     * tab shows the progress bar, hides the list, makes the empty root INVISIBLE until the loader
     * restores it, and loads its data.
     */
    @Override
    public void onClick(View v) {
        // Tab clicks are ignored while the fragment is not attached, since they log analytics and
        // change views.
        if (isAdded() && getActivity() != null) {
            analytics.logEvent("MyProfile_DocsVids_filter_click", null);
            int id = v.getId();
            if (id == R.id.tvRated) {
                binding.tvStartStudy.setVisibility(View.GONE);
                selectedTab = 1;
                // loadRatedContent does not read this flag; the rated response or error sets it
                // back to false.
                needsReload = true;
                binding.tvRated.setSelected(true);
                binding.tvViewed.setSelected(false);
                binding.tvSaved.setSelected(false);
                DebugLog.logError("doc","_rated"+ratedList.size());
                if (ratedList.size() == 0) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.rvContent.setVisibility(View.GONE);
                    binding.emptyLayout.getRoot().setVisibility(View.INVISIBLE);
                    loadRatedContent();
                } else {
                    updateEmptyState(false);
                    binding.tvStartStudy.setVisibility(View.VISIBLE);
                    binding.rvContent.setAdapter(ratedAdapter);
                    ratedAdapter.notifyDataSetChanged();
                    ratedAdapter.setClickListener(null);
                    ratedAdapter.resetLoading();
                }
            } else if (id == R.id.tvSaved) {
                // The saved tab leaves needsReload as it is, because loadSavedContent does not
                // read it.
                selectedTab = 2;
                DebugLog.logError("doc","_saved"+viewedList.size());
                binding.tvStartStudy.setVisibility(View.GONE);
                binding.tvRated.setSelected(false);
                binding.tvViewed.setSelected(false);
                binding.tvSaved.setSelected(true);
                if (savedList.size() > 0) {
                    updateEmptyState(false);
                    binding.tvStartStudy.setVisibility(View.VISIBLE);
                    savedAdapter.notifyDataSetChanged();
                    binding.rvContent.setAdapter(savedAdapter);
                } else {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.emptyLayout.getRoot().setVisibility(View.INVISIBLE);
                    binding.rvContent.setVisibility(View.GONE);
                    loadSavedContent();
                }
            } else if (id == R.id.tvViewed) {
                binding.tvStartStudy.setVisibility(View.GONE);
                selectedTab = 0;
                needsReload = true;
                binding.tvRated.setSelected(false);
                binding.tvViewed.setSelected(true);
                binding.tvSaved.setSelected(false);
                DebugLog.logError("doc","_viewed"+viewedList.size());
                if (viewedList.size() > 0) {
                    updateEmptyState(false);
                    binding.tvStartStudy.setVisibility(View.VISIBLE);
                    binding.rvContent.setAdapter(viewedAdapter);
                    viewedAdapter.setClickListener(null);
                    // Cleared again when viewed rows exist, so switching back keeps them and the
                    // current page. When the list is empty it stays true and the load below starts
                    // from page 0.
                    needsReload = false;
                    viewedAdapter.resetLoading();
                    viewedAdapter.notifyDataSetChanged();
                } else {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.emptyLayout.getRoot().setVisibility(View.INVISIBLE);
                    binding.rvContent.setVisibility(View.GONE);
                    loadViewedContent();
                }
            }
        }
    }

    /**
     * On a profile update, refreshes the display name and reloads viewed content from page 0.
     */
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userName = session.getUserData() == null ? "Acme User" : session.getUserData().getName();
            needsReload = true;
            loadViewedContent();
        }
    };

    /**
     * After a question is deleted, resets the viewed adapter's loading state and reloads viewed
     * content from its first page.
     */
    private final BroadcastReceiver questionDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needsReload = true;
            viewedAdapter.resetLoading();
            loadViewedContent();
        }
    };

    @Override
    public void onDestroyView() {
        // Skips unregistering when no activity is available, because the LocalBroadcastManager
        // instance is taken from it.
        if(getActivity()!= null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(questionDeletedReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileReceiver);
        }
        super.onDestroyView();
    }

    private Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
    }
}
