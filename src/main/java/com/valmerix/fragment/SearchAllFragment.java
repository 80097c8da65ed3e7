/*
 * Runs a combined search screen that queries courses, content items and tests first, then people
 * and forum posts, and shows each group in its own section. onCreateView reads the arguments and
 * saved preferences, builds adapters over the fragment's list fields and calls search. When the
 * first request completes, search sizes the grids and chains into searchPeopleAndForum. Only that
 * second request's onComplete decides, from all five lists, whether to show the no-results
 * placeholder. Touches on the host window are blocked while a request runs and unblocked in the
 * callbacks. Every subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.valmerix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CategoryAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.CourseSearchAdapter;
import com.valmerix.adapter.ForumAdapter;
import com.valmerix.adapter.SubCourseAdapter3;
import com.valmerix.adapter.TestAdapter3;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FragmentSearchAllBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.Person;
import com.valmerix.datamodels.SearchAllV1Model;
import com.valmerix.datamodels.SearchAllV2Model;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.datamodels.SubCourseContent;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.ui.FlashCardActivityNew;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Sections with no results get a forward arrow on their header and a click that calls
 * SearchResultActivity.selectTab with a fixed index. The indices used are 1 for courses, 2 for
 * content, 3 for tests, 5 for people and 6 for questions. Category filter taps, swipe refresh and
 * the retry button all re-run search using selectedCategory.
 */
