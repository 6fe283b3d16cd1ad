package com.quavatro.ingkee.base.utils.string;

/** Same as {@link com.quavatro.ingkee.base.utils.text.StringUtils}. */
public class StringUtils extends com.quavatro.ingkee.base.utils.text.StringUtils {
}
