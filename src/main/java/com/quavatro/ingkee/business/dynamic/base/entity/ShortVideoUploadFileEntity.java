/*
 * Upload record for one file of a short video: a state code, local path, storage type, request
 * fields, md5, length, retry count and target address. The constructor starts state and retry
 * count at 0. serialVersionUID is pinned to 1 so stored instances still deserialize after
 * compatible class changes.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class ShortVideoUploadFileEntity implements ProguardKeep, Serializable {

    private static final long serialVersionUID = 1L;

    public int uploadState;	//0 未开始 1正上传3失败 2成功

    public String filePath; // 发布成功后可以删除的文件

    //下面是发布相关的配置项 必须有
    public String type; //云存类型
    public String base64;     //请求上传视频接口需要
    public String task;       //请求上传视频接口需要
    public String realMd5;    //文件的md5
    public long length;      //上传文件的长度


    public int retryCount;
    public UploadAddressEntity uploadAddressEntity;

    public ShortVideoUploadFileEntity(){
        this.uploadState = 0;
        this.retryCount = 0;
    }

    @Override
    public String toString() {
        // Prints filePath under the label cacheFilePath, plus type, base64, md5, length and the
        // address; task, uploadState and retryCount are left out.
        return "ShortVideoUploadFileEntity{" +
                "cacheFilePath='" + filePath + '\'' +
                ", type='" + type + '\'' +
                ", base64='" + base64 + '\'' +
                ", md5='" + realMd5 + '\'' +
                ", length=" + length +
                ", uploadAddressEntity=" + uploadAddressEntity +
                '}';
    }
}
