/*
 * Dialog showing how close the logged-in user and a target user are, fed by CloseFriendsViewModel
 * through an observer. loadTargetCloseFriends is the entry point: it gets the view model scoped to
 * the host activity, registers the observer, starts the request, then inflates the layout and
 * looks up the views. When data arrives, the observer hands it to bindData, which fills the
 * portraits, the temperature lines, a tip that depends on gender and the rule list. The context
 * must be a FragmentActivity, because every view-model and observer call casts it.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.event.TargetCloseFriendsRepBean;
import com.seldato.chatlive.userinfo.viewmodel.CloseFriendsViewModel;
import com.wellara.gaia.widget.commonui.ChatLivePortraitView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CloseFriendDialog extends CurDialog {

    public ChatLivePortraitView targetIcon;
    public ChatLivePortraitView userIcon;

    public TextView curTemperatureText;
    public TextView gapTempText;
    public TextView gapContentText;

    private CloseFriendsViewModel viewModel;
    private Context context;
    private PercentRelativeLayout rootView;
    private RecyclerView contentRecycler;
    private SimpleCementAdapter adapter;
    /**
     * One observer per dialog; this instance is the one registered on the view model's data and
     * the one that calls back into this dialog.
     */
    private CloseFriendObserver observer = new CloseFriendObserver(this);

    public CloseFriendDialog(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void observeCloseFriends(Context context) {
        viewModel.getTargetCloseFriends().observeOptionally((FragmentActivity) context, observer, false);
    }

    /**
     * Removes the host activity's observers on the close-friends data; it is called from both
     * dismiss and onDetachedFromWindow.
     */
    private void initWindow() {
        viewModel.getTargetCloseFriends().removeObservers((FragmentActivity) context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        initWindow();
    }

    public void loadTargetCloseFriends(long targetId) {
        // ViewModelProviders scopes the view model to the activity, so repeated loads in the same
        // activity get the same instance and its data.
        this.viewModel = ViewModelProviders.of((FragmentActivity) context).get(CloseFriendsViewModel.class);
        observeCloseFriends(context);
        viewModel.loadTargetCloseFriends(context, targetId);

        // The views are looked up only after showWithLayout inflates the layout, so bindData
        // relies on initViews having run by the time data arrives.
        showWithLayout(R.layout.dialog_close_friend);
        initViews();
    }

    private void bindData(TargetCloseFriendsRepBean bean) {
        // A null response or null data leaves the current content as it is.
        if (bean == null || bean.data == null) {
            return;
        }
        bindPortraits(bean.data);

        // With close_num 12 and gap 8, the lines read "当前亲密度：12℃" and "还差8℃升级".
        curTemperatureText.setText("当前亲密度：" + bean.data.close_num + "℃");
        gapTempText.setText("还差" + bean.data.gap + "℃升级");
        updateTipText();

        List<ReqCloseFriendsItemModel> itemList = new ArrayList<>();
        // Each rule becomes one item model, in the same order. A null or empty rule list gives an
        // empty list that still replaces the adapter's data.
        if (!CollectionUtils.isEmpty(bean.data.rules)) {
            for (int i = 0; i < bean.data.rules.size(); i++) {
                TargetCloseFriendsRepBean.DataBean.RulesInfo info = bean.data.rules.get(i);
                ReqCloseFriendsItemModel itemModel = new ReqCloseFriendsItemModel(info);
                itemList.add(itemModel);
            }
        }
        adapter.setDataList(itemList);
        // The adapter is attached to the recycler on every bind; initViews only creates it.
        contentRecycler.setAdapter(adapter);

    }

    private void bindPortraits(TargetCloseFriendsRepBean.DataBean data) {
        if (data == null) return;

        userIcon.loadPortrait(data.portrait);
        targetIcon.loadPortrait(data.target_portrait);
    }

    /**
     * For male users the tip is built from four pieces, with pink spans on the amounts " 1 " and
     * "0.1℃". Everyone else gets one sentence with no colour span.
     */
    private void updateTipText() {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#727e99"));
        if (LoginManager.getInstance().isMale()) {
            SpannableString each = new SpannableString("每消费");
            each.setSpan(colorSpan1, 0, each.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentBuilder.append(each);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4B96"));
            SpannableString moneye = new SpannableString(" 1 ");
            moneye.setSpan(colorSpan, 0, moneye.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentBuilder.append(moneye);
            SpannableString per = new SpannableString("金币，亲密度增加 ");
            per.setSpan(colorSpan1, 0, per.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentBuilder.append(per);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF4B96"));
            SpannableString main = new SpannableString("0.1℃");
            main.setSpan(colorSpan2, 0, main.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentBuilder.append(main);
        } else {
            SpannableString foreText = new SpannableString("和Ta亲密度越高，额外获得奖励越多哦！");
            contentBuilder.append(foreText);
        }

        gapContentText.setText(contentBuilder);
    }

    /**
     * Static nested class, so it reaches the dialog only through its own field.
     */
    static class CloseFriendObserver implements Observer {

        CloseFriendDialog dialog;

        public CloseFriendObserver(CloseFriendDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onChanged(@Nullable Object data) {
            // Unchecked cast: a non-null value of any other type throws ClassCastException here.
            TargetCloseFriendsRepBean repBean = (TargetCloseFriendsRepBean) data;
            dispatchData(repBean);
        }

        public void dispatchData(@Nullable TargetCloseFriendsRepBean repBean) {
            if (repBean == null || repBean.data == null) {
                return;
            }
            dialog.bindData(repBean);
        }
    }

    private void initViews() {
        targetIcon = findViewById(R.id.target_icon);
        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        // Tapping the root layout dismisses the dialog; taps that a clickable child handles do not
        // reach this listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        userIcon = findViewById(R.id.icon);

        curTemperatureText = findViewById(R.id.txt_cur_close_temperature);
        gapTempText = findViewById(R.id.gap_temp);
        gapContentText = findViewById(R.id.gap_content);
        contentRecycler = findViewById(R.id.content_recycler);
        // A new adapter is created each time the views are initialised, and it is only attached to
        // the recycler when data is bound.
        adapter = new SimpleCementAdapter();
        contentRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Observers are removed after the dialog closes, so later data does not reach its views.
        initWindow();
    }

}
