/*
 * Takes the user's currency symbol and conversion amount from an Rx stream and saves them in the
 * default shared preferences. It also saves a formatted amount built from those two values. Only
 * onNext does any work; subscription, errors and completion are ignored.
 */
package com.valmerix.util

import android.app.Activity
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.valmerix.datamodels.UserCurrecySymbolModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.text.DecimalFormat

class EmoneyCurrencyObserver(private val activity: Activity) :
    Observer<UserCurrecySymbolModel> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(userCurrencyItem: UserCurrecySymbolModel) {
        if (userCurrencyItem != null) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)

            val decimalFormat = DecimalFormat("#.##")
            val currencysymbol = userCurrencyItem.currencysymbol
            val conversionamount = userCurrencyItem.conversionamount
            sharedPreferences.edit().putString("total_emoney_currency", currencysymbol).apply()
            sharedPreferences.edit().putString("user_currency_converter", conversionamount)
                .apply()


            var doubleConversionamount = 1.0
            if (!TextUtils.isEmpty(userCurrencyItem.conversionamount)) {
                doubleConversionamount = userCurrencyItem.conversionamount!!.toDouble()
            }
            // Example: symbol "X" and conversion "2.5" give 50 / 2.5 = 20.0, which the "#.##"
            // pattern formats as "20", so "X20" is stored; a conversion of "3" gives "X16.67".
            val earnamount: Double = 50 / doubleConversionamount

            val currencyAmount = currencysymbol + decimalFormat.format(earnamount)
            sharedPreferences.edit().putString("converted_earn_emoney", currencyAmount).apply()

            DebugLog.logError("EmoneyCurrencyconverter", "" + conversionamount)
            DebugLog.logError("EmoneyCurrency1Symbol", "" + currencysymbol);
            DebugLog.logError("EmoneyCurrencyconverterEarn", "" + earnamount);
        }
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
