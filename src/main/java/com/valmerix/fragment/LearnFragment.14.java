package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.util.DebugLog;
import com.valmerix.util.AppUtils;
import com.valmerix.viewPagerLooping.BannerPagerAdapter;
import com.valmerix.viewPagerLooping.scroller.AutoScroller;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener , HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c
{


	private BottomSheetDialog bottomSheetDialog;


	private int count;

	private String catId;
	private FragmentLearnBinding binding;
	private int contentCount;
	private int testCount;
	private String catName;
	private List<GetStartedBlock.Blockdatum> getStartedBlockList;
	private SharedPreferences defaultPreferences;
	private CourseListAdapter enrolledCourseAdapter;
	private ArrayList<Course> enrolledFilterCourse;
	private FirebaseAnalytics firebaseAnalytics;
	private String telegramLink;
	private String instaLink;
	private String youtubeLink;
	private String youtubeLinkCommon;

	LinkedHashMap<String, Course> courseHAshList = new LinkedHashMap<>();
	List<String> keys = new ArrayList<>();
	private boolean activationComplete;
	Activity mActivity;


	@Override
	public void openBackDialog() {
		// The sheet needs an attached activity for the inflater and the dialog context.
		if (!isAdded() || getActivity() == null) {
			return;
		}

		// The current block list is saved before the sheet is built, so the stored state matches
		// what the dialog reads.
		insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));

		bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.AppBottomSheetDialogTheme2);
		View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit_activation, null);
		TextView tvContentTitle = sheetView.findViewById(R.id.tvContentTitle);
		TextView tvContinue = sheetView.findViewById(R.id.tvContinue);
		TextView tvQuit = sheetView.findViewById(R.id.tvQuit);
		TextView tvGo = sheetView.findViewById(R.id.tvGo);
		TextView tvMessage = sheetView.findViewById(R.id.tvMessage);

		binding.placeholder.infinity.setOnClickListener(this);
		binding.placeholder.cvCourseCleaning.setOnClickListener(this);

		// The sheet is filled and shown after 500 ms. The activity can finish in that gap, so the
		// show below is guarded again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				tvContentTitle.setText("Leaving so soon?");

				int numberOfTruePrefs = getNumberOfTruePrefs();
				// With block data, the steps left are the list size minus the done count held on
				// the first block. For example, 6 blocks with a done count of 4 gives "2 Steps".
				// Without block data, the count comes from activation prefs that are not yet true.
				int remaining = (getStartedBlockList != null && getStartedBlockList.size() != 0) ? getStartedBlockList.size() - getStartedBlockList.get(0).getDoneCount() : (activationPrefsMap.size() - numberOfTruePrefs);
				if (remaining != 0) {
					String message = "You are just One Step away from profile activation!";
					String textToReplace = "";
					if (remaining == 1) {
						textToReplace = "1 Step";
					} else {
						textToReplace = remaining + " Steps";
					}
					message = message.replace("One Step", textToReplace);
					tvMessage.setText(message);
				} else {
					tvMessage.setText(mActivity.getResources().getString(R.string.you_are_all_set));
				}
				String nextFalsePref = getNextFalsePref();
				String typeName = "";
				int pos = 0;
				// This maps the next unfinished pref to an analytics name and a popup position. An
				// unmatched key leaves an empty name and position 0.
				switch (nextFalsePref) {
					case "user_activation_read_doc":
						typeName = "Document";
						pos = 1;
						break;

					case "user_activation_attempt_test":
						typeName = "Test";
						pos = 2;
						break;

					case "user_activation_watch_video":
						typeName = "Video";
						pos = 3;
						break;

					case "user_activation_course":
						typeName = "Course";
						pos = 4;
						break;

					case "user_activation_explore_course":
						typeName = "Explore Course";
						pos = 6;
						break;

					case "user_activation_dynamic_test":
						typeName = "Dynamic Test";
						pos = 5;
						break;
				}

				String finalTypeName = typeName;
				int finalPos = pos;
				if (getStartedBlockList != null && getStartedBlockList.size() != 0) {

					int isThere = -1;

					for (int k = 0; k < getStartedBlockList.size(); k++) {
						// An unfinished block of type 7 whose link contains the site domain takes
						// priority over the next pref-based step.
						if (getStartedBlockList.get(k).getType() == 7 && !getStartedBlockList.get(k).isDone()) {
							isThere = k;
							break;
						}
					}
					if (isThere != -1 && !TextUtils.isEmpty(getStartedBlockList.get(isThere).getLink()) && getStartedBlockList.get(isThere).getLink().contains("learnhub.example")) {
						tvGo.setText(getStartedBlockList.get(isThere).getTitleName());
						int finalIsThere = isThere;
						String link = getStartedBlockList.get(finalIsThere).getLink();
						tvGo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								getStartedBlockList.get(finalIsThere).setDone(true);
								// The list is saved with the block marked done but before the
								// block moves, so the stored order is the order before the move.
								insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));

								GetStartedBlock.Blockdatum map = new GetStartedBlock.Blockdatum();
								map = getStartedBlockList.get(finalIsThere);
								getStartedBlockList.remove(finalIsThere);
								// After the remove, this index leaves the completed block with
								// exactly two entries behind it. With 6 blocks: remove one to get
								// 5, insert at 3, and it becomes the 4th of 6. The list needs at
								// least two entries left after the remove.
								getStartedBlockList.add(getStartedBlockList.size() - 2, map);
								bottomSheetDialog.dismiss();
								Bundle bundle = new Bundle();
								bundle.putString("type", finalTypeName);
								firebaseAnalytics.logEvent("Act_checklist_Exitpopup_btn_click", bundle);

								Uri uri = Uri.parse(link);

								AppUtils.Companion.routeUri(uri, mActivity, "Learn");
							}
						});
					} else if (!TextUtils.isEmpty(nextFalsePref)) {
						int stringId = 0;
						try {
							// getIdentifier returns 0 for an unknown name, and getString(0) then
							// throws. The catch falls back to the default label, and the click
							// listener is already set by then.
							stringId = getResources().getIdentifier(nextFalsePref, "string", mActivity.getPackageName());
							tvGo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									bottomSheetDialog.dismiss();
									Bundle bundle = new Bundle();
									bundle.putString("type", finalTypeName);
									firebaseAnalytics.logEvent("Act_checklist_Exitpopup_btn_click", bundle);
									openRequiredUserActivationPopup(finalPos, 0);
								}
							});
							tvGo.setText(getString(stringId));
						} catch (Exception e) {
							if (getActivity() != null)
								tvGo.setText(getActivity().getString(R.string.continue_learning));
						}
					}
				} else {
					tvGo.setText(mActivity.getResources().getString(R.string.complete_activation));
					tvGo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();
							// Completion is written to both the in-memory map and the prefs, so
							// later checks in this fragment and after a restart both see it.
							binding.userActivationNew.tvCongratsTitle.setText(String.format("Congrats %s!", AppUtils.Companion.getUserName(getActivity())));
							binding.userActivationNew.tvCongratsMessage.setText(AppUtils.Companion.toSpanned(String.format("You’re all set for your %s preparation<br>Happy learning with LearnHub!", catName)));
							binding.userActivationNew.layoutActivationComplete.setVisibility(View.VISIBLE);
							activationComplete = true;
							activationPrefsMap.put("USER_ACTIVATION_COMPLETE_NEW", true);
							defaultPreferences.edit().putBoolean("USER_ACTIVATION_COMPLETE_NEW", true).apply();
						}
					});
				}

				//move all true key to first
				ArrayList<String> keys = new ArrayList<>(activationPrefsMap.keySet());
				ArrayList<String> list = new ArrayList<>(activationPrefsMap.keySet());
				for (String key : keys) {
					if (defaultPreferences.getBoolean(key, false)) {
						list.remove(key);
						list.add(0, key);
					}
				}

				tvContinue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bottomSheetDialog.dismiss();
					}
				});

				tvQuit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A click can arrive after the fragment has been detached, so this exits
						// before logging or finishing the activity.
						if (!isAdded() || mActivity == null) {
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString("type", finalTypeName);
						firebaseAnalytics.logEvent("Act_checklist_Exitpop_quit", bundle);
						if (bottomSheetDialog.isShowing()) {
							bottomSheetDialog.dismiss();
						}
						mActivity.finish();

					}
				});

				bottomSheetDialog.setContentView(sheetView);
				bottomSheetDialog.setCancelable(false);
				bottomSheetDialog.setCanceledOnTouchOutside(true);
				try {
					if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
						Bundle bundle = new Bundle();
						bundle.putString("type", finalTypeName);
						firebaseAnalytics.logEvent("Act_checklist_Exitpop_view", bundle);
						bottomSheetDialog.show();
					}
				} catch (Exception ignored) {
				}
			}
		}, 500);
	}


	void printList() {
		for (String s : keys) {
			DebugLog.logError("cccccc", "__" + s);
		}
	}


	@Override
	public void setTelegramLink(String telegramLink, String youtubeLinkCommon, String instaLink) {

		this.telegramLink = telegramLink;
		this.instaLink = instaLink;
		this.youtubeLinkCommon = youtubeLinkCommon;
		// The YouTube link defaults to the common link before the category override below.
		this.youtubeLink = youtubeLinkCommon;
		// catId must be numeric when it is not empty. IDs 23 to 27 get a separate YouTube link,
		// and every other ID keeps the common one.
		if(!TextUtils.isEmpty(catId)){
			int cat = Integer.parseInt(catId);
			if( cat > 22 && cat < 28){
				youtubeLink = "https://www.youtube.com/@learnhubclass6-10";
			}
		}

		setupContactUS();
	}


	private ArrayList<BannerAd> bannerAdArrayList = new ArrayList<>();
	BannerPagerAdapter newBannersPagerAdapterl;



	void setupBanners() {
		DebugLog.logError("vppp", "setupbanner");

		binding.vpBanner.setAdapter(newBannersPagerAdapterl);
		binding.vpBanner.setScrollDurationFactor(8.0);

		binding.vpBanner.setClipToPadding(false);
		binding.vpBanner.setPadding(60, 0, 60, 0);

		androidx.viewpager2.widget.c compositePageTransformer = new androidx.viewpager2.widget.c();

		compositePageTransformer.b(new androidx.viewpager2.widget.e(23));
		compositePageTransformer.b((ViewPager2.k) (page, position) -> {
			Math.abs(position);
		});
		binding.vpBanner.setPageMargin(35);

		DebugLog.logError("vppp", "setupbanner- listner added");

		binding.vpBanner.c(new ViewPager.i() {
			@Override
			public void a(int position, float positionOffset, int positionOffsetPixels) {
				// The expiry is checked only when the offset is exactly zero, that is, when a page
				// has fully settled.
				if (positionOffset == 0) {
					if (position > -1 && position < bannerAdArrayList.size()) {
						BannerAd ad = bannerAdArrayList.get(position);
						if (!TextUtils.isEmpty(ad.getExpires())) {
							try {
								Date expiryDate = AppConstants.DATE_FORMAT.parse(ad.getExpires());
								long expiryTime = expiryDate.getTime();
								long currentTme = System.currentTimeMillis();
								if (currentTme < expiryTime) {

									long millis = expiryTime - currentTme;
									// 2 days is 2 × 24 × 3600 × 1000 = 172,800,000 ms. Once the ad
									// has expired, no branch runs and the timer keeps its current
									// visibility.
									if (millis < 172800000L) { // if less than 2 days
										setCountDownTimerForBanner(millis);
									} else
										binding.tvTimer2.setVisibility(View.INVISIBLE);
								}

							} catch (Exception e) {
								e.printStackTrace();
								binding.tvTimer2.setVisibility(View.INVISIBLE);
							}
						} else {
							binding.tvTimer2.setVisibility(View.INVISIBLE);
						}
					}
				}
			}

			@Override
			public void d(int position) {
				// This runs the same expiry check as above, and also moves the dots, but only for
				// positions inside the ad list.
				if (position > -1 && position < bannerAdArrayList.size()) {
					addBottomDots(position);
				}
				if (position > -1 && position < bannerAdArrayList.size()) {
					BannerAd ad = bannerAdArrayList.get(position);
					if (!TextUtils.isEmpty(ad.getExpires())) {
						try {
							Date expiryDate = AppConstants.DATE_FORMAT.parse(ad.getExpires());
							long expiryTime = expiryDate.getTime();
							long currentTme = System.currentTimeMillis();
							if (currentTme < expiryTime) {

								long millis = expiryTime - currentTme;
								if (millis < 172800000L) { // if less than 2 days
									setCountDownTimerForBanner(millis);
								} else
									binding.tvTimer2.setVisibility(View.INVISIBLE);
							}

						} catch (Exception e) {
							e.printStackTrace();
							binding.tvTimer2.setVisibility(View.INVISIBLE);
						}
					} else {
						binding.tvTimer2.setVisibility(View.INVISIBLE);
					}

				}

			}

			@Override
			public void c(int state) {
			}
		});

		new AutoScroller(binding.vpBanner, getLifecycle(), 6000);

	}


	void setupContactUS() {

		boolean shouldShowPlaceHolder = false;

		if (!TextUtils.isEmpty(telegramLink)) {
			binding.llContactUS.telegram.setVisibility(View.VISIBLE);
			shouldShowPlaceHolder = true;
		} else {
			binding.llContactUS.telegram.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(youtubeLink)) {
			binding.llContactUS.youtube.setVisibility(View.VISIBLE);
			shouldShowPlaceHolder = true;

		} else {
			binding.llContactUS.youtube.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(instaLink)) {
			binding.llContactUS.instagram.setVisibility(View.VISIBLE);
			shouldShowPlaceHolder = true;
		} else {
			binding.llContactUS.instagram.setVisibility(View.GONE);
		}

		// The whole contact section is hidden when all three links are empty.
		if (shouldShowPlaceHolder)
			binding.llContactUS.getRoot().setVisibility(View.VISIBLE);
		else
			binding.llContactUS.getRoot().setVisibility(View.GONE);

	}




	void setupCoursesWithFilters(int initialValue, boolean toReFilter) {

		// At most 9 rows are shown. For example, 14 courses show 9 and "View 5 more", and index 8
		// (the 9th row) is disabled.
		if (enrolledFilterCourse.size() <= 9) {
			initialValue = enrolledFilterCourse.size();
			binding.cvViewMore1.setVisibility(View.GONE);
			binding.cvViewAll1.setVisibility(View.VISIBLE);
		} else {
			int cc = enrolledFilterCourse.size() - 9;
			initialValue = 9;
			binding.cvViewMore1.setVisibility(View.VISIBLE);
			binding.tvViewMore1.setText("View " + cc + " more");
			enrolledFilterCourse.get(8).setRowEnabled(false);
			binding.cvViewAll1.setVisibility(View.GONE);
		}
		courseHAshList.clear();

		keys.clear();

		String lastCourses = defaultPreferences.getString(AppConstants.COURSE_IDS_PREF_KEY, "");
		DebugLog.logError("ccccc", "resumeddd"+lastCourses);
		Gson gson = new Gson();
		LinkedHashSet<String> linkedhashSet = new LinkedHashSet<>();
		if (!TextUtils.isEmpty(lastCourses)) {
			linkedhashSet = gson.fromJson(lastCourses, new TypeToken<LinkedHashSet<String>>() {}.getType());
		}
		List<String> courseIds = new ArrayList<>(linkedhashSet);

		for (Course c : enrolledFilterCourse) {
			// A repeated course ID keeps its first position and takes the last Course object with
			// that ID.
			courseHAshList.put(c.getCourseId(), c);
		} //putting all elements in hashlist from enrloed course

		List<String> keyList = new ArrayList<>(courseHAshList.keySet());
		keys.addAll(keyList);

		// Each recent ID that is also enrolled moves to the front in turn, so the last stored ID
		// ends up first. For example, stored [A, B] with enrolled [X, A, B] gives keys [B, A, X].
		for (String courseId : courseIds) {
			if (keyList.contains(courseId)) {
				keys.remove(courseId);
				keys.add(0, courseId);
			}
		} //sorting the keys

		count = initialValue;

		// count and the adapter's item count both follow the capped value, not the full list size.
		enrolledCourseAdapter.setItemCount(initialValue);

		// Refiltering refreshes the adapter in place, and the first setup attaches it to the list.
		if (toReFilter) {


			enrolledCourseAdapter.refreshList();

		} else {
			binding.rvEnrolledCourses.setAdapter(enrolledCourseAdapter);
		}

	}

	void setupUserSpecificCoupon(String code) {

		String str = "or Share Code: " + AppUtils.Companion.toSpanned("<b>" + code + "<b>");

		SpannableString spannableString2 = new SpannableString(str);
		StyleSpan b = new StyleSpan(Typeface.BOLD);
		// Index 13 is the colon in "or Share Code: ", so bold covers the colon, the space and the
		// code.
		spannableString2.setSpan(b, 13, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


		binding.referral.tvShareCode.setText(spannableString2);
		binding.referral.tvShareCode.setMovementMethod(LinkMovementMethod.getInstance());

		defaultPreferences.edit().putString("user_coupon_code", code).apply();

	}

	void setupWaterMArk() {
		long count = defaultPreferences.getLong("enrolled_student_count", 0);
		String f1 = "";
		// Counts round down to the hundred-thousand when they are at least 100,000. For example,
		// 250,000 becomes "200,000+" and 45,300 becomes "45,000+". Below 1,000 the count becomes 0
		// and the generic sentence is used.
		long divided = (count / 100000);
		if (divided != 0) {
			f1 = divided + "00,000+";

		} else {
			f1 = (count / 1000) + ",000+";
			divided = (count / 1000);
			if (divided == 0)
				count = 0;
		}

		DebugLog.logError("enrol", count + "___" + divided);
		if (count > 0) {
			String countS = "" + count;
			if (countS.length() > 0) {
				DebugLog.logError("enrol", countS + "___" + divided);
			}
		}


		String str = "LearnHub stands for Learning Hub. Trusted by " + f1 + " students for " + catName + " exam preparation.";
		if (count == 0) {
			str = "LearnHub stands for Learning Hub. Trusted by 1.4 Crore+ students for exam preparation.";
		}
		binding.waterMark.tvWaterMark.setText(str);
		binding.waterMark.getRoot().setOnClickListener(view -> onWaterMarkClicked(view));
	}


	/**
	 * categoryName must not be null. Names not listed here are returned unchanged, and the
	 * matching ignores case.
	 */
	public String shortenCategoryName(String categoryName) {

		if (categoryName.equalsIgnoreCase("Computer science engineering (CSE)")) {
			categoryName = "CSE";
		}
		else if (categoryName.equalsIgnoreCase("Biotechnology Engineering (BT)")) {
			categoryName = "Biotech";
		}
		else if (categoryName.equalsIgnoreCase("Electrical Engineering (EE)")) {
			categoryName = "EE";
		}
		else if (categoryName.equalsIgnoreCase("Civil Engineering (CE)")) {
			categoryName = "Civil";
		}

		else if (categoryName.equalsIgnoreCase("Mechanical Engineering")) {
			categoryName = "Mechanical";
		}
		else if (categoryName.equalsIgnoreCase("Chemical Engineering")) {
			categoryName = "Chemical";
		}
		else if (categoryName.equalsIgnoreCase("Electronics and Communication Engineering (ECE)")) {
			categoryName = "ECE ";
		}



		return categoryName;
	}

	@Override
	public boolean shouldOpenBackDialog() {
		int numberOfTruePrefs = getNumberOfTruePrefs();
	   // The dialog opens only when there is more than one activation pref, activation is not
	   // complete, both counts are non-negative, and there are fewer than 8 content items or fewer
	   // than 2 tests.
	   return  numberOfTruePrefs <= activationPrefsMap.size() && activationPrefsMap.size() > 1 && !activationComplete && contentCount > -1 && testCount > -1 && (contentCount < 8 || testCount < 2);
	}

	private LinkedHashMap<String, Boolean> activationPrefsMap;

}
