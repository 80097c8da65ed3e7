/*
 * Shows two content lists, recommended and trending, along with a subscription banner and two
 * cards that switch tabs in the host activity. Each list is first read from JSON arguments and is
 * fetched over the network only when that list is missing or empty, while a swipe refresh fetches
 * both again. Every list, whether it comes from arguments or from a response, gets a
 * NewContentAdapter2 whose item clicks open ContentPageActivity with the item's id and type. The
 * binding is built once and kept, so onCreateView does all setup on its first call and afterwards
 * only returns the same root view.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.NewContentAdapter2;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.DocVidTabBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LearnDocVidFragment extends Fragment implements View.OnClickListener {
    private DocVidTabBinding binding;
    private FirebaseAnalytics analytics;
    private UserDataRepository sessionManager;
    /**
     * Parsed from arguments in onCreateView; the fetch callbacks show the response lists instead
     * and leave these two unchanged.
     */
    ArrayList<Content> recommendedContent, trendingContent;

    /**
     * Needs sessionManager from onCreateView; runs from there when no trending list was passed and
     * again on each swipe refresh.
     */
    private void fetchTrendingContent() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .build();
        RestClient.getNewApiInterface().getTrendingContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "TrendingContent", commonParams.toString()) {

            @Override
            public void failure(APIError error) {
                // A failed request hides the trending section and does not retry; a refresh is the
                // only way to load it again.
                LearnDocVidFragment.this.binding.trendingSection.setVisibility(View.GONE);
            }

            @Override
            public void success(ArrayList<Content> trendingList) {
                // A null or empty response also hides the section, so a list shown earlier
                // disappears after such a refresh.
                if (trendingList == null || trendingList.size() == 0) {
                    LearnDocVidFragment.this.binding.trendingSection.setVisibility(View.GONE);
                    return;
                }
                LearnDocVidFragment.this.binding.trendingSection.setVisibility(View.VISIBLE);
                // Every success sets a new layout manager and adapter, replacing whatever an
                // earlier load or refresh had set.
                LearnDocVidFragment.this.binding.rvTrending.setLayoutManager(new LinearLayoutManager(LearnDocVidFragment.this.getActivity()));

                // Without an activity no adapter is set, so the section is visible but holds no
                // items.
                if (LearnDocVidFragment.this.getActivity() != null) {
                    NewContentAdapter2 adapter2 = new NewContentAdapter2(LearnDocVidFragment.this.getActivity(),trendingList,false, new ViewPositionCallback() {
                        @Override
                        public void onItemClick(View view, int position) {
                            LearnDocVidFragment.this.analytics.logEvent("LearnScr_headerDocVidScr_popular",null);
                            // position indexes trendingList, the same list handed to this adapter;
                            // unlike the argument paths, no click_src_name extra is added.
                            Content content = trendingList.get(position);

                            Intent intent = new Intent(LearnDocVidFragment.this.getActivity(), ContentPageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", content.getConId());
                            bundle.putString("contentType", content.getType());
                            intent.putExtras(bundle);
                            LearnDocVidFragment.this.startActivity(intent);
                        }
                    });
                    LearnDocVidFragment.this.binding.rvTrending.setAdapter(adapter2);
                }
            }
        });
    }

    /**
     * No arguments are set, so both lists parse as empty in onCreateView and both are fetched.
     */
    public static LearnDocVidFragment newInstance() {
        LearnDocVidFragment fragment = new LearnDocVidFragment();
        return fragment;
    }

    /**
     * Runs from onCreateView when no recommended list was passed, and on each swipe refresh.
     */
    private void apiCallForRecommendations() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecommendations(commonParams.getMap())
        .enqueue(new ResponseResolver<Recommendation>(getActivity(), "Recommendations", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                // The refresh indicator is stopped on both outcomes; the trending request started
                // by the same refresh does not touch it.
                LearnDocVidFragment.this.binding.swipeRefresh.setRefreshing(false);
            }

            @Override
            public void success(Recommendation recommendation) {
                LearnDocVidFragment.this.binding.swipeRefresh.setRefreshing(false);
                // A null or empty content list swaps the section for the no-recommendations layout
                // and hides the actions row.
                if (recommendation.getContent() == null || recommendation.getContent().size() == 0) {
                    LearnDocVidFragment.this.binding.recommendedSection.setVisibility(View.GONE);
                    LearnDocVidFragment.this.binding.noRecommendationsLayout.setVisibility(View.VISIBLE);
                    LearnDocVidFragment.this.binding.recommendationsActions.setVisibility(View.GONE);
                    return;
                }
                // Only the section and the empty layout are switched here; the actions row keeps
                // the visibility it already had.
                LearnDocVidFragment.this.binding.recommendedSection.setVisibility(View.VISIBLE);
                LearnDocVidFragment.this.binding.noRecommendationsLayout.setVisibility(View.GONE);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(LearnDocVidFragment.this.getActivity());
                LearnDocVidFragment.this.binding.rvRecommended.setLayoutManager(layoutManager2);
                if (LearnDocVidFragment.this.getActivity() != null) {
                    NewContentAdapter2 adapter = new NewContentAdapter2(LearnDocVidFragment.this.getActivity(),recommendation.getContent(),false,new ViewPositionCallback() {
                        @Override
                        public void onItemClick(View view, int position) {
                            LearnDocVidFragment.this.analytics.logEvent("LearnScr_headerDocVidScr_recommend_click",null);
                            // The item is read from the response each click; no click_src_name
                            // extra is added on this path.
                            Content content = recommendation.getContent().get(position);

                            Intent intent = new Intent(LearnDocVidFragment.this.getActivity(), ContentPageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", content.getConId());
                            bundle.putString("contentType", content.getType());
                            intent.putExtras(bundle);
                            LearnDocVidFragment.this.startActivity(intent);
                        }
                    });
                    LearnDocVidFragment.this.binding.rvRecommended.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The casts require the host to be a RecommendedDocActivity; the saved card selects tab 4
        // and the viewed card tab 3, each after logging its own event.
        int id = v.getId();
        if (id == R.id.cvSavedVideoDocs) {
            analytics.logEvent("LearnScr_headerDocVidScr_recomm_saved",null);
            // A detached fragment has no activity, so the tab switch is skipped while the event is
            // still logged.
            if (LearnDocVidFragment.this.getActivity() != null) {
                ((RecommendedDocActivity)LearnDocVidFragment.this.getActivity()).selectTab(4);
            }
        } else if (id == R.id.cvViewedVideoDocs) {
            analytics.logEvent("LearnScr_headerDocVidScr_recomm_viewed", null);
            if (LearnDocVidFragment.this.getActivity() != null) {
                ((RecommendedDocActivity)LearnDocVidFragment.this.getActivity()).selectTab(3);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding survives view re-creation, so inflation, parsing, fetches and listener
        // wiring happen only on the first call; later calls return the same root.
        if (binding == null) {
            this.binding = DocVidTabBinding.inflate(getLayoutInflater());
            analytics = FirebaseAnalytics.getInstance(getActivity());
            sessionManager = new UserDataRepository(getActivity());
            Gson gson = new Gson();
            this.binding.scrollView.scrollTo(0, 0);
            // Defaults are the JSON of an empty list, so a missing argument parses to an empty
            // list and the list is fetched below.
            String recommendedJson = gson.toJson(new ArrayList<Content>());
            String trendingJson = gson.toJson(new ArrayList<Content>());
            if (getArguments() != null) {
                recommendedJson = getArguments().getString("recommended_content", gson.toJson(new ArrayList<Content>()));
                trendingJson = getArguments().getString("trending_content", gson.toJson(new ArrayList<Content>()));
            }

            // The TypeToken carries the ArrayList<Content> element type that Gson cannot get from
            // the class alone; a null result is covered by the checks that follow.
            recommendedContent = gson.fromJson(recommendedJson, new TypeToken<ArrayList<Content>>() {}.getType());
            trendingContent = gson.fromJson(trendingJson, new TypeToken<ArrayList<Content>>() {}.getType());


            // With nested scrolling off, both lists scroll with the outer scroll view instead of
            // on their own.
            binding.rvRecommended.setNestedScrollingEnabled(false);
            binding.rvTrending.setNestedScrollingEnabled(false);

            // A refresh refetches both lists even when they came from arguments, and each
            // successful response replaces the adapter built here.
            this.binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LearnDocVidFragment.this.apiCallForRecommendations();
                    LearnDocVidFragment.this.fetchTrendingContent();
                }
            });
            // A passed, non-empty list is shown at once with no request; a null or empty one is
            // fetched instead.
            if (recommendedContent == null || recommendedContent.size() == 0) {
                apiCallForRecommendations();
            } else {
                binding.recommendedSection.setVisibility(View.VISIBLE);

                LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
                binding.rvRecommended.setLayoutManager(layoutManager2);
                if (getActivity() != null) {
                    NewContentAdapter2 adapter = new NewContentAdapter2(getActivity(), recommendedContent, false, new ViewPositionCallback() {
                        @Override
                        public void onItemClick(View view, int position) {
                            LearnDocVidFragment.this.analytics.logEvent("LearnScr_headerDocVidScr_recommend_click", null);
                            // recommendedContent is the list given to this adapter, so position
                            // indexes it; click_src_name is added only on the two argument-list
                            // paths.
                            Content content = recommendedContent.get(position);

                            Intent intent = new Intent(LearnDocVidFragment.this.getActivity(), ContentPageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", content.getConId());
                            bundle.putString("contentType", content.getType());
                            bundle.putString("click_src_name", "Learn");
                            intent.putExtras(bundle);
                            LearnDocVidFragment.this.startActivity(intent);
                        }
                    });
                    binding.rvRecommended.setAdapter(adapter);
                }
            }
            // Same rule for trending: a passed list is shown directly, otherwise it is fetched.
            if (trendingContent == null || trendingContent.size() == 0) {
                fetchTrendingContent();
            } else {
                binding.trendingSection.setVisibility(View.VISIBLE);

                binding.rvTrending.setLayoutManager(new LinearLayoutManager(getActivity()));
                if (getActivity() != null) {
                    NewContentAdapter2 adapter2 = new NewContentAdapter2(getActivity(),trendingContent,false, new ViewPositionCallback() {
                        @Override
                        public void onItemClick(View view, int position) {
                            LearnDocVidFragment.this.analytics.logEvent("LearnScr_headerDocVidScr_popular",null);
                            Content content = trendingContent.get(position);

                            Intent intent = new Intent(LearnDocVidFragment.this.getActivity(), ContentPageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", content.getConId());
                            bundle.putString("contentType", content.getType());
                            bundle.putString("click_src_name", "Learn");
                            intent.putExtras(bundle);
                            LearnDocVidFragment.this.startActivity(intent);
                        }
                    });
                    binding.rvTrending.setAdapter(adapter2);
                }
            }

            // The banner follows the same rules as in LearnCoursesFragment: both defaults are "0",
            // an empty value, missing user data or disabled ads hide both banners, and any index
            // other than 2 or 5, including the default 0, selects the new layout.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String catId = sp.getString("catId", "0");
            String catName = sp.getString("catName", "0");
            if(TextUtils.isEmpty(catId) || TextUtils.isEmpty(catName) || sessionManager.getUserData() == null || sessionManager.getUserData().isAdDisabled()) {
                binding.oldAdBanner.getRoot().setVisibility(View.GONE);
                binding.newAdBanner.getRoot().setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(catName)) {
                    int messageIndex = sp.getInt("message_index", 0);
                    // Message indexes 2 and 5 use the old banner layout
                    if(messageIndex == 2 || messageIndex == 5) {
                        binding.oldAdBanner.getRoot().setVisibility(View.VISIBLE);
                        binding.newAdBanner.getRoot().setVisibility(View.GONE);
                        AppUtils.Companion.setInfinityBanner(getActivity(), binding.oldAdBanner.bannerLayout, binding.oldAdBanner.adHeader,
                                binding.oldAdBanner.tvAdText, binding.oldAdBanner.tvAdSubText, binding.oldAdBanner.adDetail, binding.oldAdBanner.adIcon,
                                binding.oldAdBanner.adBackground, binding.oldAdBanner.adButton, catName);

                        Bundle fbBundle = new Bundle();
                        fbBundle.putString("Ad_Text_old", binding.oldAdBanner.tvAdText.getText().toString());
                        analytics.logEvent("LearnScr_headerDocVidScr_Infinity_Ad_v_o", fbBundle);
                    } else {
                        binding.oldAdBanner.getRoot().setVisibility(View.GONE);
                        binding.newAdBanner.getRoot().setVisibility(View.VISIBLE);
                        AppUtils.Companion.setInfinityBanner(getActivity(), binding.newAdBanner.bannerLayout, binding.newAdBanner.adHeader,
                                binding.newAdBanner.tvAdText, binding.newAdBanner.tvAdSubText, binding.newAdBanner.adDetail, binding.newAdBanner.adIcon,
                                binding.newAdBanner.adBackground, binding.newAdBanner.adButton, catName);

                        Bundle fbBundle = new Bundle();
                        fbBundle.putString("Ad_Text", binding.newAdBanner.tvAdText.getText().toString());
                        analytics.logEvent("LearnScr_headerDocVidScr_Infinity_Ad_v", fbBundle);
                    }
                } else {
                    binding.newAdBanner.tvAdText.setText(R.string.all_that_you_need_to_study);
                    binding.newAdBanner.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
                }

                // The handler uses the catId and catName read when the view was built; no launch
                // flags are set, so each click starts the subscription activity with defaults.
                binding.newAdBanner.bannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.Companion.logInfinityScreenView(getActivity(), "LearnTab Header Document");
                        Bundle fbBundle = new Bundle();
                        fbBundle.putString("catId", catId);
                        fbBundle.putString("catName", catName);
                        fbBundle.putString("courseId", "0");
                        fbBundle.putString("source", "LearnTab Header Document");
                        fbBundle.putString("ad_text", binding.newAdBanner.tvAdText.getText().toString());
                        Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                        intent.putExtras(fbBundle);
                        startActivity(intent);

                        Bundle fbBundleClick = new Bundle();
                        fbBundleClick.putString("Ad_Text", binding.newAdBanner.tvAdText.getText().toString());
                        analytics.logEvent("LearnScr_headerDocVidScr_Infinity_Ad_c", fbBundleClick);
                    }
                });

                // The old-banner click sends the same extras but keeps the text under ad_text_old,
                // while its click event stores the text under Ad_Text.
                binding.oldAdBanner.bannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.Companion.logInfinityScreenView(getActivity(), "LearnTab Header Document");
                        Bundle fbBundle = new Bundle();
                        fbBundle.putString("catId", catId);
                        fbBundle.putString("catName", catName);
                        fbBundle.putString("courseId", "0");
                        fbBundle.putString("source", "LearnTab Header Document");
                        fbBundle.putString("ad_text_old", binding.oldAdBanner.tvAdText.getText().toString());
                        Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                        intent.putExtras(fbBundle);
                        startActivity(intent);

                        Bundle fbBundleClick = new Bundle();
                        fbBundleClick.putString("Ad_Text", binding.oldAdBanner.tvAdText.getText().toString());
                        analytics.logEvent("LearnScr_headerDocVidScr_Infinity_Ad_c_o", fbBundleClick);
                    }
                });
            }

            // Both cards route to onClick above, which picks the tab by view id.
            binding.cvViewedVideoDocs.setOnClickListener(this);
            binding.cvSavedVideoDocs.setOnClickListener(this);
        }
        return binding.getRoot();
    }
}
