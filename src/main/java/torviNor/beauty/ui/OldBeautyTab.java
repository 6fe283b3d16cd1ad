/*
 * Level-based beauty tab: a radio group picks none or one of four levels, and four seek bars tune
 * whitening, big eye, smoothing and thin face. Picking a level loads that level's table values
 * into the bars and the config. Each bar change is sent to the video manager, as one combined call
 * while isZegoSending is true and as separate per-slot parameters otherwise. The config is saved
 * after level changes and when a drag ends. Tracking events describe the level and all four values
 * as JSON.
 */
package torviNor.beauty.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import torviNor.beauty.callback.TrackListener;
import torviNor.beauty.model.BaseConfig2;
import torviNor.beauty.config.OldBeautyConfig;
import torviNor.beauty.track.TrackBeautyClick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldBeautyTab
        extends BaseTab
        implements RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {
    private ViewGroup levelPanel;
    private SeekBar whiteningBar;
    private SeekBar bigEyeBar;
    private ViewGroup advancedPanel;
    private SeekBar smoothBar;
    private SeekBar faceBar;
    private RadioButton noneButton;
    private RadioButton level0Button;
    private RadioButton level1Button;
    private RadioButton level2Button;
    private RadioButton level3Button;
    private boolean advancedMode;
    private boolean pendingRestore;
    private boolean trackEnabled;
    /**
     * Per-level smoothing and thin-face values, indexed by level 0–3, used when a level is chosen
     * or restored; the combined calls in the change handlers use the static tables instead.
     */
    int[] smoothValues;
    int[] thinFaceValues;

    @Override
    public OldBeautyConfig getConfig() {
        return (OldBeautyConfig) super.getConfig();
    }

    @Override
    public BaseConfig2 initView() {
        return beautyConfig == null ? null : beautyConfig.getOldBeautyConfig();
    }

    @Override
    protected void setupViews() {
        OldBeautyConfig config = getConfig();

        if (beautyConfig != null) {
            beautyConfig.save(config);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        setupViews();
    }

    /**
     * A level below -1 becomes 2, while -1 (none) is kept. Each stored value above -1 is kept;
     * otherwise the level's table value is used, e.g. level 2 with whitening -1 gives 74.
     */
    private void restoreLevel() {
        OldBeautyConfig config = getConfig();
        config.level = config.level > -2 ? config.level : 2;

        // Applies the values only if all five radio buttons exist.
        if (this.noneButton != null && this.level0Button != null && this.level1Button != null && this.level2Button != null && this.level3Button != null) {
            this.applyLevelValues(config.level, config.whitening > -1 ? config.whitening : WHITENING_LEVELS[config.level], config.bigEye > -1 ? config.bigEye : BIG_EYE_LEVELS[config.level], config.smooth > -1 ? config.smooth : smoothValues[config.level], config.thinFace > -1 ? config.thinFace : thinFaceValues[config.level]);

        }

        // Tracking is turned on only after the restore, so a level check made while tracking was
        // still off is not recorded.
        this.trackEnabled = true;

    }

    /**
     * Tables indexed by level 0–3, e.g. level 1 gives whitening 46, big eye 50, smoothing 52 and
     * thin face 16.
     */
    public static final int[] WHITENING_LEVELS = new int[]{10, 46, 74, 86};
    public static final int[] BIG_EYE_LEVELS = new int[]{40, 50, 60, 66};
    public static final int[] SMOOTH_LEVELS = new int[]{20, 52, 64, 100};
    public static final int[] THIN_FACE_LEVELS = new int[]{16, 16, 23, 40};

    /**
     * Writes the four values to the config, checks the radio button for the level and sets the
     * whitening and big-eye bars. Any other level, such as -1, checks the none button and leaves
     * those bars as they are. The smoothing and thin-face bars are set only in advanced mode.
     */
    private void applyLevelValues(int level, int whiten, int eye, int smooth, int thinFace) {
        OldBeautyConfig config = getConfig();
        config.whitening = whiten;
        config.bigEye = eye;
        config.smooth = smooth;
        config.thinFace = thinFace;
        switch (level) {
            case 0:
                this.level0Button.setChecked(true);
                this.whiteningBar.setProgress(whiten);
                this.bigEyeBar.setProgress(eye);
                break;
            case 1:
                this.level1Button.setChecked(true);
                this.whiteningBar.setProgress(whiten);
                this.bigEyeBar.setProgress(eye);
                break;

            case 2:
                this.level2Button.setChecked(true);
                this.whiteningBar.setProgress(whiten);
                this.bigEyeBar.setProgress(eye);
                break;


            case 3:
                this.level3Button.setChecked(true);
                this.whiteningBar.setProgress(whiten);
                this.bigEyeBar.setProgress(eye);
                break;
            default:
                this.noneButton.setChecked(true);
                break;
        }
        if (advancedMode) {
            smoothBar.setProgress(smooth);
            faceBar.setProgress(thinFace);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tracking is off while the level is applied and comes back on only if it was on before,
        // so the event below is recorded only when tracking was already enabled.
        boolean track = this.trackEnabled;
        this.trackEnabled = false;
        if (checkedId == noneButton.getId()) {
            setBeautyLevel(-1);
        } else if (checkedId == level0Button.getId()) {
            setBeautyLevel(0);
        } else if (checkedId == level1Button.getId()) {
            setBeautyLevel(1);
        } else if (checkedId == level2Button.getId()) {
            setBeautyLevel(2);
        } else if (checkedId == level3Button.getId()) {
            setBeautyLevel(3);
        }

        if (track) {
            this.trackEnabled = true;
        }

        trackBeautyClick("level_choose");
    }

    private void setBeautyLevel(int level) {
        // The old level decides below whether the table values are reloaded.
        int oldLevel = (getConfig().level);
        (getConfig()).level = level;
        // Without a video manager only the level is stored; the bars, panels and saved config stay
        // as they are.
        if (videoManager == null) {
            return;
        }
        if (level > -1) {
            levelPanel.setVisibility(View.VISIBLE);
            if (advancedMode) {
                advancedPanel.setVisibility(View.VISIBLE);
            }

            // Reselecting the current level keeps the user's adjusted values. A new level loads
            // its table values into both the bars and the config, e.g. level 3 gives whitening 86
            // and big eye 66.
            if (oldLevel != level) {
                whiteningBar.setProgress(WHITENING_LEVELS[level]);
                bigEyeBar.setProgress(BIG_EYE_LEVELS[level]);
                smoothBar.setProgress(smoothValues[level]);
                faceBar.setProgress(thinFaceValues[level]);

                (getConfig()).whitening = WHITENING_LEVELS[level];
                (getConfig()).bigEye = BIG_EYE_LEVELS[level];
                (getConfig()).smooth = smoothValues[level];
                (getConfig()).thinFace = thinFaceValues[level];
            }
        } else {
            // None zeroes all four bars and config values, hides both panels and resets
            // face-reshape slots 1 and 0 to 0.
            whiteningBar.setProgress(0);
            bigEyeBar.setProgress(0);
            smoothBar.setProgress(0);
            faceBar.setProgress(0);
            this.levelPanel.setVisibility(View.GONE);
            this.advancedPanel.setVisibility(View.GONE);

            (this.videoManager).setParamFaceReshape(1, 0.0F);
            (this.videoManager).setParamFaceReshape(0, 0.0F);

            (getConfig()).whitening = 0;
            (getConfig()).bigEye = 0;
            (getConfig()).smooth = 0;
            (getConfig()).thinFace = 0;
        }
        // Saves the config after each level change that gets this far.
        setupViews();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Disables beauty in mode 1 and zeroes slots 2 and 1, the whitening and big-eye slots of
        // the per-slot path; the manager is then left in mode 0.
        if (videoManager != null) {
            getConfig();
            videoManager.setBeautyMode(1);
            videoManager.enableBeauty(false);
            videoManager.setParamBeauty(2, 0.0f);
            videoManager.setParamBeauty(1, 0.0f);
        }

        if (this.videoManager != null) {
            this.videoManager.setBeautyMode(0);
        }

        // A pending restore reapplies the stored level once; otherwise the current bar values are
        // sent again, and the face values only in advanced mode.
        if (pendingRestore) {
            restoreLevel();
            pendingRestore = false;
        } else {
            onWhiteningChanged(whiteningBar.getProgress());
            onBigEyeChanged(bigEyeBar.getProgress());
            if (advancedMode) {
                onFaceChanged();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The smoothing and thin-face bars share one handler, which reads both bars.
        if (seekBar == whiteningBar) {
            onWhiteningChanged(progress);
        } else if (seekBar == bigEyeBar) {
            onBigEyeChanged(progress);
        } else {
            if (seekBar == smoothBar) {
                onFaceChanged();
            } else {
                if (seekBar == faceBar) {
                    onFaceChanged();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    private void trackBeautyClick(String type) {

        // Nothing is recorded while the tab is inactive or tracking is off.
        if (!active || !trackEnabled) {
            return;
        }

        TrackBeautyClick trackBeautyClick = new TrackBeautyClick();
        trackBeautyClick.live_id = liveId;
        trackBeautyClick.type = "beauty";
        trackBeautyClick.living = living ? "living" : "pre";

        JSONObject json = new JSONObject();
        try {
            JSONObject beauty = new JSONObject();
            // The level is sent one higher, so none (-1) becomes 0 and level 0 becomes 1.
            beauty.put("level", getConfig().level + 1);
            beauty.put("select", type);

            // The array lists whitening, smoothing, big eye and thin face in that order, each with
            // a fixed label and the current progress of its bar.
            JSONArray paraArr = new JSONArray();

            JSONObject whitening = new JSONObject();
            whitening.put("name", "白皙");
            whitening.put("value", whiteningBar.getProgress());
            paraArr.put(whitening);

            JSONObject smooth = new JSONObject();
            smooth.put("name", "磨皮");
            smooth.put("value", smoothBar.getProgress());
            paraArr.put(smooth);

            JSONObject bigEye = new JSONObject();
            bigEye.put("name", "大眼");
            bigEye.put("value", bigEyeBar.getProgress());
            paraArr.put(bigEye);

            JSONObject thinFace = new JSONObject();
            thinFace.put("name", "瘦脸");
            thinFace.put("value", faceBar.getProgress());
            paraArr.put(thinFace);

            beauty.put("para", paraArr);

            json.put("beauty", beauty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackBeautyClick.para = json.toString();

        TrackListener trackListener = panel.getTrackListener();
        if (trackListener != null) {
            trackListener.onTrack(trackBeautyClick);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each bar sends a fixed select label, and the config is then saved whether or not a bar
        // matched.
        if (seekBar == whiteningBar) {
            trackBeautyClick("白皙");
        } else if (seekBar == bigEyeBar) {
            trackBeautyClick("磨皮");
        } else if (seekBar == smoothBar) {
            trackBeautyClick("大眼");
        } else if (seekBar == faceBar) {
            trackBeautyClick("瘦脸");
        }
        setupViews();

    }

    private void onWhiteningChanged(int progress) {
        OldBeautyConfig config = getConfig();
        // The combined path sends all four values at once, taking the other three from the level
        // tables, e.g. level 1 with progress 30 sends (50, 52, 30, 16).
        boolean isZegoSending = videoManager.isZegoSending();
        if (config.level > -1) {
            // 使用等级调整

            if (isZegoSending) {
                applyBeautyParams(BIG_EYE_LEVELS[config.level], SMOOTH_LEVELS[config.level], progress, THIN_FACE_LEVELS[config.level]);
            } else {
                // On the per-slot path, slot 2 takes progress/100, e.g. 46 gives 0.46.
                videoManager.setParamBeauty(2, (progress * 1.0f) / 100);
            }
            // Beauty is enabled only on the level path.
            config.whitening = progress;

            (videoManager).enableBeauty(true);
        } else {
            // 使用自定义调整
            if (isZegoSending) {
                // With no level, the combined path sends whitening alone with the other three at
                // 0, while the per-slot path forces both the slot and the stored value to 0.
                config.whitening = progress;
                applyBeautyParams(0, 0, progress, 0);
            } else {
                config.whitening = 0;
                videoManager.setParamBeauty(2, 0.0f);
            }
        }

    }

    private void onBigEyeChanged(int progress) {
        OldBeautyConfig config = getConfig();
        boolean isZegoSending = (videoManager).isZegoSending();
        if (config.level > -1) {
            // 使用等级调整

            if (isZegoSending) {
                // Works like the whitening handler with big eye in first position, e.g. level 2
                // with progress 55 sends (55, 64, 74, 23).
                applyBeautyParams(progress, SMOOTH_LEVELS[config.level], WHITENING_LEVELS[config.level], THIN_FACE_LEVELS[config.level]);
            } else {
                videoManager.setParamBeauty(1, (progress * 1.0f) / 100);
            }
            config.bigEye = progress;
            (videoManager).enableBeauty(true);
        } else {
            // 使用自定义调整
            if (isZegoSending) {
                // With no level, the combined path passes the value in the third position with the
                // others at 0.
                config.bigEye = progress;
                applyBeautyParams(0, 0, progress, 0);
            } else {
                // The per-slot path stores 0 and clears slot 1.
                config.bigEye = 0;
                (videoManager).setParamBeauty(1, 0.0f);
            }
        }

    }

    private void onFaceChanged() {
        // The combined path goes through applyFaceReshape, which acts only in advanced mode; the
        // per-slot path sets slot 1 to smoothing and slot 0 to thin face, each as progress/100.
        if (videoManager.isZegoSending()) {
            applyFaceReshape((smoothBar.getProgress() * 1.0f) / 100, (faceBar.getProgress() * 1.0f) / 100);
        } else {
            (this.videoManager).setParamFaceReshape(1, (smoothBar.getProgress() * 1.0f) / 100);
            (this.videoManager).setParamFaceReshape(0, (faceBar.getProgress() * 1.0f) / 100);
        }
        // The config keeps the raw 0–100 bar values, not the scaled ones.
        OldBeautyConfig config = (getConfig());
        config.smooth = smoothBar.getProgress();
        config.thinFace = faceBar.getProgress();
    }

    /**
     * Forwards the four values unchanged and in this order.
     */
    private void applyBeautyParams(int first, int second, int third, int fourth) {
        videoManager.setBeautyParam(first, second, third, fourth);
    }

    private void applyFaceReshape(float first, float second) {
        // Outside advanced mode nothing is sent; the third value is always 0.
        if (this.advancedMode) {
            videoManager.setSTBeauty(first, second, 0.0f);
        }
    }

}
