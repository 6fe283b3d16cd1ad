/*
 * Decides the camera preview size, the preview pixel format, and whether hardware encoding,
 * hardware decoding and beauty processing are on for this device. The constructor starts from the
 * field defaults and then applies one per-chip override, chosen by an exact match on the CPU
 * description string from CpuInfo. SetAdaptParams can later replace those values with settings
 * from a ServerAdaptParams response, and AdaptSetted reports whether that has happened. Callers
 * read the public fields or GetPreviewWH, usually on the single object that getInstance creates
 * lazily.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.graphics.ImageFormat;
import android.os.Build;

import com.quavatro.meelivevideo.CpuInfo;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.ServerAdaptParams;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class AdaptFeature {
	/**
	 * Becomes true only after SetAdaptParams applies a response with error code 0 and non-null
	 * info, and it is never reset to false.
	 */
	private boolean paramsSetOK = false;
	/**
	 * These defaults apply when no chip entry and no server response changes them: 1280x720,
	 * hardware encoder on, decoder off, beauty on.
	 */
	public int mPreview_height = 720;
	public int mPreview_width = 1280;
	public boolean mHardware_encoder_enable = true;
	/**
	 * Only SetAdaptParams changes this, because the constructor's chip table never assigns it.
	 */
	public boolean mHardware_decoder_enable = false;
	public boolean mBeauty_enable = true;
	/**
	 * Neither frame-rate bound is changed anywhere in this class.
	 */
	public int mFrame_rate_max = 24000;
	public int mFrame_rate_min = 20000;
	public int mPreview_format = 17;//17 is NV21
	/**
	 * These codes are matched against the server's preview_size value, and SetAdaptParams treats
	 * only 1 as 1280x720 and every other value as 640x480.
	 */
	public static final int PREVIEW_SIZE_640_480 = 0;
	public static final int PREVIEW_SIZE_1280_720 = 1;
	/**
	 * These codes are matched against the server's color_format value, and only COLOR_FORMATE_YV12
	 * selects YV12, so the NV21 code, the NV12 code and any unknown code all produce NV21.
	 */
	public static final int COLOR_FORMATE_NV21 = 0;
	public static final int COLOR_FORMATE_YV12 = 1;
	public static final int COLOR_FORMATE_NV12 = 2;
	
	
	
	
	private static final String TAG = "AdaptFeature";

	/**
	 * Lets callers tell settings delivered by the server apart from the constructor's chip-table
	 * values.
	 */
	public boolean AdaptSetted() {
		return paramsSetOK;
	}
	
	private static AdaptFeature instance;
	
	/**
	 * Synchronized so that concurrent first calls create just one instance. The constructor is
	 * also public, so separately constructed objects do not share this instance's state.
	 */
	public static synchronized AdaptFeature getInstance() {
		if (instance == null) {
			instance = new AdaptFeature();
			Log.e(TAG,"DEV------new");
		}
		return instance;
	}
	
	/**
	 * Holds Build.MODEL, and within this class it is used only in the startup log line.
	 */
	private String mDeviceMode = null;
	
	public AdaptFeature() {
		mDeviceMode = Build.MODEL;
		SDKToolkit.INKELOGE("dbg", "---mode:"+mDeviceMode+".info:"+CpuInfo.getInstance().getInfomation());
			// Per-chipset overrides, keyed by the CPU description string
			if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Qualcomm Technologies, Inc MSM8996pro")){
				// This entry keeps 1280x720 but turns hardware encoding off. The hi6210sft entry
				// is the only other one that does this.
				mHardware_encoder_enable = false;
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Qualcomm Technologies, Inc MSM8953")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Hisilicon Kirin 935")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Hisilicon Kirin 950")){
				mPreview_height = 720;
				mPreview_width = 1280;
				mBeauty_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_MT6735")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}
			else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_MT6753")){
				Log.e(TAG,"DEV------special Hardware deceted");
				mBeauty_enable = true;
				// Lowers the preview to 640x480, as several later entries also do.
				mPreview_height = 480;
				mPreview_width = 640;
			}
			else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_MT6755")){
				mPreview_height = 720;
				mPreview_width = 1280;
				mBeauty_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_MT6795")){
				mBeauty_enable = true;
				mPreview_height = 480;
				mPreview_width = 640;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_MT6795T")){
				mPreview_height = 720;
				mPreview_width = 1280;
				mBeauty_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Qualcomm Technologies, Inc MSM8916")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Qualcomm Technologies, Inc MSM8939")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}
			else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Qualcomm Technologies, Inc MSM8976")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Qualcomm Technologies, Inc. MSM8992")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_Qualcomm Technologies, Inc MSM8992")){
				Log.e(TAG,"DEV--------------chuizi");
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_Kirin925")){
				mPreview_height = 720;
				mPreview_width = 1280;
				mBeauty_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_MT6732")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_MT6752")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_Qualcomm APQ8084")){
				mPreview_height = 480;
				mPreview_width = 640;
				mBeauty_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_Qualcomm MSM8974PRO-AC")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_Qualcomm Technologies, Inc MSM8916")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_Qualcomm Technologies, Inc MSM8939")){
				mPreview_height = 720;
				mPreview_width = 1280;
				mBeauty_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_SMDK4x12")){
				mBeauty_enable = true;
				mPreview_height = 480;
				mPreview_width = 640;
			}
			else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_MT6582")){
				mBeauty_enable = true;
				mPreview_height = 480;
				mPreview_width = 640;
				mHardware_encoder_enable = true;
			}
			else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_MT6797T")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
				mHardware_encoder_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_MT6797")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
				mHardware_encoder_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_Leadcore Innopower")){
				mBeauty_enable = true;
				mPreview_height = 480;
				mPreview_width = 640;
				mHardware_encoder_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("ARMv7_639_MT6595")){
				mBeauty_enable = true;
				mPreview_height = 720;
				mPreview_width = 1280;
				mHardware_encoder_enable = true;
			}else if(CpuInfo.getInstance().getInfomation().equals("AArch64_638_hi6210sft")){
				mBeauty_enable = true;
				mPreview_height = 480;
				mPreview_width = 640;
				// This is the only entry that switches the preview format from NV21 to YV12, and
				// it also turns hardware encoding off and uses 640x480.
				mPreview_format = ImageFormat.YV12;
				mHardware_encoder_enable = false;
			}
	}
	
	/**
	 * Returns a new two-element array on each call, width first and then height, for example
	 * {1280, 720} with the defaults, so changing the array does not change the fields.
	 */
	public int[] GetPreviewWH() {
		return new int[]{mPreview_width, mPreview_height};
	}
	
	/**
	 * Applies server settings over the chip-table values. A nonzero error code only logs and
	 * leaves every field unchanged, including the AdaptSetted result, and a null info returns
	 * silently in the same way. Otherwise all five settings are overwritten together, so no
	 * chip-table value survives a successful call.
	 */
	public void SetAdaptParams(ServerAdaptParams params) {
		int errorCode = params.getDm_error();
		if (errorCode != 0) {
			SDKToolkit.INKELOGE(TAG, "GetAdaptFeatureFromServer error " + errorCode);
		} else {
			ServerAdaptParams.CpuInfo cpuinfo = params.getInfo();
			if (cpuinfo == null) {
				return;
			}
			// For example, a preview_size of 0, or of any value other than 1, gives 640x480.
			if (cpuinfo.getPreview_size() == PREVIEW_SIZE_1280_720) {
				mPreview_height = 720;
				mPreview_width = 1280;
			} else {
				mPreview_height = 480;
				mPreview_width = 640;
			}
			// For example, a color_format of 2, the NV12 code, still gives NV21 because only 1
			// maps to YV12.
			if (cpuinfo.getColor_format() == COLOR_FORMATE_YV12) {
				mPreview_format = ImageFormat.YV12;
			} else {
				mPreview_format = ImageFormat.NV21;
			}
			// This flag and the two below treat 0 as off and any other integer, including a
			// negative one, as on.
			if (cpuinfo.getBeauty_flag() == 0) {
				mBeauty_enable = false;
			} else {
				mBeauty_enable = true;
			}
			if (cpuinfo.getHw_encoder_flag() == 0) {
				mHardware_encoder_enable = false;
			} else {
				mHardware_encoder_enable = true;
			}
			if (cpuinfo.getHw_decoder_flag() == 0) {
				mHardware_decoder_enable = false;
			} else {
				mHardware_decoder_enable = true;
			}
			// Set last, so it becomes true only after every field above has been assigned from
			// this response.
			paramsSetOK = true;
		}
	}
}
