/*
 * Tracks whether a wired headset is plugged in, either by listening for the headset-plug broadcast
 * (mode 0) or by reading a sysfs switch file on demand (any other mode). In broadcast mode the
 * constructor registers an inner receiver that writes the plug state into the static isInsert,
 * sets the speakerphone to match and notifies the listener; getHeadsetStatus, isHeadsetInsert and
 * isHeadSetPlug then read that shared value. release unregisters that receiver and turns the
 * speakerphone off.
 */
package com.quavatro.meelivevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.FileNotFoundException;
import java.io.FileReader;

public class HeadsetDetector {
	public static ChangeQuickRedirect changeQuickRedirect;
    
    private  final static String TAG = "HeadsetDetector";
    /**
     * Scratch buffer reused by each sysfs read; one read fills at most its 1024 chars.
     */
    char[] buffer = new char[1024];
    private int mode = 0;
    private OnHeadSetDetectListener mListener = null;
    /**
     * Static, so every instance and the static isHeadSetPlug see the last state any receiver
     * recorded; it stays 0 until a broadcast with a state extra arrives, and sysfs mode never
     * updates it.
     */
    private static int isInsert = 0;
    /*
     * 0 for broadcast
     * 1 for sysfs
     */
	public HeadsetDetector(Context context, int mode) {
		this.mode = mode;
		// Only broadcast mode keeps the context and registers a receiver; for other modes mContext
		// and onHeadsetReceive stay null.
		if (mode == 0) {
			mContext = context;
			IntentFilter intentFilter = new IntentFilter();  
			onHeadsetReceive = new OnHeadsetReceive();  
			intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);    
			context.registerReceiver(onHeadsetReceive, intentFilter);
		}
	}
    private final static String HEADSET_STATE_PATH = 
        "/sys/class/switch/h2w/state";
    public static int isHeadSetPlug() {
    	return isInsert;
    }
    public interface OnHeadSetDetectListener {
    	public int OnHeadSetDetect(int state);
    }
    public void setOnHeadSetDetectListener(OnHeadSetDetectListener listener) {
    	mListener = listener;
    }
    
    public int getHeadsetStatus() {
	    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], Integer.class);
	    if (result.isSupported) {
	        return ((Number) result.result).intValue();
	    } else if (mode == 0) {
            return isInsert;
        } else {
            // Stays 0 when the file is missing, empty (read returns -1 and the String constructor
            // throws) or not an integer, since both catches fall through to the return.
            int headsetStatus = 0;
            try {
                FileReader headsetState = new FileReader(HEADSET_STATE_PATH);
                int end;
                end = headsetState.read(buffer, 0, 1024);
                String stateText = new String(buffer, 0, end);
                headsetStatus = Integer.valueOf(stateText.trim());
                headsetState.close();
            } catch (FileNotFoundException e) {
                SDKToolkit.INKELOGE("ljc", "This kernel does not have wired headset support");
            } catch (Exception ex) {
                SDKToolkit.INKELOGE("ljc", "Exception" + ex.toString());
            }
            return headsetStatus;
        }
    }
    OnHeadsetReceive onHeadsetReceive = null;
    Context mContext;
		public void release(Context context) {
				if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 117, new Class[]{Context.class}, Void.class).isSupported) {
						return;
				}
				SDKToolkit.INKELOGE("ljc", "HeadsetDetector release");
				// The null check lets a non-broadcast detector, or a second release call, skip
				// unregistering a receiver that was never registered or is already gone.
				if (onHeadsetReceive != null) {
					context.unregisterReceiver(onHeadsetReceive);
					onHeadsetReceive = null;
				}
				AudioManager  am  =  (AudioManager)  context.getSystemService(Context.AUDIO_SERVICE); 

				try{
					am.setSpeakerphoneOn(false);
				}catch(Exception e){
					SDKToolkit.INKELOGE("ljc", "Exception" + e.toString());	
				}
		}
		/**
		 * True only for state 1; other nonzero states count as not inserted here, although the
		 * receiver still turns the speaker off for them.
		 */
		public boolean isHeadsetInsert() {
				return isInsert == 1;
		}

		class OnHeadsetReceive extends BroadcastReceiver {
		    public static ChangeQuickRedirect changeQuickRedirect;

		    OnHeadsetReceive() {
		    }

		    @Override
		    public void onReceive(Context context, Intent intent) {
	        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 115, new Class[]{Context.class, Intent.class}, Void.class).isSupported) {
	            return;
	        } else if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    // Broadcasts without a state extra are ignored entirely, leaving isInsert, the
                    // speaker and the listener untouched.
                    isInsert = intent.getIntExtra("state", 0);
                    SDKToolkit.INKELOGE("ljc", "isInsert=" + isInsert);
                    AudioManager am = (AudioManager) HeadsetDetector.this.mContext.getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        try {
                            boolean speakerOn;
                            // Any nonzero state routes audio away from the speaker; 0 turns the
                            // speakerphone back on.
                            if (isInsert != 0) {
                                speakerOn = false;
                            } else {
                                speakerOn = true;
                            }
                            am.setSpeakerphoneOn(speakerOn);
                        } catch (Exception e) {
                            SDKToolkit.INKELOGE("ljc", "isInsert=" + isInsert);
                        }
                    }
                    if (HeadsetDetector.this.mListener != null) {
                        // The listener's int return value is ignored.
                        HeadsetDetector.this.mListener.OnHeadSetDetect(isInsert);
                    }
                }
            }
		    }
		}

}
