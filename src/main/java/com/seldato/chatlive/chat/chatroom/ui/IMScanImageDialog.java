package com.seldato.chatlive.chat.chatroom.ui;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageImageContent;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.photodraweeview.OnPhotoTapListener;
import com.quavatro.ingkee.base.ui.photodraweeview.OnViewTapListener;
import com.quavatro.ingkee.base.ui.photodraweeview.PhotoDraweeView;
import com.quavatro.ingkee.business.dynamic.FileUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.mechanism.image.ImageUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

public class IMScanImageDialog extends CommonDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 图片的最大宽高度
    private int maxWidth;
    private int maxHeight;

    protected IMScanImageDialog() {
        super(null);
    }

    private void loadImage(SimpleDraweeView draweeView, String uri, int maxW, int maxH, ImageRequest.CacheChoice cacheChoice, ControllerListener imageListener) {
        if (PatchProxy.proxy(new Object[]{draweeView, uri, new Integer(maxW), new Integer(maxH), cacheChoice, imageListener}, this, changeQuickRedirect, false, 10798, new Class[]{SimpleDraweeView.class, String.class, Integer.class, Integer.class, ImageRequest.CacheChoice.class, ControllerListener.class}, Void.class).isSupported) {
            return;
        }
        // The view's tag holds the last URI loaded into it; a new controller is built only when
        // the newly computed URI differs, so binding the same image again does not reload it.
        Object o = draweeView.getTag();
        String lastUri = "";
        if (o != null) {
            lastUri = (String) o;
        }
        File localFile = toLocalFile(uri);
        int width = maxW;
        int height = maxH;
        boolean isSmallImage = localFile != null;
        String decodeUri = null;

        File fileLocal = new File(uri);
        if (uri.startsWith("http") || !fileLocal.exists()) {
            decodeUri = ImageUrls.getDefaultScaledUrl(uri);
            if (decodeUri.compareTo(lastUri) != 0) {
                draweeView.setTag(decodeUri);
                // ResizeOptions decodes the bitmap down to at most width by height, with 10240 as
                // the largest bitmap size allowed.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(decodeUri))
                        .setCacheChoice(cacheChoice)
                        .setResizeOptions(new ResizeOptions(width, height, 10240))
                        .build();

                // Passing the old controller lets Fresco reuse it instead of building a fresh one
                // on each load.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                        setImageRequest(request)
                        .setOldController(draweeView.getController())
                        .setControllerListener(imageListener)
                        .build();
                GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
                // Without a local file, the default picture is the placeholder while loading; with
                // one, a transparent drawable is used.
                hierarchy.setPlaceholderImage(!isSmallImage ? ContextCompat.getDrawable(draweeView.getContext(), R.mipmap.pic_msg_default) : ContextCompat.getDrawable(draweeView.getContext(), R.drawable.transparent_drawable), ScalingUtils.ScaleType.FIT_CENTER);
                draweeView.setController(controller);
            }
        } else {
            decodeUri = "file://" + uri;
            // Same request, controller and placeholder set-up as the remote branch, but read from
            // the local file.
            if (decodeUri.compareTo(lastUri) != 0) {
                draweeView.setTag(decodeUri);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(decodeUri))
                        .setCacheChoice(cacheChoice)
                        .setResizeOptions(new ResizeOptions(width, height, 10240))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                        setImageRequest(request)
                        .setOldController(draweeView.getController())
                        .setControllerListener(imageListener)
                        .build();
                GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
                hierarchy.setPlaceholderImage(!isSmallImage ? ContextCompat.getDrawable(draweeView.getContext(), R.mipmap.pic_msg_default) : ContextCompat.getDrawable(draweeView.getContext(), R.drawable.transparent_drawable), ScalingUtils.ScaleType.FIT_CENTER);
                draweeView.setController(controller);
            }
        }
    }


    public static File toLocalFile(String uri) {
        return null;
    }

    /**
     * Pager adapter over a list of messages; each page is built when the pager asks for it and
     * removed from the container when the pager destroys it.
     */
    public class IMDraweePagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<UiMessageEntity> messages;
        IMScanImageDialog dialog;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10799, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            }
            // A null list shows an empty pager instead of failing.
            if (messages == null) {
                return 0;
            } else {
                return messages.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated item view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 10800, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
                return;
            }
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 10801, new Class[]{ViewGroup.class, Integer.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            UiMessageEntity entity = messages.get(position);
            String imageContent = entity.getImageContent();
            // When parsing yields null, no page is created and null is returned.
            IMChatMessageImageContent content = GsonUtils.fromJson(imageContent, IMChatMessageImageContent.class);
            if (content == null) {
                return null;
            }

            String uri = null;

            // localUrl wins only when it is non-empty and FileUtils reports that it exists;
            // otherwise url is used, and a null url also yields no page.
            if (!TextUtils.isEmpty(content.localUrl) && FileUtils.exists(content.localUrl)) {
                uri = content.localUrl;
            } else {
                uri = content.url;
            }

            if (uri == null) {
                return null;
            } else {
                // Inflated without a parent, so the root's layout params from XML are dropped;
                // addView below gives MATCH_PARENT in both directions.
                View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_scan_viewpager_item, null);
                final PhotoDraweeView photoView = (PhotoDraweeView) itemView.findViewById(R.id.photo_view);
                // A tap on the view around the photo and a tap on the photo itself both close the
                // dialog.
                photoView.setOnViewTapListener(new OnViewTapListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10894, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });

                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 11130, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });

                BaseControllerListener listener = new BaseControllerListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        // Bridges Fresco's Object-typed callback to a method that takes a typed
                        // ImageInfo.
                        setFinalImage(id, (ImageInfo) imageInfo, animatable);
                    }

                    public void setFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 11091, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported) {
                            return;
                        }
                        // The base listener runs first; a null imageInfo stops here, before any
                        // zoom is changed.
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo == null) {
                            return;
                        }

                        // Only images narrower than maxWidth get custom zoom. For example, with
                        // maxWidth 1080 and maxHeight 1800, an image 540 by 900 gives scale 2.0,
                        // medium zoom 2.0, maximum zoom 6.0 and prettyHeight 0.5, so the posted
                        // start scale is 1.0, anchored at 0,0.
                        if (imageInfo.getWidth() < dialog.maxWidth) {
                            final float scale = dialog.maxWidth * 1f / imageInfo.getWidth();
                            final float prettyHeight = imageInfo.getHeight() * 1f / dialog.maxHeight;
                            photoView.setMaximumScale(scale * 3);
                            photoView.setMediumScale(scale);
                            // Posted, so setScale runs after the update call below has given the
                            // photo view the image size.
                            photoView.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10836, new Class[0], Void.class).isSupported) {
                                        return;
                                    }
                                    // x, y后面的值是变化位置
                                    photoView.setScale(scale * prettyHeight, 0, 0, false);
                                }
                            });
                        }
                        // Runs for every loaded image, wide or narrow, so the photo view always
                        // learns the real image size.
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                };

                // Uses the owning dialog's size limits and Fresco's default cache.
                dialog.loadImage(photoView, uri, dialog.maxWidth, dialog.maxHeight, ImageRequest.CacheChoice.DEFAULT, listener);

                try {
                    // A failure while adding the page is printed and swallowed, and the view is
                    // still returned.
                    container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return itemView;
            }
        }
    }
}
