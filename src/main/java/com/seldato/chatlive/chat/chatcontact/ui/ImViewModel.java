/*
 * Holds one LiveData of string lists, created with the ViewModel so observers can attach before
 * any value arrives.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;

import java.util.ArrayList;

public class ImViewModel extends ViewModel {

    public BaseLiveData<ArrayList<String>> itemsLiveData;

    public ImViewModel() {
        super();
        itemsLiveData = new BaseLiveData<>();
    }

}
