/*
 * Base for tab pages built by reflection. createView finds a constructor that takes only a Context
 * and builds the given class with it. It then sets the view param and calls onInit, in that order.
 * Public fields carry the tab title and the show-title, touch and refresh flags for whatever hosts
 * the tabs.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.suit.ViewParam;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BaseTabView extends IngKeeBaseView {

    @NonNull
    public String tabTitle = "";

    public boolean showTitle = true;

    public boolean enableTouch = true;

    public boolean needRefresh = false;

    public BaseTabView(Context context) {
        super(context);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when the class has no single-Context constructor, cannot be instantiated, or
     * its constructor throws. Each of those exceptions is printed and swallowed. A class that is
     * not a BaseTabView throws an uncaught ClassCastException.
     */
    public static BaseTabView createView(Context context, Class<?> ui, ViewParam vp) {
        BaseTabView view = null;

        try {
            Constructor<?> method = ui.getDeclaredConstructor(Context.class);
            // Lets a private or package-private constructor be called as well.
            method.setAccessible(true);
            view = (BaseTabView) method.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // The param is set before onInit so that onInit can read it.
        if (view != null) {
            view.setViewParam(vp);
            view.onInit();
        }
        return view;
    }

    /**
     * Runs once after createView has set the view param; tabs set themselves up here.
     */
    public void onInit() {
    }

    /**
     * Reloads the tab's content; tabs with content to reload override it.
     */
    public void refresh() {
    }

    public void initView() {

    }

    public void onShow2() {

    }
}
