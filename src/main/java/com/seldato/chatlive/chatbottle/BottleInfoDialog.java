/*
 * Dialog that shows one picked bottle and lets the user abandon it or reply to it. The constructor
 * inflates and styles the card, hides the reply input and send button, and keeps outside touches
 * from closing it. bindBottleInfo must run before any button is used, because it stores the bottle
 * whose id both requests send. It also fills in the creator's avatar, nick, age badge, text and
 * optional image. Abandoning dismisses the dialog from the response callback, and so does a
 * successful reply, while a failed reply shows the response's error message and leaves the dialog
 * open.
 */
package com.seldato.chatlive.chatbottle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import torviNor.util.DensityUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chatbottle.bean.BottleInfoBean;
import com.seldato.chatlive.chatbottle.model.BottleReqModel;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.functions.Action1;

public class BottleInfoDialog extends Dialog implements View.OnClickListener {

    private SimpleDraweeView avatarView;
    private SimpleDraweeView infoImageView;
    private TextView nameView;
    private TextView genderAgeView;
    private TextView descView;
    private TextView sendView;
    private TextView replyView;
    private EditText commentInput;
    private View rootView;
    private TextView abandonView;

    /**
     * Set by bindBottleInfo and read by onClick for the bottle id, and null until the dialog is
     * bound.
     */
    private BottleInfoBean.BottleInfoData bottleInfo;

    public BottleInfoDialog(@NonNull Context context) {
        super(context, R.style.BottleInfoDialog);
        setContentView(R.layout.dialog_bottle_info);
        this.avatarView = this.findViewById(R.id.avatar);
        this.infoImageView = this.findViewById(R.id.info_img);
        this.nameView = this.findViewById(R.id.tv_name);
        this.genderAgeView = this.findViewById(R.id.tv_gender_age);
        this.descView = this.findViewById(R.id.tv_desc);
        this.sendView = this.findViewById(R.id.send_message);
        this.replyView = this.findViewById(R.id.reply_button);
        this.abandonView = this.findViewById(R.id.abandon_bottle);
        this.commentInput = this.findViewById(R.id.comment_et);
        // The card root is looked up with a library resource id, not this module's R.
        this.rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);

        this.replyView.setBackground(ShapeDrawables.createRoundRect(DensityUtil.dpToPx(getContext(), 25.0F), Color.parseColor("#6C63FF")));
        this.abandonView.setBackgroundResource(R.drawable.bg_abandon_bottle);
        this.rootView.setBackground(ShapeDrawables.createRoundRect(DensityUtil.dpToPx(getContext(), 15.0F), Color.parseColor("#FFFFFF")));

        sendView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        abandonView.setOnClickListener(this);

