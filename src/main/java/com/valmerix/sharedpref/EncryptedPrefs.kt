/*
 * Stores integers in one encrypted preferences file behind a process-wide singleton. init must run
 * before the accessors. Until it succeeds, prefs stays null, so getInt returns null and remove and
 * putInt do nothing.
 */
package com.valmerix.sharedpref

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

object EncryptedPrefs {
    private var prefs: SharedPreferences? = null
    private var masterKeyAlias: String? = null


    @JvmStatic
    fun init(context: Context) {
        try {
            // If this throws, the alias stays null, and the let below skips creating the
            // preferences.
            masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            prefs = masterKeyAlias?.let {
                EncryptedSharedPreferences.create("ValmerixSharedPref",
                    it, context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getInt(key: String?): Int? {
       // Returns 0 when the key is absent, and null only when init has not produced a preferences
       // instance.
       return prefs?.getInt(key, 0)
    }

    @JvmStatic
    fun remove(key: String) {
        val editor = prefs?.edit()
        editor?.remove(key)?.apply()
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        val editor = prefs?.edit()
        editor?.putInt(key, value)
        editor?.apply()
    }
}
