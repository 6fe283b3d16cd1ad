/*
 * Rounds or formats doubles to two decimals with one lazily created shared DecimalFormat,
 * returning the caller's default whenever formatting or parsing throws.
 */
package com.quavatro.ingkee.monitor.memory;

import java.text.DecimalFormat;

public class NumberUtil {
    private static DecimalFormat decimalFormat;

    /**
     * Rounds by formatting to text and parsing it back with the same format, so 1.236 becomes
     * "1.24" and then 1.24.
     */
    public static double roundTwoDecimals(double value, double defValue) {
        try {
            if (decimalFormat == null) {
                decimalFormat = new DecimalFormat("#0.00");
            }
            String formatted = decimalFormat.format(value);
            return decimalFormat.parse(formatted).doubleValue();
        } catch (Exception e) {
        }
        return defValue;
    }
    public static String formatTwoDecimals(double value, String defValue){
        try {
            if (decimalFormat == null) {
                decimalFormat = new DecimalFormat("#0.00");
            }
            return decimalFormat.format(value);
        } catch (Exception e) {
        }
        return defValue;
    }
}
