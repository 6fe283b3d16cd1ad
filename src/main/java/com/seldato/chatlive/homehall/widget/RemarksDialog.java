/*
 * Dialog for editing the note name stored for one target user, together with the isImTop flag,
 * backed by the activity-scoped RemarkViewModel. Construction inflates the layout, opens the
 * keyboard on the text field, requests the current note for targetId and observes five LiveData
 * streams: the fetched note, the upload and delete results, and their two error streams. Finish
 * uploads the trimmed text, or deletes the note when the text is blank. A successful result posts
 * a ColorSpec on the default EventBus, hides the keyboard and dismisses. dismiss detaches every
 * observer from the activity.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.base.viewmodel.DeleteRemarkReqBean;
import com.seldato.chatlive.base.viewmodel.GetRemarkReqBean;
import com.seldato.chatlive.base.viewmodel.RemarkUplaodReqBean;
import com.seldato.chatlive.base.viewmodel.RemarkViewModel;
import com.seldato.chatlive.common.track.TrackSetthenotePopupClick;
import com.seldato.chatlive.common.track.TrackSetthenotePopupShow;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;

public class RemarksDialog extends CurDialog implements View.OnClickListener{

    private Context context;
    private EditText remarkEdit;
    private RemarkViewModel viewModel;
    /**
     * Observers are kept in fields so that dismiss can remove them and null them out; init creates
     * them.
     */
    private Observer<GetRemarkReqBean> remarkObserver = null;
    private Observer<RemarkUplaodReqBean> uploadObserver = null;
    private Observer<String> toastObserver;
    private Observer<String> messageObserver;
    private Observer<DeleteRemarkReqBean> deleteObserver;
    /**
     * Sent with every upload or delete request and flipped by the select_top_lin row; the fetched
     * note never changes it and only hides or shows that row.
     */
    private boolean isImTop = true;
    private int targetId;
    private TextView cancelView;
    private TextView finishView;
    private ImageView topIcon;
    private LinearLayout topLayout;

    public RemarksDialog(@NonNull Context context, int targetId) {
        super(context);
        this.targetId = targetId;
        init(context);
    }
    private void init(Context context){
        this.context = context;
        setContentView(R.layout.dialog_remarks);
        // initWindow must come after setContentView because it looks up views, and before any
        // observer fires because the observers write to remarkEdit and topLayout.
        initWindow();
        remarkObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object getRemarkReqBean) {
                handleRemark((GetRemarkReqBean)getRemarkReqBean);
            }

            private void handleRemark(@Nullable GetRemarkReqBean getRemarkReqBean) {
                if (getRemarkReqBean!=null){
                    remarkEdit.setText(getRemarkReqBean.data.note_name);
                    // Puts the cursor at the end of the loaded note.
                    remarkEdit.setSelection(remarkEdit.getText().length());
                    // If the fetched note already has is_im_top set, the toggle row is hidden;
                    // INVISIBLE keeps its space in the layout.
                    if (getRemarkReqBean.data.is_im_top){
                        topLayout.setVisibility(View.INVISIBLE);
                    }else{
                        topLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        uploadObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object remarkUplaodReqBean) {
                handleUpload((RemarkUplaodReqBean)remarkUplaodReqBean);
            }

            private void handleUpload(@Nullable RemarkUplaodReqBean remarkUplaodReqBean) {
                // A null result or an empty note_name leaves the dialog open with no event posted.
                if (remarkUplaodReqBean!=null && !TextUtils.isEmpty(remarkUplaodReqBean.data.note_name)){
                    //修改备注后，发送通知
                    EventBus.getDefault().post(new ColorSpec(remarkUplaodReqBean.data.id, remarkUplaodReqBean.data.note_name));
                    // The keyboard is hidden before dismissing so that it does not stay open over
                    // the screen underneath.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(remarkEdit.getApplicationWindowToken(), 0);
                    }
                    dismiss();
                }
            }
        };
        deleteObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object deleteRemarkReqBean) {
                handleDelete((DeleteRemarkReqBean)deleteRemarkReqBean);
            }

            private void handleDelete(@Nullable DeleteRemarkReqBean deleteRemarkReqBean) {
                // The delete response carries the user's nick, which is posted with a third
                // argument of true, unlike the upload path.
                if (deleteRemarkReqBean!=null && deleteRemarkReqBean.data != null && !TextUtils.isEmpty(deleteRemarkReqBean.data.nick)){
                    EventBus.getDefault().post(new ColorSpec(deleteRemarkReqBean.data.id, deleteRemarkReqBean.data.nick, true));
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(remarkEdit.getApplicationWindowToken(), 0);
                    }
                    dismiss();
                }
            }
        };
        // Upload errors and delete errors each get their own observer, but both just show the
        // message as a short toast.
        toastObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object s) {
                showToast((String)s);
            }

            private void showToast(@Nullable String s) {
                Toast.makeText(context, s , Toast.LENGTH_SHORT).show();
            }
        };
        messageObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object s) {
                showToast((String)s);
            }

            private void showToast(@Nullable String s) {
                Toast.makeText(context, s , Toast.LENGTH_SHORT).show();
            }
        };
        viewModel = ViewModelProviders.of((FragmentActivity)context).get(RemarkViewModel.class);
        // The fetch starts before the observers are attached, and the activity is the lifecycle
        // owner for all five.
        viewModel.getRemark(context,targetId);
        viewModel.getRemarkData.observeOptionally((FragmentActivity)context, remarkObserver, false);
        viewModel.uploadRemarkData.observeOptionally((FragmentActivity)context, uploadObserver, false);
        viewModel.uploadRemarkError.observeOptionally((FragmentActivity)context,toastObserver, false);
        viewModel.deleteRemarkData.observeOptionally((FragmentActivity)context,deleteObserver, false);
        viewModel.deleteRemarkError.observeOptionally((FragmentActivity)context,messageObserver, false);
    }

    private void initWindow(){
        remarkEdit = (EditText)findViewById(R.id.edit_remark);
        remarkEdit.setFocusable(true);
        remarkEdit.requestFocus();
        // The keyboard request is posted to the view's queue, so it runs after init returns and
        // the focus request has been made.
        remarkEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) (remarkEdit.getContext())
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(remarkEdit, 0);
            }
        });
        remarkEdit.setOnClickListener(this);
        cancelView = (TextView)findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        finishView = (TextView)findViewById(R.id.finish);
        finishView.setOnClickListener(this);
        topIcon = (ImageView)findViewById(R.id.image_select);
        topLayout = (LinearLayout)findViewById(R.id.select_top_lin);
        topLayout.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing each observer and then calling removeObservers for the activity clears all five
        // streams; the fields are then nulled.
        viewModel.getRemarkData.removeObserver(remarkObserver);
        viewModel.uploadRemarkData.removeObserver(uploadObserver);
        viewModel.getRemarkData.removeObservers((FragmentActivity)context);
        viewModel.uploadRemarkData.removeObservers((FragmentActivity)context);
        viewModel.uploadRemarkError.removeObservers((FragmentActivity)context);
        viewModel.deleteRemarkData.removeObservers((FragmentActivity)context);
        viewModel.deleteRemarkError.removeObservers((FragmentActivity)context);
        remarkObserver = null;
        uploadObserver = null;
        deleteObserver = null;
        messageObserver = null;
        toastObserver = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // Cancel does nothing while the activity is null or destroyed.
            if ((FragmentActivity)context == null || ((FragmentActivity)context).isDestroyed()) {
                return;
            }

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(remarkEdit.getApplicationWindowToken(), 0);
            }
            dismiss();
        } else if (id == R.id.finish) {
            if ((FragmentActivity)context != null && !((FragmentActivity)context).isDestroyed()) {
                // Whitespace-only text counts as blank: "  " becomes a delete request, while " abc
                // " uploads "abc".
                if (TextUtils.isEmpty(remarkEdit.getText().toString().trim())){
                    viewModel.deleteRemark(context,targetId, isImTop);
                    return;
                }
                if (!TextUtils.isEmpty(remarkEdit.getText())){
                    String s = remarkEdit.getText().toString().trim();
                    viewModel.uploadRemark(context,targetId,s,isImTop);
                }
            }
            // The click is tracked after an upload, and also when the activity check fails, but
            // not on the delete path, which returns before reaching this line.
            Trackers.getInstance().sendTrackData(new TrackSetthenotePopupClick());
        } else if (id == R.id.select_top_lin) {
            // Flips the flag and swaps the icon to match; the new value is only sent with the next
            // upload or delete.
            if (isImTop){
                isImTop = false;
                topIcon.setImageResource(R.mipmap.icon_message_top_unselect);
            } else {
                isImTop = true;
                topIcon.setImageResource(R.mipmap.icon_message_top_select);
            }
        }
    }

    @Override
    public void show() {
        // The show event is tracked before the dialog becomes visible.
        Trackers.getInstance().sendTrackData(new TrackSetthenotePopupShow());
        super.show();
    }
}
