/*
 * Supplies the "more" panel's grid with its entries. setShown(true) makes the ChatInputMoreView
 * visible and hands it a list. getItems takes that list from cachedItems when it holds entries,
 * and otherwise asks MoreItemFactory to build one with no server data.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel.more;

import android.view.View;

import com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item.MoreGridItemInfo;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class ChatInputMorePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MoreItemFactory itemFactory;
    private ChatInputMoreView view;
    /**
     * Starts as null. getItems treats null and empty the same way and falls back to the factory
     * for both.
     */
    private ArrayList<MoreGridItemInfo> cachedItems = null;

    public ChatInputMorePresenter(ChatInputMoreView chatInputMoreView) {
        this.view = chatInputMoreView;
        this.itemFactory = new MoreItemFactory();
    }

    public void setShown(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isShow)}, this, changeQuickRedirect, false, 10380, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Passing false returns without hiding the view or clearing its items.
        if (isShow) {
            this.view.setVisibility(View.VISIBLE);
            this.view.setItems(getItems());
        }
    }

    private ArrayList<MoreGridItemInfo> getItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10381, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        } else if (CollectionUtils.isEmpty(this.cachedItems)) {
            // A fresh call refills the factory's shared list, so the view receives the same list
            // instance on every call.
            return this.itemFactory.buildItems(null);
        } else {
            return this.cachedItems;
        }
    }
}
