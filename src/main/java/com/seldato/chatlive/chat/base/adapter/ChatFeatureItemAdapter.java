/*
 * Recycler adapter for one page's feature cells. Each item is a RecycleItemModel wrapping a
 * ChatFeatureInfo, inflated from item_chat_all_feature. Before the base binding runs, each cell is
 * sized as a fraction of the page size held in the layout config.
 */
package com.seldato.chatlive.chat.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.base.holder.ItemChatAllFeatureViewHolder;
import com.seldato.chatlive.chat.entity.ChatFeatureInfo;
import com.seldato.chatlive.chat.utils.ChatLayoutConfig;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.RecycleItemModel;

/**
 * The feature buttons of one panel page, each cell sized from the page size and its rates.
 */
public class ChatFeatureItemAdapter extends InkeBaseRecyclerAdapter {
    private final ChatLayoutConfig layoutConfig;

    public ChatFeatureItemAdapter(Context context, ChatLayoutConfig layoutConfig) {
        super(context);
        this.layoutConfig = layoutConfig;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Sending the RecyclerView bind through onBindItemHolder makes the sizing below run on
        // every bind.
        onBindItemHolder((BaseRecycleViewHolder) viewHolder, position);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemChatAllFeatureViewHolder(inflater.inflate(R.layout.item_chat_all_feature, parent, false));
    }

    @Override
    public void onBindItemHolder(BaseRecycleViewHolder holder, int position) {
        RecycleItemModel item = (RecycleItemModel) getItem(position);
        // Items without a ChatFeatureInfo keep the layout params they were inflated with.
        if (item != null && item.getData() instanceof ChatFeatureInfo) {
            ChatFeatureInfo feature = (ChatFeatureInfo) item.getData();
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // With a page width of 1080 and a widthRate of 0.25, the cell is 270 px wide; the int
            // cast truncates any fraction.
            params.width = (int) (layoutConfig.width * feature.widthRate);
            params.height = (int) (layoutConfig.height * feature.heightRate);
            holder.itemView.setLayoutParams(params);
        }
        super.onBindItemHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows the slot, not the feature in it.
        return position;
    }
}
