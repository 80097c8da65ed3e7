/*
 * Holds the MainRepository passed to its constructor and has no other state or behavior.
 */
package com.valmerix.viewmodels;

import androidx.lifecycle.ViewModel;

import com.valmerix.remote.repository.MainRepository;

public class DiscussionViewModel extends ViewModel {


    MainRepository repository;

    public DiscussionViewModel(MainRepository repository){
        this.repository = repository;

    }
}
