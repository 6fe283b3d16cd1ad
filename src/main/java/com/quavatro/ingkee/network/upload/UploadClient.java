/*
 * Wraps one file upload in a cold RxJava Observable: nothing is sent until subscription, and then
 * the work runs on the io scheduler. The callable picks PutRequest or PostRequest from the param
 * and copies the headers and file onto it. It registers an UploadTask with UploadManager for the
 * length of the send and moves the task's status from sending to done or failed. Progress from the
 * request body is stored on the task and passed on to the listener.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.request.HttpRequest;
import com.quavatro.ingkee.network.http.request.PostRequest;
import com.quavatro.ingkee.network.http.request.PutRequest;
import com.quavatro.ingkee.network.http.result.HttpResult;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.IOException;

import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Sends one file and emits the reply as an HttpResult (on an io thread). A reply that is not 2xx
 * is a result with success false; a network failure ends the stream with the error. The listener,
 * when given, hears the progress and the outcome.
 */
public class UploadClient {

    public static Observable<HttpResult> upload(final UploadProgressListener listener, final ReqUploadParam param) {
        return Observable.fromCallable(() -> {
            // Only the exact string "PUT" selects a raw-body PUT; null or any other value,
            // including lower-case "put", gives a multipart POST.
            HttpRequest request = "PUT".equals(param.method) ? new PutRequest(param.requestUrl) : new PostRequest(param.requestUrl);
            // Copying through a fresh HttpHeaders lets a null headerMap mean no headers.
            HttpHeaders headers = new HttpHeaders();
            if (param.headerMap != null) {
                headers.putAll(param.headerMap);
            }
            request.setHeaders(headers);
            request.setFile(param.file);
            final UploadTask task = new UploadTask();
            task.setTag(param.taskTag);
            task.setRequest(request);
            // param.file must be non-null, because a null file throws here before the task is
            // registered.
            task.setTotal(param.file.length());
            request.setProgressListener((written, total) -> {
                task.setProgress(written);
                if (listener != null) {
                    listener.onProgress(task);
                }
            });
            // Registered before sending so that UploadManager lists the task and a caller can
            // cancel it while execute blocks.
            UploadManager.getInstance().add(task);
            task.setStatus(2);
            // Try-with-resources closes the response after its body has been read into a string.
            try (Response response = request.execute()) {
                HttpResult result = new HttpResult();
                result.setParam(param);
                result.setCode(response.code());
                result.setSuccess(response.isSuccessful());
                result.setMessage(response.message());
                result.setContent(response.body() == null ? null : response.body().string());
                // Status 3 for a 2xx reply and 4 otherwise. A non-2xx reply still emits the result
                // instead of an error, while the listener gets onFailure with an IOException
                // naming the code.
                task.setStatus(result.isSuccess() ? 3 : 4);
                if (listener != null) {
                    if (result.isSuccess()) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(task, param.requestUrl, new IOException("HTTP " + response.code()));
                    }
                }
                return result;
            } catch (IOException e) {
                // Keeps status 5 when UploadTask.cancel made the call fail, so a cancelled upload
                // is not marked failed; the listener still gets onFailure and the stream still
                // ends with the error.
                if (task.getStatus() != 5) {
                    task.setStatus(4);
                }
                if (listener != null) {
                    listener.onFailure(task, param.requestUrl, e);
                }
                throw e;
            } finally {
                // Runs on success and failure alike, so the manager holds a task only while its
                // upload is being sent.
                UploadManager.getInstance().remove(task);
            }
        }).subscribeOn(Schedulers.io());
    }
}
