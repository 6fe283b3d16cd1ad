/*
 * Presenter for recording a voice clip and saving it, or plain text alone, as a common-words entry
 * through CommonWordsViewModel. It reuses the recording, playback and upload state of
 * RecordVoicePresenter. It also keeps a typed callback that is the same object the base class
 * holds as its view, so that object must be a FragmentActivity and a Context. Recorder events from
 * the base flow are echoed to the callback as request-start and request-end signals. The voice
 * path needs onFinish to have stored the file and duration, and setContent to have supplied the
 * text, before uploadVoice runs; addCommonWords sends text alone.
 */
package com.seldato.chatlive.recordvoice.recorder2;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.seldato.chatlive.base.viewmodel.AddCommonWordsReqBean;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.entity.TextPayload;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.recordvoice.callback.CommonWordsCallback;
import com.seldato.chatlive.recordvoice.recorder.RecordVoiceContract;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceCompleteView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.result.HttpResult;

import rx.functions.Action1;

public class CommonWordsRecordPresenter extends RecordVoicePresenter implements VoiceListener, VoiceHint, RecordVoiceContract,
        RecordVoiceCompleteView.CompleteListener {

  /**
   * Same object passed to super as the view, kept here with its CommonWordsCallback type for the
   * extra signals.
   */
  CommonWordsCallback callback;

  /**
   * Text sent with a voice entry by uploadVoice; it stays null until setContent is called.
   */
  private String content;

  public CommonWordsRecordPresenter(CommonWordsCallback callback) {
    super(callback);
    this.callback = callback;
  }

  public void setContent(String text) {
    this.content = text;
  }

  @Override
  public void onClose() {
    super.onClose();
    // Runs after the base has reset the player and returned the view to record start.
    callback.onRequestStart();
  }

  @Override
  public void startPlayback() {
    // Only delegates; playback needs a non-empty filePath stored by onFinish.
    super.startPlayback();
  }

  @Override
  public void play(final MediaPlayer.OnCompletionListener completionListener) {
    // Unlike the base play, the listener is attached after playback has started.
    super.startPlayback();
    // The null check covers a first call with an empty filePath, when startPlayback returns before
    // assigning player.
    if (player != null) {
      player.setOnCompletionListener(completionListener);
    }
  }

  public void addCommonWords(String text) {
    // The cast needs callback to be a FragmentActivity, and the ViewModel is scoped to that
    // activity.
    CommonWordsViewModel commonWordsViewModel = ViewModelProviders.of((FragmentActivity) callback).get(CommonWordsViewModel.class);
    // Text-only entry with an empty URL and zero duration, passing 3 where uploadVoice passes 2
    // for a voice entry.
    commonWordsViewModel.addCommonWords((Context) callback, LoginManager.getInstance().getUid(), text,
            "", 0, 3)
            .doOnNext(new Action1<HttpResponse<AddCommonWordsReqBean>>() {
              @Override
              public void call(HttpResponse<AddCommonWordsReqBean> httpResponse) {
                handleResponse(httpResponse);
              }

              public void handleResponse(HttpResponse<AddCommonWordsReqBean> response) {
                if (response.isSuccess) {
                  AddCommonWordsReqBean bean = response.getResultEntity();
                  // The returned entry reaches the callback before the success signal.
                  callback.submitCommonWords(bean);
                  callback.onUploadSuccess();

                } else {
                  // A failed response with no message shows nothing.
                  if (!TextUtils.isEmpty(response.errorMessage)) ToastUtils.showShort(response.errorMessage);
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

  @Override
  public void uploadVoice() {
    if (player != null) {
      // Resets the player so playback of the clip does not continue during the upload.
      player.reset();
    }

    // Fetched before the upload so the nested callback can use it once the file URL is known.
    CommonWordsViewModel commonWordsViewModel = ViewModelProviders.of((FragmentActivity) callback).get(CommonWordsViewModel.class);

    //先上传录音文件，在上传录音转换的网址
    TextPayload payload = new TextPayload(filePath);
    // The second request is issued only from inside this doOnNext, so it never runs without a
    // result from the file upload.
    ChatUploader.getInstance().uploadVoiceFile(payload).doOnNext(new Action1<HttpResult>() {
      @Override
      public void call(HttpResult result) {
        onUploadResult(result);
      }

      public void onUploadResult(HttpResult result) {
        String uploadUrl = ChatUploader.getInstance().extractUrl(result);

        // Sends the stored content together with the uploaded URL and the duration saved by
        // onFinish.
        commonWordsViewModel.addCommonWords((Context) callback, LoginManager.getInstance().getUid(), content,
                uploadUrl, duration, 2)
                .doOnNext(new Action1<HttpResponse<AddCommonWordsReqBean>>() {
                  @Override
                  public void call(HttpResponse<AddCommonWordsReqBean> httpResponse) {
                    handleResponse(httpResponse);
                  }

                  public void handleResponse(HttpResponse<AddCommonWordsReqBean> response) {
                    if (response.isSuccess) {
                      AddCommonWordsReqBean bean = response.getResultEntity();
                      callback.submitCommonWords(bean);
                      callback.onUploadSuccess();

                    } else {
                      if (!TextUtils.isEmpty(response.errorMessage)) ToastUtils.showShort(response.errorMessage);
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
    // Keeps the clip for playback and uploadVoice, then signals request end instead of the base's
    // onRecordCancel.
    this.filePath = fileName;
    this.duration = duration;
    callback.onRequestEnd();
  }

  @Override
  public void hide() {
    callback.onRecordCancel();
  }
}
