package com.quavatro.meelivevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import com.quavatro.meelivevideo.mp4processor.Mp4Processor;

import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ZegoFactory;
import com.quavatro.meelivevideo.zego.ZegoKeeper;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** The media library's own jobs, called as a caller of the SDK would, on the host's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    /** J39: each SDK log line that reaches the log listener is also sent, gzipped, to the telemetry host. */
    @Test
    public void anSdkLogLineIsUploadedToTheTelemetryHost() throws Exception {
        // Also sets tls, which becomes the client's socket factory below.
        HttpsServer host = httpsHost();
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        host.createContext("/log/upload", call -> {
            // The body is expected to be gzipped; it is unpacked and queued after the query string
            // and a newline.
            try (InputStream body = new GZIPInputStream(call.getRequestBody())) {
                reports.add(call.getRequestURI().getQuery() + "\n" + new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends no response body.
            call.sendResponseHeaders(200, -1);
            call.close();
        });
        host.start();
        // Saves the default factory so finally can put it back.
        SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Connections using the default factory now trust the self-signed certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            SDKToolkit.setApplicationContext(RuntimeEnvironment.getApplication());
            SDKToolkit.setAppName("chatright");
            // The domain is given as host and port only, without a scheme.
            Maidian.setMaiDianUploadDomain("127.0.0.1:" + host.getAddress().getPort());
            BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            SDKToolkit.LogListener listener = heard::add;
            SDKToolkit.setLogListener(listener);
            // One log line in the SDK's JSON form, expected both at the host and at the listener.
            SDKToolkit.logCallback("{\"keyname\":\"PlayerLog\",\"value\":\"{}\"}");

            // Waits up to 10 s, then splits at the first newline into the query and the unpacked
            // body, as the handler joined them.
            String[] report = reports.poll(10, TimeUnit.SECONDS).split("\n", 2);
            // The query carries the app name set above.
            assertTrue(report[0], report[0].contains("&app=chatright"));
            // The uploaded body is a JSON object whose md_einfo holds the log line as a string.
            assertEquals("{\"keyname\":\"PlayerLog\",\"value\":\"{}\"}", new JSONObject(report[1]).getString("md_einfo"));
            assertEquals("{\"keyname\":\"PlayerLog\",\"value\":\"{}\"}", heard.poll(5, TimeUnit.SECONDS));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(platform);
            host.stop(0);
        }
    }

    /**
     * J34: a paused stream stays where it was when start() is asked again (the player opens a stream once, as
     * ijkplayer does), and goes on from there when its player resumes, as the app's player controller does it.
     */
    @Test
    public void aPausedStreamGoesOnFromWhereItWas() {
        // The URL only needs to match the media info registered for it.
        String clip = "http://127.0.0.1:1/clip.mp4";
        // A 10 s clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        player.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_VOD);
        player.setStreamUrl(clip, false);
        player.start();
        // Three seconds of looper time let preparation and playback start complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.isPlaying());

        // A view frame that a task scheduled may move the host's clock on by a frame, so the place is read, not assumed.
        player.pause();
        // The position is read from the inner player, the same place the resume below acts on.
        long pausedAt = player.ijkMediaPlayer.getCurrentPosition();
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The repeated start leaves the stream paused.
        assertFalse(player.isPlaying());
        assertEquals(pausedAt, player.ijkMediaPlayer.getCurrentPosition());

        // Resuming the inner player and then idling one second moves the position by 1000 ms, for
        // example from 3000 to 4000.
        player.ijkMediaPlayer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pausedAt + 1000, player.ijkMediaPlayer.getCurrentPosition());
        player.release();
    }

    /** J35: in a call's room this side publishes its stream, the partner finds it there, and this side plays the partner's. */
    @Test
    public void aZegoCallPublishesAndPlaysInItsRoom() {
        SDKToolkit.setApplicationContext(RuntimeEnvironment.getApplication());
        // The partner's initSDK below gets the same id and one-byte key, so both sides start from
        // the same values.
        ZegoKeeper.setZegoAppInfo(1, 1994064401L, new byte[]{7});
        IZegoSaber call = ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE);
        try {
            call.initSDK(RuntimeEnvironment.getApplication(), 1);
            // Idles the main looper so the posted init work runs before login.
            shadowOf(Looper.getMainLooper()).idle();
            // Joins room #m-42, into which stream s-mlinkm-42 is then published.
            call.loginRoom("#m-42", "s-mlinkm-42", 1);
            shadowOf(Looper.getMainLooper()).idle();
            call.startPublish("s-mlinkm-42");
            assertTrue(call.isPublishingStream());

            List<String> found = new ArrayList<>();
            // A second ZegoLiveRoom in the same process acts as the partner.
            ZegoLiveRoom partner = new ZegoLiveRoom();
            partner.initSDK(1994064401L, new byte[]{7}, code -> { });
            // The partner's login callback lists the streams already in the room; the test expects
            // exactly this side's.
            partner.loginRoom("#m-42", "#m-42", 1, (code, streams) -> {
                for (ZegoStreamInfo stream : streams) {
                    found.add(stream.streamID);
                }
            });
            partner.startPublishing("s-mlinkm-43", "", 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("s-mlinkm-42"), found);

            // Plays the stream the partner published.
            call.startPlay("s-mlinkm-43");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(call.isPlayingStream("s-mlinkm-43"));
            partner.unInitSDK();
        } finally {
            // Runs even after a failed assertion, so later tests start without an initialised SDK.
            ZegoKeeper.releaseZegoSDK();
        }
    }

    /** J35: a gift's sound in a call plays over the background music, which goes on playing. */
    @Test
    public void aGiftSoundLeavesTheBackgroundMusicPlaying() {
        String music = "/sdcard/music/bg.mp3";
        String gift = "/sdcard/gift/rose.aac";
        // A 60 s music track and a 2 s gift sound, registered with the player shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(gift), new ShadowMediaPlayer.MediaInfo(2000, 0));
        SDKToolkit.setApplicationContext(RuntimeEnvironment.getApplication());
        ZegoKeeper.setZegoAppInfo(1, 1994064401L, new byte[]{7});
        IZegoSaber call = ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE);
        try {
            call.initSDK(RuntimeEnvironment.getApplication(), 1);
            shadowOf(Looper.getMainLooper()).idle();
            call.startPlayBgMusic(music, true, 0);
            call.startPlayGiftMusic(gift);
            // The background track is still the current one after the gift sound starts.
            assertEquals(music, call.getCurBGMusic());
        } finally {
            ZegoKeeper.releaseZegoSDK();
        }
    }

    /**
     * J36: the processor plays the clip it is given, tells of its end, and a second clip replaces the first, in
     * size and in what plays.
     */
    @Test
    public void theMp4ProcessorPlaysEachClipItIsGivenToItsEnd() throws Exception {
        // One portrait (720x1280) and one landscape (1280x720) clip.
        File portrait = clip(720, 1280);
        File landscape = clip(1280, 720);
        List<android.media.MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer as it is created, so the processor's first player is
        // players.get(0).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Mp4Processor processor = new Mp4Processor(RuntimeEnvironment.getApplication());
        AtomicInteger closed = new AtomicInteger();
        // Counts calls of the close listener.
        processor.SetCloseListener(closed::incrementAndGet);

        processor.setInputPath(portrait.getPath());
        // A portrait clip sets FirstVertical mode.
        assertEquals(Mp4Processor.CoorPrevate.FirstVertical, processor.GetCoorprivateMode());
        awaitSource(players.get(0), portrait);
        processor.Resume();
        // Three seconds of looper time pass the 2 s clip's end, so the close listener fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, closed.get());

        processor.setInputPath(landscape.getPath());
        // The new clip's width is available at once after setInputPath.
        assertEquals(1280, processor.GetVideoWidth());
        assertEquals(Mp4Processor.CoorPrevate.FirstHorizental, processor.GetCoorprivateMode());
        // The same player, not a new one, is expected to take the landscape clip.
        awaitSource(players.get(0), landscape);
        processor.close();
    }

    /** a readable file that the host's media classes know as a two-second clip of this size */
    private static File clip(int width, int height) throws Exception {
        // An empty temp file; its size and length come only from what is registered below.
        File file = File.createTempFile("clip", ".mp4");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        // Registered under the Uri form of the path, built the same way awaitSource builds its
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        return file;
    }

    /** runs the main looper until the player has the file as its source and is prepared */
    private static void awaitSource(android.media.MediaPlayer player, File file) throws Exception {
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath()));
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper until the source matches
        // and the player is PAUSED.
        for (int i = 0; i < 500 && !(source.equals(shadowOf(player).getDataSource())
                && shadowOf(player).getState() == ShadowMediaPlayer.State.PAUSED); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted again so a timeout fails showing the actual source and state.
        assertEquals(source, shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
    }

    /** J40: a screen capture mirrors the screen into its own display while it runs, and stops when asked. */
    @Test
    public void aScreenCaptureRunsItsDisplayUntilItIsStopped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the system's grant of a projection, as the projection manager hands it to the app
        Class<?> grant = Class.forName("android.media.projection.IMediaProjection");
        // A dynamic proxy answers every call: asBinder gets a new Binder, boolean methods true,
        // int methods 0, all others null.
        Object token = Proxy.newProxyInstance(grant.getClassLoader(), new Class<?>[]{grant}, (proxy, method, args) ->
                method.getName().equals("asBinder") ? new Binder() : method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        // The (Context, IMediaProjection) constructor is reached by reflection.
        MediaProjection projection = (MediaProjection) MediaProjection.class.getConstructor(Context.class, grant).newInstance(app, token);
        ScreenCapturer capturer = new ScreenCapturer();
        // A 320x240 capture; the remaining arguments are null or 0, except the last two, which are
        // 1.
        capturer.initScreenCapturer(projection, 320, 240, null, null, 0, 0, 0, 0, 1, 1);
        capturer.startCapture();
        // Polls for up to about 5 s until a second display appears.
        for (int i = 0; i < 500 && displays(app).size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("Built-in screen", "Capturing Display"), displays(app));

        // stopCapture runs on its own thread, so a hang shows as a live thread after the 5 s join
        // instead of blocking the test.
        Thread stop = new Thread(capturer::stopCapture);
        stop.start();
        stop.join(5000);
        assertFalse(stop.isAlive());
        // Only the built-in screen is left once capture has stopped.
        assertEquals(Collections.singletonList("Built-in screen"), displays(app));
    }

    private static List<String> displays(Context context) {
        List<String> names = new ArrayList<>();
        for (Display display : context.getSystemService(DisplayManager.class).getDisplays()) {
            names.add(display.getName());
        }
        return names;
    }

    /**
     * J38: the device adaptation answer (over HTTPS, trusted the platform's way) decides the camera's features and
     * the HEVC hardware encoder.
     */
    @Test
    public void theAdaptationAnswerDecidesTheCameraFeaturesAndHevcEncoding() throws Exception {
        HttpsServer host = httpsHost();
        BlockingQueue<String> asked = new LinkedBlockingQueue<>();
        // Records each request's query and answers with one fixed JSON document.
        host.createContext("/api/sdk/info", call -> {
            asked.add(call.getRequestURI().getQuery());
            // info holds flag values, and sdk_ext_param_str is a JSON string nested inside it; its
            // useHW265ENC of 1 is what the HEVC check reads.
            byte[] answer = ("{\"dm_error\":0,\"error_msg\":\"\",\"info\":{\"hd_push\":1,\"hardcode\":1,\"magic\":0,"
                    + "\"beauty\":1,\"link\":1,\"st_effect\":0,\"st_beauty\":0,\"server_api_ver\":\"4\",\"sdk_ext_param_str\":"
                    + "\"{\\\"encParamTab\\\":{\\\"useHW265ENC\\\":1,\\\"PreprocessMode\\\":5}}\"}}").getBytes(StandardCharsets.UTF_8);
            call.sendResponseHeaders(200, answer.length);
            call.getResponseBody().write(answer);
            call.close();
        });
        host.start();
        // These properties name the self-signed store as the trust store, so trust comes through
        // platform settings rather than a set factory; finally clears them.
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((name, session) -> "127.0.0.1".equals(name));
        AdaptConfigMgr.getInstance().destrorySelf(); // a fresh manager, with none of an earlier start's requests
        AdaptConfigMgr config = AdaptConfigMgr.getInstance();
        try {
            BlockingQueue<Integer> answered = new LinkedBlockingQueue<>();
            // The full URL, including its path.
            config.setUrlHost("https://127.0.0.1:" + host.getAddress().getPort() + "/api/sdk/info");
            // The listener receives the result code; the test expects 200.
            config.initCache((code, msg) -> answered.add(code), RuntimeEnvironment.getApplication());
            assertEquals(Integer.valueOf(200), answered.poll(10, TimeUnit.SECONDS));
            // The request's query asks with min_sdk_ver=4.
            assertTrue(asked.poll().contains("min_sdk_ver=4"));

            // Comes from useHW265ENC in the nested string.
            assertTrue(config.SupportHW265Enc());
            assertTrue(config.SupportBeauty());
            VideoManager manager = new VideoManager(RuntimeEnvironment.getApplication());
            // VideoManager's feature checks follow the same answer: face reshape on, filter off.
            assertTrue(manager.isSupport(MediaCamera.SUPPORT_FACE_RESHAPE));
            assertFalse(manager.isSupport(MediaCamera.SUPPORT_FILTER));
        } finally {
            // Destroyed again so later tests get a fresh manager.
            config.destrorySelf();
            HttpsURLConnection.setDefaultHostnameVerifier(platform);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStoreType");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            host.stop(0);
        }
    }

    /** The camera drawer on a surface uploads an I420 frame it is fed on its draw thread. */
    @Test
    public void anI420FrameIsUploadedOnTheDrawThread() throws Exception {
        SDKToolkit.setApplicationContext(RuntimeEnvironment.getApplication());
        SurfaceCameraDrawer drawer = new SurfaceCameraDrawer();
        drawer.setDrawerListener(texture -> { });
        // A Surface over a SurfaceTexture with texture name 0, for a 4x2 frame.
        drawer.init(new Surface(new SurfaceTexture(0)), true, 4, 2);
        // An I420 frame is width*height*3/2 bytes: 4*2*3/2 = 12, that is 8 Y, 2 U and 2 V.
        drawer.updateI420Buffer(ByteBuffer.allocate(4 * 2 * 3 / 2), 4, 2);
        // Up to 100 rounds of 20 ms, about 2 s, until the draw thread has taken the queued upload.
        for (int i = 0; i < 100 && !drawer.mRunOnDraw.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(drawer.mRunOnDraw.isEmpty());
        drawer.release();
    }

    /**
     * Set by each httpsHost call; the log test installs its socket factory as the default.
     */
    private SSLContext tls;
    /**
     * Keystore file from the latest selfSignedTls call, which the adaptation test names as the
     * trust store.
     */
    private File trustStore;

    /** an HTTPS server on 127.0.0.1 with the TLS context of selfSignedTls (in tls) */
    private HttpsServer httpsHost() throws Exception {
        tls = selfSignedTls();
        // Port 0 picks a free port, which callers read from getAddress.
        HttpsServer host = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.setHttpsConfigurator(new HttpsConfigurator(tls));
        return host;
    }

    /** a TLS context whose one certificate, made for 127.0.0.1, it both serves and trusts (the store is trustStore) */
    private SSLContext selfSignedTls() throws Exception {
        // A fresh temp directory on each call.
        File store = new File(Files.createTempDirectory("tls").toFile(), "host.p12");
        trustStore = store;
        // Runs the JDK's keytool to make an RSA key pair with a self-signed certificate whose CN
        // and IP SAN are 127.0.0.1.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "host",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2")
                .redirectErrorStream(true).start();
        // Reads the output to its end so the process cannot block on a full pipe before waitFor.
        keytool.getInputStream().readAllBytes();
        // keytool must exit with 0, otherwise the store is not usable.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store is also the trust material, so the context trusts its own certificate.
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        // A null random source selects the default SecureRandom.
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }
}
