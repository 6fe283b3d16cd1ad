/*
 * Behaves as a LinearLayoutManager, except that two RecyclerView callbacks each catch one
 * exception type. An IllegalArgumentException while collecting prefetch positions is logged under
 * the tag IMChatListView. An IndexOutOfBoundsException during child layout has its stack trace
 * printed.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatListLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect patchRedirect;
    public ChatListLayoutManager(Context context) {
        super(context);
    }

    public ChatListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // A supported PatchProxy result returns before super is called.
        if (PatchProxy.proxy(new Object[]{new Integer(dx), new Integer(dy), state, layoutPrefetchRegistry}, this, patchRedirect, false, 9775, new Class[]{Integer.class, Integer.class, RecyclerView.State.class, RecyclerView.LayoutManager.LayoutPrefetchRegistry.class}, Void.class).isSupported) {
            return;
        }
        // A failure here only drops the prefetch positions for this call; other exception types
        // still propagate.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        }catch (IllegalArgumentException e){
            IkLogger.error("IMChatListView",e.getMessage());
        }

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, patchRedirect, false, 9776, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.class).isSupported) {
            return;
        }
        // Only IndexOutOfBoundsException is caught; after it the method returns normally, so
        // RecyclerView carries on as if layout had finished.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
