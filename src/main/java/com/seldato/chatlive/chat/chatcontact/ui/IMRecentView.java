/*
 * A white horizontal strip of recently active users. initView wires a single IMRecentListAdapter
 * to the list with a horizontal layout manager, setData fills it, and callers attach hint and item
 * click listeners through the methods below.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatcontact.model.IMRecentModel;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.OnItemClickListener;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

import java.util.List;

public class IMRecentView extends CustomBaseViewRelative {
    private TextView hintView;
    private RecyclerView recyclerView;
    private IMRecentListAdapter adapter;
    private View contentView;

    public IMRecentView(Context context) {
        super(context);
    }

    public IMRecentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        hintView = (TextView) findViewById(R.id.recent_hint);
        recyclerView = (RecyclerView) findViewById(R.id.recent_list);
        contentView = findViewById(R.id.content);
        adapter = new IMRecentListAdapter(getContext());
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        setBackgroundResource(R.color.white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_recent_acitve;
    }

    public void setData(List<IMRecentModel.RecentUser> users) {
        // A full list gets an extra "more" item at the end
        if (users.size() >= 10) {
            // Example: 10 users become 11 entries and 9 stay 9. The caller's list itself grows, so
            // passing the same list again appends another entry.
            IMRecentModel.RecentUser model = new IMRecentModel.RecentUser();
            model.type = 1;
            users.add(model);
        }

        adapter.setData((users));
        // notifyDataSetChanged rebinds every tile, since no per-item change is tracked.
        adapter.notifyDataSetChanged();
    }

    public List<IMRecentModel.RecentUser> getData() {
        return adapter.getData();
    }

    public void setHintClickListener(OnClickListener listener) {
        hintView.setOnClickListener(listener);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

}
