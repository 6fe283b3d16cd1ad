/*
 * Shows the advanced beauty options as a horizontal item list with one shared 0–100 slider.
 * Picking an item makes it the selected name and moves the slider to that item's saved value. Each
 * slider change is stored under the selected name in the AdvancedConfig map and applied to the
 * VideoManager. The first item resets everything after a confirm dialog. resume() rebuilds the
 * selection, the slider and every effect value from the config, and markConfigChanged() saves the
 * config through BeautyConfigStore.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.multi.widget.beauty.BeautyConfigStore;
import com.seldato.chatlive.multi.widget.beauty.config.AdvancedConfig;
import com.seldato.chatlive.multi.widget.beauty.config.BaseConfig;
import com.seldato.chatlive.multi.widget.beauty.config.BeautyItemConfig;
import com.quavatro.ingkee.base.ui.dialog.DialogUtil;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.meelivevideo.VideoManager;

import java.util.ArrayList;
import java.util.List;

public class AdvancedTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, TabAdapter.CountProvider {
    private SeekBar seekBar;
    private RecyclerView recyclerView;
    private SafeLinearLayoutManager layoutManager;
    private TabAdapter tabAdapter;
    private int selectedIndex = -1;

    public AdvancedTab(Context context, BeautyPanel beautyPanel, BeautyConfigStore configStore, VideoManager videoManager) {
        super(context, beautyPanel, configStore, videoManager, 2, "美颜");
        initViews();
    }

    private void initViews() {
        // Reuses the filter tab's layout. The loading container is hidden and removed from the
        // hierarchy, and the slider stays hidden until an item other than reset is picked.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_beauty_window_filter, this, true);
        ViewGroup root = view.findViewById(R.id.bw_filter_root);
        seekBar = root.findViewById(R.id.bw_filter_seekbar);
        recyclerView = root.findViewById(R.id.bw_filter_recycler_view);

        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setVisibility(GONE);

        View loadingContainer = root.findViewById(R.id.bw_filter_load_container);
        loadingContainer.setVisibility(GONE);
        root.removeView(loadingContainer);

        layoutManager = new SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        tabAdapter = new TabAdapter(context, this, "重置") {
            @Override
            public void onItemSelected(BeautyItemConfig item, int position, boolean isReset) {
                // For the reset item, the selection is not changed here; it moves only after the
                // dialog is confirmed. The dialog is skipped if the reset position was already the
                // last one tapped.
                if (isReset) {
                    if (selectedIndex != position) {
                        showResetConfirm(position, item.name);
                    }
                } else {
                    // selectedName must be set before setProgress, because setProgress fires
                    // onProgressChanged (only when the value differs), and that callback stores
                    // and applies the value under the selected name. For example, tapping 美白 with
                    // no saved value moves the slider to 60.
                    getConfig().selectedName = item.name;
                    seekBar.setVisibility(VISIBLE);
                    seekBar.setProgress(getCount(item.name, item.defaultValue));
                    setSelectedIndex(position);
                }
                // This is set in both branches, so even after a cancelled reset the reset position
                // is recorded, and a second tap on it opens no dialog.
                selectedIndex = position;
                markConfigChanged();
            }
        };
        recyclerView.setAdapter(tabAdapter);

        List<BeautyItemConfig> list = defaultItems();

        tabAdapter.setItems(list);
    }

    private void showResetConfirm(int position, String name) {
        InkeDialogTwoButton confirmDialog = (InkeDialogTwoButton) DialogUtil.showTwoButtonDialog(
                context,
                "是否重置所有美颜选项",
                "取消",
                context.getString(R.string.confirm),
                new InkeDialogTwoButton.OnButtonClickListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton dialog) {
                        // The setProgress(0) call below runs onProgressChanged with the reset name
                        // selected, which puts 0 under that name and applies nothing; map.clear()
                        // afterwards removes that entry as well.
                        getConfig().selectedName = name;
                        if (seekBar != null) {
                            seekBar.setVisibility(GONE);
                            seekBar.setProgress(0);
                        }
                        if (tabAdapter != null) {
                            // Clears every saved per-item value and sends each item's defaultValue
                            // to the VideoManager, for example 美白 back to 60, which is sent as
                            // 0.6. The cleared map reaches storage on the next markConfigChanged
                            // call, not here.
                            getConfig().map.clear();
                            tabAdapter.setSelectedIndex(position);
                            int count = tabAdapter.getItemCount();
                            BeautyItemConfig item;
                            for (int i = 0; i < count; i++) {
                                item = tabAdapter.getItem(i);
                                applyBeautyValue(videoManager, item.name, item.defaultValue);
                            }

                        }
                        dialog.dismiss();
                    }
                }
        );

        confirmDialog.setConfirmColor(Color.parseColor("#355CFE"));
    }

    @Override
    public int getCount(String name, int defaultValue) {

        // Saved values are stored as Long and narrowed to int; an item with no entry gets the
        // caller's default.
        Long value = getConfig().map.get(name);

        if (value != null) {
            return (int) value.longValue();
        }

        return defaultValue;
    }

    /**
     * List order defines the adapter positions, with reset at 0; defaultValue is what an item gets
     * when the config map has no entry for its name.
     */
    public static List<BeautyItemConfig> defaultItems() {

        List<BeautyItemConfig> list = new ArrayList<>();
        list.add(createItem("重置", R.drawable.beauty_custom_reset, 0, 0));
        list.add(createItem("美白", R.drawable.beauty_custom_white, 60, 0));
        list.add(createItem("磨皮", R.drawable.beauty_custom_skin_grinding, 60, 0));
        list.add(createItem("瘦脸", R.drawable.beauty_custom_face_lift, 50, 0));
        list.add(createItem("小脸", R.drawable.beauty_custom_little_face, 0, 0));
        list.add(createItem("窄脸", R.drawable.beauty_custom_narrow_face, 0, 0));
        list.add(createItem("大眼", R.drawable.beauty_custom_eye, 50, 0));
        list.add(createItem("瘦鼻", R.drawable.beauty_custom_nose, 0, 0));


        list.add(createItem("嘴形", R.drawable.beauty_custom_lips, 50, 50));
        list.add(createItem("下巴", R.drawable.beauty_custom_chin, 50, 50));

        return list;
    }

    private static BeautyItemConfig createItem(String name, @DrawableRes int resId, int defaultValue, int secondaryValue) {
        BeautyItemConfig config = new BeautyItemConfig();
        config.name = name;
        config.iconResId = resId;
        config.defaultValue = defaultValue;
        config.secondaryValue = secondaryValue;
        return config;
    }


    @Override
    public void resume() {
        super.resume();
        videoManager.setBeautyMode(1);
        refreshList();
    }

    private void refreshList() {
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();

            // Every item's current value is sent to the VideoManager. The selection goes to the
            // reset item when selectedName is empty or the reset name, and otherwise to the item
            // with that name.
            int count = tabAdapter.getItemCount();
            BeautyItemConfig item;
            for (int i = 0; i < count; i++) {
                item = tabAdapter.getItem(i);
                if (TextUtils.isEmpty(getConfig().selectedName) || "重置".equals(getConfig().selectedName)) {
                    if ("重置".equals(item.name)) {
                        tabAdapter.setSelectedIndex(i);
                        selectedIndex = i;
                    }
                } else {
                    if (item.name.equals(getConfig().selectedName)) {
                        seekBar.setVisibility(VISIBLE);
                        tabAdapter.setSelectedIndex(i);
                        selectedIndex = i;
                        // A saved progress of 0 falls back to the item's defaultValue; otherwise
                        // the saved progress is the fallback when the map lacks the name. For
                        // example, with 大眼 selected and an empty map, progress 30 sets the slider
                        // to 30, while progress 0 sets it to 50.
                        if (getConfig().progress == 0) {
                            seekBar.setProgress(getCount(item.name, item.defaultValue));
                        } else {
                            seekBar.setProgress(getCount(item.name, getConfig().progress));
                        }

                    }
                }
                applyBeautyValue(videoManager, item.name, getCount(item.name, item.defaultValue));
            }


        }

        // bring the selected item into view
        if (selectedIndex != -1) {
            // These are adapter positions; an item at or before the first visible one, or past the
            // last, is brought into view with scrollToPosition.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (selectedIndex <= first) {
                recyclerView.scrollToPosition(selectedIndex);
            } else if (selectedIndex <= last) {
                // Converts the adapter position to an index among the laid-out children, counting
                // from the first visible one: selectedIndex 5 with first 3 gives child 2.
                int childIndex = selectedIndex - first;
                int top = recyclerView.getChildAt(childIndex).getTop();
                recyclerView.scrollBy(0, top);
            } else {
                recyclerView.scrollToPosition(selectedIndex);
            }
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        markConfigChanged();
    }

    public static void applyBeautyValue(VideoManager videoManager, String name, long count) {
        if (videoManager == null || name == null) {
            return;
        }
        // Slider values 0–100 become 0.0–1.0, so 60 becomes 0.6; nothing is sent for the reset
        // name, a null name or an unknown name.
        float value = count / 100f;

        switch (name) {
            case "重置":
                break;
            case "美白":
                videoManager.setParamBeauty(2, value);
                break;
            case "磨皮":
                videoManager.setParamBeauty(1, value);
                break;
            case "瘦脸":
                videoManager.setParamFaceReshape(0, value);
                break;
            case "大眼":
                videoManager.setParamFaceReshape(1, value);
                break;
            case "嘴形":
                videoManager.setParamFaceReshape(4, value);
                break;
            case "窄脸":
                videoManager.setParamFaceReshape(7, value);
                break;
            case "小脸":
                videoManager.setParamFaceReshape(5, value);
                break;
            case "下巴":
                videoManager.setParamFaceReshape(9, value);
                break;
            case "瘦鼻":
                videoManager.setParamFaceReshape(3, value);
                break;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for user drags and for programmatic setProgress calls alike. The value is
        // stored only when a name is selected, but it always goes to applyBeautyValue, which
        // ignores a null, empty or reset name.
        if (tabAdapter != null) {
            tabAdapter.setTotal(progress);
        }
        if (!TextUtils.isEmpty(getConfig().selectedName)) {
            getConfig().map.put(getConfig().selectedName, (long) progress);
        }

        applyBeautyValue(videoManager, getConfig().selectedName, progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves once when a drag ends instead of on every progress step.
        markConfigChanged();
    }


    @Override
    public AdvancedConfig getConfig() {
        return super.getConfig();
    }

    @Override
    public BaseConfig createConfig() {
        // Returns null when there is no store, so BaseTab.getConfig tries again on its next call.
        return configStore == null ? null : configStore.getAdvancedConfig();
    }

    @Override
    public void markConfigChanged() {
        super.markConfigChanged();
        if (configStore != null) {
            // The slider's current value is copied into progress, even while the slider is hidden,
            // before the whole config is written through the store.
            getConfig().progress = seekBar.getProgress();
            configStore.saveAdvancedConfig(getConfig());
        }
    }


}
