/*
 * A full-screen dialog in which the user rates another user with one to five stars, picks one to
 * three labels that belong to that rating, and submits the comment, optionally anonymously and
 * optionally following that user. The constructor inflates the layout, binds the views and
 * listeners, and subscribes to the hosting activity's CommentLabelViewModel; showForUser then
 * shows the dialog and asks that view model to load labels. Loaded data fills labelInfoMap keyed
 * by star level. Each data load or star change rewrites the nine label texts from that map and
 * clears their highlighting. Submitting sends the comment and, when the user is not yet followed
 * and the follow box is checked, also sends a follow request; dismiss removes the observers and
 * resets state. The context must be a FragmentActivity, because it is cast to one for the view
 * models and observers.
 */
package com.seldato.chatlive.comment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.percent.view.PercentFrameLayout;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.comment.bean.CommLabelRespBean;
import com.seldato.chatlive.comment.bean.LabelInfo;
import com.seldato.chatlive.comment.model.CommentReqModel;
import com.seldato.chatlive.comment.viewmodel.CommentLabelViewModel;
import com.seldato.chatlive.comment.widget.CommentNewRatingView;
import com.seldato.chatlive.common.UserViewModels;
import com.seldato.chatlive.common.track.TrackAppraisePopupShow;
import com.seldato.chatlive.common.track.TrackAppraisePopupSuccess;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.viewmodel.FollowViewModel;
import com.wellara.gaia.widget.commonui.ChatLivePortraitView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import rx.functions.Action1;

public class UserCommentLabelDialog extends CurDialog implements View.OnClickListener {

    /**
     * Kept for resources and toasts, and cast to FragmentActivity in init, requestFollow and
     * clearState.
     */
    private Context context;
    private int userId;
    /**
     * Toggled by the anonymous checkbox and its text, sent with the comment, and reset to false on
     * dismiss.
     */
    private boolean anonymous;

    private View rootView;
    public TextView titleText;
    public CommentNewRatingView ratingView;
    public TextView starContentText;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public TextView label5;
    public TextView label6;
    public TextView label7;
    public TextView label8;
    public TextView label9;
    public Button submitButton;
    public ImageView attentCheckImage;
    public TextView attentText;
    public ImageView anonymousCheckImage;
    public TextView anonymousText;
    public PercentRelativeLayout bgContainer;
    private PercentRelativeLayout labelContainer;
    public PercentFrameLayout userIconLayout;
    public ImageView closeImage;
    public ChatLivePortraitView userPortraitView;


    /**
     * Star level (LabelInfo.starLabel) to that level's title and label texts; if two entries share
     * a level, the later one wins.
     */
    private HashMap<Integer,LabelInfo> labelInfoMap = new HashMap<>();
    /**
     * Selects the label set and is sent as the rating; it starts at 5, takes default_level on
     * load, and on a star tap takes that level's starLabel, or 5 when the level has no entry.
     */
    private int starLevel = 5;
    private CommLabelRespBean.DataBean labelData;
    private CommentLabelViewModel viewModel;
    private String portraitUrl;
    /**
     * Texts of the highlighted labels in click order, at most three; cleared on a star tap and on
     * dismiss.
     */
    private ArrayList<String> selectedLabels = new ArrayList<>();
    /**
     * True when the loaded relation is 1 or 3; then the follow checkbox is hidden and no follow
     * request is sent.
     */
    private boolean following;
    /**
     * Follow checkbox state, checked by default and not reset on dismiss.
     */
    private boolean followChecked = true;
    OnCloseListener closeListener;
    OnSubCommentListener subCommentListener;


