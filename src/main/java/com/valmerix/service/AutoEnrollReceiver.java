package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Alarm set by JoinNewCourseActivity2 three minutes after sign-up (request code 786, extras
 * catName, catId and token) and cancelled once enrolment succeeds. If it fires, the category's
 * courses are enrolled from here with the same request the screen sends.
 */
public class AutoEnrollReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("token");
        String catId = intent.getStringExtra("catId");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(catId))
            return;
        CommonParams params = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "YOUR_API_KEY")
                .add("catId", catId)
                .build();
        // The receiver stays alive until the request ends.
        final PendingResult pendingResult = goAsync();
        RestClient.getNewApiInterfaceWithRxJava().enrollCategoryCourses(params.getMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<StatusMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StatusMessage statusMessage) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish(pendingResult);
                    }

                    @Override
                    public void onComplete() {
                        finish(pendingResult);
                    }
                });
    }

    private static void finish(PendingResult pendingResult) {
        if (pendingResult != null)
            pendingResult.finish();
    }
}
