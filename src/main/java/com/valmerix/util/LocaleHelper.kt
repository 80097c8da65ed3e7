/*
 * Saves a chosen language code in the default shared preferences and returns a Context whose
 * resources use that language. Callers go through applyDefaultLanguage or applyLanguageOrDefault,
 * which read the saved code with a fallback, then setAppLocale, which saves it again and uses
 * createLocalizedContext on API 24+ or updateResourcesLegacy below that. Both paths also change
 * the process-wide Locale default.
 */
package com.valmerix.util

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.LocaleList
import androidx.preference.PreferenceManager
import java.util.Locale

object LocaleHelper {

    private fun saveLanguage(context: Context, language: String?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context).edit()
        preferences.putString(SELECTED_LANGUAGE, language)
        preferences.apply()
    }

    @JvmStatic
    fun getSavedLanguage(context: Context): String? {
        // Locale.getDefault() reflects any earlier setAppLocale call, so after one has run, this
        // fallback is the last applied language.
        val languageToLoad: String = Locale.getDefault().language
        return readLanguage(context, languageToLoad)
    }

    private fun readLanguage(context: Context, languageToLoad: String?): String? {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString(SELECTED_LANGUAGE, languageToLoad)
    }

    @JvmStatic
    fun applyDefaultLanguage(context: Context): Context {
        val languageToLoad: String = Locale.getDefault().language
        return applyLanguageOrDefault(
            context,
            languageToLoad
        )
    }

    @JvmStatic
    fun applyLanguageOrDefault(context: Context, defaultLanguage: String): Context {
        // Reading then saving writes the stored code back unchanged, or stores the default on
        // first run; for example, with nothing saved and default "en", "en" is saved and applied.
        return setAppLocale(context, readLanguage(context, defaultLanguage))
    }

    @JvmStatic
    fun setAppLocale(context: Context, language: String?): Context {
        // Saved before the version branch, so both paths persist the language.
        saveLanguage(context, language)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createLocalizedContext(context, language)
        } else updateResourcesLegacy(
            context, language
        )
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createLocalizedContext(context: Context, language: String?): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        val localeList = LocaleList(locale)
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        configuration.setLayoutDirection(locale)
        // createConfigurationContext returns a new Context; the locale only takes effect where the
        // caller uses the returned context.
        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLegacy(context: Context, language: String?): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val res = context.resources
        val configuration = res.configuration
        configuration.locale = locale
        configuration.setLayoutDirection(locale)
        // updateConfiguration changes the existing Resources in place, so the same context is
        // returned.
        res.updateConfiguration(configuration, res.displayMetrics)
        return context
    }

    /**
     * Shared-preferences key for the saved language code.
     */
    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
}
