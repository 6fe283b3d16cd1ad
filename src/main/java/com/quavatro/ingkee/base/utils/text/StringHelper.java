package com.quavatro.ingkee.base.utils.text;

/** Same as {@link StringUtils}. */
public class StringHelper extends StringUtils {
}
