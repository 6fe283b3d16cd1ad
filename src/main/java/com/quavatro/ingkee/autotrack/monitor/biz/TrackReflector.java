/*
 * Reads and replaces a View's click listener through reflection on the platform's private fields.
 * The constructor resolves the fields once: from API 14 the listener sits in a View$ListenerInfo
 * object referenced by View.mListenerInfo, below that directly in View.mOnClickListener. The
 * public getter and setter pick the matching path by SDK level; a field that could not be resolved
 * stays null, which makes the getters return null and the setters do nothing.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.os.Build;
import android.view.View;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.reflect.Field;

public class TrackReflector {

    private static TrackReflector INSTANCE = null;

    /**
     * Reflection handles resolved in the constructor; null when a lookup failed.
     */
    Class<?> mClassView = null;
    Field mFieldView_mOnClickListener = null;
    Field mFieldView_mListenerInfo = null;
    Class<?> mClassViewListenerInfo = null;
    Field mFieldViewListenerInfo_mOnClickListener = null;

    private TrackReflector() {
        try {
            mClassView = Class.forName("android.view.View");
        } catch (ClassCastException e) {
            AutoTrackLogger.e("Class of view cast exception.");
        } catch (ClassNotFoundException e) {
            AutoTrackLogger.e("Class Not Found.");
        }

        // Only the fields for the running SDK level are looked up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mClassView != null) {
                try {
                    mFieldView_mListenerInfo = mClassView.getDeclaredField("mListenerInfo");
                    mFieldView_mListenerInfo.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    AutoTrackLogger.e("No Such Field.");
                }
            }

            if (mClassView != null) {
                try {
                    mClassViewListenerInfo = Class.forName("android.view.View$ListenerInfo");
                    // ListenerInfo is a nested class, hence the dollar sign in its binary name.
                    mFieldViewListenerInfo_mOnClickListener = mClassViewListenerInfo.getDeclaredField("mOnClickListener");
                    mFieldViewListenerInfo_mOnClickListener.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    AutoTrackLogger.e("No Such Field.");
                } catch (ClassNotFoundException e) {
                    AutoTrackLogger.e("Class Not Found.");
                }
            }
        } else {
            if (mClassView != null) {
                try {
                    mFieldView_mOnClickListener = mClassView.getDeclaredField("mOnClickListener");
                    if (!mFieldView_mOnClickListener.isAccessible()) {
                        mFieldView_mOnClickListener.setAccessible(true);
                    }
                } catch (NoSuchFieldException e) {
                    AutoTrackLogger.e("No Such Field.");
                }
            }
        }
    }

    /**
     * Created on first call, which is when the reflection lookups run.
     */
    public static TrackReflector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TrackReflector();
        }
        return INSTANCE;
    }

    /**
     * Gives the click listener currently stored on the view, or null when none is set or
     * reflection failed.
     */
    public View.OnClickListener getOnClickListener(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getOnClickListenerV14(view);
        } else {
            return getOnClickListenerV(view);
        }
    }

    /**
     * Writes the field directly rather than calling View.setOnClickListener, so the view's
     * clickable flag is left as it was.
     */
    public void setOnClickListener(View view, View.OnClickListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setOnClickListenerV14(view, listener);
        } else {
            setOnClickListenerV(view, listener);
        }
    }

    /**
     * Pre-14 path: reads the listener straight from the View field.
     */
    private View.OnClickListener getOnClickListenerV(View view) {
        if (mFieldView_mOnClickListener == null) {
            return null;
        }

        View.OnClickListener ret = null;
        try {
            ret = (View.OnClickListener) mFieldView_mOnClickListener.get(view);
        } catch (IllegalAccessException e) {
            AutoTrackLogger.e("Illegal Access.");
        }
        return ret;
    }

    private void setOnClickListenerV(View view, View.OnClickListener li) {
        if (mFieldView_mOnClickListener == null || view == null) {
            return;
        }

        try {
            mFieldView_mOnClickListener.setAccessible(true);
            mFieldView_mOnClickListener.set(view, li);
        } catch (IllegalAccessException e) {
            AutoTrackLogger.e("Illegal Access.");
        }
    }

    private View.OnClickListener getOnClickListenerV14(View view) {
        if (mFieldView_mListenerInfo == null || mFieldViewListenerInfo_mOnClickListener == null) {
            return null;
        }

        View.OnClickListener ret = null;
        try {
            // A view with no ListenerInfo object yet yields null here.
            Object listenerInfo = mFieldView_mListenerInfo.get(view);
            if (listenerInfo != null) {
                ret = (View.OnClickListener) mFieldViewListenerInfo_mOnClickListener.get(listenerInfo);
            }
        } catch (IllegalAccessException e) {
            AutoTrackLogger.e("Illegal Access.");
        }
        return ret;
    }

    private void setOnClickListenerV14(View view, View.OnClickListener li) {
        if (mFieldView_mListenerInfo == null || mFieldViewListenerInfo_mOnClickListener == null || view == null) {
            return;
        }

        try {
            Object listenerInfo = mFieldView_mListenerInfo.get(view);
            // Without a ListenerInfo object there is nowhere to store the listener, so nothing is
            // written.
            if (listenerInfo != null) {
                mFieldViewListenerInfo_mOnClickListener.setAccessible(true);
                mFieldViewListenerInfo_mOnClickListener.set(listenerInfo, li);
            }
        } catch (IllegalAccessException e) {
            AutoTrackLogger.e("Illegal Access.");
        }
    }

}
