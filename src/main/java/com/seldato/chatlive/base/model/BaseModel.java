package com.seldato.chatlive.base.model;

/**
 * The app's name for the common response bean ({@code dm_error}, {@code error_msg}); the app's
 * responses extend this one.
 */
public class BaseModel extends com.quavatro.ingkee.mechanism.http.BaseModel {
}
