/*
 * Builds a slash-separated path for a view by walking its parent chain to the top, prepending one
 * step per level. Only the starting view's own id entry name is appended.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 控件路径：从根到控件，每级为 类名[在父控件中的下标]，用 / 相连；控件有 id 时末尾加 #id名。
 * 例如 DecorView[0]/LinearLayout[0]/FrameLayout[1]/Button[2]#btn_ok。
 */
public class XPathFinder {

    public static String getXpath(View view) {
        if (view == null) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            // A parent that is not a ViewGroup, as at the top of the hierarchy, gives index 0.
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(current) : 0;
            // Prepending keeps the root first: for a Button under a FrameLayout the path grows
            // from /Button[2] to /FrameLayout[1]/Button[2].
            path.insert(0, "/" + current.getClass().getSimpleName() + "[" + index + "]");
            current = parent instanceof View ? (View) parent : null;
        }
        String id = idName(view);
        if (id != null) {
            path.append('#').append(id);
        }
        // Drops the leading slash of the first step; the loop runs at least once because view is
        // non-null here.
        return path.substring(1);
    }

    private static String idName(View view) {
        // Ids without a resource entry, such as generated ones, make the lookup throw and count as
        // having no id.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
