/*
 * Base activity for the app's chat screens. onCreate requests fresh service info through a
 * ViewModel and inflates the subclass layout from getLayoutId into a shared frame. It also applies
 * status bar and FLAG_SECURE settings and registers with EventBus and ActivityStack; onDestroy
 * removes both registrations. EventBus delivers app-wide events to the onEventMainThread
 * overloads, which check the foreground activity and then show dialogs or overlays, or open
 * screens. showDialog and showCurDialog each track one dialog and close the previous one first. A
 * nested receiver switches the speakerphone when a headset is plugged in or out, while it is
 * registered.
 */
package com.seldato.chatlive.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.tools.ActivityStack;
import com.seldato.chatlive.base.utils.ServiceFlagUtils;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.base.viewmodel.ServiceInfoViewModel;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.chat.event.ImMessageEvent;
import com.seldato.chatlive.chat.event.StringEvent;
import com.seldato.chatlive.common.conn.dispatch.PublicMessageWrapper;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.legacy.background.BackgroundManager;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackAdImbackPopupShow;
import com.seldato.chatlive.common.track.TrackSetupgreetPopupClick;
import com.seldato.chatlive.common.track.TrackSetupgreetPopupShow;
import com.seldato.chatlive.discover.ChanceMeetActivity;
import com.seldato.chatlive.discover.ChanceVideoMeetActivity;
import com.seldato.chatlive.finance.ChargeActivity;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.seldato.chatlive.homehall.GreetRecommendActivity;
import com.seldato.chatlive.homehall.widget.GreetDialog;
import com.seldato.chatlive.homehall.widget.ReplyRewardDialog;
import com.seldato.chatlive.live.AnchorActivity;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.live.event.LiveReceiveCallEvent;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.login.LoginCodeActivity;
import com.seldato.chatlive.main.event.PublicMessageEvent;
import com.seldato.chatlive.main.widget.RealCertDialog;
import com.seldato.chatlive.main.widget.UserLabelDialog;
import com.seldato.chatlive.money.MoneyActivity;
import com.seldato.chatlive.money.MoneyDetailActivity;
import com.seldato.chatlive.money.MoneyReceiveActivity;
import com.seldato.chatlive.multi.BeautyPreviewActivity;
import com.seldato.chatlive.multi.MultiPriceActivity;
import com.seldato.chatlive.multi.MultiReceiveActivity;
import com.seldato.chatlive.multi.MultiRecordActivity;
import com.seldato.chatlive.multi.MultiSendActivity;
import com.seldato.chatlive.multi.overlay.DisturbOverlayManager;
import com.seldato.chatlive.multi.overlay.ReceiptState;
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager;
import com.seldato.chatlive.push.globaltip.GlobalTipManager;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.SimpleUserInfoActivity;
import com.seldato.chatlive.userinfo.event.LabelEvent;
import com.seldato.chatlive.userinfo.event.UserMessageCarrier;
import com.seldato.chatlive.userinfo.widget.dialog.ActivitesDialog;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.webank.facelight.ui.FaceVerifyActivity;

import de.greenrobot.event.EventBus;

/**
 * Base for chat screens. It inflates the subclass layout into a shared frame, registers with
 * EventBus and the activity stack, and turns app-wide events into dialogs or screen launches.
 * Subclasses supply initViews, applyImmerse and getLayoutId.
 */
public abstract class ChatBaseActivity extends IngKeeNewBaseActivity {
    /**
     * Every PatchProxy.proxy call in this class is checked against this redirect. When the
     * redirect handles a method, that method returns its result at once and skips the body.
     */
    public static ChangeQuickRedirect patchRedirect;

    @SuppressWarnings("all")
    private String logTag = "ChatBaseActivity";

    /**
     * Frame from layout_chat_base into which the layout from getLayoutId is inflated, so subclass
     * views sit inside it.
     */
    private FrameLayout contentContainer;
    /**
     * Public so that subclasses can reuse the inflater created in onCreate.
     */
    public LayoutInflater layoutInflater;
    /**
     * Shown and hidden only through showEmptyView and hideEmptyView.
     */
    private LinearLayout emptyView;

