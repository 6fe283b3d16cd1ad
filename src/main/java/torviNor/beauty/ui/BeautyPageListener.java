/*
 * Reacts to page changes in the beauty panel's pager. On a real change it pauses and resumes the
 * affected tabs and updates the tip views for the new tab's category. It then saves the category
 * and tab index into the panel state and reports the tab show.
 */
package torviNor.beauty.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BeautyPageListener extends ViewPager.SimpleOnPageChangeListener {

    BeautyPanel panel;

    @Override
    public void onPageSelected(int index) {
        // Reselecting the current page, or having no pager, only reports the show; no state is
        // saved.
        if (panel.viewPager == null || panel.currentTab == index) {
            panel.trackTabShow(index);
            return;
        }

        int category = 0;
        for (int i = 0; i < panel.tabs.size(); i++) {
            BaseTab temp = panel.tabs.get(i);
            if (temp == null) {
                continue;
            }

            if (i == index) {
                temp.onPause();
                category = temp.category;
            } else if (i == panel.currentTab) {
                temp.onResume();
            }
        }

        // Category 0 hides both tip views; otherwise each tip follows tipsEnabled and the beauty
        // tab's back or forward availability.
        if (category == 0) {
            panel.tipAnchor.setVisibility(View.GONE);
            panel.tipImage.setVisibility(View.GONE);
        } else {
            panel.tipAnchor.setVisibility(panel.tipsEnabled && panel.beautyTab.canGoBack() ? View.VISIBLE : View.GONE);
            panel.tipImage.setVisibility(panel.tipsEnabled &&  panel.beautyTab.canGoForward() ? View.VISIBLE : View.GONE);
        }

        // State is updated before trackTabShow because that method reads the category from the
        // panel state.
        panel.getPanelState().category = category;
        panel.currentTab = index;
        panel.saveState();
        panel.trackTabShow(index);
    }
}
