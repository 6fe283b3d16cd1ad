package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.chat.EditCommonWordsActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.model.UserGroupGreetModel;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class EmptyGreetCommonWordsView extends PercentRelativeLayout {
    public static ChangeQuickRedirect quickRedirect;
    private Context context;

    private TextView emptyTextView;

    /**
     * 文字和声音两种
     */
    private int greetType;

    public EmptyGreetCommonWordsView(Context context) {
        super(context);
        init(context);
    }

    public EmptyGreetCommonWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyGreetCommonWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 9702, new Class[]{Context.class}, Void.class).isSupported) return;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_emptygreetcommonwordsview, this);


        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9703, new Class[0], Void.class).isSupported) return;
        emptyTextView = (TextView) findViewById(R.id.txt_empty);
        emptyTextView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 9726, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (greetType == 2) {
                    //语音
                    openVoiceGreetSetting();
                } else if (greetType == 1) {
                    //文字
                    openTextGreetSetting();
                }
            }
        });
    }

    /**
     * 语音招呼
     */
    private void openVoiceGreetSetting() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9704, new Class[0], Void.class).isSupported) return;
        UserGroupGreetModel.checkCertStatusDefault(getContext())
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void call(Object o) {
                        handleResult((HttpResponse<BaseModel>) o);
                    }

                    public void handleResult(HttpResponse<BaseModel> result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, 9733, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (result.isSuccess) {
                            ActivityNavigator.openRecordVoice(context);
                        } else {
                            if (result.getErrorCode() == 8120) {
                                // 8120认证状态提示
                                new CertStatusHelper().requestCertStatusSimple(context, result.getErrorCode(), result.getErrorMessage());
                                return;
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("check "));
    }

    /**
     * 文字招呼
     */
    private void openTextGreetSetting() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 9705, new Class[0], Void.class).isSupported) return;
        UserGroupGreetModel.checkCertStatusDefault(getContext())
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void call(Object o) {
                        handleResult((HttpResponse<BaseModel>) o);
                    }

                    public void handleResult(HttpResponse<BaseModel> result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, 9774, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        if (result.isSuccess) {
                            EditCommonWordsActivity.start(context);
                        } else {
                            if (result.getErrorCode() == 8120) {
                                // 8120认证状态提示
                                new CertStatusHelper().requestCertStatusSimple(context, result.getErrorCode(), result.getErrorMessage());
                                return;
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("check "));
    }


    public void setGreetType(int greetType) {
        if (PatchProxy.proxy(new Object[]{greetType}, this, quickRedirect, false, 9706, new Class[]{Integer.class}, Void.class).isSupported) return;
        this.greetType = greetType;
        emptyTextView.setText(greetType==1?"去设置文字招呼 >":"去设置语音招呼 >");
    }
}
