/*
 * Starts the process-wide logger with a small size limit and a listener, logs one info and one
 * error line, and flushes. The oversized old file in the log folder is gone afterwards. The
 * listener saw a before and an after call for each line. Today's file holds the init banner and
 * both formatted lines.
 */
package com.quavatro.ingkee.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.logger.config.LogConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J19: after init, log lines go through the listener into the xlog file; an oversized log folder is trimmed first. */
@RunWith(RobolectricTestRunner.class)
public class IkLoggerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linesReachTheLogFileAfterTheOldFilesAreTrimmed() throws Exception {
        // The logger is one per process: forget any earlier init.
        for (String name : new String[]{"sConfig", "sInitialized"}) {
            // Reflection sets the static config to null and the initialized flag to false, so init
            // runs in full even if another test already started the logger.
            Field field = IkLogger.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sConfig") ? null : Boolean.FALSE);
        }
        File dir = tmp.newFolder("log");
        File old = new File(dir, "old.xlog");
        // 2048 bytes exceeds the 1024-byte maxLogSize set below, so trimming removes this file.
        Files.write(old.toPath(), new byte[2048]);
        LogConfig config = new LogConfig();
        config.tag = "chatlive";
        config.logDir = dir.getPath();
        config.namePrefix = "chat";
        config.maxLogSize = 1024;
        final List<String> seen = new ArrayList<>();
        IkLogger.init(RuntimeEnvironment.getApplication(), config, new IkLogger.LogListener() {
            @Override
            public void afterLog(int level, String format, Object... args) {
                seen.add("after " + level);
            }

            @Override
            public void beforeLog(int level, String format, Object... args) {
                seen.add("before " + level);
            }
        });

        IkLogger.info("Room", "user %s joined", 42);
        IkLogger.error("Room", "left");
        IkLogger.flush();

        assertFalse(old.exists());
        // Info is level 2 and error is level 4, and each line gets beforeLog and then afterLog.
        assertEquals("[before 2, after 2, before 4, after 4]", seen.toString());
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The file name is the prefix, an underscore, today's date in yyyyMMdd form and .xlog.
        String text = new String(Files.readAllBytes(new File(dir, "chat_" + day + ".xlog").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[chatlive] -- chatlive Logger Recorder Init --"));
        // The %s in the format is filled with 42, so the line is written already formatted.
        assertTrue(text, text.contains("[Room] user 42 joined"));
        // The error line carries the [E] level marker in addition to its tag and message.
        assertTrue(text, text.contains("[E]") && text.contains("[Room] left"));
    }
}
