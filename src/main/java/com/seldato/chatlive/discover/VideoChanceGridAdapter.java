/*
 * Lays out a grid of entry icons from the server's rules list and opens each item's schema as a
 * deep link on tap. The constructor works out the icon size, icon scale, spacing and row height
 * once from the given width and height. Every bind reads those values and chooses row height,
 * gravity and side margins from the item position alone. setItems replaces the whole list and
 * redraws it.
 */
package com.seldato.chatlive.discover;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentFrameLayout;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

import java.util.ArrayList;

public class VideoChanceGridAdapter extends RecyclerView.Adapter {
    private ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> items = new ArrayList<>();
    private Context context;
    private float iconSize;
    private float iconScale = 1;
    private float itemSpacing;
    private float itemHeight;
    private float scaledWidth;
    private float scaledHeight;

    /**
     * Worked example: width 500 and height 600 give scaledWidth 540 and scaledHeight 654, so
     * itemSpacing and iconSize start at 108 and itemHeight is (654 - 216) / 7, about 62.6. The
     * loop shrinks the icon six times, to about 57.4, with iconScale 0.9^6, about 0.53. Five icons
     * then take about 287 of the 540, so itemSpacing becomes 57.4 + 253 / 4, about 120.6.
     */
    public VideoChanceGridAdapter(Context context, float width, float height) {
        this.context = context;
        scaledWidth = width * 1.08f;
        scaledHeight = height * 1.09f;
        itemSpacing = scaledWidth / 5;
        iconSize = itemSpacing;

        // Seven rows share the height left after two icon heights; this uses the unshrunk icon
        // size and is not worked out again after shrinking.
        itemHeight = (scaledHeight - 2 * iconSize) / 7;

        // Shrink the icon until it fits into the row height
        while (itemHeight > 0 && iconSize > itemHeight) {
            // The loop is skipped when itemHeight is not positive, and otherwise ends because
            // iconSize drops by 10% each pass. iconScale takes the same steps, so it always equals
            // the final icon size over the starting one.
            iconScale *= 0.9;
            iconSize *= 0.9;
        }

        //如果icon变小则间隔根据icon大小调整
        if (iconSize * 5 < scaledWidth) {
            // When shrunk icons leave room, the spare width is split over the four gaps between
            // five icons. With no shrinking, five icons fill scaledWidth exactly and itemSpacing
            // stays at a fifth of it.
            itemSpacing = iconSize + (scaledWidth - iconSize * 5) / 4;
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to dataList are not seen; a
     * null list throws from addAll.
     */
    public void setItems(ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> dataList) {
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_videochancegrid_view, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and the
        // child views are looked up again on each bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PercentFrameLayout iconContainer = holder.itemView.findViewById(R.id.icon_container);
        SimpleDraweeView iconView = holder.itemView.findViewById(R.id.icon);
        PercentLinearLayout adapterRoot = holder.itemView.findViewById(R.id.adapter_root);

        // The container is set to iconSize and the icon is also scaled by iconScale, so a shrunk
        // icon gets smaller in both ways.
        iconContainer.getLayoutParams().width = (int) iconSize;
        iconContainer.getLayoutParams().height = (int) iconSize;

        iconView.setScaleX(iconScale);
        iconView.setScaleY(iconScale);

        //第一行,最后一行和中间行高度用不一样
        if (position == 0 || position == 1 || position == 2 || position == 20 || position == 21 || position == 22) {
            // Positions 0 to 2 and 20 to 22 size to their content; every other position takes the
            // computed itemHeight.
            adapterRoot.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            adapterRoot.getLayoutParams().height = (int) itemHeight;
        }

        ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).leftMargin = 0;
        ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).rightMargin = 0;
        // Margins are cleared first because holders are reused. Up to position 19 the position mod
        // 5 picks the slot: remainders 0, 1 and 2 sit left, centred and right, while 3 and 4 sit
        // left and right with itemSpacing as the margin. Positions 20, 21 and 22 follow the first
        // three slots. Example: position 13 gets left gravity with a left margin of itemSpacing.
        if (position == 0 || position == 5 || position == 10 || position == 15 || position == 20) {
            ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).gravity = Gravity.LEFT;
        } else if (position == 1 || position == 6 || position == 11 || position == 16 || position == 21) {
            ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        } else if (position == 2 || position == 7 || position == 12 || position == 17 || position == 22) {
            ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).gravity = Gravity.RIGHT;
        } else if (position == 3 || position == 8 || position == 13 || position == 18) {
            //中间两列需要根据间距计算边距
            ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).gravity = Gravity.LEFT;
            ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).leftMargin = (int) itemSpacing;
        } else if (position == 4 || position == 9 || position == 14 || position == 19) {
            //中间两列需要根据间距计算边距
            ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).gravity = Gravity.RIGHT;
            ((LinearLayout.LayoutParams) iconContainer.getLayoutParams()).rightMargin = (int) itemSpacing;
        }

        // Shows local placeholder images first, so a reused holder does not keep the previous
        // picture while the new one loads.
        iconView.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558506"));
        iconView.setImageResource(R.mipmap.default_rec);

        // Requests the icon scaled to a 72 dp square.
        String url = ImageUrls.getScaledImageUrl(items.get(position).icon, DensityUtils.dipToPx(context, 72f), DensityUtils.dipToPx(context, 72f));
        iconView.setTag(null);
        FrescoImageLoader.loadImage(iconView, url, ImageRequest.CacheChoice.DEFAULT);

        // The listener captures this bind's position and reads that index of items when the row is
        // tapped.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // Passes the item's schema string to the navigator as a deep link.
        ActivityNavigator.handleDeepLink(context,items.get(position).schema);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
