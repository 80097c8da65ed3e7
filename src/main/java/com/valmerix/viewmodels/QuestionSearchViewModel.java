package com.valmerix.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a0;

import com.valmerix.datamodels.SearchAllV1Model;
import com.valmerix.remote.repository.MainRepository;

public class QuestionSearchViewModel extends ViewModel {
    MainRepository repository;
    private final a0<SearchAllV1Model> searchResultData;

    public QuestionSearchViewModel(MainRepository repository) {
        this.repository = repository;
        this.searchResultData = new a0<>();
    }

    /**
     * Leaves repository null. Only searchResultData is created, as in the other constructor.
     */
    public QuestionSearchViewModel() {
        this.searchResultData = new a0<>();
    }
}
