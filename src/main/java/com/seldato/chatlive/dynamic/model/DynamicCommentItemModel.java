/*
 * Binds one comment from a CommentListBean into a comment row. The row shows the author's avatar,
 * a styled name line, the text, the time, and a reply control that appears only when the comment
 * can be answered. The name line shows either the author's nick alone or the author, a separator
 * and the reply target, with each nick colored through SpecialStyleSpan. Tapping the avatar opens
 * the author's home page when the logged-in user's gender differs from the author's. The comment
 * data is fixed at construction. getFromUser, getCommentData and canComment expose it without
 * going through the view.
 */
package com.seldato.chatlive.dynamic.model;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.seldato.chatlive.dynamic.bean.CommentListBean;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DynamicCommentItemModel extends CementModel<DynamicCommentItemModel.DynamicCommentItemModelHolder> {
    // Robust hot-fix hook
    public static ChangeQuickRedirect patchRedirect;

    public DynamicCommentItemModel(CommentListBean.CommentItemData commentData) {
        this.commentData = commentData;
    }

    /**
     * Final, so each model stays tied to one comment. bindHolder and all three getters read from
     * it.
     */
    private final CommentListBean.CommentItemData commentData;

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<DynamicCommentItemModelHolder> viewHolderFactory() {
        // The lambda forwards to createHolder so holder creation still goes through the patch
        // proxy.
        return view -> {return createHolder(view);};
    }

    /**
     * Returns the patched holder when supported, otherwise a new holder around the inflated view.
     */
    private DynamicCommentItemModelHolder createHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7104, new Class[]{View.class}, DynamicCommentItemModelHolder.class);
        return proxy.isSupported ? (DynamicCommentItemModelHolder) proxy.result : new DynamicCommentItemModelHolder(view);
    }

    @Override
    public void bindHolder(@NonNull DynamicCommentItemModelHolder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 7103, new Class[]{DynamicCommentItemModelHolder.class}, Void.class).isSupported) {
            super.bindHolder(holder);
            // The portrait URL is scaled from 32 dp in both dimensions through DensityUtils.dp2px
            // before Fresco loads it.
            String scaledImageUrl = ImageUrls.getScaledImageUrl(commentData.from_info.portrait, DensityUtils.dp2px(holder.itemView.getContext(), 32.0f), DensityUtils.dp2px(holder.itemView.getContext(), 32.0f));
            holder.avatarView.setTag(null);
            FrescoImageLoader.loadImage(holder.avatarView, scaledImageUrl, ImageRequest.CacheChoice.DEFAULT);
            // Held in a final local so the click listener below can capture it.
            final UserInfoDetailEntity fromUser = commentData.from_info;
            if (fromUser.isMale()) {
                Drawable drawable = AppContext.getContext().getDrawable(R.mipmap.user_info_man_gender_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                Drawable drawable2 = AppContext.getContext().getDrawable(R.mipmap.user_info_sex_gender_icon);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            }
            holder.messageView.setText(commentData.content);
            holder.timeView.setText(commentData.comment_time);
            // Both branches are set, so a recycled row does not keep a reply control shown for an
            // earlier comment that allowed replies.
            if (commentData.can_comment) {
                holder.replyView.setVisibility(View.VISIBLE);
            } else {
                holder.replyView.setVisibility(View.GONE);
            }
            // A fresh listener on each bind makes a recycled avatar open the profile of the
            // comment it currently shows. Nothing happens when the genders match.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 7126, new Class[]{View.class}, Void.class).isSupported && LoginManager.getInstance().getGender() != fromUser.gender) {
                        ActivityNavigator.openUserHomeById(holder.itemView.getContext(), fromUser.uid);
                    }
                }
            });
            // A non-empty to_nick marks a reply, and the builder then holds from_nick, the
            // separator and to_nick in that order. For example, from_nick "Amy" has 3 chars, so
            // its color span covers 0 to 3. The 4-char separator covers 3 to 7 at 12 dp, and
            // to_nick "Bob" gets its color over 7 to 10.
            if (!TextUtils.isEmpty(commentData.title.to_nick)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(new SpannableString(commentData.title.from_nick));
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended afterwards does not extend this
                // span. That is why each span can be set right after its own append.
                spannableStringBuilder.setSpan(new SpecialStyleSpan(Typeface.NORMAL, commentData.title.from_color), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(new SpannableString(" 回复 "));
                // The start equals the builder's length just before the separator was appended, so
                // the size span covers only the separator.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), commentData.title.from_nick.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(new SpannableString(commentData.title.to_nick));
                // The +4 is the length of the separator appended above, spaces included. Changing
                // that string means changing this offset, or the to_nick color span will start in
                // the wrong place.
                spannableStringBuilder.setSpan(new SpecialStyleSpan(Typeface.NORMAL, commentData.title.to_color), commentData.title.from_nick.length() + 4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(spannableStringBuilder);
                // Returning here stops the single-name branch below from overwriting the
                // reply-style text.
                return;
            }
            // With no reply target, the row shows only the author's nick, in from_color.
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
            spannableStringBuilder2.append(new SpannableString(commentData.title.from_nick));
            spannableStringBuilder2.setSpan(new SpecialStyleSpan(Typeface.NORMAL, commentData.title.from_color), 0, spannableStringBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spannableStringBuilder2);
        }
    }

    /**
     * Same entity the avatar and click handling use in bindHolder.
     */
    public UserInfoDetailEntity getFromUser() {
        return commentData.from_info;
    }

    public CommentListBean.CommentItemData getCommentData() {
        return commentData;
    }

    /**
     * The same flag decides in bindHolder whether replyView is visible.
     */
    public boolean canComment() {
        return commentData.can_comment;
    }


    public class DynamicCommentItemModelHolder extends CementViewHolder {

        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView messageView;
        public TextView timeView;
        public TextView replyView;

        public DynamicCommentItemModelHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.im_icon);
            nameView = view.findViewById(R.id.name);
            messageView = view.findViewById(R.id.message_tv);
            timeView = view.findViewById(R.id.time);
            replyView = view.findViewById(R.id.reply_tv);
            // The touch background is set on the root once, at holder creation, so it stays for
            // every comment this holder later shows.
            view.setBackgroundResource(R.drawable.comment_touch_bg);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_comment_view;
    }
}
