/*
 * Renders one visitor card of the discover screen from a DiscoverBean.VisitorDataBean. The
 * constructor inflates the card layout into this RelativeLayout and caches its child views.
 * setData then decides whether the card, the user row and the divider show, and fills in the
 * profile row, the tips text, up to three small avatars and the hello button. The hello button's
 * state lives in data.extra_info.have_greet: onHelloClick reads it, greetSuccess flips it, and
 * updateHelloState redraws from it. Every method begins by asking PatchProxy whether a hot patch
 * handles the call; when one does, the patched result is used and the body is skipped.
 */
package com.seldato.chatlive.discover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.discover.VisitorListActivity;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Handles taps on the avatar, which opens the user's home page, and on the visitor block, which
 * opens the visitor list; the hello button gets its own lambda in setData.
 */
public class DiscoverVisitorView extends RelativeLayout implements View.OnClickListener {
    /**
     * Passed to each PatchProxy.proxy call together with a per-method number; the proxy's
     * isSupported result decides whether the method body runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    private SimpleDraweeView userAvatar;
    private TextView nameText;
    private TextView genderAgeText;
    private TextView onlineStatusText;
    private LinearLayout onlineStatusLayout;
    private View onlineStatusView;
    private TextView visitTimeText;
    private TextView visitorDescText;
    /**
     * Three small avatar slots filled from data.imgs by index; images after the third are ignored.
     */
    private SimpleDraweeView[] chanceMeetHeads = new SimpleDraweeView[3];
    /**
     * Overlays exist only for the second and third avatar slots, so slot i uses cover i - 1 and
     * the first slot has none.
     */
    private View[] chanceMeetHeadCovers = new View[2];
    /**
     * The item from the last bind that reached the display step; updateTipsText reads its tips, so
     * it must be assigned before that call.
     */
    private DiscoverBean.VisitorDataBean visitorData;
    private View userInfoRoot;
    private View lineView;
    private ImageView vipIcon;
    private View visitorLayout;
    private View headsLayout;
    /**
     * Receives its click listener in setData, and only when extra_info is present.
     */
    public View helloLayout;
    private View heartIcon;
    /**
     * Heart overlay that the tap animation raises, enlarges and fades; ObjectAnimator leaves it at
     * those end values until the next tap restarts the animators from their start values.
     */
    public View heartIconAnimView;
    private TextView helloText;
    private TextView magnateText;

    public DiscoverVisitorView(Context context) {
        this(context, null);
    }

