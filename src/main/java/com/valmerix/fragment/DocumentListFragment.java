/*
 * Loads a user's document list from one of two endpoints chosen by an integer type (0 for
 * uploaded, 1 for rated), shows it in a RecyclerView and reloads it on swipe-to-refresh. The type
 * and user id come from the arguments set by newInstance. Both onCreateView and onRefresh reset
 * lastDate to "0" and call fetchContent, which enqueues the request. A successful response
 * replaces the shared contents list in place and calls showContent, which ends the loading UI and
 * picks between the list and a placeholder text.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.SearchDocumentAdapter;
import com.valmerix.datamodels.Content;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class DocumentListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private SearchDocumentAdapter adapter;
    /**
     * Only ever set to "0" in this class, just before each fetch, and sent as lastUpldDT or
     * lastRatedDT depending on the type.
     */
    private String lastDate;
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so callbacks must mutate it with clear and
     * addAll rather than reassign it, or the adapter would keep showing the old list.
     */
    private ArrayList<Content> contents;
    private RelativeLayout placeholderLayout;
    private ProgressWheel progressWheel;
    private TextView placeholderText;

    /**
     * The keys "api_type" and "user_id" written here are the ones read back in onCreateView and
     * onRefresh.
     */
    public static DocumentListFragment newInstance(int type, String studentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("api_type", type);
        bundle.putString("user_id", studentId);
        DocumentListFragment frag = new DocumentListFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onRefresh() {
        // Resetting lastDate makes a pull-to-refresh reload the whole list, the same request as
        // the first load.
        lastDate = "0";
        fetchContent(getArguments().getInt("api_type"), getArguments().getString("user_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_document, container, false);
        // The list must exist before the adapter is built, because the adapter is given this exact
        // instance.
        contents = new ArrayList<>();
        recyclerView = view.findViewById(R.id.lvCustomList);
        adapter = new SearchDocumentAdapter(getActivity(), contents, "My Rated Content");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        progressWheel = view.findViewById(R.id.progress_wheel);
        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        placeholderText = view.findViewById(R.id.tvPlaceholder);
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        // Without arguments nothing is fetched and the list stays empty.
        if (getArguments() != null) {
            String studentId = getArguments().getString("user_id", "");
            int type = getArguments().getInt("api_type");
            lastDate = "0";
            fetchContent(type, studentId);
        }
        return view;
    }

    /**
     * Called only from success callbacks, so type is 0 or 1 here. For example, type 1 with an
     * empty response shows the placeholder with the not-rated text, while a non-empty response
     * hides it and clears its text.
     */
    private void showContent(int type) {
        progressWheel.stopSpinning();
        progressWheel.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        if (contents.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            if (type == 0) placeholderText.setText(R.string.no_uploaded_documents);
            else if (type == 1) placeholderText.setText(R.string.not_rated_documents);
            adapter.notifyDataSetChanged();
        } else {
            placeholderLayout.setVisibility(View.GONE);
            placeholderText.setText("");
            adapter.notifyDataSetChanged();
        }
    }

    private void fetchContent(int type, String studentId) {
        // The loading placeholder and wheel appear only when the list is empty. On a refresh with
        // rows already shown, those rows stay and only the swipe spinner runs.
        if (contents.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.Companion.getLoadingText(getActivity()));
            progressWheel.spin();
            progressWheel.setVisibility(View.VISIBLE);
        }
        // build() is called separately for the request map and for the log string, so both come
        // from the same builder state.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("userId", studentId);
        // Type 0 sends lastUpldDT. Any other type sends lastRatedDT instead.
        if (type == 0) builder.add("lastUpldDT", lastDate);
        else builder.add("lastRatedDT", lastDate);
        if (type != 0) {
            // A request is enqueued only for type 1 here and for type 0 in the else branch below.
            if (type == 1) {
                RestClient.getNewApiInterface().getRatedContent(builder.build().getMap())
                        .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "RatedDocs", builder.build().toString()) {
                            @Override
                            public void failure(APIError error) {
                                // On failure the error message goes into the placeholder and the
                                // spinners stop. contents is left as it was.
                                swipeRefresh.setRefreshing(false);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(error.getMessage());
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                            }
                            @Override
                            public void success(ArrayList<Content> responseData) {
                                // The response can arrive after the fragment is detached. In that
                                // case it is dropped rather than touching views or the adapter.
                                if (isAdded()) {
                                    contents.clear();
                                    contents.addAll(responseData);
                                    showContent(type);
                                }
                            }
                        });
            }
        } else {
            // Same flow as the rated branch, but against the uploaded-content endpoint.
            RestClient.getNewApiInterface().getUploadedContent(builder.build().getMap())
                    .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "UploadedDocs", builder.build().toString()) {
                        @Override
                        public void failure(APIError error) {
                            swipeRefresh.setRefreshing(false);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(error.getMessage());
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                        }
                        @Override
                        public void success(ArrayList<Content> responseData) {
                            if (isAdded()) {
                                contents.clear();
                                contents.addAll(responseData);
                                showContent(type);
                            }
                        }
                    });
        }
    }
}
