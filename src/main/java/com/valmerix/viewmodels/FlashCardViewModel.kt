/*
 * Holds flash-card screen state and runs repository calls in viewModelScope. Each Retrofit
 * Response goes to its own MutableLiveData, and the getters expose those directly. hasLoaded,
 * contentList and the page index are not written here and are left to callers.
 */
package com.valmerix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valmerix.model.FlashCardSlide
import com.valmerix.model.NewContentDetails
import com.valmerix.model.ResponseSaveTimeSpent
import com.valmerix.remote.repository.MainRepository
import kotlinx.coroutines.launch
import retrofit2.Response

class FlashCardViewModel(private val mainRepository: MainRepository) : ViewModel() {

    var hasLoaded = false
    var contentList: List<FlashCardSlide>? = null

    private val pageIndexLiveData = MutableLiveData<Int>()

    private val contentLiveData = MutableLiveData<Response<NewContentDetails>>()

    private val timeSpentLiveData = MutableLiveData<Response<ResponseSaveTimeSpent>>()

    /**
     * Each call starts a new coroutine; if calls overlap, whichever response arrives last stays in
     * the LiveData.
     */
    fun fetchContent(map: HashMap<String, String>)= viewModelScope.launch {
        contentLiveData.value = mainRepository.getContentPage(map)
    }

    fun saveTimeSpent(map: HashMap<String, String>)= viewModelScope.launch {
        timeSpentLiveData.value = mainRepository.saveTimeSpentRepo(map)
    }

    fun getPageIndexLiveData() = pageIndexLiveData
    fun getContentLiveData() = contentLiveData
    fun getTimeSpentLiveData() = timeSpentLiveData
}
