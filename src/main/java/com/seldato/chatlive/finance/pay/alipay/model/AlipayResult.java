/*
 * Keeps only the resultStatus value from the raw SDK string; empty or null input leaves it null.
 */
package com.seldato.chatlive.finance.pay.alipay.model;

import android.text.TextUtils;

/**
 * The result string of the Alipay SDK, e.g. "resultStatus={9000};memo={...};result={...}":
 * parts key={value} joined by ';'.
 */
public class AlipayResult {
    private static final String STATUS_PREFIX = "resultStatus={";
    private String resultStatus;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int end = part.lastIndexOf('}');
            // Requiring end >= 14, the prefix length, skips a part with no closing brace;
            // "resultStatus={}" yields an empty status, and a later status part overwrites an
            // earlier one.
            if (part.startsWith(STATUS_PREFIX) && end >= STATUS_PREFIX.length()) {
                resultStatus = part.substring(STATUS_PREFIX.length(), end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
