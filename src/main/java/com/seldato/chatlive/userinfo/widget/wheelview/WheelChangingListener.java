package com.seldato.chatlive.userinfo.widget.wheelview;

/**
 * Hears the current item of a WheelView change from oldValue to newValue.
 */
public interface WheelChangingListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
