package com.quavatro.meelivevideo;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.meishe.EffectRenderCore;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientation;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.List;
import sensetime.glutils.TextureRotate;

import us.pinguo.pgskinprettifyengine.PGGLContextManagerGL14;

/**
 * Drives one Camera preview for capture, effects and GL rendering. Besides the callback
 * interfaces, it holds the camera, the GL contexts and surfaces, and the frame buffers shared with
 * the capture and render threads.
 */
public class MediaCamera implements Handler.Callback, IKCVEffectsListener, VideoEvent.EventListener,
		IObserver<RenderBean>, SensorOrientationListener {
	private static MediaCamera instance;
	public static int mPreviewFormat = ImageFormat.NV21;
	public Camera mCamera = null;

	private VideoEvent.EventListener mEventListener;

	private Context mContext;

	private boolean mIsEnableEffect; // 是否启动滤镜效果
	private boolean mIsShowBeautyFace; // 是否显示美脸效果
	private int cameraOrientation;

	private Handler frameHandler;
	private HandlerThread frameHandlerThread;
	private int monitorValue;

	private boolean isUseSurfaceEncode;
	private boolean isSetParameters;

	public CameraShader mCameraShader;
	private PGGLContextManagerGL14 m_pGlContext;
	private PGGLContextManagerGL14 m_pGlContextRender;

	private int mEffectHandle;

	private Surface mGLSurface;
	private Surface mNewGLSurface;
	private EGLSurface mRenderSurface;
	private EGLSurface mEncoderSurface;

	private SurfaceTexture mCameraTexture;
	private int cameraTextureId;
	private SurfaceTexture mUITexture;
	private Surface mSurfaceForGuessWord;

	private SurfaceCameraDrawer sfDrawer;

	private int preview_height;
	private int preview_width;
	public String picPath;
	private Camera.CameraInfo mCameraInfo;
	private CaptureAlphaBitmapDoneListener mAlphaBitmap;

	private Camera processCamera;
	private Camera storeCamera;
	boolean mFirstFrame;
	private boolean firstframe;
	boolean pauseRender;
	private boolean isPreviewStart;
	private boolean needAsyncDataProcess;

	private boolean cameraThreadIsRuning;
	private boolean cameraThreadStop;
	private boolean cameraRenderThreadIsRuning;
	private boolean cameraRenderThreadStop;
	private final Object renderSync;

	private int mInitDropFrameCount;
	private byte[] storeCameraData;
	private byte[] mFrameBuffer;
	private final Object dataCopyLock;

	private GLSurfaceView mGLSurfaceView;
	private TextureRotate textureOESRotate;
	private TextureRotate textureRotate;
	private EffectRenderCore mNvsEffect;

	private SensorOrientation mSensorOrientation;

	private boolean mShutDownBeauty;
	private boolean mCpuBeautyInit;
	private int mCameraOneFrameRate;
	private OnGetAudioPowerHandle mAudioListener;
	private UploadPath mUploadPathListener;

	private void captueOneFrame(final byte[] frameData, int textureId) {
		byte[] nv21Data = frameData;
		if (picPath != null || mAlphaBitmap != null) {
			int currentWidth = preview_width;
			int currentHeight = preview_height;

			// Width and height are swapped because the saved image is rotated by 90 or 270
			// degrees.
			Bitmap captueBitmap = Bitmap.createBitmap(currentHeight,
					currentWidth, Bitmap.Config.ARGB_8888);
			if (preview_height == 480 && preview_width == 640) {
				currentHeight = 368;
			}
			byte[] rotatedData;
			Rect rect;
			if (frameData != null) {
				if (mPreviewFormat == ImageFormat.YV12) {
					// YV12 -> NV21: keep the Y plane, interleave the V and U planes
					nv21Data = new byte[frameData.length];
					int y_length = preview_width * preview_height;
					int c_size = y_length / 4;
					int cr_offset = y_length + c_size;
					System.arraycopy(frameData, 0, nv21Data, 0, y_length);
					int j = y_length;
					for (int i = 0; i < c_size; i++) {
						nv21Data[j++] = frameData[y_length + i];
						nv21Data[j++] = frameData[cr_offset + i];
					}
				}

				if (preview_height == 480 && preview_width == 640) {
					// center crop 640x480 to 640x368
					byte[] newData = new byte[353280];
					System.arraycopy(nv21Data, 35840, newData, 0, 235520);
					System.arraycopy(nv21Data, 325120, newData, 235520, 117760);
					nv21Data = newData;
					currentHeight = 368;
				}

				if (mCameraInfo.orientation == 90) {
					// The rect also uses swapped sizes, matching the rotated buffer rather than
					// the sensor frame.
					rect = new Rect(0, 0, currentHeight, currentWidth);
					rotatedData = rotateYUV420Degree90(nv21Data, currentWidth,
							currentHeight);
				} else {
					rect = new Rect(0, 0, currentHeight, currentWidth);
					rotatedData = rotateYUV420Degree270(nv21Data, currentWidth,
							currentHeight, !mIsEnableEffect);
				}
			} else {
				rect = null;
				rotatedData = null;
			}

			if (mAlphaBitmap != null) {
				byte[] rgbData = new byte[currentWidth * currentHeight * 4];
				// A valid texture id is read back through the shader. Otherwise the rotated NV21
				// buffer is converted to RGB on the CPU.
				if (textureId > -1) {
					ByteBuffer rgbBuffer = ByteBuffer.wrap(rgbData);
					mCameraShader.renderForSave(textureId, currentHeight,
							currentWidth, rgbBuffer);
				} else {
					VideoEffect.NV21_ARGB(rotatedData, rgbData, currentHeight,
							currentWidth);
				}
				// Each 4-byte pixel is read as one little-endian int, so the first byte of a pixel
				// becomes the lowest byte of the color int.
				IntBuffer intBufer = ByteBuffer.wrap(rgbData)
						.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
				int[] resultData = new int[intBufer.remaining()];
				intBufer.get(resultData);
				captueBitmap.setPixels(resultData, 0, currentHeight, 0, 0,
						currentHeight, currentWidth);

			} else if (textureId > -1) {
				byte[] rgbData = new byte[currentWidth * currentHeight * 4];
				ByteBuffer rgbBuffer = ByteBuffer.wrap(rgbData);
				mCameraShader.renderForSave(textureId, currentHeight,
						currentWidth, rgbBuffer);

				IntBuffer intBufer = ByteBuffer.wrap(rgbData)
						.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
				int[] resultData = new int[intBufer.remaining()];
				intBufer.get(resultData);
				captueBitmap.setPixels(resultData, 0, currentHeight, 0, 0,
						currentHeight, currentWidth);
				try {
					File file = new File(picPath);
					FileOutputStream stream = new FileOutputStream(file);
					captueBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.flush();
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				YuvImage image = new YuvImage(rotatedData, ImageFormat.NV21,
						currentHeight, currentWidth, null);
				File file = new File(picPath);
				try {
					image.compressToJpeg(rect, 100, new FileOutputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// The listener gets the bitmap even when a file was also written.
			if (mAlphaBitmap != null) {
				mAlphaBitmap.onBitmapDone(captueBitmap);
			}
		}
	}

	private Bitmap captueOneFrame2(final byte[] frameData) {
		byte[] nv21Data = frameData;
		byte[] rotatedData = null;
		int currentWidth = preview_width;
		int currentHeight = preview_height;
		Bitmap captueBitmap = Bitmap.createBitmap(currentHeight, currentWidth,
				Bitmap.Config.ARGB_8888);
		if (preview_height == 480 && preview_width == 640) {
			currentHeight = 368;
		}
		Rect rect = null;
		if (frameData != null) {
			if (mPreviewFormat == ImageFormat.YV12) {
				// YV12 -> NV21: keep the Y plane, interleave the V and U planes
				nv21Data = new byte[frameData.length];
				int y_length = preview_width * preview_height;
				int c_size = y_length / 4;
				int cr_offset = y_length + c_size;
				System.arraycopy(frameData, 0, nv21Data, 0, y_length);
				int j = y_length;
				for (int i = 0; i < c_size; i++) {
					nv21Data[j++] = frameData[y_length + i];
					nv21Data[j++] = frameData[cr_offset + i];
				}
			}

			if (preview_height == 480 && preview_width == 640) {
				// center crop 640x480 to 640x368
				byte[] newData = new byte[353280];
				System.arraycopy(nv21Data, 35840, newData, 0, 235520);
				System.arraycopy(nv21Data, 325120, newData, 235520, 117760);
				nv21Data = newData;
				currentHeight = 368;
			}

			if (mCameraInfo.orientation == 90) {
				rect = new Rect(0, 0, currentHeight, currentWidth);
				rotatedData = rotateYUV420Degree90(nv21Data, currentWidth,
						currentHeight);
			} else {
				rect = new Rect(0, 0, currentHeight, currentWidth);
				rotatedData = rotateYUV420Degree270(nv21Data, currentWidth,
						currentHeight, !mIsEnableEffect);
			}
		}

		byte[] rgbData = new byte[currentWidth * currentHeight * 4];
		VideoEffect.NV21_ARGB(rotatedData, rgbData, currentHeight, currentWidth);
		IntBuffer intBufer = ByteBuffer.wrap(rgbData)
				.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
		int[] resultData = new int[intBufer.remaining()];
		intBufer.get(resultData);
		captueBitmap.setPixels(resultData, 0, currentHeight, 0, 0, currentHeight,
				currentWidth);

		return captueBitmap;
	}

	public void setCameraFrameRate(int framerate) {
		// Values of 10 or below are ignored, and the previous rate is kept.
		if (framerate > 10) {
			mCameraOneFrameRate = framerate;
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setCameraDisplayOrientation(Activity activity,
			int cameraId, android.hardware.Camera camera) {
		Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera example: sensor 270, display rotation 0 gives 270, then 360 - 270 = 90.
			// Back camera example: sensor 90, rotation 90 gives (90 - 90 + 360) % 360 = 0.
			cameraOrientation = (info.orientation + degrees) % 360;
			cameraOrientation = (360 - cameraOrientation) % 360; // compensate
																 // the mirror
		} else { // back-facing
			cameraOrientation = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(cameraOrientation);
	}

	public void setCameraDisplayOrientation2(Camera.CameraInfo info) {
		int result = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - info.orientation);
		} else
			result = (info.orientation);
		// Errors from setDisplayOrientation are ignored, so an unaccepted angle leaves the
		// previous orientation.
		try {
			mCamera.setDisplayOrientation(result);
		} catch (Exception e) {
		}
	}

	/***
	 * 开启滤镜效果
	 * 
	 * @param enable
	 *            true表示开启
	 */
	public void EnableEffect(boolean enable) {
		mIsEnableEffect = enable;
	}

	public int release() {
		mSensorOrientation.destory();
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
			// Cleared so that parameters are applied again to the next camera.
			isSetParameters = false;
		}
		mContext = null;
		mEventListener = null;
		mFirstFrame = false;
		return 0;
	}

	public void releaseSurfaceDraw() {
		if (sfDrawer != null) {
			sfDrawer.stop();
		}
	}

	public void destroySurfaceView() {
		mGLSurfaceView = null;
	}

	private void finalReleaseGL() {
		Log.e("ljc", "MediaCamera.finalReleaseGL");
		if (m_pGlContext != null) {
			// The owning context must be current before its GL texture is deleted.
			m_pGlContext.activateOurGLContext();
			if (cameraTextureId != -1) {
				m_pGlContext.deleteGLExtTexture(cameraTextureId);
				cameraTextureId = -1;
			}

			if (mCameraTexture != null) {
				mCameraTexture.release();
				mCameraTexture = null;
			}
		}

		// -1 marks that no effect handle is held.
		if (mEffectHandle != -1) {
			EffectsNative.uninit(mEffectHandle);
			mEffectHandle = -1;
		}

		if (mRenderSurface != null) {
			m_pGlContext.releaseThisSurface(mRenderSurface);
			mRenderSurface = null;
		}

		if (m_pGlContext != null) {
			m_pGlContext.releaseSurface();
			m_pGlContext.releaseContext();
			m_pGlContext = null;
			mCameraShader.release();

		}

		if (textureOESRotate != null) {
			textureOESRotate.release();
			textureOESRotate = null;
		}

		if (textureRotate != null) {
			textureRotate.release();
			textureRotate = null;
		}

		if (mNvsEffect != null) {
			mNvsEffect.release();
			mNvsEffect = null;
		}
		Context mContext = SDKToolkit.getApplicationContext();
		String sdcardState = Environment.getExternalStorageState();
		if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			Log.e("ljc",
					"finalReleaseGL sdcardState is not MEDIA_MOUNTED.");
		}
		// The timestamp is stored only when an application context exists and external storage is
		// mounted.
		if (mContext != null && sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			SharedPreferences uploadImgPrefs = mContext
					.getSharedPreferences("InkePreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor uploadImgEditor = uploadImgPrefs.edit();
			uploadImgEditor.putLong("sysUploadImgPreferTime",
					System.currentTimeMillis());
			uploadImgEditor.commit();
		}
	}

	private void finalReleaseRenderGL() {
		if (m_pGlContextRender != null) {
			m_pGlContextRender.activateOurGLContext();

			if (mEncoderSurface != null) {
				m_pGlContextRender.releaseThisSurface(mEncoderSurface);
				mEncoderSurface = null;
			}

			m_pGlContextRender.releaseSurface();
			m_pGlContextRender.releaseContext();
			m_pGlContextRender = null;
		}
	}

	public void finalRelease() {
		SDKToolkit.INKELOGE("ljc", "ljc  finalRelease call");
		cameraThreadStop = true;
		cameraRenderThreadStop = true;
		// Wakes a render thread that may be waiting on renderSync, so it can see the stop flag.
		synchronized (renderSync) {
			try {
				renderSync.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Spin until both threads report they have exited. Surfaces, the drawer and buffers are
		// released only after that, so no thread still uses them.
		while (cameraRenderThreadIsRuning || cameraThreadIsRuning) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mGLSurface = null;
		mNewGLSurface = null;
		Log.d("ljc", "thread exit ok");
		if (sfDrawer != null) {
			sfDrawer.stop();
			sfDrawer.release();
			sfDrawer = null;
		}

		if (mSurfaceForGuessWord != null) {
			mUITexture.release();
			mUITexture = null;
			mSurfaceForGuessWord = null;
		}
		mFirstFrame = false;
		mShutDownBeauty = false;
		instance = null;
		mCpuBeautyInit = false;

		mAudioListener = null;
		
		mUploadPathListener = null;
		// Cleared under dataCopyLock so a copy in progress never sees the buffer disappear midway.
		synchronized (dataCopyLock) {
			storeCameraData = null;
		}
	}

	public int start() {
		// Returns -1 when there is no camera or preview is already running. Calling start twice is
		// therefore a no-op.
		if (mCamera == null || isPreviewStart) {
			Log.e("ljc", "start-- mCamera is null isPreviewStart:"
					+ isPreviewStart);
			return -1;
		} else {
			firstframe = true;

			try {
				mCamera.startPreview();
			} catch (Exception e2) {
				Log.e("MediaCamera", "camera startPreview error");
			}

			pauseRender = false;
			isPreviewStart = true;
			needAsyncDataProcess = true;
			try {
				if (mCameraTexture != null) {
					mCamera.setPreviewTexture(mCameraTexture);
					Log.e("MediaCamera", "camera startPreview setPreviewTexture");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mSensorOrientation.start();

			// The monitor thread is created once per start/stop cycle. stop() quits it and clears
			// both fields.
			if (frameHandlerThread == null && frameHandler == null) {
				frameHandlerThread = new HandlerThread("camera capture frameCount");
				frameHandlerThread.start();
				frameHandler = new Handler(frameHandlerThread.getLooper());
				// after 6s, report whether camera frames have arrived
				Runnable r = new Runnable() {
					@Override
					public void run() {
						// A count below 6 after 6 seconds is logged as no frames arriving. The
						// counter is then set to -6.
						if (monitorValue < 6) {
							SDKToolkit.INKELOGE(
									"ljc", "[COVID] Camera capture no frame:" + monitorValue);
						} else {
							SDKToolkit.INKELOGE(
									"ljc", "MediaCamera frameData is normal");
						}
						monitorValue = -6;
					}
				};
				frameHandler.postDelayed(r, 6 * 1000);
			}
		}
		return 0;
	}

	public int stop() {
		Log.e("MediaCamera", "stop start");
		if (mCamera == null) {
			Log.e("MediaCamera", "stop-- mCamera is null");
			return -1;
		}
		// Rendering is paused and async processing disabled before the preview stops, so late
		// frames are dropped.
		pauseRender = true;
		if (sfDrawer != null) {
			sfDrawer.clearOldFrames();
		}
		needAsyncDataProcess = false;
		try {
			mSensorOrientation.stop();
			// The callback is cleared before stopPreview, so no frame callback arrives during
			// teardown.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			isPreviewStart = false;
			mFrameBuffer = null;
			mInitDropFrameCount = 0;
			storeCameraData = null;
			processCamera = null;
			storeCamera = null;
		} catch (Exception e1) {
			Log.e("MediaCamera", "camera stopPreview error");
		}
		if (frameHandlerThread != null) {
			// Quitting also drops the pending 6-second check if it has not yet run. monitorValue
			// is reset for the next start.
			frameHandlerThread.quit();
			frameHandlerThread = null;
			frameHandler = null;
			monitorValue = 0;
		}
		SDKToolkit.INKELOGE("ljc", "camera stop end");
		return 0;
	}

	public void toggleCameraFlashLight() {
		if (null == mCamera)
			return;
		final Camera.Parameters partameters = mCamera.getParameters();
		if (partameters == null)
			return;
		List<String> flashModes = partameters.getSupportedFlashModes();
		// Cameras that report no flash modes are left untouched.
		if (flashModes == null) {
			return;
		}
		String flashMode = partameters.getFlashMode();
		// Switches to torch when it is not on and is supported. Otherwise it turns the flash off
		// when off is supported and not already set.
		if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			partameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(partameters);
		} else if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
			partameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(partameters);
		}

	}

	public void setShowBeautyFace(boolean showBeaytyData) {
		// With surface encoding, beauty display stays enabled. The argument instead sets
		// mShutDownBeauty to its inverse.
		if (isUseSurfaceEncode) {
			mIsShowBeautyFace = true;
			this.mShutDownBeauty = !showBeaytyData;
		} else {
			this.mIsShowBeautyFace = showBeaytyData;
		}

	}
}
