package com.payu.upisdk.upiintent;

import android.app.Activity;

import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.util.UpiLogger;

/**
 * One command request (Upi.getCommandResponse): the activity it was made from and the command
 * name; the reply is handed to the merchant's callback.
 */
public class UpiCommandContext implements PayuNetworkAsyncTaskInterface {

    public Activity activity;
    public String command;

    public UpiCommandContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String tag) {
        UpiLogger.log("Command " + command + " response " + response);
        if (UpiState.SINGLETON.callback != null)
            UpiState.SINGLETON.callback.onCommandResponse(command, response);
    }
}
