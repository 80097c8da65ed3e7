/*
 * Starts a course or bundle purchase by asking the backend for PayU payment data and then routing
 * it by payment option. GPay (3) and PhonePe (4) go through two PayU lookups first:
 * payment-related details, then value-added services. Only then does PaymentsActivity open; every
 * other option opens PayUBaseActivity straight away with the params and hashes as extras. For the
 * two-step path, the success callback of payUBizPayment must fill paymentParams, payuHashes,
 * payuConfig, txnId and paymentOption before initGPayCheck, initPayuPayment or the start methods
 * run, since those read them with !!. Beside that flow it logs per-category screen events, maps
 * card numbers to type codes and icons, starts PayPal checkout and reports cancellations. It also
 * shows the final status and sets or cancels the one-hour failure-check alarm under request code
 * -273.
 */
package com.valmerix.util

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import com.valmerix.datamodels.payment.PaymentData
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.valmerix.service.FailureStatusReceiver
import com.valmerix.service.MyNotificationPublisher
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.payu.gpay.GPay
import com.payu.gpay.callbacks.PayUGPayCallback
import com.payu.india.Interfaces.PaymentRelatedDetailsListener
import com.payu.india.Model.MerchantWebService
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuHashes
import com.payu.india.Model.PayuResponse
import com.payu.india.PostParams.MerchantWebServicePostParams
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.PostData
import com.payu.payuui.Activity.PayUBaseActivity
import com.payu.payuui.Activity.PaymentsActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

/**
 * Both PayU lookup tasks are given this instance as their listener, so their responses return here
 * and read the fields set for the current payment.
 */
class PaymentUtil(private var activity: Activity) : PaymentRelatedDetailsListener, com.payu.india.Interfaces.ValueAddedServiceApiListener {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
    private var category: String? = null
    private var payuResponse: PayuResponse? = null
    private val facebookLogger: AppEventsLogger
    private var payuConfig: PayuConfig? = null
    private var paymentParams: PaymentParams? = null
    private var payuHashes: PayuHashes? = null
    private var dialog: AlertDialog? = null
    private var txnId: String? = null
    /**
     * Set to true by both start methods; only the PhonePe launch passes it on, as
     * "isStandAlonePhonePeAvailable".
     */
    private var standAloneAvailable = false
    /**
     * Becomes true only when the GPay SDK reports success in initGPayCheck; it is false if that
     * callback has not yet run when startGPayPayment reads it.
     */
    private var gPayAvailable = false
    /**
     * -1 until payUBizPayment stores the chosen option; onValueAddedServiceApiResponse acts only
     * on 3 and 4.
     */
    private var paymentOption: Int = -1
    private val userSession = UserDataRepository(activity)
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
    /**
     * Fixed to true, so the PayPal request always sends "US" as its country code.
     */
    private val useUsCountry = true

    init {
        facebookLogger = AppEventsLogger.newLogger(activity)
    }

