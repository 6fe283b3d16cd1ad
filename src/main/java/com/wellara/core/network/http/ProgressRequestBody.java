/*
 * Sends a file as an OkHttp request body in chunks of at most 8192 bytes, telling the listener
 * after each flushed chunk the request id, the bytes sent so far and the file length.
 */
package com.wellara.core.network.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file body that reports each written chunk to the listener.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int CHUNK = 8192;
    private final int id;
    private final MediaType mediaType;
    private final File file;
    private final ProgressListener listener;

    public ProgressRequestBody(int id, MediaType mediaType, File file, ProgressListener listener) {
        this.id = id;
        this.mediaType = mediaType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            // For a 20000-byte file read in full chunks, progress reports 8192, 16384 and then
            // 20000, each against a total of 20000; read returns -1 at end of file, which ends the
            // loop.
            for (long read; (read = source.read(sink.buffer(), CHUNK)) != -1; ) {
                sink.flush();
                written += read;
                if (listener != null) {
                    listener.progress(id, written, total);
                }
            }
        }
    }
}
