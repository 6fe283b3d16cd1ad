/*
 * Converts byte counts for display and between unit codes using powers of 1024. formatBytes picks
 * the largest unit not exceeding the value and formats it to two decimals through NumberUtil;
 * convertToUnit and toBytes scale a value from bytes to a unit code and back, and unitSuffix gives
 * the label for a code.
 */
package com.quavatro.ingkee.monitor.memory;

/**
 * Unit codes: 1 = B, 2 = KB, 3 = MB, 4 = GB.
 */
public class ByteFormatter {

    /**
     * Branches on the thresholds 1024, 1048576 and 1073741824; for example 1536 falls in the KB
     * branch, 1536 / 1024 = 1.5, formatted as "1.50KB". Zero returns "0B" directly, and every
     * negative value takes the bytes branch.
     */
    public static String formatBytes(long b) {
        String defaultStr = "0B";
        if (b == 0)
            return defaultStr;
        final long KB = 1024;
        final long MB = KB * KB;
        final long GB = MB * KB;
        // a formatting failure yields "0B", which is returned without a unit suffix
        if (b < KB) {
            String formatted = NumberUtil.formatTwoDecimals(b, "0B");
            return !formatted.equals("0B") ? formatted + "B" : defaultStr;
        } else if (b < MB) {
            String formatted = NumberUtil.formatTwoDecimals(b / (double) KB, "0B");
            return !formatted.equals("0B") ? formatted + "KB" : defaultStr;
        } else if (b < GB) {
            String formatted = NumberUtil.formatTwoDecimals(b / (double) MB, "0B");
            return !formatted.equals("0B") ? formatted + "MB" : defaultStr;
        } else {
            String formatted = NumberUtil.formatTwoDecimals(b / (double) GB, "0B");
            return !formatted.equals("0B") ? formatted + "GB" : defaultStr;
        }
    }

    /**
     * Codes outside 1-4 leave the result at 0; for example 3145728 with code 3 gives 3145728 /
     * 1048576 = 3.0.
     */
    public static double convertToUnit(long b, int unit) {
        double result = 0d;
        switch (unit) {
            case 1:
                result = NumberUtil.roundTwoDecimals(b, 0);
                break;
            case 2:
                result = NumberUtil.roundTwoDecimals(b / (double) 1024, 0);
                break;
            case 3:
                result = NumberUtil.roundTwoDecimals(b / (double) (1024 * 1024), 0);
                break;
            case 4:
                result = NumberUtil.roundTwoDecimals(b / (double) (1024 * 1024 * 1024), 0);
                break;
        }
        return result;
    }

    /**
     * Multiplies by the unit's byte size, so 2 with code 3 gives 2097152; unknown codes return 0.
     */
    public static long toBytes(long curUnitValue, int unit) {
        long result;
        switch (unit) {
            case 1:
                result = curUnitValue;
                break;
            case 2:
                result = curUnitValue * 1024;
                break;
            case 3:
                result = curUnitValue * (1024 * 1024);
                break;
            case 4:
                result = curUnitValue * (1024 * 1024 * 1024);
                break;
            default:
                result = 0;
        }
        return result;
    }

    /**
     * Unknown codes give an empty string.
     */
    public static String unitSuffix(int unit) {
        String result = "";
        switch (unit) {
            case 1:
                result = "B";
                break;
            case 2:
                result = "KB";
                break;
            case 3:
                result = "MB";
                break;
            case 4:
                result = "GB";
                break;
        }
        return result;
    }

}
