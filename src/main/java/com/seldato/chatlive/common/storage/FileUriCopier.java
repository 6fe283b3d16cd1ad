/*
 * Copies the readable content behind a Uri into a local file path through the app-wide
 * ContentResolver, returning true only after the whole stream is written and flushed. The single
 * method opens a read-only descriptor, wraps it and the destination in plain file streams, and
 * closes all three handles on every exit path.
 */
package com.seldato.chatlive.common.storage;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.io.CloseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUriCopier implements UriCopier {
    /**
     * Consulted by PatchProxy.proxy at the top of copyToFile; when the returned result reports
     * isSupported, its Boolean is returned and no copy happens.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean copyToFile(@NonNull Uri uri, String destinationFilePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, destinationFilePath}, this, patchRedirect, false, 11561, new Class[]{Uri.class, String.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null uri returns false before anything is opened, despite the @NonNull annotation.
        if (uri == null) {
            return false;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Opened read-only ("r"); openFileDescriptor reports a missing or unreadable Uri with
            // FileNotFoundException, an IOException, so that case ends in the false branch below.
            parcelFileDescriptor = AppContext.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                CloseUtils.closeQuietly(parcelFileDescriptor);
                CloseUtils.closeQuietly((Closeable) null);
                CloseUtils.closeQuietly((Closeable) null);
                return false;
            }
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            // FileOutputStream creates the destination file or truncates an existing one; a
            // missing parent directory makes it throw, and the method returns false.
            fileOutputStream = new FileOutputStream(new File(destinationFilePath));
            // Copies in 1024-byte chunks: a 2500-byte source reads 1024, 1024 and 452 bytes, then
            // -1 ends the loop.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    fileOutputStream.flush();
                    CloseUtils.closeQuietly(parcelFileDescriptor);
                    CloseUtils.closeQuietly(fileInputStream);
                    CloseUtils.closeQuietly(fileOutputStream);
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            CloseUtils.closeQuietly(parcelFileDescriptor);
            CloseUtils.closeQuietly(fileInputStream);
            CloseUtils.closeQuietly(fileOutputStream);
            return false;
        } catch (Throwable throwable) {
            CloseUtils.closeQuietly(parcelFileDescriptor);
            CloseUtils.closeQuietly(fileInputStream);
            CloseUtils.closeQuietly(fileOutputStream);
            throw throwable;
        }
    }
}
