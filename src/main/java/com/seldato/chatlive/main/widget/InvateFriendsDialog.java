/*
 * Full-screen invite dialog that shows a banner image and a reward line fetched from the server.
 * showWithInviteType stores the invite type in a static field, then builds and shows the dialog.
 * init sets the layout, calls setup, looks up the reward text view and reports a popup-show event
 * carrying that type. setup loads the banner, wires three click targets and starts the reward
 * request, whose result is written into the reward text. Tapping the banner opens the share page
 * for the logged-in user and reports a click with the same type; tapping the root view or the
 * close button only dismisses.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackInvitePopupClick;
import com.seldato.chatlive.common.track.TrackInvitePopupShow;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.bean.RewardInfoBean;
import com.seldato.chatlive.main.model.ActivityReqModel;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InvateFriendsDialog extends CurDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from init so the banner click can open the web page with the same context the dialog
     * was built with.
     */
    private Context context;
    /**
     * Static and shared by all instances. showWithInviteType sets it before construction because init reads it
     * for tracking. A dialog built directly with the constructor reports whatever type was set
     * last, or 0.
     */
    private static int inviteType;
    private TextView rewardText;

    /**
     * Because the field is static, calling this again also changes the type reported by any dialog
     * still open, since the banner click reads the field at tap time.
     */
    public static void showWithInviteType(Context context , int type) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 8794, new Class[]{Context.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        inviteType = type;
        new InvateFriendsDialog(context).showFullScreen();
    }

    public InvateFriendsDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8795, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        // The layout must be set before setup, because setup finds the banner, root and close
        // views in it.
        setContentView(R.layout.dialog_invate_friend);
        setup();
        // handleRewardInfo writes to this field, so it has to be assigned before the reward
        // response reaches the callback.
        rewardText = (TextView)findViewById(R.id.value);
        TrackInvitePopupShow show = new TrackInvitePopupShow();
        show.type = String.valueOf(inviteType);
        Trackers.getInstance().sendTrackData(show);
    }

    private void setup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8796, new Class[0], Void.class).isSupported) {
            return;
        }
        SimpleDraweeView img = findViewById(R.id.invate_icon);
        // Loads the banner from a fixed address, using Fresco's default cache choice.
        FrescoImageLoader.loadImage(img, "https://img.example/img/MTYyMTQ5OTM4ODQwOSM2MzQjcG5n.png", ImageRequest.CacheChoice.DEFAULT);
        img.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8830, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The share link is built by appending the user id to a configured base: a stored
                // value S and uid 1001 give S&uid=1001.
                String shareUrl = IKFramework2.getInstance().getService(ServiceInfoStore.class).getValue("CHATRIGHT_H5_SHARE_CODE");
                shareUrl = shareUrl + "&uid=";
                String url = shareUrl + LoginManager.getInstance().getUid();
                ActivityNavigator.openWeb(context, new WebEntity(url, true));
                TrackInvitePopupClick click = new TrackInvitePopupClick();
                click.type = String.valueOf(inviteType);
                Trackers.getInstance().sendTrackData(click);
                dismiss();
            }
        });
        // root_view is resolved through the common library's R class, not the app's; tapping it
        // dismisses without tracking, as the close button below does.
        findViewById(com.quavatro.ingkee.common.R.id.root_view).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8848, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8835, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        // The subscription is not stored, so nothing in this class unsubscribes it; the reward
        // text is set in the doOnNext step, before each item reaches DefaultSubscriber.
        ActivityReqModel.loadRewardInfo()
                .doOnNext(new rx.functions.Action1<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object httpResponse) {
                        // Items arrive as Object and are cast to HttpResponse; the RewardInfoBean
                        // type argument is not checked at runtime because of erasure.
                        handleRewardInfo((HttpResponse<RewardInfoBean>) httpResponse);
                    }

                    public void handleRewardInfo(HttpResponse<RewardInfoBean> result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 8808, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // On failure or an empty entity, the reward view keeps whatever text the
                        // layout gave it.
                        if (result.isSuccess && result.getResultEntity() != null) {
                            rewardText.setText(result.getResultEntity().data.reward_info);
                        }
                    }
                }).subscribe(new DefaultSubscriber(" InvateFriendsDialog.doRequestRewardInfoParam()"));
    }
}
