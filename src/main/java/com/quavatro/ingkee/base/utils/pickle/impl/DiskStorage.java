/*
 * Keeps each key's text in its own file, named by hashing the key so the same key always finds the
 * same file; the folder is made on the first put.
 */
package com.quavatro.ingkee.base.utils.pickle.impl;

import com.quavatro.ingkee.base.utils.codec.digest.HashUtils;
import com.quavatro.ingkee.base.utils.io.CloseUtils;
import com.quavatro.ingkee.base.utils.io.FileReadUtils;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/** One file per key in the folder, named by the MD5 of the key; written whole, then renamed. */
public class DiskStorage implements KeyValueStorage {
    private final File folder;

    public DiskStorage(File folder) {
        this.folder = folder;
    }

    private File fileOf(String key) {
        return new File(folder, HashUtils.md5(key));
    }

    @Override
    public boolean put(String key, String value) {
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File target = fileOf(key);
        // A failed write touches only the .tmp file, so an earlier value under the target name
        // stays readable.
        File temp = new File(folder, target.getName() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(value.getBytes(Charset.forName("UTF-8")));
            // Forces the bytes to disk before the rename makes them visible under the key's name.
            out.getFD().sync();
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
        }
        return temp.renameTo(target);
    }

    @Override
    public String get(String key) {
        File file = fileOf(key);
        return file.isFile() ? FileReadUtils.readString(file) : null;
    }

    @Override
    public boolean remove(String key) {
        File file = fileOf(key);
        // A key with no file counts as removed, so removing twice returns true both times.
        return !file.exists() || file.delete();
    }
}
