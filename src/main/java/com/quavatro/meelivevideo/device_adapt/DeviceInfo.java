/*
 * Static helpers that read device identity from Build, CpuInfo and SDKToolkit and return each
 * value URL-encoded, either bare or prefixed as a query parameter such as cpu_info, req_gpu_arch,
 * req_ua, dev_model or req_dev_model. The version and brand getters return the Build values
 * unencoded.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.os.Build;

import com.quavatro.meelivevideo.CpuInfo;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.net.URLEncoder;

public class DeviceInfo {
	

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	static String getCpuInfo() {
		return "cpu_info=" + getCpu();
	}
	public static String getCpu() {
		return toURLEncoded(CpuInfo.getInstance().getHardware()).toString();
	}

	static String getGPUArch() {
		return "req_gpu_arch=" + toURLEncoded(SDKToolkit.getHardwareString());
	}

	/**
	 * Manufacturer and model are trimmed and joined with no separator before encoding.
	 */
	static String getUA() {
		return "req_ua=" + toURLEncoded(Build.MANUFACTURER.trim() + Build.MODEL.trim());
	}

	public static String getUAStr() {
		return toURLEncoded(Build.MANUFACTURER.trim() + Build.MODEL.trim());
	}

	static String getDevModel() {
		return "dev_model=" + toURLEncoded(Build.MODEL);
	}

	static String getReqDevModel() {
		return "req_dev_model=" + toURLEncoded(Build.MODEL);
	}
	
	/**
	 * A null or empty input, or an encoding failure, gives an empty string, and a failure is also
	 * printed as a stack trace.
	 */
	private static String toURLEncoded(String value) {
		if (value == null || value.equals(""))
			return "";

		try {
			String str = new String(value.getBytes(), "UTF-8");
			str = URLEncoder.encode(str, "UTF-8");
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}
}
