/*
 * Shows the drift-bottle card on the discover page and switches it between four looks: pick
 * chances left, throw chances left, a non-member upsell, or no chances left. setData stores the
 * count data, makes the button visible, then calls one show*State method. Each state sets the
 * icon, texts, colours and backgrounds, and all but the last set a click listener that opens
 * BottleDriftActivity or MemberChargeActivity. While the view is attached to a window it is
 * registered with the default EventBus, and each BottleCountEvent runs its count data back through
 * setData, so the card follows count changes posted elsewhere. Child views are looked up once in
 * initViews, right after the layout is inflated into this view.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torviNor.util.DensityUtil;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chatbottle.BottleDriftActivity;
import com.seldato.chatlive.chatbottle.bean.BottleCountBean;
import com.seldato.chatlive.chatbottle.event.BottleCountEvent;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import de.greenrobot.event.EventBus;

public class DiscoverBottleShowView extends RelativeLayout {
    /**
     * Every PatchProxy.proxy guard below reads this field. When a guard reports isSupported, the
     * redirected code has handled the call, and the method skips its own body, returning the
     * redirect's result where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView iconView;
    private TextView descText;
    private TextView actionButton;
    private TextView titleView;
    /**
     * Holds the last data given to setData or received by event. hasActivePick, hasActiveThrow and
     * isVipUser read it without a null check, so they are only valid after a non-null setData.
     */
    private BottleCountBean.BottleCountData bottleData;

    public DiscoverBottleShowView(Context context) {
        this(context, null);
    }

    public DiscoverBottleShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverBottleShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's views as children of this view, which
        // lets findViewById in initViews find them. initViews must run after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_discover_bottle, this, true);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6685, new Class[0], Void.class).isSupported) {
            return;
        }
        iconView = (ImageView) findViewById(R.id.img_icon);
        descText = (TextView) findViewById(R.id.tv_sub_title);
        actionButton = (TextView) findViewById(R.id.tv_button);
        // The title id comes from the common module's R class, not this app's, so the inflated
        // layout must contain a TextView with that id.
        titleView = (TextView) findViewById(com.quavatro.ingkee.common.R.id.tv_title);
    }

    public void setData(BottleCountBean.BottleCountData bottleData) {
        if (PatchProxy.proxy(new Object[]{bottleData}, this, changeQuickRedirect, false, 6686, new Class[]{BottleCountBean.BottleCountData.class},
                Void.class).isSupported) {
            return;
        }
        // A null argument leaves both the card and the stored data unchanged.
        if (bottleData == null) {
            return;
        }
        this.bottleData = bottleData;
        actionButton.setVisibility(VISIBLE);
        // The order of the checks sets the priority: pick chances win over throw chances, which
        // win over the membership check. Example: activePickTimes 0, activeThrowTimes 2 and a
        // non-member give the throw state. Both counts 0 and a member give the finished state.
        if (hasActivePick()) {
            showPickState();
        } else if (hasActiveThrow()) {
            showThrowState();
        } else if (!isVipUser()) {
            showNotVipState();
        } else {
            showFinishedState();
        }
    }

    private boolean hasActivePick() {
        return bottleData.activePickTimes > 0;
    }

    private boolean isVipUser() {
        // Unlike the two count checks, this check goes through a PatchProxy guard, so it can
        // return the redirect's Boolean instead of bottleData.isVip().
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6687, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return bottleData.isVip();
    }

    private boolean hasActiveThrow() {
        return bottleData.activeThrowTimes > 0;
    }

    private void showNotVipState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6688, new Class[0], Void.class).isSupported) {
            return;
        }
        iconView.setImageResource(R.mipmap.icon_discover_bottle_not_vip);
        descText.setText("会员可享每日20次捞瓶机会");
        descText.setTextColor(Color.parseColor("#341000"));
        actionButton.setText("马上获取");
        actionButton.setTextColor(Color.parseColor("#5D3A1E"));
        // Colour strings with eight hex digits are parsed as AARRGGBB, so the E6 prefix here and
        // below makes a fill about 90% opaque. The 8dp corner radius is converted to pixels for
        // the screen density.
        actionButton.setBackground(ShapeDrawables.createRoundRect(DensityUtil.dp2px(getContext(), 8.0F), Color.parseColor("#E6FFFFFF")));
        titleView.setTextColor(Color.parseColor("#341000"));
        setBackground(ShapeDrawables.createRoundRect(DensityUtil.dp2px(getContext(), 8.0F), Color.parseColor("#E6FED05A")));
        // This replaces any listener an earlier state set on the button.
        actionButton.setOnClickListener(v -> openMemberCharge(v));
    }

    private void openMemberCharge(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6697, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(getContext(), MemberChargeActivity.class);
        getContext().startActivity(intent);
    }

    private void showPickState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6689, new Class[0], Void.class).isSupported) {
            return;
        }
        iconView.setImageResource(R.mipmap.icon_discover_bottle);
        titleView.setTextColor(Color.parseColor("#121212"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new SpannableString("您今天还有 "));
        // Appending the count with + "" adds it as text, for example "12".
        builder.append(new SpannableString(bottleData.activePickTimes + ""));
        // Index 5 is the space that ends the prefix, so the span runs from that space through the
        // count. With activePickTimes 12 the builder holds 8 characters and the span covers 5 to
        // 8. The span is set before the suffix is appended, and because it is exclusive at both
        // ends it does not grow over the suffix.
        builder.setSpan(new SpecialStyleSpan(Typeface.NORMAL, "#FF7A46"), 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(new SpannableString(" 次机会捞瓶"));
        descText.setText(builder);
        descText.setTextColor(Color.parseColor("#727E99"));
        actionButton.setText("去捞瓶");
        actionButton.setTextColor(Color.parseColor("#ffffff"));
        actionButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtil.dp2px(getContext(), 8.0F), Color.parseColor("#E6BF7AF5"), Color.parseColor("#E66031F0")));
        setBackgroundResource(R.drawable.bg_discover_visitor);
        // In this state the whole card takes the click, and the button opens the same screen. The
        // throw and non-member states attach their listener to the button instead.
        setOnClickListener(v -> openBottleDriftPick(v));
        actionButton.setOnClickListener(v -> openBottleDriftPick(v));
    }

    private void openBottleDriftPick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6696, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(getContext(), BottleDriftActivity.class);
        getContext().startActivity(intent);
    }

    private void showThrowState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6690, new Class[0], Void.class).isSupported) {
            return;
        }
        iconView.setImageResource(R.mipmap.icon_discover_bottle_push);
        titleView.setTextColor(Color.parseColor("#121212"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new SpannableString("您今天还有 "));
        builder.append(new SpannableString(bottleData.activeThrowTimes + ""));
        // The span layout is the same as in the pick state, here applied over activeThrowTimes.
        builder.setSpan(new SpecialStyleSpan(Typeface.NORMAL, "#FF7A46"), 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(new SpannableString(" 次机会扔瓶"));
        descText.setText(builder);
        descText.setTextColor(Color.parseColor("#727E99"));
        actionButton.setText("去扔瓶");
        actionButton.setTextColor(Color.parseColor("#ffffff"));
        actionButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtil.dp2px(getContext(), 8.0F), Color.parseColor("#E6E99DFF"), Color.parseColor("#E6FF6469")));
        setBackgroundResource(R.drawable.bg_discover_visitor);
        actionButton.setOnClickListener(v -> openBottleDriftThrow(v));
    }

    private void openBottleDriftThrow(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6695, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // This builds the same intent as openBottleDriftPick, with no extras telling
        // BottleDriftActivity which action was chosen.
        Intent intent = new Intent(getContext(), BottleDriftActivity.class);
        getContext().startActivity(intent);
    }

    private void showFinishedState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6691, new Class[0], Void.class).isSupported) {
            return;
        }
        iconView.setImageResource(R.mipmap.icon_discover_bottle);
        titleView.setTextColor(Color.parseColor("#341000"));
        descText.setText("今天机会已经用完，明天再来吧！");
        // This state hides the button. setData makes it visible again before choosing a state.
        actionButton.setVisibility(GONE);
        // The 30 alpha makes this fill about 19% opaque, much lighter than the non-member card's
        // E6 fill of the same colour.
        setBackground(ShapeDrawables.createRoundRect(DensityUtil.dp2px(getContext(), 8.0F), Color.parseColor("#30FED05A")));
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6692, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The check keeps a view that is attached again, or already registered elsewhere, from
        // being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6693, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that has left the window, and
        // stops the bus from keeping a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * By EventBus's onEventMainThread naming convention, each posted BottleCountEvent is delivered
     * here on the main thread, so setData can update the views directly.
     */
    public void onEventMainThread(BottleCountEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6694,
                new Class[]{BottleCountEvent.class}, Void.class).isSupported) {
            return;
        }
        // A null countData is stored here, but setData then returns early, so the card keeps its
        // previous look.
        this.bottleData = event.countData;
        setData(bottleData);
    }
}
