/*
 * Shows a list of banners in a looping pager with a page indicator and advances it automatically.
 * setData hands the list to the adapter, positions the pager and the indicator, hides the whole
 * view when the list is empty, and starts or stops the timer depending on whether there are at
 * least two items. A LoopHandler holds the view only weakly; on each play message it reads the
 * pager's current page, moves one page forward and reposts itself after the delay. startLoop and
 * stopLoop toggle its paused flag and its queued message. viewPager, indicator and adapter must be
 * assigned before setData or the listener setter is used.
 */
package com.quavatro.ingkee.base.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseBannerView<T> extends CustomBaseViewLinear implements ViewPager.OnPageChangeListener, BannerBasePagerAdapter.OnItemClickListener {
    private final String TAG = BaseBannerView.class.getSimpleName();
    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates the view.
     */
    private LoopHandler loopHandler = new LoopHandler(new WeakReference<BaseBannerView>(this));
    protected SlidingIndicator indicator;
    protected InkeViewPager viewPager;

    protected BannerBasePagerAdapter<T> adapter;

    public BaseBannerView(Context context) {
        super(context);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.OnDisallowInterceptListener listener) {
        viewPager.setOnRequestDisallowInterceptTouchEventListener(listener);
    }

    public void setData(List<T> banners) {
        Log.d(TAG, "setData():" + banners);
        adapter.setItems(banners);
        int current;
        if (banners != null && banners.size() > 0) {
            setVisibility(View.VISIBLE);
            int size = banners.size();
            indicator.setCount(size);
            // A nonzero index means the pager was already positioned, so a new list keeps the
            // current page and only its folded index changes.
            int index = viewPager.getCurrentItem();
            if (index == 0 && size > 1) {
                // start in the middle of the looped range, aligned to the first item
                current = 10 * size / 2;
                int rem = current % size;
                if (rem != 0) {
                    current -= rem;
                }
                // With 3 items the pager jumps to page 15 of 30, which leaves 15 pages to scroll
                // in either direction before reaching an end.
                viewPager.setCurrentItem(current);
            } else {
                current = index;
            }
            // Folds the page back to an item index for the indicator; for example, page 15 with 3
            // items gives 0.
            int pos = adapter.getRealPosition(current);
            indicator.setSelectedPosition(pos);
            Log.d(TAG, "setData() size:" + size + " current=" + current + "  real position=" + pos);

            // A single banner hides the indicator and never advances on its own.
            if (size < 2) {
                indicator.setVisibility(View.GONE);
                stopLoop();
            } else {
                indicator.setVisibility(View.VISIBLE);
                startLoop();
            }
        } else {
            // Null or empty input clears the adapter and hides the whole banner.
            stopLoop();
            setVisibility(View.GONE);
        }
    }

    public void startLoop() {
        Log.d(TAG, "startLoop()===");
        if (loopHandler == null) {
            return;
        }
        // Clearing the paused flag has to come first, because handleMessage drops every message
        // while paused. Repeated startLoop calls can queue several play messages, but the first
        // one handled removes the rest.
        loopHandler.resume();
        loopHandler.sendEmptyMessageDelayed(LoopHandler.MSG_PLAY_NEXT, LoopHandler.DELAY_INTERNAL);
    }

    public void stopLoop() {
        Log.d(TAG, "stopLoop()===");
        if (loopHandler == null) {
            return;
        }
        // Pausing also makes handleMessage ignore any other queued message, such as MSG_SUSPEND,
        // which removeMessages leaves in place.
        loopHandler.pause();
        loopHandler.removeMessages(LoopHandler.MSG_PLAY_NEXT);
    }

    /**
     * Drives the automatic advance and holds the view only through a weak reference, so queued
     * delayed messages do not keep the banner strongly reachable.
     */
    private static class LoopHandler extends Handler {
        public static final int MSG_PLAY_NEXT = 1;
        public static final int MSG_SUSPEND = 3;
        public static final int MSG_SET_CURRENT_POS = 4;
        private static final String TAG = "BaseBannerView$a";

        private WeakReference<BaseBannerView> viewRef;
        /**
         * The handler keeps its own page counter and reads it back from viewPager before each
         * advance, so after setData moves the pager or the user swipes, the next advance starts
         * from the page shown. MSG_SET_CURRENT_POS also sets it.
         */
        private int currentPosition = 0;
        /**
         * Delay between automatic page moves, in milliseconds.
         */
        public static final int DELAY_INTERNAL = 5000;
        private boolean paused = false;

        protected LoopHandler(WeakReference<BaseBannerView> baseBannerViewWeakReference) {
            this.viewRef = baseBannerViewWeakReference;
        }

        public void resume() {
            paused = false;
        }

        public void pause() {
            paused = true;
        }

        @Override
        public void handleMessage(Message msg) {
            if (paused) {
                return;
            }
            BaseBannerView baseBannerView = viewRef.get();
            Log.d(TAG, "receive message " + msg.what);
            if (baseBannerView == null) {
                Log.d(TAG, "baseBannerView == null,return");
                return;
            }
            // Clears any other pending play message so that at most one advance stays queued; the
            // literal 1 is MSG_PLAY_NEXT.
            if (baseBannerView.loopHandler.hasMessages(1)) {
                baseBannerView.loopHandler.removeMessages(1);
            }
            switch (msg.what) {
                case MSG_PLAY_NEXT:
                    if (baseBannerView.viewPager != null) {
                        // Reading the pager on every step picks up a user swipe or a setData jump
                        // before the next advance.
                        currentPosition = baseBannerView.viewPager.getCurrentItem();
                    }
                    currentPosition++;
                    int count = baseBannerView.adapter.getCount();
                    // Returns without rescheduling, so the loop stays stopped until startLoop
                    // runs again.
                    if (count < 2) {
                        return;
                    }
                    // Wraps back to the start; for example, with 30 pages a step from page 29
                    // gives 30, which becomes 0.
                    if (currentPosition >= count) {
                        currentPosition = currentPosition % count;
                    }
                    if (baseBannerView.viewPager != null) {
                        Log.d(TAG, "handleMessage set currentItem = " + currentPosition);
                        baseBannerView.viewPager.setCurrentItem(currentPosition, true);
                    }
                    // Reposting after every successful step keeps the loop running; only the count
                    // check above or stopLoop ends it.
                    baseBannerView.loopHandler.sendEmptyMessageDelayed(LoopHandler.MSG_PLAY_NEXT, DELAY_INTERNAL);
                    break;
                case MSG_SUSPEND:
                    // MSG_SUSPEND only schedules the next advance, so the full five-second wait
                    // starts again.
                    baseBannerView.loopHandler.sendEmptyMessageDelayed(LoopHandler.MSG_PLAY_NEXT, DELAY_INTERNAL);
                    break;
                case MSG_SET_CURRENT_POS:
                    // Stores arg1 as the counter, but the play branch overwrites it from the pager
                    // whenever viewPager is set.
                    currentPosition = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content to the framework, whatever the children are.
        return false;
    }

    protected abstract int getReallyHeight();
}
