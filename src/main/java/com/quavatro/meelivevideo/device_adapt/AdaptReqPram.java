/*
 * Builds the device-adaptation request URL by appending URL-encoded dev_model and cpu_info
 * parameters, taken from Build.MODEL and Build.HARDWARE, plus a fixed min_sdk_ver=1.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.os.Build;

import java.net.URLEncoder;

public class AdaptReqPram {
	private String REQUEST_URL = "http://service.vendor.example/api/sdk/info?";
	public String getRequestUrl() {
		return REQUEST_URL + getDevModel() + "&" + getCpuInfo() + "&min_sdk_ver=1";
	}
	
	private String getCpuInfo() {
		return "cpu_info=" + toURLEncoded(Build.HARDWARE);
	}
	private String getDevModel() {
		return "dev_model=" + toURLEncoded(Build.MODEL);
	}
	
	/**
	 * A null or empty value, or an encoding failure, becomes an empty string, so the parameter is
	 * still sent but with no value.
	 */
	private String toURLEncoded(String value) {
		if (value == null || value.equals(""))
			return "";

		try {
			String str = new String(value.getBytes(), "UTF-8");
			str = URLEncoder.encode(str, "UTF-8");
			return str;
		} catch (Exception e) {
		}
		return "";

	}
}
