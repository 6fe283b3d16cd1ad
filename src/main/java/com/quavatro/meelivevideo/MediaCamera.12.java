package com.quavatro.meelivevideo;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.mp4processor.core.IObserver;
import com.quavatro.meelivevideo.mp4processor.mediaplayer.RenderBean;
import com.quavatro.meelivevideo.utilities.SensorOrientationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import java.util.Comparator;

import org.cocos2dx.lib.Cocos2dxWrapper;
import org.cocos2dx.lib.IKCVEventCenter;
import org.json.JSONObject;

public class MediaCamera implements Handler.Callback,
        IKCVEffectsListener,
        VideoEvent.EventListener,
        IObserver<RenderBean>,
        SensorOrientationListener {

    /**
     * PatchProxy checks this hook at the start of each method. When it reports the call as
     * supported, the method body is skipped and the proxy's result, if any, is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Loading happens later on the render thread, so this returns before the bundle is loaded. If
     * Cocos is already initialised, cocos2dx is replaced but initCocos skips its setup.
     */
    public void loadGameBundle(final Activity activity, final String path, final String entryJSPath, final String entrySecentName, final IKCocosListener cocosListener) {
        if (PatchProxy.proxy(new Object[]{activity, path, entryJSPath, entrySecentName, cocosListener}, this, changeQuickRedirect, false, 359, new Class[]{Activity.class, String.class, String.class, String.class, IKCocosListener.class}, Void.class).isSupported) {
            return;
        }
        final MediaCamera camera = this;
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Void.class).isSupported) {
                    return;
                }
                // uiActivity must be set before the IKCocos2dx constructor reads it. The listener
                // must be set before initCocos passes cocos2dx on to the wrapper.
                MediaCamera.this.uiActivity = activity;
                // The view width and height are read when the task runs, not when loadGameBundle
                // is called.
                MediaCamera.this.cocos2dx = new IKCocos2dx(MediaCamera.this.uiActivity, camera, MediaCamera.this.mViewWidth, MediaCamera.this.mViewHeight);
                MediaCamera.this.cocos2dx.cocosListener = cocosListener;
                MediaCamera.this.initCocos(path, entryJSPath, entrySecentName);
            }
        });
    }

    public void releaseCocos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 360, new Class[0], Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 239, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The effects handle is cleared before uninitCocos destroys the wrapper. cocos2dx
                // and uiActivity are dropped last so the Activity is no longer held here.
                Cocos2dxWrapper.Ins().setEffectsHandle(-1);
                MediaCamera.this.uninitCocos();
                MediaCamera.this.cocos2dx = null;
                MediaCamera.this.uiActivity = null;
            }
        });
    }

    private void uninitCocos() {
        // Returns early when Cocos was never initialised, so releaseCocos may be called without a
        // prior load.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 361, new Class[0], Void.class).isSupported || !this.initCocosThread) {
            return;
        }
        Cocos2dxWrapper.Ins().onDestroy();
        Matrix.setIdentityM(this.rotateMat, 0);
        // Ids are destroyed only when positive and then set to -1, so a repeated teardown does not
        // destroy them twice.
        if (this._cocosTexture > 0) {
            IKCVGLTools.destroyTexture(this._cocosTexture);
            this._cocosTexture = -1;
        }
        if (this._cocosFbo > 0) {
            IKCVGLTools.destroyFramebuffer(this._cocosFbo);
            this._cocosFbo = -1;
        }
        if (this._program != null) {
            this._program.release();
        }
        // Clearing the flag last lets a later initCocos build everything afresh.
        this.initCocosThread = false;
    }

    public boolean onTouchEvent(MotionEvent me) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{me}, this, changeQuickRedirect, false, 362, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // MotionEvent objects are recycled once dispatch returns, so every pointer id and position
        // is copied into fresh arrays here before any task is posted. The render thread only ever
        // sees this snapshot.
        int pointerCount = me.getPointerCount();
        final int[] pointerId = new int[pointerCount];
        final float[] posX = new float[pointerCount];
        final float[] posY = new float[pointerCount];
        for (int i = 0; i < pointerCount; i++) {
            pointerId[i] = me.getPointerId(i);
            // The touch scale is applied on the calling thread, so a scale change affects the next
            // event, not tasks already queued.
            posX[i] = me.getX(i) * this.mTouchScaleX;
            posY[i] = me.getY(i) * this.mTouchScaleY;
        }
        // The low byte is the masked action: 0 down, 1 up, 2 move, 3 cancel, and 5 and 6 a
        // non-primary pointer going down or up. For an action of 0x0105 the masked action is 5 and
        // the pointer index is 1.
        switch (me.getAction() & 255) {
            case 0:
                final int downId = pointerId[0];
                final float downX = posX[0];
                final float downY = posY[0];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionDown(downId, downX, downY);
                    }
                });
                break;
            case 1:
                final int upId = pointerId[0];
                final float upX = posX[0];
                final float upY = posY[0];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionUp(upId, upX, upY);
                    }
                });
                break;
            case 2:
                // Move and cancel hand over all pointers at once. The arrays are built per event
                // and not touched after posting, so no further copy is needed.
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionMove(pointerId, posX, posY);
                    }
                });
                break;
            case 3:
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionCancel(pointerId, posX, posY);
                    }
                });
                break;
            case 5:
                // pointer index is carried in the upper bits of the action
                int pointerDownIndex = me.getAction() >> 8;
                final int pointerDownId = pointerId[pointerDownIndex];
                final float pointerDownX = posX[pointerDownIndex];
                final float pointerDownY = posY[pointerDownIndex];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionDown(pointerDownId, pointerDownX, pointerDownY);
                    }
                });
                break;
            case 6:
                int pointerUpIndex = me.getAction() >> 8;
                final int pointerUpId = pointerId[pointerUpIndex];
                final float pointerUpX = posX[pointerUpIndex];
                final float pointerUpY = posY[pointerUpIndex];
                runOnRenderThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 244, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        Cocos2dxWrapper.Ins().handleActionUp(pointerUpId, pointerUpX, pointerUpY);
                    }
                });
                break;
        }
        // The event counts as consumed for every action, including ones no case handles.
        return true;
    }

    /**
     * Every Cocos and event-center call in this class goes through runAfterCameraProcess rather
     * than running on the caller's thread.
     */
    public void runOnRenderThread(Runnable task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 363, new Class[]{Runnable.class}, Void.class).isSupported) {
            return;
        }
        runAfterCameraProcess(task);
    }

    public void addCustomListener(final String eventName, final IKCVEventCenter.IKCVEventListener listener) {
        if (PatchProxy.proxy(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 364, new Class[]{String.class, IKCVEventCenter.IKCVEventListener.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.addCustomListener(eventName, listener);
            }
        });
    }

    public void removeCustomEventListeners(final String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 365, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.removeCustomEventListeners(eventName);
            }
        });
    }

    public void removeAllCustomEventListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 249, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.removeAllCustomEventListeners();
            }
        });
    }

    public void dispatchCustomEvent(final String eventName, final JSONObject params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, this, changeQuickRedirect, false, 367, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.dispatchCustomEvent(eventName, params);
            }
        });
    }

    public void dispatchCustomEvent(final String name, final String data) {
        if (PatchProxy.proxy(new Object[]{name, data}, this, changeQuickRedirect, false, 368, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.dispatchCustomEvent(name, data);
            }
        });
    }

    public void dispatchCustomEventToJS(final String eventName, final JSONObject data) {
        if (PatchProxy.proxy(new Object[]{eventName, data}, this, changeQuickRedirect, false, 369, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        runOnRenderThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.class).isSupported) {
                    return;
                }
                IKCVEventCenter.dispatchCustomEventToJS(eventName, data);
            }
        });
    }

    /**
     * Returns true on every path, including when setup was already done.
     */
    public boolean initCocos(String path, String entryJSPath, String entrySecentName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path, entryJSPath, entrySecentName}, this, changeQuickRedirect, false, 370, new Class[]{String.class, String.class, String.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Log.e("MediaCamera", "initCocos:enter");
        if (!this.initCocosThread) {
            Log.e("MediaCamera", "Cocos2dxWrapper.Ins().init(");
            // The flag is raised before setup, so later calls return true without re-creating the
            // texture, framebuffer or program. Only uninitCocos clears it.
            this.initCocosThread = true;
            // The effects handle reaches the wrapper before init. releaseCocos resets it to -1
            // before teardown.
            Cocos2dxWrapper.Ins().setEffectsHandle(this.mEffectHandle);
            // Height is passed before width, and the texture below is sized the same way. Keep
            // both orders matching, since the framebuffer is built on that texture.
            Cocos2dxWrapper.Ins().init(this.uiActivity, this.cocos2dx, this.preview_height, this.preview_width, path, entryJSPath, entrySecentName);
            Matrix.setIdentityM(this.rotateMat, 0);
            // 3553 is GL_TEXTURE_2D.
            this._cocosTexture = IKCVGLTools.createTextureWithSize(3553, this.preview_height, this.preview_width);
            this._cocosFbo = IKCVGLTools.createFramebuffer(this._cocosTexture, 0);
            this._program = IKCVShaderProgram.fromType(0);
        }
        return true;
    }

    public class EagleFaceBox {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float x0;
        public float x1;
        public float y0;
        public float y1;
    }

    public class EagleColorRGB {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float b;
        public float g;
        public float r;
    }

    private int mViewWidth;
    private int mViewHeight;
    private int preview_width;
    private int preview_height;
    private float mTouchScaleX;
    private float mTouchScaleY;
    private boolean initCocosThread;
    private float[] rotateMat;
    private int _cocosFbo;
    private int _cocosTexture;
    private IKCVShaderProgram _program;
    private IKCocos2dx cocos2dx;
    private Activity uiActivity;
    private int mEffectHandle;

    public int recreateEffectRenderTexId() {
        return 0;
    }

    private class SizeWidthComparator implements Comparator<Camera.Size> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.util.Comparator
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Sorts by width only, ascending. Sizes of equal width compare as equal whatever their
            // height.
            return lhs.width > rhs.width ? 1 : lhs.width == rhs.width ? 0 : -1;
        }
    }

    public interface CaptureAlphaBitmapDoneListener {
        void onBitmapDone(Bitmap bitmap);
    }

    public interface OnGetAudioPowerHandle {
        int getAudioPower();
    }

    private enum SendMode {
        send_common,
        send_pic,
        send_pichl;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface UploadPath {
        void getUploadImagePath(String str);
    }

    private static int clamp(int x, int min, int max) {
        // Bounds are inclusive, and the upper bound is tested first.
        return x > max ? max : x < min ? min : x;
    }

    private int getDeviceRotation(int screenRotation, boolean frontCameraMirror) {
        // Rotations 1 and 2 swap between 90 and 270 depending on mirroring. 3 gives 180 either
        // way, and any other value, including 0, gives 0.
        switch (screenRotation) {
            case 1:
                return frontCameraMirror ? 90 : 270;
            case 2:
                return frontCameraMirror ? 270 : 90;
            case 3:
                return 180;
            default:
                return 0;
        }
    }

    /**
     * Maps a view x in 0..mwidth onto -1000..1000, the Camera.Area coordinate range. With mwidth
     * 1080, x 0 gives -1000, 540 gives 0 and 1080 gives 1000. The int cast truncates toward zero
     * before 1000 is subtracted. An mwidth of 0 does not throw, because the division is done in
     * float.
     */
    public int viewXToCameraX(float mViewXPos, int mwidth) {
        return (((int) ((2000.0f * mViewXPos) / mwidth)) - 1000) - 0;
    }
}
