/*
 * Runs an HTTP server on the loopback address at a free port so tests can point client code at it.
 * The server handles requests on its own threads. For each request it records the method, the URI,
 * one chosen header and the raw body in volatile fields, each request overwriting the last. It
 * also appends the body as UTF-8 text to a queue, then answers with the status and body set by
 * reply. Tests set the reply first, make the client call, then read the fields or poll the queue,
 * and close the server afterwards.
 */
package com.quavatro.ingkee.network;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** A server on 127.0.0.1 that answers every request with one status and body, keeps the last request and queues every body. */
public class LocalServer implements AutoCloseable {
    private final HttpServer server;
    public volatile int status = 200;
    public volatile byte[] body = new byte[0];
    public volatile String method;
    public volatile String uri;
    public volatile String header;
    public volatile byte[] received;
    public final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final String headerName;

    public LocalServer(String headerName) throws IOException {
        this.headerName = headerName;
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            // A null header name skips header capture, so header stays null for every request.
            header = headerName == null ? null : exchange.getRequestHeaders().getFirst(headerName);
            received = readAll(exchange.getRequestBody());
            bodies.add(new String(received, StandardCharsets.UTF_8));
            // A length of -1 means no body follows, while 0 would mean a chunked body of unknown
            // length, so an empty reply must use -1.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void reply(int status, String body) {
        this.status = status;
        this.body = body.getBytes(StandardCharsets.UTF_8);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Copies 8 KiB at a time until the stream reports its end.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for exchanges still open.
        server.stop(0);
    }
}
