/*
 * A tappable card that previews a feed post inside a chat. setFeedData stores an
 * IMChatMessageDynamicContent and fills the thumbnail, type badge, caption and time according to
 * the post's type code. The content stays held until getFeedRemindContent takes it, which hides
 * the card and clears the field. Tapping the right image also hides and clears it, but without
 * handing the content out. getLayoutId and initView are overrides for CustomBaseViewLinear, and
 * initView must have run before any setter here touches the child views.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.quavatro.ingkee.mechanism.image.ImageLoader;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageDynamicContent;
import com.seldato.chatlive.chat.utils.DateFormatter;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMChatFeedCenterView extends CustomBaseViewLinear implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView avatarView;
    private IMChatMessageDynamicContent feedContent;
    /**
     * setFeedData reads this: a value of 2 or 3 replaces the fixed caption of posts without their
     * own text with the nick plus 的动态. Nothing in this class assigns it, so here it keeps its
     * default of 0.
     */
    private int feedSource;
    private ImageView typeIcon;
    private TextView feedText;
    private TextView timeText;
    private View container;
    private ImageView rightImage;

    public IMChatFeedCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.feedContent = null;
    }

    @Override // com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear
    public int getLayoutId() {
        return R.layout.imchat_layout_latest_feed_center;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11071, new Class[0], Void.class).isSupported) {
            return;
        }
        this.container = findViewById(R.id.contain);
        this.avatarView = (SimpleDraweeView) findViewById(R.id.img_feed_remind);
        this.typeIcon = (ImageView) findViewById(R.id.img_feed_type);
        this.feedText = (TextView) findViewById(R.id.feed_text);
        this.timeText = (TextView) findViewById(R.id.feed_time_text);
        this.rightImage = (ImageView) findViewById(R.id.rightImg);
        this.rightImage.setOnClickListener(this);
        // The card itself is made clickable and routed to onClick, but onClick acts only on the
        // right image's id.
        setClickable(true);
        setOnClickListener(this);
    }

    @Override // android.view.View
    public void setBackgroundResource(@DrawableRes int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 11072, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.container.setBackgroundResource(resid);
    }

    @SuppressLint({"SetTextI18n"})
    public void setFeedData(IMChatMessageDynamicContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 11073, new Class[]{IMChatMessageDynamicContent.class}, Void.class).isSupported) {
            return;
        }
        // The content is stored even when it is null; a null content leaves every child view as it
        // was.
        this.feedContent = content;
        if (content != null) {
            // Type codes come in pairs. Type 1 is a plain text post. In each pair (2/3, 4/5,
            // 16/17, 32/33), the odd code shows the post's own text. The even code shows the nick
            // plus 的动态 when feedSource is 2 or 3, and a fixed caption otherwise. For example, type
            // 4 with feedSource 0 loads the URL thumbnail, shows the voice badge and sets the
            // caption 这是一条视频动态.
            switch (content.getType()) {
                case 1:
                    this.avatarView.setBackgroundResource(R.drawable.imchat_feed_text_icon_bg);
                    this.avatarView.setImageResource(R.mipmap.imchat_feed_text_icon);
                    this.feedText.setText(content.getText());
                    this.typeIcon.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    // Loads the post's URL into the avatar at size 60 by 60, with default_head as
                    // the fallback image.
                    ImageLoader.loadBannerDp(content.getUrl(), this.avatarView, R.mipmap.default_head, 60, 60);
                    this.typeIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setBackgroundResource(R.mipmap.imchat_feed_img_icon);
                    if (content.getType() == 3) {
                        this.feedText.setText(content.getText());
                        break;
                    } else if (this.feedSource == 2 || this.feedSource == 3) {
                        this.feedText.setText(this.feedContent.getNick() + "的动态");
                        break;
                    } else {
                        this.feedText.setText("这是一条多图动态");
                        break;
                    }
                case 4:
                case 5:
                    ImageLoader.loadBannerDp(content.getUrl(), this.avatarView, R.mipmap.default_head, 60, 60);
                    this.typeIcon.setVisibility(View.VISIBLE);
                    this.typeIcon.setBackgroundResource(R.mipmap.imchat_feed_voice_icon);
                    if (content.getType() == 5) {
                        this.feedText.setText(content.getText());
                        break;
                    } else if (this.feedSource == 2 || this.feedSource == 3) {
                        this.feedText.setText(this.feedContent.getNick() + "的动态");
                        break;
                    } else {
                        this.feedText.setText("这是一条视频动态");
                        break;
                    }
                // The nested switches reach codes 16, 17, 32 and 33. Any other code, such as 6,
                // falls through every level without touching the avatar, badge or caption, yet the
                // time line below still updates.
                default:
                    switch (content.getType()) {
                        case 16:
                        case 17:
                            ImageLoader.loadBannerDp(content.getUrl(), this.avatarView, R.mipmap.default_head, 60, 60);
                            this.typeIcon.setVisibility(View.VISIBLE);
                            this.typeIcon.setBackgroundResource(R.mipmap.imchat_feed_gif_icon);
                            if (content.getType() == 17) {
                                this.feedText.setText(content.getText());
                                break;
                            } else if (this.feedSource == 2 || this.feedSource == 3) {
                                this.feedText.setText(this.feedContent.getNick() + "的动态");
                                break;
                            } else {
                                this.feedText.setText("这是一条gif动态");
                                break;
                            }
                        default:
                            switch (content.getType()) {
                                case 32:
                                case 33:
                                    // Audio posts, like text posts, use a fixed icon on a drawable
                                    // background instead of loading a URL, and they hide the
                                    // badge.
                                    this.avatarView.setBackgroundResource(R.drawable.imchat_feed_audio_icon_bg);
                                    this.avatarView.setImageResource(R.mipmap.imchat_feed_audio_icon);
                                    if (content.getType() == 33) {
                                        this.feedText.setText(content.getText());
                                    } else if (this.feedSource == 2 || this.feedSource == 3) {
                                        this.feedText.setText(this.feedContent.getNick() + "的动态");
                                    } else {
                                        this.feedText.setText("这是一条语音动态");
                                    }
                                    this.typeIcon.setVisibility(View.GONE);
                                    break;
                            }
                    }
            }
            // Runs for every non-null content, whatever its type, and formats getTs() with the
            // TIME template.
            this.timeText.setText(DateFormatter.format(DateFormatter.fromTimestamp(content.getTs()), DateFormatter.Template.TIME));
        }
    }

    public IMChatMessageDynamicContent getFeedRemindContent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11074, new Class[0], IMChatMessageDynamicContent.class);
        if (proxy.isSupported) {
            return (IMChatMessageDynamicContent) proxy.result;
        }
        // Taking the content hides the card and clears the field, so a second call returns null
        // until setFeedData runs again.
        setVisibility(View.GONE);
        IMChatMessageDynamicContent msgContent = this.feedContent;
        this.feedContent = null;
        return msgContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11075, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Only the right image dismisses the card and drops the stored content; a tap elsewhere on
        // the card does nothing here.
        if (v.getId() == R.id.rightImg) {
            setVisibility(View.GONE);
            this.feedContent = null;
        }
    }
}
