/*
 * Sends class-group management requests: add an admin, delete the class, fetch its members, leave,
 * remove or unblock a user, and rename the class. Every method follows one path: it builds a
 * UserSessionStore from the given Activity, collects apiKey, token and its own fields into
 * CommonParams, and enqueues the call. It then returns at once a LiveData field that the success
 * callback later receives the reply through. Each operation has its own result field, so observers
 * of one operation never see another operation's reply.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;

public class ClassGroupViewModel extends AndroidViewModel {

    /**
     * Set in the constructor and not read by any method here.
     */
    private Application application;
    /**
     * Replaced with a new store built from the caller's Activity on every request, so the token
     * always comes from the most recent caller.
     */
    private UserSessionStore session;

    /**
     * Each result field is created once with the ViewModel. Its method returns that same instance
     * on every call, so repeated calls deliver their replies to one object that observers can
     * keep.
     */
    MutableLiveData<ClassGroupUsers> classUsersResult = new MutableLiveData<>();
    MutableLiveData<String> textResult = new MutableLiveData<>();
    MutableLiveData<StatusMessage> addAdminResult = new MutableLiveData<>();
    MutableLiveData<StatusMessage> removeUserResult = new MutableLiveData<>();
    MutableLiveData<StatusMessage> leaveClassResult = new MutableLiveData<>();
    MutableLiveData<StatusMessage> deleteClassResult = new MutableLiveData<>();
    MutableLiveData<StatusMessage> unblockUserResult = new MutableLiveData<>();
    MutableLiveData<StatusMessage> updateClassNameResult = new MutableLiveData<>();


    public ClassGroupViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * Sends adminUserId as the user to promote, together with classId. On failure the error
     * message is only logged under the GroupDetailViewModel tag, and addAdminResult receives
     * nothing.
     */
    public LiveData<StatusMessage> addAdmin(int classId, Activity activity, int userId) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("adminUserId", userId);
        builder.add("classId", classId);

        CommonParams commonParams = builder.build();

        RestClient.getNewApiInterface()
                .addAsAdmin(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_AddAdmin", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage status) {
                        addAdminResult.setValue(status);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return addAdminResult;
    }

    /**
     * Sends only the token, apiKey and classId. Success hands the reply to deleteClassResult, and
     * failure is only logged.
     */
    public LiveData<StatusMessage> deleteClassGroup(int classId, Activity activity) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("classId", classId);

        CommonParams commonParams = builder.build();

        RestClient.getNewApiInterface()
                .deleteClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_DeleteClass", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage status) {
                        deleteClassResult.setValue(status);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return deleteClassResult;
    }

    /**
     * Unlike the other requests, this one builds its ResponseResolver with false as the first flag
     * instead of true. It also logs classId before sending, through the error log.
     */
    public LiveData<ClassGroupUsers> getClassGroupUsers(int classId, Activity activity) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("classId", classId);

        CommonParams commonParams = builder.build();
        DebugLog.logError("GroupDetailViewModel", String.valueOf(classId));
        RestClient.getNewApiInterface()
                .getClassGroupUsers(commonParams.getMap())
                .enqueue(new ResponseResolver<ClassGroupUsers>(activity, false, true, "Class_GetGroupUsers", commonParams.toString()) {
                    @Override
                    public void success(ClassGroupUsers users) {
                        classUsersResult.setValue(users);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return classUsersResult;
    }

    /**
     * classUserType is passed through as a plain string, with no check on its value. The reply
     * goes to leaveClassResult.
     */
    public LiveData<StatusMessage> leaveClassGroup(int classId, Activity activity,String classUserType) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("classId", classId);
        builder.add("classUserType", classUserType);

        CommonParams commonParams = builder.build();

        RestClient.getNewApiInterface()
                .leaveClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_LeaveClass", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage status) {
                        leaveClassResult.setValue(status);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return leaveClassResult;
    }

    /**
     * Takes userId last and sends it with classId and classUserType. unblockUser takes its
     * arguments in a different order (classId, userId, activity), so callers must check the
     * signature.
     */
    public LiveData<StatusMessage> removeUserFromClassGroup(int classId, Activity activity, String classUserType, int userId) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("classId", classId);
        builder.add("userId", userId);
        builder.add("classUserType", classUserType);

        CommonParams commonParams = builder.build();

        RestClient.getNewApiInterface()
                .removeUsersFromClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_RemoveUserFromClass", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage status) {
                        removeUserResult.setValue(status);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return removeUserResult;
    }

    /**
     * Sends classId and userId with no user type. Success writes a log line before handing the
     * reply to unblockUserResult.
     */
    public LiveData<StatusMessage> unblockUser(int classId, int userId, Activity activity) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("classId", classId);
        builder.add("userId", userId);

        CommonParams commonParams = builder.build();

        RestClient.getNewApiInterface()
                .unblockClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_UnblockUserFromClass", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage status) {
                        Log.e("GroupDetailViewModel", "calling unblock from viewmodel");
                        unblockUserResult.setValue(status);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return unblockUserResult;
    }

    /**
     * className is sent exactly as given, with no trimming or empty check in this method. The
     * reply goes to updateClassNameResult.
     */
    public LiveData<StatusMessage> updateClassName(int classId, String className, Activity activity) {
        session = new UserSessionStore(activity);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", session.getToken());
        builder.add("classId", classId);
        builder.add("className", className);

        CommonParams commonParams = builder.build();

        RestClient.getNewApiInterface()
                .updateClassName(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_UpdateClassName", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage status) {
                        updateClassNameResult.setValue(status);
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("GroupDetailViewModel", error.getMessage());
                    }
                });


        return updateClassNameResult;
    }
}
