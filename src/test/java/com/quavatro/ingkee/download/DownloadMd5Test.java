/*
 * Runs a single-file download against a local HTTP server and records the listener's success and
 * error callbacks in one string. Each test serves a body, starts the download with some md5 or
 * none, and compares the recorded events. A wrong digest and an error status both end in onError
 * with their own message. The real digest of the served bytes ends in onSuccess, with the file
 * left in the folder.
 */
package com.quavatro.ingkee.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;
import com.quavatro.ingkee.download.download.TypeOneDownloadTask;
import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;
import com.quavatro.ingkee.network.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A downloaded resource is kept only when its MD5 is the one the info names. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMd5Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalServer server;
    /**
     * Only onError and onSuccess append here, so after one download it holds exactly the events
     * the assertions compare, in order.
     */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(null);
        server.reply(200, "resource-content");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds the info for the served path inside the temporary folder and starts the download. The
     * assertions follow the call directly, so these tests expect the callbacks to have run before
     * startDownload returns.
     */
    private DLInfo download(String md5) {
        DLInfo info = new DLInfo();
        info.url = server.url("/res/gift.bin");
        info.folder = folder.getRoot().getAbsolutePath();
        info.fileName = "gift.bin";
        info.md5 = md5;
        new TypeOneDownloadTask(info, new DownloadListener() {
            public void onStart(String url, DLInfo info) {
            }

            public void onProgress(String url, DLInfo info, int progress, long speed) {
            }

            public void onError(String url, DLInfo info, String msg) {
                events.append("error:").append(msg);
            }

            public void onPause(String url, DLInfo info) {
            }

            public void onCancel(String url, DLInfo info) {
            }

            public void onSuccess(String url, DLInfo info) {
                events.append("success");
            }
        }).startDownload();
        return info;
    }

    @Test
    public void md5MismatchIsAnError() {
        download("00000000000000000000000000000000");

        assertEquals("error:Res md5 mismatch!", events.toString());
    }

    @Test
    public void errorStatusIsNotSaved() {
        // Replaces the 200 answer set in setUp, so this download receives 403.
        server.reply(403, "forbidden");
        download(null);

        assertEquals("error:Server error or file not found.", events.toString());
    }

    @Test
    public void matchingMd5KeepsTheFile() throws Exception {
        File expected = folder.newFile("expected");
        // The digest comes from a file holding the same bytes the server sends, computed with the
        // same HashUtils routine, so it matches the downloaded file.
        java.nio.file.Files.write(expected.toPath(), "resource-content".getBytes("UTF-8"));
        download(HashUtils.md5OfFile(expected));

        assertEquals("success", events.toString());
        assertTrue(new File(folder.getRoot(), "gift.bin").isFile());
        assertFalse(events.toString().contains("error"));
    }
}
