/*
 * Path helpers for renaming a file inside one directory and for deleting files or whole directory
 * trees. deleteRecursively and deletePath call each other to descend into subdirectories, and
 * deletePath turns any exception into false.
 */
package com.quavatro.ingkee.download.files;

import com.quavatro.ingkee.base.utils.text.StringUtils;

import java.io.File;

public class FileUtils {

    /**
     * Returns the renamed File only on success; null means equal names, a missing source, an
     * existing target or a failed rename. With deleteIfExist and an existing target, the source is
     * deleted and the target is kept.
     */
    @Deprecated
    public static File moveFile(String fileDir, String currentName, String newName, boolean deleteIfExist) {
        if (currentName.equals(newName)) {
            return null;
        }
        //move file from current to new name
        File currentFile = new File(fileDir + "/" + currentName);
        File newFile = new File(fileDir + "/" + newName);
        if (!currentFile.exists()) {
            return null;
        } else {
            if (newFile.exists()) {
                if (deleteIfExist) {
                    currentFile.delete();
                }
                return null;
            } else {
                if (currentFile.renameTo(newFile)) {

                    return newFile;
                } else {
                    return null;
                }
            }
        }

    }

    @Deprecated
    public static boolean deletePath(String filePath) {
        if (StringUtils.isEmpty(filePath))
            return false;
        try {
            return deleteRecursively(new File(filePath));
        } catch (Exception e) {
            return false;
        }
    }

    @Deprecated
    public static boolean deleteRecursively(File dirOrFile) {
        if (dirOrFile == null) {
            return false;
        }
        //File not exists
        if (!dirOrFile.exists()) {
            return false;
        }
        //File
        if (dirOrFile.isFile()) {
            return dirOrFile.delete();
        }
        //Directory
        if (!dirOrFile.isDirectory()) {
            return false;
        }
        File[] files = dirOrFile.listFiles();
        // The results of deleting children are ignored; the return value reflects only deleting
        // this directory, which fails if any child remained.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deletePath(file.getAbsolutePath());
            }
        }
        //delete self directory
        return dirOrFile.delete();
    }


}
