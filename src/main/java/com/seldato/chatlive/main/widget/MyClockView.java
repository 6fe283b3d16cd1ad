/*
 * Check-in calendar entry view. getClockStatus requests the check-in qualification and, on the
 * main thread, stores the result, updates visibility through updateClock and only then binds the
 * click handler to the view itself. A click, debounced by ClickUtils, opens a full-screen
 * SignInDialog and reports whether the user is a member. ClockHandler and the static slideIn and
 * slideOut methods slide the entry sideways in response to messages 1 and 2, and the slide state
 * is kept in a static flag shared by all instances.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.track.TrackMyselfCalendarClick;
import com.seldato.chatlive.common.track.TrackMyselfCalendarShow;
import com.seldato.chatlive.homehall.widget.SignInDialog;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.bean.ClockEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.Timer;

import rx.Observable;
import rx.Subscription;

public class MyClockView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only from a successful response, before the click listener is bound, so it is non-null
     * whenever onClockClicked runs.
     */
    private ClockEntity clockEntity;
    private Subscription clockSubscription;
    private boolean clockVisible = false;
    /**
     * At most one sign-in dialog is kept: a new click dismisses a still-showing one before
     * creating the next.
     */
    private SignInDialog signInDialog;
    /**
     * Starts as a plain Handler and is replaced by a new ClockHandler on each getClockStatus call.
     */
    private Handler handler = new Handler();
    private Timer timer;
    /**
     * Static, so every instance shares it; slideIn sets it to true and slideOut to false.
     */
    private static boolean isShown = true;

    /**
     * Request with no parameters whose target is given by the BuilderConfig annotation:
     * ChatURLBuilder with the check-in qualification key.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_FINANCE_PLAY_BUZ_CHECK_IN_QUALIFY")
    private static class ClockRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public MyClockView(@NonNull Context context) {
        this(context, null);
    }

    public MyClockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyClockView(Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_my_clock_entyr, this, true);
    }

    private void bindClickListener(View entryView) {
        if (PatchProxy.proxy(new Object[]{entryView}, this, changeQuickRedirect, false, 8888, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Replaces any listener set earlier, so repeated status responses leave exactly one
        // handler.
        entryView.setOnClickListener(v -> onClockClicked(v));
    }

    private void onClockClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8896, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Fast repeated taps are filtered out before anything else runs; a response without data
        // makes the tap do nothing.
        if (ClickUtils.isNotFastClick(v)) {
            if (clockEntity.data == null) {
                return;
            }
            if (signInDialog != null && signInDialog.isShowing()) {
                signInDialog.dismiss();
            }
            signInDialog = new SignInDialog(getContext());
            signInDialog.showFullScreen();
            // No click event is sent when there is no profile, although the dialog has already
            // been shown.
            if (LoginManager.getInstance().getProfile() != null) {
                // is_vip may be null; wrapping it in Optional maps null to false, so such users
                // are tracked as nonmember.
                com.annimon.stream.Optional isVipOptional = com.annimon.stream.Optional.ofNullable(LoginManager.getInstance().getProfile().is_vip);
                TrackMyselfCalendarClick click = new TrackMyselfCalendarClick();
                if ((Boolean) isVipOptional.orElse(false)) {
                    click.type = "member";
                } else {
                    click.type = "nonmember";
                }
                Trackers.getInstance().sendTrackData(click);

            }
        }
    }

    private void updateClock(ClockEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8889, new Class[]{ClockEntity.class}, Void.class).isSupported) {
            return;
        }
        // A response without data leaves the visibility as it was. Otherwise only male users with
        // data.show set see the entry, and each such update sends a show event.
        if (entity.data == null) {
            return;
        } else if (LoginManager.getInstance().isMale()) {
            if (entity.data.show) {
                setVisibility(VISIBLE);
                clockVisible = true;
                TrackMyselfCalendarShow show = new TrackMyselfCalendarShow();
                Trackers.getInstance().sendTrackData(show);
            } else {
                setVisibility(GONE);
                clockVisible = false;
            }
        } else {
            setVisibility(GONE);
            clockVisible = false;
        }

    }

    /**
     * Each call sends a new request and overwrites clockSubscription with the new one.
     */
    public void getClockStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8890, new Class[0], Void.class).isSupported) {
            return;
        }
        handler = new ClockHandler(this);
        // observeOn moves the handling to the main thread, where updateClock changes visibility
        // and the listener is bound.
        clockSubscription = getClockUrl().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object httpResponse) {
                        handleClockResponse((HttpResponse<ClockEntity>) httpResponse);
                    }

                    public void handleClockResponse(HttpResponse<ClockEntity> result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 8849, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A null result, or a failed or empty response, changes nothing, so the
                        // entry keeps its previous visibility and listener.
                        if (result == null) {
                            return;
                        }
                        if (result.isSuccess() && result.getResultEntity() != null) {
                            clockEntity = result.getResultEntity();
                            updateClock(clockEntity);
                            bindClickListener(MyClockView.this);
                        }
                    }
                }).subscribe(new DefaultSubscriber("MyClockView------------getClockStatus"));
    }

    /**
     * Holds the view weakly so pending messages do not keep it alive; once the view is collected,
     * messages are dropped.
     */
    private static class ClockHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<View> viewRef;

        ClockHandler(View view) {
            viewRef = new WeakReference<>(view);
        }

        // what == 1 slides the entry out, what == 2 slides it back in
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8948, new Class[]{Message.class}, Void.class).isSupported) {
                return;
            }
            super.handleMessage(msg);
            View entry = null;
            if (viewRef.get() != null) {
                entry = viewRef.get();
            }
            if (entry != null) {
                if (msg.what == 1) {
                    slideOut(entry);
                }
                if (msg.what == 2) {
                    slideIn(entry);
                }
            }
        }
    }

    /**
     * Static and free of view state, so the request can be made without an instance; each call
     * creates a fresh ClockRequest and a response typed to ClockEntity.
     */
    public static Observable<HttpResponse<ClockEntity>> getClockUrl() {
        ClockRequest request;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8891, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        request = new ClockRequest();
        HttpResponse httpResponse = new HttpResponse(ClockEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).request(request, httpResponse, null, (byte) 0);
    }

    /**
     * Starts 300 px to the right at half opacity and moves back to its laid-out place over 1000
     * ms, while opacity reaches full within the first 300 ms.
     */
    public static void slideIn(View activityButton) {
        if (PatchProxy.proxy(new Object[]{activityButton}, null, changeQuickRedirect, true, 8893, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        isShown = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(300.0f, 0.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(1000L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(300L);
        // The set shares one interpolator across both animations, and fillAfter keeps the end
        // state once they finish.
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        activityButton.startAnimation(set);
    }

    /**
     * Mirror of slideIn: moves 300 px right and fades to half opacity. With fillAfter the entry
     * stays drawn there, but as a view animation it does not move the view's layout bounds or its
     * touch area.
     */
    public static void slideOut(View activityButton) {
        if (PatchProxy.proxy(new Object[]{activityButton}, null, changeQuickRedirect, true, 8894, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        isShown = false;
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 300.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(1000L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(300L);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        activityButton.startAnimation(set);
    }
}
