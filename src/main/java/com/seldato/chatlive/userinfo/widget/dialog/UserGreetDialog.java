/*
 * Greeting dialog that shows a target user's portrait, nickname, age and gender badge beside up to
 * three suggested greeting lines, and sends the tapped line as a chat text message. The
 * constructor inflates the layout and wires the clicks. bindData must then supply the user,
 * because onGreetClick does nothing while targetUser is null. Each tap serialises an IMChatContent
 * to JSON and sends it through IMChatRoomApi, and the response handlers toast, update sayHiSent
 * and dismiss.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.AnalyticsHelper;
import com.seldato.chatlive.base.utils.SayHiUtils;
import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.chatroom.domain.IMChatRoomApi;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.chat.chatroom.model.ChatMessageRepository;
import com.seldato.chatlive.chat.chatroom.presenter.IMChatMessagePresenter;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserGreetEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * 用户打招呼dialog
 */

public class UserGreetDialog extends CommonDialog {
    private TextView nickView;
    private TextView ageView;
    private ImageView sexIcon;
    private LinearLayout oneInfoLayout;
    private LinearLayout twoInfoLayout;
    private LinearLayout threeInfoLayout;

    private TextView oneInfoView;
    private TextView twoInfoView;
    private TextView threeInfoView;
    private LinearLayout sexLayout;
    private Button accostButton;
    private SimpleDraweeView headImage;
    private Button closeButton;

    UserGreetEntity greetEntity;
    private UserInfoDetailEntity targetUser;
    /**
     * Holds the fourth greeting line (index 3), which the accost button sends; it stays null
     * unless a bindData call has seen a fourth entry.
     */
    private String extraGreet;
    ChatMessageRepository chatRoomModel = new ChatMessageRepository();
    public final int greetLimit = 5;
    private boolean sayHiSent;
    protected ChatContract.ChatRoomView chatCallback;


    /**
     * setCancelable(false) stops back presses and outside touches from closing the dialog. The
     * dialog then closes only through the close button's cancel() or the dismiss() in the send
     * handlers.
     */
    public UserGreetDialog(Context context) {
        super(context);
        chatCallback = new IMChatMessagePresenter();
        initViews();
        setCancelable(false);
    }

    public void setSayHiSent(boolean sayHiSent) {
        this.sayHiSent = sayHiSent;
    }

    private void initViews() {
        setContentView(R.layout.dialog_greet_layout);
        ageView = (TextView) findViewById(R.id.user_info_age);
        nickView = (TextView) findViewById(R.id.dialog_nick_tv);
        sexIcon = (ImageView) findViewById(R.id.user_info_sex_iv);
        oneInfoLayout = (LinearLayout) findViewById(R.id.dialog_greet_one_info_llyt);
        twoInfoLayout = (LinearLayout) findViewById(R.id.dialog_greet_two_info_llyt);
        threeInfoLayout = (LinearLayout) findViewById(R.id.dialog_greet_three_info_llyt);

        oneInfoView = (TextView) findViewById(R.id.dialog_greet_one_info_tv);
        twoInfoView = (TextView) findViewById(R.id.dialog_greet_two_info_tv);
        threeInfoView = (TextView) findViewById(R.id.dialog_greet_three_info_tv);
        accostButton = (Button) findViewById(R.id.dialog_greet_accosted_btn);
        sexLayout = (LinearLayout) findViewById(R.id.user_info_sex_llyt);
        headImage = (SimpleDraweeView) findViewById(R.id.dialog_head_iv);
        closeButton = (Button) findViewById(R.id.dialog_greet_close_tv);
        closeButton.setOnClickListener(this::onCloseClick);

        sayHiSent = false;
        // 点击事件
        View.OnClickListener listener = this::onGreetClick;
        accostButton.setOnClickListener(listener);
        oneInfoLayout.setOnClickListener(listener);
        twoInfoLayout.setOnClickListener(listener);
        threeInfoLayout.setOnClickListener(listener);
        // Tracked when the dialog is constructed, before it is bound or shown.
        AnalyticsHelper.trackEvent(getContext(), "sayhi_dialog");
    }

    private void onCloseClick(View view) {
        cancel();
    }

