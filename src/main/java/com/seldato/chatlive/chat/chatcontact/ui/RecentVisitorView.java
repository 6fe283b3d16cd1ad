/*
 * Row view for the recent-visitor feed entry: an icon, title, latest message, time and unread
 * badge. bindInfo copies message and time only when they are non-empty, so an empty value leaves
 * the previous text in place. It passes the unread count to UnreadRemindManager, shows the count
 * on the badge or hides the badge at zero, and posts ReadOnlyIntEvent(1) on the default EventBus
 * on every call. The public icon and title fields are never set by bindInfo.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.seldato.chatlive.homehall.IMBaseReqBean;
import com.seldato.chatlive.main.event.ReadOnlyIntEvent;

import de.greenrobot.event.EventBus;

public class RecentVisitorView extends PercentRelativeLayout {

    public SimpleDraweeView icon;
    public TextView title;
    public TextView content;
    public TextView time;
    private TextView redIcon;
    private Context context;

    public RecentVisitorView(Context context) {
        super(context);
        init(context);
    }

    public RecentVisitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecentVisitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_recentvisitor, this);
        findViews();
    }

    private void findViews() {
        icon = (SimpleDraweeView) findViewById(R.id.icon);
        title = (TextView) findViewById(com.seldato.chatlive.R.id.title);
        content = (TextView) findViewById(R.id.content);

        redIcon = (TextView) findViewById(R.id.red_icon);
        time = (TextView) findViewById(R.id.time);

    }

    public void bindInfo(IMBaseReqBean.DataBean.FeedConfigInfo feedConfig) {
        if (!TextUtils.isEmpty(feedConfig.feed_msg)) {
            content.setText(feedConfig.feed_msg);
        }
        // The count is handed to the manager before the zero check, so a count of 0 is reported as
        // well.
        UnreadRemindManager.getInstance().setDynamicUnread(feedConfig.feed_msg_num);
        if (feedConfig.feed_msg_num == 0) {

            // INVISIBLE rather than GONE keeps the badge's space in the layout, so nearby views
            // don't shift.
            redIcon.setVisibility(INVISIBLE);
        } else {
            redIcon.setVisibility(VISIBLE);
            // String concatenation turns the int into text, e.g. 3 becomes "3"; any nonzero value,
            // negative included, is shown.
            redIcon.setText("" + feedConfig.feed_msg_num);
        }
        if (!TextUtils.isEmpty(feedConfig.feed_msg_time)) {
            time.setText(feedConfig.feed_msg_time);
        }
        EventBus.getDefault().post(new ReadOnlyIntEvent(1));

    }

}
