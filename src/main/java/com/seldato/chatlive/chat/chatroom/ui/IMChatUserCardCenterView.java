/*
 * Shows a business card in a chat with the shared user's avatar. bindCard loads the avatar from
 * the ChatUserInfo argument with size arguments 115 and 115, with default_head2 as the
 * placeholder. initView must run before bindCard so that avatarView is bound.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.ChatUserInfo;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageBusinessCardContent;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.mechanism.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMChatUserCardCenterView extends CustomBaseViewLinear implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound in initView; bindCard writes the image into it.
     */
    private SimpleDraweeView avatarView;

    public IMChatUserCardCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.imchat_layout_user_card_center;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11164, new Class[0], Void.class).isSupported) {
            return;
        }
        avatarView = (SimpleDraweeView)findViewById(R.id.img_user_portrait);
    }

    public void bindCard(IMChatMessageBusinessCardContent busiCard, ChatUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{busiCard, userInfo}, this, changeQuickRedirect, false, 11165, new Class[]{IMChatMessageBusinessCardContent.class, ChatUserInfo.class}, Void.class).isSupported) {
            return;
        }
        // Only the avatar is filled here, with the URL taken from userInfo.getAvatar().
        ImageLoader.loadBannerDp(userInfo.getAvatar(), this.avatarView, R.mipmap.default_head2, 115, 115);
    }

    @Override
    public void onClick(View view) {

    }
}
