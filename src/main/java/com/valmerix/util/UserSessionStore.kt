package com.valmerix.util

import android.content.Context
import com.valmerix.datamodels.UserData

/**
 * The signed-in user's session. All state lives in UserDataRepository's preferences; this name
 * adds the shorter forms some screens use.
 */
class UserSessionStore(context: Context?) : UserDataRepository(context) {

    /** The token as a property for the Kotlin screens; Java keeps getToken(). */
    @get:JvmName("tokenValue")
    val token: String
        get() = getToken()

    fun getUser(): UserData? = userData

    fun getUserIdString(): String = userId.toString()

    fun saveUserData(userData: UserData?) = updateUserData(userData)

    fun saveUser(userData: UserData?) = updateUserData(userData)

    fun clearSession() = clearUserData()

    fun hasActiveSubscription(): Boolean = hasActiveSubscriptions()

    /** What the server last said about the subscription; false with no signed-in user. */
    fun isSubscribed(): Boolean = userData?.isSubscribed == true

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): UserSessionStore = UserSessionStore(context)
    }
}
