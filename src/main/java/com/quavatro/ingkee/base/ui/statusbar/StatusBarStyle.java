package com.quavatro.ingkee.base.ui.statusbar;

import android.graphics.Color;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Status bar colour and system UI flags of an activity; read by the base activities. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatusBarStyle {
    int statusBarColor() default Color.WHITE;

    int systemUiVisibility() default View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
}
