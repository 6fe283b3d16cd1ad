package com.seldato.chatlive.chatbottle;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.chatbottle.bean.BottleCountBean;
import com.seldato.chatlive.chatbottle.event.BottleCountEvent;
import com.seldato.chatlive.chatbottle.model.BottleReqModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Writes a bottle and throws it; the reply carries the new pick/throw counts, which are broadcast.
 */
public class PushBottleActivity extends ChatBaseActivity implements View.OnClickListener {
    private EditText contentInput;
    private View throwButton;
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.layout_push_bottle;
    }

    @Override
    public void initViews() {
        contentInput = findViewById(R.id.push_bottle_content);
        throwButton = findViewById(R.id.push_bottle_throw);
        findViewById(R.id.back_view).setOnClickListener(this);
        throwButton.setOnClickListener(this);
    }

    @Override
    public void applyImmerse() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_view) {
            finish();
        } else if (v.getId() == R.id.push_bottle_throw) {
            String content = contentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getString(R.string.push_bottle_empty));
                return;
            }
            throwBottle(content);
        }
    }

    private void throwBottle(String content) {
        throwButton.setEnabled(false);
        subscription = BottleReqModel.requestBottlePush(this, LoginManager.getInstance().getUid(), content, "")
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    throwButton.setEnabled(true);
                    if (response == null) {
                        return;
                    }
                    if (!response.isSuccess) {
                        ToastUtil.show(response.errorMessage);
                        return;
                    }
                    BottleCountBean bean = response.getResultEntity();
                    if (bean != null && bean.data != null) {
                        EventBus.getDefault().post(new BottleCountEvent(bean.data));
                    }
                    ToastUtil.show(getString(R.string.push_bottle_done));
                    finish();
                })
                .doOnError(error -> throwButton.setEnabled(true))
                .subscribe(new DefaultSubscriber<HttpResponse<BottleCountBean>>("PushBottleActivity throwBottle"));
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
