/*
 * Shows the chance-meet card: a line with the online count, an action button, and a toggle for the
 * user's meet switch. setData fills all three from a MeetDataBean. Tapping the top area requests a
 * chance meet, and a successful reply opens a charge screen, an auth dialog, or one of two meet
 * screens. Tapping the toggle or its row asks the server to change the switch. The toggle's
 * checked state is set through settingToggleStatus, which detaches the listener while setting it;
 * after a toggle request the state is set only when the server reports success. Member status and
 * LoginManager's gender value decide whether the switch may be turned on.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import torviNor.util.DensityUtil;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackOneToOneVideocall;
import com.seldato.chatlive.discover.ChanceMeetActivity;
import com.seldato.chatlive.discover.ChanceVideoMeetActivity;
import com.seldato.chatlive.discover.bean.ChanceMeetBean;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.AuthDialogHelper;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.overlay.DisturbOverlayManager;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.update.tools.Network;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import rx.functions.Action1;

public class DiscoverMeetShowView extends RelativeLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Every PatchProxy guard below reads this field. When a guard reports isSupported, the method
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ToggleButton toggleButton;
    private LinearLayout receiptSelectLayout;
    private ImageView iconView;
    private TextView onlineText;
    private TextView actionButton;
    private View topView;
    private TextView titleView;
    /**
     * Holds LoginManager's gender value, read once in initViews. A value of 2 makes the toggle
     * start checked and lets non-members turn the switch on.
     */
    private int userStatus = 1;
    /**
     * Set by setData. onCheckedChanged does nothing while this is null, and the success callback
     * writes meet_switch back into this same object.
     */
    private DiscoverBean.MeetDataBean meetData;


    public DiscoverMeetShowView(Context context) {
        this(context, null);
    }

    public DiscoverMeetShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverMeetShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_discover_meet, this, true);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6664, new Class[0], Void.class).isSupported) {
            return;
        }
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        receiptSelectLayout = (LinearLayout) findViewById(R.id.discover_receipt_select_llyt);
        receiptSelectLayout.setOnClickListener(this);
        toggleButton.setOnCheckedChangeListener(this);

        iconView = (ImageView) findViewById(R.id.img_icon);
        onlineText = (TextView) findViewById(R.id.online_desc);
        topView = findViewById(R.id.top_view);
        titleView = (TextView) findViewById(com.quavatro.ingkee.common.R.id.tv_title);
        actionButton = (TextView) findViewById(R.id.tv_button);
        // The button's colours are fixed once here. setData only changes the button's text.
        actionButton.setTextColor(Color.parseColor("#ffffff"));
        actionButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtil.dp2px(getContext(), 8.0F), Color.parseColor("#E6BF7AF5"), Color.parseColor("#E66031F0")));
        // Clicks on topView start the meet request in onClick. actionButton gets no listener of
        // its own here.
        topView.setOnClickListener(this);
        userStatus = LoginManager.getInstance().getGender();
        // The toggle listener is already attached at this point. settingToggleStatus detaches it
        // around setChecked, so onCheckedChanged is not called here.
        if (userStatus == 2) {
            settingToggleStatus(true);
        }
    }

    public void setData(DiscoverBean.MeetDataBean meetData) {
        if (PatchProxy.proxy(new Object[]{meetData}, this, changeQuickRedirect, false, 6665, new Class[]{DiscoverBean.MeetDataBean.class},
                Void.class).isSupported) {
            return;
        }
        this.meetData = meetData;
        // meetData must not be null, because it is dereferenced straight away.
        settingOnLineNum(meetData.online_num);
        // Shows the server's switch state without sending a request, since settingToggleStatus
        // silences the listener while it sets the state.
        settingToggleStatus(meetData.isOpenMeetSwitch());
        settingMeetText(meetData.is_free_meet);
    }

    private void settingMeetText(boolean isFreeMeet) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isFreeMeet)}, this, changeQuickRedirect, false, 6666, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // is_free_meet only changes the button's label, not what a tap does.
        if (isFreeMeet) {
            actionButton.setText("免费偶遇");
        } else {
            actionButton.setText("开始偶遇");
        }
    }

    private void settingToggleStatus(boolean select) {
        if (PatchProxy.proxy(new Object[]{new Boolean(select)}, this, changeQuickRedirect, false, 6667, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (select) {
            // The state is shown by this background image rather than the default toggle drawable,
            // so the image is swapped together with setChecked.
            toggleButton.setBackgroundResource(R.mipmap.icon_discover_receipt_select);
        } else {
            toggleButton.setBackgroundResource(R.mipmap.icon_discover_receipt_unselect);
        }
        // CompoundButton calls onCheckedChanged when setChecked changes the state, so the listener
        // is detached while the displayed state is set here.
        toggleButton.setOnCheckedChangeListener(null);
        toggleButton.setChecked(select);
        toggleButton.setOnCheckedChangeListener(this);
    }

    private void settingOnLineNum(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 6668, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new SpannableString("当前在线 "));
        builder.append(new SpannableString(num + ""));
        // Index 4 is the space after the prefix, so the orange span covers that space and the
        // number. With num 37 the builder holds 7 characters and the span covers 4 to 7, set
        // before the suffix is appended.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7A46")), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(new SpannableString(" 人等您连线"));
        onlineText.setText(builder);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6669, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_view:
                // While auto-accept is blocked, a tap does nothing: no tracking event is sent and
                // no request is made.
                if (ReceiptWindowManager.getInstance().isAutoAcceptBlocked())
                    return;
                Trackers.getInstance().sendTrackData(new TrackOneToOneVideocall());
                // The request runs only once it is subscribed. doOnNext passes each reply to
                // handleMeetResponse before the reply reaches DefaultSubscriber.
                DiscoverReqModel.fetchChanceMeet(getContext()).doOnNext(rsp -> handleMeetResponse(rsp)).subscribe(new DefaultSubscriber("req chancemeet data"));
                break;
            case R.id.discover_receipt_select_llyt:
                // A row tap passes the opposite of the current state straight to onCheckedChanged
                // without calling setChecked. The toggle itself changes only after the server
                // accepts the new value.
                onCheckedChanged(toggleButton, !toggleButton.isChecked());
                break;
        }


    }

    private void handleMeetResponse(HttpResponse rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 6671,
                new Class[]{HttpResponse.class}, Void.class).isSupported) {
            return;
        }
        // A failed reply acts only on error code 8120. A successful reply with data must first
        // pass the is_real_cert check, and then call_type chooses between charging, a video meet
        // and any other meet.
        if (rsp.isSuccess) {
            ChanceMeetBean data = (ChanceMeetBean) rsp.getResultEntity();
            if (data != null && data.data != null) {
                if (AuthDialogHelper.getInstance().isFeatureEnabled(data.data.is_real_cert)) {
                    // For call_type "charge" no meet screen opens: a toast is shown, the charge
                    // screen is opened, and the method returns before the overlay is hidden.
                    if ("charge".equals(data.data.call_type)) {
                        ToastUtil.show("金币不足，请充值");
                        ActivityNavigator.openCharge(getContext());
                        return;
                    }
                    // The overlay is hidden before either meet screen starts.
                    DisturbOverlayManager.getInstance().hide();
                    if (data.data.call_type.equals("video")) {
                        Intent intent = new Intent(getContext(), ChanceVideoMeetActivity.class);
                        Bundle bundle = new Bundle();
                        // Both meet screens receive the same response object under the key
                        // "value", so its type must stay Serializable.
                        bundle.putSerializable("value", data.data);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    } else {
                        Intent i = new Intent(getContext(), ChanceMeetActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", data.data);
                        i.putExtras(bundle);
                        getContext().startActivity(i);
                    }
                } else {
                    // When the check fails, the dialog gets the same is_real_cert value that was
                    // checked.
                    AuthDialogHelper.getInstance().showAuthDialog(data.data.is_real_cert, getContext());
                }
            }
        } else if (rsp.getErrorCode() == 8120) {
            new CertStatusHelper().requestCertStatusSimple(getContext(), rsp.getErrorCode(), rsp.getErrorMessage());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, new Boolean(isChecked)}, this, changeQuickRedirect, false, 6670,
                new Class[]{CompoundButton.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (!Network.isConnected(getContext())) {
            CommonToast.show(getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }
        if (meetData != null) {
            // Non-members may only turn the switch off, unless userStatus is 2. If a toggle tap
            // has checked the toggle, setChecked(false) re-enters this method with false, which
            // takes the else branch and sends a switch-off request. For a row tap the toggle is
            // already unchecked, so nothing is sent.
            if (!meetData.isVip() && isChecked && userStatus != 2) {
                buttonView.setChecked(false);
                ToastUtil.show("升级会员才可查看同城异性");
                ActivityNavigator.openMemberCharge(getContext());
            } else {
                DiscoverReqModel.updateMeetSwitch(getContext(), isChecked)
                        .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(HttpResponse<BaseModel> rsp) {
                                if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 6648,
                                        new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                    return;
                                }
                                if (rsp.isSuccess) {
                                    // isChecked is the value this call asked for. The local data
                                    // is updated first, and the toggle is then redrawn from that
                                    // data quietly through settingToggleStatus. A failed reply
                                    // leaves both the data and the toggle unchanged.
                                    meetData.meet_switch = isChecked ? 1 : 0;
                                    settingToggleStatus(meetData.isOpenMeetSwitch());
                                }
                            }
                        }).subscribe(new DefaultSubscriber("update status"));
            }
        }
    }
}
