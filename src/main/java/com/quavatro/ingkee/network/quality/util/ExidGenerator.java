package com.quavatro.ingkee.network.quality.util;

import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;

/**
 * The id of one network log entry: a digest of the call's path, user, xid and request time.
 */
public class ExidGenerator {
    public static String generate(String path, String uid, String xid, String reqTime) {
        return HashUtils.md5(path + "_" + uid + "_" + xid + "_" + reqTime);
    }
}
