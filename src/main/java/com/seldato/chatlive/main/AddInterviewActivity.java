/*
 * Shows a screen where the user types an answer to one interview question and submits it.
 * applyImmerse stores the activity as context, reads the question from the intent extra
 * "interview_info", then obtains the UserInterviewsViewModel and observes its addInterviewResult.
 * initViews builds the title bar and wires the add button, which sends the question's interview_id
 * and the typed text to viewModel.addInterview. When the result emits, an EmptyEventO is posted
 * and the screen closes. The click path relies on viewModel and context already having been set by
 * applyImmerse.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.base.viewmodel.AddInterviewReqBean;
import com.seldato.chatlive.base.viewmodel.GetInterviewsReqBean;
import com.seldato.chatlive.base.viewmodel.UserInterviewsViewModel;
import com.seldato.chatlive.main.event.EmptyEventO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddInterviewActivity extends ChatBaseActivity{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to this activity in applyImmerse, then cast to FragmentActivity for the ViewModel lookup
     * and the observer registration.
     */
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addinterview;
    }

    /**
     * Null when the intent has no "interview_info" extra; taps on the add button are then ignored.
     */
    private GetInterviewsReqBean.InterviewItemInfo interviewInfo;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8963, new Class[0], Void.class).isSupported) {
            return;
        }
        initTitleBar();
        final TextView addView = (TextView) findViewById(R.id.add_interview);
        final TextView editView = (TextView) findViewById(R.id.edit_interview);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8722, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces
                // is still sent.
                if (interviewInfo != null && !TextUtils.isEmpty(editView.getText())) {
                    viewModel.addInterview(context, interviewInfo.interview_id, editView.getText().toString());
                }
            }
        });
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8964, new Class[0], Void.class).isSupported) {
            return;
        }
        context = this;
        readIntentData();
        initViewModel();
        initPlaceholder();
    }

    private void initPlaceholder() {

    }

    /**
     * Assigned in observeAddResult; it stays null until that method runs.
     */
    private UserInterviewsViewModel viewModel;

    private void readIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8965, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getIntent() != null) {
            // getSerializableExtra yields null for a missing key, and the cast passes that null
            // through.
            interviewInfo = (GetInterviewsReqBean.InterviewItemInfo) getIntent().getSerializableExtra("interview_info");
        }
    }

    private void initViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8966, new Class[0], Void.class).isSupported) {
            return;
        }
        // observeAddResult both fetches the ViewModel and registers the result observer, so it
        // must run before any click can reach viewModel.
        observeAddResult();
    }

    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8967, new Class[0], Void.class).isSupported) {
            return;
        }
        // The title bar id comes from com.quavatro.ingkee.common.R, not from this app's R class.
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // The right icon button, sized 22 by 22 with a left margin of 13, closes the screen when
        // tapped.
        titleBar
                .addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22)
                .setLeftMargin(13).getView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8671, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        finish();
                    }
                });
        titleBar.addCenterText("你的回答").setBold()
                .setTextSize(18).setTextColor(R.color.inke_color_100);
    }


    //////////////////////////////////////////////////with MVVM/////////////////////////////////////////////
    private void observeAddResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8968, new Class[0], Void.class).isSupported) {
            return;
        }
        // ViewModelProviders.of with the activity scopes the ViewModel to it, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(UserInterviewsViewModel.class);
        viewModel.addInterviewResult.observeKeyed((FragmentActivity) context,
                AddInterviewActivity.this, new Observer<AddInterviewReqBean>() {
            @Override
            public void onChanged(@Nullable AddInterviewReqBean addInterviewReqBean) {
                handleAddResult(addInterviewReqBean);
            }

            // Declared inside the anonymous observer, so its PatchProxy check passes the observer
            // as the target rather than the activity.
            public void handleAddResult(@Nullable AddInterviewReqBean addInterviewReqBean) {
                if (PatchProxy.proxy(new Object[]{addInterviewReqBean}, this, changeQuickRedirect, false, 8673, new Class[]{AddInterviewReqBean.class}, Void.class).isSupported) {
                    return;
                }
                // This runs for any value, including null. EmptyEventO is handed to
                // de.greenrobot.event.EventBus.getDefault().d before the screen closes.
                de.greenrobot.event.EventBus.getDefault().post(new EmptyEventO());
                finish();
            }
        }, false);
    }

}
