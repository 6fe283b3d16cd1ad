/*
 * Presenter that records a voice clip and saves it as a voice record through VoiceRecordViewModel.
 * It keeps the recording, playback and upload state of RecordVoicePresenter. It holds the same
 * listener object a second time as a VoiceRecordCallback, so that object must also be a
 * FragmentActivity and a Context. uploadVoice sends the file first, then adds the record with the
 * user id, stored duration and uploaded URL, and hands the result to the callback. Recorder events
 * are passed on to the callback's request-start, request-end and record signals.
 */
package com.seldato.chatlive.recordvoice.recorder2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.entity.TextPayload;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.homehall.VoiceRecordAddReqBean;
import com.seldato.chatlive.homehall.VoiceRecordViewModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.recordvoice.callback.VoiceRecordCallback;
import com.seldato.chatlive.recordvoice.recorder.RecordVoiceContract;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceCompleteView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.result.HttpResult;

import rx.functions.Action1;

public class VoiceRecordPresenter extends RecordVoicePresenter implements VoiceListener, VoiceHint, RecordVoiceContract,
        RecordVoiceCompleteView.CompleteListener {

  /**
   * Same object given to super as the view, kept here with its VoiceRecordCallback type.
   */
  VoiceRecordCallback callback;

  public VoiceRecordPresenter(VoiceRecordCallback callback) {
    super(callback);
    this.callback = callback;
  }

  @Override
  public void onClose() {
    super.onClose();
    // Runs after the base has reset the player and returned the view to record start.
    callback.onRequestStart();
  }

  @Override
  public void startPlayback() {
    // Only delegates to the base playback, which needs a stored filePath.
    super.startPlayback();
  }

  @Override
  public void uploadVoice() {
    if (player != null) {
      // Resets the player so playback of the clip does not continue during the upload.
      player.reset();
    }

    // The cast needs callback to be a FragmentActivity, and the ViewModel is fetched before the
    // upload so the nested callback can use it.
    VoiceRecordViewModel voiceRecordViewModel = ViewModelProviders.of((FragmentActivity) callback).get(VoiceRecordViewModel.class);

    //先上传录音文件，在上传录音转换的网址
    TextPayload payload = new TextPayload(filePath);
    ChatUploader.getInstance().uploadVoiceFile(payload).doOnNext(new Action1<HttpResult>() {
      @Override
      public void call(HttpResult result) {
        onUploadResult(result);
      }

      public void onUploadResult(HttpResult result) {
        String uploadUrl = ChatUploader.getInstance().extractUrl(result);

        // Runs only after the file upload yields a result, with the URL taken from it and the
        // duration stored by onFinish.
        voiceRecordViewModel.addVoiceRecord((Context) callback, LoginManager.getInstance().getUid(),
                duration, uploadUrl)
                .doOnNext(new Action1<HttpResponse<VoiceRecordAddReqBean>>() {
                  @Override
                  public void call(HttpResponse<VoiceRecordAddReqBean> httpResponse) {
                    handleResponse(httpResponse);
                  }

                  public void handleResponse(HttpResponse<VoiceRecordAddReqBean> response) {
                    // A response that is not a success produces no feedback here.
                    if (response.isSuccess) {
                      VoiceRecordAddReqBean bean = response.getResultEntity();
                      // The new record reaches the callback before the success signal.
                      callback.submitVoiceRecord(bean);
                      callback.onUploadSuccess();
                      ToastUtil.show("");
                    }
                  }
                }).doOnError(new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            handleError(throwable);
          }

          public void handleError(Throwable e) {
            ToastUtil.show("");
          }
        }).subscribe(new DefaultSubscriber("getVoiceRecordAddByServer"));
      }

    }).subscribe(new DefaultSubscriber("RecordingVoiceActivity uploadVoice"));
  }

  @Override
  public void show() {
    callback.onRecordStop();
  }

  @Override
  public void setCancelMode(boolean cancel) {
    super.setCancelMode(cancel);
    // Sent for both cancel values, while the base only reacts when cancel is true.
    callback.onRequestStart();
  }

  @Override
  public void onFinish(String fileName, int duration) {
    this.filePath = fileName;
    // Stores the clip for playback and upload, then signals request end instead of the base's
    // onRecordCancel.
    this.duration = duration;
    callback.onRequestEnd();
  }

  @Override
  public void hide() {
    callback.onRecordCancel();
  }
}
