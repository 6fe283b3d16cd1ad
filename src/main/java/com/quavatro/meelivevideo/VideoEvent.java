/*
 * Declares integer event codes, the listener interfaces that receive them, and two Handler
 * subclasses that deliver messages on the main thread. EventHandler passes msg.what through
 * unchanged to EventListener.onVideoEvent, so the constants here are the values listeners compare
 * against. EffectEventHandler instead turns what codes 1 to 11 into separate EffectEventListener
 * calls, with msg.obj as payload for 1, 8 and 9. Both handlers come from their getEventHandler
 * factories bound to the main Looper, and whoever sends Messages to them decides which code
 * arrives.
 */
package com.quavatro.meelivevideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavatro.inke.effects.CheetahResult;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;

public class VideoEvent {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Values 1 to 21 in this group skip 8.
	 */
	public static final int NETWORK_PREPARING = 1;
	public static final int NETWORK_PREPARED = 2;
	public static final int NETWORK_ERROR = 3;
	public static final int STREAM_PAUSED = 4;
	public static final int STREAM_BUFFERING = 5;
	public static final int STREAM_CONTINUE = 6;
	public static final int PULL_STREAM_FAILED = 7;
	public static final int STREAM_ENDED = 9;
	public static final int MUSIC_PLAY_COMPLETE = 10;
	public static final int MUSIC_PLAY_START = 11;
	public static final int COULD_PUSH_TO_HOT = 12;
	public static final int COULD_NOT_PUSH_TO_HOT = 13;
	public static final int CAMERA_CAN_NOT_OPEN = 14;
	public static final int CAMERA_ERROR = 15;
	public static final int PLAYER_LOOP_REPEATE = 16;
	public static final int SEEK_FINISH = 17;
	public static final int PLAY_FINISH = 18;
	public static final int STREAM_COMPLETE = 19;
	public static final int NEED_REDUCE_PLAYERS_VOLUME = 20;
	public static final int PREVIEW_START_OK = 21;

	// ****************************************//
	public static final int LOW_BANDWIDTH = 101;
	public static final int BAD_BANDWIDTH = 102;
	public static final int INC_BITRATE = 105;
	public static final int DEC_BITRATE = 106;
	public static final int BITERATE_FLOOR_LEVEL = 107;
	public static final int SWITCH_UP_STREAM_URL = 108;
	/**
	 * Shares the value 110 with KRONOS_NEED_REDISPATCH, so a listener receiving 110 cannot tell
	 * the two apart, and a single switch can name only one of them as a case.
	 */
	public static final int STREAM_NO_DATA = 110;
	public static final int NETWORK_OPTIMIZE_NO_EFFECT = 113;

	// ****************************************//
	public static final int NETWORK_LONG_TIME_DISABLE = 200;
	public static final int RECONNECT_VIDEO = 121;
	public static final int RECONNECT_ALL = 122;
	public static final int MATCH_AUDIO_TS_OK = 123;
	public static final int MATCH_AUDIO_TS_FAIL = 124;
	// ****************************************//
	public static final int AUDIO_CAP_NEED_AUTH = 125;
	public static final int MP4_RECORD_START = 126;
	// ****************************************//
	public static final int MP_STOPED = 601;//播放暂停
	public static final int VIDEO_FIRST_RENDERING = 602;//视频第一帧
	public static final int PLAY_PREPARED = 603;//解码updata并可以播放
    public static final int PLAYER_AUDIO_LINK_OPEN=604;//pcm音频数据输出
	public static final int AUDIO_FIRST_RENDERING = 611;//pcm音频数据输出
	// ****************************************//
	public static final int RTMP_STREAM_KEEP_ALIVE = 4096;

	//添加停止推流后台超时
	public static final int STOP_PUBLISH_BACKGROUND_TIMEOUT = 210;
	//添加关闭地址
	public static final int STOP_PUBLISH_UPLOAD_TIMEOUT = 220;

	// Kronos 对应的event
	public static final int KRONOS_NEED_REDISPATCH = 110;

