/*
 * Loads the package's native libraries by one of two routes and records success in isLibsLoaded.
 * loadLibraries() loads a fixed list by short name through System.loadLibrary.
 * loadLibraries(Context, String) walks a directory tree with getFilePath, maps each file name to
 * its absolute path, then System.loads a fixed list of .so names in order, giving up on the first
 * one that is missing or fails. Once either route sets the flag, later calls to both return
 * without loading. loadLibrary loads a single file by path, getInst hands out one lazily made
 * instance, and each static method first lets a PatchProxy hook take over the call.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoEngine {
	private static final String TAG = "VideoEngine";
	public static ChangeQuickRedirect changeQuickRedirect;
	private static VideoEngine s_Inst = null;
	public static synchronized VideoEngine getInst() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 459, new Class[0], VideoEngine.class);
		if (result.isSupported) {
			return (VideoEngine) result.result;
		}

		// Lazily created; the synchronized static method keeps concurrent first callers from
		// making two instances.
		if (s_Inst == null) {
			s_Inst = new VideoEngine();
		}
		return s_Inst;
	}
	public VideoEngine() {

	}

	static private boolean isLibsLoaded = false;

	static public boolean isCompatibleDevice() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 460, new Class[0], Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return CpuInfo.getInstance().isSupportNEON();
	}

	/**
	 * 加载so库
	 * */
	public static synchronized void loadLibraries() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 461, new Class[0], Void.class).isSupported) {
			return;
		}
		if (!isLibsLoaded) {
			// Set before any load, so if one System.loadLibrary below throws, the error reaches
			// the caller, the flag stays true and later calls do not retry.
			isLibsLoaded = true;
			System.loadLibrary("c++_shared");
			System.loadLibrary("soundtouch");
			System.loadLibrary("CommonSDKModule");
			System.loadLibrary("elevoc_single_rn");
			System.loadLibrary("SpeechEnginen");
			System.loadLibrary("yuv");
			System.loadLibrary("cache");
			System.loadLibrary("NeptuneEG");
			System.loadLibrary("fdk-aac");
			System.loadLibrary("ijkffmpeg");
			System.loadLibrary("Kronos");
			System.loadLibrary("InkeNetInspector");
			System.loadLibrary("NetworkLinkPreference");
			System.loadLibrary("openh264");
			System.loadLibrary("mp4v2");
			System.loadLibrary("ikquic");
			
			System.loadLibrary("ijksdl");
			System.loadLibrary("ijkplayer");
			System.loadLibrary("MediaSdk");
		}
	}

	private static void getFilePath(Map<String, String> map, File dir) {
		if (PatchProxy.proxy(new Object[]{map, dir}, null, changeQuickRedirect, true, 462, new Class[]{Map.class, File.class}, Void.class).isSupported) {
			return;
		}
		// listFiles returns null for a non-directory or on an I/O error; that subtree then adds
		// nothing.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				// Keys are bare file names, so for a/libyuv.so and b/libyuv.so the one visited
				// last wins, and listFiles gives no order guarantee.
				if (map.containsKey(file.getName())) {
					SDKToolkit.INKELOGE(TAG, String.format("%s have the same name in different directory.", file.getName()));
				}

				map.put(file.getName(), file.getAbsolutePath());
			} else if (file.isDirectory()) {
				getFilePath(map, file);
			}
		}
	}

	@SuppressLint("UnsafeDynamicallyLoadedCode")
	public static synchronized boolean loadLibrary(String libPath) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{libPath}, null, changeQuickRedirect, true, 463, new Class[]{String.class}, Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		SDKToolkit.INKELOGE("ljc", "loadLibrary libPath=" + libPath);
		// TextUtils.isEmpty treats null and a zero-length path alike, and both return false here.
		if (TextUtils.isEmpty(libPath)) {
			SDKToolkit.INKELOGE("ljc", "libPath is null!");
			return false;
		}
		File libFile = new File(libPath);
		if (!libFile.isFile() || !libFile.exists()) {
			SDKToolkit.INKELOGE("ljc", "libFile not exists or is not a file.");
			return false;
		}
		try {
			// Catching Throwable turns UnsatisfiedLinkError and SecurityException into a false
			// result rather than an exception.
			System.load(libPath);
		} catch (Throwable e) {
			SDKToolkit.INKELOGE("ljc", "load library fail e:" + e.toString());
			return false;
		}
		return true;
	}

	public static synchronized boolean loadLibraries(Context context, String directoryPath) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, directoryPath}, null, changeQuickRedirect, true, 464, new Class[]{Context.class, String.class}, Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Returns true here, whichever route set the flag.
		if (isLibsLoaded) {
			return isLibsLoaded;
		}

		File directory = new File(directoryPath);
		if (directory.isFile() || !directory.exists()) {
			SDKToolkit.INKELOGE(TAG, "directoryPath not exists or is a file.");
			return false;
		}
		Map<String, String> map = new HashMap<>();
		getFilePath(map, directory);
		// An existing tree that holds no files, such as an empty directory, ends here.
		if (map.size() == 0) {
			SDKToolkit.INKELOGE(TAG, "map is null.");
			return false;
		}
		List<String> readyToLoad = new ArrayList<String>() {{
			add("libc++_shared.so");
			add("libsoundtouch.so");
			add("libCommonSDKModule.so");
			add("libyuv.so");
			add("libcache.so");
			add("libfdk-aac.so");
			add("libijkffmpeg.so");
			add("libKronos.so");
			add("libNetworkLinkPreference.so");
			add("libopenh264.so");
			add("libzegoliveroom.so");

			add("libijksdl.so");
			add("libijkplayer.so");
			add("libMediaSdk.so");
		}};

		for (String so : readyToLoad) {
			// The first name missing from the map aborts with false. Libraries already loaded stay
			// loaded, but the flag stays false, so a later call starts over; System.load of a path
			// already loaded by the same class loader is ignored.
			if (map.containsKey(so)) {
				try {
					System.load(map.get(so));
				} catch (Throwable e) {
					SDKToolkit.INKELOGE(TAG, String.format("load %s failed.", so));
					e.printStackTrace();
					return false;
				}
			} else {
				SDKToolkit.INKELOGE(TAG, String.format("%s not exists.", so));
				return false;
			}
		}
		isLibsLoaded = true;
		return isLibsLoaded;
	}
}
