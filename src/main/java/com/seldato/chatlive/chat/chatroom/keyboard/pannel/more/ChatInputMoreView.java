/*
 * Custom linear view that hosts the "more" panel's RecyclerView grid. initViews wires a
 * five-column vertical staggered grid to a MoreGridAdapter, and setItems forwards lists to that
 * adapter. A verify code kept here is copied into the adapter, which stamps it on each holder it
 * creates. setItems does nothing until initViews has found the RecyclerView.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel.more;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item.MoreGridAdapter;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item.MoreGridItemInfo;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ChatInputMoreView extends CustomBaseViewLinear {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 0 and is kept here so that a code set before initViews still reaches the adapter
     * when the adapter is created.
     */
    private int verifyCode = 0;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private MoreGridAdapter adapter;

    public ChatInputMoreView(Context context) {
        super(context);
    }

    public ChatInputMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10382, new Class[0], Void.class).isSupported) {
            return;
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.more_recycler);
        // Five spans, and 1 is StaggeredGridLayoutManager.VERTICAL, so items fill rows of five and
        // the grid scrolls vertically.
        this.layoutManager = new StaggeredGridLayoutManager(5, 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MoreGridAdapter();
        this.adapter.setHasStableIds(true);
        // Holders read the code only when they are constructed, so it is set here before
        // setAdapter so the first holders carry it.
        this.adapter.setVerifyCode(this.verifyCode);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setVierifyCode(int verifyCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(verifyCode)}, this, changeQuickRedirect, false, 10383, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.verifyCode = verifyCode;
        // Before initViews the adapter is null and only the field is updated. Holders that already
        // exist keep the code they were built with.
        if (this.adapter != null) {
            this.adapter.setVerifyCode(this.verifyCode);
        }
    }

    public void setItems(ArrayList<MoreGridItemInfo> items) {
        // A null recyclerView means initViews has not run yet, so the items are dropped rather
        // than stored for later.
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 10384, new Class[]{ArrayList.class}, Void.class).isSupported || this.recyclerView == null) {
            return;
        }
        this.adapter.setItems(items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_input_more_layout;
    }
}
