/*
 * Stores the signed-in user's UserData as Gson JSON in a private preferences file, under one key
 * for the current user and another for the previous login, and decodes it again on every read.
 * updateUserData and saveUserData write both keys, while clearUserData and clearPreviousLogin each
 * remove one. Each instance initializes FirebaseApp. After an update, the Firebase Messaging token
 * is passed to PayuHashGenerator when more than a day has passed since the stored
 * update_device_token_hit time.
 */
package com.valmerix.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.preference.PreferenceManager
import com.valmerix.datamodels.UserData
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

@SuppressLint("ApplySharedPref")
open class UserDataRepository(private val context: Context?) {
    /**
     * Null when the repository is built with a null context; reads then return null, 0 or an empty
     * string.
     */
    private val prefs: SharedPreferences?
    private val gson: Gson

    val previousLogin: UserData?
        get() {
            // The empty default means a missing key returns null without reaching Gson.
            val s = prefs?.getString("prefs_previous_login", "")
            return if (s.isNullOrEmpty()) {
                null
            } else gson.fromJson(s, object : TypeToken<UserData?>() {}.type)
        }

    init {
        if (context != null)
            FirebaseApp.initializeApp(context)
        gson = GsonBuilder().setLenient().create()
        prefs = context?.getSharedPreferences(
            "com.valmerix.gateelecuser_data",
            Context.MODE_PRIVATE
        )
    }

    private fun registerDeviceToken(userData: UserData?) {
        try {
            // The token arrives asynchronously in the success listener. A failed task is not
            // observed, and only exceptions thrown synchronously reach the catch.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { instanceIdResult: String? ->
                if (!TextUtils.isEmpty(instanceIdResult)) {
                    PayuHashGenerator.updateDeviceToken(context, instanceIdResult, userData?.getToken())
                }
            }
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    fun refreshDeviceTokenIfDue(userData: UserData?) {
        // Requires a non-null context. With no stored timestamp, the difference equals the current
        // epoch time, so the refresh runs.
        val nextQueryTime = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context!!)
            .getLong("update_device_token_hit", 0L))
        Log.e("timediff", "timeTOkenbb=$nextQueryTime")
        // 86,400,000 ms is 24 hours.
        if (nextQueryTime > 86_400_000L) registerDeviceToken(userData)
    }

    fun clearUserData() {
        val prefsUserDataToBeRemoved: SharedPreferences.Editor? = prefs?.edit()
        if (prefsUserDataToBeRemoved != null) {
            // commit writes synchronously, unlike the apply calls used when saving.
            prefsUserDataToBeRemoved.remove("prefs_user_data")?.commit()
        }
    }

    fun saveUserData() {
        val userData = this.userData
        // The bundles are cleared on a freshly decoded copy, and that copy is saved under both
        // keys, so both stored entries lose their bundle list.
        userData?.setUserUsedBundles(null)
        val prefsUserdata = prefs?.edit()
        prefsUserdata?.putString("prefs_user_data", gson.toJson(userData))?.apply()
        val prefsPreviousLogin = prefs?.edit()
        prefsPreviousLogin?.putString("prefs_previous_login", gson.toJson(userData))?.apply()
    }

    fun clearPreviousLogin() {
        val prefsUserDataToBeRemoved = prefs?.edit()
        if (prefsUserDataToBeRemoved != null) {
            prefsUserDataToBeRemoved.remove("prefs_previous_login")?.commit()
        }
    }

    val userId: Long
        get() {
            val userData = this.userData
            // Returns 0 when no user is stored.
            return userData?.userId ?: 0
        }

    fun getToken(): String {
        val userData = this.userData
        return if (userData != null) {
            userData.getToken()
        } else {
            ""
        }
    }

    val userName: String
        get() {
            val userData = this.userData
            return if (userData != null) {
                userData.name
            } else {
                ""
            }
        }

    /**
     * Decoded fresh on each access, so changes to a returned object are not saved until it is
     * passed to updateUserData or saved again.
     */
    val userData: UserData?
        get() {
            val s = prefs?.getString("prefs_user_data", "")
            return if (s.isNullOrEmpty()) {
                null
            } else gson.fromJson(s, object : TypeToken<UserData?>() {}.type)
        }

    fun hasActiveSubscriptions(): Boolean {
        val userData = this.userData
        // A null list and an empty list both count as no subscriptions.
        return userData != null && userData.activeSubscriptions != null && userData.activeSubscriptions.size != 0
    }

    fun hasSubscription(): Boolean = hasActiveSubscriptions()

    fun getUserToken(): String = getToken()

    fun updateUserData(userData: UserData?) {
        try {
            val oldUserData = this.userData
            // Used bundles missing from the incoming data are copied from the stored data. For
            // example, stored data with 2 bundles and incoming data with an empty list keeps the
            // 2.
            if ((userData?.userUsedBundles == null || userData.userUsedBundles.size == 0) && oldUserData != null && userData != null)
                userData.setUserUsedBundles(oldUserData.userUsedBundles)
            // A case-insensitive match on this email clears the phone number and the verified flag
            // before saving.
            if (userData != null && userData.email.equals("test.user@example.com", true)) {
                userData.setPhone("")
                userData.setMobileVerified(false)
            }
            val prefsUserdata = prefs?.edit()
            prefsUserdata?.putString("prefs_user_data", gson.toJson(userData))?.apply()
            val prefsPreviousLogin = prefs?.edit()
            prefsPreviousLogin?.putString("prefs_previous_login", gson.toJson(userData))?.apply()
            // Runs after both writes. A NullPointerException from here or above, including a null
            // context, is caught and only logged.
            refreshDeviceTokenIfDue(userData)
        } catch (e: NullPointerException) {
            Log.e("pp", "error")
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): UserDataRepository {
            // Creates a new instance on every call and runs FirebaseApp initialization again;
            // nothing is cached.
            return UserDataRepository(context)
        }
    }
}
