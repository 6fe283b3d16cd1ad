/*
 * Shows a grid of local media thumbnails and keeps the user's selection in selectedItems, an
 * ordered list that every holder reads and writes. onCreateHolder picks the row holder from the
 * params type and the isVideo flag: ImageHolder allows up to 9 picks, and PrivateImageHolder
 * allows 1 and can show a duration label. On each bind, a holder reads the size of selectedItems
 * to cover and disable unselected rows once the cap is reached, and shows each selected row's
 * 1-based order. A select tap changes the list, refreshes one row or all rows, and posts refresh
 * and IssueAlbumEvent events over EventBus.
 */
package com.seldato.chatlive.issue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.VideoUtils;
import com.seldato.chatlive.issue.event.IssueAlbumEvent;
import com.seldato.chatlive.issue.event.IssueAlbumRefreshEvent;
import com.seldato.chatlive.issue.event.IssueVideoRefreshEvent;
import com.seldato.chatlive.issue.param.IssueParams;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.mechanism.core.MechanismSwitch;
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IssueAlbumAdapter extends BaseRecyclerAdapter {
    /**
     * Holds the Subscriptions returned by VideoUtils.displayFirstFrame in VideoHolder.bind, so
     * those first-frame loads are tracked together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Thumbnail decode size in pixels, used for both width and height; integer division, e.g. a
     * 1080 px wide screen gives 1080 / 3 / 2 = 180.
     */
    private int imageSize = DensityUtils.getScreenWidth(AppContext.getContext()) / 3 / 2;

    /**
     * Selected items in the order they were picked; an item's index plus one is the number drawn
     * on its badge.
     */
    private List<IssueMediaItem> selectedItems = new ArrayList<>();

    private OnItemClickListener itemClickListener;
    private IssueParams params;
    /**
     * Picks the holder for types 1 and 2, turns on the 2–30 second duration checks in
     * PrivateImageHolder.onSelectClick, and picks which refresh event a select tap posts.
     */
    private boolean isVideo;

    public IssueAlbumAdapter(Context context, IssueParams params, boolean isVideo) {
        super(context);
        this.params = params;
        this.isVideo = isVideo;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout. Types 1 and 2 get the 9-image
        // holder, or a duration-labelled single-pick holder when isVideo is set; any other type
        // gets a single-pick holder with no duration label.
        if (params.getType() == 1 || params.getType() == 2) {
            if (!isVideo) {
                return new ImageHolder(inflater.inflate(R.layout.issue_gallery_item_image, parent, false));
            } else {
                return new PrivateImageHolder(inflater.inflate(R.layout.issue_gallery_item_image, parent, false), true);
            }
        } else {
            return new PrivateImageHolder(inflater.inflate(R.layout.issue_gallery_item_image, parent, false),false);
        }
    }

    /**
     * Returns null when the data is null or empty or when position is at or past the end, so
     * binders must handle a null item.
     */
    public IssueMediaItem getMediaItem(int position) {
        final List<IssueMediaItem> items = getData();

        if (!CollectionUtils.isEmpty(items)) {
            if (position < items.size()) {
                return items.get(position);
            }
        }

        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    /**
     * The row fades in over 300 ms only on the first bind of a view. The position stored under
     * tag_second marks it, so a recycled view that already carries the tag is not faded again.
     */
    public void bindItem(final BaseRecycleViewHolder holder, final int position) {
        IssueMediaItem item = getMediaItem(position);
        holder.bind(item, position);
        if (holder.itemView.getTag(R.id.tag_second) == null) {
            holder.itemView.setAlpha(0);
            holder.itemView.animate().alpha(1).setDuration(300).start();
            holder.itemView.setTag(R.id.tag_second, position);
        }
    }


    /**
     * Returns the item's own type, or 0 for null data, a null item or an out-of-range position.
     */
    @Override
    public int getItemViewType(int position) {
        final List<IssueMediaItem> items = getData();

        if (!CollectionUtils.isEmpty(items)) {
            if (position < items.size()) {
                IssueMediaItem item = items.get(position);
                if (item == null) {
                    return 0;
                }
                return item.type;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getMediaItem(position);
    }

    @Override
    public int getItemCount() {
        final List<IssueMediaItem> items = getData();
        return items != null ? items.size() : 0;
    }

    /**
     * Treats duration as milliseconds and formats minutes:seconds in GMT so no zone offset is
     * added, e.g. 75000 gives "01:15". Hours are dropped, so 3661000 gives "01:01".
     */
    private String formatDuration(long duration) {
        SimpleDateFormat sLogFormatter = new SimpleDateFormat("mm:ss", Locale.US);
        sLogFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sLogFormatter.format(duration);
    }


    /**
     * Finds the shared image and cover views. Its bind only sets a row click that drops fast
     * double clicks; the selecting holders replace that listener after calling super.bind.
     */
    public class BaseHolder extends BaseRecycleViewHolder<IssueMediaItem> {
        protected SimpleDraweeView image;
        protected View cover;

        public BaseHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            cover = itemView.findViewById(R.id.cover);
        }

        @Override
        public void bind(IssueMediaItem object, int position) {
            this.itemView.setOnClickListener(view -> onClick(view));
        }

        private void onClick(View view) {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
        }

    }

    public class VideoHolder extends BaseHolder {
        IssueAlbumAdapter owner;
        private TextView durationView;

        /**
         * Clears disable and the cover first, then sets both again when anything is already
         * selected or durationLimit is set. So while a selection exists, every video this holder
         * binds shows as disabled.
         */
        @Override
        public void bind(IssueMediaItem object, int position) {
            super.bind(object, position);
            if (object == null || object.localVideo == null)
                return;
            object.disable = false;
            cover.setVisibility(View.GONE);
            if (!CollectionUtils.isEmpty(owner.selectedItems) || object.durationLimit) {
                object.disable = true;
                cover.setVisibility(View.VISIBLE);
            }
            // With the switch on, a cover bitmap already held by the item is used. Otherwise the
            // first frame is loaded at imageSize square and its Subscription is kept in the
            // owner's composite.
            if (MechanismSwitch.isEnabled()) {
                image.setImageBitmap(object.localVideo.coverBitmap);
            } else {
                Subscription subscription = VideoUtils.displayFirstFrame(image, owner.imageSize, owner.imageSize, null, object.localVideo);
                if (null != subscription) {
                    owner.subscriptions.add(subscription);
                }
            }
            long duration = object.localVideo.getDuration();
            String time = owner.formatDuration(duration);
            durationView.setText(time);
        }

        protected VideoHolder() {
            super(null);
        }
    }

    /**
     * Single-pick holder; its own isVideo field only controls the duration label, while the
     * duration limits on select come from the adapter's isVideo.
     */
    public class PrivateImageHolder extends BaseHolder{
        private FrameLayout selectFrame;
        private TextView selectText;
        private TextView timeText;
        private boolean isVideo;

        public PrivateImageHolder(View itemView,boolean isVideo) {
            super(itemView);
            this.isVideo = isVideo;
            this.selectFrame = (FrameLayout) itemView.findViewById(R.id.select_frame);
            this.selectText = (TextView) itemView.findViewById(R.id.tv_select);
            this.timeText = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        public void bind(final IssueMediaItem item, final int position) {
            super.bind(item, position);
            if (item == null) {
                return;
            }
            FrescoImageLoader.loadThumbnail(image, "file://" + item.picUrl, imageSize, imageSize, ImageRequest.CacheChoice.SMALL);
            if (isVideo) {
                timeText.setVisibility(View.VISIBLE);
                // voiceDuration goes through formatDuration, so it is read as milliseconds, the
                // same unit the select limits use.
                String time = formatDuration(item.voiceDuration);
                timeText.setText(time);
            } else {
                timeText.setVisibility(View.GONE);
            }


            // With a cap of 1, a single selected item means the selection is full. disable and the
            // cover are reset first because the item keeps disable between binds and the view may
            // be recycled.
            boolean lastOne = selectedItems.size() == 1;
            item.disable = false;
            cover.setVisibility(View.GONE);
            if (!item.isSelected) {
                selectText.setSelected(false);
                selectText.setText("");
                if (lastOne) {
                    item.disable = true;
                    cover.setVisibility(View.VISIBLE);
                }
            } else {
                selectText.setSelected(true);
                // Badge number is the 1-based place in selection order; with a cap of 1 it is
                // always "1".
                int index = selectedItems.indexOf(item);
                selectText.setText(String.valueOf(index + 1));
            }

            // Listeners are set again on each bind so they capture this row's current item and
            // position.
            itemView.setOnClickListener(v -> onItemClick(position, item, v));
            selectFrame.setOnClickListener(v -> onSelectClick(item, position, v));
        }

        private void onItemClick(int position, IssueMediaItem item, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, item);
            }
        }

        private void onSelectClick(IssueMediaItem item, int position, View v) {
            if (ClickUtils.isFastDoubleClick(v))
                return;
            // Video durations are in milliseconds and must be between 2000 and 30000 inclusive. They are
            // checked before the disable state, so an out-of-range item never enters the
            // selection.
            if (IssueAlbumAdapter.this.isVideo && item.voiceDuration < 2000L) {
                ToastUtil.show("选取的视频长度不得小于2秒");
                return;
            }
            if (IssueAlbumAdapter.this.isVideo && item.voiceDuration > 30000L) {
                ToastUtil.show("选取的视频长度不得超过30秒");
                return;
            }
            // A disabled item cannot be toggled. The toast shows only when the disable comes from
            // a full selection; for a single pick, an item is only disabled when the selection is
            // full.
            if (item.disable) {
                if (1 == selectedItems.size()) {
                    ToastUtil.show("最多只能选择1张");
                }
                return;
            }
            boolean isSelected = item.isSelected;
            item.isSelected = !isSelected;
            // The first pick fills the single slot, so every row is redrawn to disable and cover
            // the rest.
            if (!isSelected) {//添加
                selectedItems.add(item);
                if (selectedItems.size() == 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(position);
                }
            } else {//移除
                // Here the selection size is always 1 on removal, so m is 1. With n = 0 the first
                // test passes but m != 1 fails, so all rows are redrawn and the covers come off.
                int m = selectedItems.size();
                int n = selectedItems.indexOf(item);
                if (n == m - 1 && m != 1) {//最后一个直接移除
                    selectedItems.remove(item);
                    notifyItemChanged(position);
                } else {//其余刷新全部
                    selectedItems.remove(item);
                    notifyDataSetChanged();
                }
            }
            // The adapter's isVideo flag picks the event: a video album posts
            // IssueAlbumRefreshEvent, and an image album posts IssueVideoRefreshEvent.
            if (!IssueAlbumAdapter.this.isVideo) {
                EventBus.getDefault().post(new IssueVideoRefreshEvent());
            }else{
                EventBus.getDefault().post(new IssueAlbumRefreshEvent());
            }
            // Posts the adapter's own selectedItems list object, after it has been changed.
            EventBus.getDefault().post(new IssueAlbumEvent(selectedItems));
        }
    }


    /**
     * Multi-pick holder for up to 9 images; it is only created when the adapter's isVideo is
     * false.
     */
    public class ImageHolder extends BaseHolder {

        private FrameLayout selectFrame;
        private TextView selectText;

        public ImageHolder(View itemView) {
            super(itemView);
            this.selectFrame = (FrameLayout) itemView.findViewById(R.id.select_frame);
            this.selectText = (TextView) itemView.findViewById(R.id.tv_select);
        }

        @Override
        public void bind(final IssueMediaItem item, final int position) {
            super.bind(item, position);
            if (item == null) {
                return;
            }
            FrescoImageLoader.loadThumbnail(image, "file://" + item.picUrl, imageSize, imageSize, ImageRequest.CacheChoice.SMALL);


            // Nine selected items means the selection is full, so every unselected row is disabled
            // and covered.
            boolean lastOne = selectedItems.size() == 9;
            item.disable = false;
            cover.setVisibility(View.GONE);
            if (!item.isSelected) {
                selectText.setSelected(false);
                selectText.setText("");
                if (lastOne) {
                    item.disable = true;
                    cover.setVisibility(View.VISIBLE);
                }
            } else {
                selectText.setSelected(true);
                int index = selectedItems.indexOf(item);
                selectText.setText(String.valueOf(index + 1));
            }

            itemView.setOnClickListener(v -> onItemClick(position, item, v));
            selectFrame.setOnClickListener(v -> onSelectClick(item, position, v));
        }

        private void onItemClick(int position, IssueMediaItem item, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, item);
            }
        }

        private void onSelectClick(IssueMediaItem item, int position, View v) {
            if (ClickUtils.isFastDoubleClick(v))
                return;

            if (item.disable) {
                if (9 == selectedItems.size()) {
                    ToastUtil.show("最多只能选择9张图片");
                }
                return;
            }
            boolean isSelected = item.isSelected;
            item.isSelected = !isSelected;
            if (!isSelected) {//添加
                selectedItems.add(item);
                // Reaching 9 redraws all rows so the rest become disabled; earlier picks only
                // redraw this row.
                if (selectedItems.size() == 9) {
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(position);
                }
            } else {//移除
                // Removing the newest pick from a selection that isn't full leaves the other
                // badges unchanged, so only this row is redrawn. Example: with a, b and c picked,
                // removing c (n = 2, m = 3) redraws one row, but removing a shifts b and c to 1
                // and 2, so all rows are redrawn. Leaving a full selection of 9 also redraws all
                // rows to remove the covers.
                int m = selectedItems.size();
                int n = selectedItems.indexOf(item);
                if (n == m - 1 && m != 9) {//最后一个直接移除
                    selectedItems.remove(item);
                    notifyItemChanged(position);
                } else {//其余刷新全部
                    selectedItems.remove(item);
                    notifyDataSetChanged();
                }
            }
            // isVideo here is the adapter's flag, which is always false for this holder, so
            // IssueVideoRefreshEvent is posted.
            if (!isVideo) {
                EventBus.getDefault().post(new IssueVideoRefreshEvent());
            }else{
                EventBus.getDefault().post(new IssueAlbumRefreshEvent());
            }
            EventBus.getDefault().post(new IssueAlbumEvent(selectedItems));
        }
    }


    /**
     * Returns the live list, not a copy, so a caller's changes alter the adapter's selection
     * state.
     */
    public List<IssueMediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Called on a tap on the row body (not the select frame) with the bound position and item.
     */
    public interface OnItemClickListener {
        void onItemClick(int p, IssueMediaItem item);
    }
}
