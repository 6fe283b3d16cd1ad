/*
 * Listener for user info loads and actions. Every method has an empty default body, so an
 * implementer overrides only the events it needs and any other call does nothing. Results arrive
 * as whole response objects or as their data blocks, such as UserMeEntity.DataBean in onMeLoaded.
 */
package com.seldato.chatlive.userinfo.view;

import com.seldato.chatlive.userinfo.entity.CallRateEntity;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserGreetEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoNickEntity;
import com.seldato.chatlive.userinfo.entity.UserMeEntity;
import com.seldato.chatlive.userinfo.entity.UserRingtoneEntity;

public interface UserInfoCallback {
    default void onDismiss() {
    }

    default void onRefresh() {
    }

    default void onRetry() {
    }

    default void onEmpty() {
    }

    default void onLoadFinished() {
    }

    default void onLoadStarted() {
    }

    default void onMessage(String message) {
    }

    default void onMeLoaded(UserMeEntity.DataBean data) {
    }

    /**
     * Variant of onMessage that also passes a numeric code. The two methods are independent, and
     * neither default calls the other.
     */
    default void onCodeMessage(int code, String message) {
    }

    default void onUserInfoLoaded(UserInfoEntity entity) {
    }

    default void onUserNickLoaded(UserInfoNickEntity entity) {
    }

    default void onGreetLoaded(UserGreetEntity entity) {
    }

    default void onFollowResult(FollowResultEntitiy entity) {
    }

    default void onTitleChanged(String title) {
    }

    default void onRingtoneLoaded(UserRingtoneEntity.DataBean dataBean) {
    }

    /**
     * Receives the call rate data, including switch_on and the stats block.
     */
    default void showCheckbox(CallRateEntity.DataBean data) {
    }

    /** The profile was saved. */
    default void onUserInfoUpdated() {
    }

    /** Loading a profile failed; no detail is given. */
    default void onUserInfoLoadFailed() {
    }
}
