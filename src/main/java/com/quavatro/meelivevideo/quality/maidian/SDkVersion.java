package com.quavatro.meelivevideo.quality.maidian;

public class SDkVersion {
	//Update MM Version Number
	public static String sdk_cv = "";
}
