/*
 * Static helpers that launch camera, gallery and crop activities for a result and turn a returned
 * Uri into a local file path. The three launchers build an Intent and pass the caller's request
 * code to startActivityForResult, so the outcome arrives in that activity's onActivityResult. If a
 * launch throws, the exception is caught and nothing starts. getFilePath picks a strategy by Uri
 * kind: documents from the external storage, downloads or media providers, plain content Uris, or
 * file Uris. It uses queryDataColumn to read the _data column through the content resolver.
 */
package com.seldato.chatlive.userinfo.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 图片选择、处理、裁剪工具类
 */

public class ImageFileUtils {
    /**
     * Consulted by PatchProxy at the start of each method; a supported call returns PatchProxy's
     * result and skips the body here.
     */
    public static ChangeQuickRedirect redirectPatch;


    /**
     * 启动相机拍摄
     *
     * @param activity  上下文
     * @param imageUri  图片保存的地址
     * @param requestCode 请求码
     */
    public static void startCamera(Activity activity, Uri imageUri, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, imageUri, new Integer(requestCode)}, null, redirectPatch, true, 7761, new Class[]{Activity.class, Uri.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Any exception, such as ActivityNotFoundException when no camera app is installed, is
        // swallowed and the method returns quietly.
        try {
            Intent intent = new Intent();
            // From API 24, FLAG_GRANT_READ_URI_PERMISSION lets the camera app read the passed
            // content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//设置Action为拍照
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//将拍取的照片保存到指定URI
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ignore) {
        }
    }

    /**
     * 启动相册选择图片
     *
     * @param activity  上下文
     * @param requestCode 请求码
     */
    public static void startGalleryPick(Activity activity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, redirectPatch, true, 7762, new Class[]{Activity.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * 裁剪图片
     *
     * @param activity  上下文
     * @param uri 原图保存的地址
     * @param outUri  裁剪后的图片保存的地址
     * @param aspectX 裁剪框的宽比例
     * @param aspectY 裁剪框的高比例
     * @param outputX  输出图片的宽
     * @param outputY  输出图片的高
     * @param requestCode 请求码
     */
    public static void startCrop(Activity activity, Uri uri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, uri, outUri, new Integer(aspectX), new Integer(aspectY), new Integer(outputX), new Integer(outputY), new Integer(requestCode)}, null, redirectPatch, true, 7763, new Class[]{Activity.class, Uri.class, Uri.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The read and write grants let the crop app read uri and write to outUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            // These extras are read by whichever app handles the crop action. For example, aspectX
            // 1, aspectY 1, outputX 300 and outputY 300 request a square frame saved as a 300 by
            // 300 image.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            // With return-data false, no Bitmap is requested in the result Intent; the image is
            // expected at outUri, given as EXTRA_OUTPUT above.
            intent.putExtra("return-data", false);
            // JPEG.toString() gives the enum name "JPEG".
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 Uri 获取文件的本地路径
     */
    @SuppressLint({"NewApi"})
    public static String getFilePath(Context context, Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri}, null, redirectPatch, true, 7765, new Class[]{Context.class, Uri.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Document Uris exist only from KITKAT on. On older releases, and for non-document Uris,
        // the scheme alone decides.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // A document id such as "primary:DCIM/a.jpg" splits into volume "primary" and
                // "DCIM/a.jpg", which gives <external storage directory>/DCIM/a.jpg. Any other
                // volume returns null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type2 = split[0];
                if ("primary".equalsIgnoreCase(type2)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // An id such as "raw:/storage/x.pdf" already holds a path, so "/storage/x.pdf" is
                // returned after removing the prefix.
                if (id.startsWith("raw")) {
                    return id.replaceFirst("raw:", "");
                }
                // Other download ids are parsed as a row id and appended to the public downloads
                // URI. An id that is not a number returns null.
                try {
                    // Other download ids are parsed as a row id and appended to the public
                    // downloads Uri. An id that is not a number returns null.
                    return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                // A media id such as "image:42" splits into the collection name and the row id.
                // The name picks the collection and the id is matched against _id.
                String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
                String mediaType = idParts[0];
                Uri contentUri = null;
                if ("image".equals(mediaType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(mediaType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{idParts[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        } else {
            // A file Uri already carries the path.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Reached for document Uris from other providers and for schemes other than content and
        // file.
        return null;
    }

    // 查询 _data 列得到文件路径，失败返回 null
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri, selection, selectionArgs}, null, redirectPatch, true, 7766, new Class[]{Context.class, Uri.class, String.class, String[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Cursor cursor = null;
        // Only the _data column is requested, and getColumnIndexOrThrow throws if the provider
        // lacks it; the catch below then returns null.
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst returns false and getString throws, so the catch
                // returns null there too.
                cursor.moveToFirst();
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                if (cursor != null) {
                    cursor.close();
                }
                return string;
            } else if (cursor != null) {
                cursor.close();
                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    /**
     * The three is...Document checks compare the Uri authority with the system providers for
     * external storage, downloads and media. A null authority gives false.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, redirectPatch, true, 7767, new Class[]{Uri.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    private static boolean isDownloadsDocument(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, redirectPatch, true, 7768, new Class[]{Uri.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    private static boolean isMediaDocument(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, redirectPatch, true, 7769, new Class[]{Uri.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    public static boolean isExternalStorageMounted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirectPatch, true, 7770, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only for the exact state "mounted", so a read-only mount gives false.
        return Environment.getExternalStorageState().equals("mounted");
    }
}
