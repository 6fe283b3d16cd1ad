/*
 * Shows the state of the user's video ringtone and offers recording, playback and deletion. Each
 * onResume asks MultiRingonePresenter for the current entry by uid, except the first resume after
 * the preview was opened. onBeanLoaded then sets the status views from audit_status and loads a
 * cover, falling back to the user's portrait. Deleting goes through a confirm dialog, and
 * onModelLoaded refetches the entry so the page shows the new state. Recording happens on a
 * separate page, and coming back from it triggers a refetch through onResume.
 */
package com.seldato.chatlive.multi;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.entity.MultiRingoneEntity;
import com.seldato.chatlive.multi.presenter.MultiRingonePresenter;
import com.seldato.chatlive.multi.view.MultiViewCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;

/**
 * class desc: 视频彩铃<br/>
 */
public class MultiRingoneActivity extends ChatBaseActivity implements MultiViewCallback {
    /**
     * Read from the intent in applyImmerse. While it is null, onResume never fetches anything.
     */
    private UserInfoDetailEntity userInfo;
    private SimpleDraweeView coverView;
    private TextView statusView;
    private TextView tipView;
    private ImageView playView;
    private Button recordButton;
    private Button deleteButton;
    /**
     * Created with this activity as its callback, so results arrive in onBeanLoaded, onModelLoaded
     * and onTextReceived.
     */
    private MultiRingonePresenter presenter;
    private LinearLayout headerTip;

    /**
     * Set when the preview opens. The next onResume skips one refetch and sets it back to
     * false.
     */
    private boolean recorded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_ringone_layout;
    }

    @Override
    public void initViews() {
        GlobalTitleBar titleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("视频彩铃");
        titleBar.setOnClick(() -> closePage());
        coverView = (SimpleDraweeView) findViewById(R.id.multi_ringone_iv);
        statusView = (TextView) findViewById(R.id.multi_ringone_record_status_tv);
        tipView = (TextView) findViewById(R.id.multi_ringone_tip_tv);
        playView = (ImageView) findViewById(R.id.multi_ringone_record_play_iv);
        deleteButton = (Button) findViewById(R.id.multi_ringone_delete_btn);
        recordButton = (Button) findViewById(R.id.multi_ringone_record_btn);
        headerTip = (LinearLayout) findViewById(R.id.multi_ringone_header_tip_llyt);
        presenter = new MultiRingonePresenter(this);
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userInfo == null) return;
        // Coming back from the preview skips the fetch once, and the flag is reset so the
        // following resume fetches again.
        if (recorded) {
            recorded = false;
            return;
        }
        presenter.multiVideoGet(userInfo.uid);
    }

    @Override
    public void applyImmerse() {
        if (getIntent() == null) return;
        userInfo = (UserInfoDetailEntity) getIntent().getSerializableExtra(UserInfoDetailEntity.class.getSimpleName());
        // Each handler passes userInfo, read just above, on to the page it opens.
        recordButton.setOnClickListener(this::onRecordClick);
        playView.setOnClickListener(this::onPlayClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    private void onRecordClick(View view) {
        // recorded stays false here, so coming back from the record page refetches the entry and
        // shows any new upload.
        ActivityNavigator.openMultiRecord(this, userInfo);
    }

    private void onPlayClick(View view) {
        // Set before the preview opens so that the resume on return skips the refetch.
        recorded = true;
        ActivityNavigator.openMultiRingonePreview(this, userInfo);
    }

    private void onDeleteClick(View view) {
        DialogHelper.showCommonDialog(this, "删除视频彩铃", "接听率会大幅下降哦~", "再看看", "确认删除", Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {
            @Override
            public void onConfirm(InkeCommonDialog dialog) {
                // The result of the delete arrives through this activity's callbacks, and
                // onModelLoaded then refetches.
                presenter.multiVideoDelete();
                dialog.dismiss();
            }

            @Override
            public void onCancel(InkeCommonDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps audit_status to view states: 0 is not recorded, 1 is under review and 2 is in use. Any
     * other value leaves every view as it was.
     */
    private void updateStatus(int status) {
        switch (status) {
            case 0:
                statusView.setText("未录制");
                statusView.setBackgroundResource(R.drawable.bg_ringone_one);
                playView.setVisibility(View.GONE);
                recordButton.setText("马上录制");
                recordButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                headerTip.setVisibility(View.VISIBLE);
                break;
            case 1:
                //审核中
                statusView.setText("审核中");
                statusView.setBackgroundResource(R.drawable.bg_ringone_two);
                playView.setVisibility(View.VISIBLE);
                // The label is set even though the button is hidden just below. While the entry is
                // under review, neither recording again nor deleting is offered.
                recordButton.setText("重新录制");
                tipView.setVisibility(View.VISIBLE);
                headerTip.setVisibility(View.INVISIBLE);
                recordButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            case 2:
                //正在使用
                statusView.setText("正在使用");
                statusView.setBackgroundResource(R.drawable.bg_ringone_two);
                playView.setVisibility(View.VISIBLE);
                recordButton.setText("重新录制");
                recordButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
                headerTip.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * An empty url means there is no cover, so the user's portrait scaled to 186 by 246 is shown
     * instead. With no portrait either, the view is left unchanged.
     */
    private void loadCover(String url) {
        String coverUrl;
        GenericDraweeHierarchy hierarchy;
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(userInfo.portrait))return;
            coverUrl = ImageUrls.getScaledImageUrl(userInfo.portrait, 186, 246);
            // The tag holds the portrait URL currently shown, so the same portrait is not rebuilt and
            // reloaded on every refresh.
            if (coverView.getTag() != null && coverUrl.equals((String) coverView.getTag())) return;
            hierarchy = GenericDraweeHierarchyBuilder
                    .newInstance(getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(20f))
                    .setFailureImage(R.mipmap.default_rec)
                    .setPlaceholderImage(R.mipmap.default_rec)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            coverView.setHierarchy(hierarchy);
            coverView.setTag(coverUrl);
            FrescoImageLoader.loadImage(coverView, coverUrl, ImageRequest.CacheChoice.DEFAULT);
        } else {
            coverUrl = ImageUrls.getScaledImageUrl(url, 186, 246);
            hierarchy = GenericDraweeHierarchyBuilder
                    .newInstance(getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(20f))
                    .setFailureImage(R.mipmap.default_rec)
                    .setPlaceholderImage(R.mipmap.default_rec)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            coverView.setHierarchy(hierarchy);
            // Clearing the tag makes a later portrait fallback load again instead of being skipped
            // as already shown.
            coverView.setTag(null);
            FrescoImageLoader.loadImage(coverView, coverUrl, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    @Override
    public void onModelLoaded(BaseModel data) {
        // Ignores data and refetches, so onBeanLoaded redraws the status and cover from the
        // server's current entry.
        presenter.multiVideoGet(userInfo.uid);
    }

    @Override
    public void onBeanLoaded(MultiRingoneEntity.DataBean bean) {
        // A null bean leaves the page showing whatever it showed before.
        if (bean == null) return;
        updateStatus(bean.audit_status);
        loadCover(bean.cover_url);
    }

    @Override
    public void onTextReceived(String text) {
        if (!TextUtils.isEmpty(text)) ToastUtil.show(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps pending presenter requests from calling back into this destroyed
        // activity.
        presenter.unsubscribe();
    }
}
