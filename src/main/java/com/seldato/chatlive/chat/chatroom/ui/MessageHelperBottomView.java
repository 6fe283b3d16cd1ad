/*
 * Builds a bar of helper entries. settingView stores the bean, and buildItems then adds one
 * MessageBottomItemView per entry, with vertical dividers between neighbouring items. A click on
 * an item goes to the ClickListener. If the entry has a url, the url is passed on; otherwise the
 * entry's sub-list is passed, together with the item view. setListener must be called before any
 * item is tapped, because the click handler calls the listener without a null check.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.bean.MessageHelperBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MessageHelperBottomView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MessageHelperBean helperBean;
    public View placeholderView;
    public ClickListener listener;

    public MessageHelperBottomView(Context context) {
        this(context, null);
    }

    public MessageHelperBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageHelperBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_message_helper_bottom_view, this, true);

    }

    /**
     * Every call adds a new set of items after the existing children; earlier items are not
     * removed.
     */
    public void settingView(MessageHelperBean helperBean) {
        if (PatchProxy.proxy(new Object[]{helperBean}, this, changeQuickRedirect, false, 10898,new Class[]{MessageHelperBean.class},Void.class).isSupported){return;}
        this.helperBean = helperBean;
        buildItems();
    }

    private void buildItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10899,new Class[0],Void.class).isSupported){return;}
        // helperBean.data must be non-null; an empty list leaves the bar with no items.
        for (int i = 0; i < helperBean.data.size(); i++) {
            final MessageBottomItemView itemView = new MessageBottomItemView(getContext());
            // Each item starts at 125dp wide and 52dp tall. Its weight of 1 then shares the bar's
            // leftover width equally among all items.
            LayoutParams itemLayoutParams = new LayoutParams(DensityUtils.dipToPx(getContext(), 125.0F),
                    DensityUtils.dipToPx(getContext(), 52.0F));
            itemLayoutParams.weight = 1;
            itemView.setLayoutParams(itemLayoutParams);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTitle(helperBean.data.get(i).title);
            addView(itemView);
            // A final copy of the loop index, so the anonymous listener reads the entry it was
            // built for.
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11178,new Class[]{View.class},Void.class).isSupported){return;}
                    // A non-empty url wins. Only when it is null or empty does the entry's value
                    // list go to onGroupClick, with the tapped item as the second argument.
                    if (!TextUtils.isEmpty(helperBean.data.get(position).url)) {
                        listener.onUrlClick(helperBean.data.get(position).url);
                    } else {
                        listener.onGroupClick(helperBean.data.get(position).value, itemView);
                    }
                }
            });
            // Dividers sit only between items, so n entries give n-1 dividers. Each is 0.5dp wide,
            // full height, with a 7dp margin at top and bottom.
            if (i < helperBean.data.size() - 1) {
                View dividerView = new View(getContext());
                LayoutParams placeHolderViewParams = new LayoutParams(DensityUtils.dipToPx(getContext(), 0.5f),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                placeHolderViewParams.topMargin = DensityUtils.dipToPx(getContext(), 7.0F);
                placeHolderViewParams.bottomMargin = DensityUtils.dipToPx(getContext(), 7.0F);
                dividerView.setLayoutParams(placeHolderViewParams);
                dividerView.setBackgroundColor(Color.parseColor("#ECECEC"));
                addView(dividerView);
            }
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives item clicks from this bar. onUrlClick is called for entries with a url, and
     * onGroupClick for entries without one.
     */
    public interface ClickListener {
        void onUrlClick(String url);

        void onGroupClick(List<MessageHelperBean.MessageHelperTwo> data, LinearLayout containerLayout);
    }
}
