/*
 * An EditText that can show a clear icon at its right end while it has focus and holds text. A
 * text watcher and focus changes add or remove the icon, and a tap on the icon empties the field.
 * The icon is only managed while showClear is on, which setEnabled ties to the enabled state.
 */
package com.seldato.chatlive.money.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.seldato.chatlive.R;

@SuppressLint("AppCompatCustomView")
public class MoneyEditText extends EditText {
    private ClearTextWatcher textWatcher;
    private Drawable clearDrawable;
    /**
     * Off by default; while false, typing, focus and taps leave the right-hand drawable as it is.
     */
    private boolean showClear = false;

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout preview the drawable and watcher are skipped, so both fields stay null
        // there.
        if (isInEditMode()) {
            return;
        }
        clearDrawable = context.getApplicationContext().getResources().getDrawable(R.mipmap.icon_cancel);
        textWatcher = new ClearTextWatcher();
        addTextChangedListener(textWatcher);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    /**
     * Gaining focus redraws the icon for the current text, and losing it hides the icon, so only
     * the focused field shows it.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            if (showClear) {
                updateClearIcon();
            }
        } else {
            if (showClear) {
                hideClearIcon();
            }

        }
    }

    private class ClearTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (showClear) {
                updateClearIcon();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs after each edit: a focused field shows or drops the icon by whether any text
         * remains, and an unfocused one hides it.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (showClear) {
                if (hasFocus()) {
                    updateClearIcon();
                } else {
                    hideClearIcon();
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();

        // 点击右侧清除图标区域时清空内容
        if (showClear && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // The hit zone is the right padding plus the icon's intrinsic width, measured from the
            // right edge. It is tested on release, and only while the icon is drawn. The
            // event still goes to super, so the cursor and focus still respond to the tap.
            if (x >= (getWidth() - getPaddingRight() - clearDrawable
                    .getIntrinsicWidth())) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    /**
     * Shows the icon only for non-empty text; a tap on the icon sets empty text, which the watcher
     * then routes here to remove the icon.
     */
    public void updateClearIcon() {
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 设置最大长度
     *
     * @param maxLength
     */
    public void setMaxLength(int maxLength) {
        // Replaces every filter set before, not just an earlier length limit.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        setFilters(filters);
    }

    public void hideClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }


    /**
     * Disabling also turns showClear off, so a tap on the icon no longer empties the field.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setShowClear(enabled);
        super.setEnabled(enabled);
    }
}
