/*
 * Wraps a native byte pipe opened in the constructor with 16384 bytes of space. Audio bytes go in
 * through write. readData moves them out in fixed 4096-byte chunks into the buffer and offset
 * given at construction or by setBuffer. Every call uses the native_pipe handle, which release()
 * closes.
 */
package com.quavatro.meelivevideo;

import java.nio.ByteBuffer;

/*
//--------------------------------------------------------------------
// 音频数据管道
//--------------------------------------------------------------------
*/
public class Pipe {
    private byte[] voiceBuffer = null;
    private int bufferOff = 0;
    private long native_pipe = 0;

    public Pipe(byte[] buf, int off) {
        voiceBuffer = buf;
        bufferOff = off;
        native_pipe = nativePipeOpen(1024 * 16);
    }

    static native public long nativePipeOpen(int buffer);

    static native public void nativePipeClose(long pipeIndex);

    static native public int nativePipeRead(long pipeIndex, byte[] dataArray,
            int offset, int size);

    static native public int nativePipeWrite(long pipeIndex, byte[] dataArray,
            int offset, int size);

    static native public int nativePipeAvailable(long pipeIndex);

    static native public int mixPcmData(ByteBuffer buffer, int offset,
            int length, ByteBuffer bgMusic);

    /**
     * Static and not final, so changing it changes the chunk size for every instance.
     */
    static public int PIPE_SIZE = 4096;

    public int write(byte[] buf, int off, int len) {
        nativePipeWrite(native_pipe, buf, off, len);
        // Reports len as written whatever the native call returns.
        return len;
    }

    public int readData() {
        try {
            int available = nativePipeAvailable(native_pipe);
            // Only whole chunks are read: with 3000 bytes available this returns 0 and leaves them
            // in the pipe.
            if (available < PIPE_SIZE) {
                return 0;
            }
            // voiceBuffer must hold at least bufferOff + 4096 bytes.
            nativePipeRead(native_pipe, voiceBuffer, bufferOff, PIPE_SIZE);

            return PIPE_SIZE;
        } catch (Exception ex) {
            System.out.println("==================pipe readData err=====");
            ex.printStackTrace();
            // -1 lets callers tell a failure apart from 0, which means there is not yet a full
            // chunk.
            return -1;
        }
    }

    public void setBuffer(byte[] buf, int off) {
        voiceBuffer = buf;
        bufferOff = off;
    }

    public void release() {
        nativePipeClose(native_pipe);
    }
}
