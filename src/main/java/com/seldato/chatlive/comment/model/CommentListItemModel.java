/*
 * Renders one CommentDetailBean as a row in a Cement list: the adapter builds holders through
 * getHolderFactory, inflates the layout from getLayoutId, and calls bind, which fills the avatar,
 * nick, rating title, time and body. The bean must be set with setBean before binding; with a null
 * bean, bind returns after super.bind without touching the views. bind hands the body to
 * bindContent, which picks free text or label chips from the bean's type, and bindLabels fills up
 * to three fixed chip views. bind, createHolder, bindContent and bindLabels first offer the call
 * to PatchProxy and skip their own body when the patch reports it as supported.
 */
package com.seldato.chatlive.comment.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.comment.bean.CommentDetailBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.wellara.gaia.widget.commonui.ChatLivePortraitView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommentListItemModel extends CementModel<CommentListItemModel.CommentListItemHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CommentDetailBean bean;

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<CommentListItemHolder> getHolderFactory() {
        // Each inflated view becomes a holder via createHolder, which looks up the child views
        // once.
        return view -> createHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_list_item;
    }

    @Override
    public void bind(@NonNull CommentListItemHolder holder) {
        // When the patch reports the call as supported, the whole bind, including super.bind, is
        // skipped.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 7456, new Class[]{CommentListItemHolder.class}, Void.class).isSupported) {
            return;
        }

        super.bind(holder);

        if (bean == null) {
            return;
        }
        holder.content.setText(bean.comment);
        holder.avatar.loadPortrait(bean.portrait);
        // The listener reads the model's bean field at click time and opens that user's home page
        // by uid, using the holder's context.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7465, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }

                ActivityNavigator.openUserHomeById(holder.itemView.getContext(), bean.uid);
            }
        });
        holder.nick.setText(bean.nick);
        // The rating line shows the label group's title, colored by the bean's star value; for
        // example, star 2 gets color_727e99 and star 3 gets color_ffb51d.
        holder.startContent.setText(bean.label.title);
        // Low ratings (two stars or fewer) use the muted color
        holder.startContent.setTextColor(
                bean.star <= 2
                        ? holder.itemView.getContext().getResources().getColor(R.color.color_727e99)
                        : holder.itemView.getContext().getResources().getColor(R.color.color_ffb51d)
        );
        holder.time.setText(bean.time);
        // bindContent runs last, so its choice of body view decides what shows, whatever text was
        // set earlier.
        bindContent(holder, bean);
    }

    private static CommentListItemHolder createHolder(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 7459, new Class[]{View.class}, CommentListItemHolder.class);
        if (proxy.isSupported) {
            return (CommentListItemHolder) proxy.result;
        }
        return new CommentListItemHolder(v);
    }

    /**
     * Both branches set the visibility of both views, so a holder bound earlier in the other mode
     * never keeps its old state.
     */
    private void bindContent(CommentListItemHolder holder, CommentDetailBean bean) {
        if (!PatchProxy.proxy(new Object[]{holder, bean}, this, changeQuickRedirect, false, 7457, new Class[]{CommentListItemHolder.class, CommentDetailBean.class}, Void.class).isSupported) {
            // Type 1 comments show label chips instead of free text
            if (bean.type == 1) {
                holder.labelContainer.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                bindLabels(holder, bean);
                return;
            }

            holder.labelContainer.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(bean.comment);
        }
    }

    /**
     * Requires bean.label and its items to be non-null. One chip is shown per item, up to three,
     * and unused chips are hidden and cleared; for example, items ["a", "b"] show label1 "a" and
     * label2 "b" and hide label3 with empty text, and a fourth item is not shown.
     */
    private void bindLabels(CommentListItemHolder holder, CommentDetailBean bean) {
        if (!PatchProxy.proxy(new Object[]{holder, bean}, this, changeQuickRedirect, false, 7458, new Class[]{CommentListItemHolder.class, CommentDetailBean.class}, Void.class).isSupported) {
            holder.label1.setVisibility(bean.label.items.size() > 0 ? View.VISIBLE : View.GONE);
            holder.label2.setVisibility(bean.label.items.size() > 1 ? View.VISIBLE : View.GONE);
            holder.label3.setVisibility(bean.label.items.size() > 2 ? View.VISIBLE : View.GONE);
            holder.label1.setText(bean.label.items.size() > 0 ? bean.label.items.get(0) : "");
            holder.label2.setText(bean.label.items.size() > 1 ? bean.label.items.get(1) : "");
            holder.label3.setText(bean.label.items.size() > 2 ? bean.label.items.get(2) : "");
        }
    }

    /**
     * bind reads this field; until it is set, bind leaves the row unfilled.
     */
    public void setBean(CommentDetailBean bean) {
        this.bean = bean;
    }

    /**
     * Holds the row's child views, found once by id in the constructor; the private fields are
     * still reachable from the outer model, which encloses this class.
     */
    public static class CommentListItemHolder extends CementViewHolder {
        private TextView content;
        public TextView label1;
        public TextView label2;
        public TextView label3;
        public TextView nick;
        public TextView time;
        public LinearLayout labelContainer;
        private ChatLivePortraitView avatar;
        private TextView startContent;

        public CommentListItemHolder(View itemView) {
            super(itemView);
            avatar = (ChatLivePortraitView) itemView.findViewById(R.id.user_avatar);
            content = (TextView) itemView.findViewById(R.id.comment_content);
            nick = (TextView) itemView.findViewById(R.id.nick);
            label1 = (TextView) itemView.findViewById(R.id.label1);
            startContent = (TextView) itemView.findViewById(R.id.txt_start_content);
            label2 = (TextView) itemView.findViewById(R.id.label2);
            label3 = (TextView) itemView.findViewById(R.id.label3);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.label_container);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
