/*
 * Runs as a plain main method. It starts the connection stub with port 0 and points the backend
 * stub, on its default port, at the port that call returns. It then runs only
 * LaunchScreenshot.launch through JUnitCore and exits with 0 on success or 1 on failure. Both
 * stubs are stopped in finally, so they close even when the run throws.
 */
package com.seldato.chatlive;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import stubserver.backend.BackendStubServer;
import stubserver.conn.ConnStubServer;

/**
 * The start command: runs the backend and connection stand-ins on localhost, then lets Robolectric start the
 * manifest's application and launcher activity (see {@link LaunchScreenshot}).
 */
public final class LaunchApp {
    private LaunchApp() {}

    public static void main(String[] args) throws Exception {
        // An optional first argument becomes the screenshot path that LaunchScreenshot reads.
        if (args.length > 0) {
            System.setProperty("screenshot", args[0]);
        }
        // The property is set only when absent, so a value given on the command line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        ConnStubServer conn = new ConnStubServer();
        int connPort = conn.start(0);
        BackendStubServer backend = new BackendStubServer(BackendStubServer.DEFAULT_PORT);
        backend.connAddress = "127.0.0.1:" + connPort;
        backend.connPublicKey = conn.publicKey();
        // Lets the backend push messages out through the connection stub.
        backend.publisher = conn::publish;
        backend.start();
        Result result;
        try {
            result = new JUnitCore().run(Request.method(LaunchScreenshot.class, "launch"));
        } finally {
            backend.stop();
            conn.stop();
        }
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
