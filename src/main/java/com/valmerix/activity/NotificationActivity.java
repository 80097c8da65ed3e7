/*
 * Shows the user's notification list, drawing first on a locally cached copy and then on a network
 * fetch. Both the HomeViewModel observer and the fetch callback rebuild the one `notifications`
 * list the adapter holds: fetched or cached items first, then two fixed entries built in onCreate.
 * A successful fetch also writes the raw JSON back through the content provider under
 * "notification_list". Placeholder, shimmer and offline views depend on whether that list is empty
 * when a load starts or fails. onCreate also flags the screen as viewed and may call the mark-read
 * endpoint.
 */
package com.valmerix.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.adapter.NotificationAdapter;
import com.valmerix.databinding.ActivityNotificationBinding;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {

    private ActivityNotificationBinding binding;
    private UserDataRepository userPreferences;
    /**
     * The adapter holds this exact instance from onCreate onward, so it is only ever cleared and
     * refilled in place and then followed by notifyDataSetChanged. Reassigning it would leave the
     * adapter showing a stale list.
     */
    private ArrayList<ValmeRixNotification> notifications;
    private NotificationAdapter notificationAdapter;
    private FirebaseAnalytics analytics;

    private SharedPreferences prefs;
    /**
     * Built once in onCreate and appended after the fetched items on every rebuild, so they always
     * sit at the end of the list.
     */
    private ValmeRixNotification infinityNotification, welcomeNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayuHashGenerator.Companion.setStatusBarStyle(this);
        binding = ActivityNotificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        analytics = FirebaseAnalytics.getInstance(this);
        binding.toolbar.searchButton.setVisibility(View.GONE);
        // The button is hidden, but its listener is still attached and would work if the view were
        // shown again.
        binding.toolbar.searchButton.setOnClickListener(this::onSearchClick);
        binding.toolbar.titleText.setText(getString(R.string.title_activity_notification));
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);
        userPreferences = new UserDataRepository(this);
        notifications = new ArrayList<>();
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        notificationAdapter = new NotificationAdapter(this, notifications);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setAdapter(notificationAdapter);
        binding.placeholder.offlineContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NotificationActivity.this, OfflineContentActivity.class));
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        binding.placeholder.retryButton.setOnClickListener(this::onRetryClick);
        // Pull-to-refresh reruns the same load; both callbacks turn the spinner off, whichever way
        // the request ends.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> loadNotifications());
        String name = PayuHashGenerator.Companion.getUserFirstName(this);
        // Set on every open of this screen, before any data has loaded.
        prefs.edit().putBoolean("notification_viewed", true).apply();

        infinityNotification = new ValmeRixNotification(
                "What is Learnora Infinity?",
                "Infinity is a special pass that unlocks all courses under the Infinity package, remove all maximum limits and does even more than that! Want to know more? Tap on this to find out!",
                48,
                "https://learnora.example/subscription", "", "", "", "",
                R.mipmap.ic_infinity_newer);

        welcomeNotification = new ValmeRixNotification(
                name + ", Welcome to Learnora!",
                "We are glad to have you become a part of one of the greatest learning community! We promise to try our best to make your learning much much better! Hope to see you happily learning forward! <br>-Team Learnora",
                48,
                "https://learnora.example/feedback", "", "", "", "",
                R.drawable.ic_valmerix_80dp);

        // Show the locally cached list until the network response arrives
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.loadData("notification_list");
        // Only a non-empty cached list replaces the content; null or empty leaves the screen as it
        // is. With 3 cached items the list becomes 5: indices 0–2 cached, 3 infinity, 4 welcome.
        homeViewModel.getNotificationListData().observe(this, new Observer<ArrayList<ValmeRixNotification>>() {
            @Override
            public void onChanged(ArrayList<ValmeRixNotification> notifications) {
                if (notifications != null && notifications.size() != 0) {
                    NotificationActivity.this.notifications.clear();
                    NotificationActivity.this.notifications.add(infinityNotification);
                    NotificationActivity.this.notifications.add(welcomeNotification);
                    NotificationActivity.this.notifications.addAll(0, notifications);
                    notificationAdapter.notifyDataSetChanged();
                    binding.placeholder.placeholderLayout.setVisibility(View.GONE);
                }
            }
        });

        // Runs after the observer is registered. If cached data has already filled the list, its
        // size is non-zero and the shimmer placeholder is skipped.
        loadNotifications();
        markAllNotificationsRead();
    }

    private void loadNotifications() {
        // The loading placeholder appears only for an empty list; otherwise the current items stay
        // visible during the refresh.
        if (notifications.size() == 0) {
            binding.placeholder.placeholderLayout.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(PayuHashGenerator.Companion.getNextQuote(this));
            binding.placeholder.shimmerLayout.startShimmer();
            binding.placeholder.shimmerLayout.setVisibility(View.VISIBLE);
            binding.placeholder.offlineLayout.setVisibility(View.GONE);
        }

        // Both this request and the mark-read request send the same two parameters, the stored
        // token and the API key.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userPreferences.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().getNotifications(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<ValmeRixNotification>>(this, "GetAllMyNotification", commonParams.toString()) {
            @Override
            public void success(final ArrayList<ValmeRixNotification> noti) {
                final Gson gson = new Gson();
                // Handler() binds to the calling thread's looper, so the database write runs as a
                // later message on that thread, after this callback has finished updating the
                // views.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveListToDatabase("notification_list", gson.toJson(noti));
                    }
                });
                binding.placeholder.shimmerLayout.stopShimmer();
                binding.placeholder.shimmerLayout.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setRefreshing(false);

                // Fetched notifications go before the two fixed ones
                notifications.clear();
                notifications.add(infinityNotification);
                notifications.add(welcomeNotification);
                // For an empty response the list keeps only the two fixed entries, and the
                // placeholder is still hidden.
                if (noti.size() != 0)
                    notifications.addAll(0, noti);
                notificationAdapter.notifyDataSetChanged();
                binding.placeholder.placeholderLayout.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {
                binding.placeholder.shimmerLayout.stopShimmer();
                binding.placeholder.shimmerLayout.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setRefreshing(false);
                // Items already shown, from the cache or an earlier success, are kept on failure.
                // Only an empty list brings up the placeholder: the offline layout with its
                // offline-content button when there is no internet, or else the error message.
                if (notifications == null || notifications.size() == 0) {
                    binding.placeholder.placeholderLayout.setVisibility(View.VISIBLE);
                    if (error.isNoInternet()) {
                        binding.placeholder.offlineLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        binding.placeholder.tvPlaceholder.setText(error.getMessage());
                        binding.placeholder.offlineLayout.setVisibility(View.GONE);
                    }
                }
                else
                {
                    binding.placeholder.placeholderLayout.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Upserts one row keyed by list name: it queries the content URI with the name appended, then
     * updates that URI if any row exists, otherwise inserts on the base URI. Any exception is
     * printed and swallowed, so a failed save leaves the previous cached copy in place.
     */
    private void saveListToDatabase(String list_name, String list_data) {
        try {
            ContentValues values = new ContentValues();
            values.put("list_name", list_name);
            values.put("list_data", list_data);

            String[] projection = {"list_name"};
            Uri contentUri = ContentPageContract.DiscussOffline.CONTENT_URI;
            Uri r = Uri.withAppendedPath(contentUri, list_name);
            Cursor c = getContentResolver().query(r, projection, null, null, null);
            // The cursor is closed in both branches before the write, including when it has no
            // rows.
            if (c != null && c.getCount() != 0) {
                c.close();
                getContentResolver().update(r, values, null, null);
            } else {
                if (c != null) c.close();
                getContentResolver().insert(contentUri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the click with this screen's name before opening search.
     */
    private void onSearchClick(View view) {
        Bundle params = new Bundle();
        params.putString("Screen_Name", "Notification");
        analytics.logEvent("Search_Icon_Click", params);
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Logs the back event without parameters, then closes the screen.
     */
    private void onBackClick(View view) {
        analytics.logEvent("NotifScr_back_btn_click", null);
        finish();
    }

    private void onRetryClick(View view) {
        loadNotifications();
    }

    private void markAllNotificationsRead() {
        // A missing key defaults to true, so the request goes out only when the preference was
        // explicitly stored as false.
        boolean update = prefs.getBoolean("read_all_notifications", true);
        if (!update) {
            CommonParams commonParams = new CommonParams.Builder()
                    .add("token", userPreferences.getToken())
                    .add("apiKey", "YOUR_API_KEY").build();
            RestClient.getNewApiInterface().markNotificationRead(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(this, "MarkNotification", commonParams.toString()) {
                @Override
                public void success(StatusMessage statusMessage) {
                    // Setting the flag means later opens skip the call. The empty failure handler
                    // leaves it false, so the call is retried on the next open.
                    prefs.edit().putBoolean("read_all_notifications", true).apply();
                }

                @Override
                public void failure(APIError error) {

                }
            });
        }
    }
}
