/*
 * Shows beauty items as a horizontal list of cells, each with an icon, a name and a number, and
 * reports clicks to a subclass through onItemSelected. The caller fills the list with setItems,
 * moves the highlight with setSelectedIndex and feeds the shared total with setTotal. Binding
 * draws the cell at selectedIndex with the number total minus the item's secondaryValue. Every
 * other cell gets a file, resource or default icon and a count from CountProvider. The bind
 * remembers the selected holder so setTotal can rewrite its number in place, and icons and the
 * number font are held in weak caches keyed by path.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.multi.widget.beauty.config.BeautyItemConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 美颜页，Tab滑动页面的Adapter
 */
public abstract class TabAdapter extends RecyclerView.Adapter {
    /** 外部提供count的接口，用于合成文字 */
    public interface CountProvider {
        /**
         * Receives the item name and its defaultValue; the returned count minus the item's
         * secondaryValue is appended after a middle dot to the name of each unselected item that
         * is not the control item.
         */
        int getCount(String itemName, int defaultCount);
    }

    /**
     * Shared by every proxied method: when a PatchProxy call reports isSupported, the method
     * returns the redirect's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapter-owned copy; setItems replaces its contents, so later changes to the caller's list
     * are not seen.
     */
    private final List<BeautyItemConfig> items = new ArrayList<>();
    private final Context context;
    /**
     * The item whose name equals this is the control item: when selected it shows the select icon
     * with no number, and when unselected it keeps its bare name; equals is called on it, so it
     * must not be null.
     */
    private final String selectedName;
    private final CountProvider countProvider;

    /**
     * Starts at 0, so the first item is highlighted until setSelectedIndex picks another.
     */
    private int selectedIndex = 0;
    /**
     * The selected cell shows total - secondaryValue; for example total 10 and secondaryValue 3
     * show "7".
     */
    private int total = 0;
    /**
     * Weak references let decoded bitmaps be collected once no view holds them; the next bind then
     * decodes the file again.
     */
    private HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * Static, so all adapters share one entry per asset path.
     */
    static final HashMap<String, WeakReference<Typeface>> typefaceCache = new HashMap<>();

    /**
     * Set each time the cell at selectedIndex is bound, so setTotal can update its number without
     * a rebind.
     */
    private BeautyHolder selectedHolder;

    TabAdapter(Context context, CountProvider countProvider, String selectedName) {
        this.context = context;
        this.selectedName = selectedName;
        this.countProvider = countProvider;
    }

    /** 设置列表数据源 */
    public void setItems(List<BeautyItemConfig> itemConfigs) {
        if (PatchProxy.proxy(new Object[]{itemConfigs}, this, changeQuickRedirect, false, 4779,
                new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null list leaves the adapter empty; selectedIndex is kept, so an index past the new
        // size highlights no cell.
        items.clear();
        if (itemConfigs != null) {
            items.addAll(itemConfigs);
        }
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBeautyHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createBeautyHolder.
        bindBeautyHolder((BeautyHolder) holder, position);
    }

    /** 创建ViewHolder */
    @NonNull
    public BeautyHolder createBeautyHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, 4780, new Class[]{ViewGroup.class, Integer.class}, BeautyHolder.class);
        if (result.isSupported) {
            return (BeautyHolder) result.result;
        } else {
            // The parent supplies layout params; attachToRoot is false because RecyclerView
            // attaches the view itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_beauty_window_item, parent, false);
            return new BeautyHolder(inflate, this.context);
        }
    }

