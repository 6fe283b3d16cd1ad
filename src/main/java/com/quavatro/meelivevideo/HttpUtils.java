/*
 * Sends HTTP POST requests and returns the response body as a string. doPost form-encodes a map
 * with optional Basic authorization, doPostJson sends a JSONObject's text, and both open their
 * connection through getConnection, write the body, then read the reply line by line.
 * doPostForLiveInfo posts a JSON string to a fixed service endpoint and, on a 200 reply, passes
 * the body's frequency field to QualityAssurance.setLiveInfoPostFrequency. Each method first lets
 * the patch proxy answer the call.
 */
package com.quavatro.meelivevideo;

import android.util.Base64;
import android.util.Log;

import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {
    private static final String LOG_TAG = "ljc";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Milliseconds, applied by getConnection to both the connect and the read timeout.
     */
    private static final int SOCKET_TIMEOUT = 3000;

    /**
     * Builds key=value pairs joined by '&', each side URL-encoded as UTF-8, in the map's key
     * iteration order; e.g. {a=1, b=null} gives "a=1&b=". Connection and write errors propagate to
     * the caller, while errors during the response read are logged and the text collected so far
     * is returned.
     */
    public static String doPost(Map<?, ?> fields, URL url, String login, String password)
            throws UnsupportedEncodingException, IOException, KeyManagementException,
            NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fields, url, login, password}, null, changeQuickRedirect, true, 126, new Class[]{Map.class, URL.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        URLConnection connection = getConnection(url);
        StringBuilder sb = new StringBuilder();
        for (Object key : fields.keySet()) {
            if (sb.length() != 0) {
                sb.append('&');
            }
            Object value = fields.get(key);
            // A null value becomes an empty string instead of the text "null".
            if (value == null) {
                value = "";
            }
            sb.append(URLEncoder.encode(key.toString(), "UTF-8"));
            sb.append('=');
            sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        // The header is skipped only when both credentials are null; a single null side becomes
        // empty, e.g. login "u" with a null password encodes "u:".
        if (!(isNull(login) && isNull(password))) {
            // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 text on one
            // line so the header value has no line break.
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((new StringBuilder().append(login == null ? "" : login).append(":").append(password == null ? "" : password).toString()).getBytes(), Base64.NO_WRAP));
        }
        // Output is off by default on a URLConnection, and getOutputStream fails unless this is
        // set first.
        connection.setDoOutput(true);
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        SDKToolkit.INKELOGE(LOG_TAG, "Posting crash report data");
        writer.write(sb.toString());
        writer.flush();
        writer.close();
        SDKToolkit.INKELOGE(LOG_TAG, "Reading response");
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String response = "";
        int cnt = 0;
        try {
            String line = "";
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                cnt++;
                // only the first 100 lines are kept, the rest is read and dropped
                if (cnt <= 100) {
                    SDKToolkit.INKELOGE(LOG_TAG, line);
                    // Lines are joined without separators, so a body of lines "a", "b", "c" comes
                    // back as "abc".
                    response = response + line;
                }
            }
        } catch (Exception e) {
            SDKToolkit.INKELOGE(LOG_TAG, "Ignoring exception while reading result");
        }
        reader.close();
        return response;
    }

    public static String doPostJson(JSONObject json, URL url) throws IOException,
            KeyManagementException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, url}, null, changeQuickRedirect, true, 127, new Class[]{JSONObject.class, URL.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        URLConnection connection = getConnection(url);
        connection.setDoOutput(true);
        // The writer uses the default charset, and the shown code sets no content-type header.
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        Log.e(LOG_TAG, "Posting crash report data");
        String jsonString = json.toString();
        writer.write(jsonString);
        writer.flush();
        writer.close();
        Log.e(LOG_TAG, "Reading response");
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String response = "";
        int cnt = 0;
        try {
            String line = "";
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                cnt++;
                // only the first 100 lines are kept, the rest is read and dropped
                if (cnt <= 100) {
                    Log.e(LOG_TAG, line);
                    response = response + line;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Ignoring exception while reading result");
        }
        reader.close();
        return response;
    }

    public static String doPostForLiveInfo(String livelist) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{livelist}, null, changeQuickRedirect, true, 128, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Every exit returns this: the full body on a 200 reply, empty text on any other status,
        // and whatever was read so far if an exception occurs.
        String result = "";
        try {
            // Parsing first makes invalid JSON fail before any connection is opened; the request
            // then carries the re-serialized object.
            JSONObject wjson = new JSONObject(livelist);
            Log.e(LOG_TAG, "lmmm post param is " + livelist);
            HttpURLConnection conn = (HttpURLConnection) new URL("http://sdk-service.example/toast/sdk_info").openConnection();
            // Only a 5-second connect timeout is set here; no read timeout is configured.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes(String.valueOf(wjson));
            out.flush();
            out.close();
            if (conn.getResponseCode() == 200) {
                Log.e(LOG_TAG, "lmmm POST OK");
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Unlike doPost, each line keeps a trailing newline and there is no 100-line
                    // limit.
                    result = result + readLine + "\n";
                }
                Log.e(LOG_TAG, "lmmm post result is " + result);
                // A missing or non-integer frequency field throws here, and the catch below still
                // returns the body already held in result.
                QualityAssurance.setLiveInfoPostFrequency(new JSONObject(result).getInt("frequency"));
                in.close();
                conn.disconnect();
                return result;
            }
            return result;
        } catch (Exception e) {
            Log.e(LOG_TAG, "doPostForLiveInfo e=" + e.toString());
            e.printStackTrace();
            return result;
        }
    }

    /**
     * openConnection does not connect; the caller's first stream access does, under the timeouts
     * set here.
     */
    private static URLConnection getConnection(URL url)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 129, new Class[]{URL.class}, URLConnection.class);
        if (proxyResult.isSupported) {
            return (URLConnection) proxyResult.result;
        }
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(SOCKET_TIMEOUT);
        connection.setReadTimeout(SOCKET_TIMEOUT);
        return connection;
    }

    /**
     * Only null counts, so an empty login or password still produces the Authorization header.
     */
    private static boolean isNull(String str) {
        return str == null;
    }
}