    public UserCommentLabelDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_comment_label);
        initWindow();
        // The view model is scoped to the activity, so it outlives this dialog and is shared with
        // anything else in that activity that asks for it.
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(CommentLabelViewModel.class);
        // Observers use the activity as lifecycle owner, so they stay until clearState removes
        // them.
        observeViewModel((FragmentActivity) context);
    }

    public void showForUser(int userId) {
        // A finishing host activity means the dialog is not shown and no labels are requested.
        if (context instanceof ChatBaseActivity && ((ChatBaseActivity) context).isFinishing()) {
            return;
        }
        this.userId = userId;
        super.showFullScreen();
        Trackers.getInstance().sendTrackData(new TrackAppraisePopupShow());
        // Labels arrive asynchronously through labelsData, so the dialog first shows whatever the
        // layout holds.
        viewModel.loadLabels(context, this.userId);
    }


    private void initWindow() {
        titleText = findViewById(R.id.txt_title);
        ratingView = findViewById(R.id.star_widget);
        starContentText = findViewById(R.id.star_content);
        label1 = findViewById(R.id.label1);
        // This id comes from another library's R class, unlike the other views.
        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        label2 = findViewById(R.id.label2);
        label3 = findViewById(R.id.label3);
        label4 = findViewById(R.id.label4);
        label5 = findViewById(R.id.label5);
        label6 = findViewById(R.id.label6);
        label7 = findViewById(R.id.label7);
        label8 = findViewById(R.id.label8);
        label9 = findViewById(R.id.label9);
        submitButton = findViewById(R.id.btn_comment);
        attentCheckImage = findViewById(R.id.check_btn_attent);
        attentText = findViewById(R.id.txt_btn_attent);
        anonymousCheckImage = findViewById(R.id.check_btn_anonymous);
        anonymousText = findViewById(R.id.txt_btn_anonymous);
        bgContainer = findViewById(R.id.bg_container);
        labelContainer = findViewById(R.id.bg_label_container);
        userPortraitView = findViewById(R.id.user_portrait_view);
        userIconLayout = findViewById(R.id.user_icon);
        closeImage = findViewById(R.id.close);
        bindListeners();
    }

    private void bindListeners() {
        label1.setOnClickListener(this);
        label2.setOnClickListener(this);
        label3.setOnClickListener(this);
        label4.setOnClickListener(this);
        label5.setOnClickListener(this);
        label6.setOnClickListener(this);
        label7.setOnClickListener(this);
        label8.setOnClickListener(this);
        label9.setOnClickListener(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs at least one selected label.
                if (selectedLabels.size() > 0) {
                    if (subCommentListener != null) {
                        // The listener hears the follow state and checkbox as they were before any
                        // request is sent.
                        subCommentListener.onSubmit(following,followChecked);
                    }
                    // 提交评论,如果没有被关注,根据复选框的状态判断是否需要关注
                    submitComment();
                    // The follow request runs alongside the comment request; neither waits for the
                    // other.
                    if (!following && followChecked) {
                        requestFollow();
                    }
                } else {
                    // The toast asks the user to pick at least one label.
                    Toast.makeText(context, "请至少选择一个标签！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initRatingListener();
        attentText.setOnClickListener(this);
        attentCheckImage.setOnClickListener(this);
        anonymousText.setOnClickListener(this);
        anonymousCheckImage.setOnClickListener(this);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });
    }

    private void submitComment() {
        // Sends the rating and the comma-joined labels; on success it tracks the event and closes
        // the dialog, and on failure it shows the server's message and stays open.
        CommentReqModel.submitComment(context,userId,starLevel,getSelectedLabelsText(),1,anonymous).doOnNext(new Action1<HttpResponse<BaseModel>>() {
            @Override
            public void call(HttpResponse<BaseModel> response) {
                if (response.isSuccess) {
                    ToastUtil.show("");
                    TrackAppraisePopupSuccess success = new TrackAppraisePopupSuccess();
                    // "yes" marks a submit that also sent a follow request.
                    success.type = !following && followChecked ? "yes" : "";
                    Trackers.getInstance().sendTrackData(success);
                    dismiss();
                } else {
                    ToastUtil.show(response.errorMessage);
                }
            }
        }).subscribe(new DefaultSubscriber("submit Comment"));
    }

    private void requestFollow() {
        // Follows userId on behalf of the logged-in user.
        UserInfoApi.followUser(context, userId, LoginManager.getInstance().getUid()).doOnNext(new Action1<HttpResponse<FollowResultEntitiy>>() {
            @Override
            public void call(HttpResponse<FollowResultEntitiy> response) {
                if (response.isSuccess && response.getResultEntity() != null) {
                    Toast.makeText(context,"", Toast.LENGTH_SHORT).show();
                    FollowViewModel viewModel = ViewModelProviders.of((FragmentActivity) context).get(FollowViewModel.class);
                    // Posting to both the activity-scoped and the app-wide follow view models
                    // notifies observers of either one.
                    viewModel.followResult.postValue(response.getResultEntity());
                    UserViewModels.getInstance().followViewModel.followResult.postValue(response.getResultEntity());
                }else if (response.getErrorCode() == 1307){
                    ToastUtil.show(response.errorMessage);

                }
            }
        }).subscribe(new DefaultSubscriber("UserCommentLabelDialog----------requestFollow"));
    }

    /**
     * Joins the selected labels with commas and no trailing comma; for example ["a","b"] gives
     * "a,b", and an empty list gives "".
     */
    private String getSelectedLabelsText() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedLabels.size(); i++) {
            if (i < selectedLabels.size() - 1) {
                builder.append(selectedLabels.get(i));
                builder.append(",");
            } else {
                builder.append(selectedLabels.get(i));
            }
        }
        return builder.toString();
    }

    private void initRatingListener() {
        ratingView.setCommentRatingListener(new CommentNewRatingView.StarSelectListener() {
            @Override
            public void onStarSelected(int position) {
                // The view reports a zero-based star index, so tapping the third star gives 2,
                // which becomes map key 3.
                position += 1;
                // A new star level brings a new label set, so earlier picks are dropped.
                selectedLabels.clear();
                LabelInfo info = labelInfoMap.get(position);
                starContentText.setText(info==null ? "" : info.title);
                // Levels 1 and 2 are shown in one color and levels 3 to 5 in the other.
                starContentText.setTextColor(position <= 2 ? context.getResources().getColor(R.color.color_727e99) :
                        context.getResources().getColor(R.color.color_ffb51d));
                starLevel = info==null ? 5 : info.starLabel;
                updateLabelTexts();
            }
        });
    }

    private void observeViewModel(FragmentActivity activity) {
        viewModel.labelsData.observe(activity, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Raw observers deliver Object, so the value is cast to the type this view model
                // field carries.
                handleLabels((CommLabelRespBean) o);
            }
        });
        viewModel.errorData.observe(activity, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleError((String) o);
            }
        });
    }

    private void handleError(@Nullable String error) {

    }

    private void handleLabels(@Nullable CommLabelRespBean bean) {
        // A null result changes nothing; bean.data is expected to be non-null.
        if (bean == null) return;
        labelData = bean.data;
        starLevel = labelData.default_level;
        portraitUrl = labelData.portrait;
        // The map is filled before bindData, which reads it for the title and labels.
        buildLabelMap();
        bindData();
    }

    private void bindData() {
        userPortraitView.loadPortrait(portraitUrl);
        starContentText.setText(getTitleForLevel(starLevel));
        updateLabelTexts();

        // Relation 1 or 3 counts as already following, so the follow option is hidden.
        following = labelData.relation == 1 || labelData.relation == 3;
        attentCheckImage.setVisibility(labelData.relation == 1 || labelData.relation == 3 ? View.GONE : View.VISIBLE);
        attentText.setVisibility(labelData.relation == 1 || labelData.relation == 3 ? View.GONE : View.VISIBLE);
    }

    private void updateLabelTexts() {
        // Clears the highlighting of all labels, but selectedLabels is left as it is.
        resetLabelStates();
        LabelInfo info = labelInfoMap.get(starLevel);
        // Each level's items list needs at least nine entries, or this throws
        // IndexOutOfBoundsException; a level with no entry blanks all nine labels.
        label1.setText(info==null ? "" : info.items.get(0));
        label2.setText(info==null ? "" : info.items.get(1));
        label3.setText(info==null ? "" : info.items.get(2));
        label4.setText(info==null ? "" : info.items.get(3));
        label5.setText(info==null ? "" : info.items.get(4));
        label6.setText(info==null ? "" : info.items.get(5));
        label7.setText(info==null ? "" : info.items.get(6));
        label8.setText(info==null ? "" : info.items.get(7));
        label9.setText(info==null ? "" : info.items.get(8));
    }

    private void resetLabelStates() {
        // Only direct TextView children of the label container are reset.
        int count = labelContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (labelContainer.getChildAt(i) instanceof TextView) {
                setLabelSelected((TextView) labelContainer.getChildAt(i), false);
            }
        }
    }

    /**
     * 设置标签的选中状态
     */
    private void setLabelSelected(TextView v, boolean state) {
        v.setTextColor(state ? context.getResources().getColor(R.color.color_ff506d) : context.getResources().getColor(R.color.color_727e99));
        v.setTypeface(state ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        // onLabelClick reads this selected flag to decide whether a tap adds or removes a label.
        v.setSelected(state);
    }

    private void buildLabelMap() {
        // The map is not cleared first, so levels from an earlier load stay unless the new data
        // overwrites them.
        if (labelData.labels != null && labelData.labels.size() > 0) {
            for (int i = 0; i < labelData.labels.size(); i++) {
                labelInfoMap.put(labelData.labels.get(i).starLabel , labelData.labels.get(i));
            }
        }
    }

    private String getTitleForLevel(int level) {
        if (labelInfoMap.containsKey(level)) {
            // Guarded by containsKey; a missing level gives an empty title.
            return Objects.requireNonNull(labelInfoMap.get(level)).title;
        }
        return "";
    }


    @Override
    public void dismiss() {
        // With the host finishing, neither the dismissal nor the state reset happens.
        if (context instanceof ChatBaseActivity && ((ChatBaseActivity) context).isFinishing()) {
            return;
        }
        super.dismiss();
        clearState();
    }

    private void clearState() {
        // Without this, the activity would keep delivering label data and errors to a closed
        // dialog.
        viewModel.labelsData.removeObservers((FragmentActivity) context);
        viewModel.errorData.removeObservers((FragmentActivity) context);
        labelInfoMap.clear();
        selectedLabels.clear();
        anonymous = false;
        closeListener = null;
        subCommentListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_btn_attent:
            case R.id.txt_btn_attent:
                // The image is chosen from the old value before flipping it: checked shows the
                // unchecked image, then becomes false.
                attentCheckImage.setBackgroundResource(followChecked ? R.mipmap.comment_no_select : R.mipmap.checkbox_realcert_message_assistant_true);
                followChecked = !followChecked;
                break;
            case R.id.label1:
            case R.id.label2:
            case R.id.label3:
            case R.id.label4:
            case R.id.label5:
            case R.id.label6:
            case R.id.label7:
            case R.id.label8:
            case R.id.label9:
                onLabelClick((TextView) view);
                break;
            case R.id.check_btn_anonymous:
            case R.id.txt_btn_anonymous:
                // Same old-value-then-flip order as the follow checkbox.
                anonymousCheckImage.setBackgroundResource(anonymous ? R.mipmap.comment_no_select : R.mipmap.checkbox_realcert_message_assistant_true);
                anonymous = !anonymous;
                break;
        }
    }

    /**
     * 标签点击处理
     */
    private void onLabelClick(TextView v) {
        boolean selected = v.isSelected();
        // At three labels further picks are ignored, while removing a label is always allowed.
        if (!selected && selectedLabels.size() >= 3) {
            return;
        }
        setLabelSelected(v,!selected);
        if (selected) {
            // Removes by text, that is, the first equal string in the list.
            selectedLabels.remove(v.getText().toString());
        } else {
            selectedLabels.add(v.getText().toString());
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Only a visual cue; the submit handler still checks the label count itself.
        submitButton.setSelected(selectedLabels.size() != 0);
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnSubCommentListener(OnSubCommentListener l) {
        subCommentListener = l;
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnSubCommentListener {
        /**
         * The first flag is the follow state before submitting, and the second is the follow
         * checkbox state.
         */
        void onSubmit(boolean isFollowedBefore,boolean isFollowChecked);
    }

}
