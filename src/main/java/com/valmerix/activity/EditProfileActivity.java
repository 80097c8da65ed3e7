/*
 * Lets a signed-in user edit profile details, replace the profile picture, switch language and log
 * out. onCreate loads the cached UserData from UserDataRepository, fills the form through
 * populateProfile and sends every click to onClick, which tells views apart by id. Text edits are
 * sent by updateProfile, and UpdateProfileResolver writes the result back into userSession,
 * userData and the form. A new picture goes from openImageChooser through onActivityResult, an
 * optional cropImage step and then uploadImage. A phone number from PhoneInputActivity or the
 * "user_data_updated" broadcast is kept in phoneNumber and takes priority in the phone fields;
 * logout wipes preferences, cached tables and alarms before restarting at SplashActivity.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.valmerix.R;
import com.valmerix.databinding.ActivityEditProfileBinding;
import com.valmerix.databinding.EditPhoneDialogBinding;
import com.valmerix.databinding.ImagePreviewDialogBinding;
import com.valmerix.databinding.LanguageDialogBinding;
import com.valmerix.datamodels.ImageList;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.EditProfileReminder;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.DiscussContract;
import com.valmerix.sqlite.FeedContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.sharedpref.EncryptedPrefs;
import com.valmerix.constant.AppConstants;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransformation;
import com.valmerix.util.DebugLog;
import com.valmerix.util.FormValidator;
import com.valmerix.util.ImageCompressor;
import com.valmerix.util.ImageFileHelper;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.PermissionHelper;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.truecaller.android.sdk.TruecallerSDK;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Implements View.OnClickListener itself, so every view registered in onCreate shares the one
 * onClick dispatcher.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * prefs is the app's default preferences file, and userLevelPrefs and streakPrefs are the
     * private "user_level" and "pref_streak_cache" files. All three are opened in onCreate and
     * emptied or pruned in logout.
     */
    private SharedPreferences prefs, userLevelPrefs, streakPrefs;
    /**
     * Package-private, like nameView, userData, binding, userSession and the two flags further
     * down, because UpdateProfileResolver and its helper classes read and change them directly.
     */
    Button updateButton;
    TextView nameView;
    private TextView changePasswordView;
    /**
     * Cached profile read from userSession in onCreate. UpdateProfileResolver replaces it after a
     * successful save, and the picture upload changes its image URLs in place before writing it
     * back.
     */
    UserData userData;
    private FirebaseAnalytics analytics;
    Typeface latoRegularFont, latoBoldFont;
    private static final String TAG = EditProfileActivity.class.getSimpleName();
    private EditText aboutMeEdit, designationEdit, institutionEdit, cityEdit, phoneEdit, emailEdit;
    private AlertDialog chooserDialog;
    /**
     * Holds the first compressed output of the latest uploadImage run; its size decides whether
     * that upload goes ahead.
     */
    private File imageFile;
    private RoundedImageView profileImage;
    private PermissionHelper permissionHelper;
    private KeyListener phoneKeyListener;
    /**
     * The name/phone/email popup built by showEditDialog. It is kept so that a new popup can
     * replace one still showing and so that onDestroy can dismiss it.
     */
    private Dialog editDialog;
    private FormValidator formValidator;
    /**
     * Phone number taken from a PhoneInputActivity result or the "user_data_updated" broadcast.
     * When non-empty it wins over the stored phone in setPhoneField and showEditDialog.
     */
    private String phoneNumber;
    /**
     * Request code of the image chooser; onActivityResult also handles 8751 for a phone number,
     * 100 for the Truecaller SDK and 400 for the crop result.
     */
    private static final int INTENT_REQUEST_CODE_GALLERY = 101;
    /**
     * cameraImageUri is where camera apps are asked to write, selectedImageUri is the picked or
     * captured image, and cropOutputUri is the crop destination. cropOutputUri is null whenever
     * the uncropped image is the one being uploaded, and the retry in uploadImage relies on that
     * to choose its file.
     */
    private Uri cameraImageUri, selectedImageUri, cropOutputUri;
    /**
     * Both handlers are created on the main thread in onCreate, so their runnables run there.
     * uploadHandler carries the staged progress messages and timeoutHandler carries the
     * slow-upload notice, so each set can be removed on its own.
     */
    private Handler uploadHandler, timeoutHandler;
    private Runnable uploadingRunnable, resizingRunnable, thumbnailRunnable,
            slowFetchRunnable, locationFailRunnable;
    /**
     * Set by any user edit in the popup's email field. After the next update response,
     * UpdateProfileResolver clears it and opens the image preview dialog.
     */
    boolean isEmailChanged;
    /**
     * Gives the network country in setPhoneField and the carrier name at sign-out; both uses allow
     * for a null service.
     */
    TelephonyManager telephonyManager;
    Activity activity;
    private boolean isSubmitting;
    /**
     * View binding of the main layout; UpdateProfileResolver also reaches through it to hide the
     * email hint.
     */
    ActivityEditProfileBinding binding;

    /**
     * Supplies the token sent with every request on this screen, and stores the profile returned
     * by updates and picture uploads.
     */
    UserDataRepository userSession;

    /**
     * Receives the local "user_data_updated" broadcast registered at the end of onCreate. Only an
     * intent carrying "phone_number" changes anything: the number is stored in phoneNumber and
     * shown in the phone input.
     */
    private final BroadcastReceiver userDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("phone_number")) {
                phoneNumber = intent.getStringExtra("phone_number");
                binding.phoneInput.setText(phoneNumber);
            }
        }
    };

    /**
     * Sends every profile field in one request. Name, phone and email come from the caller, and
     * the remaining fields are read straight from the edit texts, trimmed. For a verified account
     * the email goes out as an empty string even if the caller passed one. showSuccessBtn and name
     * travel into UpdateProfileResolver, which uses them to choose between the button animation
     * and setting the name view.
     */
    private void updateProfile(boolean showSuccessBtn, String name, String contact, String email) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("ProfileName", name)
                .add("AboutMe", aboutMeEdit.getText().toString().trim())
                .add("Insitution", institutionEdit.getText().toString().trim())
                .add("Designation", designationEdit.getText().toString().trim())
                .add("City", cityEdit.getText().toString().trim())
                .add("ContactNumber", contact)
                .add("emailId", userData != null && userData.isVerified() ? "" : email)
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY");
        CommonParams commonParams = builder.build();
        // enqueue returns at once; the form is refreshed only when UpdateProfileResolver gets the
        // response.
        Call<UserData> call = RestClient.getNewApiInterface().updateUserProfile(commonParams.getMap());
        call.enqueue(new UpdateProfileResolver(this, this,
                false, true, "UpdateProfile", commonParams.toString(),
                showSuccessBtn, name));
    }

    /**
     * Set when the popup closes to fetch a new phone number. A phone result for request 8751 or
     * the next update response, whichever comes first, clears the flag and reopens the popup.
     */
    boolean isTruecallerPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityEditProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activity = this;

        AppUtils.Companion.setStatusBarStyle(this);
        AppUtils.Companion.initTruecallerForActivity(this);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userLevelPrefs = getSharedPreferences("user_level", MODE_PRIVATE);
        streakPrefs = getSharedPreferences("pref_streak_cache", MODE_PRIVATE);

        // The counter defaults to -1, so the first opening stores 0, the second stores 1 and the
        // eleventh stores 10. Those two values open the edit popup near the end of onCreate.
        long launchCount = prefs.getLong("editProfileLaunchCount", -1);
        launchCount++;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        prefs.edit().putLong("editProfileLaunchCount", launchCount).apply();
        uploadHandler = new Handler();
        timeoutHandler = new Handler();
        // Upload progress is staged. uploadImage posts this runnable after 3 s, it posts
        // resizingRunnable 1.5 s later, and that posts thumbnailRunnable after another 1.5 s. The
        // loading text therefore changes at 3, 4.5 and 6 s unless a response removes the chain
        // first.
        uploadingRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Uploading Picture");
                uploadHandler.postDelayed(resizingRunnable, 1500);
            }
        };
        resizingRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Resizing Picture");
                uploadHandler.postDelayed(thumbnailRunnable, 1500);
            }
        };
        thumbnailRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Creating Thumbnail");
            }
        };
        latoRegularFont = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
        latoBoldFont = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");
        // Posted on timeoutHandler 10 s into an upload. It only changes the loading text, and the
        // request keeps running.
        slowFetchRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(EditProfileActivity.this, "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
            }
        };
        locationFailRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, "Sorry, we weren't able to get your location. Please try again!", Toast.LENGTH_LONG).show();
                binding.locateMeButton.setEnabled(true);
            }
        };

        // userData has to be loaded before populateProfile runs below. A null result makes
        // populateProfile show an error dialog that finishes the screen, but the rest of onCreate
        // still runs, which is why later userData uses check for null.
        userSession = new UserDataRepository(this);
        userData = userSession.getUserData();
        formValidator = new FormValidator(this);
        permissionHelper = new PermissionHelper(this);
        ImageView ivBack = findViewById(R.id.ivBackButton);
        ImageView ivAddImage = findViewById(R.id.ivAddImage);
        ImageView ivInfo = findViewById(R.id.ivInfo);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.edit_profile);
        tvTitle.setGravity(Gravity.START);
        profileImage = findViewById(R.id.ivProfilePic);
        ImageView ivDone = findViewById(R.id.ivDone);
        aboutMeEdit = findViewById(R.id.etAboutMe);
        designationEdit = findViewById(R.id.etDesignation);
        institutionEdit = findViewById(R.id.etInstitution);
        cityEdit = findViewById(R.id.etCity);
        phoneEdit = findViewById(R.id.etPhone);
        emailEdit = findViewById(R.id.etEmail);
        updateButton = findViewById(R.id.btnUpdate);
        nameView = findViewById(R.id.tvName);
        changePasswordView = findViewById(R.id.tvChangePassword);
        TextView tvJoinLeave = findViewById(R.id.tvJoinLeave);

        aboutMeEdit.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        designationEdit.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        institutionEdit.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        cityEdit.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        emailEdit.setFilters(new InputFilter[]{UiUtils.symbolFilter});

        // Each of these views reaches onClick, which dispatches on the view id.
        binding.locateMeButton.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        ivAddImage.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        ivDone.setOnClickListener(this);
        tvJoinLeave.setOnClickListener(this);
        binding.refreshView.setOnClickListener(this);

        // Needs every view found above and the userData loaded earlier. UpdateProfileResolver
        // calls it again after each successful save.
        populateProfile();

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        aboutMeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        designationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        institutionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        binding.changeLanguageCard.setOnClickListener(this);
        binding.changePasswordCard.setOnClickListener(this);
        binding.logoutCard.setOnClickListener(this);
        binding.viewMoreCard.setOnClickListener(this);

        // Opens the popup on the second and eleventh opening of this screen, following the launch
        // counter above.
        if (launchCount == 1 || launchCount == 10) {
            showEditDialog();
        }
        // Registered only after the views exist, because onReceive writes into binding.phoneInput;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(userDataReceiver,
                new IntentFilter("user_data_updated"));
    }

    /**
     * Decodes the image behind a URI that has an authority, saves it again through saveBitmapToUri
     * and returns the new media-store URI. A URI without an authority returns null, and so does
     * any exception, including the one raised when decoding yields no bitmap. The input stream is
     * closed in every case. The crop path passes the result to ImageFileHelper.getFilePath.
     */
    public static Uri getBitmapUriFromUri(Context context, Uri uri) {
        InputStream iStream = null;
        try {
            if (uri.getAuthority() != null) {
                iStream = context.getContentResolver()
                        .openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(iStream);
                return saveBitmapToUri(context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Copies userData into the form and picks labels from preferences, and it can run more than
     * once on the same views. Optional fields are written only when the profile has a value, so a
     * refreshed userData that lacks one leaves the old text in the field.
     */
    final void populateProfile() { //Show Profile from userData object.
        if (userData == null) {
            CommonAlertDialog.create(this)
                    .showDialog(null, getString(R.string.something_went_wrong),
                            getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick() {
                                    finish();
                                }
                            });
            return;
        }
        if (!TextUtils.isEmpty(userData.getName())) {
            nameView.setText(userData.getName());
            // The name stays editable only while "pref_has_opened_edit_profile" is false in
            // preferences; logout removes that key.
            nameView.setEnabled(!prefs.getBoolean("pref_has_opened_edit_profile", false));
        }

        // catName defaults to "0". Any name containing "Class", such as "Class 10", gets the class
        // labels; every other name, including the default, gets the exam labels.
        String catName = prefs.getString("catName", "0");
        binding.categoryName.setText(catName);

        if (!TextUtils.isEmpty(catName) && catName.contains("Class")) {
            binding.levelLabel.setText(R.string.class_text);
            binding.changeLevelButton.setText(R.string.change_class);
        } else {
            binding.levelLabel.setText(R.string.exam);
            binding.changeLevelButton.setText(R.string.change_exam);
        }

        if (userData.getAbout() != null) {
            aboutMeEdit.setText(userData.getAbout());
        }
        if (userData.getDesignation() != null) {
            designationEdit.setText(userData.getDesignation());
        }
        if (userData.getInstitution() != null) {
            institutionEdit.setText(userData.getInstitution());
        }
        // A known city hides the locate button, so the location lookup is offered only while the
        // city is empty.
        if (!TextUtils.isEmpty(userData.getCity())) {
            cityEdit.setText(userData.getCity());
            binding.locateMeButton.setVisibility(View.INVISIBLE);
        }
        setPhoneField();

        // Makes the phone field untypable and turns a tap into a phone lookup: the Truecaller
        // profile flow when its SDK is usable, otherwise PhoneInputActivity, whose number comes
        // back under request code 8751.
        if (Integer.parseInt("38") < 46) {
            phoneEdit.setInputType(InputType.TYPE_NULL);
            AppUtils.Companion.initTruecallerForActivity(this);
            phoneEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TruecallerSDK.getInstance().isUsable()) {
                        analytics.logEvent("Phone_truecaller_view", null);
                        TruecallerSDK.getInstance().getUserProfile(EditProfileActivity.this);
                    } else {
                        Intent intent = new Intent(EditProfileActivity.this, PhoneInputActivity.class);
                        startActivityForResult(intent, 8751);
                    }
                }
            });
        }

        // The picture URL is moved from http to https before loading, and the placeholder shows
        // until the circular image arrives.
        if (!TextUtils.isEmpty(userData.getSImage())) {
            Picasso.get().load(userData.getSImage().replace("http:", "https:"))
                    .placeholder(R.mipmap.user_icon_placeholder)
                    .transform(new CircleTransformation()).into(profileImage);
        }

        if (!TextUtils.isEmpty(userData.getEmail())) {
            emailEdit.setText(userData.getEmail());
            if (userData.isVerified()) {
                emailEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonAlertDialog.create(EditProfileActivity.this).showDialog(null, "Please verify your email before you change it", "Okay", false, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {

                            }
                        });
                    }
                });
            }
        }

        // A verified email cannot be edited here or in the popup, and updateProfile sends it as
        // empty.
        if (userData != null && userData.isVerified()) {
            emailEdit.setEnabled(false);
            emailEdit.setFocusable(false);
            emailEdit.setClickable(false);
            emailEdit.setKeyListener(null);
        }

        // With the "focus" extra set to true, the keyboard opens on the first empty field among
        // About Me, Designation and Institution, checked in that order. If all three are filled,
        // nothing is focused.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("focus") && getIntent().getExtras().getBoolean("focus", false)) {
            if (TextUtils.isEmpty(userData.getAbout())) {
                AppUtils.Companion.toggleKeyboard(this, aboutMeEdit);
                aboutMeEdit.requestFocus();
            } else if (TextUtils.isEmpty(userData.getDesignation())) {
                AppUtils.Companion.toggleKeyboard(this, designationEdit);
                designationEdit.requestFocus();
            } else if (TextUtils.isEmpty(userData.getInstitution())) {
                AppUtils.Companion.toggleKeyboard(this, institutionEdit);
                institutionEdit.requestFocus();
            }
        }

        // The label matches what the password card opens in onClick: ChangePasswordActivity when a
        // password exists, SetPasswordActivity otherwise.
        if (userData.isPasswordSet()) {
            changePasswordView.setText(R.string.change_password);
        } else {
            changePasswordView.setText(R.string.set_password);
        }

        // A nonzero courses-created count switches to the longer designation label.
        if (userData != null && userData.getCoursesCreated() != 0) {
            binding.designationLabel.setText("Designation/Short description");
        } else {
            binding.designationLabel.setText("Designation");
        }
    }

    /**
     * AlarmManager.cancel matches alarms by comparing intents, so this broadcast intent must keep
     * targeting EditProfileReminder, with the same request code 0, for the reminder to be found.
     * If no alarm matches, nothing happens.
     */
    private void cancelProfileReminder() {
        Intent edit_profile_intent = new Intent(this, EditProfileReminder.class);
        PendingIntent pending_intent = PendingIntent.getBroadcast(this, 0,
                edit_profile_intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pending_intent);
        }
    }

    /**
     * Removes every local trace of the account in a fixed order, then restarts at SplashActivity
     * with the task cleared. The whole body sits in one try block, so an exception in any step
     * skips every later step and only prints the stack trace.
     */
    private void logout() {
        try {
            // The saved streak date, or today's date when none is stored, goes to saveStreak
            // before streakPrefs is cleared further down; clearing first would lose it. A stored
            // string that DATE_FORMAT cannot parse throws here and ends the logout.
            Date streakDate = new Date(System.currentTimeMillis());
            String s_streakSavePref = streakPrefs.getString("streak_date", AppConstants.DATE_FORMAT.format(streakDate));
            Date date = AppConstants.DATE_FORMAT.parse(s_streakSavePref);
            AppUtils.Companion.saveStreak(EditProfileActivity.this, date);

            // cancelAll removes every notification this app has posted.
            NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notiManager != null) {
                notiManager.cancelAll();
            }
            // The Facebook login is ended only when a Facebook access token exists.
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }

            // Each of these calls removes a scheduled reminder or alarm, so none fires after the
            // account is gone.
            cancelProfileReminder();
            AppUtils.Companion.cancelContinueLearningReminder(this);
            AppUtils.Companion.cancelInitialCourseNotifications(this);
            AppUtils.Companion.cancelNotificationAlarm(this);
            userSession.clearUserData();
            streakPrefs.edit().clear().apply();
            prefs.edit().remove("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP").apply();
            // On API 23 and newer the saved-list flag is also removed from EncryptedPrefs; a
            // failure there is caught so the logout continues. The plain-preferences copy of that
            // key is removed on every version just below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    EncryptedPrefs.remove("SAVED_TO_MY_LIST");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                prefs.edit().remove("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP").apply();
            }
            prefs.edit().remove("SAVED_TO_MY_LIST").apply();

            // These private preference files are emptied whole. The default preferences file is
            // pruned key by key below instead, so its other keys survive logout.
            getSharedPreferences("user_data", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("phonenumber", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("profile_alarm", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("personal_chat_alarm", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("user_level", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("pref_weak_topic", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("pref_weak_test", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("message_sent_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("test_attempt_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("question_view_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("doc_video_view_pref", MODE_PRIVATE).edit().clear().apply();

            // Each key gets its own editor and apply call. Two values are reset rather than
            // removed: the enrolled student count to 0 and "new_account" to false.
            prefs.edit().remove("rating_count").apply();
            prefs.edit().remove("content_rated_list").apply();
            prefs.edit().remove("study_progress_Case_id").apply();
            prefs.edit().remove("player_click_count_web").apply();
            prefs.edit().remove("player_click_count_youtube").apply();
            prefs.edit().remove(AppConstants.PREF_KEY).apply();
            prefs.edit().remove("update_app_check_hit").apply();
            prefs.edit().remove("special_offer_iteration_question").apply();
            prefs.edit().remove("first_time_discuss_open").apply();
            prefs.edit().remove("ask_a_doubt").apply();
            prefs.edit().remove("payment_bundle_id").apply();
            prefs.edit().remove("payu_date_fetched").apply();
            prefs.edit().remove("special_offer_last_dialog").apply();
            prefs.edit().remove("special_offer_iteration_TEST").apply();
            prefs.edit().remove("special_offer_iteration_content").apply();
            prefs.edit().remove("special_offer_iteration_DISCUSS").apply();
            prefs.edit().remove("special_offer_iteration_question").apply();
            prefs.edit().remove("notification_iteration_count_coupon").apply();
            prefs.edit().remove("asner_this_question").apply();
            prefs.edit().remove("reply_a_question").apply();
            prefs.edit().remove("is_signup").apply();
            prefs.edit().remove("user_coupon_code").apply();
            prefs.edit().remove("banner_list_api_hit").apply();
            prefs.edit().remove("dialog_rating_count").apply();
            prefs.edit().remove("learn_5_star_rating").apply();
            prefs.edit().remove("learn_page_rating").apply();
            prefs.edit().putLong("enrolled_student_count", 0).apply();
            prefs.edit().remove("hadSubscription").apply();
            prefs.edit().remove("dynamic_test_count").apply();
            prefs.edit().remove("infinity_time_long").apply();
            prefs.edit().remove("infinity_tIMER_show").apply();
            prefs.edit().putBoolean("new_account", false).apply();
            prefs.edit().remove("failed_status").apply();
            prefs.edit().remove("recommended_tests").apply();
            prefs.edit().remove("infinity_back_pressed").apply();
            prefs.edit().remove("skip_test_instructions").apply();
            prefs.edit().remove("catId").apply();
            prefs.edit().remove("dynamic_test_alert").apply();
            prefs.edit().remove("catName").apply();
            prefs.edit().remove("initial_course_notification").apply();
            prefs.edit().remove("banner_data").apply();
            prefs.edit().remove("total_emoney").apply();
            prefs.edit().remove("total_emoney_currency").apply();
            prefs.edit().remove("progress_date").apply();
            prefs.edit().remove("user_activation_read_doc").apply();
            prefs.edit().remove("user_activation_attempt_test").apply();
            prefs.edit().remove("user_activation_watch_video").apply();
            prefs.edit().remove("user_activation_dynamic_test").apply();
            prefs.edit().remove("user_activation_explore_course").apply();
            prefs.edit().remove("USER_ACTIVATION_COMPLETE_PROFILE").apply();
            prefs.edit().remove("user_activation_course").apply();
            prefs.edit().remove("partner_courses_available").apply();
            prefs.edit().remove("pref_has_opened_edit_profile").apply();
            prefs.edit().remove("one_tap_cancel_count").apply();
            prefs.edit().remove("learningTime").apply();
            prefs.edit().remove("CorrectAnswer").apply();
            prefs.edit().remove("total_emoney_currency").apply();
            prefs.edit().remove("user_currency_converter").apply();
            prefs.edit().remove("converted_earn_emoney").apply();

            // userLevelPrefs points at the same "user_level" file emptied above.
            userLevelPrefs.edit().clear().apply();
            AppUtils.Companion.clearPreferences(this);

            // A delete with a null selection removes every row of each cached table: activity
            // feed, timeline questions and documents/videos, courses, daily streaks and
            // discussions.
            getContentResolver().delete(FeedContract.ActivityFeedOffline.CONTENT_URI, null, null);
            getContentResolver().delete(FeedContract.TimelineQuestion.CONTENT_URI, null, null);
            getContentResolver().delete(FeedContract.TimelineDocVideo.CONTENT_URI, null, null);
            getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
            getContentResolver().delete(StreakContract.DailyStreaks.CONTENT_URI, null, null);
            getContentResolver().delete(DiscussContract.DiscussOffline.CONTENT_URI, null, null);

            // deleteToken runs asynchronously, and logout does not wait for it.
            FirebaseMessaging.getInstance().deleteToken();
            analytics.logEvent("Splash_Screen_View", null);

            // finish only marks the activity to close, so the splash intent still starts. NEW_TASK
            // together with CLEAR_TASK removes every other activity of the task, and the intent
            // carries "logout" set to true.
            try {
                finish();
                Intent splashIntent = new Intent(this, SplashActivity.class).putExtra("logout", true);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(splashIntent);
            } catch (Exception ignored) {
            }

            // Still runs after finish, because finishing does not stop this method; it cancels the
            // periodic device-data job by its unique name.
            WorkManager.getInstance(this).cancelUniqueWork("save_device_data_15min");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the preview dialog over a transparent window background. The dialog is not cancelable,
     * so only its close button dismisses it. UpdateProfileResolver opens it after an update in
     * which the popup's email was edited.
     */
    final void showImagePreview() {
        final Dialog dialog = new Dialog(EditProfileActivity.this);
        dialog.setCancelable(false);

        final ImagePreviewDialogBinding binding = ImagePreviewDialogBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Asks a crop app to crop the file at filePath and write the result to a new file in the
     * public Pictures folder; the outcome returns under request code 400. If no app handles the
     * crop intent, or any step throws, cropOutputUri is reset to null and the uncropped
     * selectedImageUri is uploaded directly.
     */
    private void cropImage(String filePath) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            File sourceFile = new File(filePath);
            // The authority is the package name plus ".provider", which has to match the
            // FileProvider declared for this app; the read and write grants below let the crop app
            // open the URI.
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", sourceFile);
            File cropFile = ImageFileHelper.getInstance(this).createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            // Kept in the field because the crop result in onActivityResult only reports success;
            // the upload then reads the cropped file from this URI.
            cropOutputUri = Uri.fromFile(cropFile);
            cropIntent.setDataAndType(contentUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);

            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cropIntent, 0);
            // An empty app list is turned into an exception, so the catch below takes the fallback
            // path.
            if (resInfoList.size() == 0) {
                throw new NullPointerException("No apps available for cropping");
            }
            startActivityForResult(Intent.createChooser(cropIntent, "Crop image using"), 400);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing it makes a later Retry in uploadImage use selectedImageUri, which is the
            // file actually sent.
            cropOutputUri = null;
            try {//Fallback for errors
                File file = new File(ImageFileHelper.getFilePath(this, selectedImageUri));
                uploadImage(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens one chooser with the gallery picker as its main entry and one explicit capture intent
     * per camera app as extra entries; the choice returns under INTENT_REQUEST_CODE_GALLERY. On
     * API 23 and newer, missing storage permission hands off to permissionHelper.showPickerSheet
     * instead. onRequestPermissionsResult calls this method again when request 1900 is granted.
     */
    private void openImageChooser() { //Show Profile chooser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionHelper.hasStoragePermissions()) {
            permissionHelper.showPickerSheet(0);
            return;
        }
        // Reset on every opening. If the external cache directory is unavailable, it stays null,
        // camera apps get no output location, and a camera result then ends in the generic error
        // toast in onActivityResult.
        cameraImageUri = null;
        File fileDir = getExternalCacheDir();
        if (fileDir != null)
            cameraImageUri = Uri.fromFile(new File(fileDir.getPath(), "profile.png"));

        List<Intent> finalIntent = new ArrayList<>();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = this.getPackageManager().queryIntentActivities(cameraIntent, 0);
        // Every camera app gets its own explicit copy of the capture intent, carrying the output
        // URI when one exists.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(cameraIntent);
            intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            if (cameraImageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }
            finalIntent.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, finalIntent.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, INTENT_REQUEST_CODE_GALLERY);
    }

    /**
     * Runs when the language radio selection changes. English or Hindi sets the app locale; any
     * other id leaves the locale unchanged. Either way the dialog closes and the app restarts from
     * SplashActivity while this screen finishes.
     */
    private void onLanguageChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rbEnglish:
                LocaleHelper.setAppLocale(this, "en");
                break;

            case R.id.rbHindi:
                LocaleHelper.setAppLocale(this, "hi");
                break;
        }
        chooserDialog.dismiss();
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Validates the popup's name, phone and email in that order, stopping at the first failure.
     * Only when all pass does it close the popup and send the update. showSuccessBtn is false
     * here, so UpdateProfileResolver writes the new name into nameView instead of animating the
     * button.
     */
    private void onPopupConfirm(final EditPhoneDialogBinding dialogBinding, View view) {
        if (isSubmitting) {
            return;
        }
        if (formValidator.validateName(dialogBinding.nameInput) && formValidator.validatePhone(dialogBinding.phoneInput) && formValidator.validateEmail(dialogBinding.emailInput)) {
            editDialog.dismiss();
            analytics.logEvent("MyProfile_Edit_popup_confirm", null);
            String name = dialogBinding.nameInput.getText().toString().trim();
            String phone = dialogBinding.phoneInput.getText().toString().trim();
            updateProfile(false, name, phone, userData != null && userData.isVerified() ? "" : dialogBinding.emailInput.getText().toString().trim());
        }
    }

    /**
     * Closes the popup and starts a phone lookup, as the phone field handler in populateProfile
     * does. isTruecallerPending makes the popup reopen when the result or the next update response
     * arrives, so the user comes back to finish the edit.
     */
    private void onTruecallerPhoneClick(View view) {
        editDialog.dismiss();
        isTruecallerPending = true;
        if (TruecallerSDK.getInstance().isUsable()) {
            analytics.logEvent("Phone_truecaller_view", null);
            TruecallerSDK.getInstance().getUserProfile(this);
        } else {
            Intent intent = new Intent(EditProfileActivity.this, PhoneInputActivity.class);
            startActivityForResult(intent, 8751);
        }
    }

    /**
     * Does nothing unless showAnimation is true: isValid starts equal to it, so with false no
     * check runs and no request goes out. The checks run as phone, About Me (10 characters),
     * Institution (2), Designation (3), City (3) and email, and the first failure stops the chain.
     * For example, a 9-character About Me blocks the update even when the phone is valid.
     */
    private void validateAndUpdate(boolean showAnimation, String name, String phone, String email) {
        boolean isValid = showAnimation;
        if (showAnimation) {
            if (!formValidator.validatePhone(phoneEdit))
                isValid = false;
            else if (!formValidator.validateMinLength(aboutMeEdit, "About Me must be of atleast 10 characters.", 10))
                isValid = false;
            else if (!formValidator.validateMinLength(institutionEdit, "Institution name must be of atleast 2 characters.", 2))
                isValid = false;
            else if (!formValidator.validateMinLength(designationEdit, "Designation must be of atleast 3 characters.", 3))
                isValid = false;
            else if (!formValidator.validateMinLength(cityEdit, "City name be of atleast 3 characters.", 3))
                isValid = false;
            else if (!formValidator.validateEmail(emailEdit)) isValid = false;
        }

        if (isValid)
            updateProfile(showAnimation, name, phone, email);
    }

    /**
     * Asks for confirmation. The primary button is No and does nothing; the secondary button, Yes,
     * signs out. The sign-out request is built while the token is still in userSession, then
     * logout clears the session without waiting for the response, whose callbacks are empty.
     */
    private void logoutUser() {
        TwoButtonDialog.create(EditProfileActivity.this).showDialog(null,
                getString(R.string.msg_logout), getString(R.string.no), getString(R.string.yes), false, new TwoButtonDialog.ConfirmCallback() {
                    @Override
                    public void onPrimaryClick() {

                    }

                    @Override
                    public void onSecondaryClick() {
                        // carrierName stays empty when no telephony service is available.
                        String carrierName = "";
                        if (telephonyManager != null)
                            carrierName = telephonyManager.getNetworkOperatorName();
                        String connectionMode = AppUtils.Companion.getNetworkType(EditProfileActivity.this);

                        CommonParams params = new CommonParams.Builder()
                                .add("token", userSession.getToken())
                                .add("apiKey", "YOUR_API_KEY")
                                .add("androidId", prefs.getString("AndroidAdvertiserId", ""))
                                .add("androidVersion", Build.VERSION.RELEASE)
                                .add("appVersion", "3.7.5_gateelec")
                                .add("carrierName", carrierName)
                                .add("connectionMode", connectionMode)
                                .add("brand", Build.BRAND)
                                .add("model", Build.MODEL)
                                .add("manufacturer", Build.MANUFACTURER)
                                .build();

                        Call<StatusMessage> call = RestClient.getNewApiInterface().signOut(params.getMap());
                        call.enqueue(new ResponseResolver<StatusMessage>(EditProfileActivity.this,
                                "SignOut", params.toString()) {
                            @Override
                            public void failure(APIError error) {

                            }

                            @Override
                            public void success(StatusMessage status) {

                            }
                        });
                        // Runs right after enqueue. The call already holds its parameters, so
                        // clearing the session here does not change what is sent.
                        logout();
                    }
                });
    }

    /**
     * Hides the locate button while the request runs. A response with a city fills the city field
     * and keeps the button hidden. An error or a response without a city brings the button back.
     */
    public void fetchLocation() { //Retrieves user's location
        binding.locationProgress.setVisibility(View.VISIBLE);
        binding.locateMeButton.setVisibility(View.INVISIBLE);
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();

        Observer<CommonResponse> responseObserver = new Observer<CommonResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonResponse response) {

                binding.locationProgress.setVisibility(View.GONE);
                // A null response or an empty city name counts as a failed lookup and brings the
                // locate button back.
                if (response != null && !TextUtils.isEmpty(response.getCityName())) {
                    cityEdit.setText("" + response.getCityName());
                    binding.locationProgress.setVisibility(View.GONE);
                    binding.locateMeButton.setVisibility(View.INVISIBLE);
                } else {
                    binding.locateMeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                binding.locateMeButton.setVisibility(View.VISIBLE);
                binding.locationProgress.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                binding.locationProgress.setVisibility(View.GONE);
            }
        };

        // The request runs on the io scheduler and results are delivered on the main thread, which
        // the view changes in the observer need.
        RestClient.getNewApiInterfaceWithRxJava().getLocationFromIp(params.getMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseObserver);
    }

    /**
     * Compresses the file to at most 1000 by 1000 pixels at quality 70, then uploads the first
     * output as a multipart form together with the session token. A loading dialog covers the
     * whole process. The staged progress messages and the slow-upload notice are posted when the
     * request starts and removed when either response callback runs.
     */
    public void uploadImage(File file) { //Upload Profile Image
        LoadingDialog.show(this);
        new ImageCompressor.ImageCompressorBuilder(this)
                .setMaxWidth(1000.0F)
                .setMaxHeight(1000.0F)
                .setQuality(70)
                .setFile(file)
                .setCallback(new ImageCompressor.ImageCompressorCallback() {
                    @Override
                    public void onSuccess(ArrayList<File> files) {

                        // Only the first compressed file is used.
                        imageFile = files.get(0);
                        // The size is checked in KiB. A 2,200,000-byte file is 2148 KiB, which is
                        // over 2048, so it is rejected with a toast and nothing is sent.
                        if (Integer.parseInt(String.valueOf((imageFile.length() / 1024))) > 2048) {
                            LoadingDialog.dismiss();
                            Toast.makeText(EditProfileActivity.this, "The image size should be less than 2 MB to upload.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The form file name keeps only ASCII letters and digits, so "IMG_01.jpg"
                        // is sent as "IMG01jpg".
                        MultipartBody.Part file =
                                MultipartBody.Part.createFormData("file",
                                        imageFile.getName().replaceAll("[^a-zA-Z0-9]", ""),
                                        RequestBody.create(MediaType.parse("image/*"), imageFile));

                        MultipartBody.Part apiKeyPart =
                                MultipartBody.Part.createFormData("apiKey", "YOUR_API_KEY");

                        MultipartBody.Part tokenPart =
                                MultipartBody.Part.createFormData("token", userSession.getToken());

                        // Progress messages begin at 3 s and the slow notice at 10 s; both
                        // callbacks below remove them again.
                        uploadHandler.postDelayed(uploadingRunnable, 3000);

                        timeoutHandler.postDelayed(slowFetchRunnable, 10 * 1000);
                        Call<ImageList> call = RestClient.getUploadApiInterface().uploadAttachment(file, apiKeyPart, tokenPart);

                        call.enqueue(new ResponseResolver<ImageList>(EditProfileActivity.this, "addProfileImage", "{token: " + userSession.getToken() + ", apiKey: YOUR_API_KEY}") {

                            // Every pending message is removed before the error dialog appears.
                            // Retry uploads again from cropOutputUri when a cropped file exists,
                            // otherwise from selectedImageUri, and does nothing when both are
                            // null.
                            @Override
                            public void failure(APIError error) {
                                LoadingDialog.dismiss();
                                uploadHandler.removeCallbacks(uploadingRunnable);
                                uploadHandler.removeCallbacks(resizingRunnable);
                                uploadHandler.removeCallbacks(thumbnailRunnable);
                                timeoutHandler.removeCallbacks(slowFetchRunnable);
                                TwoButtonDialog.create(EditProfileActivity.this).showDialog(getString(R.string.error),
                                        error.getMessage(), getString(R.string.retry),
                                        getString(R.string.cancel), true, new TwoButtonDialog.ConfirmCallback() {
                                            @Override
                                            public void onPrimaryClick() {
                                                if (cropOutputUri != null) {
                                                    File file = new File(ImageFileHelper.getFilePath(EditProfileActivity.this, cropOutputUri));
                                                    uploadImage(file);
                                                } else if (selectedImageUri != null) {
                                                    File file = new File(ImageFileHelper.getFilePath(EditProfileActivity.this, selectedImageUri));
                                                    uploadImage(file);
                                                }
                                            }

                                            @Override
                                            public void onSecondaryClick() {

                                            }
                                        });
                            }

                            @Override
                            public void success(final ImageList imageList) {
                                LoadingDialog.dismiss();
                                uploadHandler.removeCallbacks(uploadingRunnable);
                                uploadHandler.removeCallbacks(resizingRunnable);
                                uploadHandler.removeCallbacks(thumbnailRunnable);
                                timeoutHandler.removeCallbacks(slowFetchRunnable);
                                // Both image URLs must be present. Otherwise a generic error is
                                // shown and userData stays unchanged.
                                if (!TextUtils.isEmpty(imageList.getOriginalImage()) && !TextUtils.isEmpty(imageList.getShortImage())) {
                                    CommonAlertDialog.create(EditProfileActivity.this).showDialog(null, "Profile image updated successfully.", getString(R.string.ok), true, new CommonAlertDialog.ButtonClickListener() {
                                        // The new URLs are stored, shown and announced with a
                                        // "profile_updated" broadcast only from this button
                                        // callback.
                                        @Override
                                        public void onButtonClick() {
                                            userData.setOImage(imageList.getOriginalImage());
                                            userData.setSImage(imageList.getShortImage());
                                            userSession.updateUserData(userData);
                                            if (!TextUtils.isEmpty(imageList.getShortImage())) {
                                                Picasso.get().load(imageList.getShortImage().replace("http:", "https:"))
                                                        .placeholder(R.mipmap.user_icon_placeholder)
                                                        .transform(new CircleTransformation()).into(profileImage);
                                            }
                                            Intent intent = new Intent("profile_updated");
                                            LocalBroadcastManager.getInstance(EditProfileActivity.this)
                                                    .sendBroadcast(intent);
                                        }
                                    });

                                } else {
                                    CommonAlertDialog.create(EditProfileActivity.this).showDialog(getString(R.string.error), getString(R.string.something_went_wrong), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick() {

                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The compressor's own error text is placed into the message shown to the
                        // user.
                        LoadingDialog.dismiss();
                        CommonAlertDialog.create(EditProfileActivity.this).showDialog(null, "Cropping picture failed with error: " + errorMessage + ". Please try again", getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {

                            }
                        });
                    }
                }).compress();
    }

    /**
     * Saves the bitmap into the shared image collection with MediaStore.Images.Media.insertImage
     * under the title "Title" and parses the returned string as the result URI.
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Routes results by request code: 101 for the gallery or camera pick, 8751 for a phone number,
     * 100 for the Truecaller SDK and 400 for the crop output. Results that are not RESULT_OK are
     * ignored in every branch except 100, which the SDK receives whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A camera capture with EXTRA_OUTPUT may return no data intent. So null
                        // data, or an action equal to ACTION_IMAGE_CAPTURE, counts as the camera
                        // path and uses the preset cameraImageUri.
                        final boolean isCamera;
                        if (data == null) {
                            isCamera = true;
                        } else {
                            final String action = data.getAction();
                            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        }

                        if (isCamera) {
                            selectedImageUri = cameraImageUri;
                        } else {
                            selectedImageUri = data.getData();
                        }

                        if (selectedImageUri != null) {
                            // Yes copies the image into the media store and crops that copy; No
                            // clears cropOutputUri and uploads the selected image as it is.
                            TwoButtonDialog.create(EditProfileActivity.this).showDialog(null,
                                    "Would you like to crop the selected image?", "Yes", "No", false, new TwoButtonDialog.ConfirmCallback() {
                                        @Override
                                        public void onPrimaryClick() {
                                            try {
                                                // getBitmapUriFromUri makes a media-store copy
                                                // first, and cropImage receives that copy's file
                                                // path; any exception shows the generic error toast.
                                                cropImage(ImageFileHelper.getFilePath(EditProfileActivity.this, getBitmapUriFromUri(EditProfileActivity.this, selectedImageUri)));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onSecondaryClick() {
                                            cropOutputUri = null;
                                            try {
                                                File file = new File(ImageFileHelper.getFilePath(EditProfileActivity.this, selectedImageUri));
                                                uploadImage(file);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case 8751:
                if (resultCode == Activity.RESULT_OK) {
                    // The number arrives as the result's data URI and is used as text unchanged.
                    // It becomes phoneNumber, which later setPhoneField and showEditDialog calls
                    // prefer. A pending popup is reopened to show it.
                    if (data != null && data.getData() != null) {
                        phoneNumber = data.getData().toString();
                        phoneEdit.setText(phoneNumber);
                        if (isTruecallerPending) {
                            isTruecallerPending = false;
                            showEditDialog();
                        }
                    }
                }

                break;

            case 100:
                // Forwarded whatever the result code, so the SDK can finish its own flow.
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
                break;
            case 400:
                // Only reached after cropImage has started a crop app and set cropOutputUri; the
                // upload reads the cropped file from it.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        File file = new File(ImageFileHelper.getFilePath(EditProfileActivity.this, cropOutputUri));
                        uploadImage(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the name/phone/email popup from userData and the current phone, replacing any popup
     * still showing. The phone input never accepts typing: tapping it or the change-phone button
     * goes to onTruecallerPhoneClick, and Save goes to onPopupConfirm.
     */
    final void showEditDialog() {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        editDialog = new Dialog(EditProfileActivity.this);
        editDialog.setCancelable(false);

        final EditPhoneDialogBinding dialogBinding = EditPhoneDialogBinding.inflate(getLayoutInflater());
        editDialog.setContentView(dialogBinding.getRoot());

        if (userData != null)
            dialogBinding.nameInput.setText(userData.getName());
        phoneKeyListener = dialogBinding.emailInput.getKeyListener();
        phoneKeyListener = dialogBinding.phoneInput.getKeyListener();
        // phoneNumber, when set, wins over whatever the main phone field shows.
        if (!TextUtils.isEmpty(phoneNumber)) {
            dialogBinding.phoneInput.setText(phoneNumber);
        } else {
            dialogBinding.phoneInput.setText(phoneEdit.getText().toString());
        }
        // A verified email is locked and marked with a green tick; an unverified one stays
        // editable with no icon.
        if (userData != null && userData.isVerified()) {
            dialogBinding.emailInput.setEnabled(false);
            dialogBinding.emailInput.setFocusable(false);
            dialogBinding.emailInput.setClickable(false);
            dialogBinding.emailInput.setKeyListener(null);
            dialogBinding.emailInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_green_tick, 0);
        } else {
            dialogBinding.emailInput.setEnabled(true);
            dialogBinding.emailInput.setFocusable(true);
            dialogBinding.emailInput.setClickable(true);
            dialogBinding.emailInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Filled before the watcher below is attached, so prefilling does not set isEmailChanged;
        // only edits made by the user do.
        if (userData != null)
            dialogBinding.emailInput.setText(userData.getEmail());

        dialogBinding.phoneInput.setKeyListener(null);
        if (editDialog.getWindow() != null) {
            editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialogBinding.saveButton.setOnClickListener((View view) -> onPopupConfirm(dialogBinding, view));

        dialogBinding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEmailChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // For an unverified mobile, the field shows phoneNumber in dark text or else the gray
        // enter-phone prompt, and the button reads Verify. A verified mobile keeps the earlier
        // text and reads Change.
        if (userData != null && !userData.isMobileVerified()) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                dialogBinding.phoneInput.setText(phoneNumber);
                dialogBinding.phoneInput.setTextColor(getResources().getColor(R.color.almost_black));
            } else {
                dialogBinding.phoneInput.setTextColor(getResources().getColor(R.color.gray_new));
                dialogBinding.phoneInput.setText(R.string.enter_phone_number);
            }
            dialogBinding.changePhoneText.setText(R.string.verify);
        } else {
            dialogBinding.changePhoneText.setText(R.string.change);
        }



        // A tap on the read-only phone field acts like the change-phone button.
        dialogBinding.phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBinding.changePhoneButton.performClick();
            }
        });
        dialogBinding.changePhoneButton.setOnClickListener((View view) -> onTruecallerPhoneClick(view));

        editDialog.show();
    }

    /**
     * The default "IN" is replaced by the network country when telephony is available. The stored
     * ISD code is used only when both phone and ISD code are set, and it is used as given, so it
     * must carry its own "+". The format is "<code>-<phone>", e.g. "+91-12345". A missing phone
     * leaves the field empty. phoneNumber, when set, overrides all of this.
     */
    void setPhoneField() {
        String country_code = "IN";

        if (telephonyManager != null) {
            country_code = telephonyManager.getNetworkCountryIso();
        }

        // The picker is created only to turn the ISO country into its dialing code and is never
        // added to the layout.
        CountryCodePicker cc = new CountryCodePicker(this);
        cc.setDefaultCountryUsingNameCode(country_code);
        String code = cc.getSelectedCountryCode();

        code = "+" + code;

        if (!TextUtils.isEmpty(userData.getPhone()) && !TextUtils.isEmpty(userData.getIsdCode())) {
            code = userData.getIsdCode();
            code = code + "-";
        } else {
            code = code + "-";
        }

        // For example, a picker code of 44 with a stored phone "7700" and no ISD code gives
        // "+44-7700".
        code = TextUtils.isEmpty(userData.getPhone()) ? "" : code + userData.getPhone();


        if (TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(code);
        } else {
            phoneEdit.setText(phoneNumber);
        }
    }

    /**
     * The single dispatcher for every view registered in onCreate; ids without a case do nothing.
     */
    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeLanguageCard:
                analytics.logEvent("MyProfile_Edit_change_language", null);
                final LanguageDialogBinding langBinding = LanguageDialogBinding.inflate(getLayoutInflater());
                if (LocaleHelper.getSavedLanguage(this).equalsIgnoreCase("hi")) {
                    langBinding.hindiRadio.setChecked(true);
                } else {
                    langBinding.englishRadio.setChecked(true);
                }
                // The saved language is checked before this listener is attached, so the
                // preselection does not call onLanguageChanged and restart the app.
                langBinding.radioGroup.setOnCheckedChangeListener((radioGroup, id) -> onLanguageChanged(radioGroup, id));
                chooserDialog = new AlertDialog.Builder(this)
                        .setView(langBinding.getRoot())
                        .setCancelable(true)
                        .create();
                try {
                    // The dialog is shown only while the activity is alive. The 20-pixel inset
                    // leaves a margin around its transparent background.
                    if (!isFinishing() && !isDestroyed()) {
                        chooserDialog.show();

                        if (chooserDialog.getWindow() != null) {
                            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                            InsetDrawable inset = new InsetDrawable(back, 20);
                            chooserDialog.getWindow().setBackgroundDrawable(inset);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.locateMeButton:
                fetchLocation();
                break;
            case R.id.changePasswordCard:
                analytics.logEvent("MyProfile_Edit_change_password", null);
                if (userData.isPasswordSet()) {
                    Intent intent = new Intent(this, ChangePasswordActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.logoutCard:
                analytics.logEvent("MyProfile_Edit_logout", null);
                logoutUser();
                break;
            case R.id.tvJoinLeave:
                Intent intent1 = new Intent(this, LeaveCategoryActivity.class);
                startActivity(intent1);
                break;

            case R.id.ivProfilePic:
            case R.id.ivAddImage:
            case R.id.tvChangeImage:
                openImageChooser();
                break;
            case R.id.btnUpdate:
            case R.id.ivDone:
                analytics.logEvent("MyProfile_Edit_update_btn", null);
                // The name is read from nameView, which the popup path also updates; a verified
                // account sends an empty email.
                String name = nameView.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                validateAndUpdate(true, name, phone, userData != null && userData.isVerified() ? "" : emailEdit.getText().toString().trim());
                break;
            case R.id.ivBackButton:
                finish();
                break;
            case R.id.ivInfo:
                CommonAlertDialog.create(this).showDialog("Important",
                        "Your message goes here", getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {

                            }
                        });
                break;

            // Reveals the extra detail fields and hides the card that opened them.
            case R.id.viewMoreCard:
                binding.viewMoreCard.setVisibility(View.GONE);
                binding.moreDetailsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Dismisses dialogs that may still be showing and drops every pending handler message, so no
     * loading text is posted after destruction. It also unregisters the phone receiver registered
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chooserDialog != null) {
            chooserDialog.dismiss();
        }
        if (editDialog != null) editDialog.dismiss();
        uploadHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userDataReceiver);
    }

    /**
     * Only request 1900 is handled. A grant reopens the image chooser; a denial closes any chooser
     * dialog and shows an explanation offering Settings or Cancel.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DebugLog.logError("permsion", "" + grantResults.length);

        switch (requestCode) {
            case 1900: {
                if (PermissionHelper.isPermissionGranted(grantResults)) {
                    DebugLog.logError("permsion", "true");
                    openImageChooser();
                } else {
                    // permission was not granted
                    if (chooserDialog != null && chooserDialog.isShowing()) {
                        chooserDialog.dismiss();
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setIcon(R.drawable.ic_valmerix_50dp)
                            .setTitle(R.string.valmerix)
                            .setMessage(PermissionHelper.deniedMessage)
                            .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    chooserDialog.dismiss();
                                    PermissionHelper.openSettings(EditProfileActivity.this);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    chooserDialog.dismiss();
                                }
                            });
                    // Stored in chooserDialog so that its own buttons and onDestroy dismiss this
                    // same dialog.
                    chooserDialog = alertDialogBuilder.create();

                    if (!isDestroyed() && !isFinishing()) {
                        chooserDialog.show();
                    }
                }
            }
            break;
        }
    }
}
