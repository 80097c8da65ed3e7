/*
 * Lists the content the class has recently viewed, in a pull-to-refresh list. onCreateView creates
 * recentContents and the adapter over it, registers loadRecentContent as the refresh action and
 * starts the first load. The request callbacks switch between the loading, no-internet and empty
 * placeholders, and on a non-empty reply they copy every returned Content into recentContents.
 * classId comes from the argument Bundle set in newInstance and reaches the adapter together with
 * the "recent" label.
 */
package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.ContentShareAdapter;
import com.valmerix.databinding.FragmentRecentContentBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class RecentContentFragment extends Fragment {

    private FragmentRecentContentBinding binding;
    private ContentShareAdapter contentAdapter;
    /**
     * Class id read from the arguments in onCreate. It defaults to 0 when none were given.
     */
    private int classId;
    /**
     * Backing list for contentAdapter. It is mutated in place rather than replaced, so the adapter
     * keeps working on the instance it was built with.
     */
    private ArrayList<Content> recentContents;

    public RecentContentFragment() {
        // Required empty public constructor
    }

    private void loadRecentContent() {

        // The placeholder loading state is used only for a first or empty load. When items are
        // shown, a refresh relies on the swipe spinner alone.
        if (recentContents.size() == 0) {
            binding.placeholder.emptyStateLayout.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(AppUtils.Companion.getEmptyMessage(getActivity()));
            binding.placeholder.loadingAnimation.playAnimation();
            binding.placeholder.loadingAnimation.setVisibility(View.VISIBLE);
            binding.placeholder.noInternetLayout.setVisibility(View.GONE);
        }

        // The request carries only the session token and apiKey. classId is not sent here and is
        // used only by the adapter.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("token", UserSessionStore.getInstance(getActivity()).getToken());
        builder.add("apiKey", "YOUR_API_KEY");
        CommonParams commonParams = builder.build();
        RestClient.getNewApiInterface()
                .getClassRecentlyViewedContent(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "Class_Recent_ViewedContent", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // The spinner is stopped before the error is handled, so a failed refresh
                        // never leaves it running.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        // A missing connection shows the no-internet layout. Other errors show
                        // their message in the placeholder text, and any listed items remain.
                        if (error.isNoInternet()) {
                            binding.placeholder.noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.placeholder.tvPlaceholder.setText(error.getMessage());
                            binding.placeholder.noInternetLayout.setVisibility(View.GONE);
                        }
                        binding.placeholder.loadingAnimation.cancelAnimation();
                        binding.placeholder.loadingAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(ArrayList<Content> _recentContent) {
                        binding.placeholder.noInternetLayout.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.loadingAnimation.cancelAnimation();
                        binding.placeholder.loadingAnimation.setVisibility(View.GONE);
                        // Items are copied as returned, with no filtering. An empty reply keeps
                        // the old items and shows the no-documents text.
                        if (_recentContent.size() != 0) {
                            recentContents.clear();
                            recentContents.addAll(_recentContent);
                            // Called after clear and addAll, so the adapter is refreshed once with
                            // the final list.
                            contentAdapter.notifyDataSetChanged();
                            binding.placeholder.emptyStateLayout.setVisibility(View.GONE);
                        } else {
                            binding.placeholder.tvPlaceholder.setText(R.string.no_documents_found);
                            binding.placeholder.emptyStateLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public static RecentContentFragment newInstance(int classId) {
        RecentContentFragment fragment = new RecentContentFragment();
        Bundle args = new Bundle();
        // The key must match the "classId" string read in onCreate.
        args.putInt("classId", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getInt("classId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = FragmentRecentContentBinding.inflate(inflater);

        // Created before loadRecentContent runs at the end of this method, since that method reads
        // recentContents.size() first.
        recentContents = new ArrayList<>();
        contentAdapter = new ContentShareAdapter(getActivity(), recentContents, classId, "recent");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(contentAdapter);

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentContent();
            }
        });

        loadRecentContent();
        return binding.getRoot();
    }
}
