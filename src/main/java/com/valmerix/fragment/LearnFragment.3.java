package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.FeaturedContentAdapter;
import com.valmerix.adapter.GetStartedAdapter;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.OfflineNotificationPublisher;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.OfflineNotification;
import com.valmerix.util.OfflineNotificationObject;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.valmerix.constant.AppConstants;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
  private static final String TAG = HomeActivity.class.getSimpleName();
  private FragmentLearnBinding binding;
  private Context mContext;
  Activity mActivity;

  private GridLayoutManager layoutManager;
  private FeaturedContentAdapter featuredContentAdapter;
  private ArrayList<Feed> featuredContent;
  private com.valmerix.adapter.ContentAdapter recentlyViewedContentAdapter;
  private ArrayList<Content> recentlyViewedArrayList;
  private GetStartedAdapter getStartedBlockAdapter;
  private List<GetStartedBlock.Blockdatum> getStartedBlockList;
  private Gson gson;
  private FirebaseAnalytics firebaseAnalytics;
  private UserDataRepository userCacheManager;
  private SharedPreferences notificationPreferences;
  private SharedPreferences defaultPreferences;

  /**
   * Loads featured content and shows the section only when at least one item has a title or
   * question title.
   */
  private void apiCallForFeaturedContent() {

    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .build();

    RestClient.getNewApiInterface().getUserStaticContent(commonParams.getMap())
            .f(new ResponseResolver<HomeFeedResponse>(getActivity(),
                    "Get_UserStaticContent_CatId",
                    commonParams.toString()) {
              @Override
              public void success(HomeFeedResponse homeFeedResponse) {
                if (homeFeedResponse.getFeedList() != null) {
                  // Removes in place through the iterator, dropping feeds with both title and
                  // question title empty. If all are dropped, the section is hidden below.
                  for (Iterator<Feed> iterator = homeFeedResponse.getFeedList().iterator(); iterator.hasNext(); ) {
                    Feed feed = iterator.next();
                    if (TextUtils.isEmpty(feed.getTitle()) && TextUtils.isEmpty(feed.getQTitle()))
                      iterator.remove();
                  }
                }
                // Cleared before the size check so stale items never stay behind the hidden
                // section.
                featuredContent.clear();
                if (homeFeedResponse.getFeedList() != null && homeFeedResponse.getFeedList().size() != 0) {
                  featuredContent.addAll(homeFeedResponse.getFeedList());

                  featuredContentAdapter.notifyDataSetChanged();
                  binding.llFeaturedContent.setVisibility(View.VISIBLE);

                } else {
                  binding.llFeaturedContent.setVisibility(View.GONE);
                }

              }

              @Override
              public void failure(APIError error) {

              }
            });
  }

  /**
   * Sends a user problem report as feedback and thanks the user on success.
   */
  private void apiCallForFeedback(String message) {

    CommonParams commonParams = new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.getUserToken())
            .add("message", "Problem Reported: " + message)
            .add("rating", 0).build();


    RestClient.getNewApiInterface().sendFeedback(commonParams.getMap())
            .f(new ResponseResolver<StatusMessage>(mActivity, true,true, "AddFeedback", commonParams.toString()) {
              @Override
              public void success(StatusMessage statusMessage) {
                Toast.makeText(mContext, "Thank you for sharing your feedback", Toast.LENGTH_SHORT).show();

              }

              @Override
              public void failure(APIError error) {

              }
            });

  }

  /**
   * Loads the get-started blocks, caches them and moves their view lower in the container.
   */
  private void apiCallForGetStartedBlockList() {

    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .build();

    RestClient.getNewApiInterface().startedBlockList(commonParams.getMap())
            .f(new ResponseResolver<GetStartedBlock>(getActivity(),
                    "startedBlockList",
                    commonParams.toString()) {
              @Override
              public void success(GetStartedBlock getStartedBlock) {
                // The callback can arrive after the fragment is detached; binding and activity are
                // only touched while it is added.
                if (isAdded()) {
                  if (getStartedBlock != null && getStartedBlock.getBlockdata() != null && !getStartedBlock.getBlockdata().isEmpty()) {
                    Gson gson = new Gson();
                    // The raw block list is cached as JSON before the adapter list is replaced.
                    insertIntoDB("get_started_block", gson.toJson(getStartedBlock.getBlockdata()));
                    getStartedBlockList.clear();
                    getStartedBlockList.addAll(getStartedBlock.getBlockdata());
                    // Removes the child at index 2 and re-adds it at index 6 of the shrunken list.
                    // The container must still have at least six children after the removal, or
                    // addView throws. The move repeats on every non-empty response.
                    View view = binding.llContainer.getChildAt(2);
                    binding.llContainer.removeViewAt(2);
                    binding.llContainer.addView(view, 6);
                    getStartedBlockAdapter.notifyDataSetChanged();
                    // Preferences and the done count are updated after the list is filled, since
                    // they follow the new data.
                    setGetStartedSharedPreferences();
                    updateGetStartedDoneCount();

                  } else {
                    // An empty or null response hides the whole get-started block.
                    binding.userActivationNew.getRoot().setVisibility(View.GONE);
                  }
                }
              }

              @Override
              public void failure(APIError error) {

              }
            });
  }

  /**
   * Stores the server's last streak record under today's day-of-year and shows the streak label
   * when that record is from yesterday.
   */
  private void apiCallForLastStreakData() {
    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .build();

    RestClient.getNewApiInterface().getLastStreakData(commonParams.getMap())
            .f(new ResponseResolver<DailyStreakData>(getActivity(),
                    "LastStreakdata",
                    commonParams.toString()) {
              @Override
              public void success(DailyStreakData dailyStreakData) {
                if (isAdded()) {
                  String mDuration = dailyStreakData.getReadTime();
                  String mStrakCount = dailyStreakData.getStreakcount();
                  String mLearningDays = dailyStreakData.getTotallearningdays();

                  // All four fields must be non-empty, otherwise nothing is stored and the streak
                  // views are left as they are.
                  if (!TextUtils.isEmpty(dailyStreakData.getDate()) && !TextUtils.isEmpty(mDuration) && !TextUtils.isEmpty(mStrakCount) && !TextUtils.isEmpty(mLearningDays)) {
                    long readTime = 0;
                    // An empty or "0" duration keeps readTime at 0 without parsing.
                    if (!TextUtils.isEmpty(mDuration) && !mDuration.equalsIgnoreCase("0")) {
                      readTime = Long.parseLong(mDuration);
                    }

                    int streakCount = 0;
                    if (!TextUtils.isEmpty(mStrakCount) && !mStrakCount.equalsIgnoreCase("0")) {
                      streakCount = Integer.parseInt(mStrakCount);
                    }

                    int totalLearningDays = 0;
                    if (!TextUtils.isEmpty(mLearningDays) && !mLearningDays.equalsIgnoreCase("0")) {
                      totalLearningDays = Integer.parseInt(mLearningDays);
                    }

                    // Any failure here, including a date that does not match SERVER_DATE_FORMAT,
                    // skips both the insert and the label update without notice.
                    try {
                      Date inputDate = new Date(AppConstants.SERVER_DATE_FORMAT.parse(dailyStreakData.getDate()).getTime());
                      String formattedDate = AppConstants.LOCAL_DATE_FORMAT.format(inputDate);
                      Calendar calendar = Calendar.getInstance();
                      calendar.setTimeInMillis(System.currentTimeMillis());
                      int dayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);

                      ContentValues values = new ContentValues();
                      // The row id is today's day of the year (1 to 366), not the server date's
                      // day, so there is one row per calendar day number.
                      values.put("_id", dayOfTheYear);
                      values.put("date", formattedDate);
                      values.put("duration", readTime);
                      values.put("streak_count", streakCount);
                      values.put("longest_streak", 0);
                      values.put("total_learning_days", totalLearningDays);

                      Uri uri = null;
                      // A detached fragment has no activity, so the insert is skipped and uri
                      // stays null.
                      if (getActivity() != null) {
                        uri = getActivity().getContentResolver().insert(StreakContract.DailyStreaks.CONTENT_URI, values);
                      }

                      if (uri != null) {
                        Logger.logVerbose(TAG, "Uri: " + uri);
                      }

                      // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day back from now, formatted like
                      // the server date. The streak label shows only when the server's last date
                      // equals this string exactly, so both must use the same format.
                      String yesterday = AppConstants.SERVER_DATE_FORMAT.format(new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000)));
                      if (streakCount != 0 && yesterday.equals(dailyStreakData.getDate())) {
                        binding.tvStreakText.setText(String.format("%s Day Streak", mStrakCount));
                        binding.tvStreakText.setVisibility(View.VISIBLE);
                        binding.streakActivation.streakActivationLayout.setVisibility(View.GONE);
                        binding.streakProgress.streakProgressLayout.setVisibility(View.GONE);
                      }
                    } catch (Exception ignored) {
                    }
                  }
                }
              }

              @Override
              public void failure(APIError error) {

              }
            });
  }

  /**
   * Fetches offline notifications, stores the de-duplicated list and schedules an alarm for the
   * first one at its scheduled time.
   */
  private void apiCallForOfflineNotifications() {
    Logger.logError("llll helloNotiLearn", "hello");

    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("catId", "0")
            .build();

    RestClient.getNewApiInterface().getOfflineNotifications(commonParams.getMap())
            .f(new ResponseResolver<OfflineNotificationObject>(getActivity(), "GetNotification_offline", commonParams.toString()) {
              @Override
              public void success(OfflineNotificationObject offlineNotiObject) {
                if (offlineNotiObject.getNotifications() != null) {
                  Log.d(TAG, "success: " + offlineNotiObject.getNotifications().toString());
                  for (int i = 0; i < offlineNotiObject.getNotifications().size(); i++) {
                    Log.d(TAG, "success: ooofdsjhfjsfshfjsdhj" + offlineNotiObject.getNotifications().get(i).getDescription());
                  }
                }
                Logger.logError("lll helloNotiLearn11", "hello");
                // "hh" is 12-hour, so scheduled times need the AM/PM marker; Locale.US keeps that
                // marker in English.
                DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

                if (isAdded() && offlineNotiObject.getNotifications() != null && offlineNotiObject.getNotifications().size() != 0) {

                  //removing any duplicate notification creation
                  LinkedHashSet<OfflineNotification> offlineNotificationArrayList = new LinkedHashSet<>(offlineNotiObject.getNotifications());
                  offlineNotiObject.getNotifications().clear();
                  ArrayList<OfflineNotification> offlineNotiNewObject = new ArrayList<>(offlineNotificationArrayList);
                  offlineNotiObject.setNotifications(offlineNotiNewObject);


                  String notificationData1 = gson.toJson(offlineNotiObject.getNotifications());
                  // The whole de-duplicated list is stored as JSON under "offline_data", and only
                  // its first entry is scheduled here.
                  notificationPreferences.edit()
                          .putString("offline_data", notificationData1)
                          .apply();
                  Log.d(TAG, "success: ....." + offlineNotiObject.getNotifications().toString());
                  try {
                    OfflineNotification offlineNotiObject1 = offlineNotiObject.getNotifications().get(0);
                    // Index 1 is recorded because entry 0 is the one scheduled below.
                    defaultPreferences.edit().putInt("next_notification_index", 1).apply();
                    Logger.logError("notiofflineNotiObject110022", "" + offlineNotiObject.getNotifications().get(0).getNotificationButtons().size());
                    Logger.logError("notiofflineNotiObject110011", "" + offlineNotiObject1.getNotificationButtons().size());
                    Intent notificationIntent = new Intent(getActivity(), OfflineNotificationPublisher.class);
                    notificationIntent.putExtra("link", offlineNotiObject1.getLink());
                    notificationIntent.putExtra("desc", offlineNotiObject1.getDescription());
                    notificationIntent.putExtra("title", offlineNotiObject1.getTitle());
                    notificationIntent.putExtra("image", offlineNotiObject1.getImage());
                    notificationIntent.putExtra("type", offlineNotiObject1.getType());
                    notificationIntent.putExtra("notiTypeId", offlineNotiObject1.getNotiTypeId());
                    notificationIntent.putExtra("name", offlineNotiObject1.getName());
                    if (offlineNotiObject1.getNotificationButtons() != null && offlineNotiObject1.getNotificationButtons().size() != 0) {
                      notificationIntent.putExtra("notificationsButtons", offlineNotiObject1.getNotificationButtons());
                    }


                    Date date = null;
                    if (offlineNotiObject1.getScheduledTime() != null)
                      date = dateFormat.parse(offlineNotiObject1.getScheduledTime());

                    // Request code 600 and the same target class give the same PendingIntent each
                    // time, since extras do not count toward intent identity. The cancel below
                    // therefore replaces any earlier alarm. FLAG_IMMUTABLE is required when
                    // targeting Android 12 and later.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 600, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager alarmManager = null;
                    if (getActivity() != null) {
                      alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    }

                    if (alarmManager != null) {
                      alarmManager.cancel(pendingIntent);
                      // A null scheduled time leaves the earlier alarm cancelled and sets no new
                      // one.
                      if (date != null) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                      }
                    }

                    Logger.logError("llll notiofflineNotiObject110011", offlineNotiObject1.getScheduledTime() + "___" + offlineNotiObject1.getTitle());
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }


                }
              }

              @Override
              public void failure(APIError error) {
                Logger.logError("helloNotiLearn22", "hello");
              }
            });
  }

  /**
   * Loads recently viewed content, caches it and sizes the grid by item count.
   */
  private void apiCallForRecentlyViewed() {

    CommonParams commonParams = new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.getUserToken()).build();

    RestClient.getNewApiInterface().getRecentlyViewedContent(commonParams.getMap())
            .f(new ResponseResolver<ArrayList<Content>>(getActivity(),
                    "Recent_ViewedContent",
                    commonParams.toString()) {

              @Override
              public void success(ArrayList<Content> contents) {
                if (isAdded()) {

                  if (contents != null && contents.size() != 0) {

                    insertIntoDB("recently_viewed", gson.toJson(contents));
                    recentlyViewedArrayList.clear();
                    recentlyViewedArrayList.addAll(contents);

                    // More than one item fills a two-row horizontal grid, and a single item uses
                    // one row.
                    if (recentlyViewedArrayList.size() > 1) {
                      Logger.logError("hello1recent", "" + recentlyViewedArrayList.size());
                      layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
                    } else {
                      Logger.logError("hello1recent11", "" + recentlyViewedArrayList.size());
                      layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
                    }
                    binding.rvRecentlyViewed.setLayoutManager(layoutManager);
                    binding.llRecentlyViewed.setVisibility(View.VISIBLE);
                    firebaseAnalytics.a("LearnScr_continue_where_you_left_view",null);
                    recentlyViewedContentAdapter.notifyDataSetChanged();

                  } else {
                    binding.llRecentlyViewed.setVisibility(View.GONE);
                  }

                }
              }

              @Override
              public void failure(APIError error) {
                // On failure the section is hidden only if nothing was loaded before, so an
                // earlier list stays visible.
                if (recentlyViewedArrayList == null || recentlyViewedArrayList.size() == 0) {
                  binding.llRecentlyViewed.setVisibility(View.GONE);
                }
              }
            });
  }

  /**
   * Saves a recommendation rating and message as feedback type 1.
   */
  private void apiCallForRecommendationRating(int learningRating, String rating) {
    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("rating", learningRating)
            .add("message", rating)
            .add("feedbacktype", 1)
            .add("appversion", "3.7.5_gateelec")
            .build();

    RestClient.getNewApiInterface().saveUserRating(commonParams.getMap())
            .f(new ResponseResolver<StatusMessage>(getActivity(),
                    "SaveUserFeedbackData",
                    commonParams.toString()) {
              @Override
              public void success(StatusMessage statusMessage) {
                // The flag is set only after the server accepts the rating, so a failed call
                // leaves it unset.
                defaultPreferences.edit().putBoolean("recommend_rating_given", true).apply();
              }

              @Override
              public void failure(APIError error) {
              }
            });
  }

}