    public DiscoverVisitorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverVisitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the layout's views children of this card, and initViews must
        // find them, so inflation has to come first.
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_discover_visitor_show, this, true);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6634, new Class[0], Void.class).isSupported) {
            return;
        }
        magnateText = findViewById(R.id.my_magnate_tv);
        userAvatar = findViewById(R.id.user_avatar);
        nameText = findViewById(R.id.tv_name);
        genderAgeText = findViewById(R.id.tv_gender_age);
        onlineStatusText = findViewById(R.id.tv_online_status);
        onlineStatusLayout = findViewById(R.id.lin_online_status);
        onlineStatusView = findViewById(R.id.online_status);
        visitTimeText = findViewById(R.id.tv_time);
        visitorDescText = findViewById(R.id.visitor_desc);
        chanceMeetHeads[0] = findViewById(R.id.chance_meet_head1);
        chanceMeetHeads[1] = findViewById(R.id.chance_meet_head2);
        chanceMeetHeads[2] = findViewById(R.id.chance_meet_head3);
        chanceMeetHeadCovers[0] = findViewById(R.id.chance_meet_head2_cover);
        chanceMeetHeadCovers[1] = findViewById(R.id.chance_meet_head3_cover);
        userInfoRoot = findViewById(R.id.user_info_root);
        lineView = findViewById(R.id.view_line);
        vipIcon = findViewById(R.id.iv_vip_icon);
        visitorLayout = findViewById(R.id.visitor_rel);
        headsLayout = findViewById(R.id.heads_lin);
        helloLayout = findViewById(R.id.hello_lin);
        heartIcon = findViewById(R.id.heart_icon);
        heartIconAnimView = findViewById(R.id.heart_icon_anim);
        helloText = findViewById(R.id.hello_tv);
        // The visitor block and the avatar both route to onClick, which tells them apart by view
        // id; the hello button is wired separately because it needs the data item.
        visitorLayout.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
    }

    public void setData(final DiscoverBean.VisitorDataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 6635, new Class[]{DiscoverBean.VisitorDataBean.class}, Void.class).isSupported) {
            return;
        }
        // A missing user hides the whole card and leaves the earlier bind's fields untouched.
        if (data.user == null) {
            setVisibility(GONE);
            return;
        } else {
            userInfo = data.user;
        }
        // A uid of zero or less means there is no real visitor. With no tips either, the card
        // hides. With tips, only the tips and avatars show, without the user row and the divider.
        // userInfo already points at the new user even when the card hides here, while visitorData
        // keeps the previous item.
        if (userInfo.uid <= 0 && TextUtils.isEmpty(data.tips)) {
            setVisibility(GONE);
            return;
        } else if (userInfo.uid <= 0) {
            userInfoRoot.setVisibility(GONE);
            lineView.setVisibility(GONE);
        } else {
            userInfoRoot.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
        }

        // Reset to VISIBLE because a previous bind may have hidden the card.
        setVisibility(VISIBLE);
        visitorData = data;
        // Profile fields are filled even when the user row is hidden, for example when uid is 0
        // but tips are present.
        settingUserInfo(userInfo);
        updateTipsText();
        settingOnLineAvatar(data.imgs);

        // Without extra_info, the magnate badge, the hello listener and the VIP icon keep whatever
        // a previous bind set.
        if (data.extra_info != null) {
            UserTagBinder.bindMagnate(magnateText, data.extra_info.magnates, DensityUtils.dp2px(AppContext.getContext(), 15f), DensityUtils.dp2px(AppContext.getContext(), 15f));
            // The lambda captures this data item, so a tap acts on the item bound at the time of
            // this bind.
            helloLayout.setOnClickListener(v -> onHelloClick(data, v));
            updateHelloState(data);
            if (data.extra_info.is_vip) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        }
    }

    private UserInfoDetailEntity userInfo;

    /**
     * The bounce animation plays on every tap. If the user has not been greeted yet, a greet is
     * sent and the button is redrawn once the 800 ms animation ends; only greetSuccess marks it
     * greeted. Once greeted, a tap opens the chat room instead.
     */
    private void onHelloClick(final DiscoverBean.VisitorDataBean data, View v) {
        if (PatchProxy.proxy(new Object[]{data, v}, this, patchRedirect, false, 6642, new Class[]{DiscoverBean.VisitorDataBean.class, View.class}, Void.class).isSupported) {
            return;
        }
        // The animation starts before the branch, so it plays whether the tap greets or opens the
        // chat.
        AnimatorSet set = getAnimatorSetAndStart();
        if (!data.extra_info.have_greet) {
            // Redraws from have_greet when the set ends at 800 ms; if greetSuccess has not fired
            // by then, the button stays in the not-greeted state until it does.
            set.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 6683, new Class[]{Animator.class}, Void.class).isSupported) {
                        return;
                    }
                    updateHelloState(data);
                }
            });
            GreetManager.greet(getContext(), userInfo, new GreetManager.GreetCallback() {
                @Override
                public void greetSuccess() {
                    // Sets the flag on the shared bean, so later taps and rebinds of the same item
                    // see the greet.
                    data.extra_info.have_greet = true;
                    updateHelloState(data);
                }
            });
        } else {
            ActivityNavigator.openChatRoomDefault(getContext(), userInfo);
        }
    }


    private void updateHelloState(DiscoverBean.VisitorDataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 6636, new Class[]{DiscoverBean.VisitorDataBean.class}, Void.class).isSupported) {
            return;
        }
        // Not greeted gives a selected background, visible hearts and the like label; greeted
        // gives an unselected background, hidden hearts and the message label. Text colour is set
        // in both branches, so a reused card never keeps the other state's colour.
        if (!data.extra_info.have_greet) {
            helloLayout.setSelected(true);
            heartIcon.setVisibility(VISIBLE);
            heartIconAnimView.setVisibility(VISIBLE);
            helloText.setText("喜欢");
            helloText.setTextColor(Color.parseColor("#FF4B96"));
        } else {
            helloLayout.setSelected(false);
            heartIcon.setVisibility(GONE);
            heartIconAnimView.setVisibility(GONE);
            helloText.setTextColor(Color.parseColor("#121212"));
            helloText.setText("发消息");
        }
    }

    private AnimatorSet getAnimatorSetAndStart() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6637, new Class[0], AnimatorSet.class);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        AnimatorSet set = new AnimatorSet();
        // The four heart animators run 800 ms each: fading from opaque to clear, rising 30 dp
        // (negative translationY moves up), and growing to twice size on both axes.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heartIconAnimView, "alpha", 1f, 0f);
        alpha.setDuration(800);
        ObjectAnimator transInY = ObjectAnimator.ofFloat(heartIconAnimView, "translationY", 0, -DensityUtils.dp2px(getContext(), 30f));
        transInY.setDuration(800);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heartIconAnimView, "scaleY", 1f, 2f);
        scaleY.setDuration(800);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heartIconAnimView, "scaleX", 1f, 2f);
        scaleX.setDuration(800);
        // The button pulses 1 → 1.2 → 1 over 300 ms, finishing before the heart, so the set's end,
        // which onHelloClick listens for, falls at 800 ms.
        ObjectAnimator helloScaleX = ObjectAnimator.ofFloat(helloLayout, "scaleX", 1f, 1.2f, 1.0f);
        helloScaleX.setDuration(300);
        ObjectAnimator helloScaleY = ObjectAnimator.ofFloat(helloLayout, "scaleY", 1f, 1.2f, 1.0f);
        helloScaleY.setDuration(300);
        set.playTogether(alpha, transInY, scaleY, scaleX, helloScaleX, helloScaleY);
        // Started before it is returned, so callers add listeners to a running set; a listener
        // added right away still gets onAnimationEnd, because the set has 800 ms left to run.
        set.start();

        return set;
    }

    private void updateTipsText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6638, new Class[0], Void.class).isSupported) {
            return;
        }
        // A null tips value shows as empty text.
        visitorDescText.setText(visitorData.tips);
    }

    private void settingOnLineAvatar(String[] imgs) {
        if (PatchProxy.proxy(new Object[]{imgs}, this, patchRedirect, false, 6639, new Class[]{String[].class}, Void.class).isSupported) {
            return;
        }
        // With no images, the whole avatar row is hidden.
        if (imgs == null || imgs.length == 0) {
            headsLayout.setVisibility(View.GONE);
            return;
        }
        headsLayout.setVisibility(View.VISIBLE);
        // Walks at most three entries. For example, {"a", "", "c", "d"} shows slot 0, hides slot 1
        // and cover 0, shows slot 2 with cover 1, and ignores "d". Slots beyond imgs.length keep
        // their visibility from a previous bind.
        for (int i = 0; i < imgs.length && i <= 2; i++) {
            if (TextUtils.isEmpty(imgs[i])) {
                chanceMeetHeads[i].setVisibility(View.GONE);
                if (i > 0) {
                    chanceMeetHeadCovers[i - 1].setVisibility(View.GONE);
                }
            } else {
                chanceMeetHeads[i].setVisibility(View.VISIBLE);
                // Requests an image scaled to the 36 dp slot size, converted to pixels.
                String url = ImageUrls.getScaledImageUrl(imgs[i],
                        DensityUtils.dp2px(getContext(), 36f),
                        DensityUtils.dp2px(getContext(), 36f));
                chanceMeetHeads[i].setTag(null);
                FrescoImageLoader.loadImage(chanceMeetHeads[i], url, ImageRequest.CacheChoice.DEFAULT);
                if (i > 0) {
                    chanceMeetHeadCovers[i - 1].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void settingUserInfo(UserInfoDetailEntity userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 6640, new Class[]{UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        String name = userInfo.nick;
        // An empty nick leaves the previous name text in place.
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }

        // The age is drawn in the rec.ttf asset font, and the typeface is created again on every
        // bind.
        Typeface fromAsset = Typeface.createFromAsset(getContext().getAssets(), "rec.ttf");
        genderAgeText.setTypeface(fromAsset);
        // Concatenating with an empty string turns the int age into text; for example, 25 becomes
        // "25".
        genderAgeText.setText("" + userInfo.age);
        // Male gets its icon on a solid rounded background (both gradient colours are equal);
        // otherwise the other icon sits on a two-colour gradient. Both use an 8 dp corner radius.
        if (userInfo.isMale()) {
            Drawable leftDrawable = getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set to
            // its intrinsic size first or the icon would have empty bounds.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            genderAgeText.setCompoundDrawables(leftDrawable, null, null, null);
            genderAgeText.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(getContext(), 8f), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4")));
        } else {
            Drawable leftDrawable = getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            genderAgeText.setCompoundDrawables(leftDrawable, null, null, null);
            genderAgeText.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(getContext(), 8f), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0")));
        }

        // status: 0 just visited, 1 online, 2 in a call
        if (userInfo.status == 2) {
            // In-call badge: white text on a translucent gradient with a calling icon. Status
            // values outside 0 to 2 match no branch and leave the badge as a previous bind drew
            // it.
            onlineStatusText.setText("通话中");
            onlineStatusText.setTextColor(Color.WHITE);
            onlineStatusText.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(getContext(), 8f), Color.parseColor("#cc6595FF"), Color.parseColor("#cc8f8aff")));
            Drawable leftDrawable = getResources().getDrawable(R.mipmap.icon_rec_calling);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            onlineStatusText.setCompoundDrawables(leftDrawable, null, null, null);
        } else if (userInfo.status == 1) {
            onlineStatusText.setText("在线");
            onlineStatusText.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8f), Color.parseColor("#D9FDED")));
            onlineStatusText.setTextColor(Color.parseColor("#00C973"));
            // Clearing the left drawable removes the calling icon that a previous status-2 bind
            // may have set; status 0 below does the same.
            onlineStatusText.setCompoundDrawables(null, null, null, null);
        } else if (userInfo.status == 0) {
            onlineStatusText.setText("刚刚来过");
            onlineStatusText.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 8f), Color.parseColor("#D9FDED")));
            onlineStatusText.setTextColor(Color.parseColor("#00C973"));
            onlineStatusText.setCompoundDrawables(null, null, null, null);
        }

        // The visit time is shown exactly as the server string gives it.
        visitTimeText.setText(userInfo.visitor_time);

        userAvatar.setTag(null);
        // The avatar is requested at 60 dp square, converted to pixels.
        String avatarUrl = ImageUrls
                .getScaledImageUrl(userInfo.portrait,
                        DensityUtils.dp2px(getContext(), 60f),
                        DensityUtils.dp2px(getContext(), 60f));

        FrescoImageLoader.loadImage(userAvatar, avatarUrl, ImageRequest.CacheChoice.DEFAULT);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6641, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.user_avatar) {
            // The avatar opens the profile only once some user has been bound.
            if (userInfo != null) {
                ActivityNavigator.openUserHome((Activity) getContext(), userInfo);
            }
        } else if (id == R.id.visitor_rel) {
            // The visitor block opens the full visitor list, independent of the bound item.
            Intent intent = new Intent(getContext(), VisitorListActivity.class);
            getContext().startActivity(intent);
        }
    }
}
