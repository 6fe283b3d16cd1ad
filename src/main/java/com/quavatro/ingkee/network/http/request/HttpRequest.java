/*
 * Builds and runs one blocking OkHttp call for a URL. Subclasses choose the HTTP method and body
 * in method(), while this base first copies the stored headers onto the request and then sends it
 * through the shared client. The live Call is kept in a volatile field so that another thread can
 * cancel it while execute blocks. fileBody streams the set file in 8 KiB chunks and reports the
 * running byte count to the progress listener.
 */
package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.http.HttpClientProvider;
import com.quavatro.ingkee.network.http.HttpHeaders;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * One raw transfer to a URL (download or file upload), sent through the shared client. The caller
 * closes the Response.
 */
public abstract class HttpRequest {
    /**
     * Content type used for every file body, both the raw PUT body and the multipart part of a
     * POST.
     */
    protected static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    protected final String url;
    /**
     * Read on each execute, so a header change only affects sends that start after it.
     */
    protected final HttpHeaders headers = new HttpHeaders();
    /**
     * Must be set before execute for the subclasses that send a body; fileBody reads it only when
     * OkHttp writes the body.
     */
    protected File file;
    private ProgressListener progressListener;
    /**
     * Null until the first execute. Volatile so that cancel, called from another thread, sees the
     * call that execute created.
     */
    private volatile Call call;

    /** Bytes of the file sent so far, and its length. */
    public interface ProgressListener {
        void onProgress(long written, long total);
    }

    protected HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Clears the stored headers first, so passing null leaves the request with no headers instead
     * of keeping the old ones.
     */
    public void setHeaders(HttpHeaders headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Called after the headers are applied; each subclass sets its HTTP method and any body on the
     * builder.
     */
    protected abstract void method(Request.Builder builder);

    /**
     * Blocks the calling thread until the response arrives. Each call creates a fresh Call, so
     * cancel only reaches the latest one.
     */
    public Response execute() throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        method(builder);
        call = HttpClientProvider.getClient().newCall(builder.build());
        return call.execute();
    }

    public void cancel() {
        // Reads the field once into a local so that a concurrent execute cannot swap it between
        // the null check and cancel; a cancel before any execute does nothing.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * The file as a body that reports each chunk written to the listener.
     */
    protected RequestBody fileBody() {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                // Reads the length from disk on each call, so it matches the file at send time;
                // writeTo uses the same value as the progress total.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long written = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    // Each read moves up to 8 KiB straight into the sink's buffer and flushes it,
                    // so progress counts bytes handed on to the network layer. For example, a
                    // 20480-byte file reports 8192, 16384 and then 20480, each of 20480.
                    while ((read = source.read(sink.buffer(), 8 * 1024)) != -1) {
                        sink.flush();
                        written += read;
                        if (progressListener != null) {
                            progressListener.onProgress(written, total);
                        }
                    }
                }
            }
        };
    }
}
