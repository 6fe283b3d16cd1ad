package com.quavatro.ingkee.base.utils.text;

/** Same as {@link StringUtils}. */
public class TextHelper extends StringUtils {
}
