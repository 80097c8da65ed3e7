/*
 * Shows the signed-in user's saved items in a pull-to-refresh list. onCreateView builds the list,
 * adapter and refresh listener, then calls loadSavedList; the swipe gesture calls it again. That
 * method asks the server for the saved list and, in its callbacks, switches the placeholder views
 * and refills savedContents. classId goes from newInstance through the argument Bundle into
 * onCreate and then into the adapter, so onCreate must run before onCreateView, which the fragment
 * lifecycle guarantees.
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
import com.valmerix.databinding.FragmentSavedListBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.SavedList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class SavedListFragment extends Fragment {

    private FragmentSavedListBinding binding;
    private ContentShareAdapter contentAdapter;
    /**
     * Read from the "classId" argument in onCreate. It stays 0 when the fragment has no arguments
     * and is passed unchanged to the adapter.
     */
    private int classId;

    /**
     * Backing list handed to ContentShareAdapter. It is created in onCreateView and cleared and
     * refilled in place by loadSavedList.
     */
    private ArrayList<Content> savedContents;

    private void loadSavedList() {
        // The full loading placeholder appears only while nothing is listed yet. On a
        // pull-to-refresh with items already shown, those items stay visible under the swipe
        // spinner.
        if (savedContents.size() == 0) {
            binding.placeholder.emptyStateLayout.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(AppUtils.Companion.getEmptyMessage(getActivity()));
            binding.placeholder.loadingAnimation.playAnimation();
            binding.placeholder.loadingAnimation.setVisibility(View.VISIBLE);
            binding.placeholder.noInternetLayout.setVisibility(View.GONE);
        }
        // The session token and apiKey are the only request parameters. The same CommonParams text
        // goes to ResponseResolver together with the name GetUsersSavedList.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("token", UserSessionStore.getInstance(getActivity()).getToken());
        builder.add("apiKey", "YOUR_API_KEY");
        CommonParams commonParams = builder.build();
        RestClient.getNewApiInterface()
                .getUsersSavedList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<SavedList>>(getActivity(), "GetUsersSavedList", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // Both callbacks stop the swipe spinner, because only a response ends a
                        // refresh that the gesture started.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        // Without a connection the no-internet layout appears; any other error
                        // puts the error message into the placeholder text. Items already listed
                        // are kept in both cases.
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
                    public void success(ArrayList<SavedList> _savedList) {
                        binding.placeholder.noInternetLayout.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.loadingAnimation.cancelAnimation();
                        binding.placeholder.loadingAnimation.setVisibility(View.GONE);
                        // Every response replaces the whole list. When no item is listed, the
                        // no-saved-items text is shown.
                        savedContents.clear();
                        if (_savedList.size() != 0) {
                            for (SavedList content : _savedList) {
                                // Only entries with save-list type 1 are copied into a new
                                // Content. For example, a response whose entries have types 1, 2
                                // and 1 lists two items.
                                if (content.getSaveListType() == 1) {
                                    Content dummyContent = new Content();
                                    dummyContent.setConId(content.getConId());
                                    dummyContent.setType(content.getType());
                                    dummyContent.setAvgRating(content.getRating());
                                    dummyContent.setTitle(content.getTitle());
                                    dummyContent.setName(content.getName());
                                    dummyContent.setLink(content.getLink());
                                    dummyContent.setViews(content.getViews());
                                    savedContents.add(dummyContent);
                                }
                            }
                        }
                        contentAdapter.notifyDataSetChanged();
                        if (savedContents.size() != 0) {
                            binding.placeholder.emptyStateLayout.setVisibility(View.GONE);
                        } else {
                            binding.placeholder.tvPlaceholder.setText(R.string.no_saved_items);
                            binding.placeholder.emptyStateLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public SavedListFragment() {

    }

    /**
     * Stores the id under the "classId" key that onCreate reads back.
     */
    public static SavedListFragment newInstance(int classId) {
        SavedListFragment fragment = new SavedListFragment();
        Bundle args = new Bundle();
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
        binding = FragmentSavedListBinding.inflate(inflater);

        // The list and adapter must exist before the first loadSavedList call below, because that
        // method reads savedContents.size().
        savedContents = new ArrayList<>();
        contentAdapter = new ContentShareAdapter(getActivity(), savedContents, classId, "saved");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(contentAdapter);

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSavedList();
            }
        });

        loadSavedList();
        return binding.getRoot();
    }
}
