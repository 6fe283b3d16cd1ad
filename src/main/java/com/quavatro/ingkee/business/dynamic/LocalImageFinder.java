/*
 * Scans the device's external image store for JPEG and PNG entries, most recently modified first,
 * and turns each row into an IssueMediaItem carrying its path, row id and date_added value. Rows
 * whose image cannot be reached are skipped. The rest are added to the returned list and passed
 * one by one to the optional listener during the scan, and cancel stops the loop before the next
 * row.
 */
package com.quavatro.ingkee.business.dynamic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.storage.CursorUtils;
import com.quavatro.ingkee.base.utils.storage.IoUtils;
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalImageFinder {
    private OnImageFoundListener listener;
    private Context context;
    /**
     * Checked once per cursor row; items gathered before the flag is set are still returned.
     */
    private boolean cancelled;

    public LocalImageFinder() {
        this.context = AppContext.getContext();
        this.cancelled = false;
    }

    public List<IssueMediaItem> findImages() {
        int imageColumnIndex = 0;
        int thumbnailsColumnIndex = 0;
        int dateColumnIndex = 0;

        List<IssueMediaItem> images = new ArrayList<>();
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // Null requests every column of the table.
        String[] projection = null;

        // Each ? is filled from selectionArgs in order, so a row matches either MIME type.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[] { "image/jpeg", "image/png" };
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = null;

        try {
            cursor = resolver.query(imagesUri, projection, selection, selectionArgs,
                    sortOrder);

            String thumbnailsId;

            while ((cursor != null) && cursor.moveToNext()) {
                if (this.cancelled) {
                    break;
                }
                imageColumnIndex =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                String picUrl = cursor.getString(imageColumnIndex);
                thumbnailsColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                thumbnailsId = cursor.getString(thumbnailsColumnIndex);
                String date;
                // Throws if the column is absent. That, like a non-numeric id in parseInt below,
                // ends the whole scan in the catch, and the items gathered so far are kept.
                dateColumnIndex = cursor.getColumnIndexOrThrow("date_added");
                date = cursor.getString(dateColumnIndex);
                IssueMediaItem item = new IssueMediaItem(1);
                item.date = date;
                item.picUrl = picUrl;

                item.thumbnailId = Integer.parseInt(thumbnailsId);
                if (!isAndroidQOrLater()
                        ? (!FileUtils.exists(picUrl))
                        : (!canOpenUri(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + File.separator + item.thumbnailId)))) {
                    continue;
                }
                images.add(item);
                // The listener is called synchronously on the thread running findImages, after the
                // item is added.
                if (listener == null) {
                    continue;
                }
                listener.onImageFound(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return images;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public LocalImageFinder setListener(OnImageFoundListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * True above API 28 (P), or on an API 28 build whose codename is Q, which covers Q preview
     * builds.
     */
    private boolean isAndroidQOrLater() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) || ((Build.VERSION.SDK_INT == Build.VERSION_CODES.P) && (Build.VERSION.CODENAME.equalsIgnoreCase("Q")));
    }

    /**
     * Opens a read-only descriptor only to test access. A null uri, a null descriptor or any
     * exception yields false, and any opened descriptor is closed in finally.
     */
    private boolean canOpenUri(Uri uri) {
        boolean canOpen = false;
        ParcelFileDescriptor descriptor = null;
        if (uri == null) {
            return false;
        }

        try {
            ContentResolver resolver = AppContext.getContentResolver();

            String mode = "r";

            descriptor = resolver.openFileDescriptor(uri,
                    mode);

            if (descriptor != null) {
                canOpen = true;
            } else {
                canOpen = false;
            }
        } catch (Exception e) {
            canOpen = false;
        } finally {
            IoUtils.close(descriptor);
        }

        return canOpen;
    }

    public interface OnImageFoundListener {
        void onImageFound(IssueMediaItem image);
    }
}
