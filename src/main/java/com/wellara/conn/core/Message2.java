package com.wellara.conn.core;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt8;
import com.wellara.conn.core.uint.UIntFactory;

import org.json.JSONObject;

/**
 * One packet of the long connection. The body is a String or byte[] when sent; a received one
 * holds byte[] until BodyDecodeHandler turns it into text and, for a JSON body, jsonBody.
 */
public class Message2 {
    public static final UInt8 DEFAULT_FORMAT = UInt8.of(0);

    public UInt8 flag;
    public UInt16 clientVersion;
    public UInt16 cmd;
    public UIntFactory session;
    public UIntFactory seq;
    public UIntFactory reserved;
    public UInt8 mode;
    public UInt8 format;
    public UInt8 codec;
    /** response code; MessageDefaults.SUCCESS on success */
    public UInt16 code;
    /** JSON text */
    public String header;
    public Object body;
    public JSONObject jsonBody;

    @Override
    public String toString() {
        return "Message2{cmd=" + cmd + ", seq=" + seq + ", flag=" + flag + ", code=" + code
                + ", header=" + header + ", body=" + (body instanceof byte[] ? ((byte[]) body).length + " bytes" : body) + "}";
    }
}
