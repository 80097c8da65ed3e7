/*
 * Builds a tab of test lists: recommended tests, popular tests, a weak-topics and weak-tests
 * strip, an ad banner, and shortcut cards that open other screens. The view and all state are set
 * up once in onCreateView, which then starts the network loads. Two Retrofit calls fill the
 * recommended and popular lists, and a third decides whether the dynamic-test card shows. The weak
 * lists come either from an RxJava call or from a SharedPreferences cache, which that call
 * refreshes along with its timestamp. The callbacks write to the shared binding, so they only make
 * sense after onCreateView has created it.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.MarkedForReviewActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.TestListAdapter;
import com.valmerix.adapter.WeakTestAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.databinding.FragmentLearnTabTestBinding;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.ShowDynamicTest;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LearnTabTestFragment extends Fragment implements View.OnClickListener {

    /**
     * Set once in onCreateView from getActivity() and passed as the Context to adapters,
     * preference lookups, Retrofit resolvers and intents.
     */
    Activity activity;
    /**
     * Both weak adapters are built over the weakTopics and weakTests lists below. Those lists are
     * refilled in place with clear then addAll, and the adapter is told through
     * notifyDataSetChanged.
     */
    private WeakTestAdapter weakTestAdapter;
    private WeakTopicAdapter weakTopicAdapter;
    private FirebaseAnalytics analytics;
    /**
     * Two separate preference files. Each holds a formatted timestamp and a Gson JSON list for one
     * of the weak sections.
     */
    private SharedPreferences weakTopicPrefs, weakTestPrefs;
    private UserDataRepository userSession;
    /**
     * recommendedTests collects the tests from successful recommendation calls. popularTests is
     * only read in onCreateView; nothing in this class adds to it.
     */
    private ArrayList<Test> recommendedTests, popularTests;
    /**
     * Despite the name, weakTests holds WeakTopicAndTest.Topic items, the same element type as
     * weakTopics.
     */
    private ArrayList<WeakTopicAndTest.Topic> weakTopics, weakTests;

    /**
     * Stays non-null once inflated. onCreateView then returns the same root instead of inflating
     * again.
     */
    private FragmentLearnTabTestBinding binding;

    public static LearnTabTestFragment newInstance() {
        return new LearnTabTestFragment();
    }

    /**
     * Fetches the popular tests and shows them in their own section. Here r.getTest() drives the
     * adapter and the click handler; popularTests is not used. On an empty or null list the
     * section is hidden, and on failure only the loading view is hidden.
     */
    private void loadOldRecommendations() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .getOldRecommendations(commonParams.getMap())
                .enqueue(new ResponseResolver<Recommendation>(activity, "Recommendations_Old", commonParams.toString()) {
                    @Override
                    public void success(final Recommendation r) {
                        // A null list and an empty list are handled the same way: the popular
                        // section is hidden and llContent is left as it was.
                        if (r.getTest() != null && r.getTest().size() != 0) {
                            binding.loadingView.setVisibility(View.GONE);
                            binding.llContent.setVisibility(View.VISIBLE);
                            binding.llPopularTests.setVisibility(View.VISIBLE);
                            binding.rvPopularTests.setLayoutManager(new LinearLayoutManager(activity));
                            // The click lambda captures this response r, so the positions it gets
                            // index into the list shown in this adapter.
                            binding.rvPopularTests.setAdapter(new TestListAdapter(activity, r.getTest(), true,
                                    false, (v, pos) -> onPopularTestClick(r, v, pos)));
                        } else {
                            binding.llPopularTests.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.loadingView.setVisibility(View.GONE);
                    }

                    // The check for a position of -1 skips clicks whose adapter position is not
                    // set, so get never gets -1.
                    private void onPopularTestClick(Recommendation r, View view, int position) {
                        analytics.logEvent("LearnScr_headerTestScr_popular_click", null);
                        if (r.getTest().size() != 0) {
                            if(position != -1) {
                                Test test = r.getTest().get(position);
                                ActivityNavigator.openTest(activity,test.getId(), "", test.getCourseId());
                            }
                        }
                    }
                });
    }

    /**
     * Shows the dynamic-test card only when the server flag is true. A failed call hides it, so an
     * error never leaves the card visible.
     */
    private void fetchDynamicTestVisibility() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .showDynamicTest(commonParams.getMap())
                .enqueue(new ResponseResolver<ShowDynamicTest>(activity, "DynamicTest_show", commonParams.toString()) {
                    @Override
                    public void success(ShowDynamicTest s) {
                        if (s.isIsDynamicTestButtonShow()) {
                            binding.cvDynamicTestOthers.setVisibility(View.VISIBLE);
                        } else {
                            binding.cvDynamicTestOthers.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.cvDynamicTestOthers.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Used by the adapter that onCreateView binds when recommendedTests is already non-empty.
     * Positions index into that field, not into a response.
     */
    private void onRecommendedTestClick(View view, int position) {
        analytics.logEvent("LearnScr_headerTestScr_recommended_click", null);
        final Test test = recommendedTests.get(position);
        ActivityNavigator.openTest(activity, test.getId(), "", test.getCourseId());
    }

    /**
     * Loads the recommended tests. With none, the no-tests message is shown, and the content area
     * is hidden unless popular tests are showing.
     */
    private void apiCallForRecommendations() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .getRecommendations(commonParams.getMap())
                .enqueue(new ResponseResolver<Recommendation>(activity, "Recommendations", commonParams.toString()) {
                    @Override
                    public void success(final Recommendation r) {
                        // Stops the pull-to-refresh spinner on both outcomes, since the swipe
                        // listener also calls this method.
                        binding.swipeRefresh.setRefreshing(false);
                        Logger.logError("test", "______apicalled" + r.getTest());

                        // Hides the error placeholder left over from an earlier failure once a
                        // response arrives.
                        binding.placeholder.llPlaceholder.setVisibility(View.GONE);

                        if (r.getTest() != null && r.getTest().size() != 0) {
                            // Appends to the field without clearing it first. The adapter below
                            // still receives only r.getTest(), so the list shown is this
                            // response's list.
                            recommendedTests.addAll(r.getTest());
                            binding.llNoTests.setVisibility(View.GONE);
                            binding.llRecommendedTests.setVisibility(View.VISIBLE);
                            binding.llContent.setVisibility(View.VISIBLE);
                            binding.loadingView.setVisibility(View.GONE);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            binding.rvRecommendedTests.setLayoutManager(layoutManager);
                            binding.rvRecommendedTests.setAdapter(new TestListAdapter(activity, r.getTest(), false,
                                    false, (view, position) -> onTrendingTestClick(r, view, position)));
                        } else {
                            binding.llRecommendedTests.setVisibility(View.GONE);
                            binding.llNoTests.setVisibility(View.VISIBLE);
                            binding.loadingView.setVisibility(View.GONE);
                            // The result depends on which call finished first. If the popular call
                            // has not yet made its section visible, llContent is hidden, and it
                            // only reappears if that call later succeeds.
                            if (binding.llPopularTests.getVisibility() != View.VISIBLE) {
                                binding.llContent.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.loadingView.setVisibility(View.GONE);
                        binding.swipeRefresh.setRefreshing(false);
                        // A lack of connectivity shows the no-internet layout. Any other error
                        // puts its message in the placeholder text and keeps the no-internet
                        // layout hidden.
                        if (error.isNoInternet()) {
                            binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                        } else {
                            binding.placeholder.tvPlaceholderMessage.setText(error.getMessage());
                            binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        }

                        // Stops the placeholder animation and hides it, so it does not keep
                        // running behind the error state.
                        binding.placeholder.loadingAnimation.cancelAnimation();
                        binding.placeholder.loadingAnimation.setVisibility(View.GONE);
                    }

                    // Logs the trending-click event. Unlike the popular handler, it has no guard
                    // for position -1.
                    private void onTrendingTestClick(Recommendation r, View view, int position) {
                        analytics.logEvent("LearnScr_headerTestScr_trending_click", null);
                        Test test = r.getTest().get(position);
                        ActivityNavigator.openTest(activity, test.getId(), "", test.getCourseId());

                    }
                });
    }

    /**
     * Null-safe size used only in the weak-topic log lines, where the lists may be null;
     * sizeOf(null) is 0.
     */
    private static int sizeOf(ArrayList<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Fetches weak topics and weak tests for course "0", shows at most five of each, and writes
     * them with a timestamp to the preference cache that showWeakTopics reads.
     */
    private void apiCallForWeakTopics() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseId", "0")
                .build();

        // Runs the request on the IO scheduler and delivers on the Android main thread, so onNext
        // can change views directly.
        RestClient.getNewApiInterfaceWithRxJava()
                .getWeakTopicsAndTests(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeakTopicAndTest>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WeakTopicAndTest response) {
                        Logger.logError("weak", sizeOf(response.getTopics()) + "__" + sizeOf(response.getTest()));
                        // These locals hide the fields of the same names, which is why the copies
                        // below go through LearnTabTestFragment.this.
                        ArrayList<WeakTopicAndTest.Topic> weakTopics = response.getTopics();
                        ArrayList<WeakTopicAndTest.Topic> weakTests = response.getTest();
                        // The whole weak section shows if either list has items, and each half is
                        // then shown or hidden by its own branch. For example, 0 topics and 3
                        // tests shows the root and llWeakTests but hides llWeakTopics.
                        if ((weakTopics != null && weakTopics.size() != 0) || (weakTests != null && weakTests.size() != 0)) {
                            binding.layoutWeakTopics.getRoot().setVisibility(View.VISIBLE);

                            if (weakTopics != null && weakTopics.size() != 0) {
                                Logger.logError("weak  trueee", sizeOf(response.getTopics()) + "__" + sizeOf(response.getTest()));
                                // Caps the list at five by copying a subList view into a new list.
                                // For example, 8 topics keeps indices 0 to 4.
                                if (weakTopics.size() > 5) {
                                    weakTopics = new ArrayList<>(weakTopics.subList(0, 5));
                                }
                                Date date = new Date(System.currentTimeMillis());
                                // This pattern must match the one showWeakTopics uses to parse the
                                // stored date. Otherwise parsing throws and the cache check is
                                // skipped.
                                DateFormat dateFormat = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
                                final String formatedDate = dateFormat.format(date);

                                weakTopicPrefs.edit().putString("date_weak_topic", formatedDate).apply();
                                // Stores the capped list, so a later cache read never returns more
                                // than five topics.
                                weakTopicPrefs.edit().putString("list_weak_topic",new Gson().toJson(weakTopics)).apply();

                                // Refills the field list in place because weakTopicAdapter holds a
                                // reference to it. Assigning a new list would leave the adapter
                                // showing old data.
                                LearnTabTestFragment.this.weakTopics.clear();
                                LearnTabTestFragment.this.weakTopics.addAll(weakTopics);
                                weakTopicAdapter.notifyDataSetChanged();
                                binding.layoutWeakTopics.llWeakTopics.setVisibility(View.VISIBLE);
                            } else {
                                Logger.logError("weak  falese", sizeOf(response.getTopics()) + "__" + sizeOf(response.getTest()));
                                binding.layoutWeakTopics.llWeakTopics.setVisibility(View.GONE);
                            }
                            if (weakTests != null && weakTests.size() != 0) {
                                Logger.logError("weak   tree", sizeOf(response.getTopics()) + "__" + sizeOf(response.getTest()));
                                if (weakTests.size() > 5) {
                                    // Copies from response.getTest(), which is the same list the
                                    // local weakTests pointed to before the cap.
                                    weakTests = new ArrayList<>(response.getTest().subList(0, 5));
                                }
                                Date date = new Date(System.currentTimeMillis());
                                DateFormat dateFormat = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
                                final String formatedDate = dateFormat.format(date);

                                // Same timestamp and JSON cache as for topics, but under the
                                // weak-test keys and file.
                                weakTestPrefs.edit().putString("date_weak_test", formatedDate).apply();
                                weakTestPrefs.edit().putString("list_weak_test", new Gson().toJson(weakTests)).apply();

                                LearnTabTestFragment.this.weakTests.clear();
                                LearnTabTestFragment.this.weakTests.addAll(weakTests);
                                weakTestAdapter.notifyDataSetChanged();
                                binding.layoutWeakTopics.llWeakTests.setVisibility(View.VISIBLE);
                            } else {
                                Logger.logError("weak false", sizeOf(response.getTopics()) + "__" + sizeOf(response.getTest()));
                                binding.layoutWeakTopics.llWeakTests.setVisibility(View.GONE);
                            }
                        } else {
                            binding.layoutWeakTopics.getRoot().setVisibility(View.GONE);
                        }
                    }

                    // Errors are ignored, so the weak section keeps whatever visibility and data
                    // it had before the call.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the subscription screen from the old-layout banner. It passes the category, a fixed
     * courseId of "0", a source tag and the old banner's current title, then logs a click event
     * under the _c_o name.
     */
    private void openSubscriptionFromOldAd(String catId, String catName, View view) {
        AppUtils.Companion.logInfinityScreenView(activity, "LearnTab Header Test");
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("courseId", "0");
        bundle.putString("source","LearnTab Header Test");
        // Reads the title that setInfinityBanner wrote into the old banner during onCreateView.
        bundle.putString("ad_text", binding.infinityBannerOld.tvBannerTitle.getText().toString());
        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Ad_Text", binding.infinityBannerOld.tvBannerTitle.getText().toString());
        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_c_o", bundle1);
    }

    /**
     * Same flow as the old-banner method, but it reads the new banner's title and logs under the
     * _c event name. The two are kept apart so analytics can tell the layouts apart.
     */
    private void openSubscriptionFromAd(String catId, String catName, View view) {
        AppUtils.Companion.logInfinityScreenView(activity, "LearnTab Header Test");
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("courseId", "0");
        bundle.putString("source","LearnTab Header Test");
        bundle.putString("ad_text", binding.infinityBanner.tvBannerTitle.getText().toString());
        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        Bundle bundle1 = new Bundle();
        bundle1.putString("Ad_Text", binding.infinityBanner.tvBannerTitle.getText().toString());
        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_c", bundle1);
    }

    /**
     * Decides between a fresh fetch and the preference cache. With no stored timestamp in either
     * file, it calls the API. Otherwise it parses one timestamp and refetches if the cache is too
     * old, or else shows the cached lists.
     */
    private void showWeakTopics() {
        String dateWeakTopic = weakTopicPrefs.getString("date_weak_topic", "");
        String dateWeakTest = weakTestPrefs.getString("date_weak_test", "");
        // The cache counts as present when either timestamp exists, since apiCallForWeakTopics
        // writes each pair only when its list is non-empty.
        if (TextUtils.isEmpty(dateWeakTopic) && TextUtils.isEmpty(dateWeakTest)) {
            apiCallForWeakTopics();
        } else {
            Logger.logError("helloWeak00Rec", "weak");
            DateFormat dateFormat = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);

            try {
                Date dateWait;
                // The topic timestamp is preferred; the test timestamp is used only when no topic
                // date was ever stored. So if topics were cached a day ago and tests today, the
                // topic date decides.
                if (!TextUtils.isEmpty(dateWeakTopic)) {
                    dateWait = dateFormat.parse(dateWeakTopic);
                    Logger.logError("helloWeak0055Rec", "weak");
                } else {
                    Logger.logError("helloWeak005566Rec", "weak");
                    dateWait = dateFormat.parse(dateWeakTest);
                }

                // A null parse result becomes 0, which makes timeDiff about the whole current
                // epoch time and always forces a refetch.
                long date = dateWait != null ? dateWait.getTime() : 0;
                long currentTimestamp = System.currentTimeMillis();
                // Example: stored at 9:00 and now 9:00 two days later, so timeDiff is two days'
                // worth of milliseconds, which exceeds the limit and triggers a refetch.
                long timeDiff = currentTimestamp - date;

                // the cached lists are refreshed from the server once a day
                if (timeDiff > 86400000L) {
                    Logger.logError("helloWeak005566Rec11", "weak");
                    apiCallForWeakTopics();
                } else {
                    Logger.logError("helloWeak005566Rec22", "weak");
                    Gson gson = new Gson();
                    // An empty JSON array is the default, so a missing key parses to an empty list
                    // rather than null.
                    String retrievedJson = gson.toJson(new ArrayList<WeakTopicAndTest.Topic>());
                    ArrayList<WeakTopicAndTest.Topic> weakTopicList = gson.fromJson(weakTopicPrefs.getString("list_weak_topic", retrievedJson), new TypeToken<ArrayList<WeakTopicAndTest.Topic>>() {
                    }.getType());
                    ArrayList<WeakTopicAndTest.Topic> weakTestList = gson.fromJson(weakTestPrefs.getString("list_weak_test", retrievedJson), new TypeToken<ArrayList<WeakTopicAndTest.Topic>>() {
                    }.getType());
                    // With both cached lists empty, the weak section is hidden and no API call is
                    // made until the timestamp expires.
                    if ((weakTopicList == null || weakTopicList.size() == 0) && (weakTestList == null || weakTestList.size() == 0)) {
                        Logger.logError("helloWeakcache6", "weak");
                        binding.layoutWeakTopics.getRoot().setVisibility(View.GONE);
                    } else {
                        binding.layoutWeakTopics.getRoot().setVisibility(View.VISIBLE);
                        Logger.logError("helloWeakcache1", "weak");
                        if (weakTopicList != null && weakTopicList.size() != 0) {
                            Logger.logError("helloWeakcache2", "weak");
                            // Same in-place refill as in onNext, so the existing adapters pick up
                            // cached data.
                            weakTopics.clear();
                            weakTopics.addAll(weakTopicList);
                            weakTopicAdapter.notifyDataSetChanged();
                            binding.layoutWeakTopics.llWeakTopics.setVisibility(View.VISIBLE);
                        } else {
                            Logger.logError("helloWeakcache3", "weak");
                            binding.layoutWeakTopics.llWeakTopics.setVisibility(View.GONE);
                        }
                        if (weakTestList != null && weakTestList.size() != 0) {
                            Logger.logError("helloWeakcache4", "weak");
                            weakTests.clear();
                            weakTests.addAll(weakTestList);
                            weakTestAdapter.notifyDataSetChanged();
                            binding.layoutWeakTopics.llWeakTests.setVisibility(View.VISIBLE);
                        } else {
                            Logger.logError("helloWeakcache5", "weak");
                            binding.layoutWeakTopics.llWeakTests.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * All setup is inside the binding == null guard. A view recreated for the same fragment
     * instance reuses the old binding and data without reloading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logError("test", "______oncreate");

        if (binding == null) {
            binding = FragmentLearnTabTestBinding.inflate(getLayoutInflater());
            activity = getActivity();
            recommendedTests = new ArrayList<>();
            popularTests = new ArrayList<>();
            // FirebaseAnalytics, the preference files and the adapters all take the host activity,
            // so activity must be set before them.
            analytics = FirebaseAnalytics.getInstance(activity);
            weakTopics = new ArrayList<>();
            weakTests = new ArrayList<>();
            // Weak topics and weak tests each have their own preferences file.
            weakTopicPrefs = activity.getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
            weakTestPrefs = activity.getSharedPreferences("pref_weak_test", Context.MODE_PRIVATE);

            binding.tvQuote.setText(AppUtils.Companion.getNextQuote(activity));
            // The adapters share the weakTopics and weakTests lists by reference, which lets the
            // refills in onNext and showWeakTopics appear after notifyDataSetChanged.
            weakTopicAdapter = new WeakTopicAdapter(activity, weakTopics, 4);
            weakTestAdapter = new WeakTestAdapter(activity, weakTests, 4);
            binding.layoutWeakTopics.rvWeakTopics.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            binding.layoutWeakTopics.rvWeakTopics.setAdapter(weakTopicAdapter);
            userSession = new UserDataRepository(activity);


            // Turning off nested scrolling lets these lists scroll with the enclosing layout
            // instead of on their own.
            binding.rvRecommendedTests.setNestedScrollingEnabled(false);
            binding.rvPopularTests.setNestedScrollingEnabled(false);
            binding.layoutWeakTopics.rvWeakTests.setNestedScrollingEnabled(false);
            binding.layoutWeakTopics.rvWeakTopics.setNestedScrollingEnabled(false);

            // This is the adapter that stays attached to rvWeakTopics. It wraps the same
            // weakTopics field, so the in-place refills update it.
            weakTopicAdapter = new WeakTopicAdapter(activity, weakTopics, 4);
            binding.layoutWeakTopics.rvWeakTopics.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.layoutWeakTopics.rvWeakTests.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.layoutWeakTopics.rvWeakTopics.setAdapter(weakTopicAdapter);
            binding.layoutWeakTopics.rvWeakTests.setAdapter(weakTestAdapter);
            // Pull-to-refresh and retry both run the recommended and popular calls. The weak lists
            // and banner are not reloaded there.
            binding.swipeRefresh.setOnRefreshListener(() -> {
                apiCallForRecommendations();
                loadOldRecommendations();
            });

            binding.placeholder.tvRetry.setOnClickListener(v -> {
                apiCallForRecommendations();
                loadOldRecommendations();
            });
            binding.cvDynamicTestOthers.setOnClickListener(this);
            binding.cvMarkedForReview.setOnClickListener(this);
            binding.cvUnAttemptedTest.setOnClickListener(this);

            // A non-empty list is bound directly with a field-based click handler. Otherwise the
            // API is called, and its response installs its own adapter.
            if (recommendedTests.size() != 0) {
                binding.llRecommendedTests.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                binding.rvRecommendedTests.setLayoutManager(layoutManager);
                binding.rvRecommendedTests.setAdapter(new TestListAdapter(activity, recommendedTests, false,
                        false, (view, position) -> onRecommendedTestClick(view, position)));

            } else {
                apiCallForRecommendations();
            }

            if (popularTests.size() != 0) {
                binding.llPopularTests.setVisibility(View.VISIBLE);
                binding.rvPopularTests.setLayoutManager(new LinearLayoutManager(activity));
                binding.rvPopularTests.setAdapter(new TestListAdapter(activity, popularTests, true,
                        false, (view, position) -> {
                    analytics.logEvent("LearnScr_headerTestScr_popular_click", null);
                    // Clicks index popularTests. The size check and the -1 check keep get within
                    // bounds.
                    if (popularTests.size() != 0) {

                        if(position != -1) {
                            Test test = popularTests.get(position);
                            ActivityNavigator.openTest(activity,test.getId(), "", test.getCourseId());
                        }
                    }
                }));
            } else {
                loadOldRecommendations();
            }
            // Runs after the adapters are attached, so a cache hit can notify them at once.
            showWeakTopics();

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
            String catId = pref.getString("catId", "0");
            String catName = pref.getString("catName", "0");
            // catId and catName default to "0", which is not empty. The banner therefore depends
            // mostly on user data being present with ads not disabled.
            if (!TextUtils.isEmpty(catId) && !TextUtils.isEmpty(catName) && userSession.getUserData() != null && !userSession.getUserData().isAdDisabled()) {

                if(!TextUtils.isEmpty(catName)){

                    // The stored message_index picks the banner layout and the analytics event
                    // name used below.
                    int select = pref.getInt("message_index", 0);

                    // message indexes 2 and 5 use the old banner layout
                    if (select == 2 || select == 5) {
                        binding.infinityBannerOld.getRoot().setVisibility(View.VISIBLE);
                        binding.infinityBanner.getRoot().setVisibility(View.GONE);
                        // The title is read back right after setInfinityBanner fills it, so the
                        // logged Ad_Text_old is the text on screen.
                        AppUtils.Companion.setInfinityBanner(activity, binding.infinityBannerOld.bannerLayout, binding.infinityBannerOld.bannerIcon, binding.infinityBannerOld.tvBannerTitle, binding.infinityBannerOld.tvBannerSubtitle, binding.infinityBannerOld.tvBannerCta,binding.infinityBannerOld.tvBannerOffer, binding.infinityBannerOld.bannerBackground,binding.infinityBannerOld.tvBannerCourse, catName);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Ad_Text_old", binding.infinityBannerOld.tvBannerTitle.getText().toString());
                        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_v_o", bundle1);
                    } else {
                        binding.infinityBannerOld.getRoot().setVisibility(View.GONE);
                        binding.infinityBanner.getRoot().setVisibility(View.VISIBLE);
                        AppUtils.Companion.setInfinityBanner(activity, binding.infinityBanner.bannerLayout, binding.infinityBanner.bannerIcon, binding.infinityBanner.tvBannerTitle, binding.infinityBanner.tvBannerSubtitle, binding.infinityBanner.tvBannerCta,binding.infinityBanner.tvBannerOffer, binding.infinityBanner.bannerBackground,binding.infinityBanner.tvBannerCourse, catName);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Ad_Text", binding.infinityBanner.tvBannerTitle.getText().toString());
                        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_v", bundle1);
                    }
                }else {
                    binding.infinityBanner.tvBannerTitle.setText(R.string.all_that_you_need_to_study);
                    binding.infinityBanner.tvBannerSubtitle.setText(R.string.all_tests_all_videos_all_notes);
                }

                // Both banners get listeners whatever their visibility, so only the visible one
                // can be tapped and it routes to its own handler.
                binding.infinityBanner.bannerLayout.setOnClickListener(view -> openSubscriptionFromAd(catId, catName, view));
                binding.infinityBannerOld.bannerLayout.setOnClickListener(view -> openSubscriptionFromOldAd(catId, catName, view));

            } else {
                // Users without data or with ads disabled see neither banner.
                binding.infinityBannerOld.getRoot().setVisibility(View.GONE);
                binding.infinityBanner.getRoot().setVisibility(View.GONE);
            }
            // Called once per binding creation, and not again on refresh.
            fetchDynamicTestVisibility();
        }
        return binding.getRoot();
    }

    /**
     * One listener handles the three cards registered in onCreateView, and the view id picks the
     * action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cvDynamicTestOthers) {
            analytics.logEvent("LearnScr_headerTestScr_createOwnTest", null);
            Intent intent = new Intent(activity, DynamicPopularTestActivity.class);
            startActivity(intent);
            // The transition is overridden after startActivity so the fade applies to the launch
            // that was just started.
            if (activity != null) {
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (id == R.id.cvMarkedForReview) {
            analytics.logEvent("LearnScr_headerTestScr_mark_for_review", null);
            startActivity(new Intent(activity, MarkedForReviewActivity.class));
        } else if (id == R.id.cvUnAttemptedTest) {
            analytics.logEvent("LearnScr_headerTestScr_unattempted_tests", null);
            // The cast requires the host activity to be a RecommendedTestActivity, whose viewPager
            // is switched to page index 1.
            if (activity != null) {
                ((RecommendedTestActivity) activity).viewPager.setCurrentItem(1);
            }
        }
    }
}
