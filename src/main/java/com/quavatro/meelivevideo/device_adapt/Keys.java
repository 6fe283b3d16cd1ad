/*
 * Collects string keys and numeric constants, plus the enum that selects an encoder parameter set.
 * The string constants have no access modifier, so only classes in this package can read them,
 * while the bitrate modes and the enum are public. Nothing here holds state apart from the patch
 * hook fields.
 */
package com.quavatro.meelivevideo.device_adapt;

import com.meituan.robust.ChangeQuickRedirect;

public class Keys {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Each value is the literal string that gets looked up, so changing a value, not just a
	 * constant's name, changes what is matched.
	 */
	static final String KEY_CACHE = "inkeKeyForCache";
	static final String KEY_CACHE_TIMESTAMP = "inkeKeyForCacheTimestamp";
	static final String KEY_JSON_INFO_STRING = "inkeKeyForJson";
	static final String KEY_SDK_JSON_PARAM_STRING = "sdk_ext_param_str";
	static final String KEY_DSP_JSON_INFO_STRING = "inkeKeyForDSPJson";
	static final String KEY_ERROR_MSG_STRING = "inkekeyForErrorMsg";
	static final String KEY_SERVER_VERSION_String = "inkeKeyForServerVersion";

	static final String KEY_RESPONSE_STATE = "inkeKeyForResponseState";
	static final String KEY_MAGIC_INT = "inkeKeyForMagic";
	static final String KEY_BEAUTY_INT = "inkeKeyForBeauty";
	static final String KEY_HARDCODE_INT = "inkeKeyForHardcode";
	static final String KEY_HD_PUSH_INT = "inkeKeyForHDPush";
	static final String KEY_LINK_INT = "inkeKeyForLink";

	// enable ST easyeffect
	static final String KEY_ENABLE_ST_BEAUTY = "st_beauty";
	static final String KEY_ENABLE_MEISHE = "meishe";
	static final String KEY_ENABLE_MEISHE_STICKER = "meishe_sticker";
	static final String KEY_ENABLE_MEISHE_CAPTION = "meishe_caption";
	// enable HD
	static final String KEY_ENABLE_HD = "video_clarify_policy";
	static final String KEY_ENABLE_LONG_VIDEO = "long_video";


	static final String KEY_BEAUTY_FACE_INT = "beauty_face";
	static final String KEY_ST_EFFECT_INT = "st_effect";
	static final String KEY_COMMON_EFFECT = "common_effect";
	static final String KEY_AR_EFFECT_INT = "ar_effect";
	static final String KEY_VIDEO_FILTER_INT = "video_filter";
	static final String KEY_REVERSE_INT = "reverse";
	static final String KEY_THIN_FACE_INT = "thin_face";
	static final String KEY_RECORD_RESOLUTION_INT = "record_resolution";
	static final String KEY_UPLOAD_RESOLUTION_INT = "upload_resolution";
	static final String KEY_RECORD_SPEED_INT = "record_speed";
	static final String KEY_RECORD_CODEC_TYPE_INT = "record_codec_type";
	static final String KEY_UPLOAD_CODEC_TYPE_INT = "upload_codec_type";

	static final String KEY_LOCAL_UPLOAD_INT = "local_upload";
	static final String KEY_SERVER_UPLOAD = "server_upload";

	/**
	 * 0, 1 and 2 equal the values of BITRATE_MODE_CQ, BITRATE_MODE_VBR and BITRATE_MODE_CBR in
	 * Android's MediaCodecInfo.EncoderCapabilities.
	 */
	public static final int BITRATE_MODE_CQ = 0;
	public static final int BITRATE_MODE_VBR = 1;
	public static final int BITRATE_MODE_CBR = 2;

	/**
	 * Keys for the nested parameter tables and modes; each table entry is read with the field keys
	 * below.
	 */
	static final String KEY_SDK_EXT_JSON_LEV_1_VIDEO_ENC_PARAM_TABLE_JSON = "encParamTab";
	static final String KEY_SDK_EXT_JSON_PREPROCESS_MOD_INT = "PreprocessMode";
	static final String KEY_SDK_EXT_JSON_LEV_1_1_BITRATE_MODE_INT = "bitrateMode";
	static final String KEY_SDK_EXT_JSON_LEV_1_2_SHOW_JSON = "show";
	static final String KEY_SDK_EXT_JSON_LEV_1_3_SHORT_VIDEO_JSON = "shortVideo";
	static final String KEY_SDK_EXT_JSON_LEV_1_4_SCREEN_CAP_LEV1_TABLE_JSON = "ScreenCapLev1";
	static final String KEY_SDK_EXT_JSON_LEV_1_5_SCREEN_CAP_LEV2_TABLE_JSON = "ScreenCapLev2";
	static final String KEY_SDK_EXT_JSON_LEV_1_6_VIDEO_DECODE_PARAM_TABLE_JSON = "decodeMode";
	static final String KEY_SDK_EXT_JSON_LEV_1_7_PROFILE_MODE_INT = "profileMode";
	static final String KEY_SDK_EXT_JSON_LEV_1_8_VIDEO_DECODE_PARAM_TABLE_JSON = "hevcDecodeMode";
	static final String KEY_SDK_EXT_JSON_LEV_1_9_AGC_MODE_INT = "agcMode";
	static final String KEY_SDK_EXT_JSON_DEVICE_USE_JAVA_REC = "useJavaRecord";

	/**
	 * These eight field keys match, in order, the arguments of VideoEncParams.setParam and its
	 * fields; the bitrate_kbps value is what getBitrate later multiplies by 1024.
	 */
	static final String KEY_SDK_EXT_JSON_LEV_1_x_1_WIDTH_INT = "width";
	static final String KEY_SDK_EXT_JSON_LEV_1_x_2_HEIGHT_INT = "height";
	static final String KEY_SDK_EXT_JSON_LEV_1_x_3_FPS_INT = "fps";
	static final String KEY_SDK_EXT_JSON_LEV_1_x_4_BITRATE_INT = "bitrate_kbps";
	static final String KEY_SDK_EXT_JSON_LEV_1_x_5_I_INTERVAL_SEC_INT = "iIntervalSec";
	static final String KEY_SDK_EXT_JSON_LEV_1_x_6_I_BWE_INIT_INT = "bweInitBitRate";
	static final String KEY_SDK_EXT_JSON_LEV_1_x_7_I_BWE_MIN_INT = "bweMinBitRate";
	static final String KEY_SDK_EXT_JSON_LEV_1_x_8_I_BWE_MAX_INT = "bweMaxBitRate";

	static final String KEY_SDK_EXT_JSON_MTS_OFFSET_ANDROID = "mtsOffset_Android";
	static final String KEY_SDK_EXT_JSON_MTS_OFFSET_IOS = "mtsOffset_iOS";
	static final String KEY_SDK_EXT_JSON_MIX_MTS_OFFSET = "mtsOffset_mix";

	static final String KEY_SDK_EXT_JSON_HW_HEVC_ENC = "useHW265ENC";

	/**
	 * Argument type of ILiveAdaptHelper.getVideoEncParam; its four constants follow the same order
	 * as the show, shortVideo, ScreenCapLev1 and ScreenCapLev2 keys.
	 */
	public enum ENC_PARAM_TYPE_ {
		ENC_PARAM_TYPE_SHOW,
		ENC_PARAM_TYPE_SHORT_VIDEO,
		ENC_PARAM_TYPE_SCREEN_CAP_LEV1,
		ENC_PARAM_TYPE_SCREEN_CAP_LEV2;

		public static ChangeQuickRedirect changeQuickRedirect;
	}
}
