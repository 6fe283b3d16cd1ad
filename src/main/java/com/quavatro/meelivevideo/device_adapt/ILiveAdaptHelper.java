/*
 * Declares queries for what a device supports in live video, and Stub answers each with false, 0
 * or null, so a subclass overrides only the queries it can answer positively.
 */
package com.quavatro.meelivevideo.device_adapt;

import com.meituan.robust.ChangeQuickRedirect;

public interface ILiveAdaptHelper {
    public boolean isSupportBeauty();

    public boolean isSupportMagic();

    public boolean isSupportHardCode();

    public int getSupportHDLevel();

    public boolean isSupportSenseTimeEffect();

    public VideoEncParams getVideoEncParam(Keys.ENC_PARAM_TYPE_ enc_param_type_);

    public static abstract class Stub implements ILiveAdaptHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.quavatro.meelivevideo.device_adapt.ILiveAdaptHelper
        public boolean isSupportMagic() {
            return false;
        }

        @Override // com.quavatro.meelivevideo.device_adapt.ILiveAdaptHelper
        public boolean isSupportHardCode() {
            return false;
        }

        @Override // com.quavatro.meelivevideo.device_adapt.ILiveAdaptHelper
        public int getSupportHDLevel() {
            // 0 is the HD level reported whenever a subclass leaves this method alone.
            return 0;
        }

        @Override // com.quavatro.meelivevideo.device_adapt.ILiveAdaptHelper
        public boolean isSupportSenseTimeEffect() {
            return false;
        }

        @Override // com.quavatro.meelivevideo.device_adapt.ILiveAdaptHelper
        public VideoEncParams getVideoEncParam(Keys.ENC_PARAM_TYPE_ param_type_arg) {
            // Null means no encoder parameters for the requested type, so callers relying on this
            // default must handle null.
            return null;
        }

        @Override // com.quavatro.meelivevideo.device_adapt.ILiveAdaptHelper
        public boolean isSupportBeauty() {
            return false;
        }
    }

}