	// Kronos 推流成功
	public static final int KRONOS_PUSH_LOGIN_SUCCESS = 114;

	// Kronos 1秒发送了20个关键帧，判定设备异常
	public static final int KRONOS_SEND_KEY_FRAME = 112;
	
	// 连麦events 
	public static final int CHORUS_CREATE_EVNET = 0x9000;
	/**
	 * The chorus codes run from 0x9000 to 0x9008, that is 36864 to 36872 in decimal, so they
	 * cannot collide with the smaller codes above.
	 */
	public static final int CHORUS_JOIN_EVNET = 0x9001;
	public static final int CHORUS_END_EVNET = 0x9002;  // 连麦房间销毁
	public static final int CHORUS_IS_FOLLOW_MODE_EVNET = 0x9003;
	public static final int CHORUS_IS_CHORUS_MODE_EVNET = 0x9004;
	public static final int CHORUS_DELAY_NOT_OK = 0x9005;  // 如果 c 端获取 延迟 不正常，返回给主播 ，主播端再次获取远端延迟
	public static final int CHORUS_DELAY_OK = 0x9006;
	public static final int CHORUS_JOIN_HALFWAY_EVENT = 0x9007; // 中途加入
	public static final int CHORUS_JOIN_HALFWAY_SUCCESS_EVENT = 0x9008; // 中途加入成功

	
	// nec network_check_point

	public static final int NETWORK_CHECK_POINT = 103;
	public static final int RESET_SENDER = 104; // 重置发送模块
	/**
	 * Runs handleMessage on the looper it was built with; with a null listener, every message is
	 * dropped.
	 */
	static class EventHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		private EventListener mEventListener;
		/**
		 * Any looper may be passed here; the factory below uses the main one.
		 */
		public EventHandler(Looper looper, EventListener l) {
			super(looper);
			mEventListener = l;
		}

