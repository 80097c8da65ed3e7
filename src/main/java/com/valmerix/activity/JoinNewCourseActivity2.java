/*
 * Confirms one chosen category, enrolls the user in it and then moves to the home screen. onCreate
 * builds the binding and session, init reads the intent extras and sets a three-minute
 * AutoEnrollReceiver alarm, and bindViews wires the Proceed, retry and back controls.
 * startEnrollment shows the loader, chains timed status messages on stepHandler and a slow warning
 * on timeoutHandler, and calls the enrollment endpoint. Success cancels both alarms and the
 * timers, clears cached course data and opens HomeActivity one second later; failure retries once
 * on its own and then shows a dialog. onDestroy disposes the request and empties both handlers.
 */
package com.valmerix.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.valmerix.R;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.databinding.ActivityJoinNewCourse2Binding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.AutoEnrollReceiver;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.OfflineContract;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class JoinNewCourseActivity2 extends BaseActivity {
	private ActivityJoinNewCourse2Binding binding;
	private SharedPreferences preferences;
	/**
	 * Counts enrollment attempts in the current round: it starts at 1, onError raises it to 2 for
	 * one automatic retry, and a retry from the dialog resets it to 1.
	 */
	private int retryCount = 1;
	private UserDataRepository userSession;
	private FirebaseAnalytics firebaseAnalytics;
	/**
	 * catId and catName come from the intent extras in init and default to an empty string;
	 * clickedLink comes from the clicked_link preference and is opened as a deep link after a
	 * successful enrollment.
	 */
	private String catId, catName, clickedLink;
	private boolean fromLeaveActivity;
	/**
	 * stepHandler drives the staged loader messages and the one-second delay before leaving;
	 * timeoutHandler only posts the slow warning. Both are created in init and emptied in
	 * onDestroy.
	 */
	private Handler stepHandler, timeoutHandler;
	/**
	 * Holds the enrollment subscription so that onDestroy can dispose it and keep callbacks from
	 * reaching a finished activity.
	 */
	private final CompositeDisposable enrollDisposables = new CompositeDisposable();
	/**
	 * Created in init: accountSetupRunnable posts profileRunnable, which posts coursesRunnable,
	 * each two seconds after the previous one.
	 */
	private Runnable profileRunnable, coursesRunnable, accountSetupRunnable, slowWarningRunnable;
	String mainCatName;
	/**
	 * Read from the IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP extra and passed on to HomeActivity as
	 * IS_FROM_SIGNUP.
	 */
	private boolean showSevenDayChallengePopup;


	/**
	 * Starts one enrollment attempt. The argument is only the text shown in the loader, and the
	 * request uses the catId field. Every call resets the loader views, including hiding the retry
	 * layout, so retries start from the same state.
	 */
	private void startEnrollment(String catIds) {
		binding.loaderLayout.loaderContainer.setVisibility(View.VISIBLE);
		binding.loaderLayout.tvLoaderMessage.setText(catIds);
		binding.loaderLayout.loaderAnimation.playAnimation();
		binding.loaderLayout.loaderAnimation.setVisibility(View.VISIBLE);
		binding.loaderLayout.retryLayout.setVisibility(View.GONE);

		// The request carries the session token and the category id read in init.
		CommonParams params = new CommonParams.Builder()
				.add("token", userSession.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("catId", catId)
				.build();
		DebugLog.logError("buggcatId", catId + "");

		// Timeline from this call: account setup at 2 s, profile at 4 s, courses at 6 s and the
		// slow warning at 12 s, unless a response comes first and removes them.
		stepHandler.postDelayed(accountSetupRunnable, 2000);
		timeoutHandler.postDelayed(slowWarningRunnable, 12000);



		// The network call runs on a new thread and its results come back on the main thread, so
		// the callbacks below can change views directly.
		RestClient.getNewApiInterfaceWithRxJava().enrollCategoryCourses(params.getMap())
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<StatusMessage>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Added to the composite so that onDestroy can dispose it.
						enrollDisposables.add(d);
					}

					@Override
					public void onNext(StatusMessage response) {
						// Removes the cached payment, coupon and course data before the new
						// enrollment is shown.
						clearCachedData();
						DebugLog.logError("buggcatName11", catName + "");
						Intent i = new Intent(JoinNewCourseActivity2.this, AutoEnrollReceiver.class);
						// This uses the same receiver class and request code 786 as the alarm set
						// in init, so the PendingIntent matches it and cancel removes the pending
						// auto-enrollment now that the server call has succeeded.
						PendingIntent pendingIntent = PendingIntent.getBroadcast(JoinNewCourseActivity2.this, 786, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						if (alarmManager != null) {
							alarmManager.cancel(pendingIntent);
						}
						Intent reminderIntent = new Intent(JoinNewCourseActivity2.this, MyNotificationPublisher.class);
						// Also cancels any pending MyNotificationPublisher broadcast that was
						// registered with request code 687.
						PendingIntent pendingIntent2 = PendingIntent.getBroadcast(JoinNewCourseActivity2.this, 687, reminderIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
						if (alarmManager != null) {
							alarmManager.cancel(pendingIntent2);
						}




						// Stops the staged messages and the slow warning so that none of them
						// overwrite the loader during the one-second exit.
						stepHandler.removeCallbacks(accountSetupRunnable);
						stepHandler.removeCallbacks(profileRunnable);
						stepHandler.removeCallbacks(coursesRunnable);
						timeoutHandler.removeCallbacks(slowWarningRunnable);
						// The course cache task starts here, one second before HomeActivity is
						// launched below.
						new CourseCacheTask(JoinNewCourseActivity2.this).execute();

						stepHandler.postDelayed(new Runnable() {
							public void run() {

								binding.loaderLayout.loaderAnimation.cancelAnimation();
								binding.loaderLayout.loaderContainer.setVisibility(View.GONE);

								// Deletes the rows under the enrolled_courses path of the offline
								// provider before HomeActivity starts.
								Uri enrolledCoursesUri = Uri.withAppendedPath(OfflineContract.DiscussOffline.CONTENT_URI, "enrolled_courses");
								getContentResolver().delete(enrolledCoursesUri, null, null);

								finish();
								Intent i = new Intent(JoinNewCourseActivity2.this, HomeActivity.class);
								i.putExtra("IS_FROM_SIGNUP", showSevenDayChallengePopup);
								i.putExtra("isFromLeaveActivity", fromLeaveActivity);
								// These flags clear the task, so HomeActivity becomes its root and
								// back does not return to the category flow.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);

								// A link saved before enrollment is opened on top of HomeActivity
								// and then removed from preferences, so it is followed only once.
								if (!TextUtils.isEmpty(clickedLink)) {
									Uri deeplink = Uri.parse(clickedLink);
									PayuHashGenerator.Companion.openDeepLink(deeplink, JoinNewCourseActivity2.this, "Explore Course");
									preferences.edit().remove("clicked_link").apply();
								}
							}
						}, 1000);
					}

					@Override
					public void onError(Throwable e) {
						// The timers are cleared first because a retry posts them again; leaving
						// them in place would run two message chains at once.
						stepHandler.removeCallbacks(accountSetupRunnable);
						stepHandler.removeCallbacks(profileRunnable);
						stepHandler.removeCallbacks(coursesRunnable);
						timeoutHandler.removeCallbacks(slowWarningRunnable);
						// On the first failure retryCount is 1, so it becomes 2 and the request
						// restarts with a slower-sounding message. On the second failure
						// retryCount is 2, so the loader is hidden and the dialog is shown.
						if (retryCount < 2) {
							runOnUiThread(() -> {
								retryCount++;
								startEnrollment("This is taking a bit longer, please wait...");
							});
						} else if (retryCount == 2) {
							binding.loaderLayout.loaderAnimation.cancelAnimation();
							binding.loaderLayout.loaderContainer.setVisibility(View.GONE);
							TwoButtonDialog.create(JoinNewCourseActivity2.this)
									.showDialog("Error",
											"Something went wrong!\n Try again.",
											getString(R.string.retry),
											getString(R.string.cancel), true,
											new TwoButtonDialog.ConfirmCallback() {
												@Override
												public void onSecondaryClick() {
													runOnUiThread(() -> {
														// Resetting to 1 gives this retry its own automatic
														// second attempt before the dialog can appear again.
														retryCount = 1;
														startEnrollment("Setting up your courses...");
													});
												}

												@Override
												public void onPrimaryClick() {
												}
											});
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}


	/**
	 * Used by the loader's retry button; it restarts enrollment without resetting retryCount.
	 */
	private void onProceedClick(View view) {
		startEnrollment("Setting up your courses...");
	}

	/**
	 * Removes or zeroes the stored payment bundle, student count, banner timestamp, payment flag,
	 * plan list and coupon values, and deletes the course rows from the course provider.
	 */
	void clearCachedData() {
		DebugLog.logError("apicall-", "removed cache");
		preferences.edit().remove("payment_bundle_id").apply();
		preferences.edit().putLong("enrolled_student_count", 0).apply();
		preferences.edit().putLong("banner_list_api_hit", 0).apply();
		preferences.edit().putBoolean("payu_date_fetched", false).apply();
		preferences.edit().remove("viewmoreplans_list").apply();
		preferences.edit().remove("valid_coupon_code_discount").apply();
		preferences.edit().remove("valid_coupon_code").apply();

		getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
		getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
	}





    /**
     * Fills the confirmation screen from fields set in init, so it must run after init.
     */
    void bindViews() {
		binding.tvCategoryName.setText(catName);

		// Maps the parent category name, ignoring case, to its icon. An unknown name hides the
		// icon, and an empty name shows the class 1 to 12 icon.
		if (!TextUtils.isEmpty(mainCatName)) {
			if (mainCatName.equalsIgnoreCase("Entrance Exams")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_all_exams);
			} else if (mainCatName.equalsIgnoreCase("Class 5 - Class 12") || mainCatName.equalsIgnoreCase("Class 1 - Class 12")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_1to12_without_text);
			} else if (mainCatName.equalsIgnoreCase("Graduation")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_graduation_48dp);
			} else if (mainCatName.equalsIgnoreCase("Finance and Business")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_finance_48dp);
			} else if (mainCatName.equalsIgnoreCase("Foreign Languages")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_foreign_languages_48dp);
			} else if (mainCatName.equalsIgnoreCase("Programming")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_programming_48dp);
			} else if (mainCatName.equalsIgnoreCase("Skill Development")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_skill_development_48dp);
			} else if (mainCatName.equalsIgnoreCase("Learn Other Topics")) {
				binding.ivCategoryIcon.setImageResource(R.drawable.ic_miscellaneous_70dp);
			} else {
				binding.ivCategoryIcon.setVisibility(View.GONE);
			}
		} else {
			binding.ivCategoryIcon.setVisibility(View.VISIBLE);
			binding.ivCategoryIcon.setImageResource(R.drawable.ic_1to12_without_text);
		}

		// For example, catName "Class 10" produces "You have selected Class 10" followed by the
		// Proceed hint.
		binding.tvSelectionMessage.setText((String.format("You have selected %s\n\nClick on the 'Proceed' button below to confirm", catName)));
		binding.toolbar.ivBackButton.setVisibility(View.VISIBLE);
		binding.toolbar.ivBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firebaseAnalytics.logEvent("ChooseCatLast_back_btn", null);
				finish();
			}
		});

		binding.loaderLayout.btnRetry.setOnClickListener(v ->{
				onProceedClick(v);
		});

		binding.toolbar.toolbarAction.setVisibility(View.GONE);
		binding.btnProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Bundle bundle = new Bundle();
				bundle.putString("CatName",catName);
				// The same bundle, holding the category name, is logged to both Firebase and the
				// Facebook app events logger before enrollment starts.
				firebaseAnalytics.logEvent("ChooseCatLast_proceed_btn", bundle);
				AppEventsLogger logger = AppEventsLogger.newLogger(JoinNewCourseActivity2.this);
				logger.logEvent("Category Selected", bundle);

				startEnrollment("Setting up your courses...");


			}
		});
	}

	/**
	 * Must run after userSession and binding exist, because it reads the token here and the
	 * runnables write to the binding later.
	 */
	void init() {
		preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
		clickedLink = preferences.getString("clicked_link", "");
		// Each extra falls back to an empty string or false when its key is missing.
		catId = getIntent().getExtras().getString("catId", "");
		catName = getIntent().getExtras().getString("catName", "");
		fromLeaveActivity = getIntent().getExtras().getBoolean("isFromLeaveActivity", false);
		showSevenDayChallengePopup = getIntent().getExtras().getBoolean("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", false);
		mainCatName = getIntent().getExtras().getString("mainCatName", "");
		// Handlers made with the no-argument constructor bind to the looper of the calling thread,
		// which here is the main thread from onCreate.
		stepHandler = new Handler();
		timeoutHandler = new Handler();

		accountSetupRunnable = new Runnable() {
			@Override
			public void run() {

				binding.loaderLayout.tvLoaderMessage.setText("Setting up account...");
				stepHandler.postDelayed(profileRunnable, 2000);
			}
		};

		profileRunnable = new Runnable() {
			@Override
			public void run() {
				binding.loaderLayout.tvLoaderMessage.setText("Creating Your Profile..");
				stepHandler.postDelayed(coursesRunnable, 2000);
			}
		};

		coursesRunnable = new Runnable() {
			@Override
			public void run() {

				binding.loaderLayout.tvLoaderMessage.setText("Adding your Courses.");
			}
		};

		slowWarningRunnable = new Runnable() {
			@Override
			public void run() {

				binding.loaderLayout.tvLoaderMessage.setText("Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
			}
		};


		// Schedule auto-enrollment in 3 minutes; cancelled once enrollment succeeds
		Intent i = new Intent(JoinNewCourseActivity2.this, AutoEnrollReceiver.class);
		i.putExtra("catName", catName);
		i.putExtra("catId", catId);
		i.putExtra("token", userSession.getToken());
		try {
			PendingIntent pendingIntent;
			// Below Android M the immutable flag is left out. Both branches keep request code 786
			// so that startEnrollment can cancel this alarm.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pendingIntent = PendingIntent.getBroadcast(this, 786, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, 786, i, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

			// On Android S and later, exact alarms need a permission. Without it, the system
			// screen for granting it opens and no alarm is set.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (am != null && am.canScheduleExactAlarms()) {
					// Cancelling first replaces any alarm left over from an earlier visit to this
					// screen.
					am.cancel(pendingIntent);
					// RTC_WAKEUP is a wall-clock time: now + 3 × 60 × 1000 = 180000 ms.
					am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3 * 60 * 1000, pendingIntent);
				} else {
					Intent scheduleIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
					startActivity(scheduleIntent);
				}
			} else {
				if (am != null) {
					am.cancel(pendingIntent);
					am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3 * 60 * 1000, pendingIntent);
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// Logs the exit before leaving the screen; the toolbar back button logs a different event.
		firebaseAnalytics.logEvent("ChooseCatLast_exit", null);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Disposing the request and clearing both handlers keeps delayed callbacks from running
		// against a destroyed activity and its binding.
		enrollDisposables.dispose();
		if (stepHandler != null) {
			stepHandler.removeCallbacksAndMessages(null);
		}
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding and userSession are created before init and bindViews, since both depend on
		// them.
		binding = ActivityJoinNewCourse2Binding.inflate(getLayoutInflater());
		userSession = new UserDataRepository(this);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		PayuHashGenerator.Companion.initialize(this);
		setContentView(binding.getRoot());

		init();
		bindViews();

	}

}
