/*
 * Shows and hides a charge panel that slides up from the bottom over a tappable mask view.
 * loadChargeData fetches panel data for a page code through MultiApi, and only a successful
 * response that has an entity fills the panel and calls showPanel. Tapping the mask runs
 * hidePanel, which hides the mask at once and hides the panel only when its slide-out animation
 * ends. Each method first asks Robust's PatchProxy whether a loaded patch replaces it, and returns
 * early if one does.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.ChargeDataEntity;
import com.seldato.chatlive.multi.widget.beauty.ui.ChargePanel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChargePanelController implements View.OnClickListener {

    /**
     * Redirect that every PatchProxy.proxy check in this class consults; while a Robust patch for
     * the class is loaded, the patch runs in place of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected ChargePanel chargePanel;
    private View maskView;

    /**
     * Taps on the mask reach onClick because this controller registers itself as the mask's click
     * listener here; the context argument is not kept.
     */
    public ChargePanelController(ChargePanel panel, View maskView, Context context) {
        this.chargePanel = panel;
        this.maskView = maskView;
        maskView.setOnClickListener(this);
    }

    //显示充值面板
    public void showPanel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4680, new Class[0], Void.class).isSupported) {
            return;
        }
        // The animation is loaded fresh on each call and shortened to 400 ms, and clearing first
        // replaces any animation still running on the panel, such as an unfinished slide-out.
        Animation anim = AnimationUtils.loadAnimation(chargePanel.getContext(), R.anim.slide_in_from_bottom);
        anim.setDuration(400L);
        chargePanel.clearAnimation();
        chargePanel.startAnimation(anim);
        chargePanel.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //请求充值数据
    public void requestChargeForCall() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4681, new Class[0], Void.class).isSupported) {
            return;
        }
        loadChargeData("call");
    }

    public void loadChargeData(String pageCode) {
        if (PatchProxy.proxy(new Object[]{pageCode}, this, patchRedirect, false, 4682, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // Subscribing with DefaultSubscriber, labelled for this request, is what starts the RxJava
        // 1 stream; doOnNext then handles each emitted response.
        MultiApi.getChargeData(pageCode)
                .doOnNext(new rx.functions.Action1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object o) {
                        // The Action1 is raw, so the value arrives as Object and is cast; a value
                        // of any other type would throw ClassCastException here.
                        handleResponse((ObjectResponser<ChargeDataEntity>) o);
                    }

                    public void handleResponse(ObjectResponser<ChargeDataEntity> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4685, new Class[]{ObjectResponser.class}, Void.class).isSupported) {
                            return;
                        }
                        // A failed response, or one with no entity, leaves the panel as it was;
                        // setData always runs before showPanel, so the panel is bound before it
                        // slides in.
                        if (response.isSuccess && response.getEntity() != null) {
                            chargePanel.setData(response.getEntity());
                            showPanel();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("request charge data"));
    }

    public void hidePanel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4683, new Class[0], Void.class).isSupported) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(chargePanel.getContext(), R.anim.slide_out_to_bottom);
        anim.setDuration(400L);
        chargePanel.clearAnimation();
        chargePanel.startAnimation(anim);
        // The mask becomes GONE at once and stops catching taps, but the panel stays visible until
        // onAnimationEnd hides it.
        maskView.setVisibility(View.GONE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 4688, new Class[]{Animation.class}, Void.class).isSupported) {
                    return;
                }
                chargePanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The slide-out is cleared and started again after the listener is attached, so the panel
        // runs an animation that carries the hiding listener.
        chargePanel.clearAnimation();
        chargePanel.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4684, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Only a click from the mask, matched by its id, closes the panel.
        if (v.getId() == R.id.id_charge_mask_iv) {
            hidePanel();
        }
    }
}
