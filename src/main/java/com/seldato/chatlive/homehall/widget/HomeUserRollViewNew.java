/*
 * Shows one entry of a list at a time, an icon beside a line of text, and every few seconds slides
 * the next entry up into place. A front pair and a backup pair of views take turns, driven by one
 * ValueAnimator whose listeners fill the backup at start and swap roles at end. Entries whose
 * content_config carries special_info are drawn as styled text by setStyledContent. If such an
 * entry has a gift_icon, a new thread fetches it through loadDrawable and posts back through
 * uiHandler to set the text. Other entries show their plain content in black. rollEnabled and
 * window visibility decide whether the self-reposting timer is queued.
 */
package com.seldato.chatlive.homehall.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.entity.TextItem;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HomeUserRollViewNew extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Front pair in view. The end listener swaps these references with the backup ones after each
     * roll, so ids and roles can differ.
     */
    private View displayedTextLayout;
    private TextView displayDesc;

    /**
     * Backup pair below the view; it is filled with the next entry each time an animation starts.
     */
    private View backupTextLayout;
    private TextView backupDesc;

    /**
     * Icons for the front and backup pairs; they are swapped together with the layouts and text
     * views.
     */
    private SimpleDraweeView displayIcon, backupIcon;

    private List<HomeRecListBean.RobinBean> remindList;
    /**
     * Index of the entry being shown. It advances when a roll starts, so during the 600 ms slide
     * it names the incoming entry.
     */
    private int currentIndex;

    private ValueAnimator rollAnimator;
    /**
     * Milliseconds between roll starts. With a 600 ms slide, each entry rests for about 2400 ms.
     */
    private int rollInterval = 3000;
    /**
     * True while rollRunnable is queued; updateRollState keeps it equal to rollEnabled &&
     * windowVisible.
     */
    private boolean rolling = false;
    private boolean rollEnabled = false;
    private boolean windowVisible = false;

    /**
     * Plays one roll and queues itself again after rollInterval; removeCallbacks in
     * updateRollState ends the chain.
     */
    private final Runnable rollRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            // When PatchProxy reports the call as supported, the body is skipped; every method
            // here opens with this guard.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6473,
                    new Class[0], Void.class).isSupported) {
                return;
            }
            // If rolling was cleared after this run was queued, the chain stops without reposting.
            if (!HomeUserRollViewNew.this.rolling) {
                return;
            }
            HomeUserRollViewNew.this.playRollAnimation();
            HomeUserRollViewNew.this.postDelayed(this, (long) HomeUserRollViewNew.this.rollInterval);
        }
    };

    public HomeUserRollViewNew(Context context) {
        super(context);
        initView();
    }

    public HomeUserRollViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeUserRollViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6430,
                new Class[0], Void.class).isSupported) return;
        // Attaches the layout's children directly under this view; they are bound in
        // onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_roll_new, this, true);
    }

    /**
     * colorId is a colour resource id. Any entry later shown as plain text resets its view to
     * black, replacing this colour on that view.
     */
    public void setTxtColor(int colorId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(colorId)}, this, changeQuickRedirect, false, 6431,
                new Class[]{Integer.class}, Void.class).isSupported) return;
        displayDesc.setTextColor(getResources().getColor(colorId));
        backupDesc.setTextColor(getResources().getColor(colorId));
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6432,
                new Class[0], Void.class).isSupported) return;
        super.onFinishInflate();

        displayedTextLayout = findViewById(R.id.displayed_text_layout);
        displayDesc = findViewById(R.id.display_desc);
        backupTextLayout = findViewById(R.id.backup_text_layout);
        displayIcon = (SimpleDraweeView) findViewById(R.id.display_roll_user_icon);
        backupIcon = (SimpleDraweeView) findViewById(R.id.backup_roll_user_icon);
        backupDesc = findViewById(R.id.backup_desc);

        displayedTextLayout.setOnClickListener(this);
        backupTextLayout.setOnClickListener(this);
        setupAnimator();
    }

    private void setupAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6433,
                new Class[0], Void.class).isSupported) return;
        // A 0-to-1 fraction over 600 ms that slows near the end; the update listener turns it into
        // offsets.
        this.rollAnimator = ValueAnimator.ofFloat(new float[]{0f, 1f});
        this.rollAnimator.setDuration(600L);
        this.rollAnimator.setInterpolator(new DecelerateInterpolator());
        this.rollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 6466, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                float fraction = ((Float) animator.getAnimatedValue()).floatValue();
                // The displayed layout slides up out of view while the backup one slides in from below.
                float displayedTranslationY = -fraction * HomeUserRollViewNew.this.getHeight();
                // Example with a height of 80 px at fraction 0.5: the front sits at -40 and the
                // backup at 40; at 1 they reach -80 and 0.
                float tempTextLayoutTranslationY = (1.0f - fraction) * HomeUserRollViewNew.this.getHeight();
                HomeUserRollViewNew.this.displayedTextLayout.setTranslationY(displayedTranslationY);
                HomeUserRollViewNew.this.backupTextLayout.setTranslationY(tempTextLayoutTranslationY);
            }
        });
        this.rollAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6315, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // Wraps to the start: with 2 entries, currentIndex alternates 1, 0, 1. Only backup
                // views are touched, since the front ones are on screen.
                currentIndex = (currentIndex + 1) % remindList.size();
                HomeRecListBean.RobinBean currentInfo = remindList.get(currentIndex);
                // Styled text is used only when both content_config and its special_info are
                // non-null. Otherwise the plain content is shown and its colour is forced to
                // black.
                if (currentInfo.content_config != null && currentInfo.content_config.special_info != null) {
                    // Fills backupDesc, the incoming view. With a gift icon, the text is set only
                    // after the load finishes, so until then the view keeps its earlier text.
                    setStyledContent(backupDesc, currentInfo.content_config.content, (ArrayList<HomeRecListBean.SpecialContentInfo>) currentInfo.content_config.special_info, currentInfo.gift_icon);
                } else {
                    backupDesc.setText(currentInfo.content);
                    backupDesc.setTextColor(Color.parseColor("#000000"));
                }
                // Requests the portrait scaled to a 22dp square, converted to pixels for both
                // sides.
                String imgUrl = ImageUrls.getScaledImageUrl(currentInfo.portrait,
                        DensityUtils.dip2px(HomeUserRollViewNew.this.getContext(), 22.0f), DensityUtils.dip2px(HomeUserRollViewNew.this.getContext(), 22.0f));
                FrescoImageLoader.loadImage(HomeUserRollViewNew.this.backupIcon, imgUrl, ImageRequest.CacheChoice.DEFAULT);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6314, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // Swap the displayed and backup views so the next roll starts from the new front one.
                View tempLayout = HomeUserRollViewNew.this.backupTextLayout;
                TextView tempDesc = HomeUserRollViewNew.this.backupDesc;
                SimpleDraweeView tempIcon = HomeUserRollViewNew.this.backupIcon;

                // The old front layout is left at -height; on the next start, the first frame
                // moves it to +height, below the view.
                backupTextLayout = HomeUserRollViewNew.this.displayedTextLayout;
                backupDesc = HomeUserRollViewNew.this.displayDesc;
                backupIcon = HomeUserRollViewNew.this.displayIcon;

                displayedTextLayout = tempLayout;
                displayDesc = tempDesc;
                displayIcon = tempIcon;
            }
        });
    }

    public void setRemindDataList(List<HomeRecListBean.RobinBean> datalist) {
        if (PatchProxy.proxy(new Object[]{datalist}, this, changeQuickRedirect, false, 6434,
                new Class[]{List.class}, Void.class).isSupported) return;
        // The pending roll is cancelled and a running one is finished before the list is
        // replaced. Rolling stays off until startRolling is called again.
        stopRolling();
        // end() runs onAnimationEnd at once, so the swap completes and displayDesc below is the
        // view that is now in sight.
        if (this.rollAnimator.isStarted()) {
            this.rollAnimator.end();
        }
        this.remindList = datalist;
        // A null or empty list hides the whole view; onClick checks remindList for null.
        if (this.remindList == null || this.remindList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Restarts at the first entry, so the next roll shows entry 1.
        currentIndex = 0;
        HomeRecListBean.RobinBean currentInfo = this.remindList.get(0);
        // The same choice as at animation start: styled text only when content_config and
        // special_info are both present, plain black text otherwise.
        if (currentInfo.content_config != null && currentInfo.content_config.special_info != null)
            setStyledContent(displayDesc, currentInfo.content_config.content, (ArrayList<HomeRecListBean.SpecialContentInfo>) currentInfo.content_config.special_info, currentInfo.gift_icon);
        else {
            displayDesc.setText(currentInfo.content);
            displayDesc.setTextColor(Color.parseColor("#000000"));
        }
        displayIcon.setTag(null);
        String imgUrl = ImageUrls.getScaledImageUrl(currentInfo.portrait,
                DensityUtils.dip2px(this.getContext(), 22.0f),
                DensityUtils.dip2px(this.getContext(), 22.0f));
        FrescoImageLoader.loadImage(displayIcon, imgUrl, ImageRequest.CacheChoice.DEFAULT);
        // Both front views are made visible once they are filled.
        displayDesc.setVisibility(VISIBLE);
        displayIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6435,
                new Class[0], Void.class).isSupported) return;
        super.onDetachedFromWindow();

        // Detaching counts as hidden, so a queued roll is removed.
        this.windowVisible = false;
        updateRollState();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        boolean visible = true;
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 6436,
                new Class[]{Integer.class}, Void.class).isSupported) return;
        super.onWindowVisibilityChanged(visibility);
        // Only View.VISIBLE (0) counts as visible; INVISIBLE and GONE both stop the loop.
        if (visibility != 0) {
            visible = false;
        }
        this.windowVisible = visible;
        updateRollState();
    }

    public void startRolling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6437,
                new Class[0], Void.class).isSupported) return;
        // Needs at least two entries. With fewer, rollEnabled is left unchanged, which is off
        // after setRemindDataList.
        if (this.remindList != null && this.remindList.size() >= 2) {
            this.rollEnabled = true;
            updateRollState();
        }
    }

    public void stopRolling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6438,
                new Class[0], Void.class).isSupported) return;
        this.rollEnabled = false;
        updateRollState();
    }

    private void updateRollState() {
        boolean newState = true;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6439,
                new Class[0], Void.class).isSupported) return;
        // Rolling needs both the enabled flag and a visible window. Example: startRolling while
        // hidden leaves rolling false, and the first roll is queued 3000 ms after the window turns
        // VISIBLE.
        if (!this.windowVisible || !this.rollEnabled) {
            newState = false;
        }
        // Acting only on a change keeps a second rollRunnable from being queued beside a pending
        // one.
        if (newState != this.rolling) {
            if (newState) {
                postDelayed(this.rollRunnable, (long) this.rollInterval);
            } else {
                removeCallbacks(this.rollRunnable);
            }
            this.rolling = newState;
        }
    }

    public void playRollAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6440,
                new Class[0], Void.class).isSupported) return;
        // Each call, made by rollRunnable, advances one entry through the listeners set up in
        // setupAnimator.
        this.rollAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6441, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // Both layouts share this handler, and either may be in front after swaps.
        if (id == R.id.backup_text_layout || id == R.id.displayed_text_layout) {
            if (this.remindList == null) {
                return;
            }
            // Because currentIndex moves at animation start, a tap during a slide opens the
            // incoming entry.
            HomeRecListBean.RobinBean info = this.remindList.get(this.currentIndex);
            if (TextUtils.isEmpty(info.link)) {
                return;
            }
            // Source types 1 and 2 append the other party's id: woman_id for a male user, man_id
            // otherwise; for example, man_id 7 adds &user=7.
            if (1 == info.source_type || 2 == info.source_type) {
                boolean isMale = LoginManager.getInstance().isMale();
                String link = info.link;
                if (isMale) {
                    link = link + "&user=" + info.woman_id;
                } else {
                    link = link + "&user=" + info.man_id;
                }
                ActivityNavigator.handleDeepLink(getContext(), link);
                return;
            }
            // Other source types open the link unchanged.
            ActivityNavigator.handleDeepLink(getContext(), info.link);
        }
    }

    /**
     * Built with the no-argument constructor while the view is constructed, so it posts to the
     * Looper of the thread that created the view.
     */
    Handler uiHandler = new Handler();

    /**
     * Builds the text from the template: PathUtils.splitByPlaceholder fills each "%s" in text from
     * content_config, and every piece gets its own colour and weight. Without an icon the result
     * is set at once. With one, msg is set once the load has ended, with the icon only if it loaded.
     */
    private void setStyledContent(TextView msg, String text, ArrayList<HomeRecListBean.SpecialContentInfo> content_config, final String icon) {
        if (PatchProxy.proxy(new Object[]{msg, text, content_config, icon}, this, changeQuickRedirect, false, 6442, new Class[]{TextView.class, String.class, ArrayList.class, String.class}, Void.class).isSupported) {
            return;
        }
        ArrayList<RichTextHolder> amsg;

        // Returns the template split into pieces, each holding its text, a bold flag and a
        // TextItem with a colour string.
        amsg = PathUtils.splitByPlaceholder(text, "%s", content_config, new TextItem("", "#3f000000", false));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < amsg.size(); i++) {
            RichTextHolder holder = amsg.get(i);
            // Bold pieces get a space on each side, so Ann becomes " Ann " and the piece's span
            // covers the padding too.
            String msgi = holder.bold ? (" " + holder.text + " ") : holder.text;
            SpannableString spanStr = new SpannableString(msgi);
            // Each span covers its whole piece, from 0 to its length, with the piece's colour
            // string parsed by Color.parseColor and its bold flag.
            spanStr.setSpan(new CustomSpan(Color.parseColor(holder.item.getColorStr()), holder.item.isBold()), 0, msgi.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spanStr);
        }
        // Copied into a final SpannableString so the posted runnable can capture it and add the
        // icon span later.
        final SpannableString spannable = new SpannableString(builder);
        if (!TextUtils.isEmpty(icon)) {
            // Load the gift icon off the main thread, then put it over the last character.
            Thread loadPic = new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6461, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    // Runs on the new thread. The result is handed to uiHandler because views may
                    // only be changed on the thread that owns them.
                    super.run();
                    if (!TextUtils.isEmpty(icon)) {
                        // Kept off the calling thread because loadDrawable blocks on a network
                        // stream, and Android rejects network use on the main thread.
                        final Drawable drawable = loadDrawable(icon);
                        uiHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6429, new Class[0], Void.class).isSupported) {
                                    return;
                                }
                                if (drawable != null) {
                                    // The icon is drawn as a 15dp square. ALIGN_BOTTOM lines up
                                    // its bottom with the bottom of the text line.
                                    drawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), 15.0f), DensityUtils.dip2px(getContext(), 15.0f));
                                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                                    // The span covers the final character, so the image is drawn
                                    // in place of that character.
                                    spannable.setSpan(span, spannable.length() - 1, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                // An icon that failed to load leaves the text without it.
                                // msg was captured when the load began. A late icon therefore
                                // lands on the view it was built for, even if front and backup
                                // have swapped since.
                                msg.setMovementMethod(LinkMovementMethod.getInstance());
                                msg.setText(spannable);
                            }
                        });
                    }
                }
            };
            // One thread is started for each styled entry that has an icon; nothing here cancels
            // it once started.
            loadPic.start();
        } else {
            // Without an icon, the text is set at once on the calling thread; LinkMovementMethod
            // lets any clickable spans in it take touches.
            msg.setMovementMethod(LinkMovementMethod.getInstance());
            msg.setText(spannable);
        }
    }

    /**
     * Opens url and decodes the stream into a Drawable. Any exception, or a stream that cannot be
     * decoded, yields null, which the caller treats as no icon. It blocks on the network and is
     * called only from the loader thread in setStyledContent.
     */
    private Drawable loadDrawable(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6443, new Class[]{String.class}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        Drawable drawableFromStream = null;
        try {
            drawableFromStream = Drawable.createFromStream(new URL(url).openStream(), "image.jpg");
        } catch (Exception e) {
        }
        // Logs whether decoding gave a drawable; the value is returned either way.
        if (drawableFromStream == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawableFromStream;
    }
}
