package com.quavatro.meelivevideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PngTools {
	/**
	 * 从本地文件获取Bitmap对象
	 * 
	 * @param url
	 * @return
	 * @throws FileNotFoundException
	 */
	public static Bitmap GetLocalOrNetBitmap(String url)
			throws FileNotFoundException {
		// Works only with local file paths. decodeStream returns null for data it cannot decode.
		Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(url));
		return bitmap;
	}
	
	/**
	 * Stretches to exactly newWidth x newHeight, ignoring aspect ratio. It recycles bm unless bm itself is returned, so callers
	 * must use only the returned bitmap.
	 */
	private static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
		if (bm == null) {
			return null;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				false);
		if (newbm != bm && !bm.isRecycled()) {
			bm.recycle();
		}
		return newbm;
	}

	/**
	 * 将bitmap顺时针旋转
	 * 
	 * @param bitmap
	 * @return
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, float orientationDegree) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix m = new Matrix();
		m.setRotate(orientationDegree);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
		if (newBitmap.equals(bitmap)) {
			return newBitmap;
		}
		bitmap.recycle();
		return newBitmap;
	}

	public static byte[] GetNV21(int width, int height, String url)
			throws FileNotFoundException {
		Bitmap newBitmap = GetLocalOrNetBitmap(url);
		byte[] nv21 = null;
		if (newBitmap == null) {
			return null;
		}
		if (newBitmap != null) {
			// Rotation comes before scaling, so width and height are the dimensions of the rotated
			// output.
			newBitmap = rotateBitmap(newBitmap, 90);
			newBitmap = scaleBitmap(newBitmap, width, height);
			int[] argb = new int[width * height];
			newBitmap.getPixels(argb, 0, width, 0, 0, newBitmap.getWidth(),
					newBitmap.getHeight());

			// A full Y plane plus half as many VU bytes: 640x480 gives 307200 + 153600 = 460800
			// bytes.
			nv21 = new byte[width * height * 3 / 2];
			encodeYUV420SP(nv21, argb, width, height);

			newBitmap.recycle();
		}
		if (nv21 == null) {
			SDKToolkit.INKELOGE("lzq","error GetNV21 url !!!");
		}
		return nv21;
	}
	/**
	 * Output is the full Y plane followed by V,U pairs, one pair per 2x2 block, taken from the
	 * pixel at an even row and even index.
	 */
	static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width,
			int height) {
		final int frameSize = width * height;
		int yIndex = 0;
		int uvIndex = frameSize;
		int a, R, G, B, Y, U, V;
		int index = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {

				a = (argb[index] & 0xff000000) >> 24;
				R = (argb[index] & 0xff0000) >> 16;
				G = (argb[index] & 0xff00) >> 8;
				B = (argb[index] & 0xff) >> 0;

				// well known RGB to YUV algorithm
				Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				// Black maps to Y 16 and white to Y 235, since (220*255 + 128) >> 8 = 219. For
				// gray pixels, U and V both come out at 128.
				U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

				// NV21 has a plane of Y and interleaved planes of VU each
				// sampled by a factor of 2
				// meaning for every 4 Y pixels there are 1 V and 1 U. Note the
				// sampling is every other
				// pixel AND every other scanline.

				yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255
						: Y));
				// With an even width, index parity equals column parity, so each 2x2 block
				// contributes exactly one pair.
				if (j % 2 == 0 && index % 2 == 0) {

					yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255
							: V));
					yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255
							: U));
				}

				index++;
			}
		}
	}
	public static byte[] GetNV21(int width, int height, String url,String url2)
			throws FileNotFoundException {
		Bitmap newBitmap = GetLocalOrNetBitmap(url);
		Bitmap newBitmap2 = GetLocalOrNetBitmap(url2);
		byte[] nv21 = null;
		if (newBitmap != null && newBitmap2 != null) {
			// The merged copy has bitmap1's size and config.
			Bitmap result = mergeBitmap(newBitmap, newBitmap2);
			if(result != null){
				Bitmap scaled = scaleBitmap(rotateBitmap(result, 90), width, height);
				int[] argb = new int[width * height];
				scaled.getPixels(argb, 0, width, 0, 0, scaled.getWidth(),
						scaled.getHeight());

				nv21 = new byte[width * height * 3 / 2];
				encodeYUV420SP(nv21, argb, width, height);

				result.recycle();
			}
			if (nv21 == null) {
				SDKToolkit.INKELOGE("lzq","error GetNV21 url !!!");
			}
			return nv21;
		}
		return null;
	}

	/**
     * Draws bitmap2, scaled to the size of bitmap1, over a copy of bitmap1.
     * 
     * @param bitmap1 background bitmap
     * @param bitmap2 overlay bitmap
     * @return bitmap result
     */
	public static Bitmap mergeBitmap(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(),
				bitmap1.getHeight(), bitmap1.getConfig());
		if (bitmap != null) {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap1, new Matrix(), null);
			// Scaling may recycle the caller's bitmap2, so it cannot be used after the merge.
			bitmap2 = scaleBitmap(bitmap2,bitmap1.getWidth(),bitmap1.getHeight());
			canvas.drawBitmap(bitmap2, 0, 0, null);
			return bitmap;
		}
		return null;
	}

}
