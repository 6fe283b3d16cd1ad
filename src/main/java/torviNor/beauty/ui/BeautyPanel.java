/*
 * Popup hosting the beauty tabs in a pager. It keeps the current tab, tip views and panel state,
 * which it loads lazily from and saves back to the BeautyManager. On show it schedules a one-time
 * tip when the state is category 4 with style 2. On dismiss it forwards to the outer listener,
 * calls onShow on every tab and saves state. It also receives red-point updates as an rx Action1
 * and sends tab-show events through the track listener.
 */
package torviNor.beauty.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import torviNor.beauty.BeautyManager;
import torviNor.beauty.callback.TrackListener;
import torviNor.beauty.model.PanelState;
import torviNor.beauty.track.TrackBeautyTabShow;
import torviNor.beauty.ui.nb2.BeautyTab20;
import torviNor.widget.WrapViewPager;
import torviNor.widget.topbar.title.NotifiPagerTitleView;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BeautyPanel extends PopupWindow
        implements PopupWindow.OnDismissListener
        , Action1 {

    WrapViewPager viewPager;

    List<BaseTab> tabs;

    private BeautyManager beautyManager;
    private PopupWindow.OnDismissListener dismissListener;

    private Context context;

    private ArrayList<NotifiPagerTitleView> titleViews;

    /*default*/ int currentTab;
    /*default*/ TextView tipAnchor;
    /*default*/ ImageView tipImage;
    private View anchorView;
    /*default*/ boolean tipsEnabled;
    BeautyTab20 beautyTab;
    private String liveId;
    private TrackListener trackListener;

    /**
     * Weak reference, so the popup does not hold the Activity alive; getActivity may therefore
     * return null.
     */
    private WeakReference<Activity> activityRef;
    private PanelState panelState;
    private ViewGroup parentView;

    @Override
    public void call(Object object) {
        // The object must be a Boolean, or this cast throws ClassCastException.
        Boolean show = (Boolean)object;
        updateRedPoint(show);
    }



    public Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * Out-of-range indexes are ignored. The type string is "filter" for category 0, "beauty" or
     * "newbeauty" for category 4 with style 1 or 2, and "unknown" otherwise.
     */
    void trackTabShow(int index) {
        if (index >= 0 && index < tabs.size()) {


            TrackBeautyTabShow data = new TrackBeautyTabShow();

            String tabType = "unknown";
            if (getPanelState().category == 0) {
                tabType = "filter";
            } else if (getPanelState().category == 4) {
                if (getPanelState().style == 1) {
                    tabType = "beauty";
                } else if (getPanelState().style == 2) {
                    tabType = "newbeauty";
                }
            }
            data.type = tabType;
            data.live_id = this.liveId;

            if (trackListener != null) {
                trackListener.onTrack(data);
            }
        }
    }

    /**
     * Stores the listener instead of passing it to PopupWindow; onDismiss forwards to it.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void onDismiss() {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

        // Calling onShow on every tab lets each tab push its settings once the panel closes.
        for (int index = 0; index < this.tabs.size(); index++) {
            BaseTab baseTab = this.tabs.get(index);
            if (baseTab != null) {
                baseTab.onShow();
            }
        }
        saveState();
    }

    /**
     * Only the first title gets the red point, and only when the first tab is a FilterTab and
     * titles exist.
     */
    public void updateRedPoint(Boolean show) {
        if (CollectionUtils.isEmpty(this.tabs) || !(this.tabs.get(0) instanceof FilterTab) || CollectionUtils.isEmpty(this.titleViews)) {
            return;
        }
        this.titleViews.get(0).setRedPoint(show);
    }

    static class MyAdapter  extends WrapViewPager.WarpPagerAdapter {

        private List<BaseTab> tabs;

        /**
         * 返回坑位数目
         */
        @Override
        public int getCount () {
            return tabs.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * 设置坑位布局并返回
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseTab tab = tabs.get(position);
            // Detaching first avoids IllegalStateException from addView when the tab view is still
            // attached from an earlier instantiation.
            container.removeView(tab);
            container.addView(tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return tab;
        }

        /**
         * object 来自方法instantiateItem返回值
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public TrackListener getTrackListener() {
        return trackListener;
    }

    /**
     * Loaded once from the manager and cached, so beautyManager must be set before first use.
     */
    public PanelState getPanelState() {
        if (panelState == null) {
            panelState = beautyManager.loadPanelState();
        }
        return panelState;
    }

    protected void saveState() {
        beautyManager.savePanelState(getPanelState());
    }

    /**
     * Detaches the content view from the parent if it is already there, shows the popup, remembers
     * the parent as the tip's anchor and schedules the tip.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (parent instanceof ViewGroup) {
            ViewGroup sub = ((ViewGroup) parent);
            sub.removeView(getContentView());
        }
        super.showAtLocation(parent, gravity, x, y);
        anchorView = parent;
        scheduleTip();
    }

    private void scheduleTip() {
        if (canShowTip()) {
            // Waits 300 ms before showing the tip; showTip checks all conditions again because the
            // popup or Activity may be gone by then.
            parentView.postDelayed(() -> showTip(), 300);
        }
    }

    private void showTip() {
        Activity activity = getActivity();
        if (!canShowTip() || activity == null || activity.isFinishing() || !isShowing()) {
            return;
        }
        BeautyTipPop pop = new BeautyTipPop(activity);
        pop.setTryListener(() -> clickAnchor());
        pop.setTargetView(tipAnchor);
        pop.setAnchorView(anchorView);
        pop.show();
        // Marking the tip as shown makes canShowTip false afterwards, so it appears only once.
        BeautyTipPop.markShown(context);
    }

    private void clickAnchor() {
        if (tipAnchor != null) {
            tipAnchor.performClick();
        }
    }

    /**
     * The tip requires tipsEnabled, a tip not yet shown, and a panel state of category 4 with
     * style 2.
     */
    private boolean canShowTip() {
        return tipsEnabled && !BeautyTipPop.isShown(context)
                && getPanelState() != null
                && getPanelState().category == 4
                && getPanelState().style == 2;
    }
}
