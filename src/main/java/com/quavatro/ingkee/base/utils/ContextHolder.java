package com.quavatro.ingkee.base.utils;

/** Same holder as {@link AppContext}, under the name some callers use. */
public class ContextHolder extends AppContext {
}
