/*
 * Shows one picture full screen. It reads a path or URL and an isLocalPic flag from the launching
 * Intent, then loads the image with Fresco into a SimpleDraweeView. When the final image arrives,
 * the view is resized to screen width, with a height taken from the image's aspect ratio. Both
 * loaders use photoView and screenWidth, which initViews sets, so initViews must have run before
 * applyImmerse. Tapping the picture closes the page.
 */
package com.seldato.chatlive.userinfo;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;

/**
 * 大图页面
 */
@StatusBarStyle
public class BigPhotoActivity extends ChatBaseActivity {

    private SimpleDraweeView photoView;
    /**
     * Used directly as the LayoutParams width, and as the base for the height computed in
     * adjustLayout.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Defaults to false. An Intent without the extra therefore takes the network path.
     */
    private boolean isLocalPic = false;

    @Override
    public void initViews() {
        photoView = (SimpleDraweeView) findViewById(R.id.big_img);
        // Any tap on the image goes to onPhotoClick, which finishes the activity.
        photoView.setOnClickListener(this::onPhotoClick);
        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);
    }

    /*
    *
    *退出当前页面
    * */
    private void onPhotoClick(View v) {
        finish();
    }

    @Override
    public void applyImmerse() {

        // If there is no Intent, nothing is loaded and the view keeps its layout size.
        Intent i = getIntent();
        if (i != null) {
            String url = i.getStringExtra("url");
            // The current field value is passed as the fallback, so a missing extra keeps false.
            isLocalPic = i.getBooleanExtra("isLocalPic", isLocalPic);
            if (isLocalPic) {
                // The extra holds a local file path rather than a URL.
                loadLocalPicture(url);
            } else {
                //网络图片
                loadNetworkPicture(url);
            }
        }
    }

    private void loadLocalPicture(String url) {
        // Wraps the local path in a file-scheme Uri so Fresco reads it from storage instead of the
        // network.
        Uri uri = new Uri.Builder().scheme("file")
                .path(url)
                .build();

        // Passing the view's current controller lets Fresco reuse it rather than build a fresh
        // one.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController())
                .setControllerListener(new ControllerListener() {
                    @Override
                    public void onSubmit(String s, Object o) {

                    }

                    @Override
                    public void onFinalImageSet(String s, Object o, Animatable animatable) {
                        // The cast assumes Fresco hands back an ImageInfo for the decoded image.
                        adjustLayout(s, (ImageInfo) o, animatable);
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {

                    }

                    @Override
                    public void onRelease(String s) {

                    }

                    @Override
                    public void onIntermediateImageSet(String s, Object o) {
                        // Intermediate images go to a no-op handler, so the view is resized only
                        // once the final image is set.
                        adjustLayoutPreview(s, (ImageInfo) o);
                    }

                    @Override
                    public void onIntermediateImageFailed(String s, Throwable throwable) {

                    }

                    // 按图片宽高比调整显示区域，宽度铺满屏幕
                    public void adjustLayout(String s, ImageInfo info, Animatable animatable) {
                        // Holding width as a float makes the next division floating point. With
                        // ints, 1500/1000 would become 1 instead of 1.5.
                        float width = info.getWidth();
                        // Ratio is height over width. For a 1000x1500 image on a 1080-wide screen,
                        // ratio is 1.5 and the view becomes 1080 by 1620.
                        float ratio = info.getHeight() / width;
                        // Square or landscape images get a square box of screenWidth by
                        // screenWidth. For example, a 1600x900 image (ratio 0.5625) gets a
                        // 1080x1080 box.
                        if (ratio <= 1.0F) {
                            // The cast only succeeds when photoView sits in a RelativeLayout; any
                            // other parent throws ClassCastException.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = screenWidth;
                            photoView.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                            layoutParams.width = screenWidth;
                            // The (int) cast truncates, so a product of 1620.9 gives a height of
                            // 1620.
                            layoutParams.height = (int) (ratio * screenWidth);
                            photoView.setLayoutParams(layoutParams);
                        }
                    }

                    public void adjustLayoutPreview(String s, ImageInfo info) {

                    }
                })
                .setUri(uri)
                .build();
        // Attaching the controller starts the load and later triggers the listener callbacks
        // above.
        photoView.setController(controller);
    }

    /**
     * Same flow as loadLocalPicture, except the URL string is parsed directly into the Uri.
     */
    private void loadNetworkPicture(String url) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController())
                .setControllerListener(new ControllerListener() {
                    @Override
                    public void onSubmit(String s, Object o) {

                    }

                    @Override
                    public void onFinalImageSet(String s, Object o, Animatable animatable) {
                        // Sizes the view from the final image in the same way as the local branch.
                        adjustLayout(s, (ImageInfo) o, animatable);

                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {

                    }

                    @Override
                    public void onRelease(String s) {

                    }

                    @Override
                    public void onIntermediateImageSet(String s, Object o) {
                        // Intermediate frames do not change the layout here either.
                        adjustLayoutPreview(s, (ImageInfo) o);

                    }

                    @Override
                    public void onIntermediateImageFailed(String s, Throwable throwable) {

                    }

                    // 按图片宽高比调整显示区域，宽度铺满屏幕
                    public void adjustLayout(String s, ImageInfo info, Animatable animatable) {
                        // A float width keeps the ratio fractional, so 1500 over 1000 gives 1.5,
                        // not 1.
                        float width = info.getWidth();
                        float ratio = info.getHeight() / width;
                        // Images with ratio up to 1 get a square view as wide as the screen.
                        if (ratio <= 1.0F) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = screenWidth;
                            photoView.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                            layoutParams.width = screenWidth;
                            // A tall image keeps its proportions, at a height of ratio times
                            // screen width, truncated to int.
                            layoutParams.height = (int) (ratio * screenWidth);
                            photoView.setLayoutParams(layoutParams);
                        }
                    }

                    public void adjustLayoutPreview(String s, ImageInfo info) {

                    }
                })
                .setUri(Uri.parse(url))
                .build();
        // Setting the controller kicks off the download and decode.
        photoView.setController(controller);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain a SimpleDraweeView with id big_img whose parent is a
        // RelativeLayout.
        return R.layout.layout_big_photo;
    }
}
