/*
 * Abstract greeting item that inflates a layout chosen by the subclass into itself and shows one
 * greeting entry. The constructor inflates getLayoutId() and then looks up the after_img and text
 * children, so subclass layouts are expected to hold those ids. initView() runs after both
 * lookups. setData shows a shortened description in a pink gradient and hides the image. setDesc
 * shows any text with the image visible.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.main.bean.RecommendGreetBean;

public abstract class BaseGroupGreetItemView extends LinearLayout {

    private ImageView afterImage;
    private TextView contentText;
    private RecommendGreetBean.BaseContentInfo contentInfo;

    public BaseGroupGreetItemView(Context context) {
        this(context, null);
    }

    public BaseGroupGreetItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGroupGreetItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the superclass constructor, so getLayoutId and initView execute before the
        // subclass's own field initialisers have run.
        inflate(context, getLayoutId(), this);
        afterImage = findViewById(R.id.after_img);
        contentText = findViewById(R.id.text);

        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        initView();
    }

    public abstract void initView();
    public abstract int getLayoutId();

    public void setData(RecommendGreetBean.BaseContentInfo content) {
        this.contentInfo = content;
        if (contentText != null) {
            // A description longer than nine characters is cut to its first nine plus an ellipsis.
            // A twelve-character desc shows as nine characters followed by "...".
            if (content.desc.length() > 9) {
                contentText.setText(content.desc.substring(0, 9) + "...");
            } else {
                contentText.setText(content.desc);
            }
        }
        if (afterImage != null) {
            afterImage.setVisibility(View.GONE);
        }

        int[] colors;
        float[] positions;
        colors = new int[]{Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")};
        positions = new float[]{0f, 1f};
        // The gradient runs horizontally over character count times text size in pixels. For
        // example, 12 characters at a 40px size span 480px, and CLAMP holds the end colour beyond
        // that width.
        LinearGradient linearGradient = new LinearGradient(0, 0, contentText.getText()
                .length() * contentText.getTextSize(), 0, colors, positions, Shader.TileMode.CLAMP);
        contentText.getPaint().setShader(linearGradient);
        contentText.invalidate();
    }

    /**
     * Sets the text without truncation and leaves any gradient shader from an earlier setData on
     * the paint.
     */
    public void setDesc(String desc) {
        if (contentText != null) {
            contentText.setText(desc);
        }
        if (afterImage != null) {
            afterImage.setVisibility(View.VISIBLE);
        }
    }

    public RecommendGreetBean.BaseContentInfo getData() {
        return contentInfo;
    }

    /**
     * INVISIBLE keeps the space of both views in the layout, so the item's size does not change.
     */
    public void hideContent() {
        if (contentText != null) {
            contentText.setVisibility(View.INVISIBLE);
        }
        if (afterImage != null) {
            afterImage.setVisibility(View.INVISIBLE);
        }
    }
}
