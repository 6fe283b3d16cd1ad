/*
 * A white title bar view that caches its child views once and routes their clicks to
 * caller-supplied listeners. The layout holds a back icon, a cancel text, a quit icon, a title, a
 * subtitle, two right-side icons, a line below the title and two containers for caller views.
 * initView looks these children up and registers this view as click listener on most of them.
 * Every setter and getter afterwards works on those cached fields, so initView must have run
 * first. onClick matches the tapped view's id and forwards to one of six listener interfaces, and
 * setStyle picks numbered presets of visible buttons.
 */
package com.seldato.chatlive.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.quavatro.ingkee.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A single OnClickListener, this view itself, serves every clickable child, so all click handling
 * goes through onClick.
 */
public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {
    /**
     * Robust patch hook. When PatchProxy.proxy reports a call as supported, each guarded method
     * returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "GlobalTitleBar";
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView cancelButton;
    private ImageView quitButton;
    private TextView titleView;
    private ImageView subButton;
    private ImageView rightButton;
    private TextView subTitleView;
    private FrameLayout subLayout;
    private FrameLayout rightExtraContainer;
    /**
     * The listeners start null and are only replaced by their setters. onClick skips any listener
     * that is unset, so a caller may set only the ones it needs.
     */
    private BackClickListener backClickListener;
    private CancelClickListener cancelClickListener;
    private QuitClickListener quitClickListener;
    private SubClickListener subClickListener;
    private RbtnClickListener rbtnClickListener;
    private SubTitleClickListener subTitleClickListener;

    /**
     * Fires for taps on the back icon and also for taps on the back container, because onClick
     * forwards the container to the icon.
     */
    public void setOnClick(BackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setOnCancelClick(CancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setOnQuitClick(QuitClickListener listener) {
        this.quitClickListener = listener;
    }

    public void setOnSubClick(SubClickListener listener) {
        this.subClickListener = listener;
    }

    public void setOnRbtnClick(RbtnClickListener listener) {
        this.rbtnClickListener = listener;
    }

    public void setOnSubTitleClick(SubTitleClickListener listener) {
        this.subTitleClickListener = listener;
    }

    public GlobalTitleBar(Context context) {
        super(context);
    }

    public GlobalTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void initView() {
        // Patch guard: if a patch handles initView, none of the view fields below get assigned.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2864, new Class[0], Void.class).isSupported)
            return;
        // The bar id comes from the common module's R and the children's ids from the app's R.
        // Every id must exist in the layout, or findViewById returns null and the next call on it
        // throws.
        this.titleBar = (RelativeLayout)this.findViewById(R.id.titlebar);
        // White is only the starting colour. setBgColor and setBgDrawable replace it later.
        this.titleBar.setBackgroundColor(Color.WHITE);
        this.backButton = (ImageView)this.findViewById(com.seldato.chatlive.R.id.back);
        this.backButton.setOnClickListener(this);
        this.cancelButton = (TextView)this.findViewById(com.seldato.chatlive.R.id.cancel);
        this.cancelButton.setOnClickListener(this);
        this.quitButton = (ImageView)this.findViewById(com.seldato.chatlive.R.id.quit);
        this.quitButton.setOnClickListener(this);
        this.titleView = (TextView)this.findViewById(com.seldato.chatlive.R.id.title);
        this.subButton = (ImageView)this.findViewById(com.seldato.chatlive.R.id.sub_btn);
        this.subButton.setOnClickListener(this);
        this.rightButton = (ImageView)this.findViewById(com.seldato.chatlive.R.id.rbtn);
        this.rightButton.setOnClickListener(this);
        this.subTitleView = (TextView)this.findViewById(com.seldato.chatlive.R.id.sub_title);
        this.subTitleView.setOnClickListener(this);
        // distanceView and backContainer are declared lower in the class but are filled here like
        // the rest.
        this.distanceView = (TextView)this.findViewById(com.seldato.chatlive.R.id.tv_below_title);
        this.backContainer = (FrameLayout)this.findViewById(com.seldato.chatlive.R.id.back_container);
        // The container is clickable so that taps around the back icon also count. onClick turns
        // them into a click on the icon itself.
        this.backContainer.setOnClickListener(this);
        // sub_layout and right_extra_container get no click listener. They only host views that
        // callers add through setSubView and getRightExtraContainer.
        this.subLayout = (FrameLayout)this.findViewById(com.seldato.chatlive.R.id.sub_layout);
        this.rightExtraContainer = (FrameLayout)this.findViewById(com.seldato.chatlive.R.id.right_extra_container);
    }


    /**
     * Hands out the container so callers can add their own views. This class does nothing more
     * with it after the lookup.
     */
    public FrameLayout getRightExtraContainer() {
        return rightExtraContainer;
    }

    public void setTitle(String title) {
        if(PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2865, new Class[]{String.class}, Void.class).isSupported)
            return;
        titleView.setText(title);
    }

    /**
     * Takes a resolved ARGB colour value, not a colour resource id.
     */
    public void setTitleColor(@ColorInt int color) {
        if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 2866, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        titleView.setTextColor(color);
    }

    /**
     * Null or empty text changes nothing: the subtitle keeps its previous text and visibility.
     * Only hideSubTitle hides it again.
     */
    public void setSubTitle(String subTitle) {
        if(PatchProxy.proxy(new Object[]{subTitle}, this, changeQuickRedirect, false, 2868, new Class[]{String.class}, Void.class).isSupported)
            return;
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    public void hideSubTitle() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], Void.class).isSupported)
            return;
        // INVISIBLE, not GONE, so the subtitle keeps its layout space and the title does not
        // shift.
        subTitleView.setVisibility(INVISIBLE);
    }

    public void setSubView(View view) {
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2870, new Class[]{View.class}, Void.class).isSupported)
            return;
        // The view fills sub_layout. Views are only added, never removed, so each call stacks
        // another child on top.
        this.subLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setBgColor(int bgColor) {
        if(PatchProxy.proxy(new Object[]{bgColor}, this, changeQuickRedirect, false, 2871, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        this.titleBar.setBackgroundColor(bgColor);
    }

    public void setBgDrawable(Drawable bgDrawable) {
        if(PatchProxy.proxy(new Object[]{bgDrawable}, this, changeQuickRedirect, false, 2872, new Class[]{Drawable.class}, Void.class).isSupported)
            return;
        this.titleBar.setBackground(bgDrawable);
    }

    /**
     * Sets the right icon's background, not its image. setStyle codes 1, 3 and 6 overwrite it with
     * their own drawables.
     */
    public void setRbtnBg(int resid) {
        if(PatchProxy.proxy(new Object[]{resid}, this, changeQuickRedirect, false, 2875, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        this.rightButton.setBackgroundResource(resid);
    }

    public ImageView getRbtn() {
        return this.rightButton;
    }

    public TextView getTitle() {
        return this.titleView;
    }

    public TextView getRightSubTitle() {
        return this.subTitleView;
    }

    public TextView getCancel() {
        return this.cancelButton;
    }

    private FrameLayout backContainer;
    private TextView distanceView;

    /**
     * Same rule as setSubTitle: empty text is ignored, and no method in this class hides the line
     * again.
     */
    public void setDistanceText(String distance) {
        if (PatchProxy.proxy(new Object[]{distance}, this, changeQuickRedirect, false, 2878, new Class[]{String.class}, Void.class).isSupported)
            return;
        if (!TextUtils.isEmpty(distance)) {
            distanceView.setVisibility(VISIBLE);
            distanceView.setText(distance);
        }
    }

    /**
     * Each style only turns views on, except that style 5 also hides the back icon. Styles never
     * undo one another, so calling 1 and then 2 leaves both the right icon and the subtitle
     * showing. Codes outside 1–6 do nothing.
     */
    public void setStyle(int styleCode) {
        if(PatchProxy.proxy(new Object[]{styleCode}, this, changeQuickRedirect, false, 2879, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        switch(styleCode) {
            case 1:
                this.rightButton.setVisibility(View.VISIBLE);
                this.rightButton.setBackgroundResource(com.seldato.chatlive.R.drawable.add_new);
                break;
            case 2:
                this.subTitleView.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.subButton.setVisibility(View.VISIBLE);
                this.rightButton.setVisibility(View.VISIBLE);
                this.rightButton.setBackgroundResource(com.seldato.chatlive.R.drawable.share_new);
                this.subButton.setBackgroundResource(com.seldato.chatlive.R.drawable.gift_new_contributor_help_img);
                break;
            case 4:
                // Shows the right icon without setting its background, so it keeps whatever
                // setRbtnBg or an earlier style gave it.
                this.quitButton.setVisibility(View.VISIBLE);
                this.rightButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Swaps the back icon for the cancel text, so back taps can no longer reach
                // backClickListener through the icon.
                this.cancelButton.setVisibility(View.VISIBLE);
                this.backButton.setVisibility(View.GONE);
                this.subTitleView.setVisibility(View.VISIBLE);
                break;
            case 6:
                this.rightButton.setVisibility(View.VISIBLE);
                this.rightButton.setBackgroundResource(com.seldato.chatlive.R.drawable.gift_new_contributor_help_img);
                break;
        }

    }

    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2880, new Class[]{View.class}, Void.class).isSupported)
            return;
        // Ids are compared one by one. A view with none of these ids, such as the title, falls
        // through with no effect.
        int viewId = v.getId();
        if(viewId == com.seldato.chatlive.R.id.back) {
            if(this.backClickListener != null) {
                this.backClickListener.onBack();
            }
        } else if(viewId == com.seldato.chatlive.R.id.back_container) {
            // performClick re-enters onClick with the back icon's id, so both back targets reach
            // backClickListener through one branch.
            this.backButton.performClick();
        } else if(viewId == com.seldato.chatlive.R.id.cancel) {
            if(this.cancelClickListener != null) {
                this.cancelClickListener.onCancelClick();
            }
        } else if(viewId == com.seldato.chatlive.R.id.quit) {
            if(this.quitClickListener != null) {
                this.quitClickListener.onQuitClick();
            }
        } else if(viewId == com.seldato.chatlive.R.id.sub_btn) {
            if(this.subClickListener != null) {
                this.subClickListener.onSubClick();
            }
        } else if(viewId == com.seldato.chatlive.R.id.rbtn) {
            if(this.rbtnClickListener != null) {
                this.rbtnClickListener.onRbtnClick();
            }
        } else if(viewId == com.seldato.chatlive.R.id.sub_title) {
            if(this.subTitleClickListener != null) {
                this.subTitleClickListener.click();
            }
        }

    }

    public void setBackButton(Drawable drawable) {
        if(PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 2881, new Class[]{Drawable.class}, Void.class).isSupported)
            return;
        // Sets the background layer behind the icon image. The image that setBackColor tints is a
        // separate drawable.
        this.backButton.setBackground(drawable);
    }

    public void setBackColor(int color) {
        if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 2882, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        // Needs the back icon to already hold an image drawable. SRC_ATOP paints the colour only
        // where the icon is opaque, so the icon keeps its shape and takes the new colour.
        Drawable buttonDraw = this.backButton.getDrawable();
        buttonDraw.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.backButton.setImageDrawable(buttonDraw);
    }

    public void setSubTitleColor(String color) {
        if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 2884, new Class[]{String.class}, Void.class).isSupported)
            return;
        if(this.subTitleView != null) {
            // Color.parseColor takes strings such as "#FF0000" or "#80FF0000" (alpha first) and
            // throws IllegalArgumentException for text it cannot parse.
            this.subTitleView.setTextColor(Color.parseColor(color));
        }

    }

    public int getLayoutId() {
        // This layout must contain every id that initView looks up.
        return com.seldato.chatlive.R.layout.new_title_bar;
    }

    /**
     * Each of these interfaces has one no-argument callback for one clickable child. They are
     * invoked only from onClick.
     */
    public interface BackClickListener {
        void onBack();
    }

    public interface CancelClickListener {
        void onCancelClick();
    }

    public interface QuitClickListener {
        void onQuitClick();
    }

    public interface RbtnClickListener {
        void onRbtnClick();
    }

    public interface SubClickListener {
        void onSubClick();
    }

    public interface SubTitleClickListener {
        void click();
    }
}