    private void onGreetClick(View view) {
        if (targetUser == null)
            return;

        IMChatContent content = new IMChatContent();
        IMChatMessageTextContent textContent = new IMChatMessageTextContent();

        // The whole choice is skipped unless the list holds at least three lines, in which case
        // the text object is sent with no content assigned. Example: with four lines, tapping the
        // second row sends line index 1, and the accost button falls to default and sends
        // extraGreet.
        if (greetEntity != null && greetEntity.data != null && greetEntity.data.size() >= 3) {
            switch (view.getId()) {
                case R.id.dialog_greet_one_info_llyt:
                    textContent.content = greetEntity.data.get(0);
                    break;
                case R.id.dialog_greet_two_info_llyt:
                    textContent.content = greetEntity.data.get(1);
                    break;
                case R.id.dialog_greet_three_info_llyt:
                    textContent.content = greetEntity.data.get(2);
                    break;
                default:
                    textContent.content = extraGreet;
            }
        }
        content.text_content = textContent;
        // doOnNext runs onSayHiSuccess on each response first, and the same response then reaches
        // onSayHiError as the subscriber's next-value handler. Stream errors go to the empty
        // lambda and are dropped.
        IMChatRoomApi.sendMessageAutoSource(GsonUtils.toJson(content), "昵称", 11, targetUser.uid, System.currentTimeMillis(), 0).doOnNext(this::onSayHiSuccess).subscribe(this::onSayHiError, throwable -> {
        });
    }

    /**
     * Code 0 is treated as success: it tracks the event, increments the daily counter, toasts and
     * sets sayHiSent. Code 8120 is passed to CertStatusHelper together with the server message.
     * Every code, including unlisted ones, dismisses the dialog.
     */
    private void onSayHiSuccess(HttpResponse response) {
        if (response.getErrorCode() == 0) {
            AnalyticsHelper.trackEvent(getContext(), "sayhi");
            SayHiUtils.incrementDailySayHi();
            ToastUtil.showToast("打招呼成功");
            sayHiSent = true;
        } else if (response.getErrorCode() == 8120) {
            new CertStatusHelper().requestCertStatusSimple(getContext(), response.getErrorCode(), response.getErrorMessage());
        }
        dismiss();
    }

    /**
     * Runs after onSayHiSuccess for the same response, so the dialog has already been dismissed;
     * for code 21101 it still marks the greeting as sent, toasts and calls dismiss() again.
     */
    private void onSayHiError(HttpResponse response) {
        if (response.getErrorCode() == 21101) {
            sayHiSent = true;
            ToastUtil.showToast("今天已经向Ta打过招呼了哦~");
            dismiss();
        }
    }

    @Override
    public void initWindow(Context context) {
        super.initWindow(context);
        // Applied after the base window setup, so the window is centered whatever gravity the base
        // set.
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * A null user returns before anything changes, which leaves earlier data in place. An age of 0
     * hides the age view and an empty nick hides the nickname. A gender of 2 picks the
     * bg_user_info_sex pair, and any other value picks the man pair.
     */
    public void bindData(UserInfoDetailEntity user, UserGreetEntity userGreetEntity) {
        if (user == null)
            return;

        this.greetEntity = userGreetEntity;
        this.targetUser = user;
        FrescoImageLoader.loadImage(headImage, user.portrait, ImageRequest.CacheChoice.DEFAULT);
        if (user.age != 0) {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(String.valueOf(user.age));
        } else {
            ageView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(user.nick)) {
            nickView.setVisibility(View.GONE);
        } else {
            nickView.setText(user.nick);
            nickView.setVisibility(View.VISIBLE);
        }
        if (user.gender == 2) {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_sex);
            sexIcon.setBackgroundResource(R.mipmap.user_info_sex_gender_icon);
        } else {
            sexLayout.setBackgroundResource(R.drawable.bg_user_info_man);
            sexIcon.setBackgroundResource(R.mipmap.user_info_man_gender_icon);
        }

        // With no greeting list, the rows keep whatever text they already had.
        if (userGreetEntity == null || CollectionUtils.isEmpty(userGreetEntity.data))
            return;
        // Indexes 0 to 2 fill the three rows, and index 3 becomes extraGreet and ends the loop, so
        // entries after the fourth are ignored. Example: a two-item list fills rows one and two
        // only.
        for (int i = 0; i < userGreetEntity.data.size(); i++) {
            String string = userGreetEntity.data.get(i);
            if (i == 0) {
                setGreetText(oneInfoView, oneInfoLayout, string);
            } else if (i == 1) {
                setGreetText(twoInfoView, twoInfoLayout, string);
            } else if (i == 2) {
                setGreetText(threeInfoView, threeInfoLayout, string);
            } else if (i == 3) {
                extraGreet = string;
                break;
            }
        }
    }


    private void setGreetText(TextView view, LinearLayout btn, String text) {
        view.setText(text);
    }

    /**
     * The dismiss listener is cleared after the base dismiss, so it cannot fire on a later
     * dismissal, and any exception from either call is swallowed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            setOnDismissListener(null);
        } catch (Exception ignored) {
        }
    }
}
