/*
 * Declares the checks a caller makes to learn which recording, upload and effect features the
 * device supports, as boolean capability checks plus four integer values for resolution and codec
 * type. The nested abstract Stub implements every method with a negative answer, false or 0. A
 * subclass therefore overrides only the capabilities it grants and inherits "unsupported" for all
 * the others.
 */
package com.quavatro.meelivevideo.device_adapt;

public interface IAdaptHelper {
    public boolean isSupportBeauty();

    public boolean isSupportBeautyFace();

    public boolean isSupportLongVideo();

    public boolean isSupportRecordSpeed();

    public boolean isSupportRecordHd();

    public boolean isSupportReverse();

    public boolean isSupportLink();

    /**
     * The interface defines no constants for the integer values returned by this method and the
     * next three, so their meaning is left to each implementation.
     */
    public int getRecordResolution();

    public int getLocalUploadResolution();

    public int getRecordCodecType();

    public int getUploadCodecType();

    public boolean isSupportMagic();

    public boolean isSupportHDLevel();

    public boolean isSupportLocalUpload();

    public boolean isSupportAREffect();

    public boolean isSupportServerUpload();

    public boolean isSupportHardcode();

    public boolean isSupportThinFace();

    public boolean isSupportSTBeauty();

    public boolean isSupportCommonEffect();

    public boolean isSupportVideoFilter();

    public boolean isSupportMeisheCaption();

    public boolean isSupportMeisheSticker();

    public boolean isSupportMeishe();


    /**
     * Stub is abstract even though it implements every method, so it is used only through a
     * subclass, which may be an anonymous class with no overrides at all.
     */
    abstract class Stub implements IAdaptHelper {
        @Override
        public boolean isSupportBeauty() {
            return false;
        }

        @Override
        public boolean isSupportBeautyFace() {
            return false;
        }

        @Override
        public boolean isSupportLongVideo() {
            return false;
        }

        @Override
        public boolean isSupportRecordSpeed() {
            return false;
        }

        @Override
        public boolean isSupportRecordHd() {
            return false;
        }

        @Override
        public boolean isSupportReverse() {
            return false;
        }

        @Override
        public boolean isSupportLink() {
            return false;
        }

        /**
         * Stub returns 0 for all four integer queries.
         */
        @Override
        public int getRecordResolution() {
            return 0;
        }

        @Override
        public int getLocalUploadResolution() {
            return 0;
        }

        @Override
        public int getRecordCodecType() {
            return 0;
        }

        @Override
        public int getUploadCodecType() {
            return 0;
        }

        @Override
        public boolean isSupportMagic() {
            return false;
        }

        @Override
        public boolean isSupportHDLevel() {
            return false;
        }

        @Override
        public boolean isSupportLocalUpload() {
            return false;
        }

        @Override
        public boolean isSupportAREffect() {
            return false;
        }

        public boolean isSupportServerUpload() {
            return false;
        }

        public boolean isSupportHardcode() {
            return false;
        }

        @Override
        public boolean isSupportThinFace() {
            return false;
        }

        @Override
        public boolean isSupportSTBeauty() {
            return false;
        }

        @Override
        public boolean isSupportCommonEffect() {
            return false;
        }

        @Override
        public boolean isSupportVideoFilter() {
            return false;
        }

        @Override
        public boolean isSupportMeisheCaption() {
            return false;
        }

        @Override
        public boolean isSupportMeisheSticker() {
            return false;
        }

        @Override
        public boolean isSupportMeishe() {
            return false;
        }

    }
}
