/*
 * Singleton that sends registered log files through LogUploader, either when the server asks for
 * them or when the user shakes the device. init validates the config, keeps only the first one,
 * and arms a lifecycle callback that schedules queryFetchTask once on the first activity resume.
 * queryFetchTask asks the status URL whether an upload is wanted. If so, it uploads the paths
 * collected by addPath and then reports the resulting file URL through confirmFetchResult.
 * registerShake pauses shake detection during each upload and resumes it when the upload ends.
 * Every entry point except addPath and unRegisterShake requires init first.
 */
package com.quavatro.ingkee.log.upload.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.wellara.core.network.IKNetworkManager;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.log.upload.model.QueryStatusModel;
import com.quavatro.ingkee.log.upload.shake.IKShakeShake;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class IKLogUploadManager {

    public static final String TAG = "IKLogUploadManager";

    /**
     * Keys of the JSON request bodies sent to the status and result URLs.
     */
    private static final String FIELD_URL = "url";
    private static final String FIELD_APP_NAME = "app_name";
    private static final String FIELD_RESULT = "result";

    /**
     * Only this status from the status query triggers an upload; any other value is just logged.
     */
    private static final int STATE_NEED_UPLOAD = 1;

    /**
     * Null until registerShake and again after unRegisterShake; the shake callbacks null-check it
     * because of that.
     */
    private IKShakeShake mIKShakeShake;
    /**
     * Set once by the first valid init and never cleared; every upload and network call checks it
     * for null first.
     */
    private LogUploadConfig mConfig;
    /**
     * A set, so adding the same path twice keeps one entry; being copy-on-write, it can be
     * iterated while addPath adds to it without a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet mPaths = new CopyOnWriteArraySet();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private IKLogUploadManager() {
    }

    private static final IKLogUploadManager ourInstance = new IKLogUploadManager();

    /**
     * @return the instance
     */
    public static IKLogUploadManager getInstance() {
        return ourInstance;
    }

    /**
     * 初始化
     *
     * @param config config
     */
    public void init(LogUploadConfig config) {
        // The argument checks run before the re-init check, so an invalid config throws even after
        // a successful init.
        if (config == null) {
            throw new RuntimeException("LogUploadConfig is NULL!!!");
        }
        if (config.getContext() == null) {
            throw new IllegalArgumentException("Context is empty.");
        }
        if (TextUtils.isEmpty(config.getResultUpdateUrl())) {
            throw new IllegalArgumentException("Result update url is empty, check your 'getResultUpdateUrl' function.");
        }
        if (TextUtils.isEmpty(config.getStatusQueryUrl())) {
            throw new IllegalArgumentException("Status query url is empty, check your 'getStatusQueryUrl' function.");
        }
        // A second valid init is logged and ignored; the first config stays.
        if (this.mConfig != null) {
            IkLogger.warn(TAG, "IKLogUploader has been initialized, reject to re-initialize.");
            return;
        }
        this.mConfig = config;
        ((Application) this.mConfig.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            // The callback unregisters itself first, so the fetch query is scheduled on the first
            // resume only.
            @Override
            public void onActivityResumed(Activity activity) {
                ((Application) IKLogUploadManager.this.mConfig.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
                //只会初始化执行一次
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Returning false removes the idle handler after one run, so the query runs
                    // once, when the main queue first goes idle. Looper.getQueue needs API 23,
                    // hence the fixed 10000 ms delay on older versions.
                    Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            queryFetchTask();
                            return false;
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryFetchTask();
                        }
                    }, 1000 * 10);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        IkLogger.info(TAG, "IKLogUploader is initialized.");
    }

    /**
     * 查询是否有日志文件需要上传
     */
    public void queryFetchTask() {
        if (mConfig == null) {
            IkLogger.error(TAG, "IKLogUploadManager is not initialized, reject to query fetch task.");
            return;
        }
        IkLogger.debug(TAG, "querying log fetch task ...");
        BaseRequest req = new BaseRequest();
        // The status URL carries the atom parameters through Trackers.makeUrl; the body carries
        // only the app name.
        req.reqUrl = Trackers.getInstance().makeUrl(mConfig.getStatusQueryUrl(), AtomManager.getInstance().getAtomModel().toNewMap());
        req.reqType = IKNetworkManager.REQ_TYPE.POST;
        req.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        req.reqBody = new HashMap<>();
        req.reqBody.put(FIELD_APP_NAME, mConfig.getBizName());
        BaseResponse resp = new BaseResponse<>(QueryStatusModel.class);

        IKNetworkManager.getInstance().postAsyncHttp(req, resp, new IKNetworkManager.NetworkCallback<QueryStatusModel>() {
            @Override
            public void onFailure(int errcode) {
                IkLogger.error(TAG, "query log fetch task failed, caused by network request, network error code: " + errcode + ".");
            }

            @Override
            public void onSuccess(QueryStatusModel queryStatusModel) {
                // A missing model or data section is logged and nothing is uploaded.
                if (queryStatusModel == null || queryStatusModel.data == null) {
                    IkLogger.error(TAG, "query log fetch task failed, caused by parse response failed!");
                    return;
                }
                if (queryStatusModel.data.status == STATE_NEED_UPLOAD) {
                    IkLogger.info(TAG, "query log fetch task successfully , be ready to upload log file.");
                    // Uploads the paths collected by addPath. Only a successful upload leads to
                    // confirmFetchResult with the returned URL; failures are logged and not
                    // retried.
                    upload(new LogUploadListener() {
                        @Override
                        public void onStart() {
                            IkLogger.info(TAG, "Start to fetch log file.");
                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize) {

                        }

                        @Override
                        public void onSuccess(String fetchUrl) {
                            IkLogger.info(TAG, "Fetch log file successfully.");
                            confirmFetchResult(fetchUrl);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            IkLogger.error(TAG, "Fetch log file failed, error code: " + errorCode +
                                    ", error msg: " + errorMsg);
                        }
                    });
                } else {
                    IkLogger.info(TAG, "query log fetch task successfully, not need to upload log file, status: " + queryStatusModel.data.status + ".");
                }
            }
        });
    }

    /**
     * 确认日志文件上传结果
     */
    public void confirmFetchResult(String fetchFileUrl) {
        if (mConfig == null) {
            IkLogger.error(TAG, "IKLogFetcher is not initialized, reject to confirm fetch result.");
            return;
        }
        IkLogger.debug(TAG, "confirming log file fetch result ...");
        // The body nests the uploaded file URL: app_name holds the biz name, and result holds a
        // map whose url entry is fetchFileUrl.
        BaseRequest req = new BaseRequest();
        req.reqUrl = Trackers.getInstance().makeUrl(mConfig.getResultUpdateUrl(), AtomManager.getInstance().getAtomModel().toNewMap());
        req.reqType = IKNetworkManager.REQ_TYPE.POST;
        req.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        req.reqBody = new HashMap<>();
        req.reqBody.put(FIELD_APP_NAME, mConfig.getBizName());
        Map<String, String> map = new HashMap<>();
        req.reqBody.put(FIELD_RESULT, map);
        // Putting url in after the map is already in the body still works, because the body holds
        // the same map object.
        map.put(FIELD_URL, fetchFileUrl);
        BaseResponse resp = new BaseResponse<>(BaseModel.class);

        IKNetworkManager.getInstance().postAsyncHttp(req, resp, new IKNetworkManager.NetworkCallback<BaseModel>() {
            @Override
            public void onFailure(int errcode) {
                IkLogger.error(TAG, "Confirm log file fetch result failed, caused by network request, network error code: " + errcode + ".");
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel == null) {
                    IkLogger.error(TAG, "Confirm log file fetch result failed, no response.");
                    return;
                }
                // dm_error 0 is taken as the server accepting the result; any other code is logged
                // with its message, with no retry.
                if (baseModel.dm_error == 0) {
                    IkLogger.info(TAG, "Confirm log file fetch result successfully.");
                } else {
                    IkLogger.error(TAG, "Confirm log file fetch result failed, error code: " + baseModel.dm_error + ", error msg: " + baseModel.error_msg + ".");
                }
            }
        });
    }

    /**
     * 添加日志文件描述
     *
     * @param path 文件地址描述
     */
    public void addPath(String path) {
        // Null or empty paths are refused; the set ignores duplicates.
        if (TextUtils.isEmpty(path)) {
            IkLogger.error(TAG, "can not add an empty path.");
            return;
        } else mPaths.add(path);
    }

    /**
     * 注册摇一摇上传日志 <br>
     *
     * @param listener 上传回调
     */
    public void registerShake(LogUploadListener listener) {
        // Throws rather than logging, unlike upload, so a missing init fails loudly.
        if (mConfig == null) {
            throw new RuntimeException("You should init 'IKLogUploadManager' First!!!");
        }
        mIKShakeShake = new IKShakeShake(mConfig.getContext());
        // Shake detection starts at once on registration.
        mIKShakeShake.onResume();

        mIKShakeShake.setOnShakeListener(new IKShakeShake.OnShakeListener() {
            @Override
            public void onShake() {
                // Pausing detection during an upload keeps further shakes from starting
                // overlapping uploads; onSuccess and onFailure resume it.
                if (mIKShakeShake != null) {
                    mIKShakeShake.onPause();
                }

                LogUploadListener logUploadListener = new LogUploadListener() {
                    @Override
                    public void onStart() {
                        // onStart and onProgress are forwarded as they are; the caller's listener
                        // may be null.
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        if (listener != null) {
                            listener.onProgress(currentSize, totalSize);
                        }
                    }

                    @Override
                    public void onSuccess(String fetchUrl) {
                        if (mIKShakeShake != null) {
                            mIKShakeShake.onResume();
                        }
                        if (listener != null) {
                            listener.onSuccess(fetchUrl);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (mIKShakeShake != null) {
                            mIKShakeShake.onResume();
                        }
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMsg);
                        }
                    }

                };

                // Each shake uploads the shared path set with a fresh LogUploader.
                LogUploader fetcher = new LogUploader(mConfig, mPaths, logUploadListener);
                fetcher.upload();
            }
        });
        IkLogger.info(TAG, "register shake successfully.");
    }

    /**
     * 取消注册摇一摇上传日志
     */
    public void unRegisterShake() {
        // Drops anything posted to mHandler before detection is paused and released.
        mHandler.removeCallbacksAndMessages(null);
        if (mIKShakeShake != null) {
            mIKShakeShake.onPause();
            mIKShakeShake = null;
            IkLogger.info(TAG, "unregister shake successfully.");
        } else {
            IkLogger.info(TAG, "need not to unregister shake.");
        }
    }

    /**
     * <p>将预先添加的文件上传 上传完后回调
     */
    public void upload(LogUploadListener listener) {
        // Uses the paths collected by addPath.
        upload(mPaths, listener);
    }

    /**
     * <p>将指定的文件上传 上传完后回调
     */
    public void upload(CopyOnWriteArraySet paths, LogUploadListener listener) {

        // Before init the listener is never called; the call is only logged.
        if (mConfig == null) {
            IkLogger.error(TAG, "You should init loguploader First!!!");
            return;
        }

        // Each call builds its own LogUploader, so two calls give two separate uploaders.
        LogUploader uploader = new LogUploader(mConfig, paths, listener);
        uploader.upload();
    }

}
