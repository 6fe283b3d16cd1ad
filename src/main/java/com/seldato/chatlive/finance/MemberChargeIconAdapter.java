/*
 * Feeds a ViewPager with image pages that loop: when there are URLs it reports a large fixed
 * count, and each position maps onto the URL list by modulo. Views are inflated from
 * item_home_banner, kept in viewCache under their raw pager position while attached, and moved to
 * recycledViews when destroyed, and createItemView takes from recycledViews first. A null or empty
 * URL list gives a count of 0, so no page is created.
 */
package com.seldato.chatlive.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MemberChargeIconAdapter extends PagerAdapter {

    private List<String> imageUrls;
    /**
     * Attached views keyed by raw pager position, not by URL index.
     */
    private SparseArrayCompat<View> viewCache = new SparseArrayCompat<>();
    /**
     * Detached views waiting for reuse, taken from the front.
     */
    private List<View> recycledViews = new ArrayList<>();

    // large fixed count so the pager can loop over the images
    @Override
    public int getCount() {
        return getRealCount() > 0 ? 20000 : 0;
    }

    /**
     * A null list counts as 0.
     */
    public int getRealCount(){
        return imageUrls !=null? imageUrls.size():0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are cached under their raw pager position.
        View view = viewCache.get(position, null);
        if (view!=null){
            // A position with no cached view is ignored; otherwise the view is taken out of the
            // cache and the container and kept for reuse.
            viewCache.remove(position);
            container.removeView(view);
            recycledViews.add(view);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=createItemView(container,position);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.avatar_view);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Each image is set to 205.5dp tall, whether the view is new or reused.
        layoutParams.height = DensityUtils.dp2px(container.getContext(), 205.5f);
        imageView.setLayoutParams(layoutParams);

            // Example: with 3 URLs, position 10001 gives 10001 % 3 = 2, the third URL, requested
            // at screen width by 205.5dp in pixels.
            FrescoImageLoader.loadImage(imageView, ImageUrls.getScaledImageUrl(imageUrls.get(position % getRealCount()),
                    DensityUtils.getScreenWidth(container.getContext()),
                    DensityUtils.dp2px(imageView.getContext(),205.5f)), ImageRequest.CacheChoice.DEFAULT);

        container.addView(view);

        return view;
    }

    private View createItemView(ViewGroup container, int position) {

        // Recycled views are reused in the order they were returned. Every view handed out
        // is put into viewCache, under the raw position.
        if (recycledViews.isEmpty()){
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, null);
            // append is SparseArray's fast path for keys larger than any stored key, and it falls
            // back to an ordinary put otherwise.
            viewCache.append(position,view);
            return view;
        }else {
            View view = recycledViews.remove(0);
            viewCache.put(position, view);
            return view;
        }
    }

}
