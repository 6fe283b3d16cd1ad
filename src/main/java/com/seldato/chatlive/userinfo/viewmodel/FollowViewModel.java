/*
 * Holds one BaseLiveData for publishing follow results to whatever observes this ViewModel.
 */
package com.seldato.chatlive.userinfo.viewmodel;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;

public class FollowViewModel extends ViewModel {
    public BaseLiveData<FollowResultEntitiy> followResult = new BaseLiveData<>();
}
