/*
 * Shows a full-width red packet dialog that opens with an animated reveal. The preview image loads
 * first, and its result, success or failure, starts loading the cover and content images. Each of
 * the three results bumps the shared loadCount, and the third one posts the scale animation. A
 * delayed call five seconds after setup also starts it, and the scaleAnimator null check lets only
 * the first trigger run. When the scale ends, the preview is hidden and a fade slides the cover up
 * and out while the task and coin texts fade in. Dismissing cancels both animators.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.quavatro.ingkee.base.ui.display.ImageSizeChecker;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.screen.ScreenUtils;

public class NewRedAnimDialog extends CommonDialog {
    private SimpleDraweeView preImage;
    private SimpleDraweeView coverImage;
    private SimpleDraweeView contentImage;
    private View redPacketLayout;
    private View closeButton;
    private TextView taskDescView;
    private TextView coinView;
    private String taskDesc;
    private String coinText;
    /**
     * Created on the first start and never reset, so a non-null value means the reveal has already
     * begun.
     */
    private ValueAnimator scaleAnimator;
    private ValueAnimator fadeAnimator;
    /**
     * Counts finished image loads, successful or failed; reaching three means the preview, cover
     * and content have all reported back.
     */
    private int loadCount = 0;

    public NewRedAnimDialog(Context context, String taskDesc, String coinText) {
        super(context);
        this.taskDesc = taskDesc;
        this.coinText = coinText;
        initViews();
    }

    private void setupWindow() {
        super.initWindow(getContext());
        setCanceledOnTouchOutside(false);
        // Matches the dialog to the screen width, the same width toScreenPx scales child sizes
        // against.
        getWindow().getAttributes().width = ScreenUtils.getScreenWidth(getContext());
    }

    private void initViews() {
        setContentView(R.layout.dialog_new_red_anim);
        setupWindow();
        closeButton = findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        redPacketLayout = findViewById(R.id.layout_red_packet);

        contentImage = findViewById(R.id.iv_red_packet_content);
        coverImage = findViewById(R.id.iv_red_packet_cover);
        preImage = findViewById(R.id.iv_red_packet_pre);
        taskDescView = findViewById(R.id.tv_task_desc);
        coinView = findViewById(R.id.tv_coin);

        layoutViews();
        applyTextStyle();

        // Loading starts only after every view is found and sized, because the load callbacks and
        // the delayed start touch those views.
        loadPreviewImage();
    }

    private void loadPreviewImage() {
        String coverUrl = "https://media.example/m4a/MTYyNjY5MDA3NTE5NiMyMTAjcG5n.png";

        loadImage(preImage, "https://media.example/m4a/MTYyNjY5MDExMDkxMyM1NTQjcG5n.png", ImageRequest.CacheChoice.DEFAULT, new ImageLoadListener() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                // The cover and content requests start only after the preview has settled. The
                // failure path repeats these calls, so a missing preview does not block the
                // reveal.
                loadCountedImage(coverImage, coverUrl);
                loadCountedImage(contentImage, "https://media.example/m4a/MTYyNjc0OTgyOTk2OSM3MTQjcG5n.png");

                // Counts the preview as one of the three loads that checkLoadComplete waits for.
                loadCount++;

                checkLoadComplete();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);

                loadCountedImage(coverImage, coverUrl);
                loadCountedImage(contentImage, "https://media.example/m4a/MTYyNjc0OTgyOTk2OSM3MTQjcG5n.png");

                loadCount++;

                checkLoadComplete();
            }
        });

        // This is the fallback start. If fewer than three loads report back within 5000 ms, the
        // animation still begins here. That happens, for example, when loadImage skips a request
        // and never calls its listener.
        preImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScaleAnimation();
            }
        }, 5000);
    }

    private void loadCountedImage(SimpleDraweeView image, String coverUrl) {
        // Requests a copy sized to the red packet box, 295 by 356 design units converted by
        // toScreenPx. The result counts whether it loads or fails.
        loadImage(image, ImageUrls.getScaledImageUrl(coverUrl, toScreenPx(295), toScreenPx(356)), ImageRequest.CacheChoice.DEFAULT, new ImageLoadListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                loadCount++;

                checkLoadComplete();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);

                loadCount++;

                checkLoadComplete();
            }
        });
    }

    private void checkLoadComplete() {
        // Cover and content may finish in either order, and whichever brings the count to 3 posts
        // the start. Later calls do nothing, because startScaleAnimation returns once
        // scaleAnimator exists.
        if (loadCount >= 3) {
            // Posting defers the start to the view's message queue instead of running it inside
            // the image callback.
            preImage.post(new Runnable() {
                @Override
                public void run() {
                    startScaleAnimation();
                }
            });
        }
    }

    /**
     * Builds a request only when the URL differs from the one saved in the view's tag, or when the
     * view has no drawable. Otherwise nothing is requested and the listener is never called. A
     * null view or an empty URL also does nothing.
     */
    public static void loadImage(final SimpleDraweeView simpleDraweeView, String url, final ImageRequest.CacheChoice cacheChoice, final ImageLoadListener controllerListener) {
        if (simpleDraweeView != null && !TextUtils.isEmpty(url)) {
            Object strUrl = simpleDraweeView.getTag();
            String oldUrl = strUrl != null ? (String) strUrl : "";
            if (url.compareTo(oldUrl) != 0 || simpleDraweeView.getDrawable() == null) {

                // Records the URL on the view so later calls can compare against it.
                simpleDraweeView.setTag(url);

                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setCacheChoice(cacheChoice).build();
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).setOldController(simpleDraweeView.getController())
                        .setControllerListener(controllerListener).build();

                simpleDraweeView.setController(draweeController);
                ImageSizeChecker.checkImageSize(simpleDraweeView, url);
            }
        } else {
            return;
        }
    }

    private void applyTextStyle() {
        taskDescView.setText(taskDesc);
        coinView.setText(coinText);

        int fromColor = Color.parseColor("#FCF9AC");
        int toColor = Color.parseColor("#F4C771");
        int[] colors = {fromColor, toColor};
        float[] pos = {0f, 1f};
        // The gradient spans the text length times the text size. For example, 10 characters at 40
        // px give 400 px. CLAMP holds the end colour past that point.
        LinearGradient shader = new LinearGradient(0, 0, taskDescView.getText().length() * taskDescView.getTextSize(), 0, colors, pos, Shader.TileMode.CLAMP);
        taskDescView.getPaint().setShader(shader);
        taskDescView.invalidate();
    }

    private void layoutViews() {
        //---- red packet layout

        LinearLayout.LayoutParams redPacketParams = new LinearLayout.LayoutParams(toScreenPx(295), toScreenPx(356));
        redPacketLayout.setLayoutParams(redPacketParams);

        // close button layout
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(toScreenPx(30), toScreenPx(30));
        closeParams.setMargins(0, 0, toScreenPx(40), toScreenPx(16));
        closeParams.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(closeParams);

        //---- task desc layout
        FrameLayout.LayoutParams stickParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        stickParams.setMargins(0, toScreenPx(70), 0, 0);
        stickParams.gravity = Gravity.CENTER_HORIZONTAL;
        taskDescView.setLayoutParams(stickParams);

        FrameLayout.LayoutParams parallaxParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        parallaxParams.setMargins(0, toScreenPx(154), 0, 0);
        parallaxParams.gravity = Gravity.CENTER_HORIZONTAL;
        coinView.setLayoutParams(parallaxParams);
    }

    // Scales a size given for a 375-wide design to the current screen width.
    private int toScreenPx(int value750) {
        int dialogWidth = ScreenUtils.getScreenWidth(getContext());
        // For example, with a 1080 px screen and a value of 295, 295 * 1080 = 318600, and integer
        // division by 375 gives 849. Adding 0.5 and casting keeps 849.
        return (int) (value750 * dialogWidth / 375 + 0.5f);
    }

    private void startScaleAnimation() {
        if (scaleAnimator != null) {
            return;
        }

        // The six segments are evenly spaced over 500 ms, about 83 ms each. The box shrinks to
        // half size, springs back, then dips to 0.85 and returns to full size.
        scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f, 0.925f, 0.85f, 0.925f, 1.0f);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(500);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                redPacketLayout.setScaleX(value);
                redPacketLayout.setScaleY(value);
            }
        });
        scaleAnimator.start();

        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the preview once the scale finishes leaves the cover and content for the
                // fade.
                preImage.setVisibility(View.GONE);
                startFadeAnimation();
            }
        });
    }

    private void startFadeAnimation() {
        // Read when the fade starts, after layout, so the cover moves up by its full laid-out
        // height.
        final int deltaY = coverImage.getHeight();
        fadeAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                coverImage.setAlpha(value);
                // With a 400 px cover, value 0.25 moves it to -300 px, and the texts are then at
                // alpha 0.75.
                coverImage.setTranslationY(-deltaY * (1.0f - value));
                taskDescView.setAlpha(1.0f - value);
                coinView.setAlpha(1.0f - value);
            }
        });
        fadeAnimator.start();

    }

    @Override
    public void dismiss() {
        // Cancelling a running scale animator also delivers onAnimationEnd, which starts the fade.
        // Because fadeAnimator is checked afterwards, that new fade is cancelled too.
        cancelAnimations();
        super.dismiss();
    }

    private void cancelAnimations() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
    }

    /**
     * Base for this dialog's load listeners. Intermediate images are ignored, and failures are
     * ignored unless a subclass overrides onFailure, as the counting listeners above do.
     */
    private static abstract class ImageLoadListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }
    }
}
