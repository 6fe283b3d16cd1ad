/*
 * Card for a chance-meeting entry showing the online count, three cycling avatars, a start button
 * and a notification toggle. setData stores the server bean and fills each part. The toggle sends
 * the switch state to the server through DiscoverReqModel and writes meet_switch back into the
 * stored bean on success. Non-VIP users, unless gender is 2, are sent to the membership page
 * instead. Avatars sit in a circular linked list, and a repeating alpha animation on the avatar
 * frame loads the next three URLs on each cycle; it is cancelled on detach and restarted on
 * attach.
 */
package com.seldato.chatlive.discover.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.update.tools.Network;
import com.quavatro.ingkee.base.ui.toast.CommonToast;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChanceMeetShowView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private android.widget.TextView onlineDescView;
    private android.widget.TextView meetButton;
    private android.widget.TextView meetMemberView;
    private android.widget.ToggleButton notifyToggle;
    /**
     * Fixed at three slots; loadAvatars walks exactly three ring nodes per call to fill them.
     */
    private SimpleDraweeView avatarViews[] = new SimpleDraweeView[3];
    private android.view.View headFrame;
    private android.animation.ValueAnimator avatarAnimator;
    /**
     * Cursor into the avatar ring: loadAvatars advances it three nodes each time, so it points at
     * the first URL of the next batch.
     */
    private AvatarNode avatarHead;
    /**
     * Null until setData runs; onCheckedChanged does nothing while it is null, so toggle changes
     * before data arrives never reach the server.
     */
    private DiscoverBean.MeetDataBean meetData;
    /**
     * The value of LoginManager.getGender(); 2 skips the VIP check and hides the member hint.
     */
    private int gender=1;

    public ChanceMeetShowView(final Context context) {
        this(context, null);
    }

    public ChanceMeetShowView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChanceMeetShowView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        android.view.LayoutInflater.from(getContext()).inflate(R.layout.layout_chance_meet_show, this, true);
        // Lets children draw outside this layout's bounds.
        setClipChildren(false);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6728, new Class[0], Void.class).isSupported) {
            return;
        }
        onlineDescView = (android.widget.TextView) findViewById(R.id.online_desc);
        avatarViews[0] = (SimpleDraweeView) findViewById(R.id.chance_meet_head1);
        avatarViews[1] = (SimpleDraweeView) findViewById(R.id.chance_meet_head2);
        avatarViews[2] = (SimpleDraweeView) findViewById(R.id.chance_meet_head3);
        meetButton = (android.widget.TextView) findViewById(R.id.chance_meet_button);
        notifyToggle = (android.widget.ToggleButton) findViewById(R.id.togglebtn_notify);

        meetButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 19f), Color.parseColor("#FFFFFF")));
        notifyToggle.setOnCheckedChangeListener(this);
        meetButton.setOnClickListener(this);
        headFrame = findViewById(R.id.head_fra);
        // Gender is read once here; later login changes are not picked up by this view.
        gender = LoginManager.getInstance().getGender();
        meetMemberView = (android.widget.TextView) findViewById(R.id.meet_member_tv);
        if(gender == 2){
            meetMemberView.setVisibility(View.GONE);
            // The listener is already attached, so checking the toggle here calls
            // onCheckedChanged; meetData is still null during construction, so no request is sent.
            settingToggleStatus(true);//默认开启
        }
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, final boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, new Boolean(isChecked)}, this, changeQuickRedirect, false, 6729, new Class[]{android.widget.CompoundButton.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Without network the toggle keeps its new visual state but nothing is sent.
        if (!Network.isNetworkAvailable(getContext())) {
            CommonToast.show(getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }
        if (meetData != null) {
            // A non-VIP user turning the switch on is reverted and sent to membership purchase,
            // and gender 2 skips this test. Reverting calls this listener again with false, which
            // passes the test and sends updateMeetSwitch(false).
            if (!meetData.isVip() && isChecked&&gender!=2) {
               //非会员不能开启
                notifyToggle.setChecked(false);
                ToastUtil.show("升级会员才可查看同城异性");
                ActivityNavigator.openMemberCharge(getContext());

            }else {
                DiscoverReqModel.updateMeetSwitch(getContext(), isChecked)
                        .doOnNext(new rx.functions.Action1<HttpResponse<BaseModel>>() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(HttpResponse<BaseModel> dataModelHttpResponse) {
                                handleSwitchResult(dataModelHttpResponse);
                            }

                            public void handleSwitchResult(HttpResponse<BaseModel> dataModelHttpResponse) {
                                if (PatchProxy.proxy(new Object[]{dataModelHttpResponse}, this, changeQuickRedirect, false, 6708, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                    return;
                                }
                        if (dataModelHttpResponse.isSuccess) {
                            // meet_switch changes only on a successful response, so after a
                            // failure the stored bean and the toggle can disagree.
                            meetData.meet_switch = isChecked ? 1 : 0;
                        }
                    }
                }).subscribe(new DefaultSubscriber("update status"));
            }



        }

    }

    public void setData(final DiscoverBean.MeetDataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6730, new Class[]{DiscoverBean.MeetDataBean.class}, Void.class).isSupported) {
            return;
        }
        // data must be non-null because its fields are read right away. Setting the toggle below
        // calls onCheckedChanged only if its state changes, and that then sends the new state to
        // the server with meetData already set.
        meetData = data;
        settingOnLineNum(data.online_num);
        settingOnLineAvatar(data.imgs);
        settingToggleStatus(data.isOpenMeetSwitch());

        settingMeetText(data.is_free_meet);
    }

    private void settingMeetText(boolean isFree) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isFree)}, this, changeQuickRedirect, false, 6731, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (isFree)
            meetButton.setText("免费偶遇");
        else
            meetButton.setText("开始偶遇");
    }

    private void settingToggleStatus(boolean isOnSwitch) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isOnSwitch)}, this, changeQuickRedirect, false, 6732, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        notifyToggle.setChecked(isOnSwitch);
    }

    private void settingOnLineAvatar(String[] imgs) {
        if (PatchProxy.proxy(new Object[]{imgs}, this, changeQuickRedirect, false, 6733, new Class[]{String[].class}, Void.class).isSupported) {
            return;
        }
        // A null array leaves the previous ring and animation untouched.
        if (imgs == null)
            return;
        buildAvatarRing(imgs);
        loadAvatars();
        // The earlier animator is ended before it is replaced, so two animators do not drive the
        // same frame's alpha.
        if (avatarAnimator != null && avatarAnimator.isRunning())
            avatarAnimator.end();
        // Alpha rises from 0.1 through 0.5, holds at 1 for three steps and fades back. With eight
        // values over 5000ms each segment lasts about 714ms, so the frame is fully opaque for
        // roughly the middle 2.1 seconds.
        avatarAnimator = ObjectAnimator.ofFloat(headFrame, "alpha", 0.1f, 0.5f, 1f, 1f, 1f, 1f, 0.5f, 0.1f);
        avatarAnimator.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6715, new Class[]{android.animation.Animator.class}, Void.class).isSupported) {
                    return;
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6716, new Class[]{android.animation.Animator.class}, Void.class).isSupported) {
                    return;
                }
                super.onAnimationRepeat(animation);
                // Each repeat swaps in the next three avatars while the frame is back at 0.1
                // alpha.
                loadAvatars();
            }
        });
        avatarAnimator.setDuration(5000);
        // Runs until cancelled in onDetachedFromWindow or ended by the next setData that carries
        // images.
        avatarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        avatarAnimator.start();
    }

    private void loadAvatars() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6734, new Class[0], Void.class).isSupported) {
            return;
        }
        // An empty image array leaves the head null, so no avatars are loaded although the
        // animation still runs.
        if (avatarHead == null) {
            return;
        }
        // Example with five URLs A to E: the first call fills A, B, C and leaves the head on D,
        // and the next fills D, E, A and leaves it on B. With one URL all three slots show the
        // same image.
        for (int i = 0; i < 3; i++) {
            FrescoImageLoader.loadImage(avatarViews[i], avatarHead.url, ImageRequest.CacheChoice.DEFAULT);
            avatarHead = avatarHead.next;
        }
    }

    private void settingOnLineNum(int onlineNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(onlineNum)}, this, changeQuickRedirect, false, 6735, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        android.text.SpannableStringBuilder spannableStringBuilder = new android.text.SpannableStringBuilder();
        android.text.SpannableString prefix = new android.text.SpannableString("当前在线 ");
        spannableStringBuilder.append(prefix);
        android.text.SpannableString count = new android.text.SpannableString("" + onlineNum);
        spannableStringBuilder.append(count);
        // Index 4 is the trailing space of the four-character prefix, so the white span covers
        // that space and the count; 12 gives length 7 and a span from 4 to 7. The suffix is
        // appended afterwards and, since the span is exclusive at its end, stays uncoloured.
        spannableStringBuilder.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#ffffff")), 4, spannableStringBuilder.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        android.text.SpannableString suffix = new android.text.SpannableString(" 人等您连线");
        spannableStringBuilder.append(suffix);
        onlineDescView.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(android.view.View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6736, new Class[]{android.view.View.class}, Void.class).isSupported) {
            return;
        }
        // Only the start button is registered with this listener.
        if (v.getId() == R.id.chance_meet_button) {
            ActivityNavigator.requestChanceMeet(getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted is false after the detach-time cancel, so reattaching restarts the cycle;
        // before any images arrive the animator is null and nothing happens.
        if (avatarAnimator != null && !avatarAnimator.isStarted())
            avatarAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (avatarAnimator != null)
            avatarAnimator.cancel();
        super.onDetachedFromWindow();
    }

    private void buildAvatarRing(String[] imgs) {
        if (PatchProxy.proxy(new Object[]{imgs}, this, changeQuickRedirect, false, 6737, new Class[]{String[].class}, Void.class).isSupported) {
            return;
        }
        avatarHead = null;
        AvatarNode cursor = null;
        for (String img : imgs) {
            // Each URL is rewritten to an 81dp square size before it is stored.
            img = ImageUrls.getScaledImageUrl(img, DensityUtils.dpToPx(getContext(), 81f),
                    DensityUtils.dpToPx(getContext(), 81f));
            AvatarNode node = new AvatarNode(img);
            // Only the first node becomes head when avatarHead is null; each call builds a new
            // ring with a new head.
            if (avatarHead == null) avatarHead = node;
            // Links the previous node forward to the new one; with node.next below, the ring stays
            // closed after every step, e.g. after A and B it is A→B→A.
            if (cursor != null) {
                cursor.next = node;
            }
            // the last node links back to the head, closing the ring
            node.next = avatarHead;
            cursor = node;
        }
    }

    /**
     * Node of the circular avatar list; as an inner class, each node keeps a reference to the
     * enclosing view.
     */
    public class AvatarNode {
        String url;
        AvatarNode next;

        public AvatarNode(String url) {
            this.url = url;
        }
    }
}
