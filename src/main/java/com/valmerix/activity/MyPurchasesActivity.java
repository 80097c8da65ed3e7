/*
 * Shows the user's purchases plus a "buy together" list of bundles fetched with RxJava, and routes
 * purchase actions to SubscriptionPaymentActivity. onCreate reads the saved category from default
 * preferences, calls refreshPurchases and starts loadBuyTogetherContent. It also registers two
 * local broadcast receivers that call refreshPurchases again when content or a partner course is
 * bought; onDestroy unregisters both. Tapping a bundle, or the extend and renew buttons, passes
 * category, bundle id and course id extras to the payment screen.
 */
package com.valmerix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.adapter.BuyTogetherAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ActivityMyPurchasesBinding2;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.BundlesBuyTogether;
import com.valmerix.datamodels.BuyTogetherDataModel;
import com.valmerix.datamodels.MyPurchasesData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyPurchasesActivity extends AppCompatActivity implements View.OnClickListener {

    private UserDataRepository session;
    String catId, catName;
    SharedPreferences prefs;
    private ActivityMyPurchasesBinding2 binding;

    /**
     * Source of the category, bundle and course values that onClick passes to the payment screen.
     */
    private MyPurchasesData.PurchasesData purchasesData;

    /**
     * Both receivers respond the same way, reloading the purchase section after a purchase
     * elsewhere in the app.
     */
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPurchases();
        }
    };

    private final BroadcastReceiver partnerPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPurchases();
        }
    };

    /**
     * Switches the screen to its loading state, with the shimmer running under a new quote and the
     * purchases layout hidden, then builds the token parameters.
     */
    private void refreshPurchases() {
        binding.layoutLoading.setVisibility(View.VISIBLE);
        binding.tvQuote.setText(AppUtils.Companion.getNextQuote(this));
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.shimmerLayout.startShimmer();
        binding.layoutPurchases.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();


    }




    /**
     * Returns true as soon as any of the user's used subscriptions lacks bundleId among its bundle
     * ids. It returns false when there are none, or when every one includes it. For example, used
     * bundles {A, B} and {C} with bundleId "A" give true, because the second lacks "A".
     */
    boolean hasOtherUsedBundle(String bundleId) {
        if (session.getUserData().getUserUsedBundles() != null && session.getUserData().getUserUsedBundles().size() > 0) {
            for (ActiveSubscription mBundle : session.getUserData().getUserUsedBundles()) {
                if (!mBundle.getBundleIds().contains(bundleId)) {
                    return true;
                }

            }
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logError("notif","mypurchased actvitity");
        super.onCreate(savedInstanceState);
        binding = ActivityMyPurchasesBinding2.inflate(getLayoutInflater());
        AppUtils.Companion.setStatusBarStyle(this);
        setContentView(binding.getRoot());
        session = new UserDataRepository(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
         // Category id and name default to "0" when absent. Both travel with the buy-together
         // request and into the payment extras.
         catId = prefs.getString("catId", "0");
        catName  = prefs.getString("catName", "0");
        refreshPurchases();
        binding.tvExtend.setOnClickListener(this);
        binding.tvViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bundlesAdapter is assigned only in onNext; the catch absorbs the exception a tap
                // before that would throw.
                try {
                    binding.tvViewMore.setVisibility(View.GONE);
                    // Raising the visible count to the full list size reveals the bundles hidden
                    // by the cap of five.
                    bundlesAdapter.setVisibleCount(bundles.size());
                    bundlesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.tvRenewNow.setOnClickListener(this);
        binding.tvWishing.setText(  AppUtils.Companion.toSpanned(getString(R.string.wishing_statement)));

        // Registered here and unregistered in onDestroy, so the receivers live as long as this
        // activity instance.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(contentPurchasedReceiver, new IntentFilter("content_purchased"));
        localBroadcastManager.registerReceiver(partnerPurchasedReceiver, new IntentFilter("partner_course_purchased"));
        loadBuyTogetherContent();

    }


    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contentPurchasedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(partnerPurchasedReceiver);
        super.onDestroy();

    }

    /**
     * Filtered bundles shown in rvBuyTogether. bundlesAdapter reads this same list, so the
     * positions in its callback index into it.
     */
    List<BundlesBuyTogether> bundles = new ArrayList<>();
    BuyTogetherAdapter bundlesAdapter;
    public void loadBuyTogetherContent() {
        binding.progressBar.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("catId", catId)

                .build();

        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // may touch views directly.
        RestClient.getNewApiInterfaceWithRxJava()
                .getBuyTogethrContent( commonParams.getMap())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BuyTogetherDataModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BuyTogetherDataModel response) {
                        binding.progressBar.setVisibility(View.GONE);
                        int i = 0;
                        List<Integer> onlineCodes = new ArrayList<>();
                        onlineCodes.add(R.color.infinityColor1);
                        onlineCodes.add(R.color.infinityColor2);
                        onlineCodes.add(R.color.infinityColor3);


                        // A missing or empty reply hides the whole buy-together section.
                        if (response == null || response.data == null || response.data.size() == 0) {
                            binding.layoutBuyTogether.setVisibility(View.GONE);


                        } else {

                            binding.rvBuyTogether.setLayoutManager(new LinearLayoutManager(MyPurchasesActivity.this));

                            // colours cycle through the three infinity colours
                            for (BundlesBuyTogether bundlesBuyTogether : response.data) {
                                // Only bundles passing hasOtherUsedBundle are kept, and only kept
                                // ones take a colour, so the colours stay consecutive. For
                                // example, five kept bundles get colours 1, 2, 3, 1, 2.
                                if (hasOtherUsedBundle(bundlesBuyTogether.getBundleId())) {
                                    if (i > 2)
                                        i = 0;
                                    bundlesBuyTogether.setColorCOde(onlineCodes.get(i));
                                    i++;
                                    bundles.add(bundlesBuyTogether);
                                }

                            }
                            bundlesAdapter = new BuyTogetherAdapter(MyPurchasesActivity.this, bundles, new ViewPositionCallback() {
                                @Override
                                public void onItemClick(View v, int pos) {

                                    Bundle b = new Bundle();
                                    b.putString("catId", catId);
                                    b.putString("catName", catName);
                                    // The bundle id must be a decimal integer string;
                                    // Integer.parseInt throws otherwise.
                                    b.putInt("bundleId", Integer.parseInt(bundles.get(pos).getBundleId()));

                                    b.putString("courseId", "0");
                                    Intent in = new Intent(MyPurchasesActivity.this, SubscriptionPaymentActivity.class);
                                    in.putExtras(b);
                                    startActivity(in);
                                    // Finishing removes this screen, so Back from the payment
                                    // screen does not return here.
                                    finish();


                                }
                            });
                            // More than five bundles shows the View More link and caps the list at
                            // five. For example, eight bundles show five until View More reveals
                            // all eight.
                            if (bundles.size() > 5) {

                                binding.tvViewMore.setVisibility(View.VISIBLE);
                                bundlesAdapter.setVisibleCount(5);

                            } else {
                                binding.tvViewMore.setVisibility(View.GONE);

                                bundlesAdapter.setVisibleCount(bundles.size());
                            }

                            binding.rvBuyTogether.setAdapter(bundlesAdapter);
                            // If every bundle was filtered out, the section is hidden even though
                            // the adapter is set.
                            if (bundles.size() == 0) {
                                binding.layoutBuyTogether.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into "null" for the log.
                        DebugLog.logError("#subscri",String.valueOf(e.getMessage()));

                    }

                    @Override
                    public void onComplete() {
                        DebugLog.logError("#subscri","completed");

                    }
                });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Extend and Renew share one path, and catId and catName are added only when non-null.
        if (id == R.id.tvExtend || id == R.id.tvRenewNow) {
            Bundle b = new Bundle();
            if (purchasesData.getCatId() != null) {
                b.putString("catId", purchasesData.getCatId());
            }
            if (purchasesData.getCatName() != null) {
                b.putString("catName", purchasesData.getCatName());
            }
            b.putInt("bundleId", Integer.parseInt(purchasesData.getBundleId()));
            // Normal bundles send courseId "0", while a course-only bundle sends its own course id
            // instead.
            if (!purchasesData.getIsCourseOnlybundle()) {
                b.putString("courseId", "0");
            } else {
                b.putString("courseId", String.valueOf(purchasesData.getCourseIdForCourseOnlybundle()));
            }
            Intent in = new Intent(this, SubscriptionPaymentActivity.class);
            in.putExtras(b);
            startActivity(in);
        }
    }

}
