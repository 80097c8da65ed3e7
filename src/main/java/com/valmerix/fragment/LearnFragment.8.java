package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.databinding.SevenDayChallengeDialogBinding;
import com.valmerix.databinding.InviteEarnBinding;
import com.valmerix.databinding.NotificationAllowDialogBinding;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.databinding.FeedbackDialogBinding;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedHashMap;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
	Activity mActivity;

	private FragmentLearnBinding binding;
	private LinkedHashMap<String, Boolean> activationPrefsMap;
	private boolean activationComplete;
	private SharedPreferences levelPreferences;
	private SharedPreferences streakPreferences;
	private int correctQuestions = -1;
	private SharedPreferences defaultPreferences;
	private int contentCount, testCount;
	private Context mContext;
	private String catId;
	private View infinity;
	private boolean isAdDisabled;
	private boolean isSubscribed;
	private UserSessionStore userCacheManager;
	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * Saves the selected category, sets up its banners and offer reminders, and reorders the to-do
	 * items for some categories.
	 */
	private void setUpCategoryNameFunctions(String catName) {
		// This stores the catId field, not a parameter, so catId must be set before this runs.
		defaultPreferences.edit().putString("catId", catId).apply();
		defaultPreferences.edit().putString("catName", catName).apply();
		apicallGetIncludedBundleCourses();
		setUpInfinityBanner(catName, catId);

		// Reminders are set up only once, and only for users who are not subscribed and have no
		// stored infinity_back_pressed time.
		if (defaultPreferences.getLong("infinity_back_pressed", 0) == 0
				&& !isSubscribed
				&& !defaultPreferences.getBoolean("infinity_notifications_set", false)) {
			setVisitInfinityNotifications(catName);
		}

		// For these categories the third item is moved to the second place
		switch (catName) {
			case "JEE":
			case "NEET":
			case "IIT JAM":
			case "CLAT": {
				// The JEE, NEET, IIT JAM and CLAT cases need llItems to hold at least three
				// children. The view must be removed before it is added again, because a view that
				// still has a parent cannot be added elsewhere. Each call swaps the second and
				// third items once more, so calling this twice puts them back in their first
				// order.
				View view = binding.llWhatToDo.llItems.getChildAt(2);
				binding.llWhatToDo.llItems.removeViewAt(2);
				binding.llWhatToDo.llItems.addView(view, 1);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Shows the price banners only when ads are not disabled, and wires each banner to the
	 * category it was built for.
	 */
	private void setUpInfinityBanner(String catName, String selectedCategory) {
		if (!isAdDisabled) {
			binding.llPerMonthBanner.getRoot().setVisibility(View.VISIBLE);
			binding.vContinueWhereULeft.setVisibility(View.GONE);
			binding.cvInfinityPricing.setVisibility(View.VISIBLE);
			infinity.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(catName)) {
				// A message_index of 2 or 5 selects the older banner layout; every other value,
				// including a missing one, selects the newer layout.
				if (defaultPreferences.getInt("message_index", 0) == 2 ||
						defaultPreferences.getInt("message_index", 0) == 5) {
					binding.infinityOld.getRoot().setVisibility(View.VISIBLE);
					binding.infinity.getRoot().setVisibility(View.GONE);
					AppUtils.Companion.showPriceBanner(getActivity(), binding.infinityOld.cvBanner,
							binding.infinityOld.tvLabel, binding.infinityOld.tvTitle, binding.infinityOld.tvSubtitle,
							binding.infinityOld.tvDescription, binding.infinityOld.ivBanner, binding.infinityOld.tvPrice,
							binding.infinity.tvOffer, catName);
					Bundle bundle = new Bundle();
					bundle.putString("Ad_Text_old", binding.infinityOld.tvTitle.getText().toString());
					firebaseAnalytics.logEvent("Learn_Tab_Infinity_old_Ad_Visible", bundle);
				} else {
					binding.infinityOld.getRoot().setVisibility(View.GONE);
					binding.infinity.getRoot().setVisibility(View.VISIBLE);
					AppUtils.Companion.showPriceBanner(getActivity(), binding.infinity.cvBanner,
							binding.infinity.tvLabel, binding.infinity.tvTitle, binding.infinity.tvSubtitle, binding.infinity.tvDescription,
							binding.infinity.ivBanner, binding.infinity.tvPrice, binding.infinity.tvOffer, catName);
					Bundle bundle = new Bundle();
					bundle.putString("Ad_Text", binding.infinity.tvTitle.getText().toString());
					firebaseAnalytics.logEvent("Learn_Tab_Infinity_Ad_Visible", bundle);
				}
			} else {
				binding.infinity.getRoot().setVisibility(View.VISIBLE);
				binding.infinityOld.getRoot().setVisibility(View.GONE);
				binding.infinity.tvTitle.setText(R.string.all_that_you_need_to_study);
				binding.infinity.tvSubtitle.setText(R.string.all_tests_all_videos_all_notes);
			}

			binding.infinity.cvBanner.setOnClickListener(view -> onInfinityNewAdClicked(selectedCategory, catName, view));
			binding.infinityOld.cvBanner.setOnClickListener(view -> onInfinityOldAdClicked(selectedCategory, catName, view));
			binding.cvInfinityPricing.setOnClickListener(view -> onInfinityButtonClicked(selectedCategory, catName, view));
			binding.llPerMonthBanner.btnAction.setOnClickListener(view -> onInfinityBannerActionClicked(selectedCategory, catName, view));
		} else {
			binding.llPerMonthBanner.getRoot().setVisibility(View.GONE);
			infinity.setVisibility(View.GONE);
			binding.cvInfinityPricing.setVisibility(View.GONE);
		}

		// The referral card is refreshed whether or not ads are disabled.
		AppUtils.Companion.showReferralCard(getActivity(), binding.referral.cardReferral, binding.referral.tvReferralTitle, binding.referral.tvReferralText, binding.referral.btnInvite, isSubscribed);
	}

	private void setUpUserActivationBox() {
		// Negative counts mean content and test counts are not yet known. Nothing is drawn until
		// both are 0 or more and the fragment is attached.
		if (!isAdded() || getActivity() == null || (contentCount <= -1 || testCount <= -1)) {
			return;
		}

		// streak_duration is divided by 60 to get minutes, so 600 gives 10 minutes. Below 10
		// minutes, the streak view is shown in place of the level-up card.
		long streakDurationInMinutes = streakPreferences.getLong("streak_duration", 0) / 60;
		int numberOfTruePrefs = getNumberOfTruePrefs();

		// The user counts as activated when more prefs are true than the map holds, when
		// activationComplete is set, or with at least 8 content items and 2 tests. For example, 8
		// content items and 1 test is not enough.
		if (numberOfTruePrefs > activationPrefsMap.size() || activationComplete ||
				(contentCount >= 8 && testCount >= 2)) {
			if (streakDurationInMinutes < 10) {
				firebaseAnalytics.logEvent("Act_streaks_view", null);
				alternateStreakCorrectQuestion(true);
				binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
				return;
			} else {
				alternateStreakCorrectQuestion(false);
			}

			switchCorrectQuestionsPosition();

			if (binding.streakProgress.streakContainer.getVisibility() == View.VISIBLE) {
				binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
			}

			// -1 marks "not loaded". The count is read from levelPreferences only once; later
			// calls reuse the reduced field.
			if (correctQuestions == -1) {
				correctQuestions = levelPreferences.getInt("correct_answers", 0);
			}

			// The %= writes back to the field, so it keeps only the remainder. For example, 23
			// correct answers becomes 3, and 7 remain. With 0 or any multiple of 10, the remainder
			// is 0 and the text asks for 10.
			int correctRemaining = 10 - (correctQuestions %= 10);
			binding.correctQuestions.tvLevelUp.setText("Give " + correctRemaining +" more Correct Answers in Tests to Level Up!");
			binding.correctQuestions.cardLevelUp.setOnClickListener(view -> onLevelUpClickedActive(view));
		} else {
			// With a single activation pref, the activation box stays hidden and only the streak
			// or level-up card is shown.
			if (activationPrefsMap.size() == 1) {
				if (streakDurationInMinutes < 10) {
					alternateStreakCorrectQuestion(true);
					binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
					binding.userActivationNew.getRoot().setVisibility(View.GONE);
					return;
				} else {
					alternateStreakCorrectQuestion(false);
				}

				binding.userActivationNew.getRoot().setVisibility(View.GONE);
				switchCorrectQuestionsPosition();
				if (binding.streakProgress.streakContainer.getVisibility() == View.VISIBLE) {
					binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
				} else if (correctQuestions == -1) {
					correctQuestions = levelPreferences.getInt("correct_answers", 0);
				}
				int correctRemaining = 10 - (correctQuestions %= 10);
				binding.correctQuestions.tvLevelUp.setText("Give " + correctRemaining + " more Correct Answers in Tests to Level Up!");
				binding.correctQuestions.cardLevelUp.setOnClickListener(view -> onLevelUpClickedInactive(view));
				return;
			} else {
				// Alternates the activation box between the top and a lower position on each visit
				if (!AppUtils.Companion.isPreferenceEnabled(getActivity(), "isActivationChangePosition")) {
					AppUtils.Companion.setBooleanPreference(getActivity(), "isActivationChangePosition", true);
				} else {
					AppUtils.Companion.setBooleanPreference(getActivity(), "isActivationChangePosition", false);
					View view = binding.llBanner.getChildAt(0);
					binding.llBanner.removeViewAt(0);
					// llBanner must hold at least three children before the removal. After
					// removal, index 2 is valid only while two or more remain; a larger index
					// would throw.
					if (binding.llBanner.getChildCount() >= 3) {
						binding.llBanner.addView(view, 3);
					} else {
						binding.llBanner.addView(view, 2);
					}
				}
				binding.userActivationNew.getRoot().setVisibility(View.VISIBLE);
				alternateStreakCorrectQuestion(false);
			}
		}
	}

	private void setVisitInfinityNotifications(String category) {
		try {
			// A category of "0" counts as no category, the same as an empty one.
			if (TextUtils.isEmpty(category) || category.equalsIgnoreCase("0"))
				return;

			if (getActivity() == null) return;
			Calendar calendar = Calendar.getInstance();
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			Intent notificationIntent = new Intent(getActivity(), SubscriptionPaymentActivity.class);

			Intent intent1 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent1.putExtra("intent",notificationIntent);
			intent1.putExtra("title","StudyNest Infinity Launch Offer");
			intent1.putExtra("text","All that you would need for your perfect score in "+category+", now available at one place. Get it all today with the launch offer");
			intent1.putExtra("offlineNotificationTypeID","3178");
			intent1.putExtra("offlineNotificationName","OLN_ValmeRix_Infinity_Launch_Offer");
			// Each of the five reminders uses its own request code, 373 to 377, so they do not
			// replace one another. FLAG_UPDATE_CURRENT refreshes the extras of an existing one,
			// and cancel() clears any pending alarm before it is set again.
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getActivity(), 373, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// This is int arithmetic. One day is 86,400,000 ms and seven days is 604,800,000, both
			// under Integer.MAX_VALUE (2,147,483,647). An offset of 25 days or more would overflow
			// before it is widened to long.
			long timeInMilli = System.currentTimeMillis() + (24 * 60 * 60 * 1000); //1 day later
			calendar.setTimeInMillis(timeInMilli);
			// Only the date is taken from the offset; the time is then fixed at 14:00:00.000
			// local. So the real delay varies: from 20:00 today it fires 18 hours later, and from
			// 08:00 it fires 30 hours later.
			calendar.set(Calendar.HOUR_OF_DAY, 14);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// From Android 12, exact alarms need the user's permission. Without it, this first
			// reminder is not set and the system settings screen is opened instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
					alarmManager.cancel(pendingIntent1);
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent1);
				} else {
					startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
				}
			} else {
				if (alarmManager != null) {
					alarmManager.cancel(pendingIntent1);
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent1);
				}
			}

			Intent intent2 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent2.putExtra("intent",notificationIntent);
			intent2.putExtra("title","Score More in Less Time");
			intent2.putExtra("text","Choose StudyNest Infinity today as your Study Partner for "+category+" and see yourself score more in less time!");
			intent2.putExtra("offlineNotificationTypeID","3180");
			intent2.putExtra("offlineNotificationName","OLN_Score_More_in_Less_Time");
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getActivity(), 374, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (2 * 24 * 60 * 60 * 1000); //2 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 19);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent2);
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent2);
			}

			Intent intent3 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent3.putExtra("intent",notificationIntent);
			intent3.putExtra("title","For Your Perfect Score in "+category);
			intent3.putExtra("text","All exclusive content for making you reach perfection in "+category+". Tap here & unlock it all!");
			intent3.putExtra("offlineNotificationTypeID","3182");
			intent3.putExtra("offlineNotificationName","OLN_For_Your_Perfect_Score_in");
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(getActivity(), 375, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (3 * 24 * 60 * 60 * 1000); //3 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 16);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent3);
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent3);
			}

			Intent intent4 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent4.putExtra("intent",notificationIntent);
			intent4.putExtra("title","All you need for "+category+"!");
			intent4.putExtra("text","Learn, Practice, Test & Analyze for "+category+" in the best way possible with StudyNest Infinity. " +
					"Now Stay ahead in your prep with all you would need at one place!");
			intent4.putExtra("offlineNotificationTypeID","3184");
			intent4.putExtra("offlineNotificationName","OLN_All_you_need_for");
			PendingIntent pendingIntent4 = PendingIntent.getBroadcast(getActivity(), 376, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (5 * 24 * 60 * 60 * 1000); //5 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent4);
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent4);
			}

			Intent intent5 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent5.putExtra("intent",notificationIntent);
			intent5.putExtra("title","Unlock 500+ Tests, Videos & Notes for "+category);
			intent5.putExtra("text","Amazing Notes, Tests and Videos that will help you do much better in "+category+". Unlock them all now with StudyNest Infinity!");
			intent5.putExtra("offlineNotificationTypeID","3186");
			intent5.putExtra("offlineNotificationName","OLN_Unlock_500+_Tests_Videos_Notes");
			PendingIntent pendingIntent5 = PendingIntent.getBroadcast(getActivity(), 377, intent5, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000); //7 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 11);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent5);
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent5);
			}

			// The flag is written only after all five alarms are set. If anything above throws,
			// the catch skips this line, and scheduling is tried again on the next category setup.
			defaultPreferences.edit().putBoolean("infinity_notifications_set", true).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showFeedBackDialog() {
		FeedbackDialogBinding feedbackDialogBinding = FeedbackDialogBinding.inflate(getLayoutInflater());
		AlertDialog feedBackDlg = new AlertDialog.Builder(getActivity()).setView(feedbackDialogBinding.getRoot()).setCancelable(true).create();
		try {
			// Showing a dialog for an activity that is finishing or destroyed throws, so the
			// dialog is shown only while the activity is alive.
			if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
				feedBackDlg.show();
				if (feedBackDlg.getWindow() != null) {
					ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
					// The 20-pixel transparent inset leaves a margin around the dialog content.
					InsetDrawable inset = new InsetDrawable(back, 20);
					feedBackDlg.getWindow().setBackgroundDrawable(inset);
				}
			}
		} catch (Exception ignored) {
		}

		feedbackDialogBinding.buttonsLayout.btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty message is not sent; a toast asks for input and the dialog stays open.
				if (!TextUtils.isEmpty(feedbackDialogBinding.etFeedback.getText())) {
					String message = feedbackDialogBinding.etFeedback.getText().toString();
					apiCallForFeedback(message);
					// mActivity must be set before these listeners run; they use it instead of
					// getActivity().
					if (feedBackDlg != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
						feedBackDlg.dismiss();
					}
				} else {
					Toast.makeText(mContext, "Please tell us how we can improve?", Toast.LENGTH_SHORT).show();
				}
			}
		});

		feedbackDialogBinding.buttonsLayout.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (feedBackDlg != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
					feedBackDlg.dismiss();
				}
			}
		});
	}

	private void showNotificationAllowDialog() {
		// The flag is written before the dialog is shown, so it is set even when the activity
		// state check below skips showing it.
		defaultPreferences.edit().putBoolean("IS_SHOW_NOTIF_PERMISSION", true).apply();
		NotificationAllowDialogBinding notificationAllowDialogBinding = NotificationAllowDialogBinding.inflate(getLayoutInflater());
		BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme2);
		dialog.setContentView(notificationAllowDialogBinding.getRoot());
		// The sheet cannot be dismissed by tapping outside; only the two buttons close it.
		dialog.setCancelable(false);

		notificationAllowDialogBinding.btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		notificationAllowDialogBinding.btnAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The app notification settings screen exists only from Android 8.0. On older
				// versions, the button just closes the sheet.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra(Settings.EXTRA_APP_PACKAGE,
									((HomeActivity) requireActivity()).getPackageName());
					startActivity(intent);
					dialog.dismiss();
				} else
					dialog.dismiss();
			}
		});

		if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
			dialog.show();
		}
	}

	private void showReferralDemoDialog() {
		InviteEarnBinding inviteEarnBinding = InviteEarnBinding.inflate(getLayoutInflater());
		inviteEarnBinding.tvTitle.setText("Learn & Earn together");
		inviteEarnBinding.tvViewDetails.setVisibility(View.VISIBLE);

		// The coupon text is replaced only when a stored code exists; otherwise the layout's own
		// text stays.
		if (!TextUtils.isEmpty(defaultPreferences.getString("user_coupon_code", "")))
			inviteEarnBinding.tvCouponCode.setText(defaultPreferences.getString("user_coupon_code", ""));

		String convertedMoney = defaultPreferences.getString("converted_earn_emoney", "");
		// The step texts are rewritten only when a converted amount is stored.
		if (!TextUtils.isEmpty(convertedMoney)) {
			inviteEarnBinding.tvStepOne.setText(AppUtils.Companion.toSpanned("<b>Invite your friends</b><br>to study on StudyNest App"));
			inviteEarnBinding.tvStepTwo.setText(AppUtils.Companion.toSpanned("<b>Friend signs up<br></b>using your<br>invite link/code"));
			inviteEarnBinding.tvStepThree.setText(AppUtils.Companion.toSpanned("You both get<br><b>"+convertedMoney+" as StudyNest<br>Money</b>"));
		}

		BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
		mBottomSheetDialog.setContentView(inviteEarnBinding.getRoot());

		inviteEarnBinding.btnShare.setOnClickListener(view -> onReferralShareClicked(mBottomSheetDialog, view));
		inviteEarnBinding.btnCancel.setOnClickListener(view -> onReferralCancelClicked(mBottomSheetDialog, view));
		inviteEarnBinding.tvViewDetails.setOnClickListener(view -> onReferralDetailsClicked(mBottomSheetDialog, view));

		try {
			if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
				mBottomSheetDialog.show();
				firebaseAnalytics.logEvent("Share_popup1_view", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSevenDayChallSuccessPopup() {
		// Splitting on runs of whitespace keeps the first name. A name that starts with whitespace
		// yields an empty first element, and a null name throws.
		String[] splitName = userCacheManager.getUserName().split("\\s+");
		SevenDayChallengeDialogBinding sevenDayChallengeDialogBinding = SevenDayChallengeDialogBinding.inflate(LayoutInflater.from(mActivity));
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(sevenDayChallengeDialogBinding.getRoot()).setCancelable(true).create();
		sevenDayChallengeDialogBinding.tvMessage.setText("Unstoppable " + splitName[0] + ", remember consistency is the key to winning.");
		sevenDayChallengeDialogBinding.btnClose.setOnClickListener(view -> dialog.dismiss());

		if (dialog.getWindow() != null) {
			ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
			InsetDrawable inset = new InsetDrawable(back, 20);
			dialog.getWindow().setBackgroundDrawable(inset);
		}

		dialog.show();
	}
}
