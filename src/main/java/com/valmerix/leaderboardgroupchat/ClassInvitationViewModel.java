/*
 * Fetches the invitation link for a class group. getInvitationLink builds a session from the
 * caller's Activity, sends apiKey, token and classId, and returns invitationLinkResult
 * immediately. The success callback later receives the reply through that field, while a failure
 * is only logged.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassInvitationLinkModel;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;

public class ClassInvitationViewModel extends AndroidViewModel {

    private Application application;
    private UserSessionStore session;
    /**
     * Created once and returned by every getInvitationLink call, so replies to repeated requests
     * arrive on the same object.
     */
    MutableLiveData<ClassInvitationLinkModel> invitationLinkResult = new MutableLiveData<>();
    MutableLiveData<String> textResult = new MutableLiveData<>();


    public ClassInvitationViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * Builds a new UserSessionStore for each call and logs classId before enqueueing. Failures
     * write the error message to the log and leave invitationLinkResult unchanged.
     */
    public LiveData<ClassInvitationLinkModel> getInvitationLink(int classId, Activity activity) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("classId", classId);

        CommonParams commonParams = builder.build();
        DebugLog.logError("GroupDetailViewModel", String.valueOf(classId));
        RestClient.getNewApiInterface()
                .getClassGroupInvitationLink(commonParams.getMap())
                .enqueue(new ResponseResolver<ClassInvitationLinkModel>(activity, true, true, "Class_GetInvitationLink", commonParams.toString()) {
                    @Override
                    public void success(ClassInvitationLinkModel model) {
                        invitationLinkResult.setValue(model);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return invitationLinkResult;
    }
}
