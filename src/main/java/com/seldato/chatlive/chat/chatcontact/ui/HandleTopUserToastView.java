package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.chat.chatcontact.domain.IMChatContactsApi;
import com.seldato.chatlive.common.track.TrackTopMessageClick;
import com.seldato.chatlive.common.track.TrackTopMessageShow;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class HandleTopUserToastView extends PercentRelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;

    private Context context;

    public TextView titleText;

    public TextView contentText;

    public FrameLayout closeLayout;

    public TextView openButton;

    private int groupId;


    public HandleTopUserToastView(Context context) {
        super(context);
        init(context);
    }

    public HandleTopUserToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandleTopUserToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 10053, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_handletopusertoast, this);

        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10054, new Class[0], Void.class).isSupported) {
            return;
        }
        titleText = findViewById(R.id.top_tag_title);
        contentText = findViewById(R.id.top_tag_content);
        closeLayout = findViewById(R.id.top_tip_notification_close);
        closeLayout.setOnClickListener(this);
        openButton = findViewById(R.id.top_tip_open);
        openButton.setOnClickListener(this);
    }

    public void show(int groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, this, quickRedirect, false, 10055, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        //上报数据
        TrackTopMessageShow trackTopMessageShow = new TrackTopMessageShow();
        Trackers.getInstance().sendTrackData(trackTopMessageShow);
        this.groupId = groupId;
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 10056, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_tip_notification_close:
                //上报数据
                TrackTopMessageClick trackTopMessageClicktpe = new TrackTopMessageClick();
                trackTopMessageClicktpe.type = "close";
                Trackers.getInstance().sendTrackData(trackTopMessageClicktpe);
                setVisibility(GONE);
                break;
            case R.id.top_tip_open:
                //上报数据
                TrackTopMessageClick trackTopMessageClicktop = new TrackTopMessageClick();
                trackTopMessageClicktop.type = "top";
                Trackers.getInstance().sendTrackData(trackTopMessageClicktop);
                IMChatContactsApi.setMessageTop(groupId)
                        .doOnNext(new Action1() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void call(Object o) {
                                handleResult((HttpResponse<BaseModel>) o);
                            }

                            public void handleResult(HttpResponse<BaseModel> result) {
                                if (PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, 9619, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                    return;
                                }
                                if (result != null && result.getResultEntity() != null) {
                                    if (result.getResultEntity().isSuccess()) {
                                        ToastUtil.show("");
                                        setVisibility(GONE);

                                    }
                                }
                            }
                        }).subscribe(new DefaultSubscriber(""));
                break;
        }
    }
}
