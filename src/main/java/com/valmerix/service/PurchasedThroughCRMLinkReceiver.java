/*
 * On any broadcast, starts a background task that fetches the user's info from the server with the
 * stored token and user id. When the reply succeeds, the task stores the returned data through
 * UserDataRepository.
 */
package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.lifecycle.LifecycleObserver;

import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class PurchasedThroughCRMLinkReceiver extends BroadcastReceiver implements LifecycleObserver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logError("Hello paymentBackground111", "hello");
        // execute() returns at once, so onReceive finishes while the fetch is still running.
        new UserInfoFetchTask(context).execute();
    }

  static class UserInfoFetchTask extends AsyncTask<Void, Void, Void> {

    /**
     * The weak reference keeps the task from holding the context alive, so get() may return null
     * once that context has been collected.
     */
    private final WeakReference<Context> contextRef;

    UserInfoFetchTask(Context context) {
      this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      String token = UserDataRepository.getInstance(contextRef.get()).getToken();
      CommonParams commonParams =
          new CommonParams.Builder()
              .add("token", UserDataRepository.getInstance(contextRef.get()).getToken())
              .add("apiKey", "YOUR_API_KEY")
              .add("userid", UserDataRepository.getInstance(contextRef.get()).getUserId())
              .build();
      try {
        // execute() blocks, which is acceptable here only because doInBackground runs off the main
        // thread.
        Response<UserData> responseUserInfo =
            RestClient.getNewApiInterface().getUserInfo(commonParams.getMap()).execute();
        Logger.logError("notif", "purch getuserinfo");
        // Only a successful reply with a non-null body replaces the stored user data. HTTP errors
        // and exceptions leave it unchanged.
        if (responseUserInfo.isSuccessful()
            && responseUserInfo.body() != null) {
          UserData userData = responseUserInfo.body();
            UserDataRepository.getInstance(contextRef.get()).updateUserData(userData);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
  }
}
