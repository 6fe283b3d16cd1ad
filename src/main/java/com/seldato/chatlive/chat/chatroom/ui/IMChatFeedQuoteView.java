/*
 * Shows a quoted feed post as a compact strip with a thumbnail, a type badge and a caption, all
 * picked from the post's numeric type. The strip keeps the post it last received so that
 * getFeedRemindContent can hand it over once. getFeedRemindContent also hides the strip and clears
 * the post, so each stored post is returned at most once. Tapping the right-side image hides the
 * strip and drops the post. initView binds the child views that setFeedData and onClick rely on.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageDynamicContent;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.mechanism.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMChatFeedQuoteView extends CustomBaseViewLinear implements View.OnClickListener {
    /**
     * Redirect hook read by PatchProxy.proxy at the top of each method. When the proxy reports
     * isSupported, the method returns at once, with the proxy's result where it has one, and its
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View container;
    private SimpleDraweeView feedImage; //动态图片
    private ImageView feedTypeIcon; //动态类型图标
    private TextView feedText; //动态文案

    private ImageView rightImage;

    private int pendingAction; //需要执行的操作
    /**
     * The post currently quoted. It is null before setFeedData and after the post has been
     * consumed or dismissed. setFeedData, getFeedRemindContent and onClick all share it.
     */
    private IMChatMessageDynamicContent feedContent = null; //动态数据

    public IMChatFeedQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.imchat_layout_latest_feed_quote;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11186, new Class[0], Void.class).isSupported) {
            return;
        }
        this.container = findViewById(R.id.contain);
        this.feedImage = (SimpleDraweeView) findViewById(R.id.img_feed_remind);
        this.feedTypeIcon = (ImageView) findViewById(R.id.img_feed_type);
        this.feedText = (TextView) findViewById(R.id.feed_text);

        this.rightImage = (ImageView)findViewById(R.id.rightImg);
        // The right image acts as a close button. onClick tells it apart from taps on the whole
        // strip by its id.
        this.rightImage.setOnClickListener(this);

        // Makes the whole strip clickable so taps anywhere reach onClick, which ignores them while
        // no post is held.
        setClickable(true);
        setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    public void setFeedData(IMChatMessageDynamicContent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11187, new Class[]{IMChatMessageDynamicContent.class}, Void.class).isSupported) {
            return;
        }
        // The field is stored before the null check. Passing null therefore clears the held post
        // but leaves the views showing their previous content.
        feedContent = data;
        if (feedContent != null) {
            int pubType = feedContent.getType();
            // Types come in pairs: 2/3 image, 4/5 voice, 16/17 gif and 32/33 audio, plus 1 for
            // text only. In each pair the odd value captions with the post's own text, and the
            // even one with the nick followed by the suffix for "feed". For example, type 16 with
            // nick X shows "X的动态" under the gif badge. A type outside these cases leaves every
            // view unchanged.
            switch (pubType) {
                case 1:
                    // Text posts use local resources for the thumbnail and its background, and the
                    // type badge is hidden.
                    this.feedImage.setBackgroundResource(R.drawable.imchat_feed_text_icon_bg);
                    this.feedImage.setImageResource(R.mipmap.imchat_feed_text_icon);
                    this.feedText.setText(data.getText());
                    this.feedTypeIcon.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    // Loads the post's URL into the thumbnail with size arguments 60 and 60, with
                    // default_head showing as the placeholder.
                    ImageLoader.loadBannerDp(data.getUrl()
                            , feedImage, R.mipmap.default_head,
                            60, 60);
                    feedTypeIcon.setVisibility(View.VISIBLE);
                    feedTypeIcon.setBackgroundResource(R.mipmap.imchat_feed_img_icon);
                    if (feedContent.getType() == 3) {
                        feedText.setText(data.getText());
                    } else {
                        feedText.setText(feedContent.getNick() + "的动态");
                    }
                    break;
                case 4:
                case 5:
                    ImageLoader.loadBannerDp(data.getUrl()
                            , feedImage, R.mipmap.default_head,
                            60, 60);
                    feedTypeIcon.setVisibility(View.VISIBLE);
                    // Same layout as the image case, but with the voice badge.
                    feedTypeIcon.setBackgroundResource(R.mipmap.imchat_feed_voice_icon);
                    if (feedContent.getType() == 5) {
                        feedText.setText(data.getText());
                    } else {
                        feedText.setText(feedContent.getNick() + "的动态");
                    }
                    break;
                case 16:
                case 17:
                    ImageLoader.loadBannerDp(data.getUrl()
                            , feedImage, R.mipmap.default_head,
                            60, 60);
                    feedTypeIcon.setVisibility(View.VISIBLE);
                    // Same layout as the image case, but with the gif badge.
                    feedTypeIcon.setBackgroundResource(R.mipmap.imchat_feed_gif_icon);
                    if (feedContent.getType() == 17) {
                        feedText.setText(data.getText());
                    } else {
                        feedText.setText(feedContent.getNick() + "的动态");
                    }
                    break;
                case 32:
                case 33:
                    // Audio posts, like text posts, use local resources for the thumbnail and hide
                    // the badge.
                    this.feedImage.setBackgroundResource(R.drawable.imchat_feed_audio_icon_bg);
                    this.feedImage.setImageResource(R.mipmap.imchat_feed_audio_icon);
                    if (feedContent.getType() == 33) {
                        feedText.setText(data.getText());
                    } else {
                        feedText.setText(feedContent.getNick() + "的动态");
                    }
                    this.feedTypeIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 返回并隐藏提示选项
     */
    public IMChatMessageDynamicContent getFeedRemindContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11188, new Class[0], IMChatMessageDynamicContent.class);
        if (result.isSupported) {
            return (IMChatMessageDynamicContent) result.result;
        }
        // Hides the strip and clears the stored post before returning it. A second call without a
        // new setFeedData returns null.
        setVisibility(View.GONE);

        IMChatMessageDynamicContent remind = feedContent;
        feedContent = null;
        return remind;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11189, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Close button: hides the strip and forgets the post without passing it anywhere.
        if (v.getId() == R.id.rightImg) {
            setVisibility(View.GONE);
            feedContent = null;
            return;
        }
        // Taps on the strip itself do nothing once the post has been consumed or dismissed.
        if (feedContent == null) {
            return;
        }
        switch (pendingAction) {
        }
    }
}
