/*
 * Copies bundled asset files and folders out of the APK into app storage, and works out where that
 * storage lives. The copy helpers take a list of asset paths and a destination root. Each asset
 * lands at root/assetPath through a recursive walk that recreates directories and writes each file
 * via a temporary file. The path helpers prefer external app storage when it is mounted and
 * available, falling back to internal files; their result can serve as the destination root.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class IKCVAssetsHelper {
    public static final int COUNT_DETECT_FACE_POINT = 106;
    private final static String TAG = "IKCVAssetsHelper";

    /**
     * Recursive copy. A non-empty listing is treated as a directory: it is created and each child
     * is copied in turn, stopping at the first child that fails. An empty listing is treated as a
     * single file. Any exception, such as a missing asset, is caught and reported as false.
     */
    private static boolean copyFileOrDirFromAssets(Context context, String srcPath, String dstPath) {

        try {
            if (srcPath == null || dstPath == null || srcPath.isEmpty() || dstPath.isEmpty()) return false;
            String fileNames[] = context.getAssets().list(srcPath);

            File file = new File(dstPath);
            if (fileNames.length > 0) {
                file.mkdirs();
                for (String fileName : fileNames) {
                    String childSrcPath = srcPath + File.separator + fileName;
                    String childDstPath = dstPath + File.separator + fileName;
                    if (!copyFileOrDirFromAssets(context, childSrcPath, childDstPath)) return false;
                }
            } else {
                // in case the file is already present in the mobile memory
                if (!file.exists()) {
                    InputStream input = context.getAssets().open(srcPath);
                    // Bytes go to dstPath.tmp first and are renamed onto the real name only after
                    // the whole copy. An interrupted copy therefore never leaves a truncated file
                    // under the final name, which the exists check would later skip.
                    File tmp = new File(dstPath + ".tmp");
                    FileOutputStream output = new FileOutputStream(tmp);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = input.read(buffer)) != -1) {
                        output.write(buffer, 0, byteCount);
                    }
                    output.flush();
                    input.close();
                    output.close();
                    if (!tmp.renameTo(file)) return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The base is the app's external files dir when storage reports MEDIA_MOUNTED and that dir is
     * non-null; otherwise it is the internal files dir. A "neptune" subfolder is appended, giving
     * for example <externalFiles>/neptune.
     */
    public static String pathResource(Context context) {
        String sdState = Environment.getExternalStorageState();
        String projectPath = null;
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                projectPath = file.getAbsolutePath();
            } else {
                projectPath = context.getFilesDir().getAbsolutePath();
            }
        } else {
            projectPath = context.getFilesDir().getAbsolutePath();
        }
        return projectPath + File.separator + "neptune";
    }

    /**
     * Creates the destination root, then copies each asset path to resourcePath/asset, stopping at
     * the first failure; assets copied before that point stay on disk. Returns false for a null
     * context or an empty destination, and true for an empty assets array.
     */
    public static boolean copyResources(Context context, String[] assets, String resourcePath) {
        if (context == null || resourcePath == null || resourcePath.isEmpty()) return false;
        File dest = new File(resourcePath);
        if (!dest.exists()) {
            try {
                dest.mkdirs();
            } catch (Exception e) {
                Log.e(TAG, "failed make dir:" + resourcePath);
            }
        }
        boolean result = true; // 必须初始化包含true，默认 result &&true && ... = false
        for (int i = 0; i < assets.length; i++) {
            result = copyFileOrDirFromAssets(context, assets[i], resourcePath + File.separator + assets[i]) && result;
            if (!result) {
                Log.e(TAG, "failed: load Neptune files " + resourcePath + File.separator + assets[i]);
                break;
            }
        }
        return result;
    }

    /**
     * Makes the same storage choice as pathResource but returns the base directory itself, with no
     * subfolder.
     */
    public static String CacerPathResource(Context context) {
        String sdState = Environment.getExternalStorageState();
        String projectPath = null;
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                projectPath = file.getAbsolutePath();
            } else {
                projectPath = context.getFilesDir().getAbsolutePath();
            }
        } else {
            projectPath = context.getFilesDir().getAbsolutePath();
        }
        return projectPath;
    }

    /**
     * Same copy loop as copyResources, differing only in its failure log text.
     */
    public static boolean copyCacerResources(Context context, String[] assets, String resourcePath) {
        if (context == null || resourcePath == null || resourcePath.isEmpty()) return false;
        File dest = new File(resourcePath);
        if (!dest.exists()) {
            try {
                dest.mkdirs();
            } catch (Exception e) {
                Log.e(TAG, "failed make dir:" + resourcePath);
            }
        }
        boolean result = true; // 必须初始化包含true，默认 result &&true && ... = false
        for (int i = 0; i < assets.length; i++) {
            result = copyFileOrDirFromAssets(context, assets[i], resourcePath + File.separator + assets[i]) && result;
            if (!result) {
                Log.e(TAG, "failed: load cacert.pem " + resourcePath + File.separator + assets[i]);
                break;
            }
        }
        return result;
    }
}
