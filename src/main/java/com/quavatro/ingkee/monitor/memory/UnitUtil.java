/*
 * Maps the unit codes 1-4 to labels and tests whether a code is one of them; any other code yields
 * an empty label or false.
 */
package com.quavatro.ingkee.monitor.memory;

/**
 * Unit codes: 1 = B, 2 = KB, 3 = MB, 4 = GB.
 */
public class UnitUtil {

    /**
     * Same mapping as ByteFormatter.unitSuffix.
     */
    public static String unitName(int unit) {
        switch (unit) {
            case 1:
                return "B";
            case 2:
                return "KB";
            case 3:
                return "MB";
            case 4:
                return "GB";
        }
        return "";
    }

    public static boolean isValidUnit(int unit) {
        switch (unit) {
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
        }
        return false;
    }
}
