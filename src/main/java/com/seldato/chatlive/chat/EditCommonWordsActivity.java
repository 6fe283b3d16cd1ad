/*
 * Shows the user's custom greeting phrases in a CommonWordsTxtView that is created in code and
 * added to the root layout. The add button opens AddCommonWordsActivity in text-only mode. The
 * list is refreshed when a CommonWordsChangedEvent arrives on the main thread, which is the event
 * AddCommonWordsActivity posts after saving. Pausing posts an EditCommonWordsPausedEvent and
 * pauses the list, stopping posts a RecordVoiceEvent, and destroying resets the static
 * CommonWordsVoiceView.currentPosition to -1.
 */
package com.seldato.chatlive.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.discover.view.CommonWordsTxtView;
import com.seldato.chatlive.discover.view.CommonWordsVoiceView;
import com.seldato.chatlive.recordvoice.RecordVoiceEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

//编辑常用语
public class EditCommonWordsActivity extends ChatBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect8;


    private Context context;

    private FrameLayout rootLayout;
    private CommonWordsTxtView wordsTxtView;
    private Button addButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_editcommonwords;
    }

    public static void start(Context context) {
        // The guard is inverted in this class: the body runs only when PatchProxy does not report
        // the call as supported.
        if (!PatchProxy.proxy(new Object[]{context}, null, patchRedirect8, true, 9035, new Class[]{Context.class}, Void.class).isSupported) {
            context.startActivity(new Intent(context, EditCommonWordsActivity.class));
        }
    }

    @Override
    public void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect8, false, 9036, new Class[0], Void.class).isSupported) {
            setupTitleBar();
            this.addButton = (Button) findViewById(R.id.add_common_words);
            this.addButton.setOnClickListener(this);
            this.wordsTxtView = new CommonWordsTxtView(this);
            // The list fills the root view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.wordsTxtView.setLayoutParams(layoutParams);
            this.rootLayout = (FrameLayout) findViewById(com.quavatro.ingkee.common.R.id.root_view);
            this.rootLayout.addView(this.wordsTxtView);

            // Sets the list up, then its first show loads it.
            this.wordsTxtView.onInit();
            this.wordsTxtView.onShow();
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect8, false, 9037, new Class[0], Void.class).isSupported) {
            super.onDestroy();
            // currentPosition is static, so its value outlives this activity unless it is reset
            // here.
            CommonWordsVoiceView.currentPosition = -1;
        }
    }

    /**
     * A null event is ignored; otherwise the list reloads its data.
     */
    public void onEventMainThread(CommonWordsChangedEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, patchRedirect8, false, 9038, new Class[]{CommonWordsChangedEvent.class}, Void.class).isSupported && event != null) {
            this.wordsTxtView.refreshData();
        }
    }

    @Override
    public void applyImmerse() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect8, false, 9039, new Class[0], Void.class).isSupported) {
            this.context = this;
            setupList();
            setupBridge();
            setupObservers();
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect8, false, 9040, new Class[0], Void.class).isSupported) {
            super.onPause();
            // The pause event is posted before the list itself is paused.
            EventBus.getDefault().post(new EditCommonWordsPausedEvent());
            this.wordsTxtView.pause();
        }
    }

    private void setupObservers() {
    }

    private void setupBridge() {
    }

    private void setupList() {
    }

    /**
     * The back icon finishes the activity, and the centered title is set as bold 18-size text.
     */
    private void setupTitleBar() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect8, false, 9041, new Class[0], Void.class).isSupported) {
            ((CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar)).addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13).getView().setOnClickListener(new View.OnClickListener() {
                /**
                 * Patch Redirect
                 */
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11280, new Class[]{View.class}, Void.class).isSupported) {
                        EditCommonWordsActivity.this.finish();
                    }
                }
            });
            ((CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar)).addCenterText("自定义打招呼").setBold().setTextSize(18).setTextColor(R.color.inke_color_100);
        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect8, false, 9042, new Class[]{View.class}, Void.class).isSupported) {
            switch (v.getId()) {
                case R.id.add_common_words:
                    // Type 3 opens the text-only mode of the add screen, whose input is limited to
                    // 30 characters.
                    AddCommonWordsActivity.start(this.context, 3);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect8, false, 9043, new Class[0], Void.class).isSupported) {
            super.onStop();
            // A RecordVoiceEvent is posted each time the screen stops.
            EventBus.getDefault().post(new RecordVoiceEvent());
        }
    }
}
