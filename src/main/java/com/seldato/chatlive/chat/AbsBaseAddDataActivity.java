/*
 * Builds a screen for adding one entry, either as text (type 1) or as a voice clip with a title
 * (type 2), with the mode taken from the launching intent's "type" extra. initViews binds the
 * views and builds the title bar; applyImmerse then creates the presenter, reads the mode and
 * configures the input, counter and voice area, so it dereferences views that initViews must
 * already have bound. While the user types, onTextChanged and afterTextChanged strip spaces, cap
 * the length and keep the counter and submit button in step with the field. Submitting goes
 * through the presenter, and onResult shows a toast, posts a DataAddedEvent on EventBus and closes
 * the screen. Many methods first ask PatchProxy whether a replacement implementation is installed
 * and, if so, return without running their own body.
 */
package com.seldato.chatlive.chat;

import android.content.Context;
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

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.chat.base.presenter.AddDataPresenter;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.recordvoice.callback.ValueCallback2;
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

/**
 * T is the type of the result passed to onResult once the presenter reports a successful save.
 */
public abstract class AbsBaseAddDataActivity<T> extends ChatBaseActivity implements MediaPlayer.OnCompletionListener, TextWatcher,
        View.OnClickListener, ValueCallback2<T>, InkePermission.PermissionCallbacks {

    public static ChangeQuickRedirect patchRedirect5;
    private Context context;
    private View footerView;
    /**
     * Selects the mode: 1 means text and 2 means voice; it stays 1 when the intent lacks the
     * extra, and any other value makes the submit click and updateSubmitState do nothing.
     */
    private int type = 1;
    private CommonWordsRecordingVoiceView voiceView;
    private AddDataPresenter presenter;
    private VoicePlayerManager player;
    private EditText inputEdit;
    /**
     * Set from getMaxLength in applyImmerse; until then it is 0, so the text filter would cut
     * everything.
     */
    private int maxLength;
    private TextView countText;
    private final char spaceChar = ' ';
    /**
     * Holds the space-free text last written back to the field; afterTextChanged compares against
     * it to recognise the change its own setText causes.
     */
    private StringBuilder buffer = new StringBuilder();
    /**
     * Net characters added by the latest edit, written by onTextChanged and read by
     * afterTextChanged.
     */
    private int lastTextDelta;
    private ImageView tryPlayButton;
    private PercentRelativeLayout voiceContainer;
    private PercentLinearLayout resetRecordLayout;
    private PercentLinearLayout tryListenLayout;
    private PercentLinearLayout finishRecordLayout;
    /**
     * True when the field is non-empty; recomputed on every afterTextChanged.
     */
    private boolean hasContent;

    /**
     * Must be true together with hasContent before a type-2 submit goes ahead or the button gets
     * its enabled look.
     */
    private boolean hasTitle;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect5, false, 9462, new Class[0], Void.class).isSupported)
            return;
        // setupTitleBar creates footerView, the view updateSubmitState searches for the submit
        // button.
        setupTitleBar();
        inputEdit = (EditText) findViewById(R.id.edit);
        // This hint is later replaced twice: once by the mode-specific hint in
        // initLoadingAnimation and finally by getHintText again in applyImmerse.
        inputEdit.setHint(getHintText());
        countText = (TextView) findViewById(R.id.txt_num);
        resetRecordLayout = (PercentLinearLayout) findViewById(R.id.reset_record);
        resetRecordLayout.setOnClickListener(this);
        voiceContainer = (PercentRelativeLayout) findViewById(R.id.voice_container);
        tryPlayButton = (ImageView) findViewById(R.id.record_try_play);
        tryPlayButton.setOnClickListener(this);
        tryListenLayout = (PercentLinearLayout) findViewById(R.id.record_try_listener);
        finishRecordLayout = (PercentLinearLayout) findViewById(R.id.finish_record_container);
        voiceView = (CommonWordsRecordingVoiceView) findViewById(R.id.introduce_recording_view);
    }

    private void initLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect5, false, 9463, new Class[0], Void.class).isSupported) {
            return;
        }
        // Registering this activity as the TextWatcher is what drives the space filtering and
        // counter; it happens here, after applyImmerse has read the mode.
        inputEdit.setHint(this.type == 1 ? "请输入文字内容" : "请输入此条语音标题");
        inputEdit.addTextChangedListener(this);

        // Only text mode focuses the field and opens the keyboard, and the keyboard request is
        // posted 400 ms later rather than made at once.
        if (type == 1) {
            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
            inputEdit.postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11281, new Class[0], Void.class).isSupported)
                        return;
                    InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEdit, 0);
                }
            }, 400);
        }
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect5, false, 9464, new Class[0], Void.class).isSupported)
            return;
        this.context = this;
        presenter = createPresenter();
        // A missing intent or missing extra both leave type at 1.
        if (getIntent() != null)
            type = getIntent().getIntExtra("type", 1);

        // initLoadingAnimation and getMaxLength both read type, so they must follow the intent
        // read; maxLength must also be set before the counter text, e.g. type 2 gives "0/8".
        initLoadingAnimation();
        maxLength = getMaxLength();
        // INVISIBLE hides the voice area in text mode while it still occupies its layout space.
        voiceContainer.setVisibility(type == 1 ? View.INVISIBLE : View.VISIBLE);
        countText.setText("0/" + maxLength);
        // Restores getHintText over the mode-specific hint, so a subclass override of getHintText
        // decides the final hint.
        inputEdit.setHint(getHintText());
        applyExitTransition();
        setupExtras();
        applyStatusBarStyle();
    }

    public int getMaxLength() {
        // 30 characters in text mode, 8 for any other type; public, so a subclass can change the
        // limits.
        return type == 1 ? 30 : 8;
    }

    private void stopPlayback(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect5, false, 9465, new Class[]{View.class}, Void.class).isSupported)
            return;
        if (player != null) {
            player.stop();
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect5, false, 9466, new Class[0], Void.class).isSupported)
            return;
        // Resets the play icon; if a clip is playing it is stopped and the button reference
        // dropped, so later onPause calls skip the icon reset, and then the recording view
        // rechecks its permission.
        super.onPause();
        if (tryPlayButton != null) {
            tryPlayButton.setImageResource(R.mipmap.record_play);
            if (player != null && player.isPlaying()) {
                stopPlayback(tryPlayButton);
                tryPlayButton = null;
            }
        }
        if (voiceView != null)
            voiceView.checkRecordPermission();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect5, false, 9467, new Class[0], Void.class).isSupported)
            return;
        super.onDestroy();
        if (player != null) {
            // Releases the player when the screen is destroyed, if one exists.
            player.stopPlayback();
        }
    }

    private void setupTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect5, false, 9468, new Class[0], Void.class).isSupported)
            return;
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // The icon button added here closes the screen.
        titleBar.addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13).getView()
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 9480, new Class[]{View.class}, Void.class).isSupported)
                            return;
                        finish();
                    }
                });
        titleBar.addCenterText(getTitleText()).setBold().setTextSize(18).setTextColor(R.color.inke_color_100);

        // The footer layout holds the submit button (right_btn); the click listener sits on the
        // whole footer, so taps anywhere on it submit.
        footerView = titleBar.addLeftLayout(R.layout.layout_common_word_add)
                .setRightMargin(16)
                .getView();
        TextView save = ((TextView) footerView.findViewById(R.id.right_btn));
        save.setText(getSubmitText());
        footerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11316, new Class[]{View.class}, Void.class).isSupported)
                    return;
                // Text mode submits through saveData only when the field is non-empty and a
                // presenter exists; an empty field gives a toast instead.
                if (type == 1) {
                    if (hasContent) {
                        if (presenter != null)
                            saveData(inputEdit.getText().toString());
                    } else
                        ToastUtil.show("需添加内容方可提交保存");
                } else if (type == 2) {
                    // Voice mode submits only when both flags are true; otherwise one of three
                    // toasts is chosen by which of hasContent and hasTitle is false.
                    if (hasContent && hasTitle) {
                        if (presenter != null)
                            presenter.submitVoice(inputEdit.getText().toString());
                    } else if (!hasContent && !hasTitle)
                        ToastUtil.show("需添加内容方可提交保存");
                    else if (!hasContent) {
                        ToastUtil.show("请给此语音写个标题吧");
                    } else ToastUtil.show("请录制语音内容");
                }
            }
        });
    }

    /**
     * Public so a subclass can reroute text saving; it calls the presenter without a null check,
     * relying on the caller's check.
     */
    public void saveData(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect5, false, 9469, new Class[]{String.class}, Void.class).isSupported)
            return;
        presenter.submitText(content);
    }

    public abstract AddDataPresenter createPresenter();

    public String getHintText() {
        return "请输入文字";
    }

    public String getSubmitText() {
        return "提交";
    }

    public String getTitleText() {
        return "新建内容";
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Positive only when the edit grew the text, e.g. typing one character gives 1 - 0 = 1,
        // deleting one gives 0 - 1 = -1, and pasting "ab" over "x" gives 2 - 1 = 1.
        this.lastTextDelta = count - before;

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect5, false, 9470, new Class[]{Editable.class}, Void.class).isSupported)
            return;
        // Filtering runs only after growth, so deletions pass untouched; the setText below fires
        // this watcher again, and that nested call finds s equal to buffer and skips, which stops
        // endless recursion.
        if (this.lastTextDelta > 0 && !TextUtils.equals(s, buffer.toString())) {
            // The buffer is rebuilt from scratch, dropping every ASCII space (only ' ', not tabs
            // or other space characters) and then cutting anything past maxLength from the end.
            buffer.delete(0, buffer.length());
            int currentSelection = inputEdit.getSelectionStart();
            int len = s.length();
            for (int i = 0; i < len; i++)
                if (s.charAt(i) != spaceChar) buffer.append(s.charAt(i));
            if (buffer.length() > maxLength) buffer.delete(maxLength, buffer.length());
            // Shifts the cursor left for spaces removed in front of it, e.g. "ab c" with the
            // cursor at 4 becomes "abc" with the cursor at 3.
            currentSelection += countSpaceDelta(s, currentSelection);
            inputEdit.setText(buffer.toString());
            // Clamped because truncation can leave the old cursor past the end, e.g. maxLength 8
            // with the cursor at 10 gives selection 8.
            inputEdit.setSelection(Math.min(currentSelection, buffer.length()));
        }
        // Judged on the field after any rewrite, so text made only of spaces ends up empty and
        // counts as no content.
        if (inputEdit.getText().toString().length() == 0) hasContent = false;
        else hasContent = true;
        updateSubmitState();
        countText.setText(inputEdit.getText().toString().length() + "/" + maxLength);
        // The counter turns red only when the length equals maxLength exactly, and grey otherwise.
        countText.setTextColor(Color.parseColor(inputEdit.getText().toString().length() == maxLength ? "#FF393E" : "#727E99"));
    }

    private void updateSubmitState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect5, false, 9471, new Class[0], Void.class).isSupported)
            return;
        if (type == 1) {
            if (footerView != null) {
                TextView submit = (TextView) footerView.findViewById(R.id.right_btn);
                if (submit != null) {
                    // Text mode shows the enabled background and white text when hasContent;
                    // otherwise the unselected background with half-transparent white text.
                    submit.setBackgroundResource(hasContent ? R.drawable.bg_certification_btn : R.drawable.bg_certification_unselected_btn);
                    submit.setTextColor(Color.parseColor(hasContent ? "#ffffff" : "#80ffffff"));
                }
            }
        } else if (type == 2) {
            if (footerView != null) {
                TextView submit = (TextView) footerView.findViewById(R.id.right_btn);
                if (submit != null) {
                    // Voice mode needs both hasContent and hasTitle for the enabled look.
                    submit.setBackgroundResource(hasContent && hasTitle ? R.drawable.bg_certification_btn : R.drawable.bg_certification_unselected_btn);
                    submit.setTextColor(Color.parseColor(hasContent && hasTitle ? "#ffffff" : "#80ffffff"));
                }
            }
        }
    }

    // Cursor offset caused by spaces removed before the selection.
    private int countSpaceDelta(Editable s, int afterInputBoundary) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, new Integer(afterInputBoundary)}, this, patchRedirect5, false, 9472, new Class[]{Editable.class, Integer.class}, Integer.class);
        if (result.isSupported)
            return ((Number) result.result).intValue();
        // Walks the common prefix of the edited text and the buffer, stopping at the cursor index;
        // each position where s has a space and the buffer does not subtracts one, e.g. s "ab c"
        // against "abc" mismatches once at index 2, giving -1.
        int compareLength = s.length();
        if (buffer.length() <= s.length()) compareLength = buffer.length();
        int ret = 0;
        for (int i = 0; i < compareLength; i++) {
            if (i > afterInputBoundary - 1) break;
            char sc = s.charAt(i);
            char bc = buffer.charAt(i);
            if (sc == spaceChar &&
                    bc != spaceChar) {
                ret--;
            } else if (sc != spaceChar &&
                    bc == spaceChar) {
                ret++;
            }
        }
        return ret;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcommonwords;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect5, false, 9473, new Class[]{View.class}, Void.class).isSupported)
            return;
        switch (v.getId()) {

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Recording, upload and error callbacks have no body here; a subclass can override them.
     */
    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void showRecordSeconds(int seconds) {

    }

    @Override
    public void showRecordProgress(int progress, int animTime) {

    }

    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onResult(T data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect5, false, 9476, new Class[]{Object.class}, Void.class).isSupported)
            return;
        // The toast depends on the mode, but any mode still posts the event and closes the screen.
        if (type == 1) {
            ToastUtil.show("添加成功");
        } else if (type == 2) {
            ToastUtil.show("创建语音内容成功");
        }
        DataAddedEvent dataAddedEvent = new DataAddedEvent();
        // AbsBaseAllEditDatasActivity.onEventMainThread reacts to this event by reloading its
        // list.
        EventBus.getDefault().post(dataAddedEvent);
        finish();
    }


    public void onItemsChanged(int total, List<String> items) {

    }

    @Override
    public void setVoiceHint(VoiceHint hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, patchRedirect5, false, 9477, new Class[]{VoiceHint.class}, Void.class).isSupported)
            return;
        // Forwards to the recording view, which initViews must already have bound.
        voiceView.setVoiceHint(hint);
    }

    @Override
    public void setChatListener(VoiceListener voiceListener) {
        if (PatchProxy.proxy(new Object[]{voiceListener}, this, patchRedirect5, false, 9478, new Class[]{VoiceListener.class}, Void.class).isSupported)
            return;
        // Forwards to the recording view, which initViews must already have bound.
        voiceView.setVoiceListener(voiceListener);
    }

    @Override
    public void setCompleteListener(RecordVoiceCompleteView.CompleteListener listener) {

    }

    @Override
    public void showDemos(List<String> demoText) {

    }

    private void applyExitTransition() {
    }

    private void applyStatusBarStyle() {
    }

    private void setupExtras() {
    }


    /**
     * A granted permission needs no action: the user records again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, patchRedirect5, false, 9479, new Class[]{Integer.class, List.class}, Void.class).isSupported)
            return;
        // Only the first denied permission is checked: audio shows the recording message dialog
        // and camera shows the camera one, while other permissions or a null or empty list show
        // nothing.
        if (perms != null && perms.size() != 0) {
            if (perms.get(0).equals(PermissionHelper.audioPermissions[0])) {
                PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.recordPermissionMessage(), "取消", false);
            } else if (perms.get(0).equals(PermissionHelper.cameraPermissions[0]))
                PermissionHelper.showPermissionDeniedDialog(this, PermissionMessages.cameraPermissionMessage(), "取消", false);
            return;
        }
    }
}
