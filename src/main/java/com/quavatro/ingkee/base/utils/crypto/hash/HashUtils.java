package com.quavatro.ingkee.base.utils.crypto.hash;

/** Same digests as {@link com.quavatro.ingkee.base.utils.codec.digest.HashUtils}. */
public class HashUtils extends com.quavatro.ingkee.base.utils.codec.digest.HashUtils {
}
