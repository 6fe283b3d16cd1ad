/*
 * Voice variant of the group greeting item: it supplies layout_group_voice_item as its layout and
 * adds a pre_img_voice icon to what BaseGroupGreetItemView does with the content. initView looks
 * the icon up. setData shows the icon after the base class has bound the content, and hideContent
 * hides it after the base class has hidden its part. preImgView stays null until initView has run,
 * so setData and hideContent rely on that call coming first.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupGreetNewVoiceItemView extends BaseGroupGreetItemView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView preImgView;


    public GroupGreetNewVoiceItemView(Context context) {
        this(context, null);
    }

    public GroupGreetNewVoiceItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupGreetNewVoiceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // When the Robust redirect reports this call as supported, the body is skipped; every
        // PatchProxy guard here works the same way.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8832, new Class[0], Void.class).isSupported) {
            return;
        }
        preImgView = findViewById(R.id.pre_img_voice);
    }

    @Override
    public void setData(RecommendGreetBean.BaseContentInfo contentInfo) {
        if (PatchProxy.proxy(new Object[]{contentInfo}, this, changeQuickRedirect, false, 8833, new Class[]{RecommendGreetBean.BaseContentInfo.class}, Void.class).isSupported) {
            return;
        }
        super.setData(contentInfo);
        preImgView.setVisibility(VISIBLE);

    }



    @Override
    public void hideContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8834, new Class[0], Void.class).isSupported) {
            return;
        }
        super.hideContent();
        preImgView.setVisibility(GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_voice_item;
    }
}
