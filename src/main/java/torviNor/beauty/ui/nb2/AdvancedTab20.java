/*
 * A tab whose adjustable beauty items are built for a preset mode, with a seek bar that edits the
 * selected item's value. setGear picks the AdvancedConfig2 for that mode, builds the items, hands
 * them to the adapter with this tab as ValueProvider, and restores the selection saved in the
 * config. Seek bar changes update the adapter's number, store the value under the config's
 * selectedName, and push it to the VideoManager scaled to 0–1. Releasing the bar sends a tracking
 * event and reapplies the gear level. The config's values map and selectedName are shared by
 * resolveValue, restoreSelection and the seek handlers, so setGear must run before them.
 */
package torviNor.beauty.ui.nb2;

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
import torviNor.beauty.ui.BaseTab;
import torviNor.beauty.ui.TabAdapter;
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

public class AdvancedTab20 extends BaseTab implements SeekBar.OnSeekBarChangeListener, TabAdapter.ValueProvider {

    public interface AdvancedTabListener {

        /**
         * Called with true when restoreSelection matches a stored name, and with false after a
         * confirmed selection.
         */
        void onSelectionChanged(boolean clicked);
    }

    /**
     * Set to the restored item's stored value in restoreSelection and reset to 0 when a selection
     * is confirmed.
     */
    SeekBar strengthBar;

    /**
     * Set to the restored item's default value in restoreSelection.
     */
    SeekBar reshapeBar;

    private TabAdapter tabAdapter = new AdvancedTab20Adapter();

    /**
     * The last gear passed to setGear; trackSelection rebuilds the item list from it.
     */
    private int mode;

    AdvancedTabListener listener;

    /**
     * Set to true once a selection has been confirmed through the dialog.
     */
    boolean dirty;

    int selectedIndex;

    /**
     * Set at the end of restoreSelection; trackSelection sends nothing before that.
     */
    private boolean initialized;

    /**
     * Cached by selectConfig and returned by getAdvancedConfig20; it is null when beautyConfig was
     * null at selection time.
     */
    private AdvancedConfig2 config2;

    private BaseConfig2 selectConfig(int mode) {
        AdvancedConfig2 config2 = beautyConfig == null ? null : beautyConfig.getAdvancedConfig(mode);
        this.config2 = config2;
        return config2;
    }

    final AdvancedConfig2 getAdvancedConfig20() {
        return this.config2;
    }

    @Override
    public BeautyConfig2 getConfig() {
        return (BeautyConfig2) super.getConfig();
    }

    /**
     * The order matters: the config is chosen first because restoreSelection reads it, and the
     * provider is set before the items so bound rows can resolve their values.
     */
    public void setGear(int gear) {
        this.mode = gear;
        selectConfig(mode);
        List<BeautyItem> items = buildItems(mode);
        tabAdapter.setValueProvider(this);
        tabAdapter.setItems(items);
        restoreSelection();
    }

    @Override
    public int resolveValue(String tag, int defaultValue) {
        // Example: if the values map holds no entry for the tag and the default is 50, the result
        // is 50.
        Integer value = getAdvancedConfig20().values.get(tag);
        return value != null ? value : defaultValue;
    }

    public static List<BeautyItem> buildItemsFor(BeautyManager beautyManager) {
        int mode = beautyManager.getBeautyConfig().gear;
        return buildItems(mode);
    }

