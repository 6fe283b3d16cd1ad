/*
 * Shows one member privilege as a square grid cell. The model keeps a single PrivilegeData, and
 * the adapter builds holders through the factory from getViewHolderFactory. The holder finds its
 * icon, title, content and tag views once and sizes the cell from the screen width. bindHolder
 * then copies text, text color, the optional tag badge and the icon image from the data into the
 * holder's views.
 */
package com.seldato.chatlive.finance.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.finance.bean.MemberChargeBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import torviNor.util.DensityUtil;

public class MemberPrivilegeItemModel extends CementModel<MemberPrivilegeItemModel.MemberPrivilegeItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and read on every bind; bindHolder reads its fields directly, so
     * it must not be null by then.
     */
    private MemberChargeBean.PrivilegeData privilegeData;

    public MemberPrivilegeItemModel(MemberChargeBean.PrivilegeData privilegeData) {
        this.privilegeData = privilegeData;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<MemberPrivilegeItemHolder> getViewHolderFactory() {
        // If a Robust patch handles this call, the patched factory is returned and the code below
        // is skipped; the same check opens the other methods in these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4120, new Class[0], CementAdapter.ViewHolderFactory.class);
        if (result.isSupported) {
            return (CementAdapter.ViewHolderFactory) result.result;
        }
        // create only forwards to createHolder, so a patch on createHolder also covers every
        // holder the adapter creates.
        return new CementAdapter.ViewHolderFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public
            @NonNull
            CementViewHolder create(@NonNull View view) {
                return createHolder(view);
            }

            public
            @NonNull
            MemberPrivilegeItemHolder createHolder(@NonNull View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4137, new Class[]{View.class}, MemberPrivilegeItemHolder.class);
                if (result.isSupported) {
                    return (MemberPrivilegeItemHolder) result.result;
                }
                return new MemberPrivilegeItemHolder(view);
            }
        };
    }

    @Override
    public void bindHolder(@NonNull MemberPrivilegeItemHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 4121, new Class[]{MemberPrivilegeItemHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindHolder(holder);
        // Null or empty tips and content leave the title and content text unchanged rather than
        // clearing them.
        if (!TextUtils.isEmpty(privilegeData.privilege_tips)) {
            holder.title.setText(privilegeData.privilege_tips);
        }
        if (!TextUtils.isEmpty(privilegeData.privilege_content)) {
            holder.content.setText(privilegeData.privilege_content);
        }
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on text it cannot parse, which would abort the bind.
        if (!TextUtils.isEmpty(privilegeData.privilege_content_color)) {
            holder.content.setTextColor(Color.parseColor(privilegeData.privilege_content_color));
        }
        // Asks for the icon scaled to 36dp by 36dp in pixels; at a density of 3 that is 108 by
        // 108.
        String iconUrl = ImageUrls.getScaledImageUrl(privilegeData.privilege_icon, DensityUtils.dp2px(holder.itemView.getContext(), 36.0F), DensityUtils.dp2px(holder.itemView.getContext(), 36.0F));
        // Clears any tag that an earlier bind left on the reused icon view before the new image
        // load.
        holder.icon.setTag(null);
        // An empty tag hides the badge with GONE so it takes no room; otherwise the badge gets the
        // text and a round-rect background from ShapeDrawables built with 8dp and a fixed color.
        if (TextUtils.isEmpty(privilegeData.tag)) {
            holder.tag.setVisibility(View.GONE);
        } else {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(privilegeData.tag);
            holder.tag.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 8.0F), Color.parseColor("#FF506D")));
        }
        // The image is loaded last, after text and badge are set, with the default Fresco cache
        // choice.
        FrescoImageLoader.loadImage(holder.icon, iconUrl, ImageRequest.CacheChoice.DEFAULT);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_member_privilege_item;
    }

    /**
     * Holds the four child views looked up once per inflated item, and fixes the item's size when
     * the holder is built.
     */
    public static class MemberPrivilegeItemHolder extends CementViewHolder {
        private SimpleDraweeView icon;
        private TextView title;
        private TextView content;
        private TextView tag;

        public MemberPrivilegeItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            tag = view.findViewById(R.id.tag);
            // Item is a square, a quarter of the screen width minus the margins
            int screenWidth = DensityUtil.getScreenWidth(view.getContext());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // With a 1080px screen at density 3, 52dp is 156px, so w = (1080 - 156) / 4 = 231px;
            // integer division drops any remainder. This needs the item view to already carry
            // layout params from inflation.
            int w = (screenWidth - DensityUtils.dp2px(view.getContext(), 52.0F)) / 4;
            layoutParams.width = w;
            layoutParams.height = w;
        }
    }
}
