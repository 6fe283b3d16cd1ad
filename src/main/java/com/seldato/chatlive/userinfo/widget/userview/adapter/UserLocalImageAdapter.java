/*
 * Pages a banner ViewPager through local drawable resource ids: each page is a LocalImageHolder
 * whose photo_show image is set from the id at the page's real position. instantiateItem builds
 * the holder, attaches a click listener that reports the real position through dispatchItemClick,
 * binds the id, and adds the view to the container. getCount returns the item list size when the
 * list has items and falls back to the base adapter's count otherwise, so with data there are no
 * extra pages beyond the list.
 */
package com.seldato.chatlive.userinfo.widget.userview.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserLocalImageAdapter extends BannerBasePagerAdapter<Integer> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created once from the activity and reused by every holder this adapter builds.
     */
    private LayoutInflater inflater;

    public UserLocalImageAdapter(Activity context,
                                 int itemWidth,
                                 int itemHeight
    ) {
        super(itemWidth, itemHeight);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, position}, this, patchRedirect, false,8299, new Class[]{ViewGroup.class, Integer.class}, Object.class);

        if (proxyResult.isSupported) {

            return proxyResult.result;
        } else {
            // Maps the pager position to an index into getItems(); that index is used both for the
            // click callback and for the bound id.
            final int realPosition = getRealPosition(position);

            // Holders are built here directly rather than through createHolder, passing the base
            // adapter's mode and itemLimit fields as the holder's width and height arguments.
            BannerBasePagerAdapter.BannerItemHolder<Integer> holder = new LocalImageHolder(inflater, mode, itemLimit);

            View convertView = holder.getItemView();
            if (convertView == null) {
                return null;
            }

            // The listener is read once when the page is created, so a listener set afterwards
            // only reaches pages instantiated later.
            OnItemClickListener itemClickListener = getOnItemClickListener();
            if (itemClickListener != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dispatchItemClick(itemClickListener, realPosition, v);
                    }
                });
            }
            holder.bindData(getItems().get(realPosition), realPosition);
            container.addView(convertView);
            return convertView;

        }
    }

    /**
     * Static so the anonymous click listener captures only the listener and position; passes the
     * view first, then the real position.
     */
    private static void dispatchItemClick(OnItemClickListener itemClickListener, int position, View v) {
        if (PatchProxy.proxy(new Object[]{itemClickListener, position, v}, null, patchRedirect, true,8302, new Class[]{OnItemClickListener.class, Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        itemClickListener.onItemClick(v, position);
    }

    @Override
    public BannerItemHolder<Integer> createHolder() {
        // Returns null; this adapter makes its holders in instantiateItem.
        return null;
    }

    /*****************
     *              * Item Holder
     */
    private static class LocalImageHolder extends BannerBasePagerAdapter.BannerItemHolder<Integer> {
        public static ChangeQuickRedirect patchRedirect;

        private ImageView photoView;

        LocalImageHolder(LayoutInflater inflater, int itemWidth, int itemHeight) {
            super(inflater, itemWidth, itemHeight);
        }

        @Override
        public void initView(View itemView) {
            if (PatchProxy.proxy(new Object[]{itemView}, this, patchRedirect, false, 8288,new Class[]{View.class}, Void.class).isSupported) {
                return;
            }
            if (this.itemView == null) {
                return;
            }
            this.photoView = (ImageView) this.itemView.findViewById(R.id.photo_show);
            // Stores the holder on its own item view under uh_tag_first so it can be recovered
            // from the view.
            this.itemView.setTag(R.id.uh_tag_first, this);
        }

        @Override
        public void bindData(Integer cover, int position) {
            if (PatchProxy.proxy(new Object[]{cover, position}, this, patchRedirect, false, 8289,new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // cover is used as a drawable resource id.
            photoView.setImageResource(cover);
        }

        @Override
        public int getLayoutId() {
            return R.layout.local_banner_cell_layout;
        }
    }


    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8300, new Class[]{}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        } else {
            int count;
            if (!CollectionUtils.isEmpty(getItems())) {
                count = getItems().size();
            } else {
                count = super.getCount();
            }
            return count;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, position, object}, this, patchRedirect, false, 8301, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        super.destroyItem(container, position, object);
    }
}
