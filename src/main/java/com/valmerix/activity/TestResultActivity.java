/*
 * Shows a finished test's result in two tabs, Scorecard and Solutions, plus a bottom bar that
 * points to the next item in an ordered content list. The list and the current index come from the
 * intent, or from an up-next request when the intent's list is empty. updateNextQuizCard reads
 * contentPages and position and sets isLastItem, which the page-change listener uses to show or
 * hide the bar. Tapping the bar opens the next test or content page and finishes this screen. The
 * share button requests a web link for the test. onDestroy dismisses the loading dialog and
 * disposes the pending up-next request.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.TestResultBinding;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.fragment.QuizResultFragment;
import com.valmerix.fragment.TestSolutionFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TestResultActivity extends BaseActivity implements View.OnClickListener
{

  public static ArrayList<Question> questions;

  private TestResultBinding binding;

  private String courseId;
  private String subCourseId;
  private String quizId;

  private int position;
  private ArrayList<ContentPageList> contentPages;
  private FirebaseAnalytics analytics;
  /**
   * When true, setup skips the view-course button, the share and bottom-bar click handlers, and
   * all up-next loading.
   */
  private boolean isDynamic;
  private boolean hasActiveSubscription;
  /**
   * nextQuizViewTracked makes the next-card view event fire at most once per activity; isLastItem
   * remembers whether the bar should stay hidden.
   */
  private boolean nextQuizViewTracked,isLastItem;

  private UserSessionStore userSession;
  /**
   * Kept so that the up-next request can be disposed in onDestroy.
   */
  private Disposable upNextDisposable;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppUtils.Companion.applyTheme(this);
    binding = TestResultBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    analytics=FirebaseAnalytics.getInstance(this);
    analytics.logEvent("TestResult_Screen_View", null);

    userSession = new UserSessionStore(this);
    String quizName = "";
    // Without extras, courseId stays null and contentPages stays null; loadUpNextContent then
    // returns at its first check.
    if(getIntent().getExtras() != null)
    {
      courseId = getIntent().getExtras().getString("courseId", "");
      subCourseId = getIntent().getExtras().getString("subCourseId", "");
      quizId = getIntent().getExtras().getString("quizId", "");
      quizName = getIntent().getExtras().getString("quizName", "");
      position = getIntent().getExtras().getInt("position", -1);
      isDynamic = getIntent().getExtras().getBoolean("isDynamic", false);
      Gson gson = new Gson();
      contentPages = gson.fromJson(getIntent().getExtras().getString("docsVideosList", gson.toJson(new ArrayList<String>())), new TypeToken<ArrayList<ContentPageList>>()
      {
      }.getType());
    }

    if(userSession.getUserData()!=null&&userSession.hasActiveSubscriptions())
    {
      for(int i = 0; i<userSession.getUserData().getActiveSubscriptions().size(); i++)
      {
        // Course ids are compared as strings, so a numeric id of 12 matches a courseId of "12".
        if(String.valueOf(userSession.getUserData().getActiveSubscriptions().get(i).getCourseId()).equals(courseId)||String.valueOf(userSession.getUserData().getActiveSubscriptions().get(i).getCourseId()).equals(courseId))
        {
          hasActiveSubscription = true;
          break;
        }
      }
    }

    binding.ivBack.setVisibility(View.VISIBLE);

    binding.ivBack.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        finish();
      }
    });

    if(!TextUtils.isEmpty(quizName))
      binding.tvTitle.setText(String.format("Result: %s", quizName));
    else
      binding.tvTitle.setText(R.string.test_result);

    // The adapter must be attached before setupWithViewPager so the tab layout can read the page
    // titles.
    setupPager(binding.viewPager);
    binding.tabLayout.setupWithViewPager(binding.viewPager);
    binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        super.onPageSelected(position);
        // Page 1 is Solutions, which rebuilds the next card; returning to Scorecard restores the
        // bar from isLastItem.
        if(position==1)
        {
          updateNextQuizCard();

          analytics.logEvent("TestResultScr_solution_tab_click", null);
        }
        else
        {
          analytics.logEvent("TestResultScr_scorecard_tab_click", null);
          binding.rlBottomBar.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        }
      }
    });

    if(!isDynamic)
    {
      binding.tvViewCourse.setVisibility(View.VISIBLE);
      binding.rlBottomBar.setOnClickListener(this);
      binding.ivShare.setOnClickListener(this);
      // A list passed in the intent is used directly; only an empty or missing list triggers the
      // server request.
      if(contentPages!=null&&contentPages.size()>0)
      {
        updateNextQuizCard();
        // Casts the first page back to QuizResultFragment, which is the type added first in
        // setupPager.
        FragmentTabAdapter tabAdapter = (FragmentTabAdapter) binding.viewPager.getAdapter();
        if(tabAdapter != null)
          ((QuizResultFragment) tabAdapter.getItem(0)).setContentList(contentPages, position);
      }
      else loadUpNextContent();

    }

    binding.tvViewCourse.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        analytics.logEvent("TestResultScr_view_course_btn_click", null);
        ActivityNavigator.openCourse(TestResultActivity.this, courseId);
      }
    });

  }

  private void loadUpNextContent()
  {
    // No request is made for an empty, "0" or "-1" course id.
    if(TextUtils.isEmpty(courseId) || courseId.equalsIgnoreCase("0") || courseId.equalsIgnoreCase("-1"))
      return;

    // contentPages is non-null here, because a non-empty courseId comes from the same extras block
    // that parses the list.
    if(contentPages.size()>0)
      return;

    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("CourseId", courseId)
        .add("ContentId", quizId)
        .build();
    DebugLog.logError("nextli__apicalled", "CourseId=" + courseId + ", ContentId=" + quizId);
    RestClient.getNewApiInterfaceWithRxJava()
        .getUpNextContent(commonParams.getMap())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<ContentPageList>>()
        {
          @Override
          public void onSubscribe(Disposable d)
          {
            upNextDisposable = d;
          }

          @Override
          public void onNext(List<ContentPageList> contentPageList)
          {
            DebugLog.logError("nextli__apicalled_success", "" + contentPageList.size());
            // An empty response leaves the screen unchanged.
            if(contentPageList.size()>0)
            {
              binding.ivShare.setVisibility(View.GONE);
              binding.tvViewCourse.setVisibility(View.VISIBLE);
              binding.tvViewCourse.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View view)
                {
                  analytics.logEvent("TestResultScr_view_course_btn_click",null);
                  ActivityNavigator.openCourse(TestResultActivity.this, courseId);
                }
              });
              // The cached list is refilled in place, then handed to the scorecard fragment before
              // the next card is rebuilt.
              contentPages.clear();
              contentPages.addAll(contentPageList);
              FragmentTabAdapter tabAdapter = (FragmentTabAdapter) binding.viewPager.getAdapter();
              if(tabAdapter != null)
                ((QuizResultFragment) tabAdapter.getItem(0)).setContentList(contentPages, position);
              updateNextQuizCard();
            }
          }

          @Override
          public void onError(Throwable e)
          {
          }

          @Override
          public void onComplete()
          {
          }
        });
  }

  private void setupPager(ViewPager viewPager)
  {
    FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
    // The scorecard fragment reports its visibility: becoming visible rebuilds the card, and being
    // hidden marks it as last and hides the bar.
    tabAdapter.addFragment(QuizResultFragment.newInstance(getIntent().getExtras(), new QuizResultFragment.VisibilityListener()
    {
      @Override
      public void onVisible()
      {
        updateNextQuizCard();
      }
      @Override
      public void onHidden()
      {
        isLastItem=true;
        binding.rlBottomBar.setVisibility(View.GONE);
      }
    }), "Scorecard");
    // Both tabs are built from the same intent extras.
    tabAdapter.addFragment(TestSolutionFragment.newInstance(getIntent().getExtras()), "Solutions");
    viewPager.setAdapter(tabAdapter);
    // A limit of 5 is more than the two pages, so both stay in memory while the user switches
    // tabs.
    viewPager.setOffscreenPageLimit(5);
    viewPager.setPageTransformer(false, new ViewPager.PageTransformer()
    {
      @Override
      public void transformPage(View page, float position)
      {
        // Scale is 1.0 at position 0, 0.75 at ±0.5 and 0.5 at ±1, so pages shrink as they slide
        // away from the centre.
        float v = Math.abs(Math.abs(position) - 1.0f) / 2.0f + 0.5f;
        page.setScaleX(v);
        page.setScaleY(v);
      }
    });
  }

  private void updateNextQuizCard()
  {
    // The card is hidden when there are fewer than two items, the position is unknown, or the
    // current item is the last; for example, with size 3, position 2 hides the card and position 1
    // shows item 2.
    if(contentPages == null || contentPages.size() <= 1 || position == -1 || position >= contentPages.size() - 1)
    {
      isLastItem=true;
      binding.rlBottomBar.setVisibility(View.GONE);
      return;
    }

    if(!nextQuizViewTracked)
    {
      nextQuizViewTracked=true;
      analytics.logEvent("TestResultScr_next_quiz_float_view", null);
    }

    AppUtils.Companion.logNextContentShown(this, contentPages.get(position + 1));

    binding.tvNextTitle.setText(contentPages.get(position + 1).getTitle());
    ContentPageList item = contentPages.get(position + 1);
    // Type "q" gets the test icon, "p" or "t" the document icon, and any other type the video
    // icon.
    if(item.getType().equalsIgnoreCase("q"))
    {
      binding.ivNextIcon.setImageResource(R.drawable.icon_test_new);
      binding.tvNextAction.setText(R.string.start_next_quiz);
    }
    else if(item.getType().equalsIgnoreCase("p")||item.getType().equalsIgnoreCase("t"))
    {
      binding.ivNextIcon.setImageResource(R.drawable.icon_doc_new);
      binding.tvNextAction.setText(R.string.read_next_doc);
    }
    else
    {
      binding.ivNextIcon.setImageResource(R.drawable.icon_vimeo_video);
      binding.tvNextAction.setText(R.string.watch_next_video);
    }
    isLastItem=false;
    binding.rlBottomBar.setVisibility(View.VISIBLE);
  }

  /**
   * Switches the pager by index: 0 is Scorecard and 1 is Solutions.
   */
  public void selectTab(int index)
  {
    binding.viewPager.setCurrentItem(index);
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.ivShare:
      {
        AppUtils.Companion.logShareClick(this, "Test Result Top");
        // catId and catName come from the default shared preferences, with "0" as the fallback for
        // each.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        LoadingDialog.show(this, "Sharing this test...");
        CommonParams commonParams = new CommonParams.Builder()
            .add("token", userSession.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("Id", quizId)
            .add("type", 5)
            .add("userId", userSession.getUserId())
            .add("catId", sharedPreferences.getString("catId", "0"))
            .add("catName", sharedPreferences.getString("catName", "0"))
            .add("linkType", 36)
            .build();
        RestClient.getNewApiInterface()
            .createWebUrl(commonParams.getMap())
            .enqueue(new ResponseResolver<StatusMessage>(this, false, true, "CreateWebUrl", commonParams.toString())
            {
              @Override
              public void success(StatusMessage res)
              {
                // An empty URL shows the error dialog; a failed request only closes the loading
                // dialog.
                LoadingDialog.dismiss();
                if(!TextUtils.isEmpty(res.getUrl()))
                {
                  String strShareMessage = "Check out this test: " + res.getUrl();
                  Intent sendIntent = new Intent();
                  sendIntent.setAction(Intent.ACTION_SEND);
                  sendIntent.setType("text/plain");
                  sendIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage);
                  startActivity(Intent.createChooser(sendIntent, "Share using"));
                }
                else
                {
                  CommonAlertDialog.create(TestResultActivity.this).showDialog(null, getString(R.string.something_went_wrong), "OK", false, new CommonAlertDialog.ButtonClickListener()
                  {
                    @Override
                    public void onButtonClick()
                    {

                    }
                  });
                }
              }

              @Override
              public void failure(APIError error)
              {
                LoadingDialog.dismiss();
              }
            });

        break;
      }
      case R.id.rlBottomBar:
      {
        analytics.logEvent("TestResultScr_next_quiz_float_click", null);

        // Nothing happens when there is no next item, which repeats the bounds check done in
        // updateNextQuizCard.
        if(position == -1 || position >= contentPages.size() - 1) return;

        ContentPageList listItem = contentPages.get(position + 1);
        // Items without a content id are tests
        if(listItem.getConId() == 0)
        {
          // A test opens its instruction screen with the full list, its own index, source type 4
          // and this quiz's id as the source.
          finish();
          ActivityNavigator.openTestInstructionsWithDocs(this, listItem.getQuizId(), "", listItem.getCourseId(), new Gson().toJson(contentPages), contentPages.indexOf(listItem), 4, quizId);
          return;
        }

        finish();
        // Passing zeros suppresses the exit animation while switching to the content page.
        overridePendingTransition(0, 0);
        Intent intent = new Intent(this, ContentPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("conId", listItem.getConId());
        bundle.putString("contentType", listItem.getType());
        bundle.putString("docsVideosList", new Gson().toJson(contentPages));
        // The index is found with indexOf and passed on, so the next screen can continue through
        // the same list.
        bundle.putInt("position", contentPages.indexOf(listItem));
        bundle.putString("click_src", "Test Results");
        bundle.putString("click_src_name", "Test Results");
        bundle.putInt("sourceType", 4);
        bundle.putString("sourceId", quizId);
        intent.putExtras(bundle);
        startActivity(intent);
        AppUtils.Companion.logContentOpened(this, TestResultActivity.class.getSimpleName(), listItem.getType());
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    // The loading dialog is closed and the up-next request disposed, so neither outlives the
    // activity or touches its views afterwards.
    LoadingDialog.dismiss();
    if(upNextDisposable != null)
      upNextDisposable.dispose();
    super.onDestroy();
  }
}
