/*
 * Tab view that stacks the call log list and the recommendation list and shows one at a time, plus
 * a real-avatar certification tip and red dot handling. Each child reports through a
 * CallLogUpdateListener. The list hands its bean to the recommendation view when it has no
 * records, and the recommendation view hands the bean back to the list when records exist. resume
 * refreshes the list and rechecks certification, while pause asks the server to clear the red dot
 * count. EventBus registration follows window attachment, so the two onEventMainThread handlers
 * only receive events while attached.
 */
package com.seldato.chatlive.chat.calllog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.chat.calllog.contract.CallLogUpdateListener;
import com.seldato.chatlive.chat.calllog.api.CallLogApi;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;
import com.seldato.chatlive.chat.entity.RedDotEntity;
import com.seldato.chatlive.chat.event.IntValueEvent;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackCallListShow;
import com.seldato.chatlive.common.track.TrackCallrecordsTabClick;
import com.seldato.chatlive.common.track.TrackCallrecordsTabShow;
import com.seldato.chatlive.homehall.cert.HomeCertManager;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.main.widget.CertStatusRefreshEvent;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * @Title: CallLogView
 * @Description: 通话记录View
 */
public class CallLogView extends BaseTabView {
    private CallLogListView listView;
    private CallLogRecommendView recommendView;

    private TextView titleView;

    private View certTipView;
    private Button certButton;

    public CallLogView(Context context) {
        super(context);
    }

    public CallLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void resume() {
        super.resume();
        refreshCallList();
        checkCertStatus();
    }

    @Override
    public void onInit() {
        super.onInit();
        setContentView(R.layout.call_log_view_layout);
        // Clicks act only when the button's tag holds the cert data stored by CertStatusListener.
        certTipView = findViewById(R.id.root_view_call_log_cert_tip);
        certButton = findViewById(R.id.real_cert_btn);
        certButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCertButtonClick(v);

                Trackers.getInstance()
                        .sendTrackData(new TrackCallrecordsTabClick());
            }
        });

        titleView = findViewById(com.seldato.chatlive.R.id.title);
        // For male users the title starts hidden. The recommendation observer shows it for them
        // once real call records arrive and hides it whenever recommendations are shown.
        titleView.setVisibility(LoginManager.getInstance().isMale() ? GONE : VISIBLE);
        listView = findViewById(R.id.call_log_list_view);
        recommendView = findViewById(R.id.call_log_recommend_view);

        listView.setObserver(new CallLogUpdateListener() {
            @Override
            public void onItemUpdate(boolean isRecommend, CallLogEntity.DataBean dataBean) {
                // True means the list found no records. The bean is passed on so the
                // recommendation view can fill itself from the same response.
                if (isRecommend) {
                    recommendView.setVisibility(VISIBLE);
                    listView.setVisibility(GONE);
                    recommendView.setData(dataBean);
                } else {
                    recommendView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);
                }
            }
        });

        recommendView.setObserver(new CallLogUpdateListener() {
            @Override
            public void onItemUpdate(boolean isRecommend, CallLogEntity.DataBean dataBean) {
                // Here isRecommend reflects whether the call log in the bean is empty. On false
                // the list is shown and given the bean.
                if (isRecommend) {
                    recommendView.setVisibility(VISIBLE);
                    listView.setVisibility(GONE);
                    titleView.setVisibility(GONE);
                } else {
                    if (LoginManager.getInstance().isMale()) {
                        titleView.setVisibility(VISIBLE);
                    }
                    recommendView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);
                    listView.setData(dataBean);
                }
            }
        });

        if (LoginManager.getInstance().isMale()) {
            recommendView.setTips("当前尚无通话记录，为您匹配了这些美眉哦");
        } else {
            recommendView.setTips("当前尚无通话记录，为您匹配了这些帅哥哦！");
        }

        // Fetched once per init. The count is broadcast as an IntValueEvent instead of being shown
        // here.
        getRedDotCountCount();

        Trackers.getInstance()
                .sendTrackData(new TrackCallListShow());
    }

    private void onCertButtonClick(View v) {
        Object tag = v.getTag();
        final Context context = v.getContext();
        // Type 1 starts certification in place. Type 2 opens the schema link from the response and
        // shows a toast. Other types and any non-cert tag are ignored.
        if (tag instanceof GetCertStatusReqBean.DataBean) {
            GetCertStatusReqBean.DataBean data = (GetCertStatusReqBean.DataBean) tag;
            if (data.type == 1) {
                final OnlineStatusStyler styler = new OnlineStatusStyler();
                styler.startCertification(context);


            } else if (data.type == 2) {
                ActivityNavigator.handleDeepLink(context, data.schema);
                ToastUtil.show("请先进行真实头像认证");
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Leaving the tab asks the server to clear the red dot count; the result is not inspected.
        clearRedDotCount();
    }

    private void getRedDotCountCount() {
        CallLogApi.loadRedDotCount()
                .doOnNext(response -> handleRedDotResponse(response))
                .subscribe(new DefaultSubscriber("getRedDotCountCount"));
    }

    private static void handleRedDotResponse(HttpResponse response) {
        if (!response.isSuccess) {
            return;
        }
        if (response.getResultEntity() == null || ((RedDotEntity) response.getResultEntity()).data == null) {
            return;
        }
        // Static, so it touches no view fields. It only posts the count when the request succeeded
        // and the data is non-null.
        EventBus.getDefault().post(new IntValueEvent(((RedDotEntity) response.getResultEntity()).data.count));
    }


    private void clearRedDotCount() {
        CallLogApi.deleteRedDotCount()
                .subscribe(new DefaultSubscriber("getRedDotCountCountDel"));
    }

    /**
     * Delivered on the main thread by EventBus for a CallListRefreshEvent. It reloads only the
     * call log list, not the recommendations.
     */
    public void onEventMainThread(CallListRefreshEvent event) {
        refreshCallList();
    }

    private void refreshCallList() {
        listView.refresh();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guard avoids registering twice when the view is reattached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void checkCertStatus() {
        FragmentActivity activity = null;
        final Context context = getContext();
        // HomeCertManager needs a FragmentActivity, so a view hosted in any other context skips
        // the check.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        if (activity == null) {
            return;
        }
        HomeCertManager.checkCertStatus(activity, new CertStatusListener(this));
    }

    public void onEventMainThread(CertStatusRefreshEvent event) {
        checkCertStatus();
    }

    /**
     * Static with a WeakReference, so a pending cert callback does not keep the view alive. If the
     * view has been collected by then, the result is dropped.
     */
    private static class CertStatusListener implements HomeCertManager.CertStatusCallback {

        private WeakReference<CallLogView> viewRef;

        private CertStatusListener(CallLogView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onCertStatus(boolean isHead, GetCertStatusReqBean data) {
            if (viewRef == null) {
                return;
            }
            final CallLogView view = viewRef.get();
            if (view == null) {
                return;
            }
            // When isHead is true, the tip is shown and data.data is stored on the button for
            // onCertButtonClick to read. Otherwise the tip is hidden.
            if (isHead) {
                view.certTipView.setVisibility(VISIBLE);
                view.certButton.setTag(data.data);

                Trackers.getInstance()
                        .sendTrackData(new TrackCallrecordsTabShow());

            } else {
                view.certTipView.setVisibility(GONE);
            }
        }
    }
}
