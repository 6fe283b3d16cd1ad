/*
 * Tests UploadClient.upload against a LocalServer with a small temporary file named photo.png. A
 * POST upload should send the file as a multipart part named file, report progress up to the
 * file's length, return the reply text in a successful HttpResult and leave UploadManager with no
 * tasks. A PUT upload should send the raw file bytes, and an HTTP error status gives a failed
 * result and an onFailure call. Each test reads the observable with toBlocking().single(), so it
 * waits for exactly one result.
 */
package com.quavatro.ingkee.network.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.network.LocalServer;
import com.quavatro.ingkee.network.http.result.HttpResult;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file goes to the upload URL and the reply comes back as an HttpResult. */
@RunWith(RobolectricTestRunner.class)
public class UploadClientTest {
    /**
     * JUnit makes a fresh folder per test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer("X-Tag");
        file = folder.newFile("photo.png");
        // "picture-bytes" is 13 bytes, so file.length() is 13 in the progress check.
        Files.write(file.toPath(), "picture-bytes".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void postSendsFileAsFormPartAndReturnsReply() {
        server.reply(200, "{\"url\":\"http://img/1.png\"}");
        ReqUploadParam param = new ReqUploadParam(server.url("/upload/image"), file);
        // One-element array so the listener's lambda scope can write the last progress value.
        final long[] progress = new long[1];
        HttpResult result = UploadClient.upload(new UploadProgressListener() {
            @Override
            public void onProgress(UploadTask task) {
                // Only the last report is kept; the test expects it to equal the whole file
                // length.
                progress[0] = task.getProgress();
            }

            @Override
            public void onSuccess(HttpResult result) {
            }

            @Override
            public void onFailure(UploadTask task, String url, Exception e) {
            }
        }, param).toBlocking().single();

        assertEquals("POST", server.method);
        String body = new String(server.received, StandardCharsets.UTF_8);
        // The part header carries the form field name and the file's own name.
        assertTrue(body, body.contains("name=\"file\"; filename=\"photo.png\""));
        assertTrue(body, body.contains("picture-bytes"));
        assertEquals(file.length(), progress[0]);
        assertTrue(result.isSuccess());
        assertEquals("{\"url\":\"http://img/1.png\"}", result.getContent());
        // A finished upload is expected to be gone from the manager's task list.
        assertTrue(UploadManager.getInstance().getAllTask().isEmpty());
    }

    @Test
    public void putSendsBytesAndHttpErrorIsFailure() {
        server.reply(413, "too large");
        ReqUploadParam param = new ReqUploadParam(server.url("/upload/media"), file);
        // PUT sends the file bytes as the whole body, with no multipart wrapping.
        param.method = "PUT";
        final String[] failure = new String[1];
        HttpResult result = UploadClient.upload(new UploadProgressListener() {
            @Override
            public void onProgress(UploadTask task) {
            }

            @Override
            public void onSuccess(HttpResult result) {
            }

            @Override
            public void onFailure(UploadTask task, String url, Exception e) {
                // Records task status and exception message; the test expects the text "4 HTTP
                // 413".
                failure[0] = task.getStatus() + " " + e.getMessage();
            }
        }, param).toBlocking().single();

        assertEquals("PUT", server.method);
        // The body must be exactly the file's bytes.
        assertArrayEquals("picture-bytes".getBytes(StandardCharsets.UTF_8), server.received);
        assertFalse(result.isSuccess());
        assertEquals(413, result.getCode());
        assertEquals("4 HTTP 413", failure[0]);
    }
}
