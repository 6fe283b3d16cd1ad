/*
 * Pager adapter over pages of feature lists. Each page becomes a new ChatFeaturePageView that
 * shares the layout config and click listener. The view is tagged with its page position and
 * removed from the pager when destroyed.
 */
package com.seldato.chatlive.chat.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.seldato.chatlive.chat.base.ChatFeatureClickListener;
import com.seldato.chatlive.chat.entity.ChatFeatureInfo;
import com.seldato.chatlive.chat.utils.ChatLayoutConfig;
import com.seldato.chatlive.chat.widget.ChatFeaturePageView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.List;

/**
 * One ChatFeaturePageView per page of features. The page at selectedPosition is rebuilt on
 * notifyDataSetChanged; the others are kept.
 */
public class ChatAllFeatureSliderAdapter extends PagerAdapter {
    private final Context context;
    private final ChatLayoutConfig layoutConfig;
    private final ChatFeatureClickListener listener;
    private final int selectedPosition;
    private List<List<ChatFeatureInfo>> pages;

    public ChatAllFeatureSliderAdapter(Context context, ChatLayoutConfig layoutConfig, ChatFeatureClickListener listener, int selectedPosition) {
        this.context = context;
        this.layoutConfig = layoutConfig;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    /**
     * This only stores the list. The pager learns of a change only through notifyDataSetChanged,
     * and pages must be set before the pager asks for items.
     */
    public void setPages(List<List<ChatFeatureInfo>> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return CollectionUtils.isEmpty(pages) ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ChatFeaturePageView pageView = new ChatFeaturePageView(context, layoutConfig, listener);
        // getItemPosition reads this tag back as an Integer.
        pageView.setTag(position);
        container.addView(pageView);
        pageView.setData(pages.get(position));
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // selectedPosition is fixed at construction. With 1, page 1 answers POSITION_NONE and is
        // destroyed and rebuilt on notifyDataSetChanged, while pages 0 and 2 answer
        // POSITION_UNCHANGED and are kept.
        return selectedPosition == (Integer) ((View) object).getTag() ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
