/*
 * Shows a horizontal strip of quick greeting tips that the user can close. setData turns the tip
 * strings of a CloseEntity.DataBean into GreetIMItemModel rows, each with one of two icons. A tap
 * on a row passes that row's label to the registered GreetTextListener. The constructor inflates
 * the layout and wires the list, adapter, item spacing and close button, so setData can be called
 * any time after construction. The close button hides the whole view with GONE, and nothing here
 * shows it again.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.chat.chatroom.bean.NumberLabel;
import com.seldato.chatlive.chat.chatroom.model.GreetIMItemModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.userinfo.entity.CloseEntity;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GreetIMView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two icons are used in turn: tip i gets iconResIds[i % 2], so tips 0, 1 and 2 get icons
     * 0, 1 and 0.
     */
    private int[] iconResIds = {R.mipmap.icon_greet_im_1, R.mipmap.icon_greet_im_2};
    private LoadMoreRecyclerView recyclerView;
    private SimpleCementAdapter adapter;
    private ImageView closeButton;

    /**
     * This is the only way a chosen tip leaves this view; it receives the label text of the tapped
     * row.
     */
    public interface GreetTextListener {
        void onTipSelected(String tip);
    }

    public GreetIMView(Context context) {
        this(context, null);
    }

    public GreetIMView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GreetIMView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_greet_im_view, this);
        recyclerView = findViewById(R.id.greet_recycleview);
        closeButton = (ImageView) findViewById(R.id.close);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SimpleCementAdapter();
        // Puts a gap of dimens_dip_6 pixels between the horizontal items; the second argument is
        // 0.
        recyclerView.addItemDecoration(new HomeMaleRecView.ItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimens_dip_6), 0));
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel<?> cementModel) {
                // This is a Robust patch hook: when a loaded patch handles the call, the original
                // body is skipped. The same check opens every method below.
                if (PatchProxy.proxy(new Object[]{view, cementViewHolder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 10603, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Rows of any other model type are ignored, and so are taps while no listener is
                // set.
                if (cementModel instanceof GreetIMItemModel) {
                    if (listener != null) {
                        listener.onTipSelected(((GreetIMItemModel) cementModel).greetInfo.label);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setOrientation(VERTICAL);
        closeButton.setOnClickListener(this);
    }

    /**
     * The click handler reads this field at tap time, so a listener set after construction still
     * takes effect; a null listener makes taps do nothing.
     */
    private GreetTextListener listener;

    public void setListener(GreetTextListener listener) {
        this.listener = listener;
    }

    public void setData(CloseEntity.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10869, new Class[]{CloseEntity.DataBean.class}, Void.class).isSupported) {
            return;
        }
        // data and its fast_im_tip_contents must be non-null. An empty array yields an empty list,
        // which clears the rows shown before.
        String[] greets = data.fast_im_tip_contents;
        List<GreetIMItemModel> items = new ArrayList<>();
        for (int i = 0; i < greets.length; i++) {
            NumberLabel greet = new NumberLabel();
            greet.label = greets[i];
            // Here number holds a drawable resource id, not a count.
            greet.number = iconResIds[i % 2];

            GreetIMItemModel item = new GreetIMItemModel();
            item.greetInfo = greet;
            items.add(item);
        }
        // Replaces every row from an earlier call rather than appending.
        adapter.setModels(items);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10870, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The close button is the only view that registers this listener.
        if (v.getId() == R.id.close) {
            setVisibility(GONE);
        }
    }
}
