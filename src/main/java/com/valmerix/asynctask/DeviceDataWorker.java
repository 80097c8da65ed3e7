package com.valmerix.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valmerix.constant.AppConstants;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;

import java.io.IOException;

import retrofit2.Response;

/**
 * Periodic work (every 15 minutes, "save_device_data_15min") that HomeActivity schedules once the
 * server has allowed this device. Each run sends the device details (InsertUsersDeviceInfo) for
 * the signed-in user. A network failure is retried with the request's backoff; a signed-out user
 * sends nothing.
 */
public class DeviceDataWorker extends Worker {

    public DeviceDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String token = new UserSessionStore(context).getToken();
        if (TextUtils.isEmpty(token)) {
            return Result.success();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        CommonParams params = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "YOUR_API_KEY")
                .add("androidId", prefs.getString("AndroidAdvertiserId", ""))
                .add("androidVersion", Build.VERSION.RELEASE)
                .add("appVersion", "3.7.5_gateelec")
                .add("brand", Build.BRAND)
                .add("model", Build.MODEL)
                .add("manufacturer", Build.MANUFACTURER)
                .add("carrierName", AppConstants.simOperatorName)
                .add("connectionMode", AppUtils.Companion.getNetworkType(context))
                .build();
        try {
            // Workers run on a background thread, so the call is made synchronously.
            Response<StatusMessage> response = RestClient.getNewApiInterface().insertUsersDeviceInfo(params.getMap()).execute();
            DebugLog.logError("DeviceDataWorker", "device data sent " + response.code());
            return response.isSuccessful() ? Result.success() : Result.failure();
        } catch (IOException e) {
            return Result.retry();
        }
    }
}
