/*
 * Shows a dismissible certification banner when given tip data whose is_cert_tip flag is set, and
 * hides itself otherwise. Each constructor inflates the layout into this view and binds the four
 * child views. showCertTip then fills the texts and installs both click handlers, replacing any
 * from an earlier call. The action button reports a click with type "1" and follows the tip's deep
 * link. The close area reports type "0", asks the activity-scoped IMTopCertViewModel to record the
 * close for the stored targetId, and hides the banner.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.viewmodel.IMTopCertViewModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackImPageAuthenticationClick;
import com.seldato.chatlive.common.track.TrackImPageAuthenticationShow;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.CloseEntity;
import com.quavatro.ingkee.tracker.Trackers;

public class IMTopCertTipView extends PercentRelativeLayout {

    public TextView titleView;
    public TextView contentView;
    public LinearLayout closeTipLayout;
    public TextView certButton;
    private Context context;
    /**
     * Target id copied from the last shown tip and read at close-click time; a value of zero or
     * below skips the close notification.
     */
    private int targetId;

    public IMTopCertTipView(Context context) {
        super(context);
        initView(context);
    }

    public IMTopCertTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMTopCertTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor routes here, so the context is kept for the click handlers and the child
     * views exist before showCertTip can run.
     */
    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's views directly to this layout, which
        // is where bindViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_imtopcerttip,this);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tip_title);
        contentView = (TextView) findViewById(R.id.tip_content);
        closeTipLayout = (LinearLayout) findViewById(R.id.close_tip);
        certButton = (TextView) findViewById(R.id.btn_im_cert_tip);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void showCertTip(final CloseEntity.DataBean data) {
        if (data != null && data.is_cert_tip) {
            // The show event is sent on every call that makes the banner visible, including
            // repeated calls with the same data.
            Trackers.getInstance().sendTrackData(new TrackImPageAuthenticationShow());
            setVisibility(View.VISIBLE);

            targetId = data.target_id;
            titleView.setText(data.cert_tip_title);
            contentView.setText(data.cert_tip_sub_title);
            certButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 埋点
                    TrackImPageAuthenticationClick trackImPageAuthenticationClick = new TrackImPageAuthenticationClick();
                    trackImPageAuthenticationClick.type = "1";
                    Trackers.getInstance().sendTrackData(trackImPageAuthenticationClick);
                    // 去真实头像认证时先提示
                    Uri originUri = ActivityNavigator.parseChatRightUri(data.cert_tip_action);
                    String pname = originUri.getQueryParameter("pname");
                    // TextUtils.equals tolerates a missing pname (null), which simply skips the
                    // toast; the deep link below is handled in either case.
                    if (TextUtils.equals(pname, "realcert")) {
                        ToastUtil.show("请先进行真实头像认证");
                    }
                    ActivityNavigator.handleDeepLink(context, data.cert_tip_action);
                }
            });
            closeTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (targetId > 0) {
                        // The cast requires the view's context to be a FragmentActivity; any other
                        // context throws ClassCastException here, though only when targetId is
                        // positive.
                        ViewModelProvider viewModelProvider = ViewModelProviders.of((FragmentActivity) context);
                        IMTopCertViewModel imTopCertViewModel = viewModelProvider.get(IMTopCertViewModel.class);
                        imTopCertViewModel.loadNotifyCloseIMCert(context, targetId);
                    }

                    // 点击X，关闭banner
                    // 埋点，点击关闭
                    TrackImPageAuthenticationClick trackImPageAuthenticationClick = new TrackImPageAuthenticationClick();
                    trackImPageAuthenticationClick.type = "0";
                    Trackers.getInstance().sendTrackData(trackImPageAuthenticationClick);
                    setVisibility(View.GONE);
                }
            });
        } else {
            // Null data or a false is_cert_tip both hide the banner without touching the texts or
            // listeners.
            setVisibility(View.GONE);
        }
    }
}
