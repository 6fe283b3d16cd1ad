/*
 * Stand-alone voice greeting chip that inflates layout_group_voice_item into itself and switches
 * between two states. setData shows the bean's description, cut to nine characters, together with
 * the pre_img icon. setDesc replaces the text and shows after_img instead. getData returns the
 * bean from the last setData call, which setDesc leaves unchanged.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupGreetVoiceItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView preImg, afterImg;
    private TextView textView;
    private RecommendGreetBean.VoiceInfo voiceInfo;

    public GroupGreetVoiceItemView(Context context) {
        this(context, null);
    }

    public GroupGreetVoiceItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupGreetVoiceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_group_voice_item, this);
        preImg = findViewById(R.id.pre_img);
        afterImg = findViewById(R.id.after_img);
        textView = findViewById(R.id.text);
        // Both flags centre the children; CENTER already includes vertical centring.
        setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
    }

    public void setData(RecommendGreetBean.VoiceInfo bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 8945, new Class[]{RecommendGreetBean.VoiceInfo.class}, Void.class).isSupported) {
            return;
        }
        this.voiceInfo = bean;
        // A description longer than nine characters keeps its first nine plus an ellipsis, so
        // "Good morning" (12 characters) shows as "Good morn..."; one of nine or fewer is shown
        // whole.
        if (bean.desc.length() > 9) {
            textView.setText(bean.desc.substring(0, 9) + "...");
        } else {
            textView.setText(bean.desc);
        }
        preImg.setVisibility(VISIBLE);
        afterImg.setVisibility(GONE);

    }

    public void setDesc(String desc) {
        if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 8946, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        textView.setText(desc);
        // Exactly one of the two icons is visible in either state.
        afterImg.setVisibility(VISIBLE);
        preImg.setVisibility(GONE);
    }

    public RecommendGreetBean.VoiceInfo getData(){
        return voiceInfo;
    }
}
