/*
 * Swaps the click listener already set on a view for a BanCheckClickListener that wraps it,
 * reaching the listener through the hidden View.getListenerInfo method and the private
 * mOnClickListener field.
 */
package com.seldato.chatlive.base.utils;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClickListenerHooker {
    public static ChangeQuickRedirect changeQuickRedirect;


    // 通过反射把View已设置的点击监听替换为包装后的监听
    public static void hookClickListener(View v) {
        Object listenerInfo = null;
        if (!PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2699, new Class[]{View.class}, Void.class).isSupported) {
            try {
                // Any reflection failure (missing method or field, blocked access) is swallowed,
                // leaving the view's listener unchanged.
                Method method = View.class.getDeclaredMethod("getListenerInfo");
                method.setAccessible(true);
                listenerInfo = method.invoke(v);

                Class<?> listenerInfoClz = Class.forName("android.view.View$ListenerInfo");
                Field onClickListenerField = listenerInfoClz.getDeclaredField("mOnClickListener");
                onClickListenerField.setAccessible(true);
                // Null when no listener was set; it is still wrapped and installed.
                View.OnClickListener originalListener = (View.OnClickListener) onClickListenerField.get(listenerInfo);
                onClickListenerField.set(listenerInfo, new BanCheckClickListener(originalListener));
            } catch (Exception e) {
            }
        }
    }


}
