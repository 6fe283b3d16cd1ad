/*
 * Produces cover images for local videos, then either uploads the cover together with the video or
 * shows it in a Fresco view. Both public paths keep the cover beside the video at coverPath, which
 * defaults to the video path plus "_.jpg", and treat that file's existence as success. Work runs
 * on the RxJava io scheduler. Each path writes a decoded frame only when one is returned, checks
 * the file, and then uploads or moves to the main thread to display. createThumbnail does the
 * ThumbnailUtils decode and scaling that both paths use.
 */
package com.seldato.chatlive.base.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.base.utils.image.ImageLoader;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.entity.ContentPayload;
import com.seldato.chatlive.chat.chatroom.entity.PayloadBase;
import com.seldato.chatlive.issue.entity.IssueReqBodyEntity;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.bitmap.BitmapUtils;
import com.quavatro.ingkee.business.dynamic.base.entity.LocalVideo;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.result.HttpResult;
import com.quavatro.meelivevideo.VideoManager;

import java.io.File;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class VideoUtils {
    // 从视频中提取封面，上传图片和视频
    public static Subscription extractCoverAndUpload(final LocalVideo splitVideo, final int duration, final int width, final int height, final AttachmentCallback callback) {
        // Mutates the caller's LocalVideo so later calls reuse the same cover path; e.g.
        // "/sdcard/a.mp4" gives "/sdcard/a.mp4_.jpg".
        if (TextUtils.isEmpty(splitVideo.coverPath)) {
            splitVideo.coverPath = splitVideo.getPath() + "_" + ".jpg";
        }

        final File file = new File(splitVideo.coverPath);

        final Scheduler scheduler = Schedulers.io();
        // just emits on the subscribing thread; observeOn moves every later step, including the
        // decode and the uploads, onto an io thread.
        return Observable.just(splitVideo)
                .observeOn(scheduler)
                .map(new Func1<LocalVideo, Bitmap>() {
                    @Override
                    public Bitmap call(LocalVideo localVideo) {
                        Bitmap bitmap = VideoUtils.createThumbnail(localVideo.getPath(), width, height, MediaStore.Video.Thumbnails.MINI_KIND);
                        return bitmap;
                    }
                })
                // 把封面写到本地
                .doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        writeBitmapToFile(file, bitmap);
                    }
                })
                // 看下是否封面已经写成功了。
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        // Passes the bitmap on whenever the cover file exists. That includes a
                        // file left from an earlier run when this decode returned null. Otherwise
                        // the chain stops silently and the callback is never called.
                        return checkCoverExists(file, bitmap);
                    }
                })
                /**
                 * 上传封面图片和视频文件
                 */
                .map(new Func1<Bitmap, HttpResult>() {
                    @Override
                    public HttpResult call(Bitmap bitmap) {
                        // 上传封面图片
                        ContentPayload coverPayload = new ContentPayload(file.getPath());
                        Observable<HttpResult> uploadCoverObservable = ChatUploader.getInstance().uploadImage(coverPayload);

                        // 上传视频
                        PayloadBase payloadBase = new PayloadBase(splitVideo.getPath());
                        // The video file goes through the uploader's uploadAudio path, while the
                        // cover goes through uploadImage.
                        Observable<HttpResult> uploadVideoObservable = ChatUploader.getInstance().uploadAudio(payloadBase);

                        // 上传封面和视频都完成了的话
                        Observable.combineLatest(uploadCoverObservable, uploadVideoObservable, new Func2<HttpResult, HttpResult, String>() {
                            @Override
                            public String call(HttpResult httpResult, HttpResult l_httpResult) {
                                // combineLatest calls this once both uploads have emitted at least
                                // once, and again on any later emission from either. Repeated
                                // emissions would therefore call the callback again.
                                String cover_url = ChatUploader.getInstance().extractUrl(httpResult);
                                String video_url = ChatUploader.getInstance().extractUrl(l_httpResult);
                                // The callback runs only when both URLs were extracted; if either
                                // is empty nothing is reported. It runs on whatever thread the
                                // upload observables emit on.
                                if (!TextUtils.isEmpty(video_url) && !TextUtils.isEmpty(cover_url)) {
                                    IssueReqBodyEntity.IssueAttachments attachments = new IssueReqBodyEntity.IssueAttachments();
                                    IssueReqBodyEntity.DataBean dataBean = new IssueReqBodyEntity.DataBean();
                                    dataBean.setDuration(duration);
                                    dataBean.setCover(cover_url);
                                    dataBean.setUrl(video_url);
                                    attachments.setData(dataBean);
                                    attachments.setType(2);
                                    callback.accept(attachments);
                                }
                                return null;
                            }
                        }).subscribe(new DefaultSubscriber<>("VideoUtils----uploadFile"));
                        // The inner upload subscription is not kept. Unsubscribing the returned
                        // Subscription after this point does not stop the uploads; this null
                        // result only completes the outer chain.
                        return null;
                    }
                }).subscribe(new DefaultSubscriber<>("VideoUtils----uploadFile---callback"));

    }

    private static void writeBitmapToFile(File file, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtils.saveBitmap(file, bitmap);
        }
    }

    /**
     * The bitmap argument is ignored; the result depends only on the file.
     */
    private static Boolean checkCoverExists(File file, Bitmap bitmap) {
        return file.exists();
    }

    public interface AttachmentCallback {
        void accept(IssueReqBodyEntity.IssueAttachments attachments);
    }

    /**
     * Returns null without starting work in three cases: the view or video is null, the cover file
     * already exists (it is loaded at once), or the video has no path. Only otherwise is a
     * Subscription returned.
     */
    public static Subscription displayFirstFrame(final SimpleDraweeView draweeView, final int width, final int height, @Nullable VideoManager videoManager, final LocalVideo video) {
        if (draweeView == null || video == null) {
            return null;
        }


        if (TextUtils.isEmpty(video.coverPath)) {
            video.coverPath = video.getPath() + "_" + ".jpg";
        }

        final File frameFile = new File(video.coverPath);

        if (frameFile.exists()) {
            FrescoImageLoader.loadThumbnail(draweeView, "file://" + frameFile.getAbsolutePath(), width, height,
                    ImageRequest.CacheChoice.SMALL);
            return null;
        }

        if (video.getPath() == null) {
            return null;
        }

        // A final copy for the lambda; it may still be null, which obtainFirstFrame handles.
        final VideoManager finalVideoManager = videoManager;

        // 用 VideoManager 获取第一帧并写到文件，返回是否成功
        Observable<Boolean> ifReadyObservable = Observable.just(video).observeOn(Schedulers.io())
                .map(l_video -> obtainFirstFrame(finalVideoManager, frameFile, l_video));

        // 获取第一帧成功就返回null，否则用 ThumbnailUtils 解码视频
        Observable<Bitmap> observable = ifReadyObservable.map(
                notReadyYet -> decodeFirstFrame(video, width, height, notReadyYet));


        // A null bitmap, from the VideoManager path, is not written. The filter passes the item
        // only if the frame file now exists, whichever path produced it.
        return observable.doOnNext(bitmap -> writeFirstFrameToFile(frameFile, bitmap)).filter(
                new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return checkFrameExists(frameFile, bitmap);
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bitmap -> showFrame(frameFile, draweeView, width, height, bitmap))
                .subscribe(new DefaultSubscriber<>("displayFirstFrame"));
    }


    /**
     * The VideoManager result travels downstream as notReadyYet. When none is given, a new
     * VideoManager on the application context is built on each call.
     */
    private static Boolean obtainFirstFrame(@Nullable VideoManager videoManager, File frameFile, LocalVideo video) {
        if (videoManager == null) {
            videoManager = new VideoManager(AppContext.getContext());
        }

        return videoManager.obtainVideoFirstFrame(video.getPath(), frameFile.getAbsolutePath());
    }

    private static Bitmap decodeFirstFrame(LocalVideo video, int width, int height, Boolean notReadyYet) {
        // Only when VideoManager reports false is the video decoded here. On true the frame file
        // is expected to be written already, and null is returned.
        if (!notReadyYet) {
            return VideoUtils.createThumbnail(video.getPath(), width, height, MediaStore.Video.Thumbnails.MINI_KIND);
        }

        return null;
    }

    private static void writeFirstFrameToFile(File frameFile, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtils.saveBitmap(frameFile, bitmap);
        }
    }

    private static Boolean checkFrameExists(File frameFile, Bitmap bitmap) {
        return frameFile.exists();
    }

    /**
     * The bitmap is ignored; the frame is loaded from the file through both FrescoImageLoader and
     * ImageLoader. This relies on the file existing, which the earlier filter ensures.
     */
    private static void showFrame(File frameFile, SimpleDraweeView draweeView, int width, int height, Bitmap bitmap) {
        FrescoImageLoader.loadThumbnail(draweeView, "file://" + frameFile.getAbsolutePath(), width, height,
                ImageRequest.CacheChoice.SMALL);

        ImageLoader.getInstance().display(frameFile.getAbsolutePath(), width, height, draweeView);
    }

    // 根据视频路径和指定大小获取缩略图，kind 为 MediaStore.Video.Thumbnails 中的常量
    public static Bitmap createThumbnail(String imagePath, int width, int height, int kind) {
        // createVideoThumbnail returns null when no frame can be decoded, and extractThumbnail
        // then returns null too. Otherwise the frame is scaled and center-cropped to width by
        // height, and OPTIONS_RECYCLE_INPUT recycles the full-size frame.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imagePath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
