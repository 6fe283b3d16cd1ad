/*
 * Static file helpers for gift resources. They cover parent-directory creation, recursive
 * deletion, reading a file as a string, checking that a directory has entries, renaming with
 * optional overwrite, and writing an object as JSON. Most failures become false, null or an empty
 * string. writeJson is the exception: it wraps an IOException in a RuntimeException. Only
 * getParentPath, isBlank and hasFiles go through the patch guard.
 */
package com.seldato.chatlive.gift.file;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.io.CloseUtils;
import com.quavatro.ingkee.base.utils.io.FileReadUtils;
import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <p>Title: FileUtils</p>
 * <p>Description: 文件的工具类</p>
 */
public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns everything before the last separator, so "a/b/c.json" gives "a/b". A path with no
     * separator gives "". A blank path is returned unchanged.
     */
    private static String getParentPath(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 5486, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (isBlank(path)) {
            return path;
        } else {
            int pos = path.lastIndexOf(File.separator);
            if (pos == -1) {
                return "";
            }
            return path.substring(0, pos);
        }
    }

    private static boolean isBlank(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 5487, new Class[]{String.class}, Boolean.class);
        // Blank means null, empty, only whitespace, or the literal "null" in any letter case.
        return proxyResult.isSupported ? (Boolean) proxyResult.result : string == null || string.length() == 0 || "".equals(string.trim()) || "null".equalsIgnoreCase(string);
    }

    @Deprecated
    public static boolean ensureParentDir(String path) {
        String p = getParentPath(path);
        // A bare file name such as "x.json" has parent "", so this returns false without creating
        // anything.
        if (isBlank(p)) {
            return false;
        }
        File file = new File(p);
        if (!file.exists() || !file.isDirectory()) {
            // If the path exists as a plain file, mkdirs is still tried and its result returned.
            return file.mkdirs();
        }
        return true;
    }

    @Deprecated
    public static boolean deletePath(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        try {
            // Any exception thrown during deletion is reported as false.
            return deleteRecursively(new File(path));
        } catch (Exception e) {
            return false;
        }
    }

    @Deprecated
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (!file.isDirectory()) {
            return false;
        }
        // Subdirectories go back through deletePath, and each child's result is ignored. If a
        // child survives, the final delete of this directory fails and false is returned.
        for (File child : file.listFiles()) {
            if (child.isFile()) {
                child.delete();
            } else if (child.isDirectory()) {
                deletePath(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    @Deprecated
    public static String readFile(String path) {
        try {
            // Any Throwable yields "", so a failed read looks the same as an empty file.
            return FileReadUtils.readString(new File(path));
        } catch (Throwable th) {
            return "";
        }
    }

    public static boolean hasFiles(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 5484, new Class[]{String.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (StringUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // A null listing, which listFiles returns on an I/O error, is treated as having no
                // files.
                if (files == null || files.length == 0) {
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    @Deprecated
    public static boolean isExistingDir(String dir) {
        if (StringUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        return true;
    }

    @Deprecated
    public static File renameFile(String parent, String oldName, String newName, boolean isOverride) {
        // Identical names return null without touching the disk; null means no rename happened in
        // every branch.
        if (oldName.equals(newName)) {
            return null;
        }
        // The parts are joined with "/", not File.separator.
        File oldFile = new File(parent + "/" + oldName);
        File newFile = new File(parent + "/" + newName);
        if (!oldFile.exists()) {
            return null;
        }
        if (!newFile.exists()) {
            return oldFile.renameTo(newFile) ? newFile : null;
        } else if (isOverride) {
            // With isOverride, the existing target is deleted before the rename is tried.
            newFile.delete();
            return oldFile.renameTo(newFile) ? newFile : null;
        } else {
            return null;
        }
    }

    @Deprecated
    public static synchronized boolean writeJson(String filePath, Object t) {
        String json = GsonUtils.toJson(t);
        // If serialisation gives nothing, nothing is written and false is returned.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        FileWriter fileWriter = null;
        try {
            // The result is not checked. A parent that could not be created shows up as an
            // IOException from FileWriter below, rethrown unchecked.
            ensureParentDir(filePath);
            // false opens the file for overwrite, not append.
            fileWriter = new FileWriter(filePath, false);
            fileWriter.write(json);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred.", e);
        } finally {
            CloseUtils.closeQuietly(fileWriter);
        }
        return true;
    }
}
