/*
 * Full-screen viewer for a burn-after-viewing photo that FireImageView opens. applyImmerse reads
 * the content and the sender uid from the intent and loads the photo, blurred while it is locked
 * and sharp otherwise. The first touch-down on a photo that was not shown sharp hides the cover,
 * reloads the photo, starts the TimerCircle and sends the unlock request. A successful response is
 * posted as a FireImageEvent on the default EventBus. The screen closes on touch-up, when the
 * timer finishes, or through a tap on the image. Back presses are ignored. The fields content,
 * imageShown and screenWidth are shared between the touch handling, the loaders and imageListener.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.chatroom.entity.FireImageContent;
import com.seldato.chatlive.chat.chatroom.model.FireImageModel;
import com.seldato.chatlive.chat.event.FireImageEvent;
import com.seldato.chatlive.userinfo.widget.dialog.UserFreeDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

@StatusBarStyle
public class FirePhotoActivity extends ChatBaseActivity implements TimerCircle.FinishListener {
    private SimpleDraweeView bigImage;

    private FireImageContent content;

    private int uid;

    public FrameLayout coverLayout;

    public TimerCircle timer;

    @Override
    public void initViews() {
        bigImage = findViewById(R.id.big_img);
        coverLayout = findViewById(R.id.cover);
        bigImage.setOnClickListener(this::onBigImageClick);
        // Cached here for adjustSize, which sizes the big image from the screen width.
        screenWidth = DensityUtils.getScreenWidth(this);
        timer = findViewById(R.id.timer);
        // Registers this activity, so TimerCircle's end calls onFinish and closes the screen.
        timer.setFinishListenter(this);
    }

    private void onBigImageClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fire_phhoto;
    }

    @Override
    public void applyImmerse() {
        Intent intent = getIntent();

        if (intent != null) {
            // Expects the extras set by FireImageView; the cast relies on the content having been
            // put in as a Serializable.
            content = (FireImageContent) intent.getExtras().getSerializable("fireimag");
            // A missing uid reads as 0, and that value is then sent with the unlock request.
            uid = getIntent().getIntExtra("uid", 0);
            loadImage();
        }
    }

    private void loadImage() {
        if (content == null) {
            return;
        }

        // The blurred and sharp loads both use imageListener, so either image resizes the view
        // when it arrives.
        if (content.isLock()) {
            loadBlurredImage(bigImage, content.img_url,
                    UserFreeDialog.createBlurPostprocessor(12, 11));
        } else {
            // Set before the request is built, so later touch-downs skip the reveal block in
            // onTouchDown.
            imageShown = true;
            final PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(bigImage.getController())
                    .setControllerListener(imageListener)
                    .setUri(Uri.parse(content.img_url));

            bigImage.setController(controller.build());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is consumed here and never passed to super: a down starts the reveal and an
        // up closes the screen, so the photo stays visible only while the finger is held down.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                finish();
                break;
        }

        return true;
    }

    private void onTouchDown(MotionEvent ev) {
        if (content == null) {
            return;
        }

        // Marked locally on every touch-down, before the server answers; the success callback sets
        // the same value again.
        content.is_unlock = 1;
        // first touch reveals the image, starts the countdown and reports the unlock
        if (!imageShown) {
            coverLayout.setVisibility(View.GONE);
            loadImage();
            timer.setVisibility(View.VISIBLE);
            // The activity closes through onFinish when this countdown ends, if the finger has not
            // been lifted first.
            timer.startAnimation(5000, 5000);
            // The request is subscribed at once; the content is only updated and broadcast when
            // response.isSuccess is true.
            FireImageModel.unlockFireImage(content.id, uid)
                    .doOnNext(new Action1<HttpResponse<BaseModel>>() {
                        @Override
                        public void call(HttpResponse<BaseModel> response) {
                            if (response.isSuccess) {
                                content.is_unlock = 1;
                                // Posts the content with is_unlock set to 1 on the default
                                // EventBus.
                                EventBus.getDefault().post(new FireImageEvent(content));
                            }
                        }
                    })
                    .subscribe(new DefaultSubscriber("FireImageModel doRequestUnlockData"));
        }
    }

    private int screenWidth;

    private boolean imageShown;
    private ControllerListener imageListener = new ControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            adjustSize(id, (ImageInfo) imageInfo, anim);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            onIntermediate(id, (ImageInfo) imageInfo);
        }

        public void onIntermediate(String id, ImageInfo imageInfo) {
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        @Override
        public void onRelease(String id) {
        }

        // Keeps the full screen width and derives the height from the aspect ratio. Example: a
        // 1080 px wide screen with an 800×1200 image gives ratio 1.5 and a height of 1620 px,
        // while any image at most as tall as it is wide gets a 1080×1080 square. The cast requires
        // bigImage's parent to be a RelativeLayout.
        public void adjustSize(String id, ImageInfo imageInfo, Animatable imageAnim) {
            float width = imageInfo.getWidth();
            float height = imageInfo.getHeight();
            float ration = height / width;
            if (ration <= 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigImage.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenWidth;
                bigImage.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigImage.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (ration * screenWidth);
                bigImage.setLayoutParams(layoutParams);

            }
        }
    };

    /**
     * Left empty so the back key cannot close the viewer.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The SMALL cache choice keeps the blurred copy apart from the default cache the sharp load
     * uses.
     */
    public void loadBlurredImage(SimpleDraweeView imageView, String imageUrl,
                                 UserFreeDialog.BlurPostprocessor postprocessor) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(imageUrl)).setPostprocessor(postprocessor)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .setControllerListener(imageListener)
                .build();
        imageView.setController(controller);
    }

    @Override
    public void onFinish() {
        finish();
    }
}
