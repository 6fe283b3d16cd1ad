/*
 * Lists JPEG and PNG images from the external MediaStore, most recently modified first, each as an
 * IssueMediaItem created with argument 1. Rows whose file is gone are skipped. Each kept item also
 * goes to the optional listener as soon as it is found, before loadImages returns the whole list.
 * Any error ends the scan and returns what was collected so far.
 */
package com.seldato.chatlive.issue.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.io.CloseUtils;
import com.quavatro.ingkee.business.dynamic.FileUtils;
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片扫描程序
 */
public class ImageScanner {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private boolean cancelled = false;
    private ImageListener listener;


    public ImageScanner() {

        // The context comes from AppContext.getContext() rather than from the caller.
        this.context = AppContext.getContext();
    }

    /**
     * 加载图片
     */
    public List<IssueMediaItem> loadImages() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3913, new Class[]{}, List.class);
        if (patchProxyResult.isSupported) {
            return (List<IssueMediaItem>) patchProxyResult.result;
        }

        List<IssueMediaItem> imgItems = new ArrayList<>();

        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(imgUri, null, MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                    + MediaStore.Images.ImageColumns.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                if (cancelled) {
                    break;
                }
                String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String thumbnailId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // date holds DATE_ADDED as a raw string while ordering uses DATE_MODIFIED, so item
                // dates need not follow the list order.
                String imgDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                IssueMediaItem item = new IssueMediaItem(1);
                item.date = imgDate;
                item.picUrl = imgPath;
                item.thumbnailId = Integer.parseInt(thumbnailId);
                // The media index can list files missing from disk; only paths that
                // FileUtils.exists accepts are added and reported.
                if (FileUtils.exists(imgPath)) {
                    imgItems.add(item);
                    if (this.listener != null) {
                        this.listener.onImageFound(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误同样忽略，返回已扫描到的结果
        } finally {
            // Runs on success and failure alike, so the cursor is closed even when the scan stops
            // early.
            CloseUtils.closeQuietly(cursor);
        }

        return imgItems;
    }


    /**
     * Returns this so the listener can be chained onto the constructor before loadImages.
     */
    public ImageScanner setListener(ImageListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ImageListener {

        void onImageFound(IssueMediaItem item);
    }
}
