/*
 * Binds one full-width recommended-user row of the home list. bindViewHolder reads the UserBean's
 * user_info and extra_info and writes name, avatar, description or rich tip text, age, job and
 * height with their dividers, badges, greeting, online and live states into the views that
 * HomeRecItemHolder looks up once per inflated row. setSpannedText, hasText, updateDividers and
 * isTallEnough are helpers called only from that bind pass. Rows are recycled, so most views are
 * set in both branches of each check. Tapping the avatar frame opens either the live audience
 * screen or the user's home page.
 */
package com.seldato.chatlive.homehall.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.SvgaManager;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.entity.TextItem;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.bean.UserBean;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

/**
 * Row model holding the recommendation bean, the user and a Context. The Context sets the name
 * width, plays the live animation and launches screens on tap, so it must be an Activity for the
 * non-live tap path.
 */
public class HomeRecItemModel extends CementModel<HomeRecItemModel.HomeRecItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HomeRecListBean recBean;
    public UserBean userBean;

    public Context context;
    /**
     * Written on every bind before it is read, so no value carries over from another row.
     */
    private boolean showShortName;

    public HomeRecItemModel(HomeRecListBean recListBean, UserBean userBean, Context context) {
        this.recBean = recListBean;
        this.userBean = userBean;
        this.context = context;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<HomeRecItemHolder> getHolderCreator() {
        // The adapter builds one HomeRecItemHolder from each inflated layout_home_rec_item view
        // through this constructor reference.
        return HomeRecItemHolder::new;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the whole span count makes the row fill a full line of a grid, e.g. 2 of 2
        // columns.
        return totalSpanCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_rec_item;
    }


    /**
     * Splits contentString into styled runs with PathUtils.parseSpecialContent driven by the
     * special_info list, wraps each run in a CustomSpan and appends the runs in order. Bold runs
     * are padded with one space on each side, so a bold run "VIP" becomes " VIP " and its span
     * covers the spaces too.
     */
    private void setSpannedText(TextView contentTV, String contentString, ArrayList<SpecialContentInfo> specialInfoList) {
        // When changeQuickRedirect takes over this call, the text view is left untouched and the
        // method returns.
        if (PatchProxy.proxy(new Object[]{contentTV, contentString, specialInfoList}, this, changeQuickRedirect, false, 6071, new Class[]{TextView.class, String.class, ArrayList.class}, Void.class).isSupported) {
            return;
        }
        ArrayList<RichTextHolder> contents = PathUtils.parseSpecialContent(contentString, "", specialInfoList, new TextItem("", "", false));
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < contents.size(); i++) {
            RichTextHolder item = contents.get(i);
            String content;
            if (item.bold) {
                content = " " + item.text + " ";
            } else {
                content = item.text;
            }
            SpannableString span = new SpannableString(content);
            // The padding above follows item.bold, while the color and weight come from item.item;
            // the two flags are read separately.
            CustomSpan typefaceSpan1 = new CustomSpan(Color.parseColor(item.item.getColorStr()), item.item.isBold());
            span.setSpan(typefaceSpan1, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(span);
        }

        // LinkMovementMethod lets any clickable spans in the text respond to taps.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spanText = new SpannableString(sb);
        contentTV.setText(spanText);
    }

    @Override
    public void bindViewHolder(@NonNull HomeRecItemHolder holder) {
        // If the redirect handles the bind, super.bindViewHolder and every view update below are
        // skipped.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6072, new Class[]{HomeRecItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindViewHolder(holder);
        // A missing user or user_info ends the bind after super, and a recycled row then keeps the
        // previous user's content.
        if (userBean == null) {
            return;
        }

        if (userBean.user_info == null) {
            return;
        }
        final UserInfoDetailEntity entity = userBean.user_info;
        String name = entity.nick;
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }

        // new_config takes precedence: the rich tips line replaces the self description. Otherwise
        // the description shows, with a fixed default line when self_desc is empty.
        if (entity.new_config != null) {
            setSpannedText(holder.newsTipsView, entity.new_config.content, entity.new_config.special_info);
            holder.newsTipsView.setVisibility(View.VISIBLE);
            holder.selfDescView.setVisibility(View.GONE);
        } else {
            holder.newsTipsView.setVisibility(View.GONE);
            holder.selfDescView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.self_desc)) {
                holder.selfDescView.setText("" + entity.self_desc);
            } else {
                holder.selfDescView.setText("独白：我想找一个人聊天，赶紧联系我吧～");
            }
        }

        holder.genderAgeView.setText(entity.age + "");
        // The job text is always set, and becomes "null" when business is null, but the view is
        // hidden unless hasText passes.
        holder.workView.setText("" + entity.business);
        holder.workView.setVisibility(hasText(entity.business) ? View.VISIBLE : View.GONE);

        // Height shows only above 130: e.g. 131 shows "131", while 130 or 0 clears the text and
        // hides the view.
        holder.heightView.setText(isTallEnough(entity.height) ? (entity.height + "") : "");
        holder.heightView.setVisibility(isTallEnough(entity.height) ? View.VISIBLE : View.GONE);
        // Dividers are set from the same hasText and isTallEnough checks that decide the job and
        // height views above.
        updateDividers(holder, entity);

        String portraitUrl = entity.portrait;
        // The portrait is requested scaled to 72dp on each side, converted to pixels, e.g. 216 by
        // 216 at a density of 3.
        String img = ImageUrls.getScaledImageUrl(portraitUrl, DensityUtils.dp2px(holder.itemView.getContext(), 72.0F), DensityUtils.dp2px(holder.itemView.getContext(), 72.0F));
        // Clears whatever tag a previous bind left on the recycled avatar view before the new
        // image loads.
        holder.avatarView.setTag(null);
        FrescoImageLoader.loadImage(holder.avatarView, img, ImageRequest.CacheChoice.DEFAULT);

        // A user without extra info gets an empty one, so the badges, live views and taps below
        // are set for this user instead of keeping the previous user's of a recycled row.
        if (userBean.extra_info == null) {
            userBean.extra_info = new ExtraInfo();
        }
        final ExtraInfo extra = userBean.extra_info;

        // vip_type 4 paints the name with a horizontal gradient, other VIPs get one solid color
        // and non-VIPs another. The shader is cleared in the solid branches because a shader on
        // the Paint overrides the text color.
        if (extra.is_vip) {
            if (extra.vip_type == 4) {
                String startColor = "#FFB845";
                String endColor = "#FF7A45";
                int[] colors = new int[2];
                colors[0] = Color.parseColor(startColor);
                colors[1] = Color.parseColor(endColor);
                float[] positions = new float[2];
                positions[0] = 0f;
                positions[1] = 1f;
                // Gradient width is estimated as character count times text size, e.g. 5
                // characters at 42px give 210px. CLAMP keeps the end color beyond that width.
                float textWidth = holder.nameView.getText().length() * holder.nameView.getTextSize();
                LinearGradient linearGradient = new LinearGradient(0, 0, textWidth, 0, colors, positions, Shader.TileMode.CLAMP);
                holder.nameView.getPaint().setShader(linearGradient);
                holder.nameView.invalidate();
            } else {
                holder.nameView.getPaint().setShader(null);
                holder.nameView.setTextColor(Color.parseColor("#FF4B96"));
            }
        } else {
            holder.nameView.getPaint().setShader(null);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }

        if (entity.is_real_cert == 1) {
            holder.realIconView.setVisibility(View.VISIBLE);
        } else {
            holder.realIconView.setVisibility(View.GONE);
        }

        // An ungreeted user gets a selected greeting layout and a visible heart icon with its
        // three animation views. A greeted user has these hidden, and the hello text gets a
        // gradient shader on a rounded gradient background with a 14dp radius.
        if (!extra.have_greet) {
            holder.helloLayout.setSelected(true);
            holder.heartIcon.setVisibility(View.VISIBLE);
            holder.heartIconAnim.setVisibility(View.VISIBLE);
            holder.heartIconAnim2.setVisibility(View.VISIBLE);
            holder.heartIconAnim3.setVisibility(View.VISIBLE);

            holder.helloText.setText("");
            holder.helloText.setTextColor(Color.parseColor("#FFFFFF"));

        } else {
            holder.helloLayout.setSelected(false);
            holder.heartIcon.setVisibility(View.GONE);
            holder.heartIconAnim.setVisibility(View.GONE);
            holder.heartIconAnim2.setVisibility(View.GONE);
            holder.heartIconAnim3.setVisibility(View.GONE);

            float textWidth = holder.helloText.getPaint().getTextSize() * holder.helloText.getText().length();
            LinearGradient linearGradient = new LinearGradient(0, 0, textWidth, 0, Color.parseColor("#FF7377"), Color.parseColor("#FF4B96"), Shader.TileMode.CLAMP);
            holder.helloText.getPaint().setShader(linearGradient);
            holder.helloText.invalidate();
            holder.helloText.setText("");

            holder.helloLayout.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 14.0F), Color.parseColor("#FFF0F5")
                    , Color.parseColor("#FFE6F0")));
        }

        // showShortName is false only when the magnate value is non-empty and not "0". Otherwise
        // it is the inverse of is_vip, e.g. magnate "0" for a non-VIP gives true.
        MagnateInfoBean magnateEntity = extra.magnates;
        if (magnateEntity != null) {
            if (!TextUtils.isEmpty(magnateEntity.magnate) && !"0".equals(magnateEntity.magnate)) {
                showShortName = false;
            } else {
                showShortName = !extra.is_vip;
            }
        } else {
            showShortName = !extra.is_vip;
        }

        // Users without magnate level or VIP badge leave more room for the name
        holder.nameView.setMaxWidth(DensityUtils.dp2px(context, showShortName ? 150.0F : 80.0F));
        // The red cover, live animation view and recommend tag show only while live_status is 1.
        // The SVGA animation further down plays under the same check.
        holder.redCover.setVisibility(extra.live_status == 1 ? View.VISIBLE : View.GONE);
        holder.liveAnimView.setVisibility(extra.live_status == 1 ? View.VISIBLE : View.GONE);
        holder.recommendTag.setVisibility(extra.live_status == 1 ? View.VISIBLE : View.GONE);
        // vip_type 4 shows the svip icon and any other VIP type shows the vip icon, matching the
        // name styling above.
        if (extra.is_vip) {
            if (extra.vip_type != 4) {
                holder.vipIconView.setVisibility(View.VISIBLE);
                holder.svipIconView.setVisibility(View.GONE);
            } else {
                holder.vipIconView.setVisibility(View.GONE);
                holder.svipIconView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.vipIconView.setVisibility(View.GONE);
            holder.svipIconView.setVisibility(View.GONE);
        }
        // Status 2 clears the text and the compound drawables and sets a fixed color. Statuses 1
        // and 0 are styled by OnlineStatusStyler.
        if (extra.status == 2) {
            holder.onlineStatusView.setText("");
            holder.onlineStatusView.setTextColor(Color.parseColor("#FF9F3F"));
            holder.onlineStatusView.setCompoundDrawables(null, null, null, null);
        } else if (extra.status == 1) {
            OnlineStatusStyler.applyOnlineStyle(holder.onlineStatusView);
        } else if (extra.status == 0) {
            OnlineStatusStyler.applyOfflineStyle(holder.onlineStatusView);
        }

        // extra_info cannot be null here after the default above. The magnate badge gets two 15dp
        // sizes converted to pixels with the application context.
        UserTagBinder.bindMagnate(holder.magnateView, userBean.extra_info.magnates, DensityUtils.dp2px(AppContext.getContext(), 15.0F), DensityUtils.dp2px(AppContext.getContext(), 15.0F));
        UserTagBinder.bindLevelInfo(holder.maleLevelView, entity.male_level);

        // The animation is started only for live users; for others the view was hidden above.
        if (extra.live_status == 1)
            SvgaManager.getInstance().play(context, holder.liveAnimView, "live_play.svga");
        // A new listener replaces the previous one on every bind. It captures this bind's extra
        // and entity, so a tap acts on the data bound last.
        holder.avatarFrame.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6064, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Live users open the audience screen with entity.uid and the string "1". Others
                // open the user home page, which casts context to Activity at tap time.
                if (extra.live_status == 1) {
                    NewAudienceActivity.launch(context, entity.uid, "1");
                } else {
                    ActivityNavigator.openUserHome((Activity) context, entity);
                }
            }
        });
    }

    /**
     * True for any non-null, non-empty string: null and "" give false, while " " gives true.
     */
    private boolean hasText(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6073, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !TextUtils.isEmpty(s) && !"".equals(s);
    }

    /**
     * Divider 1 follows the job text and divider 2 follows the height. All three branches give the
     * same result as setting each divider from its own check, e.g. height 170 with an empty
     * business shows only divider2.
     */
    private void updateDividers(@NonNull HomeRecItemHolder holder, UserInfoDetailEntity entity) {
        if (PatchProxy.proxy(new Object[]{holder, entity}, this, changeQuickRedirect, false, 6074, new Class[]{HomeRecItemHolder.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        if (isTallEnough(entity.height) && hasText(entity.business)) {
            holder.divider1.setVisibility(View.VISIBLE);
            holder.divider2.setVisibility(View.VISIBLE);
        } else if (isTallEnough(entity.height) || hasText(entity.business)) {
            holder.divider1.setVisibility(hasText(entity.business) ? View.VISIBLE : View.GONE);
            holder.divider2.setVisibility(isTallEnough(entity.height) ? View.VISIBLE : View.GONE);
        } else {
            holder.divider1.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.GONE);
        }
    }

    /**
     * The check is strictly greater than 130, so 130 fails and 131 passes.
     */
    private boolean isTallEnough(int height) {
        return height > 130;
    }


    /**
     * Looks each child view up once when the row is inflated, so every later bind writes to the
     * fields directly.
     */
    public static class HomeRecItemHolder extends CementViewHolder {

        private TextView nameView;
        private TextView onlineStatusView;
        private final FrameLayout avatarFrame;
        private final View redCover;
        private final View recommendTag;
        private final SVGAImageView liveAnimView;
        public SimpleDraweeView avatarView;
        public TextView genderAgeView;
        private ImageView vipIconView;
        public View divider1, divider2;
        public TextView workView;
        public TextView heightView;
        private ImageView realIconView;
        private TextView magnateView;
        private TextView selfDescView;
        private TextView newsTipsView;
        public View helloLayout;
        public TextView helloText;
        private ImageView svipIconView;
        private TextView maleLevelView;
        public View heartIcon;
        public View heartIconAnim;
        public View heartIconAnim2;
        public View heartIconAnim3;

        HomeRecItemHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.im_icon);
            onlineStatusView = itemView.findViewById(R.id.tv_online_status);

            avatarFrame = itemView.findViewById(R.id.fm_avatar);
            redCover = itemView.findViewById(R.id.red_cover);
            recommendTag = itemView.findViewById(R.id.home_recommend_tag);
            liveAnimView = itemView.findViewById(R.id.svg_home_list_live);
            genderAgeView = itemView.findViewById(R.id.tv_gender_age);
            vipIconView = itemView.findViewById(R.id.iv_vip_icon);
            divider1 = itemView.findViewById(R.id.divider1);
            divider2 = itemView.findViewById(R.id.divider2);
            workView = itemView.findViewById(R.id.work);
            heightView = itemView.findViewById(R.id.height_tv);
            realIconView = itemView.findViewById(R.id.iv_real_icon);
            magnateView = itemView.findViewById(R.id.my_magnate_tv);
            selfDescView = itemView.findViewById(R.id.self_desc);
            newsTipsView = itemView.findViewById(R.id.news_tips);
            helloLayout = itemView.findViewById(R.id.hello_lin);
            heartIcon = itemView.findViewById(R.id.heart_icon);
            heartIconAnim = itemView.findViewById(R.id.heart_icon_anim);
            heartIconAnim2 = itemView.findViewById(R.id.heart_icon_anim2);
            heartIconAnim3 = itemView.findViewById(R.id.heart_icon_anim3);
            helloText = itemView.findViewById(R.id.hello_tv);
            maleLevelView = itemView.findViewById(R.id.serial_icon);
            svipIconView = itemView.findViewById(R.id.iv_svip_icon);
        }
    }
}
