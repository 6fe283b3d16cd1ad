/*
 * Implements a bottom tab bar over its inflated TabButton children. After inflation each child
 * gets this host as click listener, and each TabButton gets icons from tabIconResources by child
 * position and is kept in tabButtons. A click passes the optional ClickInterceptor, then selectTab
 * records the index and updateTabStates enlarges the chosen tab, hides its badge and notifies the
 * CheckedChangeListener. setChecked takes the same path but reports invokedFromClick as false.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.main.listener.CheckedChangeListener;
import com.seldato.chatlive.main.widget.TabButton;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class MainTabHost extends LinearLayout implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds only the TabButton children in child order; its indices are the tab indices used by
     * selection, badges and getTvDynamicNum.
     */
    private final List<TabButton> tabButtons = new ArrayList<>(4);

    private final ArrayList<Pair<Integer, Integer>> tabIconPairs = new ArrayList<>(4);
    // Per tab: normal icon, checked icon, checked animation
    private final Triple<Integer, Integer, Integer>[] tabIconResources = new Triple[]{
            new Triple<>((Integer) R.mipmap.tab_home, (Integer) R.mipmap.tab_home_p, (Integer) R.mipmap.home_tab_rec_animation_selected),
            new Triple<>(R.mipmap.tab_dynamic, R.mipmap.tab_dynamic_p, R.mipmap.home_tab_dynamic_animation_selected),
            new Triple<>(R.mipmap.tab_msg, R.mipmap.tab_msg_p, R.mipmap.home_tab_msg_animation_selected),
            new Triple<>(R.mipmap.tab_mine, R.mipmap.tab_mine_p, R.mipmap.home_tab_me_animation_selected),
    };

    /**
     * Stays -1 until the first selectTab, so getCurrentIndex reports no selection before
     * setChecked or a click.
     */
    private int currentIndex = -1;
    private ClickInterceptor clickInterceptor;
    /**
     * Starts as a no-op method reference so updateTabStates can call it before any listener is
     * set.
     */
    @NonNull
    private CheckedChangeListener checkedChangeListener = MainTabHost::ignoreCheckedChange;

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8975, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onFinishInflate();
        initTabButtons();

    }

    private void initTabButtons() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8976, new Class[0], Void.class).isSupported) {
            return;
        }

        // The loop index is the child position, not a tab count, so a non-TabButton child shifts
        // the icon triples: with a divider at position 1, the button at position 2 gets the
        // message icons.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View buttonChild = getChildAt(i);
            // Every child, TabButton or not, gets this host as click listener; onClick ignores
            // views not found in tabButtons.
            buttonChild.setOnClickListener(this);
            if (buttonChild instanceof TabButton) {
                final TabButton button = (TabButton)buttonChild;
                // Children past the fourth raise ArrayIndexOutOfBoundsException, a subclass of the
                // caught type, so such a button keeps its default icons but is still added.
                try {
                    button.setIconRes(tabIconResources[i].getFirst(),
                                      tabIconResources[i].getSecond(),
                                      tabIconResources[i].getThird());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                tabButtons.add(button);
            }
        }

    }

    public void setChecked(int currentIndex) {

        if (PatchProxy.proxy(new Object[]{currentIndex}, this, patchRedirect, false, 8977, new Class[]{Integer.class},
                             Void.class).isSupported) {
            return;
        }

        // Programmatic selection passes false so the listener can tell it apart from a user tap.
        selectTab(currentIndex, false);
    }

    private void selectTab(int currentIndex, final boolean invokedFromClick) {

        if (PatchProxy.proxy(new Object[]{currentIndex, new Boolean(invokedFromClick)}, this, patchRedirect, false, 8978,
                             new Class[]{Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        // The index is stored without a range check; one outside tabButtons leaves every tab small
        // and fires no listener.
        this.currentIndex = currentIndex;
        updateTabStates(currentIndex, invokedFromClick);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void updateTabStates(int currentIndex, final boolean invokedFromClick) {

        if (PatchProxy.proxy(new Object[]{currentIndex, new Boolean(invokedFromClick)}, this, patchRedirect, false, 8979,
                             new Class[]{Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        // Every tab is reset to the small style first, so only the selected one ends up large; the
        // listener fires at most once, in the matching iteration, even when the same tab is
        // reselected.
        for (int i = 0; i < tabButtons.size(); i++) {
            final TabButton button = tabButtons.get(i);
            button.setSmallIconStyle();
            if (currentIndex == i) {
                button.hideBadge();
                button.setLargeIconStyle();

                checkedChangeListener.onCheckedChange(currentIndex, invokedFromClick);
            }
        }
    }

    public void setTabBadgeVisible(int position, boolean visible) {

        if (PatchProxy.proxy(new Object[]{position, new Boolean(visible)}, this, patchRedirect, false, 8980,
                             new Class[]{Integer.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        // position indexes tabButtons directly and must be below its size; an empty list skips the
        // call.
        if (!CollectionUtils.isEmpty(tabButtons)) {
            tabButtons.get(position).setBadgeVisible(visible);
        }
    }

    public int getTvDynamicNum() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8981, new Class[0],
                                                   Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        // Reads the counter from the tab at index 2 and returns 0 when fewer than three tabs were
        // registered.
        if (!CollectionUtils.isEmpty(tabButtons) && tabButtons.size() > 2) {
            return tabButtons.get(2).getTvDynamicNum();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8982, new Class[]{View.class}, Void.class)
                .isSupported) {
            return;
        }

        if (v instanceof MainTabHost) {
            return;
        }

        // When an interceptor is set and isSwitchable returns false, the tap is dropped and no
        // callbacks fire.
        if (null != clickInterceptor && !clickInterceptor.isSwitchable()) {
            return;
        }

        // Views are matched by identity; the tab at index 3 gets onSpecialTabClick before
        // selection.
        for (int x = 0; x < tabButtons.size(); x++) {
            final TabButton button = tabButtons.get(x);
            if (v == button) {
                if (x == 3) {
                    onSpecialTabClick(button);
                }
                selectTab(x, true);
                break;
            }
        }
    }

    private void onSpecialTabClick(@NonNull TabButton specialTab) {

        if (PatchProxy.proxy(new Object[]{specialTab}, this, patchRedirect, false, 8983, new Class[]{TabButton.class},
                             Void.class).isSupported) {
            return;
        }

        if (!specialTab.isBadgeShown()) {
            return;
        }

    }


    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setClickableCheck(ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }
    @Override
    public void onAttachedToWindow() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8984, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8985, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onDetachedFromWindow();
    }


    private static void ignoreCheckedChange(int tabIndex, boolean clickForced) {
    }

    /**
     * Consulted on every tab click before any selection change.
     */
    public interface ClickInterceptor {

        boolean isSwitchable();
    }
}
