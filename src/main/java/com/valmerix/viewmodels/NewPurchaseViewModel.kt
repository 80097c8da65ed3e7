/*
 * Fetches bundles bought together through MainRepository in viewModelScope and publishes the
 * Retrofit Response to a MutableLiveData that getBundlesLiveData returns as is.
 */
package com.valmerix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valmerix.datamodels.BuyTogetherDataModel
import com.valmerix.remote.repository.MainRepository
import kotlinx.coroutines.launch
import retrofit2.Response

class NewPurchaseViewModel(private val mainRepository: MainRepository) : ViewModel() {

    private val bundlesLiveData = MutableLiveData<Response<BuyTogetherDataModel>>()

    fun fetchBundlesBoughtTogether(map: HashMap<String, String>)= viewModelScope.launch {
        val responseBundlesBought = getRepository().getBundlesBoughtTogether(map)
        // Setting value rather than posting works because viewModelScope resumes on the main
        // thread.
        bundlesLiveData.value = responseBundlesBought
    }

    fun getBundlesLiveData() = bundlesLiveData
    fun getRepository() = mainRepository
}
