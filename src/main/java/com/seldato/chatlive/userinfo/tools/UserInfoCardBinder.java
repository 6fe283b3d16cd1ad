/*
 * Binds a UserInfoDetailEntity onto a BaseCommonItemHolder row: text, badges, greeting button,
 * avatar, tags and online state. bindItem does the binding and calls bindHeightAndBusiness to set
 * the two dividers. The dividers follow the same rules that decide whether height and occupation
 * show: a height above 130, and a business that is neither empty nor "保密". A null entity leaves
 * the holder untouched, so a reused row keeps its earlier content. Every method except
 * isTallEnough first asks PatchProxy whether the call is handled elsewhere.
 */
package com.seldato.chatlive.userinfo.tools;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用户资料卡片数据绑定
 */
public class UserInfoCardBinder {
    /**
     * Consulted by PatchProxy at the start of each method except isTallEnough; a supported call
     * skips the method's body.
     */
    public static ChangeQuickRedirect redirectPatch;

    // 非空且不为“保密”时才算有效
    private boolean isValidText(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, redirectPatch, false, 7805, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // For example, null, "" and "保密" give false, and "教师" gives true.
        return !TextUtils.isEmpty(text) && !"保密".equals(text);
    }

    private void bindHeightAndBusiness(@NonNull BaseCommonItemHolder myBaseRecycleViewHolder, UserInfoDetailEntity userInfoDetailEntity) {
        // The guard is inverted here: the body runs only when PatchProxy does not handle the call.
        if (!PatchProxy.proxy(new Object[]{myBaseRecycleViewHolder, userInfoDetailEntity}, this, redirectPatch, false, 7806, new Class[]{BaseCommonItemHolder.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            // The three branches come to the same result: divider1 is visible exactly when
            // business is valid, and divider2 exactly when height is valid. For example, height
            // 170 with business "保密" shows only divider2.
            if (isTallEnough(userInfoDetailEntity.height) && isValidText(userInfoDetailEntity.business)) {
                myBaseRecycleViewHolder.divider1.setVisibility(View.VISIBLE);
                myBaseRecycleViewHolder.divider2.setVisibility(View.VISIBLE);
            } else if (isTallEnough(userInfoDetailEntity.height) || isValidText(userInfoDetailEntity.business)) {
                myBaseRecycleViewHolder.divider1.setVisibility(isValidText(userInfoDetailEntity.business) ? View.VISIBLE : View.GONE);
                myBaseRecycleViewHolder.divider2.setVisibility(isTallEnough(userInfoDetailEntity.height) ? View.VISIBLE : View.GONE);
            } else {
                myBaseRecycleViewHolder.divider1.setVisibility(View.GONE);
                myBaseRecycleViewHolder.divider2.setVisibility(View.GONE);
            }
        }
    }

    // 身高大于 130 才视为有效
    private boolean isTallEnough(int height) {
        // The limit is exclusive, so 131 shows "131cm" while 130 or 0 hides the height.
        return height > 130;
    }

    public void bindItem(@NonNull BaseCommonItemHolder myBaseRecycleViewHolder, UserInfoDetailEntity userInfoDetailEntity) {
        if (PatchProxy.proxy(new Object[]{myBaseRecycleViewHolder, userInfoDetailEntity}, this, redirectPatch, false, 7804, new Class[]{BaseCommonItemHolder.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        if (userInfoDetailEntity != null) {
            String nick = userInfoDetailEntity.nick;
            // An empty nick leaves whatever name the row already showed.
            if (!TextUtils.isEmpty(nick)) {

                myBaseRecycleViewHolder.nameText.setText(nick);
            }
            // The age is shown with a suffix, so 25 becomes "25岁".
            myBaseRecycleViewHolder.genderAgeText.setText(userInfoDetailEntity.age + "岁");
            // An empty self_desc falls back to a fixed monologue, so the line is never blank.
            if (!TextUtils.isEmpty(userInfoDetailEntity.self_desc)) {
                myBaseRecycleViewHolder.extraTextView.setText("独白：" + userInfoDetailEntity.self_desc);
            } else {
                myBaseRecycleViewHolder.extraTextView.setText("独白：我想找一个人聊天，赶紧联系我吧～");
            }
            myBaseRecycleViewHolder.heightText.setText(isTallEnough(userInfoDetailEntity.height) ? userInfoDetailEntity.height + "cm" : "");
            myBaseRecycleViewHolder.heightText.setVisibility(isTallEnough(userInfoDetailEntity.height) ? View.VISIBLE : View.GONE);
            // The text is set even when the field is hidden; a null business becomes "null" text,
            // but the next line hides it.
            myBaseRecycleViewHolder.workText.setText("" + userInfoDetailEntity.business);
            myBaseRecycleViewHolder.workText.setVisibility(isValidText(userInfoDetailEntity.business) ? View.VISIBLE : View.GONE);
            bindHeightAndBusiness(myBaseRecycleViewHolder, userInfoDetailEntity);
            // Only is_real_cert equal to 1 shows the certification mark.
            myBaseRecycleViewHolder.realIconView.setVisibility(userInfoDetailEntity.is_real_cert != 1 ? View.GONE : View.VISIBLE);
            // A user not yet greeted gets the selected layout, the heart views and "喜欢" in a solid
            // color. A greeted user gets "发消息" with a gradient instead.
            if (!userInfoDetailEntity.have_greet) {
                myBaseRecycleViewHolder.helloLayout.setSelected(true);
                myBaseRecycleViewHolder.heartIconView.setVisibility(View.VISIBLE);
                myBaseRecycleViewHolder.heartIconAnimView.setVisibility(View.VISIBLE);
                myBaseRecycleViewHolder.heartIconAnimView2.setVisibility(View.VISIBLE);
                myBaseRecycleViewHolder.heartIconAnimView3.setVisibility(View.VISIBLE);
                myBaseRecycleViewHolder.helloText.setText("喜欢");
                myBaseRecycleViewHolder.helloText.setTextColor(Color.parseColor("#FF4B96"));
            } else {
                myBaseRecycleViewHolder.helloLayout.setSelected(false);
                myBaseRecycleViewHolder.heartIconView.setVisibility(View.GONE);
                myBaseRecycleViewHolder.heartIconAnimView.setVisibility(View.GONE);
                myBaseRecycleViewHolder.heartIconAnimView2.setVisibility(View.GONE);
                myBaseRecycleViewHolder.heartIconAnimView3.setVisibility(View.GONE);
                // The gradient width is the text size times the character count of the text before
                // "发消息" is set. For example, 14px text still showing "喜欢" gives a gradient from 0
                // to 28px.
                LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, myBaseRecycleViewHolder.helloText.getPaint().getTextSize() * myBaseRecycleViewHolder.helloText.getText().length(), 0.0f, Color.parseColor("#FF7377"), Color.parseColor("#FF4B96"), Shader.TileMode.CLAMP);
                myBaseRecycleViewHolder.helloText.getPaint().setShader(linearGradient);
                myBaseRecycleViewHolder.helloText.invalidate();
                myBaseRecycleViewHolder.helloText.setText("发消息");
                // The background is a 14dp rounded rectangle. The 1a alpha prefix makes both
                // colors about 10 percent opaque (26 of 255).
                myBaseRecycleViewHolder.helloLayout.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(myBaseRecycleViewHolder.itemView.getContext(), 14.0f), Color.parseColor("#1aFF7377"), Color.parseColor("#1aFF4B96")));
            }

            // The avatar is reset to a bundled resource before the network load, so a reused row
            // shows it instead of the previous user's portrait until the new image arrives.
            myBaseRecycleViewHolder.avatarView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558506"));
            // The portrait is requested scaled to 60dp square, converted to pixels for this
            // device.
            FrescoImageLoader.loadImage(myBaseRecycleViewHolder.avatarView, ImageUrls.getScaledImageUrl(userInfoDetailEntity.portrait, DensityUtils.dp2px(myBaseRecycleViewHolder.itemView.getContext(), 60.0f), DensityUtils.dp2px(myBaseRecycleViewHolder.itemView.getContext(), 60.0f)), ImageRequest.CacheChoice.DEFAULT);
            UserTagBinder.bindMagnate(myBaseRecycleViewHolder.magnateText, userInfoDetailEntity.magnates, DensityUtils.dp2px(AppContext.get(), 15.0f), DensityUtils.dp2px(AppContext.get(), 15.0f));
            UserTagBinder.bindLevelInfo(myBaseRecycleViewHolder.extraTextView2, userInfoDetailEntity.male_level);
            if (userInfoDetailEntity.is_vip) {
                myBaseRecycleViewHolder.nameText.setTextColor(Color.parseColor("#8B572A"));
                myBaseRecycleViewHolder.vipIconView.setVisibility(View.VISIBLE);
            } else {
                myBaseRecycleViewHolder.nameText.setTextColor(Color.parseColor("#ff121212"));
                myBaseRecycleViewHolder.vipIconView.setVisibility(View.GONE);
            }
            // When show_red is set, the red icon takes the place of the online status text.
            if (userInfoDetailEntity.show_red) {
                myBaseRecycleViewHolder.onlineStatusText.setVisibility(View.GONE);
                myBaseRecycleViewHolder.redIconView.setVisibility(View.VISIBLE);
            } else {
                myBaseRecycleViewHolder.onlineStatusText.setVisibility(View.VISIBLE);
                myBaseRecycleViewHolder.redIconView.setVisibility(View.GONE);
                // Status 2 shows a plain "通话中" label with its drawables cleared. Status 1 and 0
                // get the online and offline styles, and any other value leaves the text as it
                // was.
                if (userInfoDetailEntity.status == 2) {
                    myBaseRecycleViewHolder.onlineStatusText.setText("通话中");
                    myBaseRecycleViewHolder.onlineStatusText.setTextColor(Color.parseColor("#4A90E2"));
                    myBaseRecycleViewHolder.onlineStatusText.setCompoundDrawables(null, null, null, null);
                } else if (userInfoDetailEntity.status == 1) {
                    OnlineStatusStyler.applyOnlineStyle(myBaseRecycleViewHolder.onlineStatusText);
                } else if (userInfoDetailEntity.status == 0) {
                    OnlineStatusStyler.applyOfflineStyle(myBaseRecycleViewHolder.onlineStatusText);
                }
            }
        }
    }
}
