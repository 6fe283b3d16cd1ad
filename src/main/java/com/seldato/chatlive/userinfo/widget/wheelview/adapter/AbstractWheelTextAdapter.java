/*
 * Turns indexed item text into views for a wheel widget. Subclasses supply getCount and
 * getItemText. getView reuses or builds a view, finds its TextView through findTextView and fills
 * in the text, while createView builds new views from itemResourceId (or from emptyItemResourceId
 * for getEmptyView). Every method here reads the same resource codes: -1 for a TextView created in
 * code and styled by configureTextView, 0 for no view, and any other value for a layout to
 * inflate. configureTextView reads textColor and textSize each time it runs, so a setTextSize call
 * affects only views bound after it.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class AbstractWheelTextAdapter extends ObservableWheelAdapter {
    /**
     * When PatchProxy.proxy finds an installed redirect that reports isSupported, each guarded
     * method returns the redirect's result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 文本颜色值
     */
    private int textColor = 0xFF101010;
    /**
     * 文本字体大小
     */
    private int textSize = 24;

    // Item layout resources; -1 means a plain TextView, 0 means no view
    protected int itemResourceId;
    /**
     * Uses the same -1, 0 and layout codes as itemResourceId, but only for getEmptyView.
     */
    protected int emptyItemResourceId;

    // Text view resource. Used as a default view for adapter
    protected int textViewResourceId;
    // Inflater
    protected LayoutInflater inflater;
    // Context
    protected Context context;

    /**
     * Constructor
     * @param context the current context
     */
    public AbstractWheelTextAdapter(Context context) {
        // Defaults to -1, so items are plain TextViews created in code, and through the next
        // constructor to text view id 0, which makes that TextView the item itself.
        this(context, -1);
    }

    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when
     * instantiating views
     */
    public AbstractWheelTextAdapter(Context context, int itemResource) {
        // With text view id 0, the inflated layout's root must itself be the TextView; a root of
        // another view type leaves items without text.
        this(context, itemResource, 0);
    }

    public AbstractWheelTextAdapter(Context context, int itemResource, int textViewResource) {
        super();

        this.context = context;
        this.itemResourceId = itemResource;
        this.textViewResourceId = textViewResource;
        // The inflater is fetched once here and reused by createView for every layout-backed item.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets text view size
     * @param textSize text view size
     */
    public void setTextSize(int textSize) {
        // Takes effect only on TextViews that configureTextView styles after this call, because
        // that is where the value is read.
        this.textSize = textSize;
    }

    /**
     * Set the resource Id of text view for showing text e.g. TextView
     */
    public void setTextViewResourceId(int resourceId) {
        // The next getView call uses it, including on recycled convertViews.
        this.textViewResourceId = resourceId;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index), convertView, parent}, this, patchRedirect, false, 8117,
                new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Indices outside 0..getCount()-1 yield null, so with getCount() of 5 an index of 5 or -1
        // returns null without touching convertView.
        if (index >= 0 && index < getCount()) {
            // A non-null convertView is reused as it is; only a missing one is built from
            // itemResourceId.
            if (convertView == null) {
                convertView = createView(itemResourceId, parent);
            }

            TextView textView = findTextView(convertView, textViewResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // Null item text is shown as an empty string, so a recycled view does not keep the
                // text of its previous item.
                textView.setText(text == null ? "" : text);

                // Only code-created TextViews get the adapter's style, and it is reapplied on
                // every bind; inflated layouts keep their own styling.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }

            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, parent}, this, patchRedirect, false, 8118,
                new Class[]{View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Follows the same reuse rule as getView but builds from emptyItemResourceId; with code 0
        // createView returns null, and so does this method when no convertView is given.
        if (convertView == null) {
            convertView = createView(emptyItemResourceId, parent);
        }
        // Styling applies only to code-created views, and the instanceof check also guards a
        // passed-in convertView that is not a TextView.
        if (emptyItemResourceId == -1
                && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }

        return convertView;
    }

    /**
     * 设置文本样式
     */
    public void configureTextView(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, patchRedirect, false, 8119, new Class[]{TextView.class}, Void.class).isSupported) {
            return;
        }
        // textColor is an ARGB int and is applied on every call.
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        textView.setTextSize(textSize);
        // setLines(1) fixes the height at exactly one line, so every styled item has the same
        // height.
        textView.setLines(1);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * Returns text for specified item
     * 获取指定位置的Item文本
     * @param index the item index
     * @return the text of specified items
     */
    public abstract CharSequence getItemText(int index);

    private TextView findTextView(View convertView, int textViewResourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, new Integer(textViewResourceId)}, this, patchRedirect, false, 8120,
                new Class[]{View.class, Integer.class}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        TextView textView = null;
        try {
            // Id 0 means convertView must itself be a TextView; if it is not, null comes back and
            // getView returns the view without setting text.
            if (textViewResourceId == 0 && convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else if (textViewResourceId != 0) {
                // The cast runs inside the try, so a matching view of another type becomes an
                // IllegalStateException that keeps the cause; an id that is not found gives null.
                textView = (TextView) convertView.findViewById(textViewResourceId);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return textView;
    }

    private View createView(int itemResourceId, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(itemResourceId), parent}, this, patchRedirect, false, 8121,
                new Class[]{Integer.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // -1 creates an unstyled TextView that the caller styles, 0 returns null, and any other
        // value is inflated with attachToRoot false so the view gets the parent's layout params
        // without being added to it.
        switch (itemResourceId) {
            case 0:
                return null;
            case -1:
                return new TextView(context);
            default:
                return inflater.inflate(itemResourceId, parent, false);
        }
    }
}
