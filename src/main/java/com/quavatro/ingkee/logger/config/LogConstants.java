package com.quavatro.ingkee.logger.config;

import java.util.regex.Pattern;

public class LogConstants {
    /** xlog 依赖的两个 native 库。 */
    public static final String[] LIBRARY_NAMES = {"c++_shared", "marsxlog"};

    /** 匿名内部类的后缀，如 Foo$1$2。 */
    public static final Pattern CLASS_NAME_PATTERN = Pattern.compile("(\\$\\d+)+$");
}
