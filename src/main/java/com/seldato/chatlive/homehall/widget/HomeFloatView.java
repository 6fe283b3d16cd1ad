/*
 * Shows a rounded floating banner that cycles through buoy items by sliding one card up and out
 * while a second card slides in from below. Two sets of views take turns: the animator's start
 * listener fills the hidden set with the next item, and its end listener swaps the field
 * references, so the unsuffixed fields name the card that last slid in. Callers pass the list to
 * setDataList and then call startFlip. Flipping runs only while it is enabled and the window is
 * visible, with a repeating runnable starting the animation. Taps act on the item at currentIndex.
 */
package com.seldato.chatlive.homehall.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackGroupBuoyClick;
import com.seldato.chatlive.common.track.TrackHomepageFloatClick;
import com.seldato.chatlive.homehall.bean.HomeFloatBean;
import com.seldato.chatlive.homehall.cert.HomeCertManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.tracker.Trackers;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeFloatView extends RelativeLayout implements View.OnClickListener {
    private SimpleDraweeView avatarView, avatarView2;
    private TextView titleView, titleView2;
    private TextView contentView, contentView2;
    private ImageView arrowView, arrowView2;
    private View tipView, tipView2;
    private ValueAnimator animator;
    /**
     * Index into buoyDataList of the item on the card that last slid in. It is advanced at each
     * animation start and read by onClick.
     */
    private int currentIndex;
    /**
     * Gap between flips in milliseconds. The runnable waits this long before the first flip and
     * between later ones, and the 600 ms animation runs inside that gap.
     */
    private int delayMillis = 3000;
    /**
     * True while flipRunnable is scheduled. updateFlipState compares against it so the runnable is
     * posted or removed only when the wanted state changes, which keeps it from being posted
     * twice.
     */
    private boolean isFlipping = false;
    /**
     * Set by startFlip and stopFlip. Flipping also needs isWindowVisible.
     */
    private boolean flipEnabled = false;
    private boolean isWindowVisible = false;

    private List<HomeFloatBean.BuoyData> buoyDataList;

    public HomeFloatView(Context context) {
        this(context, null);
    }

    public HomeFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_float_view, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 绑定布局中的视图
        avatarView = findViewById(R.id.avatar);
        avatarView2 = findViewById(R.id.avatar2);
        titleView = findViewById(R.id.title);
        titleView2 = findViewById(R.id.title2);
        contentView = findViewById(R.id.desc);
        contentView2 = findViewById(R.id.desc2);
        arrowView = findViewById(R.id.arrow);
        arrowView2 = findViewById(R.id.arrow2);
        tipView = findViewById(R.id.lin_tip);
        tipView2 = findViewById(R.id.lin_tip2);

        tipView.setOnClickListener(this);
        tipView2.setOnClickListener(this);

        // 初始化动画
        setupAnimator();
    }

    /**
     * Drives the card swap with a single value that runs from 0 to 1 over 600 ms and slows toward
     * the end.
     */
    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);  // 动画持续时间
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value v and view height h, the old card sits at -v*h and the new one at
                // (1-v)*h. With h = 100 and v = 0.5 they are at -50 and 50, so the two cards move
                // together with no gap between them.
                float translationYOldView = -value * getHeight();
                float translationYNewView = (1 - value) * getHeight();

                // 平移两个视图
                tipView.setTranslationY(translationYOldView);
                tipView2.setTranslationY(translationYNewView);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            // Swapping references rather than content leaves the card that slid in as tipView and
            // the one pushed above as tipView2, ready to be refilled and brought up from below on
            // the next start.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后交换视图
                View tmpView = tipView2;
                TextView tmpContentView = contentView2;
                TextView tmpTitleView = titleView2;
                SimpleDraweeView tmpAvatarView = avatarView2;
                ImageView tmpArrowView = arrowView2;

                tipView2 = tipView;
                contentView2 = contentView;
                avatarView2 = avatarView;
                titleView2 = titleView;
                arrowView2 = arrowView;

                tipView = tmpView;
                contentView = tmpContentView;
                avatarView = tmpAvatarView;
                titleView = tmpTitleView;
                arrowView = tmpArrowView;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Wraps past the end: with three items, index 2 becomes 0. The timer only runs
                // once startFlip has seen at least two items, and setDataList stops it before
                // replacing the list.
                currentIndex = (currentIndex + 1) % buoyDataList.size();
                // Fills the hidden card before it slides in, requesting the avatar scaled to 40 dp
                // square in pixels.
                HomeFloatBean.BuoyData nextData = buoyDataList.get(currentIndex);

                // 更新新视图的数据
                String avatarUrl = ImageUrls.getScaledImageUrl(nextData.portrait, DensityUtils.dpToPx(getContext(), 40), DensityUtils.dpToPx(getContext(), 40));


                FrescoImageLoader.loadImage(avatarView2, avatarUrl, ImageRequest.CacheChoice.DEFAULT);


                contentView2.setText(nextData.content);
                avatarView2.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);

                //动态设置文字样式

                titleView2.setText(nextData.title);
                // Title and content colours come from the item and must be strings that
                // Color.parseColor accepts.
                titleView2.setTextColor( Color.parseColor(nextData.title_color));
                contentView2.setTextColor( Color.parseColor(nextData.content_color));

            }
        });
    }

    /**
     * Replaces the list and shows its first item on the card named by the unsuffixed fields. It
     * stops flipping on every call, so the caller must call startFlip again to resume.
     */
    public void setDataList(List<HomeFloatBean.BuoyData> dataList) {
        stopFlip(); // 停止动画
        // Ending a running animation fires its end listener, so the card references reach their
        // settled state before the first item is written.
        if (animator.isStarted()) {
            animator.end();
        }
        this.buoyDataList = dataList;

        // An empty or null list hides the whole banner.
        if (CollectionUtils.isEmpty(dataList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // With one item the second avatar is hidden, because startFlip refuses to flip and that
        // card never comes in.
        if (dataList.size() == 1) {
            avatarView2.setVisibility(View.GONE);
        }
        currentIndex = 0;

        HomeFloatBean.BuoyData data = dataList.get(0);

        // The background colour comes only from the first item and stays the same while the cards
        // flip. It is drawn as a rectangle with 20 dp corners.
        setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 20), Color.parseColor(data.bg_color)));
        contentView.setText(data.content);
        contentView.setTextColor( Color.parseColor(data.content_color));
        titleView.setText(data.title);
        titleView.setTextColor( Color.parseColor(data.title_color));

        contentView.setVisibility(View.VISIBLE);

        avatarView.setTag(null);
        String avatarUrl = ImageUrls.getScaledImageUrl(data.portrait, DensityUtils.dpToPx(getContext(), 40), DensityUtils.dpToPx(getContext(), 40));

        FrescoImageLoader.loadImage(avatarView, avatarUrl, ImageRequest.CacheChoice.DEFAULT);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching counts as not visible, which removes any pending runnable.
        isWindowVisible = false;
        updateFlipState();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 当视图可见时，isWindowVisible 为 true
        isWindowVisible = visibility == VISIBLE;
        updateFlipState();
    }

    //开启翻页
    public void startFlip() {
        if (buoyDataList == null || buoyDataList.size() < 2) {
            return;
        }
        flipEnabled = true;
        updateFlipState();
    }

    //停止翻页
    public void stopFlip() {
        flipEnabled = false;
        updateFlipState();
    }


    /**
     * Posts or removes flipRunnable only when the wanted state differs from isFlipping. For
     * example, with the window visible, startFlip posts once; if the window is then hidden, the
     * runnable is removed; calling stopFlip while hidden changes nothing.
     */
    private void updateFlipState() {
        boolean shouldFlip = isWindowVisible && flipEnabled;
        if (shouldFlip != isFlipping) {
            if (shouldFlip) {
                postDelayed(flipRunnable, delayMillis);
            } else {
                removeCallbacks(flipRunnable);
            }
            isFlipping = shouldFlip;
        }
    }

    public void flipToNext() {

        // 启动翻页动画
        animator.start();
    }

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks isFlipping again in case flipping was turned off after the post, then
            // reschedules itself so that one post keeps the cards flipping.
            if (isFlipping) {
                flipToNext();
                postDelayed(this, delayMillis); // 延迟3秒后继续翻页
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_tip:
            case R.id.lin_tip2:
                // Both cards share this lookup. currentIndex moves at each animation start, so it
                // names the item on the incoming card.
                HomeFloatBean.BuoyData data = buoyDataList.get(currentIndex);
                // Items without a link ignore taps and send no event.
                if (TextUtils.isEmpty(data.link)) {
                    return;
                }
                TrackHomepageFloatClick trackHomepageFloatClick = new TrackHomepageFloatClick();
                trackHomepageFloatClick.type = data.type;
                Trackers.getInstance().sendTrackData(trackHomepageFloatClick);

                // A non-empty toast text shows a two-button prompt instead of following the link.
                // Confirming opens the voice-recording screen.
                if (!TextUtils.isEmpty(data.toast)) {
                    DialogHelper.createCommonDialog(getContext(), "提示", data.toast, false, "再想想", "去录制", Color.parseColor("#727E99"), Color.parseColor("#355CFE"), new InkeCommonDialog.ButtonClickListener() {
                        @Override
                        public void onCancel(InkeCommonDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(InkeCommonDialog dialog) {
                            ActivityNavigator.openRecordVoice(getContext());
                            dialog.dismiss();
                        }
                    });
                } else {
                    // A link whose pname query parameter is group_greet goes through the
                    // certification check and sends its own event. Any other link is opened
                    // directly.
                    Uri uri = ActivityNavigator.parseChatRightUri(data.link);
                    String pname = uri.getQueryParameter("pname");
                    if (TextUtils.equals(pname, "group_greet")) {
                        handleGroupGreet(v, data);
                        Trackers.getInstance().sendTrackData(new TrackGroupBuoyClick());
                    } else {
                        ActivityNavigator.handleDeepLink(getContext(), data.link);
                    }
                }
                break;
        }
    }

    /**
     * Runs the check only when the view's context is an Activity. Otherwise nothing further
     * happens, although the group event is still sent by the caller.
     */
    private void handleGroupGreet(View view, HomeFloatBean.BuoyData buoyData) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            HomeCertManager.checkCertStatus(context, new GroupGreetCallback(activity, buoyData));
        }
    }

    public List<HomeFloatBean.BuoyData> getBuoyDataList() {
        return buoyDataList;
    }

    /**
     * Holds the Activity through a WeakReference, so a result that arrives after the Activity has
     * been collected is dropped.
     */
    private static class GroupGreetCallback implements HomeCertManager.CertStatusCallback {
        private WeakReference<Activity> activityRef;
        private HomeFloatBean.BuoyData buoyData;

        private GroupGreetCallback(Activity activity, HomeFloatBean.BuoyData buoyData) {
            this.activityRef = new WeakReference<>(activity);
            this.buoyData = buoyData;
        }

        @Override
        public void onCertStatus(boolean isCertificated, GetCertStatusReqBean data) {
            if (activityRef == null) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // When isCertificated is true, type 1 starts certification and type 2 opens the
            // returned schema and shows a toast asking for real-avatar verification; other types
            // do nothing. When it is false, the buoy's own link opens.
            if (isCertificated) {
                if (data.data.type == 1) {
                    OnlineStatusStyler styler = new OnlineStatusStyler();
                    styler.startCertification(activity);
                } else if (data.data.type == 2) {
                    ActivityNavigator.handleDeepLink(activity, data.data.schema);
                    ToastUtil.show("请先进行真实头像认证");
                }
            } else {
                ActivityNavigator.handleDeepLink(activity, buoyData.link);
            }
        }
    }
}