    /** holder绑定数据 */
    public void bindBeautyHolder(@NonNull BeautyHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4781,
                new Class[]{BeautyHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        final BeautyItemConfig item = getItem(position);
        // Kept on the holder so setTotal can recompute this cell's number later.
        holder.offset = item.secondaryValue;
        holder.nameView.setText(item.name);
        // Recycled holders may still carry the selected background, so it is cleared before either
        // branch runs.
        holder.iconView.setBackgroundResource(0);
        // Computed for every cell, but only the selected non-control cell leaves the number
        // visible.
        holder.numberView.setText(String.valueOf(this.total - item.secondaryValue));
        if (position == this.selectedIndex) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_100));
            if (this.selectedName.equals(item.name)) {
                holder.iconView.setBackgroundResource(R.drawable.beauty_window_beauty_level_selected);
                holder.iconView.setImageResource(R.drawable.beauty_window_select_icon);
                holder.numberView.setVisibility(View.GONE);
            } else {
                holder.iconView.setImageResource(R.drawable.beauty_window_beauty_level_selected);
                holder.numberView.setVisibility(View.VISIBLE);
            }
            // Only the selected cell is remembered; other binds leave selectedHolder unchanged.
            this.selectedHolder = holder;
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_127));
            holder.numberView.setVisibility(View.GONE);
            // Icon source in priority order: a file path, then a positive resource id, then the
            // default drawable.
            if (!TextUtils.isEmpty(item.icon)) {
                holder.iconView.setImageBitmap(loadBitmap(item.icon));
            } else if (item.iconResId > 0) {
                holder.iconView.setImageResource(item.iconResId);
            } else {
                holder.iconView.setImageResource(R.drawable.default_login_head);
            }
            // Example: name "A", count 5 and secondaryValue 2 give "A·3"; the control item keeps
            // the plain name set earlier.
            if (!this.selectedName.equals(item.name)) {
                holder.nameView.setText(item.name + "\u00b7" + (countProvider.getCount(item.name, item.defaultValue) - item.secondaryValue));
            }
        }
        // The lambda captures this bind's item and position; a later bind of the same holder
        // replaces it.
        holder.itemView.setOnClickListener(v -> TabAdapter.this.handleItemClick(item, position, v));
    }

    /** 处理Item单击事件 */
    private void handleItemClick(BeautyItemConfig item, int position, View v) {
        if (PatchProxy.proxy(new Object[]{item, new Integer(position), v}, this, changeQuickRedirect, false, 4789,
                new Class[]{BeautyItemConfig.class, Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        // Only reports the click; the highlight moves when a caller calls setSelectedIndex.
        onItemSelected(item, position, selectedName.equals(item.name));
    }

    /** 加载bitmap从cache */
    private Bitmap loadBitmap(String imagePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 4782,
                new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        } else {
            WeakReference<Bitmap> cache = bitmapCache.get(imagePath);
            // A cleared referent counts as a miss and falls through to a fresh decode.
            if (cache != null && cache.get() != null) {
                return cache.get();
            }
            // decodeFile yields null on failure; nulls are not cached, so the decode is retried on
            // each bind and the icon is cleared.
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            if (image != null) {
                bitmapCache.put(imagePath, new WeakReference<>(image));
            }
            return image;
        }
    }

    /** 设置总体个数 */
    public void setTotal(int total) {
        if (PatchProxy.proxy(new Object[]{new Integer(total)}, this, changeQuickRedirect, false, 4783,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.total = total;
        // Once a selected holder exists its text is patched directly; before the first bind,
        // notifyItemChanged makes the coming bind read the new total.
        if (this.selectedHolder != null) {
            this.selectedHolder.numberView.setText(String.valueOf(this.total - this.selectedHolder.offset));
        } else {
            notifyItemChanged(selectedIndex);
        }
    }

    /** 设置选中的索引 */
    public void setSelectedIndex(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4784,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Same index or out-of-range values are ignored; a full refresh redraws both the old and
        // the new cell.
        if (index != this.selectedIndex && index >= 0 && index < this.items.size()) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    /** item选中的回调 */
    public abstract void onItemSelected(BeautyItemConfig beautyItemConfig, int index, boolean isControlItem);

    /** 通过索引获取item */
    public BeautyItemConfig getItem(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect,
                false, 4786, new Class[]{Integer.class}, BeautyItemConfig.class);
        if (result.isSupported) {
            return (BeautyItemConfig) result.result;
        } else {
            // An index outside 0..size-1 throws IndexOutOfBoundsException.
            return this.items.get(index);
        }
    }

    /** 获取item个数 */
    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4787,
                new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            return this.items.size();
        }
    }

    /** 加载字体从cache */
    private static Typeface loadTypeface(Context context, String fontPath) {
        // Static method, so the proxy gets a null instance and the static flag true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fontPath}, null, changeQuickRedirect,
                true, 4788, new Class[]{Context.class, String.class}, Typeface.class);
        if (result.isSupported) {
            return (Typeface) result.result;
        } else if (TextUtils.isEmpty(fontPath)) {
            return null;
        } else {
            WeakReference<Typeface> typefaceWeakReference = typefaceCache.get(fontPath);
            // A missing entry and a collected referent are both treated as a miss.
            Typeface typeface = typefaceWeakReference == null ? null : typefaceWeakReference.get();
            if (typeface != null) {
                return typeface;
            }
            if (context == null) {
                return null;
            }
            final AssetManager assets = context.getAssets();
            if (assets == null) {
                return null;
            }
            Typeface createFromAsset = null;
            try {
                // Any exception leaves the result null; nulls are not cached, so each new holder
                // tries again.
                createFromAsset = Typeface.createFromAsset(assets, fontPath);
            } catch (Exception e) {
            }
            if (createFromAsset != null) {
                typefaceCache.put(fontPath, new WeakReference<>(createFromAsset));
            }
            return createFromAsset;
        }
    }

    /** 美颜的Adapter索引Holder */
    static class BeautyHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView numberView;
        public TextView nameView;

        /**
         * Copy of the bound item's secondaryValue, written on every bind.
         */
        public int offset = 0;

        public BeautyHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.bw_item_icon);
            this.numberView = itemView.findViewById(R.id.bw_item_number);
            this.nameView = itemView.findViewById(R.id.bw_item_name);
            // Runs for each created holder; the static cache lets holders share one Typeface while
            // any of them holds it.
            Typeface loadTypeface = loadTypeface(context, "DINCond-Bold-Num-Regular.ttf");
            if (loadTypeface != null) {
                numberView.setTypeface(loadTypeface);
            }
        }
    }
}
