/*
 * Builds JSON parameter strings and passes them to the native effects engine through
 * EffectsNative.applyEffectParam, keyed by a handle and an effect id (whitening 4006, smoothing
 * 4005, beauty 4010, face beauty 4003). enableBeauty10 and enableBeauty20 set up the effects with
 * resource paths. The post20 methods later push slider values; post20ValueToCV sends whitening,
 * then smoothing, then the face-shape values. forceWhiteSmooth20, driven by the app name held in
 * Maidian, decides how the 1.0 setup splits smoothing between the separate effects and the
 * face-beauty effect.
 */
package com.quavatro.meelivevideo;

import android.util.Log;

import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.meelivevideo.quality.maidian.Maidian;

import org.json.JSONException;
import org.json.JSONObject;

public class EffectsControl {

    public final static int IKCV_EFFECTS_WHITE20 = 4006;
    public final static int IKCV_EFFECTS_SMOOTH20 = 4005;
    public final static int IKCV_EFFECTS_BEAUTY20 = 4010;

    public final static int EFFECT_FACE_BEAUTY = 4003;
    public static String[] ikcv_beauty_keys = {
            "beauty_filter",
            "beauty_smooth",
            "beauty_white",
            "beauty_redden",
            "beauty_pink"
    };
    public static String[] ikcv_reshape_keys = {
            "reshape_facethin",
            "reshape_eyeenlarge",
            "reshape_forehead",
            "reshape_nosethin",
            "reshape_mouth",
            "reshape_facelittle",
            "reshape_chin",
            "reshape_facenarrow",
            "reshape_cheek",
            "reshape_jaw"
    };
    /**
     * Fixes the order in which post20FaceValueToCV reads the beauty array: beauty[0] goes to
     * reshape_facethin, beauty[3] to reshape_eyeenlarge, and beauty[7] to reshape_forehead.
     */
    public static String[] ikcv_beauty_keys20 = {
            "reshape_facethin",
            "reshape_facelittle",
            "reshape_facenarrow",
            "reshape_eyeenlarge",
            "reshape_nosethin",
            "reshape_mouth",
            "reshape_chin",
            "reshape_forehead"
    };

    /**
     * Sends four calls in order: beauty with false and the filter path, whitening and smoothing
     * with the flag from forceWhiteSmooth20, then face beauty with true. An exception at any step
     * skips the remaining calls.
     */
    public static void enableBeauty10(String filter_res, int handle, String white_res, String smooth_res, String f_res, boolean reshape_status, String white_lut) {
        try {
            JSONObject whiteParams = new JSONObject();
            JSONObject filterParams = new JSONObject();
            filterParams.put("resource_path", filter_res);
            EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_BEAUTY20, false, filterParams.toString(), 0);

            boolean bst = forceWhiteSmooth20();
            whiteParams.put("resource_path", white_res);
            EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_WHITE20, bst, whiteParams.toString(), 0);
            JSONObject smoothParams = new JSONObject();
            smoothParams.put("resource_path", smooth_res);
            EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_SMOOTH20, bst, smoothParams.toString(), 0);
            JSONObject object = new JSONObject();
            object.put("resource_path", f_res);
            object.put("temp_path", f_res);
            object.put("white_path", white_lut);
            // reshape_enable is written only when requested; otherwise the key is absent rather
            // than 0.
            if (reshape_status) {
                object.put("reshape_enable", 1);
            }
            // Inverse of the flag used above. When the app name forces it, the separate smoothing
            // effect gets true and face-beauty smoothing is turned off; otherwise the reverse.
            object.put("smooth_enable", !forceWhiteSmooth20());
            EffectsNative.applyEffectParam(handle, EFFECT_FACE_BEAUTY, true, object.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends face beauty first, with reshape and smoothing both set to 0. It then sends whitening,
     * smoothing and beauty, each with true. water_path0 serves as both resource and temp path, and
     * water_path1 as white_path.
     */
    public static void enableBeauty20(String water_path0, String water_path1, int handle, String white_res, String smooth_res, String beauty_res) {
        try {
            JSONObject object = new JSONObject();
            object.put("resource_path", water_path0);
            object.put("temp_path", water_path0);
            object.put("white_path", water_path1);
            object.put("reshape_enable", 0);
            object.put("smooth_enable", 0);
            String faceBeautyJson = object.toString();
            Log.e("ljc", "Json: " + faceBeautyJson);
            EffectsNative.applyEffectParam(handle, EFFECT_FACE_BEAUTY, true, faceBeautyJson, 0);

            JSONObject whiteParams = new JSONObject();
            whiteParams.put("resource_path", white_res);
            EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_WHITE20, true, whiteParams.toString(), 0);
            JSONObject smoothParams = new JSONObject();
            smoothParams.put("resource_path", smooth_res);
            EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_SMOOTH20, true, smoothParams.toString(), 0);
            JSONObject beautyParams = new JSONObject();
            beautyParams.put("resource_path", beauty_res);
            EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_BEAUTY20, true, beautyParams.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes three native calls in order: whitening, smoothing, then the face-shape values.
     */
    public static void post20ValueToCV(int handle,
                                       float white_value,
                                       float smooth_value,
                                       String path_water_res_2_0, float[] beauty,
                                       String path_white_res_2_0,
                                       String path_smooth_res_2_0) {
        post20FairValueToCV(handle, white_value, smooth_value, path_white_res_2_0, path_smooth_res_2_0);
        post20FaceValueToCV(handle, path_water_res_2_0, beauty);
    }

    /**
     * beauty needs at least eight entries. A shorter array throws ArrayIndexOutOfBoundsException,
     * which escapes because only JSONException is caught. A NaN or infinite value makes put throw
     * JSONException; with NaN at index 2, keys 2 to 7 are left out, but the partial object is
     * still sent.
     */
    public static void post20FaceValueToCV(int handle, String path_water_res_2_0, float[] beauty) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("resource_path", path_water_res_2_0);
            for (int i = 0; i < ikcv_beauty_keys20.length; i++) {
                obj.put(ikcv_beauty_keys20[i], beauty[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when building the JSON stopped partway, so the engine may receive only some
        // keys.
        EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_BEAUTY20, true, obj.toString(), 0);
    }

    public static void post20WhiteValueToCV(int handle, float white_value, String path_white_res_2_0) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("resource_path", path_white_res_2_0);
            // A NaN or infinite value throws here, so only resource_path is sent.
            obj.put("beauty_white", white_value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_WHITE20, true, obj.toString(), 0);
    }

    public static void post20SmoothValueToCV(int handle, float smooth_value, String path_smooth_res_2_0) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("resource_path", path_smooth_res_2_0);
            // As with whitening, a non-finite value leaves only resource_path in the sent JSON.
            obj.put("beauty_smooth", smooth_value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EffectsNative.applyEffectParam(handle, IKCV_EFFECTS_SMOOTH20, true, obj.toString(), 0);
    }

    public static void post20FairValueToCV(int handle, float white_value, float smooth_value, String path_white_res_2_0, String path_smooth_res_2_0) {
        post20WhiteValueToCV(handle, white_value, path_white_res_2_0);
        post20SmoothValueToCV(handle, smooth_value, path_smooth_res_2_0);
    }

    /**
     * True only when Maidian.appName equals "inke". appName must be non-null, because equals is
     * called on it.
     */
    public static boolean forceWhiteSmooth20() {
            if (Maidian.appName.equals("inke")) {
                return true;
            }
        return false;
    }
}
