/*
 * Contract for starting WeChat authorization from an Activity and emitting the resulting
 * LoginEntity.
 */
package com.seldato.chatlive.login.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.seldato.chatlive.login.entity.LoginEntity;

import rx.Observable;

public interface WeChatAuthApi {

    @NonNull
    Observable<LoginEntity> login(@NonNull Activity activity);
}
