/*
 * Runs the email sign-up screen and a Google sign-up path, then sends a new user to course
 * selection or the home screen. Every text, gender and terms change calls updateSignUpButton,
 * which only recolours the sign-up button and logs analytics; real validation happens in onClick
 * when the button is tapped. A valid form goes through signUp2 to the REST sign-up call, unless
 * UiUtils.isGateElecApp() holds, in which case the form values go straight to
 * JoinNewCourseActivity. The Google path runs startGoogleSignIn, then onActivityResult, then
 * signInWithGoogle, which posts to the social login endpoint through RxJava. Both paths store the
 * returned UserData, write flags to the default SharedPreferences, route any saved deep link and
 * finish the activity.
 */
package com.valmerix.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityNewSignUpBinding;
import com.valmerix.databinding.DialogExitBinding;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.FormValidator;
import com.valmerix.util.NetworkStatusChecker;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registered as the click listener for the Google card, the sign-in link, the sign-up button and
 * the password eye icon; onClick tells them apart by view id.
 */
public class NewSignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private FormValidator validator;
    private UserSessionStore userManager;
    private ActivityNewSignUpBinding binding;
    private Vibrator vibrator;
    /**
     * dialogGoogleButtonText stays null until onBackPressed builds the exit dialog, and
     * setGoogleButtonText uses it from then on.
     */
    private TextView dialogGoogleButtonText, googleButtonText;
    private SharedPreferences prefs;
    private FirebaseAnalytics analytics;
    private AlertDialog exitDialog;
    /**
     * Tracks the eye-icon toggle; false means the password field is masked.
     */
    private boolean passwordVisible;
    /**
     * Makes sure "SignupScr_first_filled" is logged at most once per activity instance, the first
     * time the first name passes the length check.
     */
    private boolean firstFieldFilled;
    /**
     * Read as the "sex" parameter of the Google social login; it starts as an empty string.
     */
    private String gender = "";
    /**
     * Deep link read from preferences in onCreate; after a successful sign-up it is routed and the
     * key is removed from preferences.
     */
    private String clickedLink;
    /**
     * Field, not a local: the Google success runnable writes into it the first word of the
     * returned name and passes it on as "first_name".
     */
    private String lastName = "";
    private Typeface passwordTypeface;
    private com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;
    private CallbackManager facebookManager;
    private CardView googleButtonCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        setFullScreen();
        super.onCreate(savedInstanceState);
        binding = ActivityNewSignUpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        facebookManager = CallbackManager.Factory.create();
        userManager = new UserSessionStore(this);
        validator = new FormValidator(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string means no saved link, and every later use checks this with
        // TextUtils.isEmpty.
        clickedLink = prefs.getString("clicked_link", "");
        // Kept so the eye toggle can put this font back after each setInputType call.
        passwordTypeface = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");

        binding.tvTermsAndConditions.setText(AppUtils.Companion.toSpanned(getString(R.string.terms_and_conditions)));
        binding.tvTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        googleButtonText = findViewById(R.id.tvGoogleButton);
        TextView tvLogin = findViewById(R.id.tvLogin);
        googleButtonCard = findViewById(R.id.cvGoogleButton);

        // getColor returns an ARGB int; masking with 0xFFFFFF drops the alpha and %06x pads to six
        // hex digits, so 0xFF1A73E8 becomes "#1a73e8" for the HTML font tag.
        tvLogin.setText(AppUtils.Companion.toSpanned("Already have an account? <font color='" + String.format("#%06x", ContextCompat.getColor(this, R.color.colorPrimary) & 0xFFFFFF) + "'><b>Sign In</b></font>"));
        ImageView ivLogo = findViewById(R.id.ivLogo);
        String darkMode = AppUtils.Companion.getDarkMode(this);
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The logo gets a white background if the app's own setting is "dark_mode_yes" or the
        // system night mode is on, so either one is enough.
        if (darkMode.equalsIgnoreCase("dark_mode_yes") || (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)) {
            ivLogo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // The email field gets both UiUtils filters; the password field below gets only the symbol
        // filter.
        binding.etEmail.setFilters(new InputFilter[]{UiUtils.blockSpaceFilter,UiUtils.symbolFilter});
        binding.etPassword.setFilters(new InputFilter[]{UiUtils.symbolFilter});

        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
            }
        });
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
            }
        });
        binding.etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
                // The trailing space is left in the field; later validation and submission trim
                // it.
                if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
                    // A typed space moves the focus on to the last name field
                    binding.etFirstName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    binding.etLastName.requestFocus();

                    Toast.makeText(NewSignUpActivity.this, "Enter Pressed", Toast.LENGTH_LONG).show();
                }
            }
        });
        binding.etLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
            }
        });
        binding.rgGender.setOnCheckedChangeListener(this::onGenderChanged);
        binding.cbTerms.setOnCheckedChangeListener(this::onTermsChanged);

        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The Done key submits the form
                    binding.btnSignUp.performClick();
                    // Returning true consumes the Done action; any other action returns false so
                    // the keyboard's default handling still runs.
                    return true;
                }
                return false;
            }
        });

        // If Google sign-in is not available the card is hidden and googleSignInClient is never
        // created.
        if(AppUtils.Companion.isGoogleSignInAvailable(this)){
            GoogleSignInOptions gso;
            // With the value 38 the first condition below is true (not 40–43 and at most 46), so
            // the first set of options is built.
            int appId = Integer.parseInt("38");
                if(appId!=40 && appId!=41 && appId!=42 && appId!=43 &&
                        (appId<=46 || appId==68 || appId==71 || appId==62 || appId==63 || appId==64 || appId==65 || appId==66 || appId==67)) {
                    // Requesting an ID token, profile and email gives signInWithGoogle the email,
                    // names, id and photo it sends to the server.
                    gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestProfile()
                            .requestEmail()
                            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID_1")
                            .build();
                }else{
                    gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestProfile()
                            .requestEmail()
                            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID_2")
                            .build();
                }

            // Build a GoogleSignInClient with the options specified by gso.
            googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
        }else{
            googleButtonCard.setVisibility(View.GONE);
        }

        googleButtonCard.setOnClickListener(this);
        binding.btnSignUp.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        binding.ivShow.setOnClickListener(this);
        // Logged on every onCreate, including a re-creation after a configuration change.
        analytics.logEvent("SignupScr_view", null);
    }

    /**
     * Stores today's date as month/day/year (two-digit month and day, four-digit year) in the
     * device's default locale, under "accountRegisteredTime"; only the email sign-up success path
     * calls it.
     */
    private void saveRegistrationDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String time = simpleDateFormat.format(calendar.getTime());
        prefs.edit().putString("accountRegisteredTime", time).apply();
        DebugLog.logError("accountRegisteredDateLogin11",time+"");
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Picking a gender hides the keyboard so the rest of the form is visible, then recolours the
     * button.
     */
    private void onGenderChanged(RadioGroup group, int checkedId) {
        hideKeyboard();
        updateSignUpButton();
    }

    /**
     * The agree event is logged on every check; unchecking only recolours the button.
     */
    private void onTermsChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
            analytics.logEvent("SignupScr_tnc_agree", null);
        updateSignUpButton();
    }

    /**
     * Changes only the button's background and text colour, never its enabled state, so the button
     * can be tapped in either colour and onClick does the real checks. It also logs a blue or grey
     * analytics event on every call, which means on every keystroke.
     */
    private void updateSignUpButton() {
        String emailText = binding.etEmail.getText().toString().trim();
        String passwordText = binding.etPassword.getText().toString().trim();
        // Before measuring, runs of two or more spaces are collapsed to one and runs of dots to
        // one dot: "  Ann  Lee.. " trims to "Ann  Lee.." and becomes "Ann Lee.", length 8, which
        // lies in the 3–12 range.
        String lastName = binding.etLastName.getText().toString().trim().replaceAll("[ ]{2,}", " ").replaceAll("\\.+", ".");
        String firstName = binding.etFirstName.getText().toString().trim().replaceAll("[ ]{2,}", " ").replaceAll("\\.+", ".");
        // matches needs the whole trimmed text to fit Android's email pattern, not just some part
        // of it.
        boolean isEmailValid = (!validator.isEmpty(binding.etEmail)
                && emailText.matches(Patterns.EMAIL_ADDRESS.toString()));
        // Length is counted after trimming, so "  abc  " counts as 3 characters and fails the
        // 6-character minimum.
        boolean isPasswordValid = (!validator.isEmpty(binding.etPassword) && passwordText.length() >= 6);
        boolean isFnValid = (!validator.isEmpty(binding.etFirstName) && firstName.length() >= 3 && firstName.length() <=12);
        boolean isLnValid = (!validator.isEmpty(binding.etLastName) && lastName.length() >= 3 && lastName.length() <=12);
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        boolean isGenderChecked = (binding.rgGender.getCheckedRadioButtonId() != -1);
        boolean isTCChecked = (binding.cbTerms.isChecked());
        if(isFnValid && !firstFieldFilled) {
            analytics.logEvent("SignupScr_first_filled", null);
            firstFieldFilled = true;
        }

        if (isEmailValid && isPasswordValid && isFnValid && isLnValid && isGenderChecked && isTCChecked) {
            binding.btnSignUp.setBackgroundResource(R.drawable.btn_common_rounded_corner_blue_4);
            binding.btnSignUp.setTextColor(getResources().getColor(R.color.white_black));
            analytics.logEvent("SignupScr_create_ac_blue", null);
        } else {
            binding.btnSignUp.setBackgroundResource(R.drawable.btn_common_rounded_corner_grey_4);
            analytics.logEvent("SignupScr_create_ac_grey", null);
        }
    }

    /**
     * Sends the email sign-up request; the caller has already checked the names, email, password,
     * gender and terms.
     */
    private void signUp2() {
        DebugLog.logError("helloSignup1", "hello");
        // Disabled so a second tap cannot send another request while this one is pending; the
        // success and failure callbacks both enable it again.
        binding.btnSignUp.setEnabled(false);
        String referral = prefs.getString("install_referrer", "");
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(referral))
            builder.append("Referrer: ").append(referral);
        if (!TextUtils.isEmpty(clickedLink))
            builder.append(" URL: ").append(clickedLink);
        // With both values the result is "Referrer: X URL: Y"; with only a link it is " URL: Y"
        // with a leading space; with neither it is an empty string.
        String referralUrl = builder.toString();
        // Names here are only trimmed, without the space and dot collapsing used in
        // updateSignUpButton, and are joined with one space into FullName.
        String firstName = binding.etFirstName.getText().toString().trim();
        String lastName = binding.etLastName.getText().toString().trim();
        String email = binding.etEmail.getText().toString().trim();
        // The password is sent untrimmed, so leading or trailing spaces are part of it.
        String password = binding.etPassword.getText().toString();
        // Any checked button other than rbMale maps to "F"; onClick has already made sure some
        // button is checked.
        String gender = binding.rgGender.getCheckedRadioButtonId() == R.id.rbMale ? "M" : "F";
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("FullName", firstName + " " + lastName)
                .add("Email", email)
                .add("PhoneNumber", "")
                .add("Password", password)
                .add("Gender", gender)
                .add("AppVersion", 375)
                .add("registrationUrl", referralUrl)
                .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
                .add("ER_CarrierName", AppConstants.carrierName + "")
                .add("ER_CountryCode", AppConstants.countryCode + "")
                .build();
        DebugLog.logError("hello signupParams", commonParams.getMap().keySet()+"");
        RestClient.getNewApiInterface().signUp(commonParams.getMap()).enqueue(new ResponseResolver<UserData>(this, true, false, "Signup", commonParams.toString()) {
            @Override
            public void success(final UserData data) {
                prefs.edit().putString("home_method", "signup").apply();
                binding.btnSignUp.setEnabled(true);
                // The counter goes up on every success callback, including the branch below that
                // rejects the returned data.
                int accountsCreated = prefs.getInt("accounts_created", 0);
                prefs.edit().putInt("accounts_created", accountsCreated + 1).apply();
                // A response counts as an account only with a positive user id and a non-empty
                // token; otherwise a warning is shown and the user stays on this screen.
                if (data == null || data.getUserId() <= 0 || TextUtils.isEmpty(data.getToken())) {
                    CommonAlertDialog.create(NewSignUpActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
                } else {
                    saveRegistrationDate();
                    // sendDeviceInfo and fetchUserPreferences get the new token; runOnUiThread
                    // runs the block at once if already on the main thread, otherwise it posts it
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.logError("helloSignup2", "hello");
                            AppUtils.Companion.sendDeviceInfo(NewSignUpActivity.this, data.getToken());
                            AppUtils.Companion appUtils = AppUtils.Companion;
                            appUtils.fetchUserPreferences(NewSignUpActivity.this, data.getToken(), data);
                        }
                    });

                    analytics.logEvent("SignUp_signup_successful", null);

                    if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                        vibrator.vibrate(50);
                    prefs.edit().putString("infinity_device_limit", "").apply();
                    AppUtils.Companion.cancelLoginReminder(NewSignUpActivity.this);
                    // The session is updated before navigation so the next screen can read the new
                    // user's data.
                    UserSessionStore.getInstance(NewSignUpActivity.this).updateUserData(data);

                    // isShowCourses false sends the user to course selection with the typed first
                    // name; true goes to HomeActivity.
                    if(!data.isShowCourses()) {
                        prefs.edit().putBoolean("is_signup", true).apply();
                        Intent intent = new Intent(NewSignUpActivity.this, JoinNewCourseActivity.class);
                        intent.putExtra("first_name", firstName);
                        intent.putExtra("is_first_time", true);
                        intent.putExtra("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", true);
                        // NEW_TASK with CLEAR_TASK clears the existing task, so back from the next
                        // screen cannot return here; finish() below also ends this instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        prefs.edit().putBoolean("is_signup", true).apply();
                        DebugLog.logError("helloSignup233", "hello");
                        Intent intent = new Intent(NewSignUpActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // The saved deep link is handled only on the HomeActivity branch: it is
                        // saved with the token, routed, then removed from preferences so it is not
                        // handled again.
                        if (!TextUtils.isEmpty(clickedLink)){
                            Uri uri = Uri.parse(clickedLink);
                            AppUtils.Companion.saveAppOpenLink(NewSignUpActivity.this, clickedLink, data.getToken());
                            AppUtils.Companion.routeUri(uri, NewSignUpActivity.this,  "");
                            prefs.edit().remove("clicked_link").apply();
                        }
                    }
                    finish();
                }
            }

            @Override
            public void failure(APIError error) {
                // On status 402 the dialog's primary button just closes it, while the secondary
                // button opens LoginActivity with the entered email filled in and finishes this
                // screen.
                if(error.getStatusCode()==402){
                    TwoButtonDialog.create(NewSignUpActivity.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.okay), getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                        @Override
                        public void onPrimaryClick() {

                        }

                        @Override
                        public void onSecondaryClick() {
                            startActivity(new Intent(NewSignUpActivity.this, LoginActivity.class).putExtra("email", email));
                            finish();
                        }
                    });
                }else CommonAlertDialog.create(NewSignUpActivity.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {

                    }
                });
                binding.btnSignUp.setEnabled(true);
            }
        });
    }

    /**
     * Shows the loading dialog and launches Google's account picker with request code 810, which
     * onActivityResult checks for; if getting or launching the intent throws, the dialog is
     * dismissed.
     */
    private void startGoogleSignIn() {
        try {
            LoadingDialog.show(this);
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent,
                    810);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
        }
    }

    /**
     * Signing out clears the cached Google account, so a later sign-in intent asks for an account
     * again.
     */
    private void signOutGoogle() {
        if (googleSignInClient != null)
            googleSignInClient.signOut();
    }


    /**
     * Once the exit dialog has been built its Google button text is updated instead of the main
     * one, even after the dialog is closed.
     */
    private void setGoogleButtonText(String text) {
        if (dialogGoogleButtonText != null) {
            dialogGoogleButtonText.setText(text);
        } else {
            googleButtonText.setText(text);
        }
    }

    /**
     * Turns a Google account into a social login request, animating the button text while it
     * waits. On success it stores the user and moves on after a short delay; on error it puts the
     * button back.
     */
    public void signInWithGoogle(GoogleSignInAccount result) {
        try {
            final String email = result.getEmail();
            final String first_name = result.getGivenName();
            final String last_name = result.getFamilyName();
            final String socialUserId = result.getId();
            final String pic_big = result.getPhotoUrl() != null ? result.getPhotoUrl().toString() : "";
            String birth_date = "";
            // gender is the activity field; birth date and access token are sent as empty strings.
            String sex = gender;
            String access_token = "";
            String userType = "g+";
            binding.progressBar.setVisibility(View.VISIBLE);
            setGoogleButtonText(getString(R.string.signin_up));
            // The pulse always animates the main button text, fading alpha from 0 to 1 and back
            // every 500 ms until it is cancelled.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(googleButtonText, View.ALPHA, 0F, 1F);
            animator.setDuration(500);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.start();

            String referral = prefs.getString("install_referrer", "");
            CommonParams params = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("email", email)
                    .add("first_name", first_name)
                    .add("last_name", last_name)
                    .add("birthday_date", birth_date)
                    .add("sex", sex)
                    .add("access_token", access_token)
                    .add("pic_big", pic_big)
                    .add("socialUserID", socialUserId)
                    .add("userType", userType)
                    .add("AppVersion", 375)
                    .add("registrationUrl", referral)
                    .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
                    .add("ER_CarrierName", AppConstants.carrierName + "")
                    .add("ER_CountryCode", AppConstants.countryCode + "")
                    .build();

            // The request runs on a new thread and its callbacks are delivered on the main thread,
            // so views can be touched directly in onNext and onError.
            RestClient.getNewApiInterfaceWithRxJava().socialLogin(params.getMap())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.rxjava3.core.Observer<UserData>() {
                        @Override
                        public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
                        }

                        @Override
                        public void onNext(final UserData data) {
                            binding.progressBar.setVisibility(View.GONE);
                            animator.cancel();
                            setGoogleButtonText("");
                            // Same acceptance rule as the email path: a non-positive id or empty
                            // token resets the button and shows a warning.
                            if (data.getUserId() <= 0 || TextUtils.isEmpty(data.getToken())) {
                                googleButtonText.setAlpha(1F);
                                setGoogleButtonText(getString(R.string.sign_up_with_google));
                                CommonAlertDialog.create(NewSignUpActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                    }
                                });
                            } else {
                                // Already on the main thread through observeOn, so runOnUiThread
                                // runs this at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.Companion.sendDeviceInfo(NewSignUpActivity.this, data.getToken());
                                    }
                                });
                                // The signup analytics event is logged only when the server marks
                                // the account as new (getIsFirstTime() == 1); returning Google
                                // users log nothing here.
                                if (data.getIsFirstTime() == 1)
                                    analytics.logEvent("Google_signup_successful", null);
                                AppUtils.Companion.cancelLoginReminder(NewSignUpActivity.this);

                                if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                                    vibrator.vibrate(50);

                                userManager.updateUserData(data);
                                prefs.edit().putString("infinity_device_limit", "").apply();
                                // The Handler is made on the main thread, so "success" shows for
                                // 200 ms on the main looper before navigation and finish.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleButtonText.setAlpha(1F);
                                        setGoogleButtonText(getString(R.string.success_));
                                        if(!data.isShowCourses()) {
                                            prefs.edit().putBoolean("is_signup", true).apply();
                                            Intent intent = new Intent(NewSignUpActivity.this, JoinNewCourseActivity.class);
                                            // Takes the first space-separated word of the returned
                                            // name: "Ann Lee" gives "Ann", and a one-word name is
                                            // used as it is.
                                            if(data.getName().split(" ").length>1){
                                                lastName = data.getName().split(" ")[0];
                                            }else{
                                                lastName = data.getName();
                                            }
                                            intent.putExtra("first_name", lastName);
                                            intent.putExtra("is_first_time", true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", true);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(NewSignUpActivity.this, HomeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("is_show_seven_day", true);
                                            intent.putExtra("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", true);

                                            startActivity(intent);
                                            // Unlike the email path, the link is routed and
                                            // removed here without calling saveAppOpenLink.
                                            if (!TextUtils.isEmpty(clickedLink)){
                                                Uri uri = Uri.parse(clickedLink);
                                                AppUtils.Companion.routeUri(uri, NewSignUpActivity.this,  "");
                                                prefs.edit().remove("clicked_link").apply();
                                            }
                                        }
                                        finish();
                                    }
                                }, 200);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any network or parsing error dismisses the loading dialog, shows a
                            // generic toast and puts back the idle button text at full alpha.
                            LoadingDialog.dismiss();
                            Toast.makeText(NewSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            binding.progressBar.setVisibility(View.GONE);
                            animator.cancel();
                            googleButtonText.setAlpha(1F);
                            setGoogleButtonText(getString(R.string.sign_up_with_google));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideKeyboard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 810 matches the request code used in startGoogleSignIn, so other results fall through
        // untouched.
        if (requestCode == 810) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                if (result.isSuccess()) {
                    signInWithGoogle(result.getSignInAccount());
                } else if (result.getStatus().getStatusCode() == 12501) {
                    Toast.makeText(NewSignUpActivity.this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                    LoadingDialog.dismiss();
                } else {
                    Toast.makeText(NewSignUpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * super.onBackPressed is never called, so Back opens an exit dialog instead of closing; only
     * its Quit option finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DialogExitBinding dialogBinding = DialogExitBinding.inflate(getLayoutInflater());
        View model = dialogBinding.getRoot();
        dialogGoogleButtonText = model.findViewById(R.id.tvDialogGoogleButton);
        dialogBinding.cvDialogGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginScr_exit_popup_google", null);
                // performClick sends the tap through onClick with the card's id, so the dialog's
                // Google button follows the same network check and sign-in flow as the main card.
                googleButtonCard.performClick();
            }
        });
        dialogBinding.tvCancel.setText(R.string.cancel);
        dialogBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginScr_exit_popup_quit", null);
                finish();
            }
        });
        // A new dialog is built on each Back press and replaces the one kept in exitDialog, which
        // onDestroy dismisses.
        exitDialog = new AlertDialog.Builder(this)
                .setView(model)
                .setCancelable(true)
                .create();
        try {
            // The dialog is shown only while the activity is alive; any exception from showing it
            // is swallowed.
            if (!this.isFinishing() && !isDestroyed()) {
                analytics.logEvent("LoginScr_exit_popup_view", null);
                exitDialog.show();
                if (exitDialog.getWindow() != null) {
                    ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                    // A transparent background inset by 20 pixels on each side leaves a margin
                    // around the custom layout.
                    InsetDrawable inset = new InsetDrawable(back, 20);
                    exitDialog.getWindow().setBackgroundDrawable(inset);
                }
            }
        }catch (Exception e){

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cvGoogleButton) {
            // home_method is written before the network check, so it changes even when the device
            // is offline and no sign-in starts.
            prefs.edit().putString("home_method", "google").apply();
            analytics.logEvent("SignupScr_google_button_click", null);
            if (NetworkStatusChecker.getInstance(this).isNetworkAvailable())
                startGoogleSignIn();
        } else if (v.getId() == R.id.tvLogin) {
            prefs.edit().putString("home_method", "login").apply();
            analytics.logEvent("SignupScr_already_login_click", null);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (v.getId() == R.id.btnSignUp) {
            // The checks run in order and stop at the first failure, so only the first invalid
            // field is reported.
            if (validator.validateName(binding.etFirstName, true)
                    && validator.validateName(binding.etLastName, false)
                    && validator.validateEmail(binding.etEmail)
                    && validator.validatePassword(binding.etPassword)) {
                if (binding.rgGender.getCheckedRadioButtonId() == -1) {
                    CommonAlertDialog.create(NewSignUpActivity.this).showDialog(null, getString(R.string.error_gender_select), getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
                    return;
                }
                if( !binding.cbTerms.isChecked()) {
                    CommonAlertDialog.create(NewSignUpActivity.this).showDialog(null, "Please accept the Terms and Conditions to proceed further", getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
                    return;
                }
                hideKeyboard();

                // On this branch no request is sent: the typed name, email, password and gender go
                // to JoinNewCourseActivity as extras, and this activity is not finished.
                if(UiUtils.isGateElecApp()) {
                    prefs.edit().putBoolean("is_signup", true).apply();
                    DebugLog.logError("helloSignup", "hello");
                    Intent intent = new Intent(this, JoinNewCourseActivity.class);
                    intent.putExtra("is_first_time", true);
                    intent.putExtra("first_name", binding.etFirstName.getText().toString().trim());
                    intent.putExtra("last_name", binding.etLastName.getText().toString().trim());
                    intent.putExtra("email_address", binding.etEmail.getText().toString().trim());
                    intent.putExtra("password", binding.etPassword.getText().toString());
                    intent.putExtra("gender", binding.rgGender.getCheckedRadioButtonId() == R.id.rbMale ? "M" : "F");
                    intent.putExtra("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", true);

                    startActivity(intent);
                }else{
                    signUp2();
                }

            }
        } else if (v.getId() == R.id.ivShow) {
            if (!passwordVisible) {
                passwordVisible = true;
                binding.ivShow.setImageResource(R.drawable.ic_eye_hide);
                // Plain TYPE_CLASS_TEXT shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD
                // masks them again.
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                passwordVisible = false;
                binding.ivShow.setImageResource(R.drawable.ic_eye_show);
                binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // setInputType can reset the typeface, so the Lato font is applied again after every
            // toggle.
            binding.etPassword.setTypeface(passwordTypeface);
            try {
                // The cursor moves to the trimmed length, so with trailing spaces it lands before
                // them; any exception from setSelection is ignored.
                binding.etPassword.setSelection(binding.etPassword.getText().toString().trim().length());
            } catch (Exception ignored) { }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog window does not outlive the activity.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the screen leaves the foreground, not only when it is destroyed.
        signOutGoogle();
    }

}
