/*
 * Runs three payment requests through the repository, each in a viewModelScope coroutine that is
 * cancelled when the ViewModel is cleared. Each call posts the raw Retrofit Response to its own
 * LiveData, which observers read through a public getter. The three flows share no state and may
 * run in any order.
 */
package com.valmerix.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valmerix.datamodels.PaymentDataRazorPay
import com.valmerix.datamodels.SubscriptionBackgroundModel
import com.valmerix.datamodels.payment.PaymentData
import com.valmerix.remote.repository.MainRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response

class SubscriptionViewModel(val mainRepository: MainRepository):ViewModel() {

    private val payuBizTxnIdResult = MutableLiveData<Response<PaymentData>>()
    /**
     * JvmName keeps the Java getter as getPayuBizTxnIdResult instead of the default
     * getGetPayuBizTxnIdResult.
     */
    @get:JvmName("getPayuBizTxnIdResult")
    val getPayuBizTxnIdResult: MutableLiveData<Response<PaymentData>> get() = payuBizTxnIdResult
    private val razorPayPaymentResult = MutableLiveData<Response<PaymentDataRazorPay>>()
    @get:JvmName("getRazorPayPaymentResult")
    val getRazorPayPaymentResult: MutableLiveData<Response<PaymentDataRazorPay>> get() = razorPayPaymentResult

    private val subscriptionBackgroundResult = MutableLiveData<Response<SubscriptionBackgroundModel>>()
    val getSubscriptionBackgroundResult: MutableLiveData<Response<SubscriptionBackgroundModel>> get() = subscriptionBackgroundResult

    /**
     * Returns the Job so callers can cancel or join the request.
     */
    @JvmName("getPayuBizTxnId")
    fun getPayuBizTxnIdVm(map: HashMap<String, String>): Job {
        return viewModelScope.launch {
            Log.e("dddd","  getPayuBizTxnIdVm  __apicall")
            val result = mainRepository.getPayUBizTransactiondata(map)
            // postValue works off the main thread; if two results arrive before dispatch,
            // observers see only the latest.
            payuBizTxnIdResult.postValue(result)
        }
    }

    fun paySubscriptionWithRazorPay(map:HashMap<String,String>){
        Log.e("dddd","  paySubscriptionWithRazorPay  __apicall")
        viewModelScope.launch {
            val result=mainRepository.paySubscriptionWithRazorPay(map)
            razorPayPaymentResult.postValue(result)
        }
    }

    /**
     * Returns nothing, so the caller cannot cancel this request on its own.
     */
    fun updatePayuBizDetail(map:HashMap<String,String>){
        Log.e("dddd","  updatePayuBizDetail  __apicall")
        viewModelScope.launch {
            val result=mainRepository.subscriptionPayUBizBackground(map)
            subscriptionBackgroundResult.postValue(result)
        }
    }




}
