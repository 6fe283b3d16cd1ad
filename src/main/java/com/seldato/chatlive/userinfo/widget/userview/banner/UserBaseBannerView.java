/*
 * Base for auto-scrolling image banners: initView asks the subclass for an adapter and height,
 * wires the ViewPager, and registers this view for page and click events; setData fills the
 * adapter, positions pager and indicator, and may start the loop. LoopHandler advances a page
 * every three seconds, while page callbacks feed it: selection syncs its position, dragging
 * cancels the pending advance and idle reschedules one. setIndicator and initView must both have
 * run before data is set or pages are selected.
 */
package com.seldato.chatlive.userinfo.widget.userview.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class UserBaseBannerView<T> extends CustomBaseViewLinear
        implements ViewPager.OnPageChangeListener, BannerBasePagerAdapter.OnItemClickListener {
    public static ChangeQuickRedirect patchRedirect;

    private final String logTag = UserBaseBannerView.class.getSimpleName();

    protected InkeViewPager viewPager;
    protected SlidingIndicator indicator;
    protected BannerBasePagerAdapter<T> adapter;

    /**
     * Drives auto-advance through message codes: 1 advances a page and reschedules itself after
     * 3000 ms, 3 schedules an advance, 4 records the pager position from arg1; any other code,
     * such as 2, only cancels the pending advance, because every handled message first removes
     * queued 1s.
     */
    private static class LoopHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Weak so queued delayed messages do not keep a detached banner reachable.
         */
        private WeakReference<UserBaseBannerView> ownerRef;
        /**
         * Raw pager position, not the real item index; kept in sync by message 4.
         */
        private int currentPosition = 0;
        private boolean paused = false;
        private static final String logTag = "UserBaseBannerView$a";

        public LoopHandler(WeakReference<UserBaseBannerView> ownerRef) {
            this.ownerRef = ownerRef;
        }

        public void resume() {
            paused = false;
        }

        public void pause() {
            paused = true;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 8331,new Class[]{Message.class}, Void.class).isSupported) {
                return;
            }
            // While paused, messages are dropped without touching the queue; startLoop clears the
            // flag.
            if (paused) {
                return;
            }
            UserBaseBannerView view = ownerRef.get();
            Log.d(logTag, "receive message " + msg.what);
            if (view == null) {
                Log.d(logTag, "baseBannerView == null,return");
                return;
            }
            // Removing queued advances first collapses duplicates from startLoop and the idle
            // callback into one, and lets a drag cancel the next advance.
            if (view.loopHandler.hasMessages(1)) {
                view.loopHandler.removeMessages(1);
            }
            switch (msg.what) {
                case 1:
                    currentPosition += 1;
                    int count = view.adapter.getCount();
                    // With fewer than two pages the loop ends here without rescheduling.
                    if (count < 2) return;
                    if (currentPosition >= count) {
                        // Wraps past the end: with 5 pages, position 4 becomes 5 and then 0.
                        currentPosition = currentPosition % count;
                    }
                    if (view.viewPager != null) {
                        view.viewPager.setCurrentItem(currentPosition, true);
                    }
                    // When the page changed, message 4 from the resulting onPageSelected removes
                    // this advance when handled; the next one then comes from the idle-state
                    // callback.
                    view.loopHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 3:
                    view.loopHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 4:
                    currentPosition = msg.arg1;
                    break;
            }
        }
    }

    private LoopHandler loopHandler = new LoopHandler(new WeakReference<>(this));

    public UserBaseBannerView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8316,new Class[]{}, Void.class).isSupported) {
            return;
        }
        viewPager = (InkeViewPager) findViewById(R.id.view_pager);

        int reallyHeight = getReallyHeight();
        adapter = createAdapter();
        if (adapter == null) {
            throw new NullPointerException("BaseBannerView adapter is null");
        }
        // A listener already set on the adapter is kept; otherwise this view receives clicks
        // through onItemClick.
        if (adapter.getOnItemClickListener() == null) {
            adapter.setOnItemClickListener(this);
        }
        viewPager.setAdapter(adapter);
        Log.d(logTag, "initView:getReallyHeight:" + reallyHeight);
        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        viewPagerParams.height = reallyHeight;
        viewPager.setLayoutParams(viewPagerParams);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
    }

    public abstract BannerBasePagerAdapter<T> createAdapter();

    public abstract int getReallyHeight();

    public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.OnDisallowInterceptListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, patchRedirect, false, 8317,new Class[]{InkeViewPager.OnDisallowInterceptListener.class}, Void.class).isSupported) {
            return;
        }
        viewPager.setOnRequestDisallowInterceptTouchEventListener(l);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 8318,new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // The indicator shows the real item index, while message 4 carries the raw pager position.
        int realPosition = adapter.getRealPosition(position);
        indicator.setSelectedPosition(realPosition);
        loopHandler.sendMessage(Message.obtain(loopHandler, 4, position, 0));
        Log.d("ViewPagerHandler", "onPageSelected() sendMsg 4");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 8319,new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:  //默认状态
                // After a swipe or smooth scroll settles, the next advance comes 3 seconds later.
                loopHandler.sendEmptyMessageDelayed(1, 3000);
                Log.d("ViewPagerHandler", "onPageScrollStateChanged() sendMsg 1");
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:  //拖动滚动状态
                // Code 2 has no case in LoopHandler; handling it just removes the pending advance,
                // so dragging halts auto-scroll until idle.
                loopHandler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }

    /**
     * 数据设置
     *
     * @param dataList
     * @param me       是否无限循环
     */
    public void setData(List<T> dataList, boolean me) {
        if (PatchProxy.proxy(new Object[]{dataList, me}, this, patchRedirect, false, 8320,new Class[]{List.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // The adapter gets the list even when it is null or empty, before visibility is decided.
        adapter.setItems(dataList);

        if (dataList != null && dataList.size() > 0) {
            setVisibility(VISIBLE);
            int itemTotalSize = dataList.size();
            indicator.setCount(itemTotalSize);
            int currentItem = viewPager.getCurrentItem();
            if (me) {
                // Only a pager still at item 0 with several items is moved, to the middle page
                // rounded down to a multiple of the item count: 1000 pages and 3 items turn 500
                // into 498; with the subclasses' count equal to the list size, 3 items give 1,
                // rounded to 0.
                if (currentItem == 0 && itemTotalSize > 1) {
                    currentItem = adapter.getCount() / 2;
                    int remainder = currentItem % itemTotalSize;
                    currentItem = remainder == 0 ? currentItem : currentItem - remainder;
                    viewPager.setCurrentItem(currentItem);
                }
            }
            int realPosition = adapter.getRealPosition(currentItem);
            indicator.setSelectedPosition(realPosition);
            indicator.setVisibility(itemTotalSize >= 2 ? VISIBLE : GONE);
            if (me) {
                startLoop();
            }
        } else {
            stopLoop();
            setVisibility(GONE);
        }
    }

    /**
     * start loop play
     */
    public void startLoop() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8321,new Class[]{}, Void.class).isSupported) {
            return;
        }
        Log.d(logTag, "startLoop()===");
        if (loopHandler == null) {
            return;
        }
        // Clears paused first, otherwise the posted advance would be dropped.
        loopHandler.resume();   //reset paused value
        loopHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * stop loop play
     */
    public void stopLoop() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8322,new Class[]{}, Void.class).isSupported) {
            return;
        }
        Log.d(logTag, "stopLoop()===");
        if (loopHandler == null) {
            return;
        }
        loopHandler.pause();    //set paused value
        loopHandler.removeMessages(1);
    }

    public void setIndicator(View indicator) {
        this.indicator = (SlidingIndicator) indicator;
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }
}
