/*
 * Reads every video row from the external MediaStore and wraps each as an IssueMediaItem created
 * with argument 2. Each item holds a LocalVideo with path, duration, MIME type, display name and
 * thumbnail path. loadVideos delegates to queryVideos, which runs one query over all videos in the
 * provider's default order and calls getVideoThumbnail for each row while its own cursor is still
 * open. getVideoThumbnail asks MediaStore to produce a micro thumbnail for the row id and then
 * reads that thumbnail's file path back.
 */
package com.seldato.chatlive.issue.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;
import com.quavatro.ingkee.business.dynamic.base.entity.LocalVideo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频提供器
 */
public class VideoProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single-column projection for the thumbnail lookup, which reads back only the DATA column.
     */
    public static String[] PROJECTION = {
            MediaStore.Video.VideoColumns.DATA,
    };
    private static final String TAG = "VideoProvider";
    private Context context;
    private boolean cancelled = false;
    private VideoListener listener;

    public VideoProvider(Context context) {
        this.context = context;
    }

    /**
     * 加载视频
     */
    public List<IssueMediaItem> loadVideos() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3916, new Class[]{}, List.class);
        if (patchProxyResult.isSupported) {
            return (List<IssueMediaItem>) patchProxyResult.result;
        }

        return queryVideos(3000, 30 * 1000);
    }


    public List<IssueMediaItem> queryVideos(long minLength, long maxLength) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{minLength, maxLength}, this, changeQuickRedirect, false, 3917, new Class[]{Long.class, Long.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List<IssueMediaItem>) patchProxyResult.result;
        }
        List<IssueMediaItem> videos = new ArrayList<>();
        // Without a context nothing can be queried, so an empty list is returned, never null.
        if (context == null) {
            return videos;
        }
        try {
            // Uri: 表示查询外部视频数据库的地址
            final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // try-with-resources closes the cursor after the loop; if the query returns null,
            // moveToNext throws and the outer catch returns the empty list.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    // 视频路径
                    String path = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    );

                    // rowId
                    int rowId = cursor.getInt(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    );

                    // 视频名称
                    String name = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                    );
                    // 视频高度和宽度
                    String resolution = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)
                    );
                    // 视频大小
                    long size = cursor.getLong(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                    );
                    // 时长
                    long duration = cursor.getLong(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                    );
                    // 修改日期
                    long dateModifiedMs = cursor.getLong(
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                    );
                    String mimeType = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));

                    LocalVideo video = new LocalVideo(path, 0L, 0L);
                    // Duration is the MediaStore value in milliseconds and is stored both on the
                    // LocalVideo and as the item's voiceDuration.
                    video.setDuration(duration);
                    // Adds one extra lookup per video; an exception from it ends the loop through
                    // the outer catch, so later videos are dropped while earlier ones are
                    // returned.
                    video.coverPath = getVideoThumbnail(context, rowId);
                    video.setMimeType(mimeType);
                    video.setDisplayName(name);
                    IssueMediaItem item = new IssueMediaItem(2);
                    item.localVideo = video;
                    item.voiceDuration = duration;
                    // picUrl repeats the video's own path, the same value given to LocalVideo.
                    item.picUrl = path;
                    videos.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;

    }

    public static String getVideoThumbnail(Context context, long id) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, id}, null, changeQuickRedirect, true, 3918, new Class[]{Context.class, Long.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The returned bitmap is not used; the call asks MediaStore to create the micro thumbnail
        // if needed, so the query below can find its row.
        MediaStore.Video.Thumbnails.getThumbnail(
                context.getContentResolver(),
                id,
                MediaStore.Images.Thumbnails.MICRO_KIND,
                null
        );
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                PROJECTION,
                MediaStore.Video.Thumbnails.VIDEO_ID + " = " + id,
                null,
                null
        );
        try {
            // Only the first matching row is read; with no match the method falls through to
            // return null.
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Video.Thumbnails.DATA
                ));
                return data;
            }
        } finally {
            // The finally block also runs on the early return, so the cursor is closed on both
            // paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Stores the listener and returns this so it can be chained onto the constructor.
     */
    public VideoProvider setListener(VideoListener listener) {
        this.listener = listener;
        return this;
    }

    public interface VideoListener {

    }
}