        // The reply input and send button stay hidden until showReplyInput runs from the reply
        // button.
        commentInput.setVisibility(View.GONE);
        sendView.setVisibility(View.GONE);
        // A touch outside the card does not cancel the dialog.
        setCanceledOnTouchOutside(false);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled and highlighted for any non-empty text, even whitespace only.
                // onClick trims the text again, so "  " enables the button but sends nothing. The
                // button's state before the first edit comes from the layout.
                if (TextUtils.isEmpty(s.toString())) {
                    sendView.setClickable(false);
                    sendView.setTextColor(Color.parseColor("#B3B3B3"));
                    sendView.setSelected(false);
                } else {
                    sendView.setClickable(true);
                    sendView.setSelected(true);
                    sendView.setTextColor(Color.parseColor("#6C63FF"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card background hides the soft keyboard when an input method is
                // active.
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
                }
            }
        });
    }

    public void bindBottleInfo(BottleInfoBean.BottleInfoData bottleInfo) {
        this.bottleInfo = bottleInfo;
        // The avatar is requested scaled to a 30dp square in pixels, for example 90x90 at density
        // 3.
        String avatarUrl = ImageUrls.getScaledImageUrl(bottleInfo.creator.portrait, DensityUtil.dpToPx(this.getContext(), 30.0F), DensityUtil.dpToPx(this.getContext(), 30.0F));
        FrescoImageLoader.loadImage(this.avatarView, avatarUrl, ImageRequest.CacheChoice.DEFAULT);
        this.nameView.setText(bottleInfo.creator.nick);
        // Concatenating with "" makes the age text, because an int alone would be taken as a
        // resource id.
        this.genderAgeView.setText("" + bottleInfo.creator.age);
        // Any creator for whom isMale is false gets the second icon and the pink gradient.
        if (bottleInfo.creator.isMale()) {
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
            // setCompoundDrawables draws with the bounds the drawable already has, so the bounds
            // are set to its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.genderAgeView.setCompoundDrawables(drawable, null, null, null);
            this.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dipToPx(this.getContext(), 2.0F), Color.parseColor("#5EB5FF"), Color.parseColor("#3D8BFF")));
        } else {
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.genderAgeView.setCompoundDrawables(drawable, null, null, null);
            this.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dipToPx(this.getContext(), 2.0F), Color.parseColor("#FF8FC1"), Color.parseColor("#FF5C9D")));
        }

        this.descView.setText(bottleInfo.text);
        // The image is optional. An empty or null image hides the view, and otherwise the image is
        // loaded scaled to a 180dp square.
        if (!TextUtils.isEmpty(bottleInfo.image)) {
            String imageUrl = ImageUrls.getScaledImageUrl(bottleInfo.image, DensityUtil.dpToPx(this.getContext(), 180.0F), DensityUtil.dpToPx(this.getContext(), 180.0F));
            FrescoImageLoader.loadImage(this.infoImageView, imageUrl, ImageRequest.CacheChoice.DEFAULT);
            this.infoImageView.setVisibility(View.VISIBLE);
        } else {
            this.infoImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abandon_bottle:
                // The dialog is dismissed for any response that reaches the DefaultSubscriber
                // subscription, without checking isSuccess. The subscriber's tag names the call.
                BottleReqModel.requestBottleAbandon(this.getContext(), this.bottleInfo.id).doOnNext(new Action1() {
                    @Override
                    public void call(Object t) {
                        this.handleResult((HttpResponse) t);
                    }

                    public void handleResult(HttpResponse<BaseModel> response) {
                        BottleInfoDialog.this.dismiss();
                    }
                }).subscribe(new DefaultSubscriber("doRequestAbandon"));
                break;
            case R.id.reply_button:
                this.showReplyInput();
                break;
            case R.id.send_message:
                // The trimmed text is what gets sent, and text that is empty after trimming
                // returns without a request.
                String content = this.commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // The reply carries the logged-in user's uid, the bottle id and the trimmed text.
                BottleReqModel.requestBottleReply(this.getContext(), LoginManager.getInstance().getUid(), this.bottleInfo.id, content).doOnNext(new Action1() {
                    @Override
                    public void call(Object t) {
                        this.handleResult((HttpResponse) t);
                    }

                    public void handleResult(HttpResponse<BaseModel> response) {
                        // On success a toast shows and the dialog closes. On failure the error
                        // message is toasted and the dialog stays open, so the same text can be
                        // sent again.
                        if (response.isSuccess) {
                            ToastUtil.showToast("");
                            BottleInfoDialog.this.dismiss();
                        } else {
                            ToastUtil.showToast(response.errorMessage);
                        }
                    }
                }).subscribe(new DefaultSubscriber("doRequestBottleReply"));
        }
    }

    /**
     * Swaps the reply button for the input and send button. The swap is one-way, since nothing
     * here shows the reply button again.
     */
    private void showReplyInput() {
        this.sendView.setVisibility(View.VISIBLE);
        this.replyView.setVisibility(View.GONE);
        this.commentInput.setVisibility(View.VISIBLE);
    }
}
