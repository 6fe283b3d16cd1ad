package com.quavatro.ingkee.base.utils.io;

/** Same as {@link CloseUtils}. */
public class StreamUtils extends CloseUtils {
}
