/*
 * A card that shows a tier icon, a tips line and a four-column privilege grid that toggles between
 * a collapsed height and its full height. MemberChargeView fills it through setPrivileges, the
 * icon setters, and showTips or showTitle. showTips prints text from the data, while showTitle
 * builds a fixed styled headline; both color the tips line from the data. Tapping the select text
 * flips the expanded flag, swaps the arrow and label, resizes the grid and posts
 * PrivilegeExpendStatusEvent with the new state.
 */
package com.seldato.chatlive.finance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.seldato.chatlive.finance.bean.MemberChargeBean;
import com.seldato.chatlive.finance.event.PrivilegeExpendStatusEvent;
import com.seldato.chatlive.finance.model.MemberPrivilegeItemModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PrivilegeView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrivilegeView(Context context) {
        this(context, null);
    }

    public PrivilegeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers for expanded and collapsedHeight run right after super(), before the
        // rest of this body. collapsedHeight is therefore already computed when the grid height is
        // set below, and getContext() is valid because super has received the context.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_privilege_view, this, true);
        setBackgroundResource(R.drawable.member_charge_privilege_bg);
        iconView = findViewById(R.id.icon_duiliao);
        selectTextView = findViewById(R.id.privilege_select_tv);
        selectTextView.setOnClickListener(this);
        descTextView = findViewById(R.id.desc_tv);
        recyclerView = findViewById(R.id.recycler_view);
        // This fixed-color rounded background is only the initial look; applyTipsStyle replaces
        // the background and text color once data arrives.
        descTextView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2pxRounded(getContext(), 12.5f),
                Color.parseColor("#FFF6D2")));
        recyclerView.setLayoutManager(new SafeGridLayoutManager(getContext(), 4
                , GridLayoutManager.VERTICAL, false));
        adapter = new SimpleCementAdapter();
        recyclerView.setAdapter(adapter);

        //默认高度为收起时的高度
        setRecyclerViewLayoutHeight(collapsedHeight);
        // With nested scrolling off, the grid does not take part in a scrolling parent's
        // nested-scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * false means the grid is held at collapsedHeight; true means it wraps all rows.
     */
    private boolean expanded = false;
    /**
     * Collapsed grid height in pixels is (screen width - 52dp) / 4, using integer division.
     * Example: a 1080px screen at density 3 gives (1080 - 156) / 4 = 231px.
     */
    private int collapsedHeight = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2pxRounded(getContext(), 52)) / 4;

    private ImageView iconView;
    private TextView selectTextView;
    private TextView descTextView;
    private RecyclerView recyclerView;
    private SimpleCementAdapter adapter;

    public void showTips(MemberChargeBean.MemberChargeData data, boolean isMember) {
        if (PatchProxy.proxy(new Object[]{data, isMember}, this, changeQuickRedirect, false, 4088, new Class[]{MemberChargeBean.MemberChargeData.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        if (isMember) {
            descTextView.setText(data.tips);
        } else {
            descTextView.setText(data.svip_tips);
        }
        // Style is applied after the text, and applyTipsStyle leaves the text itself untouched.
        applyTipsStyle(data, isMember);
    }

    private void applyTipsStyle(MemberChargeBean.MemberChargeData data, boolean isMember) {
        if (PatchProxy.proxy(new Object[]{data, isMember}, this, changeQuickRedirect, false, 4089, new Class[]{MemberChargeBean.MemberChargeData.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The tier's
        // tips color fields must therefore hold valid colors such as #RRGGBB whenever showTips or
        // showTitle runs.
        if (isMember) {
            descTextView.setBackground(ShapeDrawables.createRoundRect(
                    DensityUtils.dp2pxRounded(getContext(), 12.5f),
                    Color.parseColor(data.tips_bg_color)
            ));
            descTextView.setTextColor(Color.parseColor(data.tips_text_color));
        } else {
            descTextView.setBackground(ShapeDrawables.createRoundRect(
                    DensityUtils.dp2pxRounded(getContext(), 12.5f),
                    Color.parseColor(data.svip_tips_bg_color)
            ));
            descTextView.setTextColor(Color.parseColor(data.svip_tips_text_color));
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 4090, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        iconView.setImageResource(resId);
    }

    public List<CementModel<?>> setPrivileges(List<MemberChargeBean.PrivilegeData> privileges) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{privileges}, this, changeQuickRedirect, false, 4091, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            // When a patch handles the call, its result is returned as the model list.
            return (List) result.result;
        }

        // Each PrivilegeData becomes one MemberPrivilegeItemModel, in the same order. An empty
        // list clears the grid, and a null list throws on iteration.
        final List<CementModel<?>> models = new ArrayList<>();
        for (MemberChargeBean.PrivilegeData item : privileges) {
            models.add(new MemberPrivilegeItemModel(item));
        }
        // This replaces every model in the adapter, and the same list is returned to the caller.
        adapter.setModels(models);
        return models;
    }

    public void showTitle(MemberChargeBean.MemberChargeData data, boolean isMember) {
        if (PatchProxy.proxy(new Object[]{data, isMember}, this, changeQuickRedirect, false, 4092, new Class[]{MemberChargeBean.MemberChargeData.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Tip colors are applied first, then the text is replaced with the fixed headline.
        applyTipsStyle(data, isMember);
        if (isMember) {
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            // The span offsets assume this prefix is 12 chars long, so '¥' sits at 12 and the
            // string ends at 15. The bold red span covers 12..15 ('¥20'), but the size span starts
            // at 13, so only '20' is enlarged. Changing the prefix text means moving these
            // offsets.
            sb.append(new SpannableString("开通享8项特权，每月多省"));
            sb.append(new SpannableString("¥20"));
            sb.setSpan(new SpecialStyleSpan(Typeface.BOLD, "#ff0000"), 12, sb.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With dip set to true, AbsoluteSizeSpan reads 14 as dp, not pixels.
            sb.setSpan(new AbsoluteSizeSpan(14, true), 13, sb.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTextView.setText(sb);
        } else {
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            // This prefix is 13 chars, so '¥' is at 13 and the string ends at 17. Both spans start
            // at 13, so here all of '¥230' is bold red and 14dp.
            sb.append(new SpannableString("开通享10项特权，每月多省"));
            sb.append(new SpannableString("¥230"));
            sb.setSpan(new SpecialStyleSpan(Typeface.BOLD, "#ff0000"), 13, sb.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(14, true), 13, sb.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTextView.setText(sb);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4093, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        if (v.getId() == R.id.privilege_select_tv) {
            if (!expanded) {
                Drawable drawable = getResources().getDrawable(R.mipmap.privilege_select_arrow_close_icon);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its intrinsic size first; without them the arrow would not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The gap between label and arrow is 2 px, not dp.
                selectTextView.setCompoundDrawablePadding(2);
                selectTextView.setCompoundDrawables(null, null, drawable, null);
                selectTextView.setText("收起");
                // WRAP_CONTENT lets the grid grow to show all rows.
                setRecyclerViewLayoutHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                expanded = true;
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.privilege_select_arrow_open_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                selectTextView.setCompoundDrawablePadding(2);
                selectTextView.setCompoundDrawables(null, null, drawable, null);
                selectTextView.setText("查看全部特权");
                setRecyclerViewLayoutHeight(collapsedHeight);
                expanded = false;
            }

            // Posted after the flag flips, so subscribers receive the new state.
            EventBus.getDefault().post(new PrivilegeExpendStatusEvent(expanded));
        }
    }

    private void setRecyclerViewLayoutHeight(int layoutHeight) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutHeight)}, this, changeQuickRedirect, false, 4094, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        // The cast requires the RecyclerView's parent in layout_privilege_view to be a
        // LinearLayout; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = layoutHeight;
        recyclerView.setLayoutParams(lp);
    }

    public void setIconSizeMember(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4095, new Class[0], Void.class).isSupported) {
            return;
        }

        float screenWidth = DensityUtils.getScreenWidth(getContext());
        // Both sides scale with screen width; a 1080px screen gives 136 x 106 px. The existing
        // LayoutParams object is changed in place, so the new size applies at the next layout
        // pass.
        iconView.getLayoutParams().width = (int) (0.12666667F * screenWidth);
        iconView.getLayoutParams().height = (int) (screenWidth * 0.09866667F);
    }

    public void setIconSizeSvip(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4096, new Class[0], Void.class).isSupported) {
            return;
        }

        // The icon is square; a 1080px screen gives (int)(1080 * 0.13333334) = 144 px per side.
        int w = (int) (DensityUtils.getScreenWidth(getContext()) * 0.13333334F);
        iconView.getLayoutParams().width = w;
        iconView.getLayoutParams().height = w;
    }
}
