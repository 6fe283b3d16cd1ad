/*
 * Holds the mutable description and progress of one file download, covering source, target folder
 * and name, expected length, bytes written and state. DownloadTask reads and updates these public
 * fields while it runs.
 */
package com.quavatro.ingkee.download.download.task;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;

public class DLInfo implements ProguardKeep {
    public String url; // 下载地址
    public String md5; // md5值
    public long total; // 文件总长度
    public int process; // 当前百分比进度
    public int priority = 0; // 下载顺序权重
    /**
     * DownloadTask sets 2 while running, 3 paused, 4 canceled, 5 success and 6 error, and it only
     * tries a resume from 2 or 3.
     */
    public int state = 0; // 状态
    public String fileName; // 文件名
    public int type; // 类型
    public String folder; // 文件夹全路径
    public long downloadLength = 0;// 已下载的长度
    public long lastDownloadSuccessLength = -1;
    public int maxRetry = 1; // 默认重试1次
    public boolean unzip = false; //下载结束后，是否要解压资源
    public boolean deepZip = true; //是否深度解压
    private String tempFolder; //下载临时文件存储文件夹

    private boolean needSpecifTempDownloadFolder = false;

    public boolean isNeedSpecifTempDownloadFolder() {
        return needSpecifTempDownloadFolder;
    }

    public void setNeedSpecifTempDownloadFolder(boolean needSpecifTempDownloadFolder) {
        this.needSpecifTempDownloadFolder = needSpecifTempDownloadFolder;
    }

    /**
     * Falls back to folder when no temp folder was set or it is empty, so by default the file is
     * written straight into folder.
     */
    public String getDownloadTempFolder() {
        if (TextUtils.isEmpty(tempFolder)) {
            return folder;
        } else {
            return tempFolder;
        }
    }

    public void setDownloadTempFolder(String tempFolder) {
        this.tempFolder = tempFolder;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