    /**
     * Used for GPay (option 3): it asks the GPay SDK whether GPay can be used, then posts the
     * payment_related_details lookup whose answer arrives in onPaymentRelatedDetailsResponse.
     * Requires paymentParams and payuHashes to be set.
     */
    private fun initGPayCheck() : Unit {
        com.payu.india.Payu.Payu.setInstance(activity)
        // The merchant key, passed as the fourth argument of the availability check.
        val hashString = paymentParams!!.key

        val payuGPayCallback = object : PayUGPayCallback() {
            override fun onPaymentInitialisationFailure(i: Int, s: String) {
                // On failure the user gets the SDK's code and text, and OKAY cancels and closes
                // the hosting activity.
                dialog = AlertDialog.Builder(activity)
                    .setTitle("Error Code: $i")
                    .setMessage(s)
                    .setPositiveButton("OKAY") { dialog1: DialogInterface, which: Int ->
                        dialog1.dismiss()
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                    .create()
                // Showing a dialog on a finishing or destroyed activity throws, so the error is
                // silently dropped then.
                if (!activity.isFinishing && !activity.isDestroyed)
                    dialog!!.show()
            }

            override fun onPaymentInitialisationSuccess() {
                gPayAvailable = true
            }
        }
        GPay.getInstance().checkForPaymentAvailability(
            activity,
            payuGPayCallback,
            payuHashes!!.paymentRelatedDetailsForMobileSdkHash,
            hashString,
            "default"
        )

        // Without a config no lookup is posted and the flow stops here.
        if (payuConfig != null) {
            val merchantWebService = MerchantWebService()
            merchantWebService.setKey(paymentParams!!.key)
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk")

            // "default" stands in when the params carry no user credentials.
            val userCredentials =
                if (paymentParams!!.userCredentials == null) "default" else paymentParams!!.userCredentials
            merchantWebService.setVar1(userCredentials)
            merchantWebService.setHash(payuHashes!!.paymentRelatedDetailsForMobileSdkHash)
            val postParams = MerchantWebServicePostParams(merchantWebService)
            val result = postParams.merchantWebServicePostParams
            // Code 0 means the post body was built, and result then holds it; any other code
            // carries a message, shown as a toast, and the flow ends.
            if (result.code == 0) {
                payuConfig!!.setData(result.result)
                LoadingDialog.show(activity)
                // Runs in the background and reports to onPaymentRelatedDetailsResponse, which
                // dismisses the loading dialog shown just before.
                com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(payuConfig)
            } else {
                Toast.makeText(activity, result.result, Toast.LENGTH_LONG).show()
                LoadingDialog.dismiss()
            }
        }
    }

    /**
     * Used for PhonePe (option 4): the same details lookup as initGPayCheck, without the GPay
     * availability check.
     */
    private fun initPayuPayment() : Unit {
        com.payu.india.Payu.Payu.setInstance(activity)
        val hashString = paymentParams!!.key

        if (payuConfig != null) {
            val merchantWebService = MerchantWebService()
            merchantWebService.setKey(paymentParams!!.key)
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk")

            val userCredentials =
                if (paymentParams!!.userCredentials == null) "default" else paymentParams!!.userCredentials
            merchantWebService.setVar1(userCredentials)
            merchantWebService.setHash(payuHashes!!.paymentRelatedDetailsForMobileSdkHash)
            val postParams = MerchantWebServicePostParams(merchantWebService)
            val result = postParams.merchantWebServicePostParams
            if (result.code == 0) {
                payuConfig!!.setData(result.result)
                LoadingDialog.show(activity)
                Log.e("PUhello00","hello")
                com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(payuConfig)
                Log.e("PUhello11","hello")
            } else {
                Toast.makeText(activity, result.result, Toast.LENGTH_LONG).show()
                LoadingDialog.dismiss()
            }
        }
    }

    /**
     * Final step for GPay: builds post data for payment type "TEZ" with the payment hash and opens
     * PaymentsActivity under request code 101, so the outcome returns to the hosting activity's
     * onActivityResult.
     */
    private fun startGPayPayment() : Unit {
        LoadingDialog.dismiss()
        if (payuHashes != null)
            paymentParams!!.hash = payuHashes!!.paymentHash

        standAloneAvailable = true
        var postData: PostData? = null
        // If building the post data throws, postData stays null and payuConfig keeps the body from
        // the vas lookup; the screen still opens.
        try {
            val builder = com.payu.paymentparamhelper.PaymentPostParams(paymentParams, "TEZ")
            postData = builder.getPaymentPostParams()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (postData != null && postData.code == 0) {
            payuConfig!!.setData(postData.result)
        }

        val intent = Intent(activity, PaymentsActivity::class.java)
        intent.putExtra("payuConfig", payuConfig)
        intent.putExtra("isStandAloneGpayAvailable", gPayAvailable)
        intent.putExtra("isPaymentByGPay", true)
        intent.putExtra("txnId", txnId)
        activity.startActivityForResult(intent, 101)
    }

    /**
     * Final step for PhonePe: the same as startGPayPayment but with payment type "PPINTENT" and
     * the PhonePe extras.
     */
    private fun startPhonePePayment() : Unit {
        LoadingDialog.dismiss()
        if (payuHashes != null) paymentParams!!.hash = payuHashes!!.paymentHash
        standAloneAvailable = true
        var postData: PostData? = null
        try {
            val builder = com.payu.paymentparamhelper.PaymentPostParams(paymentParams, "PPINTENT")
            postData = builder.getPaymentPostParams()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (postData != null && postData.code == 0) {
            payuConfig!!.setData(postData.result)
        }

        val intent = Intent(activity, PaymentsActivity::class.java)
        intent.putExtra("payuConfig", payuConfig)
        intent.putExtra("isStandAlonePhonePeAvailable", standAloneAvailable)
        intent.putExtra("isPaymentByPhonePe", true)
        intent.putExtra("txnId", txnId)
        activity.startActivityForResult(intent, 101)
    }

    /**
     * Lowercases the stored category and logs a fixed event for each known name; for example
     * "Class 10" becomes "class 10" and logs PayScr_C10. Any other non-empty value logs
     * PayScr_View, and a null or empty category logs nothing.
     */
    fun trackPaymentScreen() {
        if (TextUtils.isEmpty(category))
            return

        when (category!!.lowercase(Locale.getDefault())) {
            "physics" -> facebookLogger.logEvent("PayScr_JAM_Phy")
            "mathematics" -> facebookLogger.logEvent("PayScr_JAM_Maths")
            "chemistry" -> facebookLogger.logEvent("PayScr_JAM_Chem")
            "computer science engineering (cse)" -> facebookLogger.logEvent("PayScr_GATE_CSE")
            "electronics and communication engineering (ece)" -> facebookLogger.logEvent("PayScr_GATE_Elec")
            "electrical engineering (ee)" -> facebookLogger.logEvent("PayScr_GATE_EEE")
            "civil engineering (ce)" -> facebookLogger.logEvent("PayScr_GATE_Civil")
            "mechanical engineering" -> facebookLogger.logEvent("PayScr_GATE_Mech")
            "commerce" -> facebookLogger.logEvent("PayScr_Commerce")
            "humanities" -> facebookLogger.logEvent("PayScr_Humanities")
            "cat" -> facebookLogger.logEvent("PayScr_CAT")
            "gmat" -> facebookLogger.logEvent("PayScr_GMAT")
            "clat" -> facebookLogger.logEvent("PayScr_CLAT")
            "upsc" -> facebookLogger.logEvent("PayScr_UPSC")
            "jee" -> facebookLogger.logEvent("PayScr_JEE")
            "neet" -> facebookLogger.logEvent("PayScr_NEET")
            "class 1" -> facebookLogger.logEvent("PayScr_C1")
            "class 2" -> facebookLogger.logEvent("PayScr_C2")
            "class 3" -> facebookLogger.logEvent("PayScr_C3")
            "class 4" -> facebookLogger.logEvent("PayScr_C4")
            "class 5" -> facebookLogger.logEvent("PayScr_C5")
            "class 6" -> facebookLogger.logEvent("PayScr_C6")
            "class 7" -> facebookLogger.logEvent("PayScr_C7")
            "class 8" -> facebookLogger.logEvent("PayScr_C8")
            "class 9" -> facebookLogger.logEvent("PayScr_C9")
            "class 10" -> facebookLogger.logEvent("PayScr_C10")
            else -> facebookLogger.logEvent("PayScr_View")

        }
    }

    /**
     * Clears the "failed_status" flag and cancels any alarm held by the notification publisher
     * (request code 1140) or the failure receiver (request code -273). The PendingIntents are
     * rebuilt with the same component and request code so that they match those already
     * registered; extras are not part of that match, so the ones added in scheduleFailureCheck do
     * not matter.
     */
    fun cancelAlarms() : Unit {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("failed_status", false).apply()
        run {
            val myNotificationIntent1 = Intent(activity, MyNotificationPublisher::class.java)
            val myNotificationPIntent1: PendingIntent = PendingIntent.getBroadcast(
                activity, 1140, myNotificationIntent1,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val intent1 = Intent(activity, FailureStatusReceiver::class.java)
            val pending1 = PendingIntent.getBroadcast(
                activity, -273, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager1: AlarmManager =
                activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager1.cancel(myNotificationPIntent1)
            alarmManager1.cancel(pending1)
        }
    }

    /** A payment came back from the PayU screens: the failure check and its reminder are no longer due. */
    fun onPaymentCompleted() = cancelAlarms()

    fun getActivity(): Activity = activity

    /**
     * Checks the number's prefix against each card scheme in turn, and the first match wins, so
     * the order of the branches decides overlaps. For example "652150…" fits both RuPay and
     * Discover's 65xx range, but returns RUPAY because RuPay is checked first. Pattern.matches
     * must match the whole string, so any non-digit fails the regex branches, while the two
     * startsWith branches still match, e.g. "4abc" gives VISA.
     */
    fun detectCardType(mCardNumber: String): String {
        var cardType = "UNDEFINED"
        when {
            mCardNumber.startsWith("4") -> cardType = "VISA"
            Pattern.matches(
                "^(508[5-9][0-9][0-9]|60698[5-9]|60699[0-9]|607[0-8][0-9][0-9]|6079[0-7][0-9]" +
                    "|60798[0-4]|(?!608000)608[0-4][0-9][0-9]" +
                    "|608500|6521[5-9][0-9]|652[2-9][0-9][0-9]|6530[0-9][0-9]" +
                    "|6531[0-4][0-9])[\\d]*", mCardNumber
            ) -> cardType = "RUPAY"
            Pattern.matches("^((6304)|(6706)|(6771)|(6709))[\\d]+", mCardNumber) -> cardType =
                "LASER"
            Pattern.matches("6(?:011|5[0-9]{2})[\\d]*", mCardNumber) -> cardType =
                "DISCOVER"
            // Catches every number starting 50, 56–58 or 6x that no earlier branch took, e.g.
            // "6200001234" becomes Maestro.
            Pattern.matches("(5[06-8]|6\\d)\\d{14}(\\d{2,3})?[\\d]+", mCardNumber)
                || Pattern.matches("(5[06-8]|6\\d)[\\d]+", mCardNumber)
                || Pattern.matches(
                    "((504([435|645|774|775|809|993]))|(60([0206]|[3845]))|(622[018])\\d)[\\d]+",
                    mCardNumber
                ) -> {
                // Checking if mCardNumber matches with hard-coded Maestro Bins
                var maestroFlag = false
                // The SBI Maestro lookup needs the first six digits; a shorter number falls
                // through to plain MAES.
                if (mCardNumber.length >= 6) {
                    if (com.payu.india.Payu.PayuUtils.SBI_MAES_BIN.contains(mCardNumber.substring(0, 6))) {
                        maestroFlag = true
                        cardType = "SMAE"
                    }
                }
                if (!maestroFlag)
                    cardType = "MAES"
            }
            // 51–55 cannot reach here through the Maestro branch, which only takes 50 and 56–58
            // after a 5.
            Pattern.matches("^5[1-5][\\d]+", mCardNumber) -> cardType = "MAST"
            // Covers the 2221–2720 Mastercard range.
            Pattern.matches(
                "^(222[1-9][0-9]{2}|22[3-9][0-9]{3}|2[3-6][0-9]{4}" +
                    "|27[0-1][0-9]{3}|2720[0-9]{2})[\\d]*$", mCardNumber
            ) -> cardType = "MAST"
            Pattern.matches("^3[47][\\d]+", mCardNumber) -> cardType = "AMEX"
            // Any number starting "36" counts as Diners, with no further digit checks.
            mCardNumber.startsWith("36") -> cardType = "DINR"
            Pattern.matches("^30[0-5][\\d]+", mCardNumber) -> cardType = "DINR"
            Pattern.matches("2(014|149)[\\d]+", mCardNumber) -> cardType = "DINR"
            // Covers the prefixes 3528–3589.
            Pattern.matches("^35(2[89]|[3-8][0-9])[\\d]+", mCardNumber) -> cardType = "JCB"
        }
        // "UNDEFINED" when no branch matched, e.g. for "" or "1234".
        return cardType
    }

    //Payu

    override fun onPaymentRelatedDetailsResponse(payuResponse: PayuResponse) : Unit {
        // Second step of the GPay/PhonePe flow: stores this response, then posts the
        // vas_for_mobile_sdk lookup with "default" in var1 to var3; its answer arrives in
        // onValueAddedServiceApiResponse.
        LoadingDialog.dismiss()
        // onValueAddedServiceApiResponse launches nothing unless this is set.
        this.payuResponse = payuResponse

        Log.e("PUhello22","hello")
        val merchantWebService = MerchantWebService()
        merchantWebService.setKey(paymentParams!!.key)
        merchantWebService.setCommand("vas_for_mobile_sdk")

        merchantWebService.setHash(payuHashes!!.vasForMobileSdkHash)
        merchantWebService.setVar1("default")
        merchantWebService.setVar2("default")
        merchantWebService.setVar3("default")
        val postParams = MerchantWebServicePostParams(merchantWebService)
        val postData = postParams.merchantWebServicePostParams
        if (postData != null) {

            // On code 0 the vas task starts and the method returns; every other case ends the
            // flow, with a toast when there is a message.
            if (postData.code == 0) {
                Log.e("PUhello33","hello")

                payuConfig!!.setData(postData.result)
                com.payu.india.Tasks.ValueAddedServiceTask(this).execute(payuConfig)
                return
            }
        }
        Log.e("PUhello44","hello")

        if (postData != null) {
            Toast.makeText(activity, postData.result, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Last callback of the lookup chain: with the details response stored, option 4 starts PhonePe
     * and option 3 starts GPay; any other option does nothing.
     */
    override fun onValueAddedServiceApiResponse(payuResponse: PayuResponse) : Unit {
        if (this.payuResponse != null) {
            when (paymentOption) {
                4 -> startPhonePePayment()
                3 -> startGPayPayment()
            }
        }
    }

    /**
     * Maps codes from detectCardType to drawables. For null, "UNDEFINED" or any unknown code it
     * returns 0, which Android never uses as a resource id.
     */
    fun getCardIcon(cardType: String?) : Int {
        var icon = 0
        cardType?.let {
            when (it) {
                "VISA" -> icon = R.drawable.logo_visa
                "AMEX" -> icon = R.drawable.amex
                "DINR" -> icon = R.drawable.diner
                "MAES" -> icon = R.drawable.mas_icon
                "MAST" -> icon = R.drawable.mc_icon
                "DISCOVER" -> icon = R.drawable.discover
                "JCB" -> icon = R.drawable.jcb
                "SMAE" -> icon = R.drawable.maestro
                "RUPAY" -> icon = R.drawable.rupay
                "LASER" -> icon = R.drawable.laser
            }
        }
        return icon
    }

    /**
     * Sends the purchase details to the PayPal endpoint. When the response has a URL it opens that
     * URL; otherwise it logs PayScr_paypal and asks for phone verification if the user has no data
     * or an unverified mobile. Failures reach the empty failure callback, so nothing is shown for
     * them.
     */
    fun subscribePayPal(
        courseId: String?,
        catId: String?,
        catName: String?,
        purchasedType: Int,
        referralCode: String?,
        currencyType: String?,
        bundleid: Int,
        name: String?,
        email: String?,
        phone: String?
    ) : Unit {
        val params = CommonParams.Builder()
            .add(
                "token", userSession.getToken()
            )
            .add("apiKey", "YOUR_API_KEY")
            .add("CourseId", courseId)
            .add("contentType", "")
            .add("ContentId", "")
            .add("CatId", catId)
            .add("CatName", catName)
            .add("PurchasedType", purchasedType)
            .add("ReferralCode", referralCode)
            .add("currencyType", currencyType)
            .add("counteryCode", if (useUsCountry) "US" else "IN")
            .add("GiftName", name)
            .add("GiftEmail", email)
            .add("GiftPhn", phone)
            .add("bundleid", bundleid)
            .build()
        RestClient.getNewApiInterface()
            .paySubscriptionWithPayPal(params.getMap()).enqueue(object :
                ResponseResolver<PaymentData>(activity, true, true, "Subscription_PayUBiz", params.toString()) {
                // Called by ResponseResolver with the parsed body, which may be null.
                override fun success(paymentData: PaymentData?) {
                    Log.e("ddddd paypalResonse",""+paymentData?.url)

                    if (!TextUtils.isEmpty(paymentData?.url)) {
                        AppLinkLauncher.openUrl(activity, paymentData?.url.toString())
                    } else {
                        val userData = userSession.userData
                        analytics.logEvent("PayScr_paypal", null)
                        if (userData == null || !userData.isMobileVerified)
                            PhonePopup.showVerificationPopup(
                                activity, "Phone number is required to proceed with the selected payment option."
                            )
                    }
                }

                override fun failure(error: APIError) {
                }
            })
    }

    /**
     * Entry point for PayU purchases. It records the category and option, logs the screen event,
     * requests payment data from the backend, then builds the PayU params and either starts the
     * GPay/PhonePe lookups or opens PayUBaseActivity.
     */
    fun payUBizPayment(
        paymentOption: Int, courseId: String?, catId: String?, category: String?,
        purchaseType: Int, referralCode: String?, currencyType: String?, bundleId: Int,
        subscriptionValidDate: String?, actualAmount: Double?, name: String?,
        email: String?, phone: String?
    ) : Unit {

        // Stored before the request, because trackPaymentScreen and onValueAddedServiceApiResponse
        // read these fields and not the arguments.
        this.category = category
        this.paymentOption = paymentOption

        trackPaymentScreen()

        var paymentThrough = ""
        // An option outside 0–5 leaves PaymentThrough empty.
        when (paymentOption) {
            0 -> paymentThrough = "Credit/Debit card"
            1 -> paymentThrough = "Netbanking"
            2 -> paymentThrough = "UPI"
            3 -> paymentThrough = "Google Pay"
            4 -> paymentThrough = "PhonePe"
            5 -> paymentThrough = "Wallets"
        }

        val params = CommonParams.Builder()
            .add("token", userSession.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("CourseId", courseId)
            .add("contentType", "")
            .add("ContentId", "")
            .add("CatId", catId)
            .add("CatName", category)
            .add("PurchasedType", purchaseType)
            .add("ReferralCode", referralCode)
            .add("PaymentThrough", paymentThrough)
            .add("GiftName", name)
            .add("GiftEmail", email)
            .add("GiftPhn", phone)
            .add("bundleid", bundleId)
            .build()


        RestClient.getNewApiInterface()
            .paySubscriptionWithPayUBiz(params.getMap()).enqueue(object : ResponseResolver<PaymentData>(
                activity, true, true, "Subscription_PayUBiz", params.toString()
            ) {
                override fun success(paymentData: PaymentData?) {
                    // A null body, or an empty or "0" amount, ends the purchase silently, with no
                    // screen opened.
                    if (paymentData == null || TextUtils.isEmpty(paymentData.amount) || paymentData.amount == "0")
                        return

                    val newParams = PaymentParams()
                    newParams.key = paymentData.key
                    newParams.amount = paymentData.amount
                    newParams.productInfo = paymentData.productinfo
                    // Only the text before the first space is used, e.g. "A B" gives "A".
                    newParams.firstName = paymentData.name.split(" ")[0]
                    newParams.email = paymentData.email.replace("[+]+".toRegex(), "")
                    newParams.txnId = paymentData.txnid
                    newParams.phone = paymentData.phone
                    newParams.surl = paymentData.surl
                    newParams.furl = paymentData.furl
                    newParams.udf1 = paymentData.udf1
                    newParams.udf2 = paymentData.udf2
                    newParams.udf3 = paymentData.udf3
                    newParams.udf4 = paymentData.udf4
                    newParams.udf5 = paymentData.udf5
                    // Kept so that the GPay and PhonePe launches can pass it to PaymentsActivity.
                    txnId = paymentData.txnid

                    // Computed from the filled params and the salt returned by the backend; the
                    // payment hash is copied into the params, and the full set goes to the PayU
                    // screens.
                    val hashes = AppUtils.generateHash(newParams, paymentData.salt)
                    newParams.hash = hashes.paymentHash

                    val config = PayuConfig()
                    config.setEnvironment(0)

                    // Only 3 and 4 store state on this object and start the lookup chain; every
                    // other option passes config, params and hashes to PayUBaseActivity as extras,
                    // under the same request code 101.
                    when (paymentOption) {
                        3 -> {
                            payuConfig = config
                            payuHashes = hashes
                            paymentParams = newParams
                            initGPayCheck()
                        }
                        4 -> {
                            payuConfig = config
                            payuHashes = hashes
                            paymentParams = newParams
                            initPayuPayment()
                        }
                        else -> {
                            val intent = Intent(activity, PayUBaseActivity::class.java)
                            intent.putExtra("payment_option", paymentOption)
                            intent.putExtra("purchase_type", purchaseType)
                            intent.putExtra("actual_amount", actualAmount)
                            intent.putExtra("payuConfig", config)
                            intent.putExtra("payment_params", newParams)
                            intent.putExtra("payu_hashes", hashes)
                            intent.putExtra("subscriptionValidDate", subscriptionValidDate)
                            activity.startActivityForResult(intent, 101)
                        }
                    }

                }

                override fun failure(error: APIError) {

                }
            })
    }

    /** The locked-content sheet's name for payUBizPayment (GPay 3, PhonePe 4). */
    fun initiatePayment(
        paymentOption: Int, courseId: String?, catId: String?, category: String?,
        purchaseType: Int, referralCode: String?, currencyType: String?, bundleId: Int,
        subscriptionValidDate: String?, actualAmount: Double?, name: String?,
        email: String?, phone: String?
    ) = payUBizPayment(
        paymentOption, courseId, catId, category, purchaseType, referralCode, currencyType, bundleId,
        subscriptionValidDate, actualAmount, name, email, phone
    )

    /**
     * Set by setBundleInfo, and read by showTransactionStatus for the message, the retry and the
     * failure reminder.
     */
    private var bundleTitle: String? = null
    private var bundleId: Int = 0

    /** The bundle of the payment being checked, for the retry and the reminder. */
    fun setBundleInfo(bundleTitle: String?, bundleId: Int) {
        this.bundleTitle = bundleTitle
        this.bundleId = bundleId
    }

    /**
     * Tells the user how the transaction ended, with its id; a failed one can be retried on the
     * purchase screen, and a reminder is set in case it is left.
     */
    fun showTransactionStatus(status: String, transactionId: String?) {
        // No dialog can be shown on a finishing or destroyed activity, so the status is dropped
        // then, and no failure check is scheduled.
        if (activity.isFinishing || activity.isDestroyed) return
        // Any status other than "success" in any case counts as a failure, e.g. "Pending"
        // schedules the check and offers RETRY.
        val failed = !status.equals("success", ignoreCase = true)
        if (failed) scheduleFailureCheck(bundleTitle, bundleId)
        dialog = AlertDialog.Builder(activity)
            .setTitle(status)
            .setMessage(
                "Your payment for ${bundleTitle ?: "the plan"} " +
                    (if (failed) "could not be completed." else "was successful.") +
                    if (TextUtils.isEmpty(transactionId)) "" else "\nTransaction ID: $transactionId"
            )
            .setPositiveButton(if (failed) "RETRY" else null) { d: DialogInterface, _: Int ->
                d.dismiss()
                // The purchase screen is opened by class name, with the bundle id and a source
                // label as extras.
                val intent = Intent().setClassName(activity, "com.valmerix.activity.SubscriptionPaymentActivity")
                intent.putExtra("bundleId", bundleId)
                intent.putExtra("source", "Transaction Failed")
                activity.startActivity(intent)
            }
            .setNegativeButton("OKAY") { d: DialogInterface, _: Int -> d.dismiss() }
            .create()
        // With a null label the positive button is not shown, so only a failure offers RETRY.
        dialog!!.show()
    }

    /**
     * Tells the backend the user cancelled the order. The request runs on a new thread and its
     * result is delivered on the main thread to PaymentCancelObserver, which ignores it, so the
     * caller never learns the outcome.
     */
    fun cancelPayment(status: String, orderId: String?) : Unit {
        val params = CommonParams.Builder()
            .add("token", userSession.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("OrderId", orderId)
            .add("Message", status)
            .build()
        RestClient.getNewApiInterfaceWithRxJava().paymentCancelledByUser(params.getMap())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PaymentCancelObserver())
    }

    /**
     * Sets one pending failure check for the bundle, roughly an hour from now.
     */
    fun scheduleFailureCheck(courseName: String?, bundleId: Int) : Unit {
        // Fail status

        val cal = Calendar.getInstance()
        // INTERVAL_HOUR is 3,600,000 ms, so a call at time t fires at about t + 3,600,000 ms.
        cal.timeInMillis = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR

        val intent1 = Intent(activity, FailureStatusReceiver::class.java)
        intent1.putExtra("bundleId", bundleId)
        intent1.putExtra("bundleTitle", courseName)
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the latest
        // bundle id and title are what the receiver gets.
        val pFailureIntent = PendingIntent.getBroadcast(
            activity, -273, intent1,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val manage: AlarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling first and then setting keeps a single check, pushed back to an hour after the
        // latest failure.
        manage.cancel(pFailureIntent)
        // RTC_WAKEUP wakes the device at that wall-clock time; on newer Android versions set() may
        // deliver the alarm later than requested.
        manage.set(AlarmManager.RTC_WAKEUP, cal.timeInMillis, pFailureIntent)
    }

}
