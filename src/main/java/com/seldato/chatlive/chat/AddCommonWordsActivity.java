/*
 * Runs a screen for creating one common phrase, either text-only (type 3) or a voice clip with a
 * title (type 2). Each edit to the text field goes through afterTextChanged, which strips spaces,
 * caps the length at maxLength, puts the cursor back, recomputes hasText and then calls
 * setupBridge. setupBridge styles the title bar submit button from hasText and, for type 2,
 * recordFinished. Submitting hands the text to a CommonWordsRecordPresenter that is built with
 * this activity, which implements CommonWordsCallback. Among those callbacks, onRequestEnd marks
 * the recording as done, and submitCommonWords posts EventBus events and closes the screen.
 */
package com.seldato.chatlive.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.base.viewmodel.AddCommonWordsReqBean;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.recordvoice.callback.CommonWordsCallback;
import com.seldato.chatlive.recordvoice.recorder2.CommonWordsRecordPresenter;
import com.seldato.chatlive.recordvoice.widget.CommonWordsRecordingVoiceView;
import com.seldato.chatlive.recordvoice.widget.RecordVoiceCompleteView;
import com.seldato.chatlive.userinfo.tools.PermissionMessages;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.mechanism.permission.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import de.greenrobot.event.EventBus;

//添加常用语
public class AddCommonWordsActivity extends ChatBaseActivity
        implements MediaPlayer.OnCompletionListener, TextWatcher, View.OnClickListener, CommonWordsCallback, InkePermission.PermissionCallbacks
{
    /**
     * Patch Redirect
     */
    public static ChangeQuickRedirect patchRedirect7;
    private EditText editText;
    private TextView countText;
    private PercentLinearLayout resetRecordLayout;
    private PercentRelativeLayout voiceContainer;

    /**
     * Set to true by onRequestEnd and back to false by the reset button; type 2 may submit only
     * while this and hasText are both true.
     */
    private boolean recordFinished;
    private VoicePlayerManager player;
    private ImageView tryPlayButton;
    private PercentLinearLayout tryListenLayout;
    private PercentLinearLayout finishRecordLayout;
    private CommonWordsRecordingVoiceView recordingView;

    /**
     * The only character that afterTextChanged removes from the input.
     */
    private final char SPACE_CHAR = ' ';
    /**
     * Set in applyImmerse: 30 for type 3 and 8 for every other type. It is counted after spaces
     * are removed.
     */
    private int maxLength;
    /**
     * Holds the last cleaned text. afterTextChanged compares the field against it, so its own
     * setText call is not cleaned a second time.
     */
    private StringBuilder textBuffer = new StringBuilder();
    /**
     * Set to count minus before by the latest onTextChanged, so it is positive only when
     * characters were added; deletions skip the cleaning step.
     */
    private int textDelta;
    private boolean hasText;
    private Context context;
    private View footerView;
    /**
     * Defaults to 1, but applyImmerse replaces it with the Intent extra, or with 3 when an Intent
     * exists without the extra.
     */
    private int type = 1;

    /**
     * Passes type as the "type" extra. The branches below treat 3 as text-only and 2 as voice with
     * a title.
     */
    public static void start(Context context, int type) {
        // When PatchProxy reports the call as supported, the method returns at once and its body
        // is skipped; most methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, null, patchRedirect7, true, 10115, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AddCommonWordsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcommonwords;
    }

    /**
     * Builds the title bar first, then looks up the views and registers this activity as the click
     * listener for the reset and try-play views.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10116, new Class[0], Void.class).isSupported) {
            return;
        }
        applyExitTransition();
        editText = (EditText) findViewById(R.id.edit);
        countText = (TextView) findViewById(R.id.txt_num);
        resetRecordLayout = (PercentLinearLayout) findViewById(R.id.reset_record);
        resetRecordLayout.setOnClickListener(this);
        voiceContainer = (PercentRelativeLayout) findViewById(R.id.voice_container);
        tryPlayButton = (ImageView) findViewById(R.id.record_try_play);
        tryPlayButton.setOnClickListener(this);
        tryListenLayout = (PercentLinearLayout) findViewById(R.id.record_try_listener);
        finishRecordLayout = (PercentLinearLayout) findViewById(R.id.finish_record_container);
        recordingView = (CommonWordsRecordingVoiceView) findViewById(R.id.introduce_recording_view);
    }

    /**
     * The hint asks for text content in type 3 and for a title for the voice clip otherwise. Only
     * type 3 focuses the field and shows the soft keyboard, and the keyboard request is posted to
     * run 400 ms later.
     */
    private void setupInput() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10117, new Class[0], Void.class).isSupported) {
            return;
        }
        editText.setHint(type == 3 ? "请输入文字内容" : "请输入此条语音标题");
        editText.addTextChangedListener(this);
        if (type == 3) {
            editText.setFocusable(true);
            editText.requestFocus();
            editText.postDelayed(new Runnable() {
                /**
                 * Patch Redirect
                 */
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10092, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 400);
        }
    }

    private CommonWordsViewModel viewModel;
    private CommonWordsRecordPresenter recorder;

    /**
     * type is read before setupInput and maxLength because both depend on it. Example: an Intent
     * without the extra gives type 3, maxLength 30, a hidden voice container and the counter
     * "0/30"; type 2 gives maxLength 8 and "0/8".
     */
    @Override
    public void applyImmerse() {
        // It becomes View.INVISIBLE for type 3 below, which hides the voice container but keeps its
        // space in the layout.
        int visibility = View.VISIBLE;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10118, new Class[0], Void.class).isSupported) {
            return;
        }
        this.context = this;
        this.viewModel = ViewModelProviders.of(this).get(CommonWordsViewModel.class);
        this.recorder = new CommonWordsRecordPresenter(this);
        if (getIntent() != null) {
            this.type = getIntent().getIntExtra("type", 3);
        }
        setupInput();
        this.maxLength = this.type == 3 ? 30 : 8;
        if (this.type == 3) {
            visibility = View.INVISIBLE;
        }
        this.voiceContainer.setVisibility(visibility);
        this.countText.setText("0/" + this.maxLength);
        if (this.editText == null) {
            initViews();
        }
        initTextWatchers();
        initLoadingAnimation();
        initAudio();
    }

    private void initTextWatchers() {
    }

    private void initLoadingAnimation() {
    }

    private void initAudio() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }


    /**
     * Stops the VoicePlayerManager when one exists; the view argument is not read.
     */
    private void stopPlaying(View playVoiceView) {
        if (PatchProxy.proxy(new Object[]{playVoiceView}, this, patchRedirect7, false, 10119, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (this.player != null) {
            this.player.stop();
        }
    }

    /**
     * Stops presenter playback and puts the try-play icon back to its play image. It then asks the
     * recording view to check the record permission.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10120, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        this.recorder.stopPlayback();
        if (this.tryPlayButton != null) {
            this.tryPlayButton.setImageResource(R.mipmap.record_play);
            // When a player exists and plays, it is stopped and the button reference is dropped.
            if (this.player != null) {
                if (this.player.isPlaying()) {
                    stopPlaying(this.tryPlayButton);
                    this.tryPlayButton = null;
                }
            } else if (this.recorder != null && this.recorder.isPlaying()) {
                this.recorder.stopPlayback();
            }
        }
        if (this.recordingView != null) {
            this.recordingView.checkRecordPermission();
        }
    }

    /**
     * Stops the VoicePlayerManager, if one exists, after the base class teardown.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10121, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (this.player != null) {
            this.player.stopPlayback();
        }
    }

    /**
     * Adds three items to the title bar: a back icon that finishes the activity, the centered
     * title, and an inflated layout that acts as the submit button. The layout's view is kept in
     * footerView so that setupBridge can find right_btn inside it and restyle it.
     */
    private void applyExitTransition() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10122, new Class[0], Void.class).isSupported) {
            return;
        }
        ((CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar)).addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13).getView().setOnClickListener(new View.OnClickListener() {
            /**
             * Patch Redirect
             */
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10137, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                finish();
            }
        });
        ((CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar)).addCenterText("新建内容").setBold().setTextSize(18).setTextColor(R.color.inke_color_100);
        this.footerView = ((CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar)).addLeftLayout(R.layout.layout_common_word_add).setRightMargin(16).getView();
        this.footerView.setOnClickListener(new View.OnClickListener() {
            /**
             * Patch Redirect
             */
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11279, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // In type 3 only hasText matters; the text goes to addCommonWords, or a toast says
                // content is needed.
                if (AddCommonWordsActivity.this.type == 3) {
                    if (AddCommonWordsActivity.this.hasText) {
                        if (AddCommonWordsActivity.this.recorder != null) {
                            AddCommonWordsActivity.this.recorder.addCommonWords("" + AddCommonWordsActivity.this.editText.getText().toString());
                        }
                    } else {
                        ToastUtil.show("需添加内容方可提交保存");
                    }
                } else if (AddCommonWordsActivity.this.type == 2) {
                    // In type 2 a missing title or recording picks the toast. For example, hasText
                    // true and recordFinished false skip the first two branches and end at the
                    // toast asking for a recording; with both false the generic content-needed
                    // toast is shown.
                    if (AddCommonWordsActivity.this.hasText && AddCommonWordsActivity.this.recordFinished) {
                        if (AddCommonWordsActivity.this.recorder != null) {
                            AddCommonWordsActivity.this.recorder.setContent(AddCommonWordsActivity.this.editText.getText().toString());
                            AddCommonWordsActivity.this.recorder.uploadVoice();
                        }
                    } else if (!AddCommonWordsActivity.this.hasText && !AddCommonWordsActivity.this.recordFinished) {
                        ToastUtil.show("需添加内容方可提交保存");
                    } else if (!AddCommonWordsActivity.this.hasText) {
                        ToastUtil.show("请给此语音写个标题吧");
                    } else {
                        ToastUtil.show("请录制语音内容");
                    }
                }
            }
        });
    }

    /**
     * Example: pasting 3 characters over 1 selected character gives 3 - 1 = 2, and a single
     * backspace gives 0 - 1 = -1.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.textDelta = count - before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect7, false, 10123, new Class[]{Editable.class}, Void.class).isSupported) {
            return;
        }
        int i;
        // The setText call below triggers this watcher again. On that pass the field equals
        // textBuffer, or the delta is not positive, so the text is not rebuilt again.
        if (this.textDelta > 0 && !TextUtils.equals(s, this.textBuffer.toString())) {
            this.textBuffer.delete(0, this.textBuffer.length());
            // The cursor position is read before the text is replaced, because setText moves it.
            int selection = this.editText.getSelectionStart();
            int length = s.length();
            for (i = 0; i < length; i++) {
                char c = s.charAt(i);
                if (c != this.SPACE_CHAR) {
                    this.textBuffer.append(c);
                }
            }
            // Characters past maxLength are cut off once the spaces have been removed, so spaces
            // never count toward the limit.
            if (this.textBuffer.length() > this.maxLength) {
                this.textBuffer.delete(this.maxLength, this.textBuffer.length());
            }
            // The shift has to be computed after textBuffer holds the cleaned text, since it
            // compares the raw text with that buffer.
            int shift = computeCursorShift(s, selection);
            this.editText.setText(this.textBuffer.toString());
            // Clamped to the new length so that setSelection never points past the end of the
            // shorter text.
            this.editText.setSelection(Math.min(shift + selection, this.textBuffer.length()));
        }
        // hasText comes from the field as it stands after any cleaning, so the button styling and
        // the counter below see the final text.
        if (this.editText.getText().toString().length() == 0) {
            this.hasText = false;
        } else {
            this.hasText = true;
        }
        setupBridge();
        this.countText.setText(new StringBuilder(String.valueOf(this.editText.getText().toString().length())).append("/").append(this.maxLength).toString());
        // The counter switches to the first color only when the length equals maxLength exactly.
        this.countText.setTextColor(Color.parseColor(this.editText.getText().toString().length() == this.maxLength ? "#FF393E" : "#727E99"));
    }

    /**
     * Shows the submit button as active (solid background, opaque white text) or inactive
     * (unselected background, semi-transparent white text). In type 3 it depends on hasText alone,
     * in type 2 on hasText and recordFinished together, and any other type leaves the button
     * unchanged.
     */
    private void setupBridge() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10124, new Class[0], Void.class).isSupported) {
            return;
        }
        TextView textView;
        if (this.type == 3) {
            if (this.footerView != null) {
                textView = (TextView) this.footerView.findViewById(R.id.right_btn);
                if (textView != null) {
                    textView.setBackgroundResource(this.hasText ? R.drawable.bg_certification_btn : R.drawable.bg_certification_unselected_btn);
                    textView.setTextColor(Color.parseColor(this.hasText ? "#ffffff" : "#80ffffff"));
                }
            }
        } else if (this.type == 2 && this.footerView != null) {
            textView = (TextView) this.footerView.findViewById(R.id.right_btn);
            if (textView != null) {
                textView.setBackgroundResource(this.hasText && this.recordFinished ? R.drawable.bg_certification_btn : R.drawable.bg_certification_unselected_btn);
                textView.setTextColor(Color.parseColor((this.hasText && this.recordFinished) ? "#ffffff" : "#80ffffff"));
            }
        }
    }

    /**
     * Walks s and textBuffer side by side over the shorter length, stopping at the old cursor. It
     * subtracts 1 where s has a space and the buffer does not, and adds 1 for the reverse.
     * Example: s = "a b c", cursor 5, buffer "abc": the length is 3, index 1 pairs ' ' with 'b'
     * and gives -1, so the cursor goes to min(5 - 1, 3) = 3.
     */
    private int computeCursorShift(Editable s, int selection) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s, new Integer(selection)}, this, patchRedirect7, false, 10125, new Class[]{Editable.class, Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        int shift = 0;
        int strlen = s.length();
        int bufferlen = this.textBuffer.length();
        if (bufferlen <= strlen) {
            strlen = bufferlen;
        }
        for (int i = 0; i < strlen && i <= selection - 1; i++) {
            char cs = s.charAt(i);
            char cb = this.textBuffer.charAt(i);
            if (cs == this.SPACE_CHAR && cb != this.SPACE_CHAR) {
                shift--;
            } else if (cs != this.SPACE_CHAR && cb == this.SPACE_CHAR) {
                shift++;
            }
        }
        return shift;
    }

    /**
     * The try-play view toggles between two states. When nothing is playing it shows the stop icon
     * and starts playback; otherwise it shows the play icon and stops. Reset clears
     * recordFinished, stops any playback, restyles the submit button and brings the recording view
     * back.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect7, false, 10126, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.record_try_play:
                ImageView iv = (ImageView) v;
                int iconRes = R.mipmap.record_play;
                if (this.recorder == null || !this.recorder.isPlaying()) {
                    iconRes = R.mipmap.record_stop;
                }
                iv.setImageResource(iconRes);
                if (this.recorder == null || !this.recorder.isPlaying()) {
                    playRecording(v);
                    return;
                } else {
                    this.recorder.stopPlayback();
                    return;
                }
            case R.id.reset_record:
                this.recordFinished = false;
                if (this.tryPlayButton != null && this.recorder != null && this.recorder.isPlaying()) {
                    this.tryPlayButton.setImageResource(R.mipmap.record_play);
                    this.recorder.stopPlayback();
                }
                setupBridge();
                showRecordingLayout();
                return;
            default:
                return;
        }
    }

    private void showFinishLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10127, new Class[0], Void.class).isSupported) {
            return;
        }
        // These two methods never leave the finished view and the recording view shown together.
        this.finishRecordLayout.setVisibility(View.VISIBLE);
        this.recordingView.setVisibility(View.GONE);
    }

    /**
     * Used by the reset button to return from the finished view to the recording view.
     */
    private void showRecordingLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10128, new Class[0], Void.class).isSupported) {
            return;
        }
        this.recordingView.setVisibility(View.VISIBLE);
        this.finishRecordLayout.setVisibility(View.GONE);
    }

    /**
     * Plays through the presenter, and the completion listener puts the try-play icon back to its
     * play image.
     */
    private void playRecording(View playVoiceView) {
        if (PatchProxy.proxy(new Object[]{playVoiceView}, this, patchRedirect7, false, 10129, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (this.recorder != null) {
            this.recorder.play(new MediaPlayer.OnCompletionListener() {
                /**
                 * Patch Redirect
                 */
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, patchRedirect, false, 11278, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                        return;
                    }
                    AddCommonWordsActivity.this.tryPlayButton.setImageResource(R.mipmap.record_play);
                }
            });
        }
    }

    /**
     * Forwards the hint to the recording view.
     */
    @Override
    public void setVoiceHint(VoiceHint voiceHint) {
        if (PatchProxy.proxy(new Object[]{voiceHint}, this, patchRedirect7, false, 10133, new Class[]{VoiceHint.class}, Void.class).isSupported) {
            return;
        }
        this.recordingView.setVoiceHint(voiceHint);
    }

    /**
     * Forwards the voice listener to the recording view.
     */
    @Override
    public void setChatListener(VoiceListener voiceListener) {
        if (PatchProxy.proxy(new Object[]{voiceListener}, this, patchRedirect7, false, 10134, new Class[]{VoiceListener.class}, Void.class).isSupported) {
            return;
        }
        this.recordingView.setVoiceListener(voiceListener);
    }

    @Override
    public void setCompleteListener(RecordVoiceCompleteView.CompleteListener completeListener) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showDemos(List<String> list) {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void showRecordSeconds(int second) {
    }

    public void onRecordResult(int second, List<String> list) {
    }

    @Override
    public void showRecordProgress(int percent, int second) {
    }

    @Override
    public void onRequestStart() {
    }

    /**
     * Marks the recording as finished. Only type 2 swaps to the finished view, and the submit
     * button is restyled for every type.
     */
    @Override
    public void onRequestEnd() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 10132, new Class[0], Void.class).isSupported) {
            return;
        }
        this.recordFinished = true;
        if (this.type == 2) {
            showFinishLayout();
        }
        setupBridge();
    }

    @Override
    public void onUploadSuccess() {
    }

    @Override
    public void onUploadFailed() {
    }

    /**
     * Delegates to handleAddResult.
     */
    @Override
    public void submitCommonWords(AddCommonWordsReqBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect7, false, 10130, new Class[]{AddCommonWordsReqBean.class}, Void.class).isSupported) {
            return;
        }
        handleAddResult(bean);
    }

    private void handleAddResult(AddCommonWordsReqBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect7, false, 10131, new Class[]{AddCommonWordsReqBean.class}, Void.class).isSupported) {
            return;
        }
        // The success toast depends on type, and any other type finishes without a toast. The
        // added and changed events are handed to EventBus before finish().
        if (this.type == 3) {
            ToastUtil.show("添加成功");
        } else if (this.type == 2) {
            ToastUtil.show("创建语音内容成功");
        }
        CommonWordsAddedEvent addedEvent = new CommonWordsAddedEvent();
        EventBus.getDefault().post(addedEvent);
        EventBus.getDefault().post(new CommonWordsChangedEvent());
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * A granted permission needs no action: the user records again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    /**
     * Only the first denied permission is checked. Audio shows the record-permission dialog and
     * camera shows the camera dialog, each with a cancel label; a null or empty list, or any other
     * permission, shows nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), list}, this, patchRedirect7, false, 10135, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        if (list != null && list.size() != 0 && list.get(0).equals(PermissionHelper.audioPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.recordPermissionMessage(), "取消", false);
        } else if (list != null && list.size() != 0 && list.get(0).equals(PermissionHelper.cameraPermissions[0])) {
            PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.cameraPermissionMessage(), "取消", false);
        }
    }
}
