/*
 * Records performance samples as a CSV file under the rootFolder directory on external storage,
 * and uploads that file over HTTP. writeDeviceInfo must succeed first, because it creates the
 * folder and file, writes app and device details plus the column header, and creates the
 * csvBuilder that appendSample reuses for every later row. Each appendSample call reopens the file
 * in append mode, writes one row in the header's column order, and closes the file. uploadFile
 * posts the finished file as a multipart form and only logs the outcome.
 */
package com.wellara.qa_test.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.wellara.qa_test.QaFacade;
import com.wellara.qa_test.monitor.AppInfo;
import com.wellara.qa_test.monitor.DeviceInfo2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能：写入性能数据，上传文件
 */
public class PerfReporter {

    /**
     * Same tag value as QaManager and TrafficMonitor, so all their log output can be filtered
     * together.
     */
    static String TAG = "perf__";
    //根路径
    public static String rootFolder = "QATools";
    //写文件流
    private FileOutputStream outputStream;
    //csv 内容
    private StringBuilder csvBuilder;
    //上传url
    private String uploadUrl = "http://qa-upload.example:9527/QaManager/upload/";


    /**
     * 创建文件，写入基础信息
     */
    public boolean writeDeviceInfo(String fileName) {
        //判断sd卡可用
        if (!isStorageMounted()) {
            // With no mounted storage nothing is created and csvBuilder stays unset, so
            // appendSample has no builder to reuse.
            return false;
        }

        // writeDeviceInfo, appendSample and uploadFile each rebuild this same path, so all three
        // need the identical fileName.
        String absolutePath = Environment.getExternalStorageDirectory() + "/" + rootFolder;
        //创建一个文件
        createFile(absolutePath, fileName);
        File file = new File(absolutePath + "/" + fileName);
        Context context = QaFacade.getInstance().getContext();


        if (file.exists()) {
            try {
                // Opened in append mode, so calling this again on an existing file adds a second
                // header block below the old rows.
                outputStream = new FileOutputStream(absolutePath + "/" + fileName, true);
                csvBuilder = new StringBuilder();
                // Eleven label,value rows, then a blank line, then nine column names whose order
                // must match the fields appendSample writes.
                csvBuilder.append("应用程序名称：").append(",").append(AppInfo.getAppName(context)).append("\n")
                        .append("应用程序版本名称：").append(",").append(AppInfo.getVersionName(context)).append("\n")
                        .append("应用程序版本信息：").append(",").append(AppInfo.getVersionCode(context)).append("\n")
                        .append("应用程序包名：").append(",").append(AppInfo.getPackageName(context)).append("\n")
                        .append("手机厂商：").append(",").append(DeviceInfo2.getBrand()).append("\n")
                        .append("手机型号：").append(",").append(DeviceInfo2.getModel()).append("\n")
                        .append("手机当前系统语言：").append(",").append(DeviceInfo2.getSystemLanguage()).append("\n")
                        .append("Android系统版本号：").append(",").append(DeviceInfo2.getSystemVersion()).append("\n")
                        .append("手机设备名：").append(",").append(DeviceInfo2.getDeviceName()).append("\n")
                        .append("主板名：").append(",").append(DeviceInfo2.getBoard()).append("\n")
                        .append("手机厂商名：").append(",").append(DeviceInfo2.getManufacturer()).append("\n")
                        .append("\n")
                        .append("时间").append(",")
                        .append("CPU(%)").append(",")
                        .append("内存 TotalPSS(MB)").append(",")
                        .append("内存 NativePss(MB)").append(",")
                        .append("内存 DalvikPss(MB)").append(",")
                        .append("上行网速(KB/s)").append(",")
                        .append("下行网速(KB/s)").append(",")
                        .append("上行流量(KB)").append(",")
                        .append("下行流量(KB)")
                        .append("\n");

                outputStream.write(csvBuilder.toString().getBytes());
                outputStream.flush();
                outputStream.close();

            } catch (Exception e) {
                // A write failure is only printed, and the method still returns true because the
                // file exists.
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * 写入性能行信息数据
     */
    public void appendSample(String fileName, Bundle b) {
        // Uses its own local stream for each sample, so each row is flushed and closed at once and
        // nothing stays open between samples.
        String absolutePath = Environment.getExternalStorageDirectory() + "/" + rootFolder + "/" + fileName;
        try {
            FileOutputStream outputStream = new FileOutputStream(absolutePath, true);
            // Clears the builder left by writeDeviceInfo or by the previous row; it is null until
            // writeDeviceInfo has succeeded.
            csvBuilder.delete(0, csvBuilder.length());
            // Bundle values are read as strings by key; a missing key gives null, which
            // StringBuilder appends as the text null.
            csvBuilder.append(getTimestamp()).append(",")
                    .append(b.getString("cpu")).append(",")
                    .append(b.getString("memory")).append(",")
                    .append(b.getString("nativePss")).append(",")
                    .append(b.getString("dalvikPss")).append(",")
                    .append(b.getString("speedUp")).append(",")
                    .append(b.getString("speedDown")).append(",")
                    .append(b.getString("flowUp")).append(",")
                    .append(b.getString("flowDown")).append("\n");
            outputStream.write(csvBuilder.toString().getBytes());
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取时间
     */
    public static String getTimestamp() {
        long currentTime = System.currentTimeMillis();
        // A new formatter is built on each call; the pattern is year-month-day, an underscore,
        // then 24-hour time to the second, with no comma, so it fits one CSV cell.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        Date curDate = new Date(currentTime);
        return formatter.format(curDate);
    }


    // 创建一个目录
    private void ensureDirectory(String dirPath) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so this relies on the storage root
                // existing; its result is ignored.
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建一个文件
    private File createFile(String path, String fileName) {
        ensureDirectory(path);
        File file = null;
        try {
            file = new File(path + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 检测sd卡是否挂载
     *
     */
    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the read-write mounted state counts; read-only and all other states return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }


    public void uploadFile(String fileName) throws IOException {
        String absolutePath = Environment.getExternalStorageDirectory() + "/" + rootFolder;
        File file = new File(absolutePath + "/" + fileName);

        OkHttpClient client = new OkHttpClient();
        MediaType fileType = MediaType.parse("application/octet-stream");
        RequestBody body = RequestBody.create(fileType, file);

        // The file goes as raw bytes in a form part named file, with fileName as the part's
        // filename.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, body)
                .build();

        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once and the request runs on an OkHttp worker thread, so the caller
        // gets no result and the outcome appears only in the log.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logs the status line, then every header, then the full body text.
                Log.d(TAG, response.protocol() + " " + response.code() + " " + response.message());
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    Log.d(TAG, headers.name(i) + ":" + headers.value(i));
                }
                Log.d(TAG, "onResponse: " + response.body().string());
            }
        });
    }


}