		public static EventHandler getEventHandler(EventListener l) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{l}, null, changeQuickRedirect, true, 467, new Class[]{EventListener.class}, EventHandler.class);
			if (result.isSupported) {
				return (EventHandler) result.result;
			}

			// Looper.getMainLooper returns null only if no main looper has been prepared; the
			// method then returns null, so callers should check the result.
			Looper looper = Looper.getMainLooper();
			if (looper != null) {
				return new EventHandler(looper, l);
			}

			return null;
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 468, new Class[]{Message.class}, Void.class).isSupported) {
				return;
			}
			
			if (mEventListener != null) {
				// Only msg.what reaches the listener; arg1, arg2 and obj are discarded.
				mEventListener.onVideoEvent(msg.what);
			}
		}
	}
	/**
	 * Receives the int constants of this class, as sent in msg.what.
	 */
	public interface EventListener {
		void onVideoEvent(int eventId);
	}
	
	public interface VideoSizeChangedListener {
		public void OnVideoSizeChanged(int videoWidth, int videoHeight);
	}
	
	public interface VideoRotationChangedEventListener {
		public void OnVideoRotationChangedDegree(int degree);
	}
	
	public interface FaceDetectEventListener {
		public void FaceDetectResults(CheetahResult[] results, int faceCount, int videoHeight);
	}

	// 以毫秒为单位,返回本地合流时延
	public interface OnChorusGetRemoteMusicTs {
		int onGetRemteMusicTs();
	}
	public interface VideoPlayerSeiInfoEventListener {
		public void onSeiInfo(int uid, int length, ByteBuffer byteBuffer);
	}
	
	public interface CacheDownloadErrorCodeEventListener {
		public void onCacheVideoDownloadErrorCodeEvent(int what, int errorcode, String reportUrl);
	}
	
	public interface CacheDownloadProEventListener {
		public void onCacheVideoDownloadEvent(int progress, int videoId, String playUrl);
	}
	
	public interface CacheDownloadInfoEventListener {
		public void OnCacheDownloadInfoEventListener(String filePath, String playUrl);
	}
	
	public interface RenderVideoDataListener {
		public void OnRenderVideoDataBuffer(ByteBuffer videoData);
	}

	//视频码率相关错误信息
	//1、连接成功并且连接后无数据收取,超过15s
	//2、STApkDemuxer 接收Host解析错误
	public static final int NETWORK_UNREACH = 100;

	//直播播放器实时码率
	public static final int PLAYER_CUR_BITRATE_UPDATE = 501;
	//播放器直播流中断 切换URL事件 第一开关
	public static final int PLYAER_SWITCH_URL_EVENT = 502;
	
	
	/**
	 * Built the same way as EventHandler, but splits each message code into its own listener
	 * method.
	 */
	static class EffectEventHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		private EffectEventListener mEventListener;
		public EffectEventHandler(Looper looper, EffectEventListener l) {
			super(looper);
			mEventListener = l;
		}

		public static EffectEventHandler getEventHandler(EffectEventListener l) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{l}, null, changeQuickRedirect, true, 465, new Class[]{EffectEventListener.class}, EffectEventHandler.class);
			if (result.isSupported) {
				return (EffectEventHandler) result.result;
			}

			Looper looper = Looper.getMainLooper();
			if (looper != null) {
				return new EffectEventHandler(looper, l);
			}

			return null;
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 466, new Class[]{Message.class}, Void.class).isSupported) {
				return;
			}

			// Logs every message, even when no listener is set or the code has no case.
			SDKToolkit.INKELOGE("ljc", "mEventListener:" + mEventListener + " msg.what:" + msg.what);
			if (mEventListener != null) {
				// Codes outside 1 to 11, such as 0 or 12, match no case and are dropped after the
				// log line.
				switch (msg.what) {
				// Code 1 casts msg.obj to String, so a sender posting any other object type gets a
				// ClassCastException on the main thread; null passes through as null.
				case 1: {
					mEventListener.onVideoEffectEvent((String) msg.obj);
				} break;
				case 2: {
					mEventListener.onVideoEffectEventFinish();
				} break;
				case 3: {
					mEventListener.onVideoEffectEventError();
				} break;
				// Codes 4 and 5 share one callback: 4 calls onMouthIsOpen(true) and 5 calls
				// onMouthIsOpen(false). Codes 6 and 7 do the same for onEyeIsBlink.
				case 4: {
					mEventListener.onMouthIsOpen(true);
				} break;
				case 5: {
					mEventListener.onMouthIsOpen(false);
				} break;
				case 6: {
					mEventListener.onEyeIsBlink(true);
				} break;
				case 7: {
					mEventListener.onEyeIsBlink(false);
				} break;
				// Codes 8 and 9 hand msg.obj over uncast, so the listener decides its type.
				case 8: {
					mEventListener.onAnimationEffectComplete(msg.obj);
				} break;
				case 9: {
					mEventListener.onAnimationEffectBoutComplete(msg.obj);
				} break;
				case 10: {
					mEventListener.onFaceDetect();
				} break;
				case 11: {
					mEventListener.onNoFaceDetect();
				} break;
				}
			}
		}
	}

	/**
	 * Each method pairs with one or two codes in EffectEventHandler.handleMessage; a new method is
	 * only reached if a case there calls it.
	 */
	public interface EffectEventListener {
		void onVideoEffectEvent(String event); // faceu视频特效
		void onVideoEffectEventFinish(); // faceu视频特效结束
		void onVideoEffectEventError(); // faceu视频特效错误
		public void onMouthIsOpen(boolean mouthIsOpen); // offline faceu视频特效回调
		public void onEyeIsBlink(boolean eyeIsBlink); // offline faceu视频特效回调
		public void onAnimationEffectComplete(Object file); // offline faceu视频特效回调
		public void onAnimationEffectBoutComplete(Object file); // offline faceu视频特效回调
		public void onFaceDetect();
		public void onNoFaceDetect();
	}

	public interface RoomAuditNotifyListener {
		void onToast(int what, String msg);
	}

}
