/*
 * Shows a feed's attachments either as one playable video cover or as a grid of up to nine photo
 * thumbnails in three rows of three. setData picks the attachment list by feed type and chooses
 * between the video cover, the photo grid and hiding the view, and a tap on any tile opens the
 * big-picture screen at that tile's index. playVideo puts a surface from the shared player into
 * the video container and starts looping playback. Its size and rotation callbacks share
 * videoWidth, videoHeight, rotationDegree and the two known flags, so whichever arrives second
 * scales and rotates the picture. resetVideo clears that state and removes the surface.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackUgcPhotoClick;
import com.seldato.chatlive.common.track.TrackUgcTabFeedcilckNew;
import com.seldato.chatlive.dynamic.bean.DynamicGraphicContentData;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.multi.view.player.SharedPlayer;
import com.seldato.chatlive.multi.widget.RoomSurfaceControlLayout;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PhotoListView extends RelativeLayout {
    private ViewGroup videoContainer;
    /**
     * Three grid rows, filled in onFinishInflate; row i holds attachments 3*i to 3*i+2.
     */
    private LinearLayout[] rowViews = new LinearLayout[3];
    /**
     * Set by setData and may be null after it, in which case the view is hidden.
     */
    private List<DynamicGraphicContentData.AttachmentBean> attachments;
    /**
     * Side of one grid thumbnail in pixels, computed in onFinishInflate.
     */
    private int itemWidth;
    private DynamicMessageData messageData;
    /**
     * 196dp in pixels: the width of the single-photo tile and the side of the video cover and
     * surface. singleHeight is read only for a single photo.
     */
    private int singleWidth;
    private int singleHeight;
    // 视频宽度
    private int videoWidth;
    // 视频高度
    private int videoHeight;
    // 用户视频旋转角度
    private int rotationDegree;
    // 若没收到相关回调消息，不对画面进行旋转和缩放
    private boolean videoSizeKnown = false;
    /**
     * Set by the rotation callback; together with videoSizeKnown it decides which callback applies
     * the layout.
     */
    private boolean rotationKnown = false;
    /**
     * URL of the video last started by playVideo. isVideoChanged compares against it, and
     * resetVideo leaves it in place.
     */
    private String videoUrl;
    public static ChangeQuickRedirect patchRedirect;

    public PhotoListView(Context context) {
        this(context, null);
    }

    public PhotoListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated straight into this view, so the container and rows looked up in
        // onFinishInflate are its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_photo_list, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7346, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        videoContainer = (ViewGroup) findViewById(R.id.fl_video_container);
        rowViews[0] = (LinearLayout) findViewById(R.id.first_row);
        rowViews[1] = (LinearLayout) findViewById(R.id.second_row);
        rowViews[2] = (LinearLayout) findViewById(R.id.third_row);
        // Screen width less 38dp, split three ways with integer division. For example, a 1080px
        // screen at density 3 gives (1080 - 114) / 3 = 322px.
        itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 38)) / 3;
        singleWidth = DensityUtils.dip2px(getContext(), 196);
        singleHeight = DensityUtils.dip2px(getContext(), 196);
    }

    public void setData(DynamicMessageData messageData) {
        if (PatchProxy.proxy(new Object[]{messageData}, this, patchRedirect, false, 7347, new Class[]{DynamicMessageData.class}, Void.class).isSupported) {
            return;
        }
        this.messageData = messageData;
        // Type 1 reads normal_content; every other type reads date_content.
        if (messageData.type == 1) {
            attachments = messageData.normal_content.attachments;
        } else {
            attachments = messageData.date_content.attachments;
        }
        // A null list hides the whole view; an empty list reaches the same result through the last
        // else branch below.
        if (attachments == null) {
            hideRows();
            return;
        }
        setVisibility(VISIBLE);
        // One attachment with data and a non-zero duration counts as a video; isSingleVideo and
        // playVideo use the same test.
        if (attachments.size() == 1 && attachments.get(0).data != null && attachments.get(0).data.duration != 0) {
            showSingleVideo();
        } else if (attachments.size() > 0) {
            layoutRows();
        } else {
            hideRows();
        }
    }

    private void layoutRows() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7348, new Class[0], Void.class).isSupported) {
            return;
        }
        // One photo gets a larger square tile in the first row, and the other rows are only
        // cleared.
        if (attachments.size() == 1) {
            rowViews[0].removeAllViews();
            rowViews[1].removeAllViews();
            rowViews[2].removeAllViews();
            //第一张
            addPhotoView(0, rowViews[0], singleWidth, singleHeight);
        } else {
            // Each row scans every attachment and keeps those in its band of three, so indices
            // from 9 on are never shown. For example, five photos fill row 0 with 0 to 2 and row 1
            // with 3 and 4, and leave row 2 empty but visible.
            for (int i = 0; i < 3; i++) {
                rowViews[i].removeAllViews();
                rowViews[i].setVisibility(View.VISIBLE);
                for (int j = 0; j < attachments.size(); j++) {
                    if (j < 3 && i == 0) {
                        addPhotoToRow(j, rowViews[i]);
                    } else if (j > 2 && j < 6 && i == 1) {
                        addPhotoToRow(j, rowViews[i]);
                    } else if (j > 5 && j < 9 && i == 2) {
                        addPhotoToRow(j, rowViews[i]);
                    }
                }
            }
        }

    }

    private void addPhotoToRow(int j, LinearLayout linearLayout) {
        if (PatchProxy.proxy(new Object[]{new Integer(j), linearLayout}, this, patchRedirect, false, 7349, new Class[]{Integer.class, LinearLayout.class}, Void.class).isSupported) {
            return;
        }

        addPhotoView(j, linearLayout, itemWidth, itemWidth);
    }

    private void addPhotoView(final int j, LinearLayout linearLayout, int w, int h) {

        if (PatchProxy.proxy(new Object[]{new Integer(j), linearLayout, new Integer(w), new Integer(h)}, this, patchRedirect, false, 7350, new Class[]{Integer.class, LinearLayout.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The image is requested at itemWidth square whichever w and h are passed. An attachment
        // without data still gets a tile, but with no image loaded.
        String url = attachments.get(j).data == null ? null : ImageUrls.getScaledImageUrl(attachments.get(j).data.url,
                itemWidth,
                itemWidth);
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // All four corners are rounded by 6dp.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(
                DensityUtils.dip2px(getContext(), 6),
                DensityUtils.dip2px(getContext(), 6),
                DensityUtils.dip2px(getContext(), 6),
                DensityUtils.dip2px(getContext(), 6));
        hierarchy.setRoundingParams(roundingParams);
        if (url != null) {
            FrescoImageLoader.loadImage(imageView, url, ImageRequest.CacheChoice.DEFAULT);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        // A 3dp left margin separates the tiles in a row.
        params.leftMargin = DensityUtils.dip2px(getContext(), 3);
        imageView.setLayoutParams(params);
        linearLayout.addView(imageView);
        //点击
        imageView.setOnClickListener(v -> {
            onPhotoClicked(j, v);
        });
    }

    private void onPhotoClicked(int j, View v) {
        if (PatchProxy.proxy(new Object[]{new Integer(j), v}, this, patchRedirect, false, 7361, new Class[]{Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        // The feed click is reported before the big-picture screen opens, and the photo click
        // after it.
        TrackUgcTabFeedcilckNew track = new TrackUgcTabFeedcilckNew();
        track.feedid = "" + messageData.feed_id;
        Trackers.getInstance().sendTrackData(track);

        ActivityNavigator.openDynamicBigPic(getContext(), messageData, j);
        Trackers.getInstance().sendTrackData(new TrackUgcPhotoClick());
    }

    private void showSingleVideo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7351, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only a single attachment is drawn; setData calls this only in that case.
        if (attachments.size() == 1) {
            rowViews[0].removeAllViews();
            rowViews[1].removeAllViews();
            rowViews[2].removeAllViews();
            addVideoCover(0, rowViews[0]);
        }
    }


    /**
     * The caller has already checked that the attachment has data, so its cover is read without a
     * null test.
     */
    private void addVideoCover(final int position, LinearLayout linearLayout) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), linearLayout}, this, patchRedirect, false, 7352, new Class[]{Integer.class, LinearLayout.class}, Void.class).isSupported) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_issue_album_item, null);
        SimpleDraweeView imageView = view.findViewById(R.id.photo_view);
        // The cover is a singleWidth square, the same box playVideo later gives the surface.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(singleWidth, singleWidth);
        imageView.setLayoutParams(params);
        ImageView deleteView = view.findViewById(R.id.close_view);
        ImageView videoTipView = view.findViewById(R.id.issue_album_item_video_iv);
        FrescoImageLoader.loadImage(imageView, ImageUrls.getScaledImageUrl(
                attachments.get(position).data.cover,
                singleWidth,
                singleWidth), ImageRequest.CacheChoice.DEFAULT);
        // The close button of the album-item layout is hidden and the video marker is shown.
        deleteView.setVisibility(View.GONE);
        videoTipView.setVisibility(View.VISIBLE);
        linearLayout.addView(view);
        view.setOnClickListener(v -> {
            openPhotoPreview(position, v);
        });
    }

    private void openPhotoPreview(int position, View v) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), v}, this, patchRedirect, false, 7360, new Class[]{Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        // Opens the same big-picture screen as a photo tap, without the tracking events.
        ActivityNavigator.openDynamicBigPic(getContext(), messageData, position);
    }

    /**
     * Reads attachments as last set by setData, so setData must have run with a non-null list.
     */
    public boolean isSingleVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7353, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return attachments.size() == 1 && attachments.get(0).data != null
                && attachments.get(0).data.duration != 0;
    }

    /**
     * True when no video has been started, when the current data is no longer a single video, or
     * when its URL differs from the stored one. It is false only when the same video URL is still
     * shown.
     */
    public boolean isVideoChanged() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7354, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return TextUtils.isEmpty(videoUrl)
                || attachments.size() != 1
                || attachments.get(0).data == null
                || attachments.get(0).data.duration == 0
                || !TextUtils.equals(attachments.get(0).data.url, videoUrl);
    }

    public void playVideo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7355, new Class[0], Void.class).isSupported) {
            return;
        }
        final Context mContext = getContext();
        // Does nothing unless the attachments hold exactly one video.
        if (!CollectionUtils.isEmpty(attachments) &&
                attachments.size() == 1
                && attachments.get(0).data != null
                && attachments.get(0).data.duration != 0) {
            // Clears the size and rotation left from any earlier video, so the callbacks below
            // start from a blank state.
            videoSizeKnown = false;
            rotationKnown = false;
            videoWidth = 0;
            videoHeight = 0;
            videoUrl = attachments.get(0).data.url;
            // The player is shared, so it is reset before a surface is taken from it for this
            // view.
            SharedPlayer.getInstance().reset();
            final RoomSurfaceControlLayout surface = SharedPlayer.getInstance().createLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(singleWidth, singleWidth);

            // The surface is a singleWidth square, the same box that applyVideoRotation scales
            // into.
            videoContainer.addView(surface, params);

            SharedPlayer.getInstance().play(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD,
                    attachments.get(0).data.url,
                    0.0f);
            SharedPlayer.getInstance().setLoopPlay(true);

            // Size and rotation can arrive in either order. Each callback stores its value and
            // applies the layout only once the other value is known, except that the rotation
            // callback can fall back to the player's own size.
            SharedPlayer.getInstance().getPlayer().setVideoSizeChangedListener(new VideoEvent.VideoSizeChangedListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void OnVideoSizeChanged(int width, int height) {
                    //视频尺寸改变回调
                    if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 7300, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
                        return;
                    }
                    videoWidth = width;
                    videoHeight = height;
                    videoSizeKnown = true;
                    // With no rotation known yet, the size is only stored, and the rotation
                    // callback applies it later.
                    if (rotationKnown) {
                        // The first child of the surface is the view that gets rotated and scaled.
                        View textureView = surface.getChildAt(0);
                        SharedPlayer.setLayoutSize(surface, videoWidth, videoHeight);
                        applyVideoRotation(textureView, rotationDegree, videoWidth, videoHeight);
                    }
                }
            });
            /**
             * 用于设置角度后通知
             */
            SharedPlayer.getInstance().getPlayer().setVideoRotationChangedEventListener(new VideoEvent.VideoRotationChangedEventListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void OnVideoRotationChangedDegree(int degree) {
                    if (PatchProxy.proxy(new Object[]{new Integer(degree)}, this, patchRedirect, false, 7371, new Class[]{Integer.class}, Void.class).isSupported) {
                        return;
                    }
                    rotationDegree = degree;
                    rotationKnown = true;
                    // With no underlying ijk player nothing is applied, though the degree and flag
                    // are still stored.
                    IjkMediaPlayer ijkMediaPlayer = SharedPlayer.getInstance().getPlayer().ijkMediaPlayer;
                    if (null != ijkMediaPlayer) {
                        View textureView = surface.getChildAt(0);
                        if (videoSizeKnown) {
                            //注意SurfaceView大小
                            SharedPlayer.setLayoutSize(surface, videoWidth, videoHeight);
                            applyVideoRotation(textureView, degree, videoWidth, videoHeight);
                        } else {
                            //尚未收到视频尺寸回调时，直接使用播放器的视频尺寸
                            SharedPlayer.setLayoutSize(surface, ijkMediaPlayer.getVideoWidth(), ijkMediaPlayer.getVideoHeight());
                            applyVideoRotation(textureView, degree, ijkMediaPlayer.getVideoWidth(), ijkMediaPlayer.getVideoHeight());
                        }
                    }
                }
            });
        }
    }

    /**
     * Scales the rotated view so the video fits the singleWidth square, so the first ratio is
     * always 1. For a 1920x1080 video at 90 degrees the second ratio is 1.78, and the else branch
     * gives 1 / 0.5625 = 1.78. At 0 degrees the second ratio is 0.5625, and the first branch gives
     * the same 1.78.
     */
    private void applyVideoRotation(View iv, int degree, int videoWidth, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{iv, new Integer(degree), new Integer(videoWidth), new Integer(videoHeight)}, this, patchRedirect, false, 7356, new Class[]{View.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A zero side would make the ratios below divide by zero, so nothing changes until real
        // sizes are known.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        if (null == iv) {
            return;
        }
        int surfaceShowWidth = singleWidth;
        int surfaceShowHeight = singleWidth;
        float scale;
        if (degree == 90 || degree == 270) {
            float comp1 = surfaceShowWidth * 1.0f / surfaceShowHeight;
            float comp2 = (videoWidth * 1.0f) / videoHeight;

            if (comp1 > comp2) {
                scale = surfaceShowWidth / ((videoWidth * 1.0f / videoHeight) * surfaceShowHeight);
            } else {
                scale = surfaceShowHeight / ((videoHeight * 1.0f / videoWidth) * surfaceShowWidth);
            }
        } else {
            float comp1 = surfaceShowWidth * 1.0f / surfaceShowHeight;
            float comp2 = (videoHeight * 1.0f) / videoWidth;

            if (comp1 > comp2) {
                scale = surfaceShowWidth / ((videoHeight * 1.0f / videoWidth) * surfaceShowHeight);
            } else {
                scale = surfaceShowHeight / ((videoWidth * 1.0f / videoHeight) * surfaceShowWidth);
            }
        }

        // Equal X and Y scales keep the picture's proportions while it turns.
        iv.setRotation(degree);
        iv.setScaleX(scale);
        iv.setScaleY(scale);
    }

    public void resetVideo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7357, new Class[0], Void.class).isSupported) {
            return;
        }
        // Puts the video state back to what playVideo starts from; videoUrl is kept.
        videoSizeKnown = false;
        rotationKnown = false;
        videoWidth = 0;
        videoHeight = 0;
        // Removes the player surface from this view's container.
        videoContainer.removeAllViews();
    }

    private void hideRows() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7359, new Class[0], Void.class).isSupported) {
            return;
        }
        // Empties all three rows and hides the whole view; setData makes it visible again when it
        // next gets a non-null list.
        for (int i = 0; i < 3; i++) {
            rowViews[i].removeAllViews();
        }
        setVisibility(View.GONE);
    }
}
