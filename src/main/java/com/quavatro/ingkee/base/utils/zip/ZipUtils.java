/*
 * Extracts a zip archive from a file path into a directory, streaming each entry through one 8 KB
 * buffer. unzip is the flat call; zipToFile with deep also unpacks each nested .zip in turn by
 * calling itself.
 */
package com.quavatro.ingkee.base.utils.zip;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Same as zipToFile with deep false, so inner archives stay as .zip files.
     */
    public static boolean unzip(String zipPath, String destPath) throws IOException {
        return zipToFile(zipPath, destPath, false);
    }

    /**
     * Extracts the zip into destPath. With deep, a .zip found inside is extracted in turn into a
     * folder of its name (without ".zip") beside it. Entries that would land outside destPath
     * are refused with an IOException.
     */
    public static boolean zipToFile(String zipPath, String destPath, boolean deep) throws IOException {
        File dest = new File(destPath);
        // Returns false before opening the archive when the target folder can't be created.
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        // The trailing separator keeps a sibling such as dest-other from passing the prefix test;
        // an entry that resolves to destPath itself, like "./", fails the test too.
        String root = dest.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                // Directory entries only create the folder; file entries also create missing
                // parents, since an archive may list a file before its folder entry or without
                // one.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // Reading until -1 consumes only the current entry's data; the next
                    // getNextEntry call then moves on.
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    CloseUtils.closeQuietly(os);
                }
                if (deep && out.getName().endsWith(".zip")) {
                    // Drops the four characters of ".zip", so dest/a/b.zip is extracted into
                    // dest/a/b, and the inner call's own root check confines it there; a false
                    // from it is returned at once, leaving later entries unextracted.
                    String inner = out.getPath().substring(0, out.getPath().length() - 4);
                    if (!zipToFile(out.getPath(), inner, true)) {
                        return false;
                    }
                }
            }
        } finally {
            CloseUtils.closeQuietly(in);
        }
        return true;
    }
}
