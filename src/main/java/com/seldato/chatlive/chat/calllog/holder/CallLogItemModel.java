/*
 * Binds one call-log entry into a list row for the Cement adapter. The model holds the entry and
 * supplies the row layout and a holder factory. On bind it copies nickname, duration and start
 * time into views that the holder looked up once, at construction. Icons, visibility and colours
 * come from the entry's type, is_send, is_real_cert and disconnect values, and the avatar is
 * requested scaled to a 49dp square.
 */
package com.seldato.chatlive.chat.calllog.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

public class CallLogItemModel extends CementModel<CallLogItemModel.CallLogItemHolder> {
    /**
     * May be null, in which case bindHolder leaves the row's views untouched.
     */
    public final CallLogEntity.CallLogBean callLog;

    public CallLogItemModel(CallLogEntity.CallLogBean calllog) {
        this.callLog = calllog;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<CallLogItemHolder> createHolder() {
        // The factory is the holder's constructor, which finds every child view once so later
        // binds skip the lookups.
        return CallLogItemHolder::new;
    }

    @Override
    public int getLayoutId() {
        return R.layout.calllog_item_layout;
    }

    @Override
    public void bindHolder(@NonNull CallLogItemHolder holder) {
        // Runs before the null checks, so the base binding happens even for a row that has no
        // entry or no user.
        super.bindHolder(holder);
        // A missing entry or user returns early, so a reused holder keeps whatever the previous
        // row showed.
        if (callLog == null || callLog.user == null) {
            return;
        }
        String nick = callLog.user.nick;
        // Empty nick, duration or start time clears the view, so a rebound holder never keeps the
        // previous row's text.
        if (!TextUtils.isEmpty(nick)) {
            holder.nickView.setText(nick);
        } else {
            holder.nickView.setText("");
        }
        if (!TextUtils.isEmpty(callLog.during)) {
            holder.durationView.setText(callLog.during);
        } else {
            holder.durationView.setText("");
        }
        if (!TextUtils.isEmpty(callLog.start_time)) {
            holder.timeView.setText(callLog.start_time);
        } else {
            holder.timeView.setText("");
        }
        // Only type 2 selects the video icon; any other value, including 0, falls back to the
        // audio icon.
        if (callLog.type == 2) {
            holder.videoStatusView.setImageResource(R.mipmap.user_info_video_icon);
        } else {
            holder.videoStatusView.setImageResource(R.mipmap.user_info_audio_icon);
        }
        // Only is_send equal to 1 shows the play icon; every other value shows the end icon.
        if (callLog.is_send == 1) {
            holder.endIconView.setImageResource(R.mipmap.calllog_play_icon);
        } else {
            holder.endIconView.setImageResource(R.mipmap.calllog_end_icon);
        }
        // GONE instead of INVISIBLE, so the badge takes no space when the user is not certified.
        if (callLog.user.is_real_cert == 1) {
            holder.realIconView.setVisibility(View.VISIBLE);
        } else {
            holder.realIconView.setVisibility(View.GONE);
        }
        // The colour is set on both branches because holders are reused, so a red duration from a
        // disconnected call cannot leak into a later row.
        if (callLog.disconnect) {
            holder.durationView.setTextColor(Color.parseColor("#ff0000"));
        } else {
            holder.durationView.setTextColor(Color.parseColor("#ff727e99"));
        }
        // Both sides are 49dp converted to device pixels, e.g. 147px at density 3, so the
        // requested image is already scaled to the avatar size.
        String imgUrl = ImageUrls.getScaledImageUrl(callLog.user.portrait,
                DensityUtils.toPx(holder.itemView.getContext(), 49.0F), DensityUtils.toPx(holder.itemView.getContext(), 49.0F));
        FrescoImageLoader.loadImage(holder.headView, imgUrl, ImageRequest.CacheChoice.DEFAULT);

        UserTagBinder.bindSourceTag(holder.sourceTagView,callLog.user.source_tag);
    }

    /**
     * Holds the row's child views. videoLayout is the only public one, and bindHolder never writes
     * to it.
     */
    public static class CallLogItemHolder extends CementViewHolder {
        private TextView nickView;

        private SimpleDraweeView headView;

        private ImageView realIconView;
        private TextView timeView;

        private ImageView endIconView;

        private ImageView videoStatusView;

        private TextView durationView;

        public LinearLayout videoLayout;

        private TextView sourceTagView;

        public CallLogItemHolder(View itemView) {
            super(itemView);
            sourceTagView = (TextView) itemView.findViewById(R.id.source_tag);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.calllog_item_video_ll);
            nickView = (TextView) itemView.findViewById(R.id.calllog_item_nick_tv);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.calllog_item_head_iv);
            endIconView = (ImageView) itemView.findViewById(R.id.calllog_item_end_iv);
            durationView = (TextView) itemView.findViewById(R.id.calllog_item_duration_tv);
            videoStatusView = (ImageView) itemView.findViewById(R.id.calllog_item_video_status_iv);
            realIconView = (ImageView) itemView.findViewById(R.id.calllog_item_real_iv);
            timeView = (TextView) itemView.findViewById(R.id.calllog_item_time_tv);
        }
    }
}