    /**
     * Loading overlay from the base layout. Its image spins with loadingAnimation while
     * showLoadingSpinner is in effect.
     */
    private FrameLayout loadingContainer;
    private ImageView loadingImage;
    /**
     * Built once in initLoadingAnimation and restarted on every showLoadingSpinner call.
     */
    private RotateAnimation loadingAnimation;
    /**
     * Created the first time a UserMessageCarrier event passes the filter, then reused for later
     * events.
     */
    private RealCertDialog realCertDialog;
    /**
     * Scoped to this activity by ViewModelProviders.of(this), so each screen gets its own
     * instance.
     */
    private ServiceInfoViewModel serviceInfoViewModel;

    /**
     * Subclasses that return true from usePercentLayouts get PercentRelativeLayout and
     * PercentLinearLayout wherever their XML names a plain RelativeLayout or LinearLayout. Any
     * other tag, and every tag when the flag is false, goes to the default factory.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, context, attrs}, this, patchRedirect, false, 2405,
                new Class[]{String.class, Context.class, AttributeSet.class}, View.class);
        if (result.isSupported) return (View) result.result;

        if (usePercentLayouts()) {
            // The match is on the exact tag text, so a fully qualified tag such as
            // android.widget.LinearLayout is not swapped.
            if (name.equals("RelativeLayout")) {
                return new PercentRelativeLayout(context, attrs);
            } else if (name.equals("LinearLayout")) {
                return new PercentLinearLayout(context, attrs);
            }

            return super.onCreateView(name, context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Last dialog passed to showDialog. It is dismissed before a new one replaces it, so at most
     * one tracked Dialog is showing.
     */
    @SuppressWarnings("all")
    private Dialog currentDialog = null;
    /**
     * Tracked apart from currentDialog, so showing a CurDialog never closes a plain Dialog and the
     * reverse.
     */
    private CurDialog currentCurDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 2406,
                new Class[]{Bundle.class}, Void.class).isSupported) return;

        super.onCreate(savedInstanceState);

        //接口上拉数据服务信息接口，并缓存数据
        serviceInfoViewModel = ViewModelProviders.of(this).get(ServiceInfoViewModel.class);

        //如果需要，重新请求数据
        if (ServiceFlagUtils.shouldRequestServiceInfo()) {
            // The MD5 saved from the last accepted response is sent with the request. The request
            // time is stored right after the call is issued, whether or not a response ever
            // arrives.
            String md5 = UpdatePreferences.getInstance().getString("CUR_SERVICE_INFO_MD5", "");
            serviceInfoViewModel.getServiceInfo(this, md5);
            UpdatePreferences.getInstance().putLong("LAST_REQ_SERVICE_INFO_TIME", System.currentTimeMillis());
            UpdatePreferences.getInstance().apply();
        }

        // LiveData calls this only while the activity is at least started. The MD5 is stored for
        // any non-null data. The model is passed to ServiceInfoStore only when its server list has
        // at least one entry; with an empty or null list, setServiceInfo is not called.
        serviceInfoViewModel.serviceInfoData.observe(this, new Observer<ServiceInfoModel>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(@Nullable ServiceInfoModel model) {
                if (PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 2859,
                        new Class[]{ServiceInfoModel.class}, Void.class).isSupported) return;

                // Any exception from the prefs or the store lookup is printed and ignored, so a
                // malformed payload cannot crash onCreate's observer.
                try {
                    if (model != null && model.data != null) {
                        ServiceInfoModel.DataBean data = model.data;
                        UpdatePreferences.getInstance().putString("CUR_SERVICE_INFO_MD5", data.md5);
                        UpdatePreferences.getInstance().apply();
                        if (data.server != null && data.server.size() > 0) {
                            IKFramework2.getInstance().getService(ServiceInfoStore.class).setServiceInfo(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Called before setContentView so that the slide-in is set for this activity's entry.
        applyEnterTransition();

        // The base layout must be set before the findViewById lookups below. The subclass layout
        // is added to its container later.
        setContentView(R.layout.layout_chat_base);

        // Added here and removed in onDestroy, so the stack holds only screens that have not been
        // destroyed.
        ActivityStack.getInstance().addActivity(this);
        // Status bar styling is applied only to subclasses annotated with @StatusBarStyle.
        if (getClass().isAnnotationPresent(StatusBarStyle.class)) {
            applyStatusBarStyle();
        }

        // FLAG_SECURE is cleared when the white_debug pref is true or when ServiceFlagUtils
        // reports its screenshot flag. Otherwise applyConditionalSecureFlag sets it only for the
        // screens it lists.
        if (UpdatePreferences.getInstance().getBoolean("white_debug", false)) {
            clearSecureFlag();
        } else {
            if (ServiceFlagUtils.isScreenshotFlagSet()) {
                clearSecureFlag();
            } else {
                applyConditionalSecureFlag();
            }
        }

        contentContainer = (FrameLayout) findViewById(R.id.container);
        layoutInflater = LayoutInflater.from(this);
        emptyView = (LinearLayout) findViewById(R.id.empy_view);

        loadingContainer = (FrameLayout) findViewById(R.id.login_fl_loading);
        loadingImage = (ImageView) findViewById(R.id.login_iv_loading);

        initLoadingAnimation();

        // The isRegistered check keeps a second call from registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // getLayoutId returns -1 unless overridden. In that case nothing is inflated and neither
        // initViews nor applyImmerse runs, so a subclass must override getLayoutId for its hooks
        // to be called.
        if (getLayoutId() != -1) {
            layoutInflater.inflate(getLayoutId(), contentContainer);
            initViews();
            applyImmerse();
        }
    }

    /**
     * 显示带样式的弹窗
     *
     * @param message
     */
    public void showStyledDialog(final PublicMessageWrapper message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 2407,
                new Class[]{PublicMessageWrapper.class}, Void.class).isSupported) return;

        // A null message, publicMessage or dialog_style makes the method return without showing
        // anything.
        if (message == null || message.publicMessage == null || message.publicMessage.dialog_style == null) {
            return;
        }

        // Type 1 opens ReplyRewardDialog, while types 2 and 3 share GreetDialog. Any other type
        // shows nothing. Both dialogs go through showDialog, so they replace any tracked dialog.
        switch (message.publicMessage.dialog_style.type) {
            case 1:
                showDialog(new ReplyRewardDialog(this, message.publicMessage.dialog_style));
                break;
            case 2:
            case 3:
                showDialog(new GreetDialog(this, message.publicMessage.dialog_style));
                break;
            default:
                break;
        }

    }


    /**
     * Shows the overlay and restarts the shared rotation. hideLoadingSpinner clears the animation
     * before hiding, so the spin does not keep running on a hidden view.
     */
    public void showLoadingSpinner() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2408, new Class[0], Void.class).isSupported) return;
        loadingContainer.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(loadingAnimation);
    }

    public void hideLoadingSpinner() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2409, new Class[0], Void.class).isSupported) return;
        loadingImage.clearAnimation();
        loadingContainer.setVisibility(View.GONE);
    }

    private void initLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2410, new Class[0], Void.class).isSupported) return;
        // One full turn about the view centre every 2000 ms, so 180 degrees per second, repeating
        // with linear speed until hideLoadingSpinner clears it.
        loadingAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(2000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Called from onCreate only after the layout from getLayoutId has been inflated into
     * contentContainer, so subclass views can already be found.
     */
    public abstract void initViews();

    /**
     * Runs right after initViews and under the same condition.
     */
    public abstract void applyImmerse();

    /**
     * Read by onCreateView for every inflated tag. Returning true swaps in the percent layout
     * classes.
     */
    public boolean usePercentLayouts() {
        return false;
    }

    /**
     * -1 means no layout. onCreate uses it to skip both inflation and the subclass hooks.
     */
    public int getLayoutId() {
        return -1;
    }

    /**
     * overridePendingTransition takes effect only when called right after finish, which is why the
     * exit animation is applied after super.finish.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2411, new Class[0], Void.class).isSupported) return;
        super.finish();
        applyExitTransition();
    }

    /**
     * Public so that subclasses can replace it. It slides this screen in from the right and plays
     * empyt_anim for the screen underneath.
     */
    public void applyEnterTransition() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2412, new Class[0], Void.class).isSupported) return;
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    /**
     * Mirror of the entry transition, sliding this screen out to the right.
     */
    private void applyExitTransition() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2413, new Class[0], Void.class).isSupported) return;
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    /**
     * Routes a call-style message by foreground screen, receipt window state, message type,
     * do-not-disturb setting and app background state, in that order. Each registered instance
     * runs this routing and uses itself as the navigation context.
     */
    public void onEventMainThread(PublicMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 2414,
                new Class[]{PublicMessage.class}, Void.class).isSupported) return;

        //防止在美拍等页面弹出
        Activity currentActivity = GlobalTipManager.getInstance().getActivityRef().get();
        // Compares simple class names against the activity held by GlobalTipManager, so a class
        // with the same simple name in another package also matches and drops the message.
        if (currentActivity != null && (currentActivity.getClass().getSimpleName().equals(BeautyPreviewActivity.class.getSimpleName()) ||
                currentActivity.getClass().getSimpleName().equals(MultiRecordActivity.class.getSimpleName()) ||
                currentActivity.getClass().getSimpleName().equals(AnchorActivity.class.getSimpleName()) ||
                currentActivity.getClass().getSimpleName().equals(FaceVerifyActivity.class.getSimpleName()) ||
                currentActivity.getClass().getSimpleName().equals(GreetRecommendActivity.class.getSimpleName()))) {
            return;
        }

        // While the receipt window reports that it is visible, incoming messages are dropped.
        if (ReceiptState.getInstance().isVisible()) {
            return;
        }

        // On the audience screen the message is not handled here. It is reposted as a
        // LiveReceiveCallEvent for that screen to handle.
        if (currentActivity != null && currentActivity.getClass().getSimpleName().equals(NewAudienceActivity.class.getSimpleName())) {

            EventBus.getDefault().post(new LiveReceiveCallEvent(message));

        } else {

            // Any disturb overlay is hidden before each remaining branch decides what to show.
            DisturbOverlayManager.getInstance().hide();

            // A message whose tp is receipt opens the receipt screen whatever the disturb setting.
            if ("receipt".equals(message.tp)) {

                ActivityNavigator.openMultiReceipt(this, message);

            } else if (SharedPrefs.booleanPref("is_disturb", false).get()) {  //免打扰开启

                // With do-not-disturb on, when ReceiptWindowManager reports needsLogin, the full
                // receive screen opens instead of the overlay.
                if (ReceiptWindowManager.getInstance().needsLogin()) {
                    ActivityNavigator.openMultiReceive(this, message);
                    return;
                }

                // A message whose tp is canceled only hides the overlay; any other tp shows it
                // with this message.
                if ("canceled".equals(message.tp)) {
                    DisturbOverlayManager.getInstance().hide();
                } else {
                    DisturbOverlayManager.getInstance().show(message);
                }

            } else {    //免打扰关闭
                // With do-not-disturb off, the overlay is used only in the background. For
                // example, a message whose tp is neither receipt nor canceled, arriving in the
                // foreground, opens the MultiReceive screen.
                if (BackgroundManager.getInstance().isBackground()) {    //后台
                    if ("canceled".equals(message.tp)) {
                        DisturbOverlayManager.getInstance().hide();
                    } else {
                        DisturbOverlayManager.getInstance().show(message);
                    }
                } else {
                    ActivityNavigator.openMultiReceive(this, message);
                }
            }
        }
    }


    /**
     * Only delegates to super, with the PatchProxy check in front.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2415, new Class[0], Void.class).isSupported) return;
        super.onResume();
    }

    /**
     * Only delegates to super, with the PatchProxy check in front.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2416, new Class[0], Void.class).isSupported) return;
        super.onPause();
    }

    /**
     * Undoes the EventBus and ActivityStack registrations made in onCreate and cancels work posted
     * under logTag.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2417, new Class[0], Void.class).isSupported) return;

        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        ActivityStack.getInstance().removeActivity(this);

        MainThreadUtils.cancelByTag(logTag);

        // The audio mode is reset to MODE_NORMAL whenever any of these screens is destroyed,
        // whichever code set the mode.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    private void applyStatusBarStyle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2418, new Class[0], Void.class).isSupported) return;
        StatusBarUtils.applyStyle(this);
    }

    /**
     * Only toggles visibility; the subclass content in contentContainer stays as it is.
     */
    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2419, new Class[0], Void.class).isSupported) return;
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2420, new Class[0], Void.class).isSupported) return;
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Ignored when userMessage is null. Otherwise a new UserLabelDialog is built for each event
     * and shown directly, not through showDialog, so it is not tracked in currentDialog.
     */
    public void onEventMainThread(LabelEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2421,
                new Class[]{LabelEvent.class}, Void.class).isSupported) return;
        if (event.userMessage == null) return;
        new UserLabelDialog(this, event.userMessage.gender).show();
    }

    /**
     * The show event is tracked before the dialog is built. Back press and outside touches cannot
     * close the dialog. With setAutoDismiss(false), each button listener dismisses it explicitly.
     * The left button only closes the dialog. The right button also tracks the click and opens
     * right_link as a deep link.
     */
    public void onEventMainThread(final PublicMessageEvent messageEvent) {
        if (PatchProxy.proxy(new Object[]{messageEvent}, this, patchRedirect, false, 2422,
                new Class[]{PublicMessageEvent.class}, Void.class).isSupported) return;
        final PublicMessage publicMessage = messageEvent.message;
        Trackers.getInstance().sendTrackData(new TrackSetupgreetPopupShow());
        InkeAlertDialog inkeAlertDialog = new InkeAlertDialog(this);
        inkeAlertDialog.applyDefaultStyle();
        inkeAlertDialog.setContent(publicMessage.custom_settings_data.content);
        inkeAlertDialog.setLeftButtonText(publicMessage.custom_settings_data.left_button);
        inkeAlertDialog.setRightButtonText(publicMessage.custom_settings_data.right_button);
        inkeAlertDialog.setCancelable(false);
        inkeAlertDialog.setCanceledOnTouchOutside(false);
        inkeAlertDialog.setButtonTextColor(Color.parseColor("#355CFE"));
        inkeAlertDialog.setOnBtnClickListener(new InkeAlertDialog.ButtonListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLeftClick(InkeAlertDialog InkeAlerDialog) {
                if (PatchProxy.proxy(new Object[]{InkeAlerDialog}, this, patchRedirect, false, 2439,
                        new Class[]{InkeAlertDialog.class}, Void.class).isSupported) return;
                InkeAlerDialog.dismiss();
            }

            @Override
            public void onRightClick(InkeAlertDialog InkeAlerDialog) {
                if (PatchProxy.proxy(new Object[]{InkeAlerDialog}, this, patchRedirect, false, 2440,
                        new Class[]{InkeAlertDialog.class}, Void.class).isSupported) return;
                Trackers.getInstance().sendTrackData(new TrackSetupgreetPopupClick());
                ActivityNavigator.handleDeepLink(InkeAlerDialog.getContext(), publicMessage.custom_settings_data.right_link);
                InkeAlerDialog.dismiss();
            }
        });
        inkeAlertDialog.setAutoDismiss(false);
        // onDialogKey returns false, so key events are not consumed here and fall through to the
        // dialog's default handling.
        inkeAlertDialog.setOnKeyListener((DialogInterface.OnKeyListener) ChatBaseActivity::onDialogKey);

        // Replaces any dialog currently tracked by showDialog.
        showDialog(inkeAlertDialog);
    }


    /**
     * Skipped on screens listed by isOrdinaryActivity and when real_cert_toast is false. The
     * single RealCertDialog has its gender and certification state refreshed before each show.
     */
    public void onEventMainThread(UserMessageCarrier carrier) {
        if (PatchProxy.proxy(new Object[]{carrier}, this, patchRedirect, false, 2423,
                new Class[]{UserMessageCarrier.class}, Void.class).isSupported) return;
        if (isOrdinaryActivity(getClass().getSimpleName()) || !carrier.userMessage.real_cert_toast) {
            return;
        }
        if (realCertDialog == null) {
            realCertDialog = new RealCertDialog(this);
        }
        realCertDialog.setGender(carrier.userMessage.profile.isMale(), carrier.userMessage.is_real_cert);
        realCertDialog.show();
    }

    /**
     * The event text is treated as a deep link. A null text is ignored.
     */
    public void onEventMainThread(StringEvent stringEvent) {
        if (PatchProxy.proxy(new Object[]{stringEvent}, this, patchRedirect, false, 2424,
                new Class[]{StringEvent.class}, Void.class).isSupported) return;
        if (stringEvent.text == null) return;
        ActivityNavigator.handleDeepLink(this, stringEvent.text);
    }

    /**
     * Static and keyed on simple class names. For example, "IMChatRoomActivity" returns true,
     * while a name not in the list returns false. The UserMessageCarrier handler uses it to skip
     * these screens.
     */
    public static boolean isOrdinaryActivity(String className) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{className}, null, patchRedirect, true, 2425,
                new Class[]{String.class}, Boolean.class);
        if (result.isSupported) return (Boolean) result.result;
        return className.equals(MultiReceiveActivity.class.getSimpleName())

                        || className.equals(NewAudienceActivity.class.getSimpleName())

                        || className.equals(AnchorActivity.class.getSimpleName())

                        || className.equals(MultiSendActivity.class.getSimpleName())

                        || className.equals(SimpleUserInfoActivity.class.getSimpleName())

                        || className.equals(LoginActivity.class.getSimpleName())

                        || className.equals(LoginCodeActivity.class.getSimpleName())

                        || className.equals(ChargeActivity.class.getSimpleName())

                        || className.equals(MemberChargeActivity.class.getSimpleName())

                        || className.equals(IMChatRoomActivity.class.getSimpleName())

                        || className.equals(ChanceVideoMeetActivity.class.getSimpleName())

                        || className.equals(ChanceMeetActivity.class.getSimpleName())

                        || className.equals(GreetRecommendActivity.class.getSimpleName());
    }

    /**
     * Reached from onCreate only when neither the debug pref nor the screenshot flag is set.
     * Screens not in the list keep their window flags unchanged.
     */
    public void applyConditionalSecureFlag() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2426, new Class[0], Void.class).isSupported) return;
        String alias = this.getClass().getSimpleName();
        boolean matchsSecureFilter = alias.equals(MoneyActivity.class.getSimpleName()) || alias.equals(MoneyDetailActivity.class.getSimpleName()) ||
                alias.equals(MoneyReceiveActivity.class.getSimpleName()) || alias.equals(MultiReceiveActivity.class.getSimpleName()) ||
                alias.equals(MultiSendActivity.class.getSimpleName()) || alias.equals(IMChatRoomActivity.class.getSimpleName()) ||
                alias.equals(MultiPriceActivity.class.getSimpleName());

        if (matchsSecureFilter) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 清除屏幕截图标记
     */
    public void clearSecureFlag() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2427, new Class[0], Void.class).isSupported) return;
        // clearFlags removes only the FLAG_SECURE bit and leaves other window flags alone.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 设置屏幕截图标记
     */
    public void setSecureFlag() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2428, new Class[0], Void.class).isSupported) return;
        // Passing FLAG_SECURE as both value and mask turns on just that bit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Synchronized on the activity. The previous tracked dialog is closed first. The new one is
     * stored even while the activity is finishing but is shown only if it is not.
     */
    public synchronized void showDialog(Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 2429,
                new Class[]{Dialog.class}, Void.class).isSupported) return;
        dismissDialog();
        this.currentDialog = dialog;
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Acts only when the tracked dialog is showing and the activity is not finishing. In any other
     * case the reference stays until showDialog overwrites it.
     */
    public synchronized void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2430, new Class[0], Void.class).isSupported) return;
        if (currentDialog != null && currentDialog.isShowing() && !isFinishing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Same replace-then-show pattern as showDialog, but for CurDialog and shown with
     * showFullScreen.
     */
    public synchronized void showCurDialog(CurDialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 2431,
                new Class[]{CurDialog.class}, Void.class).isSupported) return;
        dismissCurDialog();
        this.currentCurDialog = dialog;
        if (!isFinishing()) {
            currentCurDialog.showFullScreen();
        }
    }

    /**
     * Clears the reference only after an actual dismiss, under the same conditions as
     * dismissDialog.
     */
    public synchronized void dismissCurDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2432, new Class[0], Void.class).isSupported) return;
        if (currentCurDialog != null && currentCurDialog.isShowing() && !isFinishing()) {
            currentCurDialog.dismiss();
            currentCurDialog = null;
        }
    }

    /**
     * Returning false leaves every key unhandled by this listener.
     */
    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Only delegates to super, with the PatchProxy check in front.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2433, new Class[0], Void.class).isSupported) return;
        super.onStop();
    }

    /**
     * A new ActivitesDialog is built for each event with the message link as its click target. It
     * is shown directly, outside showDialog tracking, and the show is tracked after it appears.
     */
    public void onEventMainThread(final ImMessageEvent imEvent) {
        if (PatchProxy.proxy(new Object[]{imEvent}, this, patchRedirect, false, 2434,
                new Class[]{ImMessageEvent.class}, Void.class).isSupported) return;
        ActivitesDialog activitesDialog = new ActivitesDialog(this);
        activitesDialog.setClickUrl(imEvent.imMessage.link);
        activitesDialog.show();
        Trackers.getInstance().sendTrackData(new TrackAdImbackPopupShow());
    }

    /**
     * 注册后，断开耳机时，声音自动调为扬声器
     */
    public void registerHeadsetReceiver() {
        // The receiver object is created once and reused, but every call registers it again.
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the current plug state is delivered soon
        // after registering and the speaker setting applies at once.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2435, new Class[0], Void.class).isSupported) return;
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadsetPlugReceiver();
        }
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, filter2);
    }


    /**
     * Null until the first registerHeadsetReceiver call.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Unregisters only when a receiver was ever created. Calls should be paired with
     * registerHeadsetReceiver.
     */
    public void unregisterHeadsetReceiver() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2436, new Class[0], Void.class).isSupported) return;
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
        }
    }

    /**
     * Static, so it holds no reference to the activity and uses only the context passed to
     * onReceive.
     */
    public static class HeadsetPlugReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Fetched again from the given context on every headset broadcast.
         */
        private AudioManager audioManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, 2850,
                    new Class[]{Context.class, Intent.class}, Void.class).isSupported) return;
            // Broadcasts without an action are ignored before the string comparison.
            if (intent.getAction() == null) return;
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The state extra is 0 when unplugged and 1 when plugged. A missing extra defaults
                // to 0, which turns the speaker on. Any other value changes nothing.
                int state = intent.getIntExtra("state", 0);
                switch (state) {
                    case 0:
                        audioManager.setSpeakerphoneOn(true);  //外放
                        break;
                    case 1:
                        //true外放  false 听筒
                        audioManager.setSpeakerphoneOn(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
