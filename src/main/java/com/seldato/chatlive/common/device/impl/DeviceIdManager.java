/*
 * Holds the app's persistent device identifier in a process-wide singleton. init reads the id from
 * SharedPreferences, falls back to a cache file, and generates a new one when neither holds a
 * valid value. Generated ids are written back to both stores on an IO thread. An id is valid when
 * it is nonempty and does not match, ignoring case, any entry of the illegal_devi string array.
 * The chosen id is also pushed to the AtomManager builder through setDevi.
 */
package com.seldato.chatlive.common.device.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

public class DeviceIdManager {
    private static final DeviceIdManager INSTANCE = new DeviceIdManager();

    public static DeviceIdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty until init runs, so getDeviceId returns an empty string before then.
     */
    private String deviceId;

    private DeviceIdManager() {
        deviceId = "";
    }

    /**
     * Must be called before getDeviceId is useful. Only a stored id is reported to AtomManager
     * here; generateDeviceId reports a new one itself, so either branch calls setDevi exactly
     * once.
     */
    public void init() {
        deviceId = readDeviceId();
        if (isInvalidDeviceId(deviceId)) {
            deviceId = generateDeviceId();
        } else {
            AtomManager.getInstance().getAtomBuilder().setDevi(deviceId).build();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Uses the device_share_preference file that DeviceInfoCollector exposes, so PHONE_DEVI is
     * stored beside PHONE_SMID.
     */
    private SharedPreferences getPrefs() {
        return DeviceInfoCollector.getInstance().getPrefs();
    }

    /**
     * 优先从 SharedPreferences 中读取 设备标识
     * 如果sp中的设备标识不可用，再从缓存文件中读取
     */
    private String readDeviceId() {
        String deviceId;
        deviceId = getPrefs().getString("PHONE_DEVI", "");
        if (!isInvalidDeviceId(deviceId)) {
            return deviceId;
        }
        deviceId = readDeviceIdFile();
        // The file value is copied into prefs with a synchronous commit whenever it is nonempty;
        // init still rechecks validity, so a file value on the illegal list leads to a fresh id
        // that overwrites it.
        if (!TextUtils.isEmpty(deviceId)) {
            getPrefs().edit().putString("PHONE_DEVI", deviceId).commit();
        }
        return deviceId;
    }

    /**
     * Reads the whole phone.cache file under StoragePaths.getPhoneInfoDir as UTF-8, one character
     * at a time. Any failure, such as a missing file, is printed and yields null, which callers
     * treat as invalid.
     */
    private String readDeviceIdFile() {
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(new File(StoragePaths.getPhoneInfoDir().concat("phone.cache")));
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            int ch;
            while ((ch = br.read()) > -1) {
                sb.append((char) ch);
            }
            br.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the IMEI, then Build.SERIAL, then a combined string passed through HashUtils.md5. The last
     * resort is 16 random letters passed through the same call.
     */
    private String generateDeviceId() {
        String det = "";
        String androidId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) com.quavatro.ingkee.base.utils.AppContext.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                det = telephonyManager.getDeviceId();
            }
            // Each fallback runs only when the previous value is empty or on the illegal list; for
            // example, a null IMEI moves on to Build.SERIAL.
            if (isInvalidDeviceId(det)) {
                det = Build.SERIAL;
            }
            if (isInvalidDeviceId(det)) {
                androidId = Settings.Secure.getString(
                        com.quavatro.ingkee.base.utils.AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null ANDROID_ID becomes a single space, and a null MAC from getWifiMac is
                // appended by StringBuilder as the text null, so this string is almost never
                // empty.
                det = new StringBuilder()
                        .append(telephonyManager != null ? telephonyManager.getDeviceId() : "")
                        .append(Build.SERIAL)
                        .append((androidId == null) ? " " : androidId)
                        .append(Build.BOARD)
                        .append(Build.BRAND)
                        .append(Build.CPU_ABI)
                        .append(Build.DEVICE)
                        .append(Build.DISPLAY)
                        .append(Build.HOST)
                        .append(Build.ID)
                        .append(Build.MANUFACTURER)
                        .append(Build.MODEL)
                        .append(Build.PRODUCT)
                        .append(Build.TAGS)
                        .append(Build.TYPE)
                        .append(Build.USER)
                        .append(Build.FINGERPRINT)
                        .append(getWifiMac()).toString();
                // Only the combined string is hashed; an IMEI or serial accepted earlier is kept
                // as it is.
                if (!isInvalidDeviceId(det)) {
                    det = com.quavatro.ingkee.base.utils.codec.digest.HashUtils.md5(det);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch so that a chain cut short by an exception still ends with an id.
        if (isInvalidDeviceId(det)) {
            det = com.quavatro.ingkee.base.utils.codec.digest.HashUtils.md5(randomString(16));
        }
        // Persistence happens off the calling thread, so the id is returned and usable before the
        // write finishes.
        saveDeviceIdAsync(det);
        AtomManager.getInstance().getAtomBuilder().setDevi(det).build();
        return det;
    }

    /**
     * 检查设备标识是否可用
     */
    private boolean isInvalidDeviceId(String deviceId) {
        // Reads the illegal_devi array from resources on every call. Because matching ignores
        // case, a listed value blocks ids in any letter case.
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        for (String illegalDevi : com.quavatro.ingkee.base.utils.AppContext.getContext().getResources().getStringArray(R.array.illegal_devi)) {
            if (deviceId.equalsIgnoreCase(illegalDevi)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the lowercase MAC of the current Wi-Fi connection. Returns null when the service,
     * the connection info or the address is missing, or when any exception occurs.
     */
    private String getWifiMac() {
        try {
            WifiManager wifiManager = (WifiManager) com.quavatro.ingkee.base.utils.AppContext.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (null == wifiManager) {
                return null;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (null == wifiInfo) {
                return null;
            }
            String mac = wifiInfo.getMacAddress();
            if (null != mac) {
                return mac.toLowerCase(Locale.getDefault());
            }
        } catch (Exception e) {

        }
        return null;
    }

    private String randomString(int length) {
        final String chars = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random() lies in [0, 1), so the index runs from 0 to 25; for example, 0.5 gives
            // index 13, the letter n.
            char c = chars.charAt((int) (Math.random() * 26));
            sb.append(c);
        }
        return sb.toString();
    }

    private void saveDeviceIdAsync(String id) {
        // Submits the write to the RxExecutors IO executor and returns immediately.
        RxExecutors.Io.submit((Runnable) () -> saveDeviceId(id));
    }

    /**
     * 保存设备标识
     */
    private void saveDeviceId(String deviceId) {
        try {
            // Writes to prefs with apply and then replaces phone.cache. The parent directory is
            // created if it is missing, any old file is deleted, and the id is written as UTF-8.
            // Errors are printed, not thrown.
            getPrefs().edit().putString("PHONE_DEVI", deviceId).apply();
            File file = new File(StoragePaths.getPhoneInfoDir().concat("phone.cache"));
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(new File(StoragePaths.getPhoneInfoDir().concat("phone.cache")));
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(deviceId);
            osw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
