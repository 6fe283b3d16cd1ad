/*
 * Helpers around Fresco SimpleDraweeView for loading app resources and sizing a view to a remote
 * image. loadResourceImage loads a res: URI with autoplay and a listener that starts the animation
 * once the final image arrives, then stops it on its last frame so it plays only once.
 * loadDrawableResource builds a full android.resource URI via resourceUri and reuses the view's
 * previous controller. fitViewToImage downloads the image on an Rx IO thread with fetchImageSize,
 * then switches to the main thread and resizes the view with applyImageSize, skipping that step
 * when the size could not be read.
 */
package com.seldato.chatlive.userinfo.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
/**
 * fresco工具类
 */
public class DraweeImageUtils {
    /**
     * PatchProxy.proxy receives this redirect on every static method here. When the returned
     * result isSupported, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadResourceImage(SimpleDraweeView simpleDraweeView, int resId) {
        if (!PatchProxy.proxy(new Object[]{simpleDraweeView, new Integer(resId)}, null, changeQuickRedirect, true, 7754, new Class[]{SimpleDraweeView.class, Integer.class}, Void.class).isSupported) {
            // Builds a URI of the form res:/<numeric id>, which Fresco resolves against the app's
            // own resources.
            Uri uri = (new android.net.Uri.Builder()).scheme("res").path(String.valueOf(resId)).build();
            // Autoplay starts animated images, and the listener below changes the playback so that
            // it runs only once. Only onFinalImageSet does real work; all the other callbacks are
            // empty.
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).setControllerListener(new ControllerListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSubmit(String id, Object callerContext) {
                }

                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    this.handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                public void onIntermediateImageSet(String id, Object imageInfo) {
                    this.handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                public void onFailure(String id, Throwable throwable) {
                }

                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                public void onRelease(String id) {
                }

                public void handleFinalImage(String id, final ImageInfo imageInfo, Animatable animatable) {
                    // Runs only when an animatable exists and is not already running, so static
                    // images and repeated final-image callbacks do nothing. A null imageInfo also
                    // returns before playback starts.
                    if (!PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 7794, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported && animatable != null && !animatable.isRunning()) {
                        if (imageInfo == null) {
                            return;
                        }

                        animatable.start();
                        // The cast assumes Fresco produced an AnimatedDrawable2, which is needed
                        // for getFrameCount and setAnimationListener.
                        final AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                        // The frame count is captured once; frames are numbered from 0, so the
                        // last one is finalIndex - 1.
                        final int finalIndex = animatedDrawable2.getFrameCount();
                        // 播放一遍后停在最后一帧
                        animatedDrawable2.setAnimationListener(new AnimationListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            // Holds the last frame number seen; -1 means no frame has been drawn
                            // since the animation started or restarted.
                            private int frameIndex = -1;

                            public void onAnimationStart(AnimatedDrawable2 drawable) {
                                if (!PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 7784, new Class[]{AnimatedDrawable2.class}, Void.class).isSupported) {
                                    Log.e("drawee_anim", "onAnimationStart");
                                    this.frameIndex = -1;
                                }
                            }

                            public void onAnimationStop(AnimatedDrawable2 drawable) {
                                if (!PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 7785, new Class[]{AnimatedDrawable2.class}, Void.class).isSupported) {
                                    Log.e("drawee_anim", "stop drawable = " + drawable);
                                }
                            }

                            public void onAnimationReset(AnimatedDrawable2 drawable) {
                                if (!PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 7786, new Class[]{AnimatedDrawable2.class}, Void.class).isSupported) {
                                    Log.e("drawee_anim", "onAnimationReset");
                                }
                            }

                            public void onAnimationRepeat(AnimatedDrawable2 drawable) {
                                if (!PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 7787, new Class[]{AnimatedDrawable2.class}, Void.class).isSupported) {
                                    Log.e("drawee_anim", "onAnimationRepeat");
                                }
                            }

                            public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                                if (!PatchProxy.proxy(new Object[]{drawable, frameNumber}, this, changeQuickRedirect, false, 7788, new Class[]{AnimatedDrawable2.class, Integer.class}, Void.class).isSupported) {
                                    // Records frames while the frame numbers keep rising, and
                                    // stops on the last frame or whenever the frame number goes
                                    // backwards. Trace with 3 frames: frames 0, 1 and 2 are
                                    // recorded, and the stop happens at 2. If a wrap to 0 arrives
                                    // first, 2 > 0 takes the else branch and also stops. With a
                                    // single frame, the check at frame 0 sees index -1, records 0,
                                    // and stops because 0 == finalIndex - 1.
                                    if ((this.frameIndex != 0 || finalIndex > 1) && this.frameIndex <= frameNumber) {
                                        this.frameIndex = frameNumber;
                                        if (frameNumber == finalIndex - 1) {
                                            animatedDrawable2.stop();
                                        }
                                    } else {
                                        animatedDrawable2.stop();
                                    }
                                }
                            }
                        });
                    }
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                }
            }).build());
        }
    }

    public static void loadDrawableResource(SimpleDraweeView simpleDraweeView, @DrawableRes int resId) {
        if (!PatchProxy.proxy(new Object[]{simpleDraweeView, new Integer(resId)}, null, changeQuickRedirect, true, 7755, new Class[]{SimpleDraweeView.class, Integer.class}, Void.class).isSupported) {
            // The resource id is turned into a full android.resource URI first, so the Context
            // from the view is needed to resolve its package, type and entry names.
            Uri uri = Uri.parse(resourceUri(simpleDraweeView.getContext(), resId));
            // Passing the current controller lets Fresco reuse it instead of allocating a new one
            // for each load.
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController()).build());
        }
    }

    private static String resourceUri(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 7756, new Class[]{Context.class, Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            Resources resources = context.getResources();
            Uri imageUri = Uri.parse("android.resource://" + resources.getResourcePackageName(resId) + '/' + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId));
            return imageUri.toString();
        }
    }

    public static void fitViewToImage(final View view, final String imageUrl, final int drawWidth) {
        if (!PatchProxy.proxy(new Object[]{view, imageUrl, new Integer(drawWidth)}, null, changeQuickRedirect, true, 7757, new Class[]{View.class, String.class, Integer.class}, Void.class).isSupported) {
            // The network download must stay off the main thread, so it runs on the IO scheduler.
            // Only the layout change hops back to the main thread. The subscription result is not
            // kept, so the request cannot be cancelled if the view goes away.
            Observable.just(imageUrl).subscribeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object call(Object o) {
                    return this.fetchSize((String) o);
                }

                public int[] fetchSize(String imageUrl) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 7753, new Class[]{String.class}, int[].class);
                    if (result.isSupported) {
                        return (int[]) result.result;
                    } else {
                        try {
                            return DraweeImageUtils.fetchImageSize(imageUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure from fetchImageSize, such as a bad URL, a network error
                            // or an undecodable stream, becomes null. applySize treats null as
                            // "leave the view untouched".
                            return null;
                        }
                    }
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Object o) {
                    this.applySize((int[]) o);
                }

                public void applySize(int[] size) {
                    if (!PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 7791, new Class[]{int[].class}, Void.class).isSupported) {
                        // A null size means the download or decode failed, so the view keeps its
                        // current size and visibility.
                        if (size == null) {
                            return;
                        }

                        DraweeImageUtils.applyImageSize(size, view, drawWidth);
                    }
                }
            });
        }
    }

    private static void applyImageSize(int[] size, View view, int drawWidth) {
        if (!PatchProxy.proxy(new Object[]{size, view, new Integer(drawWidth)}, null, changeQuickRedirect, true, 7758, new Class[]{int[].class, View.class, Integer.class}, Void.class).isSupported) {
            // drawWidth 按 375 宽的设计稿换算
            int imageWidth = (int) (((float) drawWidth / 375.0F) * (float) DensityUtils.getScreenWidth(AppContext.getContext()));
            // Height keeps the image's aspect ratio as height = width × h / w. Continuing the
            // example, a 800×600 image gives 432 × 600 / 800 = 324 px. size[0] is the width and
            // size[1] the height, as returned by fetchImageSize.
            int imageHeight = (int) ((float) imageWidth * ((float) size[1] / (float) size[0]));
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            view.setLayoutParams(layoutParams);
            // The view is shown only after it has a size, so callers can keep it hidden until the
            // image dimensions are known.
            view.setVisibility(View.VISIBLE);
        }
    }

    public static int[] fetchImageSize(String imageUrl) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl}, null, changeQuickRedirect, true, 7760, new Class[]{String.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else {
            // Reads the dimensions by downloading and fully decoding the image into a Bitmap, then
            // recycling it. This blocks the calling thread and costs a full bitmap allocation.
            // Exceptions propagate to the caller, whether from the connection, the stream, or the
            // decode (where a null bitmap fails on getWidth).
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // The bitmap was decoded only to read its size, so it is recycled immediately to
            // release its pixel memory.
            bitmap.recycle();
            in.close();
            conn.disconnect();
            return new int[]{imageWidth, imageHeight};
        }
    }
}