    /**
     * Each mode case fills the map of recommended defaults. The list always holds eleven items: a
     * reset entry with value 0 first, then ten adjustable items.
     */
    public static List<BeautyItem> buildItems(int mode) {
        List<BeautyItem> result = new ArrayList<>();

        Map<String, Integer> recommend = new HashMap<>();

        switch (mode) {
            case 0:

                recommend.put("", 0);
                recommend.put("", 0);
                recommend.put("", 0);

                recommend.put("", 0);

                recommend.put("", 0);
                recommend.put("", 0);
                recommend.put("", 0);

                recommend.put("", 50);
                recommend.put("", 50);
                recommend.put("", 50);

                break;
            case 1:

                recommend.put("", 15);
                recommend.put("", 15);
                recommend.put("", 15);

                recommend.put("", 30);

                recommend.put("", 0);
                recommend.put("", 0);
                recommend.put("", 10);

                recommend.put("", 50);
                recommend.put("", 50);
                recommend.put("", 50);
                break;
            case 2:
                recommend.put("", 30);
                recommend.put("", 30);

                recommend.put("", 40);

                recommend.put("", 40);

                recommend.put("", 0);
                recommend.put("", 10);
                recommend.put("", 25);

                recommend.put("", 50);
                recommend.put("", 50);
                recommend.put("", 50);
                break;
            case 3:
                recommend.put("", 50);
                recommend.put("", 50);
                recommend.put("", 50);

                recommend.put("", 50);

                recommend.put("", 20);
                recommend.put("", 20);
                recommend.put("", 30);

                recommend.put("", 50);
                recommend.put("", 50);
                recommend.put("", 50);
                break;
            case 4:
                recommend.put("", 80);
                recommend.put("", 65);
                recommend.put("", 70);

                recommend.put("", 60);

                recommend.put("", 30);
                recommend.put("", 30);
                recommend.put("", 50);

                recommend.put("", 50);
                recommend.put("", 50);
                recommend.put("", 50);
                break;
            default:
                break;
        }

        // The reset entry has value 0, base 0 and no type.
        result.add(createItem("", R.drawable.beauty_custom_reset, 0, 0, ""));

        result.add(createItem("", R.drawable.beauty_custom_white, recommend.get("") , 0, "white_face"));
        result.add(createItem("", R.drawable.beauty_custom_skin_grinding, recommend.get("") , 0, "smooth_face"));
        result.add(createItem("", R.drawable.beauty_custom_face_lift, recommend.get("") , 0, "skin_face"));
        result.add(createItem("", R.drawable.beauty_custom_little_face, recommend.get("") , 0, "small_face"));
        result.add(createItem("", R.drawable.beauty_custom_narrow_face, recommend.get("") , 0, "zhailian"));
        result.add(createItem("", R.drawable.beauty_custom_eye, recommend.get("") , 0, ""));
        result.add(createItem("", R.drawable.beauty_custom_nose, recommend.get("") , 0, "thin_nose"));
        // The last three items use base 50, so their number is shown relative to the middle; for
        // example, level 80 displays 30.
        result.add(createItem("", R.drawable.beauty_custom_lips, recommend.get("") , 50, "mouth_shape"));
        result.add(createItem("", R.drawable.beauty_custom_chin, recommend.get("") , 50, "chin"));
        result.add(createItem("", R.drawable.beauty_custom_forehead, recommend.get(""), 50, "hair_line"));
        return result;
    }

    private static BeautyItem createItem(String name, @DrawableRes int drawableRes, int defaultValue, int baseValue, String type){
        BeautyItem item = new BeautyItem();
        item.name = name;
        item.iconRes = drawableRes;
        item.defaultValue = defaultValue;
        item.baseValue = baseValue;
        item.type = type;
        return item;
    }

