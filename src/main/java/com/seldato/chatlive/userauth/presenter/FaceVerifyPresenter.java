/*
 * Runs the cloud face-verification SDK for two flows and forwards their outcomes to a
 * VerificationListener. startFaceVerify checks without comparison, and startCompareVerify compares
 * against an ID card. Both build their input with buildInputBundle from the SdkInfoBean given to
 * the constructor, call initSdk, and start the scan only from onLoginSuccess. A successful scan
 * goes to callback.onVerifyResult; a failed one is logged, toasted and, in most cases, passed to
 * callback.onFaceResult. requestRealCert then submits a result to the server and routes the reply
 * through onRealCertResult to the success or failure callback. releaseSdk releases the SDK. Most
 * methods first let PatchProxy take over the call.
 */
package com.seldato.chatlive.userauth.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.seldato.chatlive.userauth.api.VerficationApi;
import com.seldato.chatlive.userauth.listener.VerificationListener;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.webank.facelight.api.WbCloudFaceVerifySdk;
import com.webank.facelight.api.listeners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.api.listeners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;

/**
 * 描述: 封装腾讯人脸识别sdk调用
 *
 */
public class FaceVerifyPresenter {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Receives verify results, face errors and real-name results. The field is read when each
     * result arrives, not captured when a flow starts.
     */
    public VerificationListener callback;
    /**
     * Supplies every InputData field except mode, so it must be non-null before either start
     * method builds its bundle.
     */
    private RealInfoEntity.SdkInfoBean sdkInfo;
    private WeOkHttp httpClient = new WeOkHttp();

    public FaceVerifyPresenter(Context context, RealInfoEntity.SdkInfoBean sdkInfo, VerificationListener callback) {
        // This runs before the assignments below. configHttp touches only httpClient, which its
        // field initializer has already created.
        configHttp();
        this.context = context;
        this.sdkInfo = sdkInfo;
        this.callback = callback;

    }

