/*
 * Binds one user card in the home video list and runs a scrolling danmaku overlay above it. The
 * adapter's four lifecycle callbacks forward to bindUserInfo, onRecycle, bindHolder and
 * unbindHolder. bindUserInfo fills the name, age, gender badge, certification icon, online status,
 * ripple and album banner from userBean. Attaching to the window builds a fresh DanmakuController
 * and feeds it texts from the user's topics and call comments; detaching stops that controller,
 * and recycling stops the ripple. Each method first passes its arguments to PatchProxy with
 * patchRedirect, and when the result reports isSupported it returns that result and skips its own
 * body.
 */
package com.seldato.chatlive.homehall.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.view.SlidingIndicator;
import com.seldato.chatlive.base.utils.RandomUtils;
import com.seldato.chatlive.base.utils.ScaleUtils;
import com.seldato.chatlive.base.view.danmaku.Danmaku;
import com.seldato.chatlive.base.view.danmaku.DanmakuController;
import com.seldato.chatlive.comment.bean.CommentDetailBean;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackTabVideoPhotoCilck;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.main.widget.RippleDoubleRelativeLayout;
import com.seldato.chatlive.userinfo.entity.TopicEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.seldato.chatlive.userinfo.widget.userview.banner.UserBannerView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频电话
 */

