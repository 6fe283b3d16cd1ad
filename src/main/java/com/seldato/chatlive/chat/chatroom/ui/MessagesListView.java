/*
 * A RecyclerView for chat messages that only takes a MessagesListAdapter. The constructors that
 * receive attributes read a MessageStyle from them. bindAdapter builds a vertical
 * LinearLayoutManager, gives that manager and the style to the adapter, and registers a scroll
 * listener built from both. It then attaches the adapter. The plain RecyclerView setAdapter is
 * overridden to throw, so the typed overloads are the only way in.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.chat.chatroom.domain.listener.RecyclerScrollMoreListener;
import com.seldato.chatlive.chat.chatroom.domain.style.MessageStyle;
import com.seldato.chatlive.chat.chatroom.entity.ChatMessage2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessagesListView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the one-argument constructor is used, since that path never calls initStyle;
     * bindAdapter then passes null to the adapter.
     */
    private MessageStyle messageStyle;

    public MessagesListView(Context context) {
        super(context);
    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);

    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 10944, new Class[]{Adapter.class}, Void.class).isSupported) {
            return;
        }
        // Reached whenever a plain RecyclerView.Adapter is given. bindAdapter calls
        // super.setAdapter directly, so it never lands here.
        throw new IllegalArgumentException("You can't set adapter to MessagesListView. Use #setAdapter(MessagesListAdapter) instead.");
    }

    /**
     * Sets the adapter that provides the data and the views to represent the data
     * in this widget.
     *
     * @param adapter The adapter to use to create this view's content.
     */
    public <MESSAGE extends ChatMessage2> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 10945, new Class[]{MessagesListAdapter.class}, Void.class).isSupported) {
            return;
        }
        // Always binds with true, which the code below uses as the layout's reverse flag.
        bindAdapter(adapter, true);
    }

    /**
     * 设置adapter
     *
     * @param stackFromEnd true 从下面开始加载消息, false 从上面开始加载消息
     */
    public <MESSAGE extends ChatMessage2> void bindAdapter(
            MessagesListAdapter<MESSAGE> adapter, boolean stackFromEnd) {
        if (PatchProxy.proxy(new Object[]{adapter, stackFromEnd}, this, changeQuickRedirect, false, 10946, new Class[]{MessagesListAdapter.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // The boolean is passed as LinearLayoutManager's reverseLayout argument, not its
        // stackFromEnd setting. With true, adapter position 0 is laid out at the bottom.
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, stackFromEnd) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLayoutChildren(Recycler recycler, State state) {
                        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 11098, new Class[]{Recycler.class, State.class}, Void.class).isSupported) {
                            return;
                        }
                        // Any exception thrown during a layout pass is caught and printed, so the
                        // pass ends there instead of crashing the app.
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
        setLayoutManager(layoutManager);
        // The adapter gets the same manager instance that this view uses, so both see one layout
        // state.
        adapter.setLayoutManager(layoutManager);
        adapter.setStyle(messageStyle);
        // Each bindAdapter call adds another scroll listener; listeners from earlier calls stay
        // registered.
        addOnScrollListener(new RecyclerScrollMoreListener(layoutManager, adapter));
        // Calls RecyclerView's own setAdapter, skipping the throwing override in this class.
        super.setAdapter(adapter);
    }

    private void initStyle(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 10947, new Class[]{Context.class, AttributeSet.class}, Void.class).isSupported) {
            return;
        }
        // The style comes from the XML attributes this view was inflated with.
        messageStyle = MessageStyle.obtain(context, attrs);
    }
}
