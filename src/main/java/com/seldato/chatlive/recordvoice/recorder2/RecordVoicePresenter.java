/*
 * Presenter that drives a voice-recording screen: it receives recorder events, plays back the
 * finished clip and uploads it. The constructor registers the presenter as the view's complete
 * listener, voice hint and chat listener, so the view's events come back here. onFinish stores
 * filePath and duration, which playback and both upload methods then read. An upload first sends
 * the file, then sends the extracted URL and the duration in a second request. The view is cast to
 * Context for every request, so it must be one, and subclasses reuse this state while overriding
 * the event handlers.
 */
package com.seldato.chatlive.recordvoice.recorder2;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.domain.upload.ChatUploader;
import com.seldato.chatlive.chat.chatroom.entity.TextPayload;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.recordvoice.bean.RecordListBean;
import com.seldato.chatlive.recordvoice.callback.RecordViewListener;
import com.seldato.chatlive.recordvoice.model.RecordVoiceRequestModel;
import com.seldato.chatlive.recordvoice.model.UploadVoiceBean;
import com.seldato.chatlive.recordvoice.recorder.RecordVoiceContract;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceCompleteView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.result.HttpResult;

import java.io.IOException;

import rx.functions.Action1;

public class RecordVoicePresenter implements VoiceListener, VoiceHint, RecordVoiceContract,
        RecordVoiceCompleteView.CompleteListener {

  /**
   * Receives all screen updates and doubles as the Context for network requests.
   */
  protected RecordViewListener view;
  /**
   * Copied from the loaded record info in loadRecords.
   */
  protected int realCert;
  /**
   * Set by onFinish; the playback methods return early while it is empty or null.
   */
  protected String filePath;
  /**
   * Null until the first playback or playFile call, then holds the instance fetched there.
   */
  protected VoicePlayerManager player;
  /**
   * Clip length from onFinish, sent with each upload.
   */
  protected int duration;

  public RecordVoicePresenter(RecordViewListener view) {
    this.view = view;
    this.view.setCompleteListener(this);
    this.view.setVoiceHint(this);
    this.view.setChatListener(this);
  }

  @Override
  public void loadRecords(int min) {
    // The min value is passed to the request unchanged.
    RecordVoiceRequestModel.requestRecordInfo((Context) view, min)
        .doOnNext(new Action1<HttpResponse<RecordListBean>>() {
          @Override
          public void call(HttpResponse<RecordListBean> httpResponse) {
            handleRecordResponse(httpResponse);
          }

          public void handleRecordResponse(HttpResponse<RecordListBean> response) {
            if (response.isSuccess) {
              RecordListBean bean = response.getResultEntity();
              // A success with no bean or no data changes nothing, and responses that are not a
              // success are ignored.
              if (bean != null && bean.data != null) {
                view.showDemos(bean.data.demos);
                view.onHint(bean.data.title);
                view.showRecordProgress(bean.data.nun, bean.data.total);

                realCert = bean.data.is_real_cert;
              }

            }
          }
        }).subscribe(new DefaultSubscriber("RecordingVoicePresenterImpl loadData"));
  }

  @Override
  public void refreshView() {
    // Refreshing goes through the view's upload-failed state.
    view.onUploadFailed();
  }

  @Override
  public void onClose() {
    // Resets the player before the view goes back to record start.
    if (player != null) {
      player.reset();
    }
    view.onRecordStart();
  }

  public void startPlayback() {
    // With no clip recorded yet, the player is not touched.
    if (TextUtils.isEmpty(filePath)) {
      return;
    }

    player = VoicePlayerManager.getInstance();
    // Reset before setDataSource so the player can take this file even if it held an earlier
    // source.
    player.reset();
    try {
      player.setDataSource(filePath);
      player.prepare();
      player.start();
    } catch (Exception e) {
      // Any error while setting up or starting playback is only printed, and the caller is not
      // told.
      e.printStackTrace();
    }
  }

  @Override
  public void play(final MediaPlayer.OnCompletionListener completionListener) {
    if (TextUtils.isEmpty(filePath)) {
      return;
    }

    player = VoicePlayerManager.getInstance();
    player.reset();
    try {
      player.setDataSource(filePath);
      // The completion listener is set before prepare and start, so it is in place for the whole
      // clip.
      player.setOnCompletionListener(completionListener);
      player.prepare();
      player.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void playFile(String path, MediaPlayer.OnCompletionListener listener) {
    // Unlike play, the player is fetched and reset even when path is empty, and then nothing is
    // started.
    player = VoicePlayerManager.getInstance();
    player.reset();
    try {
      if (!TextUtils.isEmpty(path)) {
        player.setDataSource(path);
        player.prepare();
        player.setOnCompletionListener(listener);
        player.start();
      }
    } catch (IOException e) {
      // Only IOException is caught here, so other exceptions reach the caller.
      e.printStackTrace();
    }
  }

  public void stopPlayback() {
    // Stops only while playing, so with no player or a finished clip the call does nothing.
    if (player != null && player.isPlaying()) {
      player.stop();
    }
  }

  public boolean isPlaying() {
    return player != null && player.isPlaying();
  }

  /**
   * Same two-step upload as onUpload, but without its guard against repeated calls.
   */
  public void uploadVoice() {
    if (player != null) {
      player.reset();
    }

    // A failed file upload or follow-up request ends the upload, so a later tap tries again.
    final Action1<Throwable> uploadFailed = new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        uploading = false;
      }
    };
    //先上传录音文件，在上传录音转换的网址
    TextPayload payload = new TextPayload(filePath);
    ChatUploader.getInstance().uploadVoiceFile(payload).doOnNext(new Action1<HttpResult>() {
      @Override
      public void call(HttpResult result) {
        onUploadResult(result);
      }

      public void onUploadResult(HttpResult result) {
        String uploadUrl = ChatUploader.getInstance().extractUrl(result);
        // Sends the URL from the file upload with the duration stored by onFinish.
        RecordVoiceRequestModel.uploadVoice((Context) view, uploadUrl, duration).doOnNext(new Action1<HttpResponse<UploadVoiceBean>>() {
          @Override
          public void call(HttpResponse<UploadVoiceBean> httpResponse) {
            onUploadResponse(httpResponse);
          }

          public void onUploadResponse(HttpResponse<UploadVoiceBean> response) {
            if (response.isSuccess) {
              // On success the view returns to record start before the success signal, and cur_num
              // is shown only when the result carries data.
              view.onRecordStart();

              view.onUploadSuccess();

              if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                view.showRecordSeconds(response.getResultEntity().data.cur_num);
              }
            }
          }
        }).subscribe(new DefaultSubscriber("RecordingVoiceActivity uploadVoiceUrl"));
      }

    }).subscribe(new DefaultSubscriber("RecordingVoiceActivity uploadVoice"));
  }

  @Override
  public void onStart() {

  }

  // set while an upload started by onUpload() is waiting for its response
  private boolean uploading;

  @Override
  public void onUpload() {
    // Ignores taps while an earlier upload is still waiting, so one clip is not sent twice.
    if (uploading) return;
    uploading = true;

    if (player != null) {
      player.reset();
    }

    // A failed file upload or follow-up request ends the upload, so a later tap tries again.
    final Action1<Throwable> uploadFailed = new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        uploading = false;
      }
    };
    //先上传录音文件，在上传录音转换的网址
    TextPayload payload = new TextPayload(filePath);
    ChatUploader.getInstance().uploadVoiceFile(payload).doOnNext(new Action1<HttpResult>() {
      @Override
      public void call(HttpResult result) {
        onUploadResult(result);
      }

      public void onUploadResult(HttpResult result) {
        String uploadUrl = ChatUploader.getInstance().extractUrl(result);
        RecordVoiceRequestModel.uploadVoice((Context) view, uploadUrl, duration).doOnNext(new Action1<HttpResponse<UploadVoiceBean>>() {
          @Override
          public void call(HttpResponse<UploadVoiceBean> httpResponse) {
            onUploadResponse(httpResponse);
          }

          public void onUploadResponse(HttpResponse<UploadVoiceBean> response) {
            // Cleared before the success check, so a response that reports failure also allows a
            // new try.
            uploading = false;
            if (response.isSuccess) {
              view.onRecordStart();

              view.onUploadSuccess();

              if (response.getResultEntity() != null && response.getResultEntity().data != null) {
                view.showRecordSeconds(response.getResultEntity().data.cur_num);
              }
            }
          }
        }).doOnError(uploadFailed).subscribe(new DefaultSubscriber("RecordingVoiceActivity uploadVoiceUrl"));
      }

    }).doOnError(uploadFailed).subscribe(new DefaultSubscriber("RecordingVoiceActivity uploadVoice"));
  }

  @Override
  public void show() {
    view.onRecordStop();
  }

  @Override
  public void setCancelMode(boolean cancel) {
    // A false cancel leaves the view unchanged.
    if (cancel) {
      view.onRecordStart();
    }
  }

  @Override
  public void hide() {
    view.onRecordCancel();
  }

  // shows the elapsed recording time as mm:ss
  @Override
  public void updateTime(long seconds) {
    // Negative input shows as 00:00.
    if (seconds < 0) {
      seconds = 0;
    }

    long s = seconds % 60;
    long m = seconds / 60;
    // Prefixing "00" and keeping the last two characters pads to two digits: 125 seconds gives s =
    // 5 and m = 2, so "005" becomes "05" and "002" becomes "02", shown as 02:05.
    String ds = ("00" + s);
    ds = ds.substring(ds.length() - 2);
    String dm = ("00" + m);
    // Minutes keep only their last two digits, so this format fits 0 to 99 minutes.
    dm = dm.substring(dm.length() - 2);

    // The formatted time reaches the screen through the view's showError.
    view.showError(dm + ":" + ds);
  }

  @Override
  public void onFinish(String fileName, int time) {
    // Stores the finished clip for playback and upload before the view gets onRecordCancel.
    this.filePath = fileName;
    this.duration = time;
    view.onRecordCancel();
  }

}
