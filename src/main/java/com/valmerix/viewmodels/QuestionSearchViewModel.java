/*
 * Holds a MainRepository and a search-result LiveData that both constructors create; the
 * no-argument constructor leaves repository null. No code in the class sets searchResultData.
 */
package com.valmerix.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.SearchAllV1Model;
import com.valmerix.remote.repository.MainRepository;

public class QuestionSearchViewModel extends ViewModel {
    MainRepository repository;
    private final MutableLiveData<SearchAllV1Model> searchResultData;

    public QuestionSearchViewModel(MainRepository repository) {
        this.repository = repository;
        this.searchResultData = new MutableLiveData<>();
    }

    public QuestionSearchViewModel() {
        this.searchResultData = new MutableLiveData<>();
    }
}
