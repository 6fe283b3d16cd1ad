/*
 * Binds gallery media items to grid cells and keeps the user's ordered image selection, capped at
 * nine. getItemViewType reads each item's type to choose an image cell, a video cell or a plain
 * cell. Image cells toggle selection, show each pick's 1-based order and cover unselected images
 * once the cap is reached. Video cells are covered while any image is selected, when selectMode is
 * not 0, or when the item is over its duration limit. Every selection change calls the listener's
 * onSelectionChanged with the new count. Async first-frame loads are tracked so
 * releaseSubscriptions can cancel them.
 */
package com.seldato.chatlive.gallery;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.VideoUtils;
import com.seldato.chatlive.base.utils.image.ImageLoader;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.mechanism.compat.StorageCompat;
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GalleryAdapter extends BaseRecyclerAdapter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private GalleryAdapter.OnItemClickListener listener;
    private int mode;
    /**
     * Half a column's width: a 1080px-wide screen gives 1080 / 3 / 2 = 180px thumbnails.
     */
    private int thumbSize = DensityUtils.getScreenWidth(AppContext.getContext()) / 3 / 2;

    private List<IssueMediaItem> selectedItems = new ArrayList<>();
    private int selectMode = 0;
    /**
     * Upper bound on selected images; reaching it disables every unselected image cell.
     */
    private int maxSelection = 9;

    public GalleryAdapter(Context context) {
        super(context);
    }

    public Object getItemData(int position) {
        return getItem(position);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        BaseHolder holder;
        // Type 1 builds an image cell, type 2 a video cell, and any other type a plain cell that
        // only handles clicks.
        switch (viewType) {
            case 1:
                holder = new ImageHolder(inflater.inflate(R.layout.issue_gallery_item_image, viewGroup, false));
                break;
            case 2:
                holder = new VideoHolder(inflater.inflate(R.layout.issue_gallery_item_video, viewGroup, false));
                break;
            default:
                holder = new BaseHolder(inflater.inflate(R.layout.issue_gallery_item_image, viewGroup, false));
                break;
        }
        return holder;
    }

    public IssueMediaItem getItem(int position) {
        List<IssueMediaItem> items = getData();
        // Returns null for an empty list or a position past the end instead of throwing.
        if (CollectionUtils.isEmpty(items) || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        holder.bind(getItem(position), position);
        // The tag marks a recycled view that has already faded in, so each itemView fades in only
        // on its first bind.
        if (holder.itemView.getTag(R.id.tag_second) == null) {
            holder.itemView.setAlpha(0);
            holder.itemView.animate().alpha(1).setDuration(300).start();
            holder.itemView.setTag(R.id.tag_second, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        List<IssueMediaItem> items = getData();
        if (CollectionUtils.isEmpty(items) || position >= items.size()) {
            return 0;
        }
        IssueMediaItem item = items.get(position);
        if (item == null) {
            return 0;
        } else {
            // A null item counts as type 0, which gives the plain holder.
            return item.type;
        }
    }

    @Override
    public int getItemCount() {
        List<IssueMediaItem> items = getData();
        return items != null ? items.size() : 0;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class BaseHolder extends BaseRecycleViewHolder<IssueMediaItem> {
        protected SimpleDraweeView imageView;
        protected View coverView;

        public BaseHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) findView(R.id.image);
            coverView = findView(R.id.cover);
        }

        @Override
        public void bind(IssueMediaItem item, int pos) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    // getAdapterPosition gives the cell's current position at click time.
                    if (listener != null) listener.onItemClicked(mode, getAdapterPosition(), item);
                }
            });
        }
    }

    public class ImageHolder extends BaseHolder {
        private FrameLayout selectFrame;
        private TextView selectText;

        public ImageHolder(View itemView) {
            super(itemView);
            selectFrame = (FrameLayout) findView(R.id.select_frame);
            selectText = (TextView) findView(R.id.tv_select);
        }

        @Override
        public void bind(IssueMediaItem item, int pos) {
            super.bind(item, pos);
            if (item == null) return;
            // With scoped storage, the thumbnail is loaded from the MediaStore images content URI
            // with thumbnailId appended. Otherwise it is loaded from the file path in picUrl.
            if (StorageCompat.isScopedStorage()) {
                String thumbnailPath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + File.separator + item.thumbnailId;
                ImageLoader.displayUri(Uri.parse(thumbnailPath), thumbSize, thumbSize, imageView);
            } else {
                FrescoImageLoader.loadThumbnail(imageView, "file://" + item.picUrl, thumbSize, thumbSize, ImageRequest.CacheChoice.SMALL);
            }
            boolean isMax = selectedItems.size() == maxSelection;
            // disable and the cover are reset on every bind because views are recycled and the
            // flags persist on the items.
            item.disable = false;
            coverView.setVisibility(View.GONE);
            if (!item.isSelected) {
                selectText.setSelected(false);
                selectText.setText("");
                if (isMax) {
                    item.disable = true;
                    coverView.setVisibility(View.VISIBLE);
                }
            } else {
                selectText.setSelected(true);
                int index = selectedItems.indexOf(item);
                // Shows the 1-based pick order; the third item picked shows "3".
                selectText.setText(String.valueOf(index + 1));
            }

            selectFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    // An unselected cell that is disabled by the cap ignores taps.
                    if (!item.isSelected && item.disable) return;
                    boolean selected = item.isSelected;
                    item.isSelected = !selected;
                    if (!selected) {
                        selectedItems.add(item);
                        int currentSelection = selectedItems.size();
                        // Reaching 9 must cover every unselected image, and reaching 1 must cover
                        // every video cell, so the whole grid is rebound. Other counts only change
                        // this cell.
                        if (currentSelection == maxSelection || currentSelection == 1) {
                            //不能选择或全不可选时，刷新整行
                            notifyDataSetChanged();
                        } else {
                            notifyItemChanged(pos);
                        }
                    } else {
                        int currentSelection = selectedItems.size();
                        int index = selectedItems.indexOf(item);
                        // A full rebind is needed unless the removed item was the last pick and
                        // the count was neither 9 nor 1. Removing pick 2 of 5 renumbers picks 3 to
                        // 5, leaving 9 uncovers images, and leaving 1 uncovers videos.
                        if (index == currentSelection - 1 && currentSelection != maxSelection && currentSelection != 1) {
                            //若当前取消的为最后一项
                            selectedItems.remove(item);
                            notifyItemChanged(pos);
                        } else {
                            selectedItems.remove(item);
                            notifyDataSetChanged();
                        }
                    }
                    if (listener != null)
                        listener.onSelectionChanged(selectedItems.size());
                }
            });
        }
    }

    public class VideoHolder extends BaseHolder {
        private TextView durationView;

        public VideoHolder(View itemView) {
            super(itemView);
            durationView = (TextView) findView(R.id.tv_time);
        }

        @Override
        public void bind(IssueMediaItem item, int pos) {
            super.bind(item, pos);
            if (item == null || item.localVideo == null) return;
            item.disable = false;
            coverView.setVisibility(View.GONE);
            // Video cells are covered while any image is picked, when selectMode is not 0, or when
            // the item is over its duration limit.
            if (!CollectionUtils.isEmpty(selectedItems) || selectMode != 0 || item.durationLimit) {
                item.disable = true;
                coverView.setVisibility(View.VISIBLE);
            }
            if (StorageCompat.isScopedStorage()) {
                // With scoped storage, the cover bitmap already stored on the item is shown.
                // Otherwise the first frame is loaded with a subscription kept for
                // releaseSubscriptions.
                imageView.setImageBitmap(item.localVideo.coverBitmap);
            } else {
                Subscription subscription = VideoUtils.displayFirstFrame(imageView, thumbSize, thumbSize, null, item.localVideo);
                if (subscription != null) {
                    subscriptions.add(subscription);
                }
            }
            long duration = item.localVideo.getDuration();
            String durationString = formatDuration(duration);
            durationView.setText(durationString);

        }
    }

    private String formatDuration(long duration) {
        // The time zone is set to GMT so the milliseconds read as elapsed time: 125000 gives
        // "02:05". Because the hours are dropped, 3725000 also gives "02:05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(duration);
    }

    /**
     * Returns the live list in pick order, not a copy.
     */
    public List<IssueMediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Cancels outstanding first-frame loads; the composite stays usable afterwards.
     */
    public void releaseSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * onItemClicked fires for any cell tap, and onSelectionChanged receives the new number of
     * selected images after each toggle.
     */
    public interface OnItemClickListener {
        void onItemClicked(int mode, int position, IssueMediaItem item);

        void onSelectionChanged(int selection);
    }
}
