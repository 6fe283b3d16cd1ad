/*
 * Picks the initial video bitrate and frame size for a live stream from a JSON config string, with
 * a fixed fallback when the config is missing or yields no match. The constructor runs
 * SetScreenLive once. SetScreenLive calls parse, which scans the publish entries for the requested
 * level and writes the three fields directly, then swaps width and height for horizontal
 * orientation. The getters only read what construction set.
 */
package com.quavatro.meelivevideo;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取各路码流的配置信息
public class StreamParamsConfig {
	public static ChangeQuickRedirect changeQuickRedirect;

	static public enum LIVE_LEVEL {
		STANDARD, HIGH, ULTRA;

		public static ChangeQuickRedirect changeQuickRedirect;
	}

	static public enum ORIENTATION {
		PORTRAIT, HORIZONTAL;

		public static ChangeQuickRedirect changeQuickRedirect;
	}
 
	
	public StreamParamsConfig(LIVE_LEVEL level, String mode, String whole_config, ORIENTATION orientation){ 
		SetScreenLive(level, mode, whole_config, orientation) ;
	}
	
	/**
	 * Defaults apply when config or mode is empty or parse returns false. For STANDARD parse never
	 * matches, so it ends with 720x1280 at 2048 * 1000 = 2,048,000. Horizontal then turns 720x1280
	 * into 1280x720, and the swap applies to parsed sizes too.
	 */
	private void SetScreenLive(LIVE_LEVEL level, String mode, String whole_config, ORIENTATION orientation){	
		if (PatchProxy.proxy(new Object[]{level, mode, whole_config, orientation}, this, changeQuickRedirect, false, 422,
				new Class[]{LIVE_LEVEL.class, String.class, String.class, ORIENTATION.class}, Void.class).isSupported) {
			return;
		}
	
		//配置缺失或解析失败时使用默认值
		if(TextUtils.isEmpty(whole_config) || TextUtils.isEmpty(mode)  ||  !parse(level, mode, whole_config)){
			mInitVideoBitrate = 2048 * 1000;  
			mVideoWidth  = 720;
			mVideoHeight = 1280;
		}
		
		if (orientation == ORIENTATION.HORIZONTAL){
			//对换宽高
			int mTempVal = mVideoWidth;
			mVideoWidth  = mVideoHeight;
			mVideoHeight = mTempVal;
		} 		
		this.mLevel        = level;
		this.mOrientation  = orientation;		
	}
	/**
	 * Returns true only after filling all three fields from a matching entry. A nonzero dm_error,
	 * a missing key or wrong type (thrown as JSONException), or no entry whose type matches the
	 * level gives false, and SetScreenLive then overwrites any field already set.
	 */
	private boolean parse(LIVE_LEVEL level, String mode, String whole_config){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{level, mode, whole_config}, this, changeQuickRedirect, false, 423,
				new Class[]{LIVE_LEVEL.class, String.class, String.class}, Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if(TextUtils.isEmpty(whole_config)) return false;


		try {
			JSONObject root = new JSONObject(whole_config);
			int dm_error = root.getInt("dm_error");
			if (dm_error != 0) {
				return false;
			}
			JSONObject config = root.getJSONObject("config");
			if (config == null) {
				return false;
			}

			JSONArray live_video_publishs = config
					.getJSONArray("game_video_publish");
			for (int i= 0 ; i < live_video_publishs.length(); ++i) {
				JSONObject live_video_publish = live_video_publishs
						.getJSONObject(i);
				if (live_video_publish == null) {
					continue;
				}

				// Inside the matching entry's config array, mode "pz" in any case takes the first
				// element and every other mode takes the last. bit_rate is multiplied by 1024, so
				// 1500 becomes 1,536,000.
				if (level == LIVE_LEVEL.ULTRA) {
					if (live_video_publish.getString("type").compareToIgnoreCase(
							"ultra") != 0) {
						continue;
					}

					JSONArray live = live_video_publish.getJSONArray("config");
					JSONObject ultra = null;

					if(mode.compareToIgnoreCase("pz")==0){
						ultra = live.getJSONObject(0);
					}
					else{
						ultra = live.getJSONObject(live.length() - 1);
					}
					
					if (ultra != null) {

						mInitVideoBitrate = ultra.getInt("bit_rate") * 1024;
						mVideoWidth       = ultra.getInt("width");
						mVideoHeight      = ultra.getInt("height");

						return true;
					}


				} else if (level == LIVE_LEVEL.HIGH) {
					if (live_video_publish.getString("type").compareToIgnoreCase(
							"high") != 0) {
						continue;
					}
					JSONArray high = live_video_publish.getJSONArray("config");

					JSONObject min  = null;

					if(mode.compareToIgnoreCase("pz")==0){
						min = high.getJSONObject(0);
					}
					else{
						min  = high.getJSONObject(high.length()-1);
					}
					if (min != null ) {
						mInitVideoBitrate = min.getInt("bit_rate") * 1024;
						mVideoWidth       = min.getInt("width");
						mVideoHeight      = min.getInt("height");
						return true;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();

			return  false;
		}


		return false;
	}
	
	public int getInitVideoBitrate() {
		return mInitVideoBitrate;
	}

	 
	public int getVideoWidth() {
		return mVideoWidth;
	}


	public int getVideoHeight() {
		return mVideoHeight;
	}

	public ORIENTATION getOritaion(){
		return mOrientation;
	}
	
	public LIVE_LEVEL getLevel() {
		return mLevel;
	}

	/**
	 * All five fields stay 0 or null if PatchProxy takes over SetScreenLive, since the constructor
	 * sets nothing else.
	 */
	int mInitVideoBitrate ;// 初始码率
	int mVideoWidth;
	int mVideoHeight;

	LIVE_LEVEL mLevel;
	ORIENTATION mOrientation;
}
