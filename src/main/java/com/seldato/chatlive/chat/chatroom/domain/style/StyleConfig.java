/*
 * Reads the chat input box look from R.styleable.ChatInputView attributes into a StyleConfig: line
 * limit, hint and initial text, text size and colors, and background and cursor drawables. obtain
 * creates and fills the instance through the Style base helpers, and the getters return the stored
 * values unchanged.
 */
package com.seldato.chatlive.chat.chatroom.domain.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StyleConfig extends Style {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static StyleConfig obtain(Context context, AttributeSet attrs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, attrs}, null, changeQuickRedirect, true, 10329, new Class[]{Context.class, AttributeSet.class}, StyleConfig.class);
        if (proxyResult.isSupported) {
            return (StyleConfig) proxyResult.result;
        }
        // Unlike MessageStyle.obtain, this returns null rather than a style when context or attrs
        // is missing, so callers must handle null.
        if (context == null || attrs == null) return null;

        StyleConfig inputStyle = new StyleConfig(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatInputView);

        // maxLines falls back to 5 when the attribute is absent.
        inputStyle.maxLines = typedArray.getInt(4, 5);
        // hint and text stay null when not given.
        inputStyle.hint = typedArray.getString(2);
        inputStyle.text = typedArray.getString(5);
        // Size in pixels, defaulting to input_text_size; text color falls back to dark_grey_two
        // and hint color to color_d2d2d2.
        inputStyle.textSize = typedArray.getDimensionPixelSize(7,
                inputStyle.getDimenPixelSize(R.dimen.input_text_size));
        inputStyle.textColor = typedArray.getColor(6,
                inputStyle.getColorRes(R.color.dark_grey_two));
        inputStyle.hintTextColor = typedArray.getColor(3,
                inputStyle.getColorRes(R.color.color_d2d2d2));
        // The background and cursor drawables are null when unset.
        inputStyle.background = typedArray.getDrawable(0);
        inputStyle.cursorDrawable = typedArray.getDrawable(1);

        // Recycle only after the last read; the drawables fetched above remain usable afterwards.
        typedArray.recycle();
        return inputStyle;
    }

    private int maxLines;
    private String hint;
    private String text;

    private int textSize;
    private int textColor;
    private int hintTextColor;
    private Drawable background;
    private Drawable cursorDrawable;

    /**
     * Private: instances come only from obtain, which fills every field.
     */
    private StyleConfig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxLines() {
        return maxLines;
    }

    public String getHint() {
        return hint;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getCursorDrawable() {
        return cursorDrawable;
    }
}
