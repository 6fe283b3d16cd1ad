/*
 * Collects device, network, CPU, memory, battery and frame-rate figures and uploads them together
 * with a caller's event to a logging endpoint. A caller sets appName, and optionally the upload
 * domain, then calls uploadLog. That call refreshes the shared static state, starts a frame-rate
 * monitor and a thread pool on first use, and hands the work to a pool thread. The pool thread
 * classifies the event by its payload text, builds the query string and a signed JSON body, gzips
 * the body and posts it over HTTPS. All state lives in static fields shared by every call, and the
 * private helpers below serve this upload path.
 */
package com.quavatro.meelivevideo.quality.maidian;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.meelivevideo.device_adapt.DeviceInfo;
import com.quavatro.meelivevideo.quality.tools.BatteryMonitor;
import com.quavatro.meelivevideo.quality.tools.fpsmonitor.FpsMonitorImpl;
import com.quavatro.meelivevideo.quality.tools.memory.CpuDetail;
import com.quavatro.meelivevideo.quality.tools.memory.MemDetail;
import com.quavatro.meelivevideo.quality.tools.network.VSdkNetUtils;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Maidian {

    /**
     * Must be set to a non-empty value before uploadLog, which reads its first character and sends
     * it as the app parameter.
     */
    public static String appName;
    public static String app_memory;
    public static final String cresta = "";
    public static final String crestb = "";


    /**
     * Holds the last non-empty CPU rate read from CpuDetail and stays at "0" until one is read;
     * string2Int turns it into the number that is sent.
     */
    private static String app_cpu = "0";
    /**
     * Lowercase digit table used by bytesToHexString, indexed by a 4-bit value from 0 to 15.
     */
    private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private static String sdkversion = SDkVersion.sdk_cv;
    /**
     * Host name only; uploadLog rebuilds the URL from it on each call, so a change through
     * setMaiDianUploadDomain applies to later uploads.
     */
    private static String uploadDomain = "log-upload.example";
    /**
     * Work queue of the pool, bounded at 1024 tasks.
     */
    static LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(1024);
    static Executor threadPool;
    /**
     * Sent as seq and incremented once by every task that reaches the query build, starting at 0.
     */
    static int seqUpload;

    private static String uid;

    static String ua;//用于存放 UA
    private static String conn; // wifi or not
    private static String clientIp;

    /**
     * Guards configStaticInfo so that OS version, device brand and CPU are read only once per
     * process.
     */
    private static boolean ifConfig = false;
    static String osversion;

    private static String dev_name = null;
    private static String cpu = null;

    private static String sys_cpu = "0";

    public static String live_type = null;
    public static String liveId = null;

    /**
     * Reads values that don't change while the app runs; its only caller in this class is the
     * synchronized configUploadInfo, so the flag check and set don't overlap there.
     */
    private static void configStaticInfo(){
        if(ifConfig) return;
        osversion = DeviceInfo.getSystemVersion();

        dev_name = DeviceInfo.getDeviceBrand();

        cpu = DeviceInfo.getCpu();

        ifConfig = true;
    }

    /**
     * Refreshes the per-upload values on every uploadLog call: connection type, client IP, app CPU
     * rate and memory share.
     */
    private synchronized static void configUploadInfo(){
        configStaticInfo();
        //配置 conn
        if( VSdkNetUtils.isMobileNet( SDKToolkit.getApplicationContext())){
            // A mobile network is sent as an empty conn value, and any other network counts as
            // wifi.
            conn = "";
        }else{
            conn = "wifi";
        }


        clientIp = VSdkNetUtils.getClientIp(SDKToolkit.getApplicationContext());


        String _cpu = CpuDetail.getCPURate();
        // A null or empty reading keeps the previous value, so a failed read resends the last
        // rate.
        if(  _cpu!= null && !_cpu.equals("")) app_cpu = _cpu;
        Log.e("","get app_cpu:"+app_cpu);

        // Unlike app_cpu, this is overwritten on every call; string2Int later sends a null or
        // non-numeric value as 0.
        app_memory = MemDetail.getPssPersent();

    }

    public static void setMaiDianUploadDomain(String domain) {
        uploadDomain = domain;
        SDKToolkit.INKELOGE("","setMaiDianUploadDomain:"+uploadDomain);
    }

    /**
     * Captures eid, etype and object for the pool task; the runnable runs after this method
     * returns and outside its lock, so it reads the shared static fields as they stand when it
     * runs.
     */
    public synchronized static void uploadLog(final String eid, final String etype, final Object object) {
        String url = "https://" + uploadDomain + "/log/upload";
        if(TextUtils.isEmpty(url)){
            return;
        }
        // appName 未设置时在此处抛出异常
        appName.charAt(0);


        // Runs on the caller's thread before the task is queued.
        configUploadInfo();

        if(ua==null){
            ua = DeviceInfo.getUAStr();
        }

        // The monitor is created and started on the first upload only, and it keeps feeding mFps
        // after that.
        if(mFpsMonitor == null ) {
            mFpsMonitor = new FpsMonitor();
            mFpsMonitor.start();
        }
        if(threadPool == null){
            // Created once. With 8 core threads and a 1024-slot queue, the first 8 pending tasks
            // each get their own thread and the next 1024 wait in the queue. Only beyond that are
            // more threads added, and these end after 256 idle seconds.
            threadPool =  new ThreadPoolExecutor(8, Integer.MAX_VALUE, 256L, TimeUnit.SECONDS, queue);
        }

        threadPool.execute(new Runnable() {

            @Override
            public void run() {

                // The user id is fetched on the pool thread and cached in the static field for
                // later uploads.
                if(uid == null || uid == "") uid = SDKToolkit.getUID();

                // Values are concatenated as they are, so a null field goes out as the text null.
                String generalParams = "uid=" + uid  + "&app=" + appName + "" + (ua!=null?ua:"useragent") + "&cc="+"nocc"+"&cv="+"MM1.0.00_Android&seq=" + (seqUpload++);
                String moreParams = "&conn="+conn+"&osversion="+osversion +"&sdkversion="+ sdkversion + "&dev_name="+dev_name + "&cpu="+cpu + "&live_type="+live_type +"&client_ip="+clientIp;
                //拼接通用参数
                String urlAdd = url + "?" + generalParams+moreParams;
                // An object that is not a MaidianData, or a null push, throws here before the try
                // block, so the task ends without sending anything.
                String einfo = ((MaidianData)object).push;

                String real_eid = eid;
                //根据 einfo 字段重新分类 eid
                if( einfo.contains("MultimediaSendBitrate")){
                    real_eid = "MultimediaSendBitrate";
                }else if(einfo.contains("PlayerLog")){
                    real_eid = "PlayerLog";
                    // A payload whose JSON text has pull_type 3 gets the _file variant.
                    if(einfo.contains("\"pull_type\":3")) real_eid = "PlayerLog_file";
                }else if(einfo.contains("PlayerOpenInfo")){
                    real_eid = "PlayerOpenInfo";
                    // A PlayerOpenInfo payload without open_status is dropped: the task returns
                    // before any connection is opened, though seq has already been consumed.
                    if( !einfo.contains("open_status")) return;

                    if(einfo.contains("\"pull_type\":3")) real_eid = "PlayerOpenInfo_file";
                }else if(einfo.contains("ikcveffect")){
                    real_eid = "ikcveffect";
                }

                URL url = null;
                HttpsURLConnection connection = null;
                DataOutputStream out = null;
                try {
                    url = new URL(urlAdd);
                    connection = (HttpsURLConnection) url.openConnection();
                    //设置请求方式
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    //设置输出流
                    connection.setDoOutput(true);
                    //设置请求头
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setUseCaches(false);

                    // If building the factory fails, it is null and the connection keeps its
                    // default socket factory.
                    SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
                    if( sslSocketFactory != null) {
                        connection.setSSLSocketFactory(sslSocketFactory);
                    }


                    //构造 post 请求参数
                    long time = System.currentTimeMillis();
                    // The same time and session go both into the sign and into md_etime and
                    // md_session.
                    String session = getSession();

                    String sign = buildSign(time, uid, session);

                    // writeBean reads every declared field of object by reflection, and an
                    // exception there lands in the catch and stops this upload.
                    writeBean(object);

                    Map<String, Object> params = new HashMap<>();
                    params.put("md_einfo", einfo);
                    params.put("md_etype", etype);
                    params.put("", real_eid);
                    params.put("md_etime", String.valueOf(time));
                    params.put("md_userid", uid);
                    params.put("md_mod", "");
                    params.put("md_path", "");
                    params.put("md_session", session);
                    params.put("", sign);
                    params.put("", string2Int(sys_cpu));
                    params.put("app_cpu", string2Int(app_cpu));
                    params.put("app_memory",  string2Int(app_memory));
                    params.put("app_used_mem", MemDetail.getAppPssInfo().totalPss / 1024L);
                    // getRamMemoryInfo is queried separately for the total and for the available
                    // figure, and each is divided by 1024 twice.
                    params.put("", MemDetail.getRamMemoryInfo(SDKToolkit.getApplicationContext()).totalMem /1024 /1024);
                    params.put("", MemDetail.getRamMemoryInfo(SDKToolkit.getApplicationContext()).availMem / 1024 / 1024);
                    // Latest frame rate from the monitor, which stays 0 until its first result
                    // arrives.
                    params.put("fps", mFps);
                    params.put("battery_temp", BatteryMonitor.getInstance().getBatteryTemperature());


                    // The values keep their Java types in the JSON: the CPU and memory figures are
                    // numbers, and einfo stays a string.
                    JSONObject json = new JSONObject(params);

                    // Send request
                    byte[] uploadbyte = json.toString().getBytes();
                    // The posted bytes are the gzip of the JSON text, which getBytes() encodes in
                    // the platform default charset.
                    uploadbyte = gzip(uploadbyte);
                    out = new DataOutputStream(connection.getOutputStream());
                    out.write(uploadbyte);


                    // Flush and close
                    out.flush();
                    // The body is flushed and closed before the response code is requested.
                    out.close();

                    // 检查响应
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Only a 200 response body is read, and other codes are just logged; every
                        // exception is printed and swallowed, so the caller never learns the
                        // outcome.
                        String retstr = streamToString(connection.getInputStream());
                        Log.d("PatchManager", eid + " upload success: " + retstr);
                    } else
                        Log.e("PatchManager", eid + " upload failed: " + connection.getResponseCode());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleanup runs on success and failure alike; both helpers ignore null and
                    // swallow close errors.
                    closeConnection(connection);
                    closeStream(out);
                }

            }
        });


    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes it and decodes the bytes with the
     * platform default charset; any failure returns null instead of throwing.
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i;
            byte[] buff = new byte[1024];
            while ((i = is.read(buff)) != -1) {
                bo.write(buff, 0, i);
            }
            bo.close();
            is.close();
            byte[] byte_data = bo.toByteArray();
            return new String(byte_data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * XORs every char with the same constant, so applying it twice gives back the input.
     */
    private static String xorDecode(String cred) {
        char[] chars = cred.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ 0x4e20);
        }
        return new String(chars);
    }

    /**
     * Picks one of three layouts by userId: longer than 4 chars, 1 to 4 chars, or null or empty.
     * With time 1000, userId "12345" and session S, the text is "1000" + "12345" + decoded crestb
     * + S. With userId "42" it is "1000" + "42" + decoded cresta + S + decoded crestb. The result
     * is the hex digest from encode.
     */
    private static String buildSign(long time, String userId, String session) {
        String crest;
        if (!TextUtils.isEmpty(userId) && userId.length() > 4) {
            crest = String.valueOf(time) + userId + xorDecode(crestb) + session;
        } else if (!TextUtils.isEmpty(userId) && userId.length() <= 4) {
            crest = String.valueOf(time) + userId + xorDecode(cresta) + session + xorDecode(crestb);
        } else {
            crest = String.valueOf(time) + xorDecode(cresta) + session + xorDecode(crestb);
        }

        return encode(crest.getBytes());
    }

    /**
     * Hashes the bytes with MessageDigest and hex-encodes the digest; on any exception it prints
     * the trace and returns null, which then becomes the sign.
     */
    private static String encode(byte[] plaintext) {
        String encryptStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(plaintext);
            encryptStr = bytesToHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStr;
    }

    /**
     * Writes two chars per byte, high nibble first. The mask after the shift removes sign
     * extension: byte 0xFF becomes int -1, and both (-1 >>> 4) & 0x0F and -1 & 0x0F are 15, giving
     * "ff"; byte 0x0A gives "0a".
     */
    private static String bytesToHexString(byte[] bytes) {
        int length = bytes.length;
        char[] out = new char[length * 2];
        int j = 0;
        for (int i = 0; i < length; i++) {
            int temp = bytes[i];
            out[j++] = hexDigits[(temp >>> 4) & 0x0F];
            out[j++] = hexDigits[temp & 0x0F];
        }
        return new String(out);
    }

    @SuppressWarnings("deprecation")
    private static JSONObject writeBean(Object object) throws IllegalAccessException, IllegalArgumentException, JSONException {
        JSONObject jo = new JSONObject();
        // 获取类中声明的所有变量
        Field[] fields = object.getClass().getDeclaredFields();
        Field field = null;
        for (int i = 0; i < fields.length; i = i + 1) {
            // 得到变量的名字
            String name = fields[i].getName();
            // 获取变量名字对应的值
            field = fields[i];
            field.setAccessible(true);
            jo.put(name, field.get(object));
        }
        return jo;
    }

    private static void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Closes the connection's output stream first, ignoring any error, then disconnects.
     */
    private static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.getOutputStream().close();
            } catch (IOException e) {
            }
            connection.disconnect();
        }
    }

    /**
     * Initialising with a null KeyStore makes the factory use the platform's default trusted
     * certificates; any failure returns null.
     */
    private static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] tm = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("");
            sslContext.init(null, tm, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * A fresh random UUID per upload, so every request carries its own session value.
     */
    private static String getSession() {
        return UUID.randomUUID().toString();
    }

    /**
     * Closing the GZIPOutputStream in finally writes the gzip trailer, and toByteArray runs after
     * that, so the result is a complete gzip stream; after an IOException it returns whatever was
     * written.
     */
    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != gzip)
                try {
                    gzip.close();
                } catch (IOException e) {
                }
        }
        return bos.toByteArray();
    }

    /**
     * Parses a decimal int: null or unparsable text such as "12.5" gives 0, and "42" gives 42.
     */
    private static int string2Int(String str) {
        int temp = 0;
        if (str != null) {
            try {
                temp = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                temp = 0;
            }
        }
        return temp;
    }

    private static FpsMonitor mFpsMonitor = null;
    private static int mFps = 0;
    /**
     * Listener that copies each frame-rate result into mFps; mImpl and config are static, so every
     * instance shares one monitor and one config.
     */
    static class FpsMonitor implements FpsMonitorImpl.FpsMonitorListener {
        private static FpsMonitorImpl mImpl = new FpsMonitorImpl();
        private static FpsMonitorImpl.FpsConfig config = new FpsMonitorImpl.FpsConfig();


        public void start(){
            // Sets delay 0 and period 3000 on the shared config before starting the monitor; these
            // are the only settings this class passes.
            config.delay = 0;
            config.period = 3000;
            mImpl.startMonitor(config, this);
        }

        public void stop(){
            if (mImpl != null) {
                mImpl.stopMonitor();
            }
        }

        @Override
        public void onResult(int fps) {
            // Overwrites the previous reading, and upload tasks send whatever value is here when
            // they build their body.
            mFps = fps;
        }
    }
}
