/*
 * Uploads chat images and voice files over HTTP as RxJava pipelines, and offers a helper that
 * reads the url from an upload's JSON reply. Each public upload method wraps its payload in a
 * one-item observable and switches to the IO scheduler. It then builds a POST upload parameter
 * aimed at a configured endpoint, runs the request synchronously and emits the parsed result.
 * Failures are not signalled as Rx errors: a thrown exception, an unsuccessful response and a
 * parse failure all emit null, so subscribers must handle a null result. The instance keeps no
 * per-upload state.
 */
package com.seldato.chatlive.chat.chatroom.domain.upload;

import android.text.TextUtils;

import com.seldato.chatlive.chat.chatroom.entity.ContentPayload;
import com.seldato.chatlive.chat.chatroom.entity.PayloadBase;
import com.seldato.chatlive.chat.utils.ChatRightsConfig;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.quavatro.ingkee.base.utils.file.FileUtils;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.request.HttpRequest;
import com.quavatro.ingkee.network.http.request.PostRequest;
import com.quavatro.ingkee.network.http.request.PutRequest;
import com.quavatro.ingkee.network.http.result.HttpResult;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public final class ChatUploader {

    private static final String TAG = "";

    private ChatUploader() {
    }

    public static ChatUploader getInstance() {
        // The holder class is loaded on the first call here, so the instance is created lazily,
        // and class initialisation makes that creation happen once across threads.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ChatUploader INSTANCE = new ChatUploader();
    }

    public Observable<HttpResult> uploadImage(ContentPayload request) {
        // Image uploads first copy the file into the new-image directory and then send the copy.
        return buildImageUpload(request);
    }

    public Observable<HttpResult> uploadAudio(PayloadBase request) {
        // This sends to the same voice endpoint as uploadVoiceFile, through a pipeline with an
        // extra pass-through step; both build the same POST parameter.
        return buildMediaUpload(request);
    }

    private Observable<HttpResult> buildImageUpload(final ContentPayload payload) {
        // just emits on the subscribing thread, and observeOn moves every later map step,
        // including the file copy and the blocking request, onto the IO scheduler.
        return Observable.just(payload)
                .observeOn(Schedulers.io())
                .map(new Func1<ContentPayload, ContentPayload>() {
                    @Override
                    public ContentPayload call(ContentPayload contentPayload) {
                        return copyImageToCache(contentPayload);
                    }

                    public ContentPayload copyImageToCache(ContentPayload contentPayload) {
                        // The copy is named from the current time in milliseconds plus a fixed
                        // suffix, for example 12345_chat.png inside the new-image directory.
                        final String targetPath = StoragePaths.getNewImageDir() + System.currentTimeMillis() + "_chat.png";
                        FileUtils.copyFile(contentPayload.content, targetPath);
                        // The payload object itself is changed to point at the copy, so the next
                        // step uploads the cached file, and the caller's payload keeps the new
                        // path afterwards.
                        contentPayload.content = targetPath;
                        return contentPayload;
                    }
                }).map(new Func1<ContentPayload, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(ContentPayload contentPayload) {
                        return toUploadParam(contentPayload);
                    }

                    public ReqUploadParam toUploadParam(ContentPayload contentPayload) {
                        final String path = contentPayload.content;
                        // Only the url, the file and the method are set here; the header map and
                        // the task tag are left as ReqUploadParam's constructor sets them.
                        String requestUrl = ChatRightsConfig.getUploadImageRight();
                        File fileName = new File(path);
                        ReqUploadParam param = new ReqUploadParam(requestUrl, fileName);
                        // Fixed to POST, so execute always takes the PostRequest branch for
                        // images.
                        param.method = "POST";
                        return param;
                    }
                }).map(new Func1<ReqUploadParam, HttpResult>() {
                    @Override
                    public HttpResult call(ReqUploadParam param) {
                        return execute(param);
                    }

                    public HttpResult execute(ReqUploadParam param) {
                        HttpRequest requestTask;
                        // The request type comes from the parameter's method; anything other than
                        // PUT, including the POST set above, gives a PostRequest.
                        if (param.method.equals("PUT")) {
                            requestTask = new PutRequest(param.requestUrl);
                        } else {
                            requestTask = new PostRequest(param.requestUrl);
                        }
                        // A null header map gives empty headers, as handled in toHttpHeaders.
                        requestTask.setHeaders(toHttpHeaders(param.headerMap));
                        requestTask.setFile(param.file);
                        // The upload task only wraps the request and records status and progress;
                        // it is local and is discarded when this method returns.
                        UploadTask uploadTask = new UploadTask();
                        uploadTask.setTag(param.taskTag);
                        uploadTask.setStatus(0);
                        uploadTask.setRequest(requestTask);
                        uploadTask.setProgress(0L);
                        // Status goes from 0 to 2 before sending, then to 3 after a parsed success
                        // or to 4 on any failure, and progress is reset to 0 on each outcome.
                        uploadTask.setStatus(2);
                        Response response = null;
                        try {
                            // The request runs synchronously on the IO thread; a thrown exception
                            // is printed and turned into a null result instead of an Rx error.
                            response = uploadTask.getRequest().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadTask.setProgress(0L);
                            uploadTask.setStatus(4);
                            return null;
                        }
                        // A response outside the 2xx range skips parsing and falls through to
                        // return null; for example, a 500 reply emits null downstream.
                        if (response.isSuccessful()) {
                            try {
                                // An exception while reading or parsing the body is also turned
                                // into null.
                                HttpResult result = parseResponse(param, response);
                                uploadTask.setProgress(0L);
                                uploadTask.setStatus(3);
                                return result;
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadTask.setProgress(0L);
                                uploadTask.setStatus(4);
                                return null;
                            }
                        } else {
                            uploadTask.setProgress(0L);
                            uploadTask.setStatus(4);
                        }
                        return null;
                    }

                });
    }

    private Observable<HttpResult> buildMediaUpload(PayloadBase payload) {
        return Observable.just(payload)
                .observeOn(Schedulers.io())
                .map(new Func1<PayloadBase, PayloadBase>() {
                    // Pass-through step that returns the payload unchanged; unlike the image
                    // pipeline, no file is copied.
                    @Override
                    public PayloadBase call(PayloadBase value) {
                        return value;
                    }
                }).map(new Func1<PayloadBase, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(PayloadBase value) {
                        return toMediaUploadParam(value);
                    }

                    public ReqUploadParam toMediaUploadParam(PayloadBase value) {
                        final String path = value.content;
                        // Uses the voice upload endpoint, the same one buildAudioUpload targets,
                        // with the payload's content as the local file path.
                        String requestUrl = ChatRightsConfig.getUploadVoiceRight();
                        File fileName = new File(path);
                        ReqUploadParam param = new ReqUploadParam(requestUrl, fileName);
                        param.method = "POST";
                        return param;
                    }
                }).map(new Func1<ReqUploadParam, HttpResult>() {
                    @Override
                    public HttpResult call(ReqUploadParam param) {
                        return execute(param);
                    }

                    // Same request building, status tracking and null-on-failure handling as the
                    // image pipeline's execute.
                    public HttpResult execute(ReqUploadParam param) {
                        HttpRequest requestTask;
                        if (param.method.equals("PUT")) {
                            requestTask = new PutRequest(param.requestUrl);
                        } else {
                            requestTask = new PostRequest(param.requestUrl);
                        }
                        requestTask.setHeaders(toHttpHeaders(param.headerMap));
                        requestTask.setFile(param.file);
                        UploadTask uploadTask = new UploadTask();
                        uploadTask.setTag(param.taskTag);
                        uploadTask.setStatus(0);
                        uploadTask.setRequest(requestTask);
                        uploadTask.setProgress(0L);
                        uploadTask.setStatus(2);
                        Response response = null;
                        try {
                            response = uploadTask.getRequest().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadTask.setProgress(0L);
                            uploadTask.setStatus(4);
                            return null;
                        }
                        if (response.isSuccessful()) {
                            try {
                                HttpResult result = parseResponse(param, response);
                                uploadTask.setProgress(0L);
                                uploadTask.setStatus(3);
                                return result;
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadTask.setProgress(0L);
                                uploadTask.setStatus(4);
                                return null;
                            }
                        } else {
                            uploadTask.setProgress(0L);
                            uploadTask.setStatus(4);
                        }
                        return null;
                    }
                });
    }

    /**
     * Copies each entry of the map into a new HttpHeaders; a null map gives an empty header set
     * instead of failing.
     */
    private HttpHeaders toHttpHeaders(Map<String, String> map) {
        HttpHeaders headers = new HttpHeaders();
        if (map != null) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                headers.put(key, map.get(key));
            }
        }
        return headers;
    }

    /**
     * Builds a result bound to the upload parameter; exceptions from reading the body propagate,
     * and the calling execute methods turn them into null.
     */
    private HttpResult parseResponse(ReqUploadParam params, Response response) throws Exception {
        HttpResult result = new HttpResult();
        result.setParam(params);
        if (response.isSuccessful()) {
            // Reading the body consumes it, so it is read once into a local string and reused.
            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                // An empty body counts as success with code 0; a non-empty body is stored as
                // content without touching the success flag.
                result.setSuccess(true);
                result.setCode(0);
            } else {
                result.setContent(body);
            }
        } else {
            // The HTTP status message is kept for unsuccessful responses; the execute methods
            // check isSuccessful first, so they never reach this branch.
            result.setSuccess(false);
            result.setMessage(response.message());
        }
        return result;
    }

    /**
     * 从上传结果的 json 内容中取出 url 字段,取不到时返回空串
     * @param uploadResult
     * @return
     */
    public String extractUrl(HttpResult uploadResult) {
        // A null result or empty content returns an empty string without any parsing.
        if (uploadResult == null || TextUtils.isEmpty(uploadResult.getContent())) {

            return "";
        }
        JSONObject json = null;
        // Content that is not valid JSON is printed and leaves json null, which also yields an
        // empty string.
        try {
            json = new JSONObject(uploadResult.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, content {"url":"a.mp3"} returns a.mp3, while {"code":0} has no url key and
        // returns an empty string.
        return json != null && json.has("url") ? json.optString("url") : "";
    }

    /**
     * 上传音频文件
     * @param payload
     * @return
     */
    public Observable<HttpResult> uploadVoiceFile(PayloadBase payload) {
        // AudioContentLoader uses this; when the upload fails it emits null, and the loader maps
        // that to an empty url.
        return buildAudioUpload(payload);
    }

    /**
     * Same voice pipeline as buildMediaUpload, but without the pass-through step.
     */
    private Observable<HttpResult> buildAudioUpload(PayloadBase payload) {
        return Observable.just(payload)
                .observeOn(Schedulers.io())
                .map(new Func1<PayloadBase, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(PayloadBase value) {
                        return toAudioUploadParam(value);
                    }

                    public ReqUploadParam toAudioUploadParam(PayloadBase value) {
                        // The payload's content is taken as the local file path; a null content
                        // makes new File throw inside the map step, and that reaches the
                        // subscriber as an Rx error.
                        final String path = value.content;
                        String targetUrl = ChatRightsConfig.getUploadVoiceRight();
                        ReqUploadParam param = new ReqUploadParam(targetUrl, new File(path));
                        param.method = "POST";
                        return param;
                    }
                }).map(new Func1<ReqUploadParam, HttpResult>() {
                    @Override
                    public HttpResult call(ReqUploadParam param) {
                        return execute(param);
                    }

                    // Identical to the other two execute methods: the send is synchronous, status
                    // becomes 3 on a parsed success and 4 on failure, and null is emitted on any
                    // failure.
                    public HttpResult execute(ReqUploadParam param) {
                        HttpRequest requestTask;
                        if (param.method.equals("PUT")) {
                            requestTask = new PutRequest(param.requestUrl);
                        } else {
                            requestTask = new PostRequest(param.requestUrl);
                        }
                        requestTask.setHeaders(toHttpHeaders(param.headerMap));
                        requestTask.setFile(param.file);
                        UploadTask uploadTask = new UploadTask();
                        uploadTask.setTag(param.taskTag);
                        uploadTask.setStatus(0);
                        uploadTask.setRequest(requestTask);
                        uploadTask.setProgress(0L);
                        uploadTask.setStatus(2);
                        Response response = null;
                        try {
                            response = uploadTask.getRequest().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadTask.setProgress(0L);
                            uploadTask.setStatus(4);
                            return null;
                        }
                        // For example, a reply with status 200 and body {"url":"a.mp3"} emits a
                        // result whose content is that body, and extractUrl then returns a.mp3.
                        if (response.isSuccessful()) {
                            try {
                                HttpResult result = parseResponse(param, response);
                                uploadTask.setProgress(0L);
                                uploadTask.setStatus(3);
                                return result;
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadTask.setProgress(0L);
                                uploadTask.setStatus(4);
                                return null;
                            }
                        } else {
                            uploadTask.setProgress(0L);
                            uploadTask.setStatus(4);
                        }
                        return null;
                    }
                });
    }

}