    /**
     * Sets all three httpClient timeouts to 20 and selects the BODY log level. Only the
     * constructor calls it, once.
     */
    private void configHttp() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3856, new Class[0], Void.class).isSupported) {
            return;
        }
        //设置http参数
        httpClient.config().timeout(20, 20, 20).log(WeLog.Level.BODY);
    }


    /**
     * 启动人脸识别
     */
    public void startFaceVerify() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3857, new Class[0], Void.class).isSupported) {
            return;
        }
        // isNoCompare is true here; buildInputBundle shows what that puts in the bundle.
        Bundle data = buildInputBundle(FaceVerifyStatus.Mode.GRADE, true);//非对比
        try {
            // There are two steps. onLoginSuccess() reports a successful login and only then starts
            // the scan. A login failure is only logged and toasted; callback is never told.
            WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3854, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    IkLogger.info("TencentPresenter", "onLoginSuccess", new Object[0]);
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                        @Override
                        public void onFinish(WbFaceVerifyResult result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 3851, new Class[]{WbFaceVerifyResult.class}, Void.class).isSupported) {
                                return;
                            }
                            // A null result is only logged, and callback hears nothing.
                            if (result != null) {
                                if (result.isSuccess()) {//人脸核身成功
                                    callback.onVerifyResult(result);
                                } else {//人脸核身失败
                                    WbFaceError returnError = result.getError();
                                    if (returnError != null) {
                                        IkLogger.info("TencentPresenter", "刷脸失败！domain=" + returnError.getDomain() + " ;code= " + returnError.getCode() + " ;desc=" + returnError.getDesc() + ";reason=" + returnError.getReason(), new Object[0]);
                                        ToastUtil.show("刷脸失败!" + returnError.getDesc());
                                        // A failure with code "41000" stops after the log and
                                        // toast, so callback.onFaceResult is not called for it.
                                        // Any other code is passed on.
                                        if ("41000".equals(returnError.getCode())) {
                                            return;
                                        }
                                        callback.onFaceResult(returnError);
                                    } else {
                                        // A failure with a null error is only logged here.
                                        // startCompareVerify instead still calls onFaceResult with
                                        // null.
                                        IkLogger.info("TencentPresenter", "sdk返回error为空！", new Object[0]);
                                    }
                                }
                            } else {
                                IkLogger.info("TencentPresenter", "sdk返回结果为空！", new Object[0]);
                            }
                        }
                    });
                }

                @Override
                public void onLoginFailed(WbFaceError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 3855, new Class[]{WbFaceError.class}, Void.class).isSupported) {
                        return;
                    }
                    IkLogger.info("TencentPresenter", "onLoginFailed!", new Object[0]);
                    if (error != null) {
                        IkLogger.info("TencentPresenter", "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason(), new Object[0]);
                        // Only the exact domain WBFaceErrorDomainParams gets the bad-parameter
                        // toast. Every other domain gets the generic login-failure toast.
                        if (error.getDomain().equals("WBFaceErrorDomainParams")) {//传入参数有误
                            ToastUtil.show("传入参数有误！");
                        } else {
                            ToastUtil.show("登录刷脸sdk失败！");
                        }
                    } else {
                        IkLogger.info("TencentPresenter", "sdk返回error为空！", new Object[0]);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 启动人脸对比识别
     */
    public void startCompareVerify() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3858, new Class[0], Void.class).isSupported) {
            return;
        }
        // isNoCompare is false here, so the bundle asks for an ID-card comparison.
        Bundle data = buildInputBundle(FaceVerifyStatus.Mode.GRADE, false);//对比核身
        try {
            WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3852, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    IkLogger.info("TencentPresenter", "onLoginSuccess", new Object[0]);
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                        @Override
                        public void onFinish(WbFaceVerifyResult result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 3850, new Class[]{WbFaceVerifyResult.class}, Void.class).isSupported) {
                                return;
                            }
                            if (result != null) {
                                if (result.isSuccess()) {//人脸核身成功
                                    callback.onVerifyResult(result);
                                } else {//人脸核身失败
                                    WbFaceError returnError = result.getError();
                                    if (returnError != null) {
                                        IkLogger.info("TencentPresenter", "刷脸失败！domain=" + returnError.getDomain() + " ;code= " + returnError.getCode() + " ;desc=" + returnError.getDesc() + ";reason=" + returnError.getReason(), new Object[0]);
                                        // Only comparison-server failures log liveRate and
                                        // similarity, read from getLiveRate() and getSimilarity().
                                        if (returnError.getDomain().equals("WBFaceErrorDomainCompareServer")) {//对比失败
                                            IkLogger.info("TencentPresenter", "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity(), new Object[0]);
                                        }
                                        ToastUtil.show("刷脸失败!" + returnError.getDesc());
                                    } else {
                                        IkLogger.info("TencentPresenter", "sdk返回error为空！", new Object[0]);
                                    }
                                    // Called for every failed result, including one whose error is
                                    // null, so the listener must accept null. No error code is
                                    // filtered out as in startFaceVerify.
                                    callback.onFaceResult(returnError);
                                }
                            } else {
                                IkLogger.info("TencentPresenter", "sdk返回结果为空！", new Object[0]);
                            }
                        }
                    });
                }

                @Override
                public void onLoginFailed(WbFaceError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 3853, new Class[]{WbFaceError.class}, Void.class).isSupported) {
                        return;
                    }
                    IkLogger.info("TencentPresenter", "onLoginFailed!", new Object[0]);
                    if (error != null) {
                        IkLogger.info("TencentPresenter", "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason(), new Object[0]);
                        if (error.getDomain().equals("WBFaceErrorDomainParams")) {//传入参数有误
                            ToastUtil.show("传入参数有误！");
                        } else {
                            ToastUtil.show("登录刷脸sdk失败！");
                        }
                    } else {
                        IkLogger.info("TencentPresenter", "sdk返回error为空！", new Object[0]);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 构建启动人脸识别参数
     */
    @Nullable
    private Bundle buildInputBundle(FaceVerifyStatus.Mode mode, boolean isNoCompare) {
        // When a patch handles the call, the patch's Bundle is returned in place of the one built
        // below, and it may be null.
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{mode, new Boolean(isNoCompare)}, this, patchRedirect, false, 3859, new Class[]{FaceVerifyStatus.Mode.class, Boolean.class}, Bundle.class);
        if (redirectResult.isSupported) {
            return (Bundle) redirectResult.result;
        }
        Bundle bundle = new Bundle();
        // Eight of the nine constructor arguments come from sdkInfo and only mode from the caller,
        // so a null sdkInfo fails here.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                sdkInfo.face_id == null ? null : sdkInfo.face_id,
                sdkInfo.agreement_no,
                sdkInfo.open_api_app_id,
                sdkInfo.open_api_app_version,
                sdkInfo.open_api_nonce,
                sdkInfo.open_api_user_id,
                sdkInfo.open_api_sign,
                mode,
                sdkInfo.key_licence);
        // Example: isNoCompare true yields compareType "none" plus showSuccessPage false. False
        // yields only compareType "idCard" and leaves showSuccessPage unset.
        if (isNoCompare) {
            bundle.putString("compareType", "none");//不比对
            bundle.putBoolean("showSuccessPage", false);//刷脸完成后不展示结果页
        } else {//身份证比对
            bundle.putString("compareType", "idCard");
        }
        bundle.putSerializable("inputData", inputData);
        return bundle;
    }

    /**
     * 获取实名认证结果
     */
    public void requestRealCert(WbFaceVerifyResult result, int type) {
        if (PatchProxy.proxy(new Object[]{result, new Integer(type)}, this, patchRedirect, false, 3860, new Class[]{WbFaceVerifyResult.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // doOnNext hands each response to onRealCertResult before it reaches the
        // DefaultSubscriber, which is given a tag string. Nothing is returned; the outcome reaches
        // the caller only through callback.
        VerficationApi.submitRealCert(result, type).doOnNext(response -> onRealCertResult(response)).subscribe(new DefaultSubscriber("TencentPresenter-----getRealCert"));
    }

    private void onRealCertResult(ObjectResponser<RealInfoEntity> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 3862, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
            return;
        }
        // A null response ends here, and neither callback method is called.
        if (response == null)
            return;
        // Success needs both a non-null entity and isSuccess(). Example: isSuccess() true with a
        // null entity goes to onRealInfoFailure(null).
        if (response.getEntity() != null && response.isSuccess()) {
            callback.onRealInfoSuccess(response.getEntity());
        } else {
            callback.onRealInfoFailure(response.getEntity());
        }
    }

    /**
     * 销毁sdk
     */
    public void releaseSdk() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3861, new Class[0], Void.class).isSupported) {
            return;
        }
        // Releases the instance returned by getInstance(), the same one both start methods
        // initialize and start.
        WbCloudFaceVerifySdk.getInstance().release();
    }
}
