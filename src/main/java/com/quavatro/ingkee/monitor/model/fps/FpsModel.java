/*
 * Holds one frame-rate sample with the page it was taken on and its timestamp, and renders it as a
 * JSON object string.
 */
package com.quavatro.ingkee.monitor.model.fps;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FPS数据模型
 */
public class FpsModel implements Serializable
{
	/**
	 * 帧数
	 */
	public int fps;
	/**
	 * 当前页面
	 */
	public String activity;
	/**
	 * 记录时间
	 */
	public long recordTime;
	
	@Override
	public String toString()
	{
		JSONObject jobj = new JSONObject();
		try
		{
			// The fps field goes out under the key frameCount, so anything reading this JSON must
			// look for that name.
			jobj.put("frameCount", fps);
			// A null activity is written as an empty string, so the activity key is always
			// present.
			if(activity != null)
			{
				jobj.put("activity", activity);
			}
			else
			{
				jobj.put("activity", "");
			}
			jobj.put("recordTime", recordTime);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return jobj.toString();
	}
}
