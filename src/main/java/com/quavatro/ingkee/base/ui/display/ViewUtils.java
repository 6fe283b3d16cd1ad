package com.quavatro.ingkee.base.ui.display;

import android.content.res.Resources;
import android.view.View;

public class ViewUtils {
    /** The view's id name ("pkg:id/name"), or its class name when it has no resource id. */
    public static String getViewName(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return view.getClass().getName();
    }
}