    @Override
    public BaseConfig2 initView() {
        return null;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Scans every item without stopping early, so the last match decides selectedIndex. An empty
     * stored name selects the item whose name is empty. A matching stored name selects that item,
     * notifies the listener with true, and loads both bars.
     */
    private void restoreSelection() {
        if (tabAdapter != null) {
            int count = tabAdapter.getItemCount();
            for(int i=0;i<count;i++){
                BeautyItem beautyItem=tabAdapter.getItem(i);
                if((TextUtils.isEmpty(getAdvancedConfig20().selectedName)||"".equals(getAdvancedConfig20().selectedName))&&"".equals(beautyItem.name)){
                    this.tabAdapter.setSelectedPosition(i);
                    selectedIndex = i;
                }else if(beautyItem.name.equals(getAdvancedConfig20().selectedName)){
                    this.tabAdapter.setSelectedPosition(i);
                    selectedIndex = i;
                    listener.onSelectionChanged(true);
                    this.strengthBar.setProgress(resolveValue(beautyItem.name, beautyItem.defaultValue));
                    this.reshapeBar.setProgress(beautyItem.defaultValue);
                }
            }
        }
        // Set only after restoration, so tracking stays off during the initial setup.
        initialized = true;
    }

    @Override
    public void onShow() {
        // Reapplies the advanced config at the current gear whenever the tab is shown and the gear
        // is nonzero.
        super.onShow();
        if (beautyConfig != null) {
            BeautyConfig2 config2 = beautyConfig.getBeautyConfig();
            if (config2.gear != 0) {
                applyLevel(config2.gear);
            }
        }
    }

    public void setAdvancedTabListener(AdvancedTabListener listener) {
        this.listener = listener;
    }

    protected void applyLevel(int level) {
        if (beautyConfig != null) {
            beautyConfig.applyAdvancedConfig(getAdvancedConfig20(), level);
        }
    }

    /**
     * Maps a tag to a VideoManager setter, with reshape calls taking an index that selects the
     * shape. Null inputs and unknown tags do nothing. The value is divided by 100, so 65 becomes
     * 0.65.
     */
    public static void applyBeautyValue(VideoManager videoManager, String tag, int value) {
        if (videoManager == null || tag == null) {
            return;
        }

        float fValue = value / 100f;

        switch (tag) {

            case "\u7f8e\u767d":
                videoManager.setBeautyWhite20(fValue);
                break;
            case "\u78e8\u76ae":
                videoManager.setBeautySmooth20(fValue);
                break;
            case "\u7626\u8138":
                videoManager.setBeautyReshape20(0, fValue);
                break;
            case "\u5c0f\u8138":
                videoManager.setBeautyReshape20(5, fValue);
                break;
            case "\u7a84\u8138":
                videoManager.setBeautyReshape20(7, fValue);
                break;
            case "\u5927\u773c":
                videoManager.setBeautyReshape20(1, fValue);
                break;

            case "\u7626\u9f3b":
                videoManager.setBeautyReshape20(3, fValue);
                break;
            case "\u5634\u5f62":
                videoManager.setBeautyReshape20(4, fValue);
                break;
            case "\u4e0b\u5df4":
                videoManager.setBeautyReshape20(6, fValue);
                break;
            case "\u53d1\u9645\u7ebf":
                videoManager.setBeautyReshape20(2, fValue);
                break;
            case "\u9884\u8bbe":
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (tabAdapter != null) {
            tabAdapter.setLevel(progress);
        }
        if (!TextUtils.isEmpty(getAdvancedConfig20().selectedName)) {
            getAdvancedConfig20().values.put(getAdvancedConfig20().selectedName, progress);
        }
        applyBeautyValue(videoManager, getAdvancedConfig20().selectedName, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The dialog is anchored on the panel's activity when there is one, otherwise on the tab's
     * context. position and selName take effect only on confirm; cancel just dismisses.
     */
    void confirmSelection(int position, String selName) {
        Context target = panel.getActivity();
        if (target == null) {
            target = context;
        }
        InkeDialogTwoButton dialog = (InkeDialogTwoButton) DialogFactory.showTwoButtonDialog(target, "", "", context.getString(R.string.confirm), new InkeDialogTwoButton.ButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                // Confirming records the new name, resets the strength bar and notifies the
                // listener. It then clears all stored values, moves the adapter selection,
                // re-applies every item's default to the video manager, and finally reapplies the
                // gear level when it is nonzero.
                dirty = true;
                getAdvancedConfig20().selectedName = selName;

                if (strengthBar != null) {
                    strengthBar.setProgress(0);
                }

                listener.onSelectionChanged(false);

                if (tabAdapter != null) {
                    getAdvancedConfig20().values.clear();
                    tabAdapter.setSelectedPosition(position);

                    int count = tabAdapter.getItemCount();
                    for(int i = 0; i < count; i++) {
                        BeautyItem beautyItem = tabAdapter.getItem(i);
                        applyBeautyValue(videoManager, beautyItem.name, beautyItem.defaultValue);
                    }

                    if (beautyConfig != null) {
                        BeautyConfig2 config2 = beautyConfig.getBeautyConfig();
                        if (config2.gear != 0) {
                            applyLevel(config2.gear);
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setConfirmTextColor(Color.parseColor(""));
    }

    /**
     * Only sends while the tab is active and initialized. The payload is
     * {"newbeauty":{"select":selection,"para":[{"name","value"},...]}}, with each item's value
     * resolved from the config or its default. A JSONException is printed, and whatever was built
     * so far is still sent.
     */
    private void trackSelection(String selection) {
        if (active && initialized) {
            TrackBeautyClick altTrack = new TrackBeautyClick();
            altTrack.live_id = liveId;
            altTrack.type = "newbeauty";
            altTrack.living = living ? "living" : "";

            JSONObject obj = new JSONObject();
            try {
                JSONObject sub = new JSONObject();

                sub.put("select", selection);

                JSONArray array = new JSONArray();
                List<BeautyItem> items = buildItems(mode);
                for (BeautyItem item : items) {
                    int value = resolveValue(item.name, item.defaultValue);

                    JSONObject json = new JSONObject();
                    json.put("name", item.name);
                    json.put("value", value);

                    array.put(json);
                }
                sub.put("para", array);

                obj.put("newbeauty", sub);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            altTrack.para = obj.toString();

            TrackListener tk = panel.getTrackListener();
            if (tk != null) {
                tk.onTrack(altTrack);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // One tracking event is sent per drag release, followed by reapplying the gear level when
        // it is nonzero.
        trackSelection(getAdvancedConfig20().selectedName);

        if (beautyConfig != null) {
            BeautyConfig2 config2 = beautyConfig.getBeautyConfig();
            if (config2.gear != 0) {
                applyLevel(config2.gear);
            }
        }
    }
}
