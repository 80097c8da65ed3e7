/*
 * Runs a Facebook web login asking for public_profile and email, then on success fetches the
 * user's profile through a Graph "me" request and hands a SocialUserDetails to the
 * FacebookResponseHandler. login() configures LoginManager, starts the login, registers
 * FacebookLoginCallback on the supplied CallbackManager and asks for the stored login status.
 * FacebookTokenCallback only logs that status. FacebookLoginCallback turns the login outcome into
 * handler calls or a Graph request, and its nested FacebookGraphCallback parses the JSON reply
 * into the details object. Handler calls for a successful login come from the Graph request's
 * asynchronous callback.
 */
package com.valmerix.util.facebookutil

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.valmerix.util.DebugLog
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.FacebookCallback
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.LoginStatusCallback

class FacebookLoginHelper(private val activity: Activity) {

    fun login(
        callbackManager: com.facebook.CallbackManager?,
        facebookResponseHandler: FacebookResponseHandler
    ) {
        // "rerequest" makes the login dialog ask again for permissions the user declined before.
        LoginManager.getInstance().setAuthType("rerequest")
        // WEB_ONLY sends the login through the web dialog rather than the installed Facebook app.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY)
        LoginManager.getInstance().logInWithReadPermissions(
            activity,
            listOf("public_profile", "email")
        )

        // A fresh FacebookLoginCallback is registered on each login() call, and login results
        // reach it only through the CallbackManager passed in.
        LoginManager.getInstance().registerCallback(
            callbackManager, FacebookLoginCallback(
                facebookResponseHandler,
                activity
            )
        )

        // Checks for an existing login; the outcome is only logged by FacebookTokenCallback and
        // never reaches the handler.
        LoginManager.getInstance().retrieveLoginStatus(activity, FacebookTokenCallback())

    }


    /**
     * Logs the status check's three outcomes under the tag "fff" and does nothing else.
     */
    internal class FacebookTokenCallback : LoginStatusCallback {
        override fun onFailure() {
            DebugLog.logError("fff", "onFailure")
        }

        override fun onError(exception: Exception) {
            DebugLog.logError("fff", "onError" + exception.message)
        }

        override fun onCompleted(accessToken: AccessToken) {
            DebugLog.logError("fff", "onCompleted" + accessToken.toString())
        }
    }

    private class FacebookLoginCallback(
        private val handler: FacebookResponseHandler,
        private val activity: Activity
    ) : FacebookCallback<LoginResult> {

        /**
         * Uses the new access token for a Graph "me" request that runs asynchronously; its reply
         * goes to FacebookGraphCallback, which calls the handler.
         */
        override fun onSuccess(loginResult: LoginResult) {
            Log.e("fff", "manager_$loginResult")
            val request =
                GraphRequest.newMeRequest(
                    loginResult?.accessToken,
                    FacebookGraphCallback(handler, loginResult)
                )
            val params = Bundle()
            // picture.type(large) makes the reply carry picture.data.url, which the Graph callback
            // reads; friends is requested but not read there.
            params.putString(
                "fields",
                "id,first_name,last_name,name,email,gender,picture.type(large),friends,token_for_business"
            )
            request.parameters = params
            request.executeAsync()
        }

        /**
         * A cancelled login is reported through handler.onSuccess with the message string, not
         * through onError.
         */
        override fun onCancel() {
            Log.e("fffff", "_canceled")
            handler.onSuccess("Facebook Login failed!!")
            println("Facebook Login failed!!")
        }

        /**
         * Passes the exception to the handler and also shows a long toast on the activity.
         */
        override fun onError(e: FacebookException) {
            Log.e("login", "error " + e.message)
            Log.e("fffff", "error" + e.message)
            handler.onError(e)
            Toast.makeText(activity, "Login unsuccessful!", Toast.LENGTH_LONG).show()
            println("Facebook Login failed!!")
        }

        // To Read Graph object
        private class FacebookGraphCallback(
            private val handler: FacebookResponseHandler,
            private val loginResult: LoginResult?
        ) : GraphRequest.GraphJSONObjectCallback {

            override fun onCompleted(`object`: org.json.JSONObject?, response: GraphResponse?) {
                val error = response!!.error
                // On a response error a log line is written and the handler gets the error.
                if (error != null) {
                    Log.e("FB ERROR", "" + error)
                    handler.onError(FacebookException("" + error))
                } else {
                    Log.i("FB Success", "")
                    // Any exception here, including a null object or a missing id or name field,
                    // is logged and passed to the handler as an error.
                    try {
                        var email =
                            if (`object`!!.has("email"))
                                `object`.getString("email")
                            else
                                `object`.getString("id") + "@facebook.com"
                        // A missing gender or token_for_business becomes an empty string, not
                        // null.
                        val gender = if (`object`.has("gender")) `object`.getString(
                            "gender"
                        ) else ""
                        Log.e("object", "" + `object`.toString())
                        val businessToken =
                            if (`object`.has("token_for_business")) `object`.getString(
                                "token_for_business"
                            ) else ""
                        // Unlike the optional fields, a missing picture, data or url throws a
                        // JSONException that the catch below turns into a handler error.
                        val imageUrl =
                            `object`.getJSONObject("picture").getJSONObject("data").getString("url")
                        // Details are only built when the login result carries an access token
                        val model = loginResult?.accessToken?.let { token ->
                            SocialUserDetails(
                                token.token,
                                `object`.getString("id"),
                                `object`.getString("first_name"),
                                `object`.getString("last_name"),
                                email,
                                gender,
                                imageUrl,
                                "",
                                businessToken
                            )
                        }
                        // model is null when the login result has no access token, and the handler
                        // still receives that null.
                        handler.onUserDetails(model)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Log.e("ffff", "crashed fb" + e.message)
                        handler.onError(FacebookException("" + e.message))
                    }
                }
            }
        }
    }
}
