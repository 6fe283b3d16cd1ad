/*
 * Pages a banner ViewPager through image URLs: instantiateItem takes the URL at the page's real
 * position, returns null without adding a view when that URL is empty, and otherwise builds a
 * TickerHolder, hooks clicks to report the real position, binds the URL and adds the view. Binding
 * requests a square scaled version of the URL and loads it with Fresco into the photo_show view of
 * the user_ticker_home_rec_cell layout. getCount equals the list size whenever the list has items,
 * falling back to the base count when it is empty.
 */
package com.seldato.chatlive.userinfo.widget.userview.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.quavatro.ingkee.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserTickerAdapter extends BannerBasePagerAdapter<String> {
    public static ChangeQuickRedirect patchRedirect;

    private LayoutInflater inflater;

    public UserTickerAdapter(Activity context,
                             int itemWidth,
                             int itemHeight
    ) {
        super(itemWidth, itemHeight);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, position}, this, patchRedirect, false,8295, new Class[]{ViewGroup.class, Integer.class}, Object.class);

        if (proxyResult.isSupported) {

            return proxyResult.result;
        } else {
            // Converts the pager position to an index into getItems(); the same index is used for
            // the URL lookup, the click callback and binding.
            final int realPosition = getRealPosition(position);

            String imageUrl = getItems().get(realPosition);

            // An empty or null URL yields no page view at all, so the pager gets null for this
            // position.
            if (TextUtils.isEmpty(imageUrl)) {
                return null;
            }

            // Built directly instead of via createHolder; mode and itemLimit come from the base
            // adapter and go in as width and height.
            BannerBasePagerAdapter.BannerItemHolder<String> holder = new TickerHolder(inflater, mode, itemLimit);

            View convertView = holder.getItemView();
            if (convertView == null) {
                return null;
            }

            OnItemClickListener itemClickListener = getOnItemClickListener();
            // Read once per page, so changing the adapter's listener later affects only pages
            // created after the change.
            if (itemClickListener != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UserTickerAdapter.dispatchItemClick(itemClickListener, realPosition, v);
                    }
                });
            }
            holder.bindData(imageUrl, realPosition);
            container.addView(convertView);
            return convertView;

        }
    }

    /**
     * Static helper keeps the anonymous listener from holding more than the listener and position;
     * forwards the view and the real position.
     */
    private static void dispatchItemClick(OnItemClickListener itemClickListener, int position, View v) {
        if (PatchProxy.proxy(new Object[]{itemClickListener, position, v}, null, patchRedirect, true,8298, new Class[]{OnItemClickListener.class, Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        itemClickListener.onItemClick(v, position);
    }

    @Override
    public BannerItemHolder<String> createHolder() {
        // Returns null; TickerHolder instances are created in instantiateItem.
        return null;
    }

    /*****************
     *              * Item Holder
     */
    private static class TickerHolder extends BannerBasePagerAdapter.BannerItemHolder<String> {
        public static ChangeQuickRedirect patchRedirect;

        private SimpleDraweeView imageView;

        TickerHolder(LayoutInflater inflater, int itemWidth, int itemHeight) {
            super(inflater, itemWidth, itemHeight);
        }

        @Override
        public void initView(View itemView) {
            if (PatchProxy.proxy(new Object[]{itemView}, this, patchRedirect, false, 8290,new Class[]{View.class}, Void.class).isSupported) {
                return;
            }
            if (this.itemView == null) {
                return;
            }
            this.imageView = (SimpleDraweeView) this.itemView.findViewById(R.id.photo_show);
            // Tags the item view with its holder under uh_tag_first.
            this.itemView.setTag(R.id.uh_tag_first, this);
        }

        @Override
        public void bindData(String cover, int position) {
            if (PatchProxy.proxy(new Object[]{cover, position}, this, patchRedirect, false, 8291,new Class[]{String.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // Empty covers leave the image view as laid out; nothing is loaded.
            if (!TextUtils.isEmpty(cover)) {
                // 375 dp converted to pixels serves as both width and height of the requested
                // image; for example, if the conversion yields 750, the URL is scaled to 750 by
                // 750.
                int halfPx = DensityUtils.dpToPx(AppContext.getContext(), 375f);
                String realImageUrl = ImageUrls.getScaledImageUrl(cover, halfPx, halfPx);
                FrescoImageLoader.loadImage(imageView, realImageUrl, ImageRequest.CacheChoice.DEFAULT);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.user_ticker_home_rec_cell;
        }
    }


    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8296, new Class[]{}, Integer.class);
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
        if (PatchProxy.proxy(new Object[]{container, position, object}, this, patchRedirect, false, 8297, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
            return;
        }
        super.destroyItem(container, position, object);
    }
}
