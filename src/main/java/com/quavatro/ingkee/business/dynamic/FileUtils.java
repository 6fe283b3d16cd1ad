package com.quavatro.ingkee.business.dynamic;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.storage.IoUtils;
import com.quavatro.ingkee.base.utils.text.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Returns false instead of throwing, including for a null path, where the File constructor
     * fails.
     */
    public static boolean exists2(String path) {
        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public static boolean deleteRecursively(File params) {
        boolean bool = false;
        if (params == null) {
            return false;
        }

        if (!params.exists()) {
            return false;
        }

        if (params.isFile()) {
            bool = params.delete();
        } else {
            if (params.isDirectory()) {
                File[] arrayOfFile = params.listFiles();
                int j = arrayOfFile.length;
                int i = 0;
                while (true) {
                    if (i >= j) {
                        bool = params.delete();
                        break;
                    }
                    File file = arrayOfFile[i];
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        String path = file.getAbsolutePath();
                        // Subdirectories recurse through deletePath, which swallows exceptions
                        // from the nested deletion.
                        deletePath(path);
                    }
                    i++;
                }
            }
        }

        return bool;
    }

    @Deprecated
    public static boolean deletePath(String paramString) {
        if (StringUtils.isEmpty(paramString)) {
            return false;
        }
        try {
            boolean bool = deleteRecursively(new File(paramString));
            return bool;
        } catch (Exception localException) {
        }
        return false;
    }

    @Deprecated
    public static boolean copyFile(String paramString1, String paramString2) {
        FileInputStream localFileInputStream = null;
        try {
            InputStream localObject = new FileInputStream(paramString1);
            localFileInputStream = (FileInputStream) localObject;
            File localFile = null;
            if (paramString2 != null) {
                localFile = new File(paramString2);
            }

            // false means the destination is overwritten, not appended to.
            boolean bool = writeStream(localFile, localFileInputStream, false);
            return bool;
        } catch (FileNotFoundException fileNotFoundException) {

            throw new RuntimeException("FileNotFoundException occurred. ", fileNotFoundException);
        }

    }

    // Copies the stream into the file, creating its parent directory; closes both streams.
    private static boolean writeStream(File params, InputStream paramInputStream, boolean paramBoolean) {
        FileOutputStream fileOutputStream = null;

        try
        {
            File localeFile = params;
            String filepath = params.getAbsolutePath();
            // The result is ignored. If the directory is still missing, opening the stream throws
            // and is rethrown as a RuntimeException.
            ensureParentDir(filepath);

            FileOutputStream localFileOutputStream1 = new FileOutputStream(localeFile, paramBoolean);
            fileOutputStream = localFileOutputStream1;
            byte[] arrayOfByte = new byte[1024];
            while (true)
            {
                // read returns how many bytes it filled, so only that many are written; -1 marks
                // the end.
                int i = paramInputStream.read(arrayOfByte);
                if (i == -1)
                    break;
                fileOutputStream.write(arrayOfByte, 0, i);
            }
            fileOutputStream.flush();
        }catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException localIOException)
        {
            throw new RuntimeException("IOException occurred. ", localIOException);
        }
        finally
        {
            // Both streams are closed even on failure, so the caller's input stream is consumed
            // and closed here.
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(paramInputStream);
        }
        // Never returns false; every failure is thrown as a RuntimeException.
        return true;
    }

    @Deprecated
    public static long getFileLength(String paramString) {
        long l2;
        if (StringUtils.isEmpty(paramString)) {
            l2 = -1L;
            return l2;
        }
        File localFile = new File(paramString);
        if (localFile.exists()) {
            boolean i = localFile.isFile();
            if (i) {
                l2 = localFile.length();
                return l2;
            }
        }

        return -1L;
    }

    @Deprecated
    public static boolean ensureParentDir(String paramString) {
        paramString = getParentPath(paramString);

        if (TextUtils.isEmpty(paramString)) {
            return false;
        }

        File localObject = new File(paramString);

        // A plain file at this path makes mkdirs fail, so the method returns false.
        if ((!localObject.exists()) || (!localObject.isDirectory())) {

            boolean i = localObject.mkdirs();

            if (!i) {

                return false;
            }
        }

        return true;
    }

    /**
     * Text before the last separator: "/a/b/c.txt" gives "/a/b". "c.txt" and "/c.txt" give "", so
     * ensureParentDir returns false for them. Null or empty input comes back unchanged.
     */
    private static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        int i = path.lastIndexOf(File.separator);
        if (i == -1) {
            return "";
        }

        return path.substring(0, i);
    }

}
