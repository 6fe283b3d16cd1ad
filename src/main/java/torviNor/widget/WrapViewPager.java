/*
 * ViewPager whose height follows the current page and whose swiping can be switched off. The
 * adapter must extend WarpPagerAdapter, which records the primary page in setPrimaryItem and posts
 * a relayout. onMeasure then measures that page with an unbounded height and fixes the pager to
 * exactly that height. The scrollEnabled flag gates canScrollHorizontally and both touch handlers.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class WrapViewPager extends ViewPager {
    private WarpPagerAdapter wrapAdapter = null;
    private boolean scrollEnabled = true;

    public WrapViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapViewPager(@NonNull Context context) {
        this(context, null);
    }

    public void setCanScrollHorizontally(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return scrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is disabled, touches are not consumed here and go back up to the parent.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves drags to the page's children.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first setPrimaryItem there is no page, and the height spec passes through
        // unchanged.
        View currentView = null == wrapAdapter ? null : wrapAdapter.getCurrentView();
        if (null != currentView) {
            // UNSPECIFIED lets the page report its full natural height under the pager's width
            // spec.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = currentView.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Any other adapter, including null, throws.
        if (adapter instanceof WarpPagerAdapter) {
            this.wrapAdapter = (WarpPagerAdapter) adapter;
            super.setAdapter(adapter);
        } else {
            throw new IllegalArgumentException("Please use WarpPagerAdapter");
        }
    }

    public abstract static class WarpPagerAdapter extends PagerAdapter {
        private View currentView = null;

        public View getCurrentView() {
            return currentView;
        }

        @Override
        public final void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Only pages whose key object is the View itself are tracked; other keys leave
            // currentView pointing at the previous page.
            if (object instanceof View) {
                currentView = (View) object;
                if (null != container) {
                    // Posting defers the relayout to a later turn of the message loop, after which
                    // the pager remeasures against the new page.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            container.requestLayout();
                        }
                    });
                }
            }

            onPrimaryItemChanged(container, position, object);
        }

        @Override
        public final void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            // This overload records the page but neither requests a relayout nor calls the hook.
            super.setPrimaryItem(container, position, object);
            if (object instanceof View)
                currentView = (View) object;
        }

        public void onPrimaryItemChanged(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }
}
