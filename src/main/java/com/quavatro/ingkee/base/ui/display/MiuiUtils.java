/*
 * Detects the MIUI system by reading the system build.prop file and caching the answer. It also
 * checks whether the Build class declares a hasSmartBar method.
 */
package com.quavatro.ingkee.base.ui.display;

import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

public class MiuiUtils {

    /**
     * Once a result is stored under the key "Miui", later calls return it without reading the file
     * again.
     */
    private static HashMap<String, Boolean> romPropCache = new HashMap<>();

    @RequiresApi(api = 19)
    public static boolean isMiui() {

        if (romPropCache.get("Miui") != null) {
            return romPropCache.get("Miui");
        }
        Properties prop = new Properties();
        // Environment.getRootDirectory() is the system partition, so this reads
        // /system/build.prop; a read failure is cached as false.
        try (FileInputStream stream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            prop.load(stream);
        } catch (IOException e) {
            romPropCache.put("Miui", false);
            e.printStackTrace();
            return false;
        }
        // The presence of any one of the three MIUI properties is enough.
        boolean ret = prop.getProperty("ro.miui.ui.version.code", null) != null
                || prop.getProperty("ro.miui.ui.version.name", null) != null
                || prop.getProperty("ro.miui.internal.storage", null) != null;
        romPropCache.put("Miui", ret);
        return ret;

    }

    public static boolean hasSmartBar() {
        try {
            // Only checks that the method exists on Build and never calls it; getMethod throws
            // NoSuchMethodException when the method is absent, which yields false.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }
}
