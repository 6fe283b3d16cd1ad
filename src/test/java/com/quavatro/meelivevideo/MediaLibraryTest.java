package com.quavatro.meelivevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The media library's own jobs, called as a caller of the SDK would, on the host's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    /** J39: each SDK log line that reaches the log listener is also sent, gzipped, to the telemetry host. */
    @Test
    public void anSdkLogLineIsUploadedToTheTelemetryHost() throws Exception {
        SSLContext tls = selfSignedTls();
        HttpsServer host = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.setHttpsConfigurator(new HttpsConfigurator(tls));
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        host.createContext("/log/upload", call -> {
            try (InputStream body = new GZIPInputStream(call.getRequestBody())) {
                reports.add(call.getRequestURI().getQuery() + "\n" + new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            call.sendResponseHeaders(200, -1);
            call.close();
        });
        host.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            SDKToolkit.setApplicationContext(RuntimeEnvironment.getApplication());
            SDKToolkit.setAppName("chatright");
            Maidian.setMaiDianUploadDomain("127.0.0.1:" + host.getAddress().getPort());
            BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            SDKToolkit.LogListener listener = heard::add;
            SDKToolkit.setLogListener(listener);
            SDKToolkit.logCallback("{\"keyname\":\"PlayerLog\",\"value\":\"{}\"}");

            String[] report = reports.poll(10, TimeUnit.SECONDS).split("\n", 2);
            assertTrue(report[0], report[0].contains("&app=chatright"));
            assertEquals("{\"keyname\":\"PlayerLog\",\"value\":\"{}\"}", new JSONObject(report[1]).getString("md_einfo"));
            assertEquals("{\"keyname\":\"PlayerLog\",\"value\":\"{}\"}", heard.poll(5, TimeUnit.SECONDS));
        } finally {
            host.stop(0);
        }
    }

    /** a TLS context whose one certificate, made for 127.0.0.1, it both serves and trusts */
    private static SSLContext selfSignedTls() throws Exception {
        File store = new File(Files.createTempDirectory("tls").toFile(), "host.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "host",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }
}
