package com.seldato.chatlive.chat.chatroom.domain.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Input view style read from ChatInputView attributes. Only obtain builds one.
 */
public class StyleConfig extends Style {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static StyleConfig obtain(Context context, AttributeSet attrs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, attrs}, null, changeQuickRedirect, true, 10329, new Class[]{Context.class, AttributeSet.class}, StyleConfig.class);
        if (proxyResult.isSupported) {
            return (StyleConfig) proxyResult.result;
        }
        // Returns null rather than a default style, so callers must check.
        if (context == null || attrs == null) return null;

        StyleConfig inputStyle = new StyleConfig(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatInputView);

        // Literal indices follow the order of R.styleable.ChatInputView. Adding or renaming an
        // attribute there can shift them.
        inputStyle.inputType = typedArray.getInt(4, 5);
        // hint and text stay null when the XML leaves them unset.
        inputStyle.hint = typedArray.getString(2);
        inputStyle.text = typedArray.getString(5);
        // Sizes and colors fall back to app resources, not theme attributes.
        inputStyle.textSize = typedArray.getDimensionPixelSize(7,
                inputStyle.getDimenPixelSize(R.dimen.input_text_size));
        inputStyle.textColor = typedArray.getColor(6,
                inputStyle.getColorRes(R.color.dark_grey_two));
        inputStyle.backgroundColor = typedArray.getColor(3,
                inputStyle.getColorRes(R.color.color_d2d2d2));
        // Side drawables are null when unset.
        inputStyle.leftDrawable = typedArray.getDrawable(0);
        inputStyle.rightDrawable = typedArray.getDrawable(1);

        // Recycle only after the last read.
        typedArray.recycle();
        return inputStyle;
    }

    private int inputType;
    private String hint;
    private String text;

    private int textSize;
    private int textColor;
    private int backgroundColor;
    private Drawable leftDrawable;
    private Drawable rightDrawable;

    private StyleConfig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getInputType() {
        return inputType;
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

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }
}
