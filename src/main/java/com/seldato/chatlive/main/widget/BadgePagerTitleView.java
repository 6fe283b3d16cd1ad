/*
 * Wraps one pager title view and an optional badge view in a frame, passing every selection and
 * scroll callback to the inner title. The inner title carries the id top_title_txt and the badge
 * carries top_title_badge. Badge replacement finds the old badge by that id. Attaching an inner
 * title clears all children, the badge included, so set the title before attaching a badge. While
 * auto-cancel is on, being selected removes the badge.
 */
package com.seldato.chatlive.main.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

public class BadgePagerTitleView extends FrameLayout implements PagerTitleView {
    private PagerTitleView innerTitleView;
    private View badgeView;
    /**
     * Defaults to true, so a badge disappears the first time its tab is selected unless a caller
     * turns this off.
     */
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerTitleView != null) {
            innerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            // Passing null removes the current badge view by its id and sets the field to null. If
            // no badge is set, the identity check returns at once.
            attachBadgeView(null, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerTitleView != null) {
            innerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerTitleView != null) {
            innerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerTitleView != null) {
            innerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    public PagerTitleView getInnerPagerTitleView() {
        return innerTitleView;
    }

    /**
     * Passing the same instance again does nothing, so repeat calls keep the existing layout. A
     * title that is not a View is kept for callback forwarding but never added to the frame.
     */
    public void attachInnerTitleView(PagerTitleView innerTitleView, int width, int height) {
        if (this.innerTitleView == innerTitleView) {
            return;
        }
        this.innerTitleView = innerTitleView;
        // Clears every child, including any attached badge, before the new title is added.
        removeAllViews();
        if (this.innerTitleView instanceof View) {
            ((View) this.innerTitleView).setId(R.id.top_title_txt);
            LayoutParams lp = new LayoutParams(width, height);
            // Pins the title to the top edge; the badge methods anchor their badge to the
            // top-right corner of the same frame.
            lp.gravity = Gravity.TOP;
            addView((View) this.innerTitleView, lp);
        }
    }

    /**
     * Follows the same replacement rules as attachInnerTitleView, but the title spans the full
     * width and is centred on both axes.
     */
    public void setInnerPagerTitleViewForCenter(PagerTitleView innerTitleView) {
        if (this.innerTitleView == innerTitleView) {
            return;
        }
        this.innerTitleView = innerTitleView;
        removeAllViews();
        if (this.innerTitleView instanceof View) {
            ((View) this.innerTitleView).setId(R.id.top_title_txt);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView((View) this.innerTitleView, lp);
        }
    }

    /**
     * Wrap-content shortcut for attachInnerTitleView, so the title keeps its own measured size at
     * the top of the frame.
     */
    public void setInnerPagerTitleView(PagerTitleView innerTitleView) {
        attachInnerTitleView(innerTitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public View getBadgeView() {
        return badgeView;
    }

    /**
     * Finds the old badge by its id rather than through the field, so a badge added by any of the
     * three attach methods is removed. Null only removes. The new badge sits top-right with a
     * 13.5dp top margin, converted to pixels for the current screen density.
     */
    public void attachBadgeView(View badgeView, int width, int height) {
        if (this.badgeView == badgeView) {
            return;
        }
        this.badgeView = badgeView;
        View tempView = findViewById(R.id.top_title_badge);
        if (tempView != null) {
            removeView(tempView);
        }
        if (this.badgeView != null) {
            this.badgeView.setId(R.id.top_title_badge);
            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.topMargin = DensityUtils.dp2px(getContext(), 13.5f);
            addView(this.badgeView, lp);
        }
    }

    /**
     * Uses the same replacement steps as attachBadgeView, but the caller's LayoutParams decide
     * size, gravity and margins.
     */
    public void attachBadgeViewWithParams(View badgeView, LayoutParams params) {
        if (this.badgeView == badgeView) {
            return;
        }
        this.badgeView = badgeView;
        View tempView = findViewById(R.id.top_title_badge);
        if (tempView != null) {
            removeView(tempView);
        }
        if (this.badgeView != null) {
            this.badgeView.setId(R.id.top_title_badge);
            addView(this.badgeView, params);
        }
    }

    /**
     * Takes the current badge out of the frame without changing the badgeView field.
     */
    public void removeBadgeView() {
        removeView(badgeView);
    }

    /**
     * Same as attachBadgeView, top-right corner, but with no top margin.
     */
    public void attachBadgeViewWithoutMargin(View badgeView, int width, int height) {
        if (this.badgeView == badgeView) {
            return;
        }
        this.badgeView = badgeView;
        View tempView = findViewById(R.id.top_title_badge);
        if (tempView != null) {
            removeView(tempView);
        }
        if (this.badgeView != null) {
            this.badgeView.setId(R.id.top_title_badge);
            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            addView(this.badgeView, lp);
        }
    }

    /**
     * Pass false before the tab is selected to keep the badge showing through selection.
     */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }
}
