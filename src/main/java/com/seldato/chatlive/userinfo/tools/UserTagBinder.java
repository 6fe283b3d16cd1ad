/*
 * Binds user profile tags onto TextViews: a source tag, a level badge, and a magnate or charisma
 * value with a leading icon. Each public method first calls PatchProxy.proxy and returns early
 * when the result reports the call as supported. Otherwise it sets the text, colours, background
 * and visibility directly on the given view. The magnate entry points all lead into two workers,
 * bindMagnateSized for the bare number and bindMagnateLabelSized for a labelled number, and both
 * give a magnate value precedence over charisma. The static patch field is the only state the
 * class holds.
 */
package com.seldato.chatlive.userinfo.tools;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactAidEntity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UserTagBinder {
    /**
     * Static hook checked at the start of every method here; when PatchProxy reports a call as
     * supported, the method returns without touching the view.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Shows the labelled magnate or charisma tag with a fixed 14dp by 14dp icon, converted to
     * pixels with the view's own context. All the logic, including the uid check, is done by
     * bindMagnateLabelSized.
     */
    public static void bindMagnateIcon(TextView view, MagnateInfoBean entity, int uid) {
        if (PatchProxy.proxy(new Object[]{view, entity, Integer.valueOf(uid)}, null, patchRedirect, true, 7774, new Class[]{TextView.class, MagnateInfoBean.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        AppContext.getAppContext().getResources().getDrawable(R.mipmap.my_magnate_icon);
        bindMagnateLabelSized(view, entity, DensityUtils.dp2px(view.getContext(), 14.0f), DensityUtils.dp2px(view.getContext(), 14.0f), uid);
    }

    public static void bindSourceTag(TextView view, IMChatContactAidEntity.SourceTag sourceTag) {
        if (PatchProxy.proxy(new Object[]{view, sourceTag}, null, patchRedirect, true, 7775, new Class[]{TextView.class, IMChatContactAidEntity.SourceTag.class}, Void.class).isSupported) {
            return;
        }
        // A missing tag or empty content hides the view with INVISIBLE, not GONE. The view
        // keeps its space, so surrounding layout does not shift.
        if (sourceTag == null || TextUtils.isEmpty(sourceTag.content)) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(sourceTag.content);
        // A non-empty text_color must be a color string that Color.parseColor accepts, or this
        // throws. With no text_color, the view keeps its current text color.
        if (!TextUtils.isEmpty(sourceTag.text_color)) {
            view.setTextColor(Color.parseColor(sourceTag.text_color));
        }
        // With no bg_color the view keeps the background it already had.
        if (TextUtils.isEmpty(sourceTag.bg_color)) {
            return;
        }
        // The fully transparent value is not drawn as a transparent fill. It gets a stroked round
        // rect built from a 0.5dp size, the #BFC6DC and white colours and an 11dp size, so the tag
        // keeps a visible edge.
        if (sourceTag.bg_color.equals("#00000000")) {
            view.setBackground(ShapeDrawables.createStrokedRoundRect(DensityUtils.dp2px(view.getContext(), 0.5f), Color.parseColor("#BFC6DC"), Color.parseColor("#ffffff"), DensityUtils.dp2px(view.getContext(), 11.0f)));
            return;
        }
        // Any other bg_color is parsed and used for a solid 11dp round rect; a value
        // Color.parseColor rejects throws here.
        view.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(view.getContext(), 11.0f), Color.parseColor(sourceTag.bg_color)));
    }

    public static void bindLevelInfo(TextView view, UserInfoDetailEntity.LevelInfo levelInfo) {
        if (PatchProxy.proxy(new Object[]{view, levelInfo}, null, patchRedirect, true, 7776, new Class[]{TextView.class, UserInfoDetailEntity.LevelInfo.class}, Void.class).isSupported) {
            return;
        }
        // Null level info hides the view with GONE, unlike bindSourceTag, so the view takes no
        // space.
        if (levelInfo == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // Text and white colour are set before the colour check, so a level with no colours still
        // leaves its text on the view while the view is hidden.
        view.setText(levelInfo.level_text);
        view.setTextColor(Color.WHITE);
        List<String> colors = levelInfo.colors;
        if (CollectionUtils.isEmpty(colors)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        int i = 0;
        // Two or more colours become a horizontal gradient in list order; for example ["#FF8A00",
        // "#FF3D3D"] parses into a two-entry int array. Each entry must parse with
        // Color.parseColor, or the call throws partway through.
        if (colors.size() > 1) {
            int[] colorValues = new int[colors.size()];
            while (i < colors.size()) {
                colorValues[i] = Color.parseColor(colors.get(i));
                i++;
            }
            view.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dp2px(view.getContext(), 22.0f), colorValues));
            return;
        }
        // Exactly one colour gives a solid round rect with the same 22dp size used for the
        // gradient.
        view.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(view.getContext(), 22.0f), Color.parseColor(colors.get(0))));
    }

    /**
     * Passes uid 0 to bindMagnateSized, so the charisma branch runs only when LoginManager reports
     * a uid of 0; in every other case only a magnate value can be shown.
     */
    public static void bindMagnate(TextView textView, MagnateInfoBean magnateInfoBean, int width, int height) {
        if (PatchProxy.proxy(new Object[]{textView, magnateInfoBean, Integer.valueOf(width), Integer.valueOf(height)}, null, patchRedirect, true, 7777, new Class[]{TextView.class, MagnateInfoBean.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        bindMagnateSized(textView, magnateInfoBean, width, height, 0);
    }

    /**
     * Shows the bare value with an icon sized width by height pixels. A magnate value takes precedence
     * over charisma. Charisma is shown only when uid equals the logged-in uid. Empty or "0" values
     * count as absent, and with nothing to show the view is GONE.
     */
    public static void bindMagnateSized(TextView textView, MagnateInfoBean magnateInfoBean, int width, int height, int uid) {
        if (PatchProxy.proxy(new Object[]{textView, magnateInfoBean, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(uid)}, null, patchRedirect, true, 7778, new Class[]{TextView.class, MagnateInfoBean.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // 3dp gap between the icon and the text, converted with the application context rather
        // than the view's context.
        int iconPadding = DensityUtils.dp2px(AppContext.getAppContext(), 3.0f);
        if (magnateInfoBean != null) {
            // Only an empty string or exactly "0" counts as absent; a value such as "00" or " 0"
            // is still shown.
            if (!TextUtils.isEmpty(magnateInfoBean.magnate) && !"0".equals(magnateInfoBean.magnate)) {
                textView.setText(magnateInfoBean.magnate);
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.my_magnate_bg);
                textView.setTextColor(Color.parseColor("#121212"));
                Drawable drawable = AppContext.getAppContext().getResources().getDrawable(R.mipmap.my_magnate_icon);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set here to the caller's pixel size. The resource is fetched and resized on
                // every call.
                drawable.setBounds(0, 0, width, height);
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(iconPadding);
                return;
            } else if (!TextUtils.isEmpty(magnateInfoBean.charisma) && !"0".equals(magnateInfoBean.charisma) && uid == LoginManager.getInstance().getUid()) {
                textView.setText(magnateInfoBean.charisma);
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.my_charisma_bg);
                textView.setTextColor(Color.WHITE);
                Drawable drawable2 = AppContext.getAppContext().getResources().getDrawable(R.mipmap.my_charisma_icon);
                drawable2.setBounds(0, 0, width, height);
                textView.setCompoundDrawables(drawable2, null, null, null);
                textView.setCompoundDrawablePadding(iconPadding);
                return;
            } else {
                // Neither value qualifies, so the view collapses; because each branch returns
                // early, only one branch changes the view.
                textView.setVisibility(View.GONE);
                return;
            }
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Passes uid 0, so as in bindMagnate the charisma label appears only when the logged-in uid is
     * 0.
     */
    public static void bindMagnateLabel(TextView view, MagnateInfoBean entity, int width, int height) {
        if (PatchProxy.proxy(new Object[]{view, entity, Integer.valueOf(width), Integer.valueOf(height)}, null, patchRedirect, true, 7779, new Class[]{TextView.class, MagnateInfoBean.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        bindMagnateLabelSized(view, entity, width, height, 0);
    }

    /**
     * Uses the same precedence and absence rules as bindMagnateSized, but the text carries a fixed
     * label and a space before the number. For magnate "1200" the view reads the magnate label
     * followed by " 1200". This method uses if/else instead of early returns, so every path ends
     * in a single visibility change.
     */
    public static void bindMagnateLabelSized(TextView view, MagnateInfoBean entity, int width, int height, int uid) {
        if (PatchProxy.proxy(new Object[]{view, entity, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(uid)}, null, patchRedirect, true, 7780, new Class[]{TextView.class, MagnateInfoBean.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        int dpPadding = DensityUtils.dp2px(AppContext.getAppContext(), 3.0f);
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.magnate) && !"0".equals(entity.magnate)) {
                // Magnate label in dark #121212 text on the magnate background, with the icon
                // sized to width by height.
                view.setText("土豪值 " + entity.magnate);
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.my_magnate_bg);
                view.setTextColor(Color.parseColor("#121212"));
                Drawable dr = AppContext.getAppContext().getResources().getDrawable(R.mipmap.my_magnate_icon);
                dr.setBounds(0, 0, width, height);
                view.setCompoundDrawables(dr, null, null, null);
                view.setCompoundDrawablePadding(dpPadding);
            } else if (!TextUtils.isEmpty(entity.charisma) && !"0".equals(entity.charisma) && uid == LoginManager.getInstance().getUid()) {
                // Charisma label in white on the charisma background. As in the magnate branch,
                // the icon bounds are set before setCompoundDrawables so the icon has a size.
                view.setText("魅力值 " + entity.charisma);
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.my_charisma_bg);
                view.setTextColor(Color.WHITE);
                Drawable dr2 = AppContext.getAppContext().getResources().getDrawable(R.mipmap.my_charisma_icon);
                dr2.setBounds(0, 0, width, height);
                view.setCompoundDrawables(dr2, null, null, null);
                view.setCompoundDrawablePadding(dpPadding);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
