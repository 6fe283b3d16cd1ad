/*
 * Calls to onSuccess and onFailure reach whichever pair an implementer overrides, because their
 * defaults forward to onLocationSuccess and onLocationFailed, which do nothing by default.
 */
package com.quavatro.ingkee.location.callback;

import com.quavatro.ingkee.location.model.LocationInfo;

/**
 * 定位回调。调用方实现 onSuccess/onFailure，或实现同义的 onLocationSuccess/onLocationFailed。
 */
public interface LocationCallback {
    default void onSuccess(LocationInfo info) {
        onLocationSuccess(info);
    }

    default void onFailure(int code, String msg) {
        onLocationFailed(code, msg);
    }

    default void onLocationSuccess(LocationInfo info) {
    }

    default void onLocationFailed(int code, String msg) {
    }
}
