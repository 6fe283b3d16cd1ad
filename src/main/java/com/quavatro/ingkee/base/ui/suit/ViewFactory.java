package com.quavatro.ingkee.base.ui.suit;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;

public class ViewFactory {
    /**
     * Builds the page through its (Context) constructor, hands it the param and runs its init(); a
     * page built for an activity is bound to it in {@link IngKeeSuitManager}. Null when the class
     * is not an {@link IngKeeBaseView} or can't be built.
     */
    public static IngKeeBaseView createView(Context context, Class<?> clazz, torviNor.widget.ViewParam param) {
        if (clazz == null || !IngKeeBaseView.class.isAssignableFrom(clazz)) {
            return null;
        }
        try {
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            IngKeeBaseView view = (IngKeeBaseView) constructor.newInstance(context);
            view.setViewParam(param);
            view.init();
            if (context instanceof Activity) {
                IngKeeSuitManager.bind((Activity) context, view);
            }
            return view;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
