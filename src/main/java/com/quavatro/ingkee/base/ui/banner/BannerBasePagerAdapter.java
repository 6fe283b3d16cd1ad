/*
 * Supplies ViewPager pages for a looping banner. setItems copies the data and triggers a full page
 * rebuild, getCount multiplies the count tenfold once there are two or more items, and
 * getRealPosition folds any pager position back onto an item index. instantiateItem asks the
 * subclass for a fresh BannerItemHolder for each page, wires the click listener with the folded
 * index, binds the data and returns the holder's view. isViewFromObject and destroyItem then treat
 * that view as the page key.
 */
package com.quavatro.ingkee.base.ui.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerBasePagerAdapter<T> extends PagerAdapter {

    private static final String TAG = "BannerBasePagerAdapter";

    /**
     * This initializer runs while the superclass is being constructed, so an override of
     * getInitialCapacity runs before the subclass's own fields are set.
     */
    private ArrayList<T> items = new ArrayList<>(getInitialCapacity());

    private OnItemClickListener onItemClickListener;

    protected int itemLimit;

    protected int mode;

    public BannerBasePagerAdapter(int mode, int itemLimit) {
        this.mode = mode;
        this.itemLimit = itemLimit;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Multiplies the real item count so the pager can scroll in a loop.
     */
    @Override
    public int getCount() {
        int size = items.size();
        // For example, 3 items give 30 pages, 1 item gives 1 page so a lone banner cannot scroll,
        // and 0 items give 0 pages.
        return (size > 1 ? 10 * size : size);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page after
        // notifyDataSetChanged, so setItems always shows the new data.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new holder is made for every page; holders are never reused.
        final BannerItemHolder<T> holder = createHolder();
        View itemView = holder.getItemView();
        final int realPosition = getRealPosition(position);
        // The listener is captured only if it was set before this page was created; pages built
        // earlier get no click handler until they are rebuilt.
        if (itemView != null && onItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, realPosition);
                    }
                }
            });
        }
        // The holder receives the item for the folded index but the raw looped position.
        holder.bindData(items.get(realPosition), position);
        container.addView(itemView);
        return itemView;
    }

    public int getRealPosition(int position) {
        int size = items.size();
        // Example with 3 items: position 17 gives 2, and position -1 gives -1, which becomes 2.
        // Items must not be empty, since a zero size makes the modulo throw.
        int temp = position % size;
        return (temp < 0 ? (temp + size) : temp);
    }

    public void setItems(List<T> list) {
        // The caller's list is copied; null or empty input leaves the adapter empty.
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; the pager does not see changes made through it until
     * notifyDataSetChanged runs.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }

    protected abstract BannerItemHolder<T> createHolder();

    protected int getInitialCapacity() {
        return 5;
    }

    public abstract static class BannerItemHolder<T> {

        protected int viewType;

        protected View itemView;

        protected int position;

        /**
         * This runs inside the subclass constructor before the subclass's fields are initialized,
         * so getLayoutId and initView must not rely on them. The layout is inflated with no
         * parent. Any exception is printed and swallowed, which leaves itemView null and, if the
         * exception came early enough, position and viewType at 0.
         */
        public BannerItemHolder(LayoutInflater layoutInflater, int position, int viewType) {
            try {
                this.itemView = layoutInflater.inflate(getLayoutId(), null);
                if (itemView != null) {
                    initView(itemView);
                }
                this.position = position;
                this.viewType = viewType;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        protected abstract int getLayoutId();

        protected abstract void initView(View root);

        public abstract void bindData(T item, int position);

        public View getItemView() {
            return itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
