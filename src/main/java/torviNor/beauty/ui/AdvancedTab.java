/*
 * Builds and drives the advanced beauty tab, where each item is one face or skin parameter edited
 * through a seek bar. setGear loads the per-gear AdvancedConfig2 from the manager, fills the
 * adapter with that gear's presets and restores the saved selection. Bar moves store the level
 * under the selected item's name and apply it to the VideoManager at once. Releasing the bar
 * reports the full parameter set and pushes the config back to the manager. The reset dialog
 * clears every stored value and reapplies each preset. AdvancedItemAdapter reads and writes the
 * package-private fields directly, so they form state shared by both classes.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;

import torviNor.beauty.BeautyManager;
import torviNor.beauty.callback.TrackListener;
import torviNor.beauty.model.AdvancedConfig2;
import torviNor.beauty.model.BaseConfig2;
import torviNor.beauty.model.BeautyConfig2;
import torviNor.beauty.model.BeautyItem;
import torviNor.beauty.track.TrackBeautyClick;
import torviNor.widget.dialog.DialogFactory;
import torviNor.widget.dialog.InkeDialogTwoButton;

import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, TabAdapter.ValueProvider {

    /**
     * Gear last passed to setGear; trackSelection rebuilds the preset list from it.
     */
    private int gear;
    /**
     * Raised by a confirmed reset; AdvancedItemAdapter copies the tapped position into
     * selectedIndex and clears the flag again.
     */
    boolean selectionPending;
    /**
     * Stays false until restoreSelection has run once, so trackSelection reports nothing while the
     * tab is still being set up.
     */
    private boolean initialized;
    /*default*/ int selectedIndex;
    /*default*/ SeekBar intensityBar;
    /*default*/ SeekBar defaultBar;

    /**
     * Adapter is created with the tab; AdvancedItemAdapter reaches back into this tab through its
     * own tab field.
     */
    private TabAdapter adapter = new AdvancedItemAdapter();
    /*default*/ AdvancedTabListener tabListener;

    /**
     * Holds the per-gear selection and the name-to-level map; it is null until loadGearConfig
     * finds a manager, and getAdvancedConfig callers do not check for that.
     */
    private AdvancedConfig2 advancedConfig;

    public void setAdvancedTabListener(AdvancedTabListener listener) {
        this.tabListener = listener;
    }

    /**
     * Order matters: the config must be loaded before the presets, and the value provider must be
     * set before the items, because restoreSelection and resolveValue read both.
     */
    public void setGear(int gear) {
        this.gear = gear;
        loadGearConfig(gear);
        adapter.setValueProvider(this);
        adapter.setItems(buildPresets(gear));
        restoreSelection();
    }

    /*default*/ void confirmReset(int realPosition, String name) {
        // Prefers the panel's live Activity as the dialog context and falls back to the tab's own
        // context when the weak reference is gone.
        Context context = panel.getActivity();
        if (context == null) {
            context = this.context;
        }
        InkeDialogTwoButton dialog = (InkeDialogTwoButton) DialogFactory.showTwoButtonDialog(context, "", "", this.context.getString(R.string.confirm), new InkeDialogTwoButton.ButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {

                // Tells AdvancedItemAdapter to take the tapped position as the new selectedIndex.
                selectionPending = true;
                getAdvancedConfig().selectedName = name;

                if (intensityBar != null) {
                    // The reset row has no level of its own, so the bar is shown at zero.
                    intensityBar.setProgress(0);
                }
                // false leaves edit state, because the reset row is now the selection.
                tabListener.onEditStateChanged(false);

                if (adapter != null) {

                    // Clearing the map makes resolveValue fall back to preset levels for every
                    // item.
                    getAdvancedConfig().values.clear();

                    adapter.setSelectedPosition(realPosition);

                    // Pushes each item's preset level to the video engine, so the preview matches
                    // the cleared config straight away instead of keeping the old effect.
                    int count = adapter.getItemCount();
                    for (int i = 0; i < count; i++) {
                        BeautyItem temp = adapter.getItem(i);
                        applyBeautyParam(videoManager, temp.name, temp.defaultValue);
                    }

                    if (beautyConfig != null) {
                        BeautyConfig2 config = beautyConfig.getBeautyConfig();
                        if (config.gear != 0) {
                            applyAdvancedConfig(config.gear);
                        }
                    }

                }

                dialog.dismiss();
            }

        });

        dialog.setMessageColor(Color.parseColor(""));

    }

    /**
     * Returns a fresh list on each call: a reset entry first, then one item per parameter with its
     * level for the given gear.
     */
    public static List<BeautyItem> buildPresets(int gear) {
        List<BeautyItem> list = new ArrayList<>();
        final Map<String, Integer> values = new HashMap<>();
        // Only gears 0 to 4 fill the map. For any other gear the map stays empty, values.get
        // returns null, and unboxing it into createItem's int parameter throws
        // NullPointerException.
        switch (gear) {
            case 0:
                values.put("", 0);
                values.put("", 0);
                values.put("", 0);
                values.put("", 0);
                values.put("", 0);
                values.put("", 0);
                values.put("", 0);
                values.put("", 50);
                values.put("", 50);
                values.put("", 0);
                values.put("", 0);
                break;
            case 1:
                values.put("", 10);
                values.put("", 30);
                values.put("", 15);
                values.put("", 30);
                values.put("", 0);
                values.put("", 0);
                values.put("", 0);
                values.put("", 50);
                values.put("", 50);
                values.put("", 0);
                values.put("", 0);
                break;
            case 2:
                values.put("", 20);
                values.put("", 50);
                values.put("", 40);
                values.put("", 40);
                values.put("", 0);
                values.put("", 0);
                values.put("", 10);
                values.put("", 50);
                values.put("", 50);
                values.put("", 0);
                values.put("", 0);
                break;
            case 3:
                values.put("", 40);
                values.put("", 60);
                values.put("", 50);
                values.put("", 50);
                values.put("", 15);
                values.put("", 0);
                values.put("", 20);
                values.put("", 50);
                values.put("", 50);
                values.put("", 10);
                values.put("", 0);
                break;
            case 4:
                values.put("", 80);
                values.put("", 70);
                values.put("", 70);
                values.put("", 60);
                values.put("", 30);
                values.put("", 0);
                values.put("", 30);
                values.put("", 50);
                values.put("", 50);
                values.put("", 20);
                values.put("", 0);
                break;
        }
        list.add(createItem("", R.drawable.beauty_custom_reset, 0, 0, ""));
        list.add(createItem("", R.drawable.beauty_custom_white, values.get(""), 0, "white_face"));
        list.add(createItem("", R.drawable.beauty_custom_skin_grinding, values.get(""), 0, "smooth_face"));
        list.add(createItem("", R.drawable.beauty_custom_face_lift, values.get(""), 0, "skin_face"));
        list.add(createItem("", R.drawable.beauty_custom_little_face, values.get(""), 0, "small_face"));
        list.add(createItem("", R.drawable.beauty_custom_narrow_face, values.get(""), 0, "zhailian"));
        list.add(createItem("", R.drawable.beauty_custom_eye, values.get(""), 0, ""));
        list.add(createItem("", R.drawable.beauty_custom_nose, values.get(""), 0, "thin_nose"));
        list.add(createItem("", R.drawable.beauty_custom_lips, values.get(""), 50, "mouth_shape"));
        list.add(createItem("", R.drawable.beauty_custom_chin, values.get(""), 50, "chin"));
        list.add(createItem("", R.drawable.beauty_custom_cheek, values.get(""), 0, "thin_cheekbone"));
        list.add(createItem("", R.drawable.beauty_custom_jaw, values.get(""), 0, ""));
        return list;
    }

    /**
     * The level argument is stored as defaultValue, which is the preset level that resolveValue
     * and the bars fall back to. The defaultLevel argument is stored as baseValue.
     */
    private static BeautyItem createItem(String path, @DrawableRes int icon, int level, int defaultLevel, final String key) {
        BeautyItem temp = new BeautyItem();
        temp.name = path;
        temp.iconRes = icon;
        temp.defaultValue = level;
        temp.baseValue = defaultLevel;
        temp.type = key;
        return temp;
    }


    /**
     * Scans the adapter for the item whose name matches the saved selection and restores its
     * position, edit state and bar levels. initialized is set last, so tracking cannot fire during
     * this pass.
     */
    private void restoreSelection() {
        if (adapter != null) {
            // 重新设置选中位置
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                BeautyItem temp = adapter.getItem(i);
                // With no saved selection, only the adapter position and selectedIndex are
                // restored; the bars and edit state are left alone.
                if (TextUtils.isEmpty(getAdvancedConfig().selectedName) || "".equals(getAdvancedConfig().selectedName)) {

                    if ("".equals(temp.name)) {
                        this.adapter.setSelectedPosition(i);
                        selectedIndex = i;
                    }
                } else if (temp.name.equals(getAdvancedConfig().selectedName)) {
                    this.adapter.setSelectedPosition(i);
                    selectedIndex = i;
                    // tabListener, intensityBar and defaultBar must all be set before setGear
                    // runs, because they are dereferenced here without null checks.
                    this.tabListener.onEditStateChanged(true);

                    int progress = resolveValue(temp.name, temp.defaultValue);
                    this.intensityBar.setProgress(progress);
                    this.defaultBar.setProgress(temp.defaultValue);
                }
            }
        }
        initialized = true;
    }


    /**
     * Re-applies the advanced config whenever the tab is shown. BeautyPanel.onDismiss also calls
     * this on every tab, so closing the panel pushes the config as well.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (beautyConfig != null) {
            BeautyConfig2 config = beautyConfig.getBeautyConfig();
            if (config.gear != 0) {
                applyAdvancedConfig(config.gear);
            }
        }
    }



    /**
     * Maps a 0 to 100 level onto the engine's 0 to 1 range and routes it by item name to a beauty
     * or face-reshape parameter index. For example, level 30 becomes 0.3. The first case and any
     * unmatched name change nothing. A null manager or null key returns early.
     */
    public static void applyBeautyParam(VideoManager videoManager, String key, int level) {
        if (videoManager == null || key == null) {
            return;
        }
        float value = level / 100f;
        switch (key) {
            case "\u9884\u8bbe":
                break;
            case "\u7f8e\u767d":
                videoManager.setParamBeauty(2, value);   //美白
                break;
            case "\u78e8\u76ae":
                videoManager.setParamBeauty(1, value);   //磨皮
                break;
            case "\u7626\u8138":
                videoManager.setParamFaceReshape(0, value);  //瘦脸
                break;
            case "\u5c0f\u8138":
                videoManager.setParamFaceReshape(5, value);  //小脸
                break;
            case "\u7a84\u8138":
                videoManager.setParamFaceReshape(7, value);  //窄脸
                break;
            case "\u5927\u773c":
                videoManager.setParamFaceReshape(1, value);  //大眼
                break;
            case "\u7626\u9f3b":
                videoManager.setParamFaceReshape(3, value);  //瘦鼻
                break;
            case "\u5634\u5f62":
                videoManager.setParamFaceReshape(4, value);  //嘴形
                break;
            case "\u4e0b\u5df4":
                videoManager.setParamFaceReshape(6, value);  //下巴
                break;
            case "\u7626\u98a7\u9aa8":
                videoManager.setParamFaceReshape(8, value);  //瘦颧骨
                break;
            case "\u7626\u4e0b\u988c":
                videoManager.setParamFaceReshape(9, value);  //瘦下颌
                break;
        }
    }

    /**
     * fromUser is not checked, so every change reported here is stored and applied, whether it
     * came from a drag or from setProgress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (adapter != null) {
            adapter.setLevel(progress);
        }
        // With no selection the value is not stored. It is still passed to applyBeautyParam, which
        // then ignores it because the key is empty or null.
        if (!TextUtils.isEmpty(getAdvancedConfig().selectedName)) {
            getAdvancedConfig().values.put(getAdvancedConfig().selectedName, progress);
        }
        applyBeautyParam(videoManager, getAdvancedConfig().selectedName, progress);
    }

    /**
     * Reports the selected name plus every item's current level as
     * {"newbeauty":{"select":…,"para":[{"name","value"}…]}}. It is skipped when the tab is
     * inactive or not yet initialized.
     */
    private void trackSelection(String beautyName) {
        if (!active || !initialized) {
            return;
        }

        TrackBeautyClick data = new TrackBeautyClick();
        data.live_id = this.liveId;
        data.type = "newbeauty";
        data.living = living ? "living" : "";

        JSONObject object = new JSONObject();
        try {
            JSONObject sub = new JSONObject();
            sub.put("select", beautyName);

            JSONArray para = new JSONArray();
            // The preset list is rebuilt from the stored gear rather than read from the adapter;
            // levels still come from resolveValue, so user edits are included.
            List<BeautyItem> items = buildPresets(this.gear);
            for (BeautyItem item : items) {
                int value = resolveValue(item.name, item.defaultValue);
                JSONObject obj = new JSONObject();
                obj.put("name", item.name);
                obj.put("value", value);
                para.put(obj);
            }
            sub.put("para", para);
            object.put("newbeauty", sub);
        } catch (JSONException e) {
            // On a JSON failure the object built so far is still sent.
            e.printStackTrace();
        }

        data.para = object.toString();

        TrackListener listener = panel.getTrackListener();
        if (listener != null) {
            listener.onTrack(data);
        }
    }

    /**
     * Example: with no entry stored under the path, a preset level of 40 is returned unchanged.
     */
    @Override
    public int resolveValue(String path, int defaultLevel) {
        Integer level = getAdvancedConfig().values.get(path);
        return level != null ? level : defaultLevel;
    }

    /**
     * Uses the gear saved in the manager's beauty config, not the gear this tab was given.
     */
    public static List<BeautyItem> getPresets(BeautyManager manager) {
        BeautyConfig2 preference = manager.getBeautyConfig();
        return buildPresets(preference.gear);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Tracking and persisting happen only when a drag ends, not on each progress step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackSelection(getAdvancedConfig().selectedName);

        // 更新配置
        if (beautyConfig != null) {
            BeautyConfig2 config = beautyConfig.getBeautyConfig();
            if (config.gear != 0) {
                applyAdvancedConfig(config.gear);
            }
        }
    }

    @Override
    public BaseConfig2 initView() {
        // Returns null, so BaseTab.getConfig calls this method again on every access.
        return null;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public BeautyConfig2 getConfig() {
        // Always yields null here, because initView returns null.
        return (BeautyConfig2) super.getConfig();
    }

    /*default*/ final AdvancedConfig2 getAdvancedConfig() {
        return advancedConfig;
    }

    /**
     * Looks up the config for this gear and caches it in advancedConfig. When there is no manager
     * it stores null. setGear ignores the return value.
     */
    private BaseConfig2 loadGearConfig(int gear) {
        AdvancedConfig2 config = beautyConfig == null ? null : beautyConfig.getAdvancedConfig(gear);
        return (advancedConfig = config);
    }


     /**
      * Hands the current per-gear config to the manager, which receives it together with the gear
      * number.
      */
     protected void applyAdvancedConfig(int gear) {
        if (beautyConfig != null) {
            beautyConfig.applyAdvancedConfig(getAdvancedConfig(), gear);
        }
    }

    /**
     * Receives true when an item becomes selected for editing, and false when a reset is
     * confirmed.
     */
    public interface AdvancedTabListener {
        void onEditStateChanged(boolean inEditState);
    }
}
