/*
 * Shows the content the user has viewed, grouped by view date, seeding the list from an offline
 * cache and then paging from the server. onCreateView builds the binding once and reuses it when
 * the view is recreated; it sets up an adapter over datedContent and observes the HomeViewModel
 * cache "viewed_doc_video_data_list", and each emission calls fetchViewedContent. Responses arrive
 * through RxJava on the main thread. Each one is added to the flat viewedContent list, which is
 * saved back to the content provider under the same key, and the new items are grouped into
 * datedContent for display. Scrolling to the bottom fetches the next page while hasMore is true
 * and no request is pending; pull-to-refresh and retry restart from page 0.
 */
package com.valmerix.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.adapter.ViewedContentAdapter;
import com.valmerix.databinding.ViewedContentBinding;
import com.valmerix.datamodels.ViewedContent;
import com.valmerix.datamodels.ViewedContentDated;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewedContentFragment extends Fragment
{
    Context context;
    private ViewedContentBinding binding;
    private UserDataRepository userSession;
    private ViewedContentAdapter adapter;
    /**
     * viewedContent is the flat list of every loaded item in server order, and the one that is
     * cached. datedContent holds the date groups the adapter draws.
     */
    private ArrayList<ViewedContent> viewedContent;
    private String userId;

    private ArrayList<ViewedContentDated> datedContent;
    private HashMap<String, List<ViewedContent>> contentByDate;
    /**
     * Set by retry and pull-to-refresh so that the next fetch clears the list and restarts at page
     * 0; cleared once a response with content or an error arrives.
     */
    private boolean resetRequested = false, dataLoaded = false;
    /**
     * Zero-based page index sent with each request; onNext raises it by one for every response,
     * with or without content.
     */
    private int page = 0;
    /**
     * Filled in onScrolled: firstVisible gets the number of attached child views, totalItems the
     * adapter item count, and lastVisible the first visible position.
     */
    private int firstVisible, totalItems, lastVisible;
    LinearLayoutManager layoutManager;
    /**
     * isLoading stops a second page request while one is pending. hasMore copies the server's
     * isShowMore flag from the last response.
     */
    boolean isLoading = false, hasMore = true;

    private void fetchViewedContent()
    {
        showEmptyState(false);
        // A reset clears the items and the page index. Otherwise the spinner shows only when
        // nothing is on screen yet, so paging past the first page shows no spinner.
        if(resetRequested){
            viewedContent.clear();
            if(adapter != null)
                adapter.notifyDataSetChanged();
            page = 0;
        }
        else
        {

            if(viewedContent.size()==0)
            {
                binding.placeholder.progressWheel.startSpinning();
                binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
            }
        }


        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("page", page)
                .build();
        Logger.logError("viewed","request_"+params.getMap().toString());
        // The request runs on the io scheduler and results come back on the main thread, so onNext
        // and onError can touch views directly. The Disposable from onSubscribe is not kept.
        RestClient.getNewApiInterfaceWithRxJava().getViewedContent(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        Logger.logError("viewed","respo__"+(response.getContent() != null ? response.getContent().size() : 0));

                        binding.swipeRefreshLayout.setRefreshing(false);
                        if (page == 0 && response.getContent() != null) {
                            // page 0 replaces the cached list rather than extending it
                            viewedContent.clear();
                            datedContent.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // page, hasMore and isLoading change on every response, even when content
                        // is null. The rest runs only when content is present.
                        page++;
                        hasMore = response.isShowMore();
                        isLoading = false;
                        if(response.getContent()!=null) {
                            // An empty list here is the first page, so fill it and choose between
                            // the empty state and the list.
                            if ((viewedContent.size() == 0)) {
                                viewedContent.addAll(response.getContent());

                                if (viewedContent.size() == 0) {
                                    showEmptyState(true);
                                } else {
                                    showEmptyState(false);
                                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                                }
                            } else {
                                // Later pages are appended after the items already held.
                                if (response.getContent().size() != 0) {
                                    viewedContent.addAll(response.getContent());
                                }
                            }

                            // The full flat list is saved, not just this page, so the cache always
                            // holds everything loaded so far.
                            Gson gson = new Gson();
                            saveListToDb("viewed_doc_video_data_list", gson.toJson(viewedContent));

                            resetRequested = false;

                            binding.placeholder.rlPlaceholder.setVisibility(View.GONE);

                            // Only this response's items are grouped, and their groups are added
                            // after the groups already in datedContent.
                            if (response.getContent().size() > 0)
                                groupByDate(response.getContent());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, the empty state appears only when nothing is loaded; items
                        // already shown stay.
                        if (viewedContent.size() == 0) {
                            showEmptyState(true);
                        }

                        if (viewedContent.size() > 0 && viewedContent.get(viewedContent.size() - 1) == null) {
                            viewedContent.remove(viewedContent.size() - 1);
                            adapter.notifyItemRemoved(viewedContent.size() - 1);
                            adapter.notifyItemRangeChanged(viewedContent.size() - 1, viewedContent.size());
                        }
                        // Clearing isLoading lets the scroll listener try the page again; clearing
                        // resetRequested stops the next fetch from clearing the list.
                        resetRequested = false;
                        isLoading = false;
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public ViewedContentFragment() {
        // Required empty public constructor
    }


    public static ViewedContentFragment newInstance() {
        ViewedContentFragment fragment = new ViewedContentFragment();
        return fragment;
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
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding survives view recreation, so this setup, with its listeners and observer,
        // runs only on the first onCreateView.
        if (binding == null) {
            binding = ViewedContentBinding.inflate(getLayoutInflater());
            if (getArguments() != null) {
                userId = getArguments().getString("userId", "");
            }
            userSession = new UserDataRepository(getActivity());
            viewedContent = new ArrayList<>();
            binding.recyclerView.setNestedScrollingEnabled(false);
            binding.placeholder.tvTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRequested = true;
                    fetchViewedContent();
                }
            });
            binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Both lists are emptied at once so the old rows disappear before page 0
                    // arrives.
                    resetRequested = true;
                    viewedContent.clear();
                    datedContent.clear();
                    adapter.notifyDataSetChanged();
                    fetchViewedContent();
                }
            });

            binding.placeholder.tvPlaceholder.setText(context.getString(R.string.no_more_feed_for_today));
            layoutManager = new LinearLayoutManager(context);
            binding.recyclerView.setLayoutManager(layoutManager);
            userSession = new UserDataRepository(getActivity());
            if (userSession.getUserData() != null) {
                userSession.getUserData().getName();
            }

            datedContent = new ArrayList<>();
            contentByDate = new HashMap<>();
            adapter = new ViewedContentAdapter(getActivity(), datedContent);
            binding.recyclerView.setAdapter(adapter);

            binding.recyclerView.setHasFixedSize(true);
            setupScrollListener();
            HomeViewModel viewModel;
            viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            viewModel.loadData("viewed_doc_video_data_list");
            // The fragment is the lifecycle owner. Every emission triggers a fetch, whether a
            // cached list arrived or not.
            viewModel.getViewedDocVideoData().observe(this, new Observer<ArrayList<ViewedContent>>() {
                @Override
                public void onChanged(ArrayList<ViewedContent> viewedContents) {

                    // A non-empty cache replaces both lists and is regrouped at once. The fetch
                    // that follows asks for page 0, and that response clears both lists again
                    // before adding server data.
                    if (viewedContents != null && viewedContents.size() != 0) {
                        viewedContent.clear();
                        viewedContent.addAll(viewedContents);
                        datedContent.clear();
                        groupByDate(viewedContents);
                        dataLoaded = true;
                    }

                    fetchViewedContent();
                }
            });
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Walks the list in order and compares the first 10 characters of viewDate for the current
     * group's first item and the current item; a change closes the group. For example, with items
     * x0 and x1 on one day and x2 on the next: x0 opens a group, x1 joins it, and x2 closes it
     * under x1's full date, then opens its own group, which as the last item is added too. If
     * reading a date throws, the string not yet set stays empty. An empty input adds nothing and
     * can trigger the empty state below.
     */
    public void groupByDate(ArrayList<ViewedContent> list) {
        List<ViewedContent> viewedContentList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String oldDate = "", currentDate = "";
            try {
                if (i != 0 && viewedContentList.size() > 0) {
                    oldDate = viewedContentList.get(0).getViewDate().substring(0, 10);
                    currentDate = list.get(i).getViewDate().substring(0, 10);

                    Logger.logError("dddd", "" + oldDate);
                }
            } catch (Exception e) {

            }

            if (i == 0 || !oldDate.equalsIgnoreCase(currentDate)) {
                if (i == 0) {
                    viewedContentList.add(list.get(i));
                } else {
                    ViewedContentDated viewedContentDatedObj = new ViewedContentDated();
                    viewedContentDatedObj.setDate(list.get(i - 1).getViewDate());
                    viewedContentDatedObj.setTimelineList(viewedContentList);
                    datedContent.add(viewedContentDatedObj);
                    viewedContentList = new ArrayList<>();
                    viewedContentList.add(list.get(i));
                }

                // the last item opened a group of its own, so that group is added here
                if (i == list.size() - 1) {
                    ViewedContentDated lastGroup = new ViewedContentDated();
                    lastGroup.setDate(list.get(i).getViewDate());
                    lastGroup.setTimelineList(viewedContentList);
                    datedContent.add(lastGroup);
                }
            } else {
                viewedContentList.add(list.get(i));

                if (i == list.size() - 1) {
                    ViewedContentDated viewedContentDatedObj = new ViewedContentDated();
                    viewedContentDatedObj.setDate(list.get(i - 1).getViewDate());
                    viewedContentDatedObj.setTimelineList(viewedContentList);
                    datedContent.add(viewedContentDatedObj);
                }
            }
        }

        // isLoading is also cleared here, once a page has been grouped.
        isLoading = false;
        adapter.notifyDataSetChanged();

        if (datedContent.size() == 0) {
            showEmptyState(true);
        }

        Logger.logError("map viewed content", "" + contentByDate.size());
    }

    /**
     * Asks for the next page when the list cannot scroll further down and has stopped scrolling,
     * holds more than one item, and firstVisible plus lastVisible reaches totalItems. For example,
     * 4 child views with first position 16 out of 20 items gives 20 >= 20, so it fetches.
     * isLoading is set first and is cleared in onNext, onError or groupByDate.
     */
    void setupScrollListener() {
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (viewedContent.size() > 1 && ((firstVisible + lastVisible) >= totalItems)) {
                        if (!isLoading && hasMore) {
                            isLoading = true;
                            fetchViewedContent();
                            Logger.logError("viewedl ", "Last Item Wow !");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The counts are only refreshed on downward scrolls, so the bottom check uses the
                // last downward-scroll values.
                if (dy > 0) {
                    firstVisible = layoutManager.getChildCount();
                    totalItems = layoutManager.getItemCount();
                    lastVisible = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });
    }

    /**
     * Shows the nothing-viewed view, whose action opens RecommendedCourseActivity. The texts are
     * set only when a context is attached.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            if (context != null) {
                binding.emptyState.tvMessage.setText(context.getString(R.string.you_havnt_view_any_vid_doc));
                binding.emptyState.tvAction.setText(context.getString(R.string.view_recommended_content));
            }
            binding.emptyState.tvAction.setVisibility(View.VISIBLE);
            binding.emptyState.getRoot().setVisibility(View.VISIBLE);
            binding.emptyState.ivIcon.setImageResource(R.drawable.ic_folder);
            binding.emptyState.tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RecommendedCourseActivity.class));
                }
            });
        } else {
            binding.emptyState.getRoot().setVisibility(View.GONE);
        }
    }

}
