/*
 * Shows a list of BeautyItem entries, each as an icon, a name and a number cell, and leaves the
 * tap action to subclasses through onItemSelected. setItems replaces the list. setSelectedPosition
 * and setLevel move the highlight and refresh the number on the selected cell, and bindHolder
 * reads both to draw each row. Icons loaded from file paths and the number typeface are held in
 * weak-reference caches, so they are only reloaded after being garbage-collected. setValueProvider
 * must be called before rows are bound, because bindHolder queries the provider for unselected
 * rows whose name differs from selectedName.
 */
package torviNor.beauty.ui;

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

import torviNor.beauty.model.BeautyItem;

import com.quavatro.meelivevideo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TabAdapter extends RecyclerView.Adapter {

    /**
     * Static, so it is shared by every adapter instance and keyed by asset path. An entry whose
     * font was collected stays as an empty reference until the next load refills it.
     */
    static final HashMap<String, WeakReference<Typeface>> typefaceCache = new HashMap<>();
    /**
     * Captured in createHolder, so it stays null until the first holder is created; bindHolder and
     * setSelectedPosition read it.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns BeautyHolder instances.
        bindHolder((BeautyHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Copies into the adapter's own list, so later edits to the caller's list are not seen here;
     * passing null just empties the adapter.
     */
    public void setItems(List<BeautyItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Supplies the current value for an item name, returning the given default when nothing is
     * stored.
     */
    public interface ValueProvider {
        int resolveValue(String name, int defaultValue);
    }

    private List<BeautyItem> items = new ArrayList<>();
    /**
     * Compared with each item's name in bindHolder and onItemClick to choose icons, labels and the
     * itemChanged flag.
     */
    private String selectedName = "";
    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectedPosition moves it.
     */
    private int selectedPosition;
    /**
     * The holder last bound at selectedPosition, which lets setLevel update its number text
     * without a rebind.
     */
    private BeautyHolder selectedHolder;
    /**
     * The value shown on the selected cell is level minus that item's baseValue.
     */
    private int level;
    private HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    private ValueProvider valueProvider;

    @NonNull
    public BeautyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_item, parent, false);
        return new BeautyHolder(view, context);
    }

    // Loads a typeface from the assets, keeping weak references to loaded ones.
    private static Typeface loadTypeface(Context context, String path) {
        // An empty path returns null without touching the cache.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        WeakReference<Typeface> ref = typefaceCache.get(path);
        Typeface typeface = ref == null ? null : ref.get();
        if (typeface != null) {
            return typeface;
        }

        // Checked after the cache lookup, so a cached font can still be returned without a
        // context.
        if (context == null) {
            return null;
        }

        AssetManager manager = context.getAssets();
        if (manager == null) {
            return null;
        }

        // createFromAsset throws for a missing or unreadable font; the null result leaves the
        // holder with its default typeface and is not cached, so the next holder retries.
        try {
            typeface = Typeface.createFromAsset(manager, path);
        } catch (Exception e) {
            typeface = null;
        }

        if (typeface != null) {
            typefaceCache.put(path, new WeakReference<>(typeface));
        }
        return typeface;
    }

    public void bindHolder(@NonNull BeautyHolder holder, int position) {
        BeautyItem item = getItem(position);

        // Copied onto the holder so setLevel can recompute the number from the holder alone.
        holder.baseValue = item.baseValue;
        holder.nameText.setText(item.name);
        holder.redPoint.setVisibility(item.isNew(holder.redPoint.getContext()) ? View.VISIBLE : View.GONE);

        // Clears any selected-state background left on a recycled holder before this row decides
        // its own.
        holder.icon.setBackgroundResource(0);
        // Example: with level 70 and baseValue 50 the number reads 20.
        int displayValue = level - item.baseValue;
        holder.numberText.setText(String.valueOf(displayValue));
        if (position == selectedPosition) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.inke_color_100));
            // On the selected row, an item whose name matches selectedName gets the check icon and
            // hides its number; otherwise the level icon is shown with the number visible.
            if (selectedName.equals(item.name)) {
                holder.icon.setBackgroundResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                holder.icon.setImageResource("".equals(selectedName)?R.drawable.beauty_custom_reset_sel:R.drawable.beauty_window_select_icon);
                holder.numberText.setVisibility(View.GONE);
            } else {
                holder.icon.setImageResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                holder.numberText.setVisibility(View.VISIBLE);
            }
            selectedHolder = holder;
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.inke_color_127));
            holder.numberText.setVisibility(View.GONE);
            // Icon priority is a decoded file at iconPath, then iconRes when positive, then a
            // fallback drawable.
            if (!TextUtils.isEmpty(item.iconPath)) {
                Bitmap bitmap = loadBitmap(item.iconPath);
                holder.icon.setImageBitmap(bitmap);
            } else if (item.iconRes >0) {
                holder.icon.setImageResource(item.iconRes);
            } else {
                holder.icon.setImageResource(R.drawable.default_login_head);
            }
            // The label gets the provider's value minus baseValue appended; for example, a stored
            // value of 60 with base 50 appends "10".
            if(!selectedName.equals(item.name)){
                int defaultValue = valueProvider.resolveValue(item.name, item.defaultValue);
                int n = defaultValue-item.baseValue;
                holder.nameText.setText(item.name+""+n);
            }
        }
        // The listener is replaced on every bind and captures the item and position of this
        // binding.
        holder.itemView.setOnClickListener((v) -> {
            onItemClick(item, position, v);
        });
    }

    private void onItemClick(BeautyItem item, int position, View v) {
        // itemChanged is true when the tapped item's name equals selectedName.
        boolean changed = selectedName.equals(item.name);
        onItemSelected(item, position, changed);
    }

    public abstract void onItemSelected(BeautyItem item, int position, boolean itemChanged);

    /**
     * Per-adapter cache keyed by file path. decodeFile returns null for an unreadable file; such
     * results are not cached, so each later bind tries the decode again.
     */
    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        WeakReference<Bitmap> reference = bitmapCache.get(path);
        if (reference != null) {
            bitmap = reference.get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            reference = new WeakReference<>(bitmap);
            bitmapCache.put(path, reference);
        }
        return bitmap;
    }

    public void setValueProvider(ValueProvider valueProvider) {
        this.valueProvider = valueProvider;
    }

    /**
     * When a selected holder exists, only its text is rewritten; otherwise the selected row is
     * rebound so bindHolder picks up the new level.
     */
    public void setLevel(int level) {
        this.level = level;
        if (selectedHolder != null) {
            selectedHolder.numberText.setText(String.valueOf(this.level - selectedHolder.baseValue));
        }else{
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Ignores repeats and out-of-range positions. Otherwise it calls onSelected on the item, then
     * redraws every row, because both the old and new highlight change.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition == this.selectedPosition) {
            return;
        }
        if (selectedPosition < 0 || selectedPosition >= items.size()) {
            return;
        }
        this.selectedPosition = selectedPosition;
        BeautyItem item = items.get(selectedPosition);
        item.onSelected(context);
        notifyDataSetChanged();
    }

    public BeautyItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the adapter's live list; changes made through it are not followed by any notify
     * call.
     */
    public List<BeautyItem> getItems(){
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BeautyHolder extends RecyclerView.ViewHolder {

        public ImageView icon, redPoint;
        public TextView numberText;
        public TextView nameText;
        public int baseValue = 0;

        public BeautyHolder(@NonNull View itemView, Context context) {
            super(itemView);
            icon = itemView.findViewById(R.id.bw_item_icon);
            numberText = itemView.findViewById(R.id.bw_item_number);
            nameText = itemView.findViewById(R.id.bw_item_name);
            redPoint = itemView.findViewById(R.id.red_point_iv);
            // Runs once per created holder, but the static cache means the asset is decoded only
            // once while the font is reachable.
            Typeface typeface = loadTypeface(context, "DINCond-Bold-Num-Regular.ttf");
            if (typeface != null) {
                numberText.setTypeface(typeface);
            }
        }
    }
}
