package com.seldato.chatlive.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.live.entity.LiveStatsEntity;
import com.seldato.chatlive.live.entity.RoomInfoEntity;
import com.seldato.chatlive.live.presenter.LivePresenter;
import com.seldato.chatlive.live.video.LivePlayerController;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.view.PreviewManager;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;

/**
 * A viewer's page of a live room: joins the room, plays its stream and takes part in the public
 * chat. One instance can enter and leave rooms in turn (the vertical room pager).
 */
public class AudienceFragment extends BaseLiveFragment {
    private View rootView;
    private int targetId;
    private PreviewManager previewManager;
    private LivePlayerController playerController;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audience, container, false);
        if (getArguments() != null) {
            targetId = getArguments().getInt("TARGET_ID", targetId);
        }
        return rootView;
    }

    @Override
    View getRootView() {
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        presenter = new LivePresenter(this);
        initLiveRoom();
        previewManager = new PreviewManager(context, (RoomSurfaceControlLayout) rootView.findViewById(R.id.multi_surface_layout), presenter);
        // the pager may enter the room before this page has a view: join it now
        refreshLive();
    }

    /**
     * Joins the room of the anchor uid; the stream starts when the room info arrives.
     */
    public void enterRoom(int uid, String liveId) {
        targetId = uid;
        this.liveId = liveId;
        if (presenter != null) {
            presenter.joinRoom(uid);
        }
    }

    public void leaveRoom() {
        unsubscribeLive(liveId);
        if (playerController != null) {
            playerController.release();
            playerController = null;
        }
    }

    @Override
    public void onRoomInfoChanged(RoomInfoEntity roomInfoEntity) {
        if (roomInfoEntity == null || roomInfoEntity.data == null) {
            return;
        }
        RoomInfoEntity.DataBean data = roomInfoEntity.data;
        if (data.live_info != null && !TextUtils.isEmpty(data.live_info.room_live_id)) {
            liveId = data.live_info.room_live_id;
        }
        subscribeLive(liveId);
        bindRoomInfo(roomInfoEntity);
        if (data.user_info != null) {
            bindUserInfo(data.user_info);
        }
        final String streamAddr = data.stream_addr;
        if (playerController != null) {
            playerController.release();
        }
        playerController = previewManager.attachPlayerView(() -> playerController.play(streamAddr));
    }

    /**
     * Asks whether the anchor of this page is live and shows the anchor.
     */
    public void startTest() {
        if (presenter != null) {
            presenter.queryLiveStatus(targetId);
        }
    }

    @Override
    public void onStatsLoaded(LiveStatsEntity.DataBean dataBean) {
        if (dataBean.user_info != null) {
            bindUserInfo(dataBean.user_info);
        }
    }

    @Override
    public void onError(String errormsg) {
        if (!TextUtils.isEmpty(errormsg)) {
            ToastUtil.show(errormsg);
        }
    }

    /**
     * Back closes the open input first; returns whether the key was used.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && giftCover != null && giftCover.getVisibility() == View.VISIBLE) {
            giftCover.performClick();
            return true;
        }
        return false;
    }

    @Override
    public int getAnchorId() {
        return targetId;
    }

    @Override
    public void refreshLive() {
        if (targetId != 0) {
            presenter.joinRoom(targetId);
        }
    }

    @Override
    public void onDestroyView() {
        leaveRoom();
        if (previewManager != null) {
            previewManager.release();
        }
        super.onDestroyView();
    }
}
