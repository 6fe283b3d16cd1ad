/*
 * A serializable holder for a server reply on device adaptation: an error message, a numeric error
 * code and a nested CpuInfo block. Both classes are plain getter and setter beans with no
 * validation and no defaults beyond Java's zero and null.
 */
package com.quavatro.meelivevideo;

import java.io.Serializable;

public class ServerAdaptParams implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = -1274699364421381433L;
	
	private String error_msg;
	private int dm_error;
	
	private CpuInfo info;
	
	public String getError_msg() {
		return error_msg;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	public int getDm_error() {
		return dm_error;
	}
	public void setDm_error(int dm_error) {
		this.dm_error = dm_error;
	}
	public CpuInfo getInfo() {
		return info;
	}
	public void setInfo(CpuInfo info) {
		this.info = info;
	}



	/**
	 * No explicit serialVersionUID is declared here, so the JVM derives one from the class
	 * structure, and any change to the fields changes it.
	 */
	public static class CpuInfo implements Serializable {
		private String cpu_info;
		private String device_mode;
		
		/**
		 * The int fields default to 0 when never set, so a 0 read back cannot be told apart from a
		 * missing value.
		 */
		private int preview_size;
		private int color_format;
		private int hw_decoder_flag;
		private int hw_encoder_flag;
		private int beauty_flag;
		private int special_flag;
		
		public String getCpu_info() {
			return cpu_info;
		}
		public void setCpu_info(String cpu_info) {
			this.cpu_info = cpu_info;
		}
		public String getDevice_mode() {
			return device_mode;
		}
		public void setDevice_mode(String device_mode) {
			this.device_mode = device_mode;
		}
		public int getPreview_size() {
			return preview_size;
		}
		public void setPreview_size(int preview_size) {
			this.preview_size = preview_size;
		}
		public int getColor_format() {
			return color_format;
		}
		public void setColor_format(int color_format) {
			this.color_format = color_format;
		}
		public int getHw_decoder_flag() {
			return hw_decoder_flag;
		}
		public void setHw_decoder_flag(int hw_decoder_flag) {
			this.hw_decoder_flag = hw_decoder_flag;
		}
		public int getHw_encoder_flag() {
			return hw_encoder_flag;
		}
		public void setHw_encoder_flag(int hw_encoder_flag) {
			this.hw_encoder_flag = hw_encoder_flag;
		}
		public int getBeauty_flag() {
			return beauty_flag;
		}
		public void setBeauty_flag(int beauty_flag) {
			this.beauty_flag = beauty_flag;
		}
		public int getSpecial_flag() {
			return special_flag;
		}
		public void setSpecial_flag(int special_flag) {
			this.special_flag = special_flag;
		}
	}
}