public class HomeVideoItemModel extends CementModel {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; the static createHolder
     * passes null as its target instead of this.
     */
    public static ChangeQuickRedirect patchRedirect;
    public UserBean userBean;
    private final Context context;
    /**
     * Position of the last comment danmaku placed by buildDanmakuList; it is reset to 0 at the
     * start of each build and carried from one comment to the next.
     */
    private int danmakuInsertIndex;
    /**
     * Replaced by a new controller on every window attach; it stays null until the first attach,
     * which is why destroyDanmaku checks it.
     */
    private DanmakuController danmakuController;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_home_video_item;
    }

    @Override
    public void bindData(@NonNull CementViewHolder homeVideoItemHolder) {
        bindUserInfo((HomeVideoItemHolder) homeVideoItemHolder);
    }

    @Override
    public void unbind(@NonNull CementViewHolder homeVideoItemHolder) {
        onRecycle((HomeVideoItemHolder) homeVideoItemHolder);
    }

    @Override
    public void attachedToWindow(@NonNull CementViewHolder homeVideoItemHolder) {
        bindHolder((HomeVideoItemHolder) homeVideoItemHolder);
    }

    @Override
    public void detachedFromWindow(@NonNull CementViewHolder homeVideoItemHolder) {
        unbindHolder((HomeVideoItemHolder) homeVideoItemHolder);
    }

    public HomeVideoItemModel(UserBean userBean, Context context) {
        this.userBean = userBean;
        this.context = context;
    }

    private static HomeVideoItemHolder createHolder(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 6063, new Class[]{View.class}, HomeVideoItemHolder.class);
        if (proxyResult.isSupported) {
            return (HomeVideoItemHolder) proxyResult.result;
        } else {
            return new HomeVideoItemHolder(view);
        }
    }


    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HomeVideoItemHolder> getViewHolderFactory() {
        // The method reference lets the adapter build holders without a model instance, so every
        // holder comes from the static createHolder.
        return HomeVideoItemModel::createHolder;
    }

    public void bindHolder(@NonNull HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6051, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // The super call reaches CementModel's attachedToWindow rather than the override above, so
        // it does not loop back into this method. The controller must be created before
        // addDanmakus, which calls add on it.
        super.attachedToWindow(holder);
        initDanmaku(holder);
        addDanmakus(holder);
    }

    public void unbindHolder(@NonNull HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6052, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // releaseDanmaku stops the controller created by the matching bindHolder, so a detach must
        // follow an attach.
        super.detachedFromWindow(holder);
        releaseDanmaku(holder);
    }

    /**
     * 发射弹幕
     */
    private void addDanmakus(HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6053, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // The whole list is built and then queued at once; the display order is the list order,
        // with comments already mixed in among the topics.
        ArrayList<Danmaku> list = buildDanmakuList();
        for (Danmaku danmaku : list) {
            danmakuController.add(danmaku);
        }
    }

    private ArrayList<Danmaku> buildDanmakuList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6054, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<Danmaku>) proxyResult.result;
        } else {
            // Resetting here makes each attach place comments from the front of the list again,
            // instead of from wherever the previous build stopped.
            danmakuInsertIndex = 0;
            ArrayList<Danmaku> list = new ArrayList<>();

            // Needs userBean to be non-null. Without extra_info the list stays empty.
            if (userBean.extra_info == null) {
                return list;
            }
            // Topics are queued in a fixed order (sport, music, food, movie, travel), all as type
            // 1. A null category is skipped, and a missing my_topic leaves only the comments.
            TopicEntity topicEntity = userBean.extra_info.my_topic;
            if (topicEntity != null) {
                ArrayList<String> topic_sport = (ArrayList<String>) topicEntity.topic_sport;
                ArrayList<String> topic_music = (ArrayList<String>) topicEntity.topic_music;
                ArrayList<String> topic_food = (ArrayList<String>) topicEntity.topic_food;
                ArrayList<String> topic_movie = (ArrayList<String>) topicEntity.topic_movie;
                ArrayList<String> topic_travel = (ArrayList<String>) topicEntity.topic_travel;

                if (topic_sport != null) {
                    for (String str : topic_sport) {
                        Danmaku danmaku = createDanmaku(1, str);
                        list.add(danmaku);
                    }
                }

                if (topic_music != null) {
                    for (String str : topic_music) {
                        Danmaku danmaku = createDanmaku(1, str);
                        list.add(danmaku);
                    }
                }

                if (topic_food != null) {
                    for (String str : topic_food) {
                        Danmaku danmaku = createDanmaku(1, str);
                        list.add(danmaku);
                    }
                }

                if (topic_movie != null) {
                    for (String str : topic_movie) {
                        Danmaku danmaku = createDanmaku(1, str);
                        list.add(danmaku);
                    }
                }

                if (topic_travel != null) {
                    for (String str : topic_travel) {
                        Danmaku danmaku = createDanmaku(1, str);
                        list.add(danmaku);
                    }
                }
            }

            // Comments are type 2 and are inserted at random spots among the topic entries rather
            // than appended.
            ArrayList<CommentDetailBean> call_comment = (ArrayList<CommentDetailBean>) userBean.extra_info.call_comment;
            if (call_comment != null && call_comment.size() > 0) {
                for (int i = 0; i < call_comment.size(); i++) {
                    Danmaku danmaku = createDanmaku(2, call_comment.get(i).comment);
                    // 插一到列表中
                    int start = danmakuInsertIndex + 1;
                    // The window starts one past the last insert and spans at most four more
                    // slots, capped at the list's last index. Example: with 10 topics and
                    // danmakuInsertIndex 0, start is 1 and end is min(5, 9) = 5. With an empty
                    // list the cap is ignored and end is danmakuInsertIndex + 5.
                    int end = Math.min(danmakuInsertIndex + 5, list.size() == 0 ? danmakuInsertIndex + 5 : list.size() - 1);

                    // 不正确
                    if (end < start) {
                        end = start + 1;
                    }

                    // 到了末尾，把坐标设置到末尾前。
                    if (start == list.size() - 1 || end == list.size() - 1) {
                        start = list.size() - 2;
                        end = list.size() - 1;
                    }

                    int index = RandomUtils.randomInt(start, end);
                    // The clamp keeps the position within 0..size, as ArrayList.add(int, E)
                    // requires. Into an empty list any drawn index becomes 0.
                    list.add(Math.min(index, list.size()), danmaku);
                    // This records the drawn index, not the clamped position, so the next window
                    // is computed from the drawn value.
                    danmakuInsertIndex = index;
                }
            }
            return list;
        }
    }


    /**
     * 初始化弹幕控制器
     */
    private void initDanmaku(HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6055, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // A controller from an earlier attach was stopped at detach; this one is attached to the
        // holder's danmakuContainer with the item's context.
        this.danmakuController = new DanmakuController();
        // At most 120 danmakus are held. Minimum and maximum duration are both 5000, so every run
        // uses the same duration, spread over 5 lines whose height is 22 scaled by ScaleUtils.
        this.danmakuController.setMaxCount(120);
        this.danmakuController.attach(context, holder.danmakuContainer);
        DanmakuController.DanmakuConfig config = this.danmakuController.getConfig();
        config.setMaxDuration(5000);
        config.setMinDuration(5000);
        config.setLineCount(5);
        config.setLineHeight(ScaleUtils.scale(context, 22));
    }

    /**
     * 生成弹幕
     */
    private Danmaku createDanmaku(int type, String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, content}, this, patchRedirect, false, 6056, new Class[]{Integer.class, String.class}, Danmaku.class);
        if (proxyResult.isSupported) {
            return (Danmaku) proxyResult.result;
        } else {
            // Each danmaku gets a line drawn by RandomUtils.randomInt(1, 3), so the texts spread
            // over the lower numbered lines of the five configured.
            int line = RandomUtils.randomInt(1, 3);
            Danmaku danmaku = new Danmaku();
            danmaku.text = content;
            danmaku.mode = Danmaku.Mode.scrollWait;
            danmaku.duration = 2000L;
            danmaku.textSize = 16;
            danmaku.line = line;
            // Topics (type 1) and comments (type 2) differ only in color; any other type leaves
            // color unset.
            if (type == 1) {
                danmaku.color = "#FAFF66";
            } else if (type == 2) {
                danmaku.color = "#ffffffff";
            }

            return danmaku;
        }
    }

    /**
     * This is reached only from unbindHolder. It relies on initDanmaku having set the controller
     * during the matching attach.
     */
    private void releaseDanmaku(HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6057, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // 停止弹幕发射
        danmakuController.stop();
    }

    public void bindUserInfo(@NonNull HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6058, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindData(holder);
        // On an early return the recycled views keep the values from their previous binding.
        if (userBean == null || userBean.user_info == null)
            return;

        UserInfoDetailEntity user_info = userBean.user_info;
        String name = user_info.nick;
        // An empty nickname clears whatever text the name view held before.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }

        // The typeface is loaded from the app assets on every bind.
        holder.genderAgeView.setTypeface(Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "rec.ttf"));
        // String concatenation turns the age into its text form.
        holder.genderAgeView.setText("" + user_info.age);
        // Runs before the extra_info null check below. bindAlbum falls back to the portrait when
        // extra_info is absent.
        bindAlbum(holder);

        // Both branches set the icon bounds to its intrinsic size, because setCompoundDrawables
        // draws nothing for a drawable without bounds. The male badge uses one color twice, while
        // the other badge uses two different gradient colors.
        if (user_info.isMale()) {
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.user_info_man_gender_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.genderAgeView.setCompoundDrawables(drawable, null, null, null);
            holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 8.0F), Color.parseColor("#5FE5F4"), Color.parseColor("#5FE5F4")));
        } else {
            Drawable drawable = AppContext.getResources().getDrawable(R.mipmap.user_info_sex_gender_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.genderAgeView.setCompoundDrawables(drawable, null, null, null);
            holder.genderAgeView.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 8.0F), Color.parseColor("#FF91B8"), Color.parseColor("#FF6BA0")));
        }
        ExtraInfo extra_info = userBean.extra_info;
        // 实名认证区域
        if (user_info.is_real_cert == 1) {
            holder.realIcon.setVisibility(View.VISIBLE);
        } else {
            holder.realIcon.setVisibility(View.GONE);
        }
        // Without extra_info, the status text, ripple and magnate view keep whatever a previous
        // binding set.
        if (extra_info == null) {
            return;
        }
        // 在线状态。
        if (extra_info.status == 2) {
            holder.onlineStatusView.setText("通话中");
            holder.onlineStatusView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 11.0F), Color.parseColor("#AD00C973")));
            holder.onlineStatusView.setTextColor(Color.WHITE);
        } else if (extra_info.status == 1) {
            holder.onlineStatusView.setText("空闲中");
            holder.onlineStatusView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 11.0F), Color.parseColor("#AD00C973")));
            holder.onlineStatusView.setTextColor(Color.WHITE);
        } else if (extra_info.status == 0) {
            holder.onlineStatusView.setText("刚刚来过");
            holder.onlineStatusView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 11.0F), Color.parseColor("#AD00C973")));
            holder.onlineStatusView.setTextColor(Color.WHITE);
        }

        // The ripple is reconfigured on every bind, before deciding whether it runs.
        holder.rippleLayout.setRippleWith(DensityUtils.dp2px(holder.itemView.getContext(), 50.0F));
        holder.rippleLayout.setColors(Color.parseColor("#FF6464"), 0);
        holder.rippleLayout.setStartAlpha(0.5f);
        holder.rippleLayout.setEndAlpha(0.1f);
        holder.rippleLayout.setRippleWith(DensityUtils.dp2px(holder.itemView.getContext(), 70.0F));
        holder.rippleLayout.setWaveDistance(DensityUtils.dp2px(holder.itemView.getContext(), 15.0F));
        // Only status 1 animates the ripple; every other status stops it, so a recycled view does
        // not keep pulsing.
        if (extra_info.status == 1) {
            holder.rippleLayout.start(true);
        } else {
            holder.rippleLayout.stop();
        }

        // Both size arguments are 15dp, converted with the application context rather than the
        // item's.
        UserTagBinder.bindMagnate(holder.magnateView, userBean.extra_info.magnates, DensityUtils.dp2px(AppContext.getContext(), 15.0F), DensityUtils.dp2px(AppContext.getContext(), 15.0F));


    }

    /**
     * 绑定用户相册
     */
    private void bindAlbum(HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6059, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        // A non-empty album array is shown as is. Otherwise a single portrait URL, scaled to
        // 351×263 dp in pixels, is used, so the banner always gets one or more entries. This needs
        // user_info to be non-null, which bindUserInfo checks before calling.
        if (userBean.extra_info != null && userBean.extra_info.album != null && userBean.extra_info.album.length > 0) {
            showBanner(holder, Arrays.asList(userBean.extra_info.album));
        } else {
            List<String> list = new ArrayList<>();
            list.add(ImageUrls.getScaledImageUrl(
                    userBean.user_info.portrait,
                    DensityUtils.dp2px(holder.itemView.getContext(), 351.0F),
                    DensityUtils.dp2px(holder.itemView.getContext(), 263.0F)
            ));
            showBanner(holder, list);
        }
    }


    /**
     * 展示用户相册
     */
    public void showBanner(HomeVideoItemHolder holder, List<String> dataList) {
        if (PatchProxy.proxy(new Object[]{holder, dataList}, this, patchRedirect, false, 6060, new Class[]{HomeVideoItemHolder.class, List.class}, Void.class).isSupported) {
            return;
        }
        // A new banner view is built on every bind, and removeAllViews below drops the old one, so
        // the container holds one banner at a time.
        UserBannerView userBannerView = new UserBannerView(context);
        userBannerView.setItemClickListener(new UserBannerView.ItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemClick(View parent, int position) {
                if (PatchProxy.proxy(new Object[]{parent, new Integer(position)}, this, patchRedirect, false, 6097, new Class[]{View.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                TrackTabVideoPhotoCilck track = new TrackTabVideoPhotoCilck();
                Trackers.getInstance().sendTrackData(track);
                // The cast requires the model to have been constructed with an Activity; any other
                // Context throws ClassCastException on the first tap.
                ActivityNavigator.openUserHome((Activity) context, userBean.user_info);
            }
        });

        holder.portraitContainer.removeAllViews();
        holder.portraitContainer.addView(userBannerView);
        userBannerView.setIndicator(holder.indicator);
        userBannerView.setAlbumData(dataList);
    }

    public void onRecycle(@NonNull HomeVideoItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6061, new Class[]{HomeVideoItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.unbind(holder);
        // This stops the ripple that bindUserInfo starts for status 1. The danmaku controller is
        // stopped separately, on detach.
        holder.rippleLayout.stop();
    }

    /**
     * Public so the owner can stop the overlay outside the adapter callbacks; the null check makes
     * it do nothing before the first attach.
     */
    public void destroyDanmaku() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6062, new Class[0], Void.class).isSupported) {
            return;
        }
        if (danmakuController != null) {
            danmakuController.stop();
        }
    }

    /**
     * Views are looked up once per holder and reused across every model bound to it.
     */
    public static class HomeVideoItemHolder extends CementViewHolder {

        private TextView nameView;
        private FrameLayout portraitContainer;
        private SlidingIndicator indicator;
        private TextView onlineStatusView;
        private TextView genderAgeView;
        public ImageView realIcon;
        private TextView magnateView;
        public ImageView videoButton;
        public FrameLayout danmakuContainer;
        public View rootView;
        public RippleDoubleRelativeLayout rippleLayout;

        HomeVideoItemHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.portraitContainer = (FrameLayout) itemView.findViewById(R.id.user_portrait_real);
            this.indicator = (SlidingIndicator) itemView.findViewById(R.id.gallery_indicator);
            this.onlineStatusView = (TextView) itemView.findViewById(R.id.tv_online_status);
            this.genderAgeView = (TextView) itemView.findViewById(R.id.tv_gender_age);
            this.realIcon = (ImageView) itemView.findViewById(R.id.iv_real_icon);
            this.magnateView = (TextView) itemView.findViewById(R.id.my_magnate_tv);
            this.videoButton = (ImageView) itemView.findViewById(R.id.video_button);
            this.danmakuContainer = (FrameLayout) itemView.findViewById(R.id.danmakuContainer);
            this.rootView = itemView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
            this.rippleLayout = (RippleDoubleRelativeLayout) itemView.findViewById(R.id.ripple);
            // The cast requires the ripple's parent to be a RelativeLayout. Its size is fixed at a
            // 74dp square, whatever the layout file declares.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rippleLayout.getLayoutParams();
            layoutParams.width = layoutParams.height = DensityUtils.dp2px(itemView.getContext(), 74.0F);
            this.rippleLayout.setLayoutParams(layoutParams);
        }
    }
}
