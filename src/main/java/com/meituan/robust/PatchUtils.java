/*
 * Helpers for the hotfix patch flow: they empty the patch directory, keep the current patch
 * description as a JSON string under one key in a private SharedPreferences file, hash patch files
 * to lowercase hex MD5, and derive a device identifier. The preference helpers share one file
 * through getSharedPreferences, and setLocalPatchInfo, getLocalPatchInfo and clearLocalPatchInfo
 * all read or write the "patch_config" key. getEvid fills two static fields that getDevi then
 * reads, so getDevi returns null until getEvid has run once in the process.
 */
package com.meituan.robust;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchUtils {

    /**
     * Lookup table mapping a 4-bit value from 0 to 15 to its lowercase hex character, used by
     * bytesToHexString.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    // 删除目录下的所有文件
    public static void deleteAllFiles(String root) {
        if (TextUtils.isEmpty(root)) {
            return;
        }

        File f = new File(root);
        if (!f.exists()) {
            return;
        }

        if (!f.isDirectory()) {
            return;
        }
        File[] files = f.listFiles();
        if (files == null) {
            return;
        }

        // Only direct children are removed; File.delete fails on a non-empty subdirectory, so such
        // a subdirectory and its contents stay, and failed deletions are not reported.
        for (File file : files) {
            file.delete();
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("ikhotfix", Context.MODE_PRIVATE);
    }

    public static void clearLocalPatchInfo(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        if (null == sharedPreferences)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (null == editor)
            return;

        // Stores an empty string instead of removing the key; getLocalPatchInfo treats an empty
        // value as no patch and returns null. commit writes synchronously.
        editor.putString("patch_config", "").commit();
    }

    public static Patch getLocalPatchInfo(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        if (sharedPreferences == null)
            return null;

        String patchConfig = sharedPreferences.getString("patch_config", "");

        if (TextUtils.isEmpty(patchConfig))
            return null;

        // optString yields an empty string for absent keys, but getString throws for a missing
        // app_version, and malformed JSON throws too; either jumps to the catch before any setter
        // runs, so a Patch with no fields set is returned rather than null.
        Patch patch = new Patch();

        try {
            JSONObject jo = new JSONObject(patchConfig);
            String patchUrl = jo.optString("url");
            String patchMd5 = jo.optString("md5");
            String patchVersion = jo.optString("version");
            String localPath = jo.optString("local_path");
            String patchesInfoImplClassFullName = jo.optString("classname");
            String patchName = jo.optString("name");
            String appVersion = jo.getString("app_version");

            patch.setUrl(patchUrl);
            patch.setMd5(patchMd5);
            patch.setVersion(patchVersion);
            patch.setLocalPath(localPath);
            patch.setPatchesInfoImplClassFullName(patchesInfoImplClassFullName);
            patch.setName(patchName);
            patch.setAppVersion(appVersion);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return patch;
    }

    public static void setLocalPatchInfo(Context context, Patch patch) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        if (sharedPreferences == null)
            return;

        // Whatever Patch.toString produces is stored verbatim; getLocalPatchInfo can only read it
        // back if it is a JSON object with the keys parsed there.
        String patchConfig = patch.toString();

        if (!TextUtils.isEmpty(patchConfig)) {
            sharedPreferences.edit().putString("patch_config", patchConfig).commit();
        }
    }

    /**
     * Each byte becomes two characters, high nibble first, so the result is twice the array
     * length; for byte 0xAF (-81), (b >>> 4) & 0x0f is 10 giving 'a' and b & 0x0f is 15 giving
     * 'f'.
     */
    public static String bytesToHexString(byte[] bytes) {
        int len = bytes.length;
        char[] chars = new char[len * 2];
        int cnt = 0;
        for (byte b : bytes) {
            // The byte is widened to int with sign extension before the shift, so it is the mask
            // that keeps the index within 0 to 15.
            chars[cnt++] = hexDigits[(b >>> 4) & 0x0f];
            chars[cnt++] = hexDigits[b & 0x0f];
        }
        return new String(chars);
    }

    /**
     * Streams the file in 8192-byte chunks into the digest and returns the 16-byte MD5 as 32
     * lowercase hex characters; any exception, such as a missing file, is logged and yields null,
     * and the stream is closed in finally either way.
     */
    public static String getMD5(File file) {
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];

        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return bytesToHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void initPatchDirIfNeeded() {
        File file = new File(PatchConstants.ORIGIN_PATCH_DIR);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent of ORIGIN_PATCH_DIR must
            // already exist; its boolean result is ignored.
            file.mkdir();
        }
    }

    // 设备标识：日期加随机串，反转后转为十六进制
    private static String sOriginDevi;
    /**
     * sTempDevi caches the hex identifier returned by getEvid, while sOriginDevi keeps the
     * unreversed source string for getDevi.
     */
    private static String sTempDevi;
    private static final int RAMDOM_LEN = 18;

    /**
     * After the first call the cached value is returned without touching preferences. Otherwise a
     * stored hotfix_devi is used, or a new value of 14 date digits plus 18 random letters (32
     * characters) is built; it is reversed and hex-encoded, giving 64 hex characters for this
     * ASCII input. Nothing here writes hotfix_devi, so a generated value lives only in the static
     * fields for the process.
     */
    public static String getEvid(Context context) {
        if (!TextUtils.isEmpty(sTempDevi)) {
            return sTempDevi;
        }
        String hotfixDevi = null;
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            hotfixDevi = sp.getString("hotfix_devi", "");
        }
        if (TextUtils.isEmpty(hotfixDevi)) {
            hotfixDevi = getDateString() + getRandomString(RAMDOM_LEN);
        }
        sOriginDevi = hotfixDevi;
        sTempDevi = toHexString(reverse(hotfixDevi));
        return sTempDevi;
    }

    public static String getDevi() {
        return sOriginDevi;
    }

    private static String getDateString() {
        // The pattern always yields 14 digits, read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    private static String getRandomString(int length) {
        String letters = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random() is in [0, 1), so the scaled and truncated index is 0 to 25 and never
            // runs past the alphabet.
            char ch = letters.charAt((int) (Math.random() * 26.0));
            sb.append(ch);
        }
        return sb.toString();
    }

    private static String toHexString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // getBytes uses the platform default charset; for the ASCII-only identifier each character
        // becomes one byte and so two hex characters.
        return bytesToHexString(text.getBytes());
    }

    private static String reverse(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return new StringBuilder(text).reverse().toString();
    }
}
