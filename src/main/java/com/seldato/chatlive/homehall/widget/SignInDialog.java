/*
 * Runs the daily sign-in popup: it asks SignInViewModel for the user's sign-in info, shows the
 * current streak and a grid of day items, and lets the user check in when not already checked in.
 * Construction inflates the layout, binds views, attaches two keyed observers to the view model
 * scoped to the hosting FragmentActivity, and only then requests the info. When info arrives the
 * dialog stores it, restyles the commit button, builds the streak text and fills the RecyclerView.
 * A commit click calls signIn, and a successful result opens SignInCheckInSuccessDialog and closes
 * this one.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.base.viewmodel.GetHomeSignInInfoReqBean;
import com.seldato.chatlive.base.viewmodel.SignInReqBean;
import com.seldato.chatlive.base.viewmodel.SignInViewModel;
import com.seldato.chatlive.common.track.TrackSigninPop;
import com.seldato.chatlive.common.track.TrackSigninPopupWindowClick;
import com.seldato.chatlive.dynamic.SignInAdapter;
import com.seldato.chatlive.main.fragment.PlaceholderFragment;
import com.seldato.chatlive.userinfo.widget.LabelLayoutManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.serenegiant.utils.UIThreadHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class SignInDialog extends CurDialog implements View.OnClickListener {

    /**
     * Must be a FragmentActivity: the view model lookup and both observers cast it, and dismiss
     * does nothing for any other context.
     */
    private Context context;
    /**
     * Latest info from the view model; it stays null until a response with data arrives, and the
     * commit button does nothing while it is null.
     */
    private GetHomeSignInInfoReqBean signInInfo;

    private TextView dayNumView;
    private RecyclerView recyclerView;

    private SignInAdapter adapter;
    private Button commitButton;

    private PercentRelativeLayout rootLayout;

    private SignInViewModel viewModel;

    public SignInDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_signin);
        findViews();
        // Both observers exist before the info request goes out in loadSignInInfo.
        initViewModel();
        loadSignInInfo();
    }

    private void findViews() {
        dayNumView = (TextView) findViewById(R.id.txt_cur_day_num);
        recyclerView = (RecyclerView) findViewById(R.id.signin_recycleview);
        findViewById(R.id.close).setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        rootLayout = (PercentRelativeLayout) findViewById(R.id.root_view);
        rootLayout.setOnClickListener(this);
    }

    private void refreshSignInView() {
        if (null == signInInfo || null == signInInfo.data) return;
        updateCommitButton();
        showContinuedText(signInInfo);
    }

    private void updateCommitButton() {
        // A user who has already checked in sees the gray text and gray button image; otherwise
        // the active color and sign-in image show.
        commitButton.setTextColor(Color.parseColor(signInInfo.data.is_check_in ? "#6D6D6D" : "#774CFF"));
        commitButton.setBackgroundResource(signInInfo.data.is_check_in?R.mipmap.sign_gray_btn:R.mipmap.sign_in_btn);
    }

    @Override
    public void showFullScreen() {
        super.showFullScreen();
        Trackers.getInstance().sendTrackData(new TrackSigninPop());
    }

    private void showContinuedText(GetHomeSignInInfoReqBean signInBean) {
        int cur = signInBean.data.continued;
        int count = signInBean.data.items.size();
        ArrayList<RichTextHolder<SpecialContentInfo>> list = new ArrayList<>();
        // The streak line is built from continued and the number of day items. With continued 3
        // and 7 items it has four pieces, "已连续签到 ", "3", "/7", " 天"; with continued 7 and 7 items
        // the "/7" piece is dropped, leaving three.
        if (cur == count) {
            for (int i = 0; i < 3; i++) {
                RichTextHolder<SpecialContentInfo> item = new RichTextHolder();
                item.item = new SpecialContentInfo();
                // Pieces 0 and 2 are the plain white prefix and suffix; piece 1 is the count in
                // bold yellow.
                if (i == 0 || i == 2) {
                    item.text = i == 0 ? "已连续签到 " : " 天";
                    item.item.color = "#ffffff";
                    item.item.is_bold = false;
                } else {
                    item.text = cur + "";
                    item.item.color = "#FBE945";
                    item.item.is_bold = true;
                }
                list.add(item);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                RichTextHolder<SpecialContentInfo> item = new RichTextHolder();
                item.item = new SpecialContentInfo();
                if (i == 0 || i == 3) {
                    item.text = i == 0 ? "已连续签到 " : " 天";
                    item.item.color = "#ffffff";
                    item.item.is_bold = false;
                } else if (i == 1) {
                    item.text = cur + "";
                    item.item.color = "#FBE945";
                    item.item.is_bold = true;
                } else {
                    // The total follows the count as bold white "/count".
                    item.text = "/" + count;
                    item.item.color = "#ffffff";
                    item.item.is_bold = true;
                }
                list.add(item);
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            RichTextHolder<SpecialContentInfo> holder = list.get(i);
            String text = holder.text;
            SpannableString info = new SpannableString(text);
            // Each piece gets one CustomSpan over its whole text with its own color and bold flag,
            // so the pieces keep separate styles once appended.
            info.setSpan(new CustomSpan(Color.parseColor(holder.item.getColorStr()), holder.item.isBold()), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(info);
        }
        if (null != dayNumView) {
            dayNumView.setMovementMethod(LinkMovementMethod.getInstance());
            dayNumView.setText(new SpannableString(builder));
        }
    }

    private void loadSignInInfo() {
        viewModel.getHomeSignInInfo(context);
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(((FragmentActivity) context)).get(SignInViewModel.class);
        observeSignInInfo();
        observeSignInResult();
    }

    private void setupRecycler(ArrayList<GetHomeSignInInfoReqBean.DataBean.SignItemInfo> items) {
        // Vertical scrolling is turned off, and with auto-measure on the list is sized to its
        // content.
        LabelLayoutManager layoutManager =new LabelLayoutManager(){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        recyclerView.setLayoutManager( layoutManager);

        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Sizes are fractions of the screen width. On a 1000 px wide screen each item is
                // 222 px high and 160 px wide, the item at position 6 is 342 px wide, and each
                // item gets 26 px of top offset. The left gap splits the width left after four 160
                // px items into three: a 940 px wide list gives (940 - 640) / 3 = 100 px.
                int childHeight = (int) (0.222 * DensityUtils.getScreenWidth(context));
                int buttomPading = (int) (0.16 * DensityUtils.getScreenWidth(context));
                int buttomItemHeight = (int) (0.342 * DensityUtils.getScreenWidth(context));
                int padding = (parent.getWidth() - buttomPading * 4) / 3;
                int position = parent.getChildPosition(view);
                outRect.top = (int) (0.0267 * DensityUtils.getScreenWidth(context));
                // Positions 0 and 4 get no left gap; every other position is pushed right by
                // padding.
                if (!(position == 0 || position == 4)) {
                    outRect.left = padding;
                }
                // Besides setting offsets, this callback also writes each child's layout height
                // and width.
                view.getLayoutParams().height = childHeight;
                if (position == 6) {
                    view.getLayoutParams().width = buttomItemHeight;
                } else {
                    view.getLayoutParams().width = buttomPading;
                }
            }

        });
        adapter = new SignInAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

    }

    private void observeSignInResult() {
        viewModel.signInData.observeKeyed(((FragmentActivity) context), this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleSignInResult((SignInReqBean) o);
            }

            public void handleSignInResult(@Nullable SignInReqBean bean) {
                // Only a non-null bean with data counts as success; anything else is ignored and
                // the dialog stays open.
                if (null != bean && null != bean.data) {
                    Trackers.getInstance().sendTrackData(new TrackSigninPopupWindowClick());
                    //签到成功
                    new SignInCheckInSuccessDialog(context, bean).showFullScreen();
                    dismiss();
                }
            }
        }, false);
    }

    private void observeSignInInfo() {
        viewModel.homeSignInInfoData.observeKeyed(((FragmentActivity) context), this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleSignInInfo((GetHomeSignInInfoReqBean) o);
            }

            public void handleSignInInfo(@Nullable GetHomeSignInInfoReqBean bean) {
                if (null != bean && null != bean.data) {
                    // Storing the bean and updating the views are posted to the UI thread.
                    UIThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signInInfo = bean;
                            refreshSignInView();
                            setupRecycler(bean.data.items);
                        }
                    });
                }
            }
        }, false);
    }

    @Override
    public void onBackPressed() {
        // dismiss runs its guarded teardown, posting the event and unbinding the view model,
        // before the default back handling.
        dismiss();
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        if (null != context && context instanceof FragmentActivity
                && !((FragmentActivity) context).isDestroyed()) {
            // Posted on every dismiss that passes the guard, whether from close, background, back
            // or a successful sign-in.
            EventBus.getDefault().post(new PlaceholderFragment());
            unbindViewModel();
            super.dismiss();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void unbindViewModel() {
        // Passes this dialog, the same key given to both observeKeyed calls.
        viewModel.resetLiveData(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                return;

            case R.id.btn_commit:
                // The click does nothing until info has loaded or once the user has checked in;
                // otherwise it asks the view model to sign in and leaves closing to the result
                // observer.
                if (null == signInInfo || null == signInInfo.data) return;
                if (signInInfo.data.is_check_in) return;
                viewModel.signIn(context);


                return;

            case R.id.root_view:
                dismiss();
                return;

            default:
        }
    }


}
