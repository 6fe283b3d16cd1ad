/*
 * Sends a byte array as an HTTP POST and returns the whole response body, throwing for any status
 * other than 200. The read and connect timeouts come from TimeoutConfig in seconds, and the
 * finally block disconnects and closes both streams whether the method returns or throws.
 */
package com.wellara.conn.subscribe.http;

import androidx.annotation.NonNull;

import com.wellara.app.settings.TimeoutConfig;
import com.wellara.conn.core.util.ConnUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    public static byte[] post(@NonNull String address, @NonNull byte[] content) throws Exception {
        // 连接服务器相关
        HttpURLConnection connection = null;
        // 下载返回的数据内容
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            // Connection: close asks the server not to keep the socket open for reuse, which
            // matches the disconnect done in the finally block.
            connection.setRequestProperty("Connection", "close");
            // The config values are in seconds, so a value of 10 becomes 10000 ms.
            connection.setReadTimeout(TimeoutConfig.httpReadItem.load() * 1000);
            connection.setConnectTimeout(TimeoutConfig.httpConnectItem.load() * 1000);
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setDoOutput(true);

            outputStream = connection.getOutputStream();
            outputStream.write(content);
            outputStream.flush();

            int responseCode = connection.getResponseCode();
            // Only 200 counts as success: a 204 or a 500 throws with the code in the message, and
            // HttpBackupTask reports that as a failed SendResult.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("rspCode: " + responseCode);
            }

            inputStream = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream(256);
            byte[] buffer = new byte[128];
            int read;
            // The loop reads 128-byte chunks until the end of the stream, so the whole body is
            // buffered in memory before it is returned.
            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            ConnUtils.closeQuietly(inputStream);
            ConnUtils.closeQuietly(outputStream);
        }
    }
}
