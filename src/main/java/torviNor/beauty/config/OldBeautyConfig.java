package torviNor.beauty.config;

import torviNor.beauty.model.BaseConfig2;

/**
 * The classic beauty tab's choice. level -1 is none and -2 unset; a value of -1 falls back to the
 * level's preset.
 */
public class OldBeautyConfig extends BaseConfig2 {
    public int level = -2;
    public int whitening = -1;
    public int bigEye = -1;
    public int smooth = -1;
    public int thinFace = -1;
}
