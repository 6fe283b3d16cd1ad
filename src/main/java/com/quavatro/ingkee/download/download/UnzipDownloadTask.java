/*
 * Download task that, when DLInfo.unzip is set, renames the finished temp file to a .zip and
 * extracts it into a subfolder of info.folder. It reports success or failure through the base
 * class callbacks. Without unzip, completion is left entirely to BaseDownloader. Its default temp
 * folder is the root directory reported by ResourceDownloader.
 */
package com.quavatro.ingkee.download.download;

import com.quavatro.ingkee.base.utils.zip.ZipUtils;
import com.quavatro.ingkee.download.ResourceDownloader;
import com.quavatro.ingkee.download.download.task.DLInfo;
import com.quavatro.ingkee.download.download.task.DownloadListener;
import com.quavatro.ingkee.download.files.FileUtils;
import com.quavatro.ingkee.logger.IkLogger;

import java.io.File;
import java.io.IOException;

public class UnzipDownloadTask extends BaseDownloader {
    public UnzipDownloadTask(DLInfo downloadInfo, DownloadListener listener) {
        super(downloadInfo, 0, listener);
    }

    @Override
    protected String getDefaultTempFolder(DLInfo info) {
        return ResourceDownloader.getInstance().getRootDir();
    }

    @Override
    protected void completeDownload(String name, DLInfo info) {
        if (info.unzip) {
            verifyDownloadedFile(name, info);
        } else {
            super.completeDownload(name, info);
        }
    }

    private void verifyDownloadedFile(String name, DLInfo info) {
        //重命名文件  zip 结尾, 留给解压使用
        String newName = info.fileName + ".zip";
        // The file moveFile creates: the temp folder, a separator, the new name.
        String filePathZip = info.getDownloadTempFolder() + File.separator + newName;
        // With deleteIfExist true, an existing .zip of the same name wins: the fresh download is
        // deleted and the old archive is extracted. If the rename fails, the exists check below
        // reports the error.
        FileUtils.moveFile(info.getDownloadTempFolder(), info.fileName, newName, true);
        File file = new File(filePathZip);
        if (!file.exists()) {
            onError(name, info, "Unknown rsp download info");
            return;
        }
        boolean unZipFileSuccess = false;
        // String.replace removes every .zip occurrence; for example fileName abc gives abc.zip,
        // then folder abc, extracted to info.folder/abc.
        String zipFolderName = file.getName().replace(".zip", "");
        //unzip file
        try {
            String decompressedFolderPath = info.folder.concat(File.separator).concat(zipFolderName);
            unZipFileSuccess = ZipUtils.zipToFile(file.getAbsolutePath(), decompressedFolderPath, info.deepZip);
        } catch (IOException e) {
            IkLogger.debug("unzip res file error", e);
        }

        // Both a false return and an IOException end here, and the archive is deleted before
        // onError.
        if (!unZipFileSuccess) {
            FileUtils.deleteRecursively(file);
            onError(name, info, "Unknown rsp download info"); // Unzip Failed
        } else {
            notifyFinished(name, info);
        }
    }
}
