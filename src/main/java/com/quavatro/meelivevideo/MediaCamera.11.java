package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.Surface;
import android.view.View;

import com.quavatro.glrender.GLRenderer;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MediaCamera implements Handler.Callback, IKCVEffectsListener,
        VideoEvent.EventListener,IObserver<RenderBean>,SensorOrientationListener{

	public Camera mCamera = null;  

	private GLSurfaceView mGLSurfaceView;

	protected volatile int rotateDegree;

	private GLRenderer mRenderer;

	private int preview_width;
	private int preview_height;

	private int screenWidth;
	private int screenHeight;

	private boolean needAsyncDataProcess;
	private boolean isPreviewStart;
	private boolean isCoorprevate;


	private Surface mGLSurface;

	private SurfaceTexture mCameraTexture;

	private int cameraFacing;//0 后置，1 前置

	private boolean mIsShowBeautyFace;//是否开启美颜

	private boolean mCaptureOneImage;
	public String picPath;
	private CaptureAlphaBitmapDoneListener mAlphaBitmap;

	private int mCameraExposureMin;/* 相机EV最小值 */
	private int mCameraExposureMax;/* 相机EV最大值 */
	private float mExposureStep;


	private int mViewWidth;
	private int mViewHeight;
	private int mMaxZoom;
	private float mMaxScale;
	private float mZoomRatio;
	private View.OnTouchListener mTouchListener;

	Camera.AutoFocusCallback mFocusCB;


	public interface CaptureAlphaBitmapDoneListener{
		void onBitmapDone(Bitmap bitmap);
	}


	public void toggleFilterMode() {
		mIsShowBeautyFace = !mIsShowBeautyFace;
		mRenderer.getPreview().changePreview();
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void EnableCoorprivate() {
		isCoorprevate = true;
	}

	public void setPicPath(String picPath)
	{
		this.picPath = picPath;

		// A null path does not clear a capture that was already requested.
		if (this.picPath !=null)
		{
			mCaptureOneImage = true;
		}
	}

	public void setPicPath(String picPath,CaptureAlphaBitmapDoneListener alphaBitmap)
	{
		this.picPath = picPath;
		this.mAlphaBitmap = alphaBitmap;

		if (this.picPath !=null)
		{
			mCaptureOneImage = true;
		}
	}

	/**
	 * 截图
	 */
	public void captureAlphaImage(CaptureAlphaBitmapDoneListener alphaBitmap)
	{
		this.mAlphaBitmap = alphaBitmap;

		if (this.mAlphaBitmap !=null)
		{
			mCaptureOneImage = true;
		}
	}

	public void rotateCamera1(){
		stop();

		if (mCamera != null) {
			mCamera.release();
		}
		mCamera = null;

	}

	public void rotateCamera2(){

		// Only 0 and 1 are toggled; any other facing value passes to init unchanged. rotateCamera1
		// must run first so the old camera is released.
		if(cameraFacing == 0){
			cameraFacing = 1;
		}else if(cameraFacing == 1){
			cameraFacing = 0;
		}

		init(preview_width,preview_height,cameraFacing,mGLSurfaceView,mGLSurface,screenWidth,screenHeight);

		try {
			// If init leaves mCamera null, the resulting exception is caught here and only logged,
			// and the preview flags stay unset.
			mCamera.startPreview();
			needAsyncDataProcess = true;
			isPreviewStart = true;

			try {
				if (mCameraTexture != null) {
					android.util.Log.e("MediaCamera", "camera rotateCamera2 setPreviewTexture");
					mCamera.setPreviewTexture(mCameraTexture);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			android.util.Log.e("MediaCamera", "camera startPreview error");
		}

	}

	public void nv21ToI420(byte[] data, byte[] dst, int width, int height) {
		int size = width * height;
		ByteBuffer y = ByteBuffer.wrap(dst, 0, size);
		ByteBuffer u = ByteBuffer.wrap(dst, size, size / 4);
		ByteBuffer v = ByteBuffer.wrap(dst, size + size / 4, size / 4);
		y.put(data, 0, size);
		// chroma bytes are copied alternately into the two planes
		for (int i = size; i < dst.length; i += 2) {
			u.put(data[i]);
			v.put(data[i+1]);
		}
	}


	/**
	 * 是否支持变焦
	 */
	private boolean supportZoom() {
		try {
			if (mCamera != null) {
				Camera.Parameters param = mCamera.getParameters();
				return param.isZoomSupported();
			} else {
				return false;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 最大变焦
	 */
	private int getMaxZoom() {
		int maxZoom = 1;
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				maxZoom = param.getMaxZoom();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return maxZoom;
	}

	private int getCurZoom() {
		int maxZoom = 1;
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				maxZoom = param.getZoom();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return maxZoom;
	}

	private void setCurZoom(int zoomValue) {
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				param.setZoom(zoomValue);
				mCamera.setParameters(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void handleFocusMetering(int w, int h, int x,int y) {
		handleFocusMetering1(mCamera, w, h, x, y);
	}

	public void initZoom(View surfaceView,int width, int height)
	{
		if (supportZoom()) {

			surfaceView.setOnTouchListener(mTouchListener);

			android.util.Log.i("MediaCamera", "view width: " + width);
			android.util.Log.i("MediaCamera","view height: " + height);
			mViewWidth = width;
			mViewHeight = height;

			int maxZoom = getMaxZoom();
			android.util.Log.i("MediaCamera","max zoom: " + maxZoom);
			if (1 < maxZoom) {
				mMaxZoom = maxZoom;
				// The scale is capped at 8, and mZoomRatio converts scale steps into zoom indices.
				// For maxZoom 99, the ratio is 98/7 = 14 and mMaxScale becomes 8.5. For maxZoom 5,
				// the ratio is 1 and mMaxScale becomes 5.5. If maxZoom is 1 or less, the fields
				// keep their previous values.
				if(8 < maxZoom)
				{
					mMaxScale = 8.f;
					mZoomRatio = (maxZoom - 1)/7.f;
				}
				else
				{
					mMaxScale = maxZoom;
					mZoomRatio = 1;
				}

				mMaxScale += 0.5f;
			}

			android.util.Log.i("MediaCamera","mZoomRatio: " + mZoomRatio);
			android.util.Log.i("MediaCamera","init zoom: " + getCurZoom());
		}
	}

	void limitRect(Rect rect){
		// Camera.Area rectangles must lie within -1000..1000. Only the overflowing edge is moved,
		// so a rect near the border gets smaller. For cameraX=950, right becomes 1000 and the
		// width drops from 200 to 150.
		if(rect.left < -1000)
		{
			rect.left = -1000;
		}
		if(rect.top < -1000)
		{
			rect.top = -1000;
		}

		if(rect.right > 1000)
		{
			rect.right = 1000;
		}

		if(rect.bottom > 1000)
		{
			rect.bottom = 1000;
		}
	}

	void dumpRect(Rect rect) {
		android.util.Log.i("MediaCamera","rect left: " + rect.left);
		android.util.Log.i("MediaCamera","rect top: " + rect.top);
		android.util.Log.i("MediaCamera","rect right: " + rect.right);
		android.util.Log.i("MediaCamera","rect bottom: " + rect.bottom);
	}

	/**
	 * y坐标转换
	 */
	public int viewYToCameraY(float y, int height) {
		int cameraY = 0;

		// Uses mViewHeight, which initZoom sets only when zoom is supported. With mViewHeight=1000
		// and y=250, the result is -500.
		float temp = y * 2000 / mViewHeight;

		cameraY = (int) temp - 1000;

		return cameraY;
	}

	@SuppressLint("NewApi")
	public void focusByCameraPoint(int cameraX, int cameraY)
	{
		if (mCamera != null) {
			try {
				Camera.Parameters param = mCamera.getParameters();
				// Any running autofocus is cancelled before the areas and mode change. Every
				// exception below is swallowed, so a failed focus leaves no trace.
				mCamera.cancelAutoFocus();

				int areaSize = 200;
				int half_area = areaSize/2;
				if (param.getMaxNumFocusAreas() > 0) {
					List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();

					Rect rect = new Rect(cameraX - half_area, cameraY - half_area, cameraX + half_area, cameraY + half_area);
					limitRect(rect);
					focusAreas.add(new Camera.Area(rect, 1000));

					param.setFocusAreas(focusAreas);
					SDKToolkit.INKELOGE("ljc", "focusAreas:" + rect.flattenToString());
				} else {
					SDKToolkit.INKELOGE("ljc", "FocusAreas not support");
				}

				if (param.getMaxNumMeteringAreas() > 0) {
					List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();

					Rect rect = new Rect(cameraX - half_area, cameraY - half_area, cameraX + half_area, cameraY + half_area);
					limitRect(rect);
					meteringAreas.add(new Camera.Area(rect, 1000));

					SDKToolkit.INKELOGE("ljc", "meteringRect:" + rect.flattenToString());
				} else {
					SDKToolkit.INKELOGE("ljc", "metering areas not supported");
				}

				param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				mCamera.setParameters(param);

				mCamera.autoFocus(mFocusCB);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onVideoEvent(int event) {
		android.util.Log.e("MediaCamera","LYN------onVideoEvent");

	}


	/**
	 * 获得变焦的最大值
	 */
	public int getMaxZoomRate() {
		Camera.Parameters parameters = null;
		// Returns 1 without a camera and 0 when zoom is unsupported.
		if (mCamera == null) {
			return 1;
		}

		parameters = mCamera.getParameters();
		if (parameters.isZoomSupported()) {
			return parameters.getMaxZoom();
		}

		android.util.Log.i("MediaCamera","zoom not supported");
		return 0;
	}

	/**
	 * 变焦
	 * @return 当前放大倍数
	 */
	public int handleZoom(boolean isZoomIn) {
		Camera.Parameters parameters = null;
		if (mCamera == null) {
			return 1;
		}
		parameters = mCamera.getParameters();
		if (parameters.isZoomSupported()) {
			int maxZoom = parameters.getMaxZoom();
			int curZoom = parameters.getZoom();
			if (isZoomIn && curZoom < maxZoom) {
				curZoom++;
			} else if (curZoom > 0) {
				curZoom--;
			}

			parameters.setZoom(curZoom);
			mCamera.setParameters(parameters);
			return curZoom;
		}

		android.util.Log.i("MediaCamera","zoom not supported");

		return 1;
	}

	/**
	 * @param x  为屏幕上的x
	 * @param y  为屏幕上的y
	 */
	private void handleFocusMetering1(Camera camera, int w, int h, int x, int y) {
		android.util.Log.i("lhf", "handleFocusMetering:" + w + ":" + h);

		Rect focusRect = calculateTapArea(x, y, 1f,w,h);
		// The metering area is 1.5 times the focus area, so 450 wide instead of 300, around the
		// same tap point.
		Rect meteringRect = calculateTapArea(x, y, 1.5f,w,h);

		try {
			camera.cancelAutoFocus();
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getMaxNumFocusAreas() > 0) {
				List<Camera.Area> focusAreas = new ArrayList<>();
				focusAreas.add(new Camera.Area(focusRect, 600));

				parameters.setFocusAreas(focusAreas);
			} else {
				android.util.Log.i("MediaCamera","focus areas not supported");
			}

			if (parameters.getMaxNumMeteringAreas() > 0) {
				List<Camera.Area> meteringAreas = new ArrayList<>();
				meteringAreas.add(new Camera.Area(meteringRect, 600)); // set weight to 60%

			} else {
				android.util.Log.i("MediaCamera","metering areas not supported");
			}

			final String currentFocusMode = parameters.getFocusMode();
			// The focus mode in use is captured first, so the callback can put it back once this
			// single autofocus pass finishes.
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);

			camera.setParameters(parameters);
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					Camera.Parameters params = camera.getParameters();
					params.setFocusMode(currentFocusMode);
					camera.setParameters(params);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 计算两点之间距离
	 */
	public float getFingerSpacing(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	private static Rect calculateTapArea(float x, float y, float coefficient,int mPreviewWidth,int mPreviewHeight) {

		int areaSize = Float.valueOf(300 * coefficient).intValue();

		// Maps view pixels onto the Camera.Area range of -1000..1000. With x=540 and a width of
		// 1080, centerX is 0, so a 450-wide area spans -225..225.
		int centerX = (int) ((x / mPreviewWidth) * 2000 - 1000);
		int centerY = (int) ((y / mPreviewHeight) * 2000 - 1000);
		int halfArea = areaSize / 2;

		RectF rectF = new RectF(clamp(centerX - halfArea, -1000, 1000), clamp(centerY - halfArea, -1000, 1000),
				clamp(centerX + halfArea, -1000, 1000), clamp(centerY + halfArea, -1000, 1000));

		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}

	/**
	 * @param exposure_time  0-100
	 */
	public void setCameraExposure(int exposure_time) {
		if(mCamera != null){
			Camera.Parameters parameters = mCamera.getParameters();
			int exposure = parameters.getExposureCompensation();
			QualityAssurance.setExposureValue(exposure_time);
			// The step is computed on the first call with a nonzero EV range and reused
			// afterwards. Zero means not yet computed. If the range is zero, the step stays 0 and
			// every input maps to 0.
			if(mExposureStep == 0.0f){
				mCameraExposureMin = parameters.getMinExposureCompensation();
				mCameraExposureMax = parameters.getMaxExposureCompensation();
				float range = (mCameraExposureMax - mCameraExposureMin) - 0.0f;
				SDKToolkit.INKELOGE("ljc", "range is: " + Float.toString(range));
				if(range > 0){
					mExposureStep = (mCameraExposureMax - mCameraExposureMin) / 101.0f;
				}
			}
			// With min -12 and max 12, the step is 24/101, so an input of 50 gives 11. Results
			// outside [min, max] are not clamped; they are skipped and the exposure stays
			// unchanged.
			int new_exposure = (int)(exposure_time * mExposureStep);

			if(exposure != new_exposure){
				if(new_exposure>=mCameraExposureMin && new_exposure <= mCameraExposureMax ){
					parameters.setExposureCompensation(new_exposure);
					mCamera.setParameters(parameters);
				}
			}
		}
	}

	public void refreshSurface(){
		mGLSurface = null;
	}

	@Override
	public void onOrientationChange(int currentRotateDegree) {
		synchronized (this) {
			// -1 is ignored, so the last known rotation is kept.
			if(currentRotateDegree != -1){
				rotateDegree = currentRotateDegree;
			}
		}
	}


	public double eavGradient(byte[] src , int width , int height){
		double cgradient=0;
		double gradientTemp = 0;
		int yuvCount = width * height;
		byte[] yuv = new byte[yuvCount];
		for(int i=0;i<yuvCount;i++){
			yuv[i]=src[i];
		}
		byte[] curRow = new byte[width];
		byte[] above = new byte[width];
		byte[] below = new byte[width];
		for (int i=height/8+1;i<height*6/8-1;i++){
			for (int j=0;j<width;j++){
				curRow[j]=yuv[i*width+j];
				above[j]=yuv[(i-1)*width+j];
				below[j]=yuv[(i+1)*width+j];
			}

			// column range is taken from the height
			for (int m=height/8+1;m<height*7/8-1;m++){
				// Weighted sum of absolute differences to the 8 neighbours, with diagonals
				// weighted 0.7 and direct neighbours 1.
				gradientTemp =
						Math.abs(above[m-1]-curRow[m])*0.7+Math.abs(above[m+1]-curRow[m])*0.7 +
								Math.abs(above[m]-curRow[m])+
								Math.abs(below[m-1]-curRow[m])*0.7+Math.abs(below[m+1]-curRow[m])*0.7 +
								Math.abs(below[m]-curRow[m]) +
								Math.abs(curRow[m-1]-curRow[m])+Math.abs(curRow[m+1]-curRow[m]);
				cgradient+=gradientTemp;
			}
		}

		cgradient/=(width*5/8-2)*(height*6/8-2);
		return cgradient;
	}
}
