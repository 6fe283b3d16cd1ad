/*
 * Adapter for a horizontal strip of recently active users, with two tile kinds chosen by each
 * RecentUser's type: 1 inflates an empty "more" tile, any other value a user tile. A user tile's
 * look depends on status: 1 shows the online label and badge with the time hidden, while 2 and 3
 * each set their own label and badge and show the time elapsed since timestamp. The avatar loads
 * at 64x64 dp with a default head placeholder.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatcontact.model.IMRecentModel;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.mechanism.image.ImageLoader;

import java.util.concurrent.TimeUnit;

public class IMRecentListAdapter extends BaseRecyclerAdapter {

    public static class RecentHolder extends BaseRecycleViewHolder<IMRecentModel.RecentUser> {

        private SimpleDraweeView avatarView;
        private TextView stateText;
        private TextView timeText;

        public RecentHolder(View itemView) {
            super(itemView);
            stateText = itemView.findViewById(R.id.item_state);
            timeText = itemView.findViewById(R.id.item_time);
            avatarView = itemView.findViewById(R.id.item_recent_image);

        }

        @Override
        public void bindData(IMRecentModel.RecentUser data, int position) {
            // Statuses other than 1, 2 or 3 bind nothing, so a recycled tile keeps the previous
            // user's label, time and avatar.
            switch (data.status) {
                case 1:
                    showOnline(data);
                    break;
                case 2:
                    showDynamic(data);
                    break;
                case 3:
                    showRecentlyOnline(data);
                    break;
            }
        }

        /**
         * 显示当前在线
         */
        private void showOnline(IMRecentModel.RecentUser user) {
            stateText.setText("当前在线");
            stateText.setBackgroundResource(R.drawable.recent_state_online);
            timeText.setVisibility(View.INVISIBLE);
            // With a null profile the avatar is not reloaded, so a recycled view keeps whatever
            // image it had.
            if (user.profile != null) {
                ImageLoader.loadBannerDp(user.profile.portrait, avatarView, R.mipmap.default_head, 64, 64);
            }
        }

        /**
         * 显示发布动态
         */
        private void showDynamic(IMRecentModel.RecentUser user) {
            stateText.setText("发布动态");
            stateText.setBackgroundResource(R.drawable.recent_state_dynamic);
            timeText.setVisibility(View.VISIBLE);
            // The current time is taken in seconds, so timestamp must be epoch seconds; a
            // timestamp in the future gives a negative elapsed value.
            long time = System.currentTimeMillis() / 1000 - user.timestamp;
            timeText.setText(formatElapsed(time));
            if (user.profile != null) {
                ImageLoader.loadBannerDp(user.profile.portrait, avatarView, R.mipmap.default_head, 64, 64);
            }
        }

        /**
         * 显示最近在线
         */
        private void showRecentlyOnline(IMRecentModel.RecentUser user) {
            stateText.setText("最近在线");
            stateText.setBackgroundResource(R.drawable.recent_state_online);
            timeText.setVisibility(View.VISIBLE);
            long time = System.currentTimeMillis() / 1000 - user.timestamp;
            timeText.setText(formatElapsed(time));
            if (user.profile != null) {
                ImageLoader.loadBannerDp(user.profile.portrait, avatarView, R.mipmap.default_head, 64, 64);
            }
        }

        private String formatElapsed(long time) {
            // Conversions truncate toward zero. Example: 3000 s is 50 minutes and prints in
            // minutes; 3700 s is 61 minutes, over the limit, and prints as 1 hour; exactly 60
            // minutes still prints in minutes.
            int minute = (int) TimeUnit.MINUTES.convert(time, TimeUnit.SECONDS);
            if (minute > 60) {
                int hour = (int) TimeUnit.HOURS.convert(time, TimeUnit.SECONDS);
                return hour + "小时前";
            } else {
                return minute + "分钟前";
            }
        }

    }

    //显示更多布局
    public static class RecentMoreHolder extends BaseRecycleViewHolder<IMRecentModel.RecentUser> {

        public RecentMoreHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(IMRecentModel.RecentUser data, int position) {

        }
    }

    public IMRecentListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Type 1 is the entry that IMRecentView.setData appends to long lists; every other value
        // gets a user tile.
        if (viewType == 1) {
            return new RecentMoreHolder(inflater.inflate(R.layout.item_recent_active_more, parent, false));
        } else {
            return new RecentHolder(inflater.inflate(R.layout.item_recent_active, parent, false));
        }
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        Object items = getData().get(position);
        holder.bindData(items, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a RecentUser, or this cast throws.
        IMRecentModel.RecentUser item = (IMRecentModel.RecentUser) items.get(position);
        return item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes RecyclerView's binding to bindHolder, which passes the raw list element to the
        // holder's bindData.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

}