public class SearchAllFragment extends Fragment implements View.OnClickListener {
    /**
     * Adapters are created once in setupAdapters over the list fields below, so the lists must be
     * cleared and refilled in place, never reassigned, or the adapters would keep showing the old
     * objects.
     */
    private SubCourseAdapter3 contentAdapter;
    private CourseSearchAdapter courseAdapter;
    private TestAdapter3 testAdapter;
    private ForumAdapter forumAdapter;
    private ArrayList<SubCourseContent> contents;
    private ArrayList<Course> courses;
    private ArrayList<Test> tests;
    private ArrayList<ForumPost> forumPosts;
    private ArrayList<Person> people;
    /**
     * Replaced on each completed search by setupLayoutManagers and setupPeopleLayoutManager, with
     * the span count chosen from how many items came back.
     */
    private GridLayoutManager contentLayoutManager, courseLayoutManager, testLayoutManager, peopleLayoutManager;
    /**
     * Set in onAttach and used as the start context for flash card intents.
     */
    Context context;
    /**
     * query and sourceUrl come from the fragment arguments and are sent with every request.
     * catName is the category saved in default preferences, with "0" when unset.
     */
    private String query, catName, sourceUrl;
    boolean isFromQuestion;
    private ArrayList<Course> enrolledCourses;
    CourseListAdapter3 enrolledAdapter;
    private ArrayList<Category> categories;
    private FragmentSearchAllBinding binding;
    /**
     * Category currently sent with refresh, retry and scroll-triggered searches. onCreateView
     * overwrites it with catName, and a category tap sets it to the tapped title, or to "" for
     * "All".
     */
    private String selectedCategory = "";
    private CategoryAdapter categoryAdapter;
    /**
     * Last responses from each endpoint, kept as received. The section lists hold copies of their
     * items.
     */
    private SearchAllV1Model searchAllV1Model;
    private SearchAllV2Model searchAllV2Model;
    private FirebaseAnalytics analytics;
    private SharedPreferences preferences;
    /**
     * Holds both search subscriptions so onDestroy can dispose any request still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SearchAllFragment() {
    }

    private int resultCount = 0;
    /**
     * Starts the first request for courses, content and tests. It first hides every section and
     * the placeholder and shows the shimmer, so stale results are not visible while loading. The
     * people and forum request is started only from this request's onComplete, so the two requests
     * never overlap through this path.
     */
    private void search(String query, String catName)
    {
        DebugLog.logError("#search","called");
        // Hiding all five sections here means a category change or refresh starts from a blank
        // screen. The V1 and V2 callbacks re-show only the sections they handle.
        binding.llSearchContent.setVisibility(View.GONE);
        binding.llSearchTest.setVisibility(View.GONE);
        binding.llEnrolledCoursesss.setVisibility(View.GONE);
        binding.llSearchPeople.setVisibility(View.GONE);
        binding.llSearchQuestion.setVisibility(View.GONE);
        // Block touches while the search request runs
        if(getActivity()!=null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The container of all result lists stays hidden until the people and forum response
        // arrives and makes it visible.
        binding.llAllRecyclers.setVisibility(View.GONE);
        binding.placeholder.noResultLayout.setVisibility(View.GONE);
        binding.placeholder.placeholderContainer.setVisibility(View.GONE);
        binding.placeholder.getRoot().setVisibility(View.GONE);
        binding.placeholder.ivPlaceholder.setVisibility(View.GONE);

        // Puts the next quote on the shimmer view before the shimmer starts, so the text is in
        // place as soon as the shimmer appears.
        binding.shimmerVIew.tvQuotes.setText(AppUtils.Companion.getNextQuote(getActivity()));
        AppUtils.Companion.showShimmer(binding.shimmerVIew.shimmerFrameLayout);

        // The user token is read from UserDataRepository on every call, so a changed login is
        // picked up by the next search. catName here is the parameter, not the field.
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("query", query)
                .add("token", UserDataRepository.getInstance(getActivity()).getToken())
                .add("sourceUrl", sourceUrl)
                .add("catName", catName)
                .build();
        DebugLog.logError("#search","before subscribe");
        // The request runs on the io scheduler and the callbacks are delivered on the main thread,
        // which is what lets them touch the binding views directly.
        RestClient.getNewApiInterfaceWithRxJava()
                .searchAllV1(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchAllV1Model>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final SearchAllV1Model searchAllModel) {
                        DebugLog.logError("#search","onNext" + searchAllModel.getContent().size()+ "__"+ searchAllModel.getTest().size()+ "__"+ searchAllModel.getCourses().size());
                        // If the fragment is no longer added, the response is dropped. onComplete
                        // still runs afterwards and chains the second request.
                        if(isAdded()) {
                            binding.placeholder.getRoot().setVisibility(View.GONE);
                            binding.llAllRecyclers.setVisibility(View.GONE);

                            searchAllV1Model = searchAllModel;
                            // Clearing before refilling makes a repeated search replace the
                            // previous results instead of appending to them.
                            tests.clear();
                            courses.clear();
                            contents.clear();
                            binding.placeholder.placeholderLayout.setVisibility(View.GONE);

                            // When all three groups are empty, their sections are still shown with
                            // arrow headers linking to the full tabs. The no-results placeholder
                            // is left to the second request, because people or forum hits may
                            // still arrive.
                            if (searchAllModel.getCourses().size() == 0 && searchAllModel.getContent().size() == 0 && searchAllModel.getTest().size() == 0) {
                                binding.llSearchContent.setVisibility(View.VISIBLE);
                                binding.llSearchTest.setVisibility(View.VISIBLE);
                                binding.llEnrolledCoursesss.setVisibility(View.VISIBLE);
                                AppUtils.Companion.hideShimmer(binding.shimmerVIew.shimmerFrameLayout);
                                binding.tvSearchContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                binding.tvSearchContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SearchResultActivity.selectTab(2);
                                    }
                                });
                                binding.tvSearchCourses.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                binding.tvSearchCourses.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SearchResultActivity.selectTab(1);
                                    }
                                });
                                binding.tvSearchTest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                binding.tvSearchTest.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SearchResultActivity.selectTab(3);
                                    }
                                });
                            } else {
                                DebugLog.logError("#search","onNext" + searchAllModel.getContent().size()+ "__"+ searchAllModel.getTest().size()+ "__"+ searchAllModel.getCourses().size());

                                binding.llSearchContent.setVisibility(View.VISIBLE);
                                binding.llSearchTest.setVisibility(View.VISIBLE);
                                binding.llEnrolledCoursesss.setVisibility(View.VISIBLE);
                                AppUtils.Companion.hideShimmer(binding.shimmerVIew.shimmerFrameLayout);

                                // A non-empty group fills its list and notifies its adapter, and
                                // setting the drawables to 0 removes the header arrow. An empty
                                // group keeps the arrow and a click that jumps to its tab.
                                if (searchAllModel.getCourses().size() != 0) {
                                    binding.llEnrolledCoursesss.setVisibility(View.VISIBLE);
                                    courses.addAll(searchAllModel.getCourses());
                                    binding.cvViewAll1.setVisibility(View.VISIBLE);
                                    courseAdapter.notifyDataSetChanged();
                                    binding.tvSearchCourses.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                                else {
                                    binding.tvSearchCourses.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                    binding.tvSearchCourses.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SearchResultActivity.selectTab(1);
                                        }
                                    });
                                }

                                if (searchAllModel.getContent().size() != 0) {
                                    binding.llSearchContent.setVisibility(View.VISIBLE);
                                    contents.addAll(searchAllModel.getContent());
                                    contentAdapter.notifyDataSetChanged();
                                    binding.tvSearchContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                }
                                else {
                                    binding.tvSearchContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                    binding.tvSearchContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SearchResultActivity.selectTab(2);
                                        }
                                    });
                                }

                                if (searchAllModel.getTest().size() != 0) {
                                    binding.llSearchTest.setVisibility(View.VISIBLE);
                                    tests.addAll(searchAllModel.getTest());
                                    DebugLog.logError("searchTestSize",tests.size() + "");
                                    testAdapter.notifyDataSetChanged();
                                    binding.tvSearchTest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                                else {
                                    binding.tvSearchTest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                    binding.tvSearchTest.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SearchResultActivity.selectTab(3);
                                        }
                                    });
                                }

                            }

                            // Runs after both branches, so the courses "view all" card is hidden
                            // whenever no course came back. That includes the all-empty branch,
                            // where the card was never touched.
                            if(courses.size() == 0)
                                binding.cvViewAll1.setVisibility(View.GONE);

                        }


                    }

                    // On failure the shimmer and refresh spinner stop, the touch block is lifted,
                    // and the placeholder shows the exception message with a retry.
                    @Override
                    public void onError(Throwable e) {
                        // On failure the second request is never started, because it is chained
                        // only from onComplete.
                        AppUtils.Companion.hideShimmer(binding.shimmerVIew.shimmerFrameLayout);
                        if(getActivity()!=null)
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        binding.refresh.setRefreshing(false);
                        binding.placeholder.tvPlaceholderMessage.setText(e.getMessage());
                        binding.placeholder.placeholderLayout.setVisibility(View.VISIBLE);
                        binding.placeholder.noResultLayout.setVisibility(View.VISIBLE);
                        binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
                        binding.placeholder.noResultsView.setVisibility(View.GONE);
                        binding.placeholder.getRoot().setVisibility(View.VISIBLE);
                        binding.placeholder.ivPlaceholder.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // Layout managers are chosen here, after the lists are filled, so the span
                        // counts reflect the new result sizes before the people and forum request
                        // begins.
                        setupLayoutManagers();
                        searchPeopleAndForum(query,catName);
                        if(getActivity()!=null)
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        binding.refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Fetches people and forum posts and makes the final decision about the empty state. It is
     * called from search's onComplete and again from the scroll listener whenever the user reaches
     * the bottom while either list is empty.
     */
    private void searchPeopleAndForum(String query, String catName)
    {
        // Re-applies the touch block, because search's onComplete clears it right after starting
        // this call.
        if(getActivity()!=null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The token stays an empty string when the fragment is detached, and the request is still
        // sent.
        String token = "";
        if(getActivity() != null){
            token = UserDataRepository.getInstance(getActivity()).getToken();
        }

        binding.placeholder.ivPlaceholder.setVisibility(View.GONE);

        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("query", query)
                .add("token", token)
                .add("sourceUrl", sourceUrl)
                .add("catName", catName)
                .build();

        RestClient.getNewApiInterfaceWithRxJava()
                .searchAllV2(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchAllV2Model>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final SearchAllV2Model searchAllModel) {
                        if(isAdded()) {
                            AppUtils.Companion.hideShimmer(binding.shimmerVIew.shimmerFrameLayout);
                            searchAllV2Model = searchAllModel;
                            binding.progressBarSmallNew.setVisibility(View.GONE);
                            // This is the only place the results container is made visible, so V1
                            // results appear on screen only once this response arrives.
                            binding.llAllRecyclers.setVisibility(View.VISIBLE);
                            people.clear();
                            forumPosts.clear();
                            binding.placeholder.placeholderLayout.setVisibility(View.GONE);
                            // If both groups are empty, both headers link to their tabs (5 for
                            // people, 6 for questions). Touches are unblocked here immediately,
                            // not only in onComplete.
                            if (searchAllModel.getPeople().size() == 0 && searchAllModel.getForum().size() == 0) {
                                binding.tvSearchQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                binding.llSearchQuestion.setVisibility(View.VISIBLE);
                                binding.tvSearchPeople.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                binding.tvSearchPeople.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SearchResultActivity.selectTab(5);
                                    }
                                });
                                binding.llSearchQuestion.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SearchResultActivity.selectTab(6);
                                    }
                                });
                                if(getActivity()!=null)
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } else {
                                if (searchAllModel.getPeople().size() == 0) {
                                    binding.tvSearchPeople.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                    binding.tvSearchPeople.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SearchResultActivity.selectTab(5);
                                        }
                                    });
                                }

                                // The questions section is shown in both arms. Only the empty arm
                                // adds the arrow and the tap on the whole section row that jumps
                                // to tab 6.
                                if (searchAllModel.getForum().size()!=0)
                                {
                                    binding.llSearchQuestion.setVisibility(View.VISIBLE);
                                    forumPosts.addAll(searchAllModel.getForum());
                                    forumAdapter.notifyDataSetChanged();
                                }
                                else {
                                    binding.llSearchQuestion.setVisibility(View.VISIBLE);
                                    binding.tvSearchQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                                    binding.llSearchQuestion.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SearchResultActivity.selectTab(6);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.Companion.hideShimmer(binding.shimmerVIew.shimmerFrameLayout);
                        if(getActivity()!=null)
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        binding.refresh.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.Companion.hideShimmer(binding.shimmerVIew.shimmerFrameLayout);
                        setupPeopleLayoutManager();
                        if(getActivity()!=null)
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        binding.refresh.setRefreshing(false);
                        binding.placeholder.loadingAnimation.cancelAnimation();
                        binding.placeholder.loadingAnimation.setVisibility(View.GONE);
                        // All five lists are checked, so any single hit from either request keeps
                        // the placeholder hidden.
                        if(forumPosts.size() ==0 && people.size() ==0 && tests.size() ==0 && contents.size() ==0 && courses.size() ==0)
                        {
                            binding.llSearchContent.setVisibility(View.GONE);
                            binding.llSearchTest.setVisibility(View.GONE);
                            binding.llEnrolledCoursesss.setVisibility(View.GONE);
                            if(getActivity()!=null)
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            binding.placeholder.placeholderLayout.setVisibility(View.VISIBLE);
                            binding.placeholder.exploreLayout.setVisibility(View.GONE);
                            binding.placeholder.noResultLayout.setVisibility(View.VISIBLE);
                            // The query is inserted into the message. For example, a query of xyz
                            // produces "No results found for 'xyz'." followed by the suggestion on
                            // a new line.
                            binding.placeholder.tvPlaceholderMessage.setText(String.format("No results found for '%s'.\n You can try again with a different keyword.",query));
                            binding.placeholder.getRoot().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Asks the server to start a test through a Retrofit callback call, not the Rx path, while a
     * LoadingDialog is shown. The result decides whether the user is sent to payment or straight
     * to the test instructions, and the dialog is dismissed on both success and failure.
     */
    private void startQuiz4(final String quizId, final String courseId) {
        LoadingDialog.show(getActivity());

        String token = "";
        if(getActivity() != null)
            token = UserDataRepository.getInstance(getActivity()).getToken();

        // An empty or null courseId is sent as CourseID "-1", and quizguid is always sent empty.
        CommonParams parameters = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token",token)
                .add("quizId", quizId)
                .add("quizguid", "")
                .add("CourseID", !TextUtils.isEmpty(courseId) ? courseId : "-1")
                .add("sourceUrl", sourceUrl)
                .build();

        RestClient.getNewApiInterface()
                .startQuiz(parameters.getMap())
                .enqueue(new ResponseResolver<StartQuiz>(getActivity(),
                        "Test_StartQuiz", parameters.toString()) {
                    @Override
                    public void success(final StartQuiz result) {
                        LoadingDialog.dismiss();
                        // These locals shadow the catName field. Both values come from default
                        // preferences and fall back to "0" when absent.
                        String catId = preferences.getString("catId","0");
                        String catName = preferences.getString("catName","0");
                        // Payment is shown only when the test is not accessible and is
                        // purchasable. Every other combination goes to the instructions screen.
                        if (!result.isAccessible() && result.isPurchasable()) {
                            AppUtils.Companion.logInfinityScreenView(getActivity(),"Test Instructions Screen paid test");
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId",result.getCourseId());
                            bundle.putString("catId",catId);
                            bundle.putString("catName",catName);
                            bundle.putString("source","Paid Test");
                            // The id is prefixed with "qid=". For example, a result id of 42 is
                            // passed as "qid=42".
                            bundle.putString("id","qid="+result.getId());
                            bundle.putInt("bundleId", result.getCurrentBundleId());
                            bundle.putBoolean("isInfinity", result.isInfinity());

                            Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                            intent.putExtras(bundle);
                            // Request code 200 is used, but onActivityResult only forwards to
                            // super, so the payment result is not acted on in this class.
                            startActivityForResult(intent,200);

                        } else {
                            ActivityNavigator.openTestInstructionsWithSource(getActivity(),quizId, "", courseId, 6, "");
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // A failed start only removes the loading dialog, and the user stays on
                        // the results screen.
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * The bundle passed in is read in onCreateView under the keys query, sourceUrl, isFromQuestion
     * and categoryFilterList.
     */
    public static SearchAllFragment newInstance(Bundle args) {
        SearchAllFragment f = new SearchAllFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Uses more than one span only when there is more than one item. For example, 3 content items
     * get a 2-row horizontal grid, while 0 or 1 item gets a single horizontal row. Courses switch
     * to a 3-column vertical grid when there are 2 or more.
     */
    private void setupLayoutManagers() {
        if(contents.size()>1)
            contentLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
        else
            contentLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);

        if(courses.size()>1)
            courseLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        else
            courseLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);

        if(tests.size()>1)
            testLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
        else
            testLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);


        // Nested scrolling is turned off on each list so the outer NestedScrollView handles
        // scrolling as a single surface.
        binding.rvSearchContent.setLayoutManager(contentLayoutManager);
        binding.rvSearchContent.setNestedScrollingEnabled(false);
        binding.rvSearchCourses.setNestedScrollingEnabled(false);
        binding.rvSearchTest.setNestedScrollingEnabled(false);
        binding.rvSearchCourses.setLayoutManager(courseLayoutManager);
        binding.rvSearchTest.setLayoutManager(testLayoutManager);
    }

    /**
     * People use a 2-row horizontal grid when there is more than one person, otherwise a single
     * row. Forum posts always use a vertical list.
     */
    private void setupPeopleLayoutManager() {
        if(people.size()>1)
            peopleLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
        else
            peopleLayoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);

        binding.rvSearchPeople.setNestedScrollingEnabled(false);
        binding.rvSearchPeople.setLayoutManager(peopleLayoutManager);
        binding.rvSearchQuestion.setNestedScrollingEnabled(false);
        binding.rvSearchQuestion.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Creates every adapter exactly once, over the shared list fields, and wires their click
     * callbacks. The category strip is hidden when the argument list is null or empty, and
     * categories can be null here if the arguments carried no list.
     */
    void setupAdapters() {
        if(categories == null || categories.size() == 0)
            binding.llCategoryFilter.categoryList.setVisibility(View.GONE);
        else {
            // The adapter receives the current selectedCategory, and its callback re-runs the
            // whole search with the tapped category.
            categoryAdapter = new CategoryAdapter(categories, -1, selectedCategory, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    DebugLog.logError("search list","__" + selectedCategory);
                    // A position of -1 is ignored. Only real positions log the analytics event and
                    // change the filter.
                    if (position != -1) {
                        analytics.logEvent("SearchScr_all_tab_cat_filter_click", null);
                        categoryAdapter.setSelectedPosition(position);
                        // A title of "All", in any letter case, becomes an empty string, so the
                        // request is sent with no category filter.
                        selectedCategory = categories.get(position).getTitle();
                        if (selectedCategory.equalsIgnoreCase("All"))
                            selectedCategory = "";
                        search(query, selectedCategory);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });

            binding.llCategoryFilter.categoryList.setVisibility(View.VISIBLE);
            binding.llCategoryFilter.categoryList.setNestedScrollingEnabled(false);
            binding.llCategoryFilter.categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.llCategoryFilter.categoryList.setAdapter(categoryAdapter);
        }


        // Content taps open the item, with flash cards ("f") opening FlashCardActivityNew and
        // every other type opening ContentPageActivity. When more than 5 items are loaded,
        // position 5 is treated as the view-all tile. For example, with 8 items a tap on index 5
        // switches to tab 2 and a tap on index 3 opens item 3. With 5 or fewer items every
        // position opens its item.
        contentAdapter = new SubCourseAdapter3(getActivity(), contents, new ViewPositionCallback() {
            @Override
            public void onItemClick(final View view, final int position) {
                if (isAdded()) {
                    if (contents.size() > 5) {
                        if (position == 5) {
                            // this is the click where you clicked on view all
                            DebugLog.logError("ViewAllClicked1", "ViewAllClicked1");
                            SearchResultActivity.selectTab(2);
                        } else {
                            // you have clicked on a particular element
                            Bundle b = new Bundle();
                            b.putString("Clicked_Index",String.valueOf(position));
                            SubCourseContent subCourseContent = contents.get(position);
                            if (subCourseContent.getType().equals("f")) {
                                // Started from the context stored in onAttach, not from
                                // getActivity.
                                Intent i = new Intent(context, FlashCardActivityNew.class);
                                i.putExtra("content_ID", String.valueOf(subCourseContent.getConId()));
                                i.putExtra("courseId", subCourseContent.getBaseCourseId());
                                i.putExtra("content_TYPE", "");
                                context.startActivity(i);
                            } else {
                                Bundle bundle = new Bundle();
                                // ContentPageActivity receives the id as a long under conId, along
                                // with the type and fixed source labels.
                                bundle.putLong("conId", subCourseContent.getConId());
                                bundle.putString("contentType",subCourseContent.getType());
                                bundle.putString("click_src", "Search Content");
                                bundle.putString("click_src_name", "Search");
                                Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            }
                        }
                    } else {
                        new Bundle().putString("Clicked_Index",String.valueOf(position));

                        SubCourseContent subCourseContent = contents.get(position);
                        if (subCourseContent.getType().equals("f")) {
                            Intent i = new Intent(context, FlashCardActivityNew.class);
                            i.putExtra("content_ID", String.valueOf(subCourseContent.getConId()));
                            i.putExtra("courseId", subCourseContent.getBaseCourseId());
                            i.putExtra("content_TYPE", "");
                            context.startActivity(i);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", subCourseContent.getConId());
                            bundle.putString("contentType",subCourseContent.getType());
                            bundle.putString("click_src", "Search Content");
                            bundle.putString("click_src_name", "Search");
                            Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                            intent.putExtras(bundle);
                            if (getActivity() != null)
                                getActivity().startActivity(intent);
                        }
                    }
                }
            }
        });

        binding.cvViewAll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.selectTab(1);
            }
        });

        binding.rvSearchContent.setAdapter(contentAdapter);

        // Course taps open the course by id. The callback checks isAdded first so a tap arriving
        // after detach does nothing.
        courseAdapter = new CourseSearchAdapter(getActivity(), courses, new ViewPositionCallback() {
            @Override
            public void onItemClick(View view, int position) {
                if (isAdded()) {
                    ActivityNavigator.openCourse(getActivity(), courses.get(position).getCourseId());
                }
            }
        });

        binding.rvSearchCourses.setAdapter(courseAdapter);

        // Test taps start the quiz flow in startQuiz4 with the test's id and course id.
        testAdapter = new TestAdapter3(getActivity(), tests, new ViewPositionCallback() {
            @Override
            public void onItemClick(View view, int position) {
                DebugLog.logError("sdfsa","sfsf adapterrrrr");
                if (isAdded()) {
                    Test test = tests.get(position);
                    startQuiz4(test.getId(), test.getCourseId());
                }
            }
        });

        binding.rvSearchTest.setAdapter(testAdapter);

        // This only affects a layout manager already attached at this point. setupLayoutManagers
        // later installs new GridLayoutManagers that do not carry this setting.
        if(binding.rvSearchTest.getLayoutManager()!=null)
            binding.rvSearchTest.getLayoutManager().setItemPrefetchEnabled(false);

        // The forum adapter is given no click callback here.
        forumAdapter = new ForumAdapter(getActivity(),forumPosts);


        binding.rvSearchQuestion.setAdapter(forumAdapter);
    }

    /**
     * Called from every onCreateView, even when the binding is reused, so the enrolled list and
     * adapter are rebuilt each time the view is created.
     */
    public void loadEnrolledCourses() {
        enrolledCourses = new ArrayList<>();
        binding.rvEnrolledCourses.setNestedScrollingEnabled(false);
        binding.rvEnrolledCourses.setHasFixedSize(false);
        binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));

        enrolledAdapter = new CourseListAdapter3(getActivity(),true, enrolledCourses, new ViewPositionCallback() {
            @Override
            public void onItemClick(View itemView, int position) {
                Course course = enrolledCourses.get(position);
                ActivityNavigator.openCourse(getActivity(),course.getCourseId());
            }
        });
        binding.rvEnrolledCourses.setAdapter(enrolledAdapter);

        // The ViewModel is scoped to this fragment, so later calls get the same instance and
        // trigger loadData again.
        HomeViewModel viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        viewModel.loadData("enrolled_courses");
        viewModel.getEnrolledCoursesData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> courses) {
                // Null or empty emissions are skipped and the observer stays attached. The first
                // non-empty list is copied in, and then the observer removes itself so later
                // updates are ignored.
                if (courses == null || courses.size() == 0)
                    return;

                enrolledCourses.clear();
                enrolledCourses.addAll(courses);
                enrolledAdapter.notifyDataSetChanged();
                viewModel.getEnrolledCoursesData().removeObserver(this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later use by the flash card intents.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvTryAgain) {
            search(query, selectedCategory);
        } else if (v.getId() == R.id.tvExploreCourse) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("default_selection", false);
            bundle.putBoolean("show_all_courses", true);
            bundle.putBoolean("show_category_courses", true);
            startActivity(new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle));
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentSearchAllBinding.inflate(inflater);

            contents = new ArrayList<>();
            courses = new ArrayList<>();
            tests = new ArrayList<>();
            people = new ArrayList<>();
            forumPosts = new ArrayList<>();
            categories = new ArrayList<>();
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            catName = preferences.getString("catName","0");

            if (getActivity() != null)
                analytics = FirebaseAnalytics.getInstance(getActivity());

            if (getArguments() != null) {
                query = getArguments().getString("query", "");
                sourceUrl = getArguments().getString("sourceUrl", "");
                isFromQuestion = getArguments().getBoolean("isFromQuestion", false);
                // This replaces the empty list created above, and can set categories to null when
                // the argument has no list.
                categories = getArguments().getParcelableArrayList("categoryFilterList");
            }
            if (categories != null && categories.size() > 1)
                DebugLog.logError("search--cat",categories.get(0).getTitle() + "__"+ categories.get(1).getTitle());

            // The first search and the category adapter both start from the category saved in
            // preferences, not from an empty filter.
            selectedCategory = catName;
            setupAdapters();
            binding.cvViewAllDocVid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultActivity.selectTab(2);
                }
            });

            binding.cvViewAllTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultActivity.selectTab(3);
                }
            });


            search(query, catName);

            //To run the api anytime the nested scroll view goes to the end of the screen
            binding.mScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect rect = new Rect();
                    binding.mScroll.getHitRect(rect);
                    // The bottom is reached when scrollY equals the content height minus the
                    // viewport height. For example, content of 3000 px in a 1200 px view is at the
                    // bottom when scrollY is 1800.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        DebugLog.logInfo("nested_sync", "BOTTOM SCROLL");
                        // People and forum posts are refetched only when at least one of the two
                        // lists is empty, so a full result set is not requested again on every
                        // bottom scroll.
                        if (people.size() == 0 || forumPosts.size() == 0)
                            searchPeopleAndForum(query, selectedCategory);
                    }
                }
            });

            binding.refresh.setColorSchemeResources(R.color.colorPrimary, R.color.red);
            binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh repeats the full two-step search using the current category
                    // filter.
                    search(query, selectedCategory);
                }
            });

            // Both placeholder buttons route to this fragment's onClick, which tells them apart by
            // view id.
            binding.placeholder.tvExploreCourse.setOnClickListener(this);
            binding.placeholder.tvTryAgain.setOnClickListener(this);
        }

        loadEnrolledCourses();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logError("#search","searchall-"+"ONResume");
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request, so no search callback touches the binding after
        // the fragment is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
