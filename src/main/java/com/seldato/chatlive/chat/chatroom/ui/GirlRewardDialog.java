/*
 * Bottom sheet listing three request kinds (private photo, ask for guard, ask for gift) with their
 * remaining counts in a horizontal list. initViews sets up the list and the dismiss targets.
 * bindSurplus then builds the three rows from a SurplusBean and attaches an adapter, so it must
 * run after initViews. Tapping a row reports its position, type and remaining count to the
 * OnRewardClickListener set through setListener. Tapping the close view or the root view dismisses
 * the sheet.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.SpacesItemDecoration;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.AskSurplusEntity;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;

import java.util.ArrayList;

public class GirlRewardDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private View rootView;

    private RecyclerView recyclerView;

    public ArrayList<RewardItem> rewardItems = null;

    OnRewardClickListener listener;

    private View closeView;

    public GirlRewardDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.girl_reward_recycleview);

        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        // The horizontal orientation lays the three reward rows out side by side.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        closeView = findViewById(R.id.close);


        // The root view is a dismiss target too, so a tap anywhere on it that no child handles
        // closes the sheet.
        rootView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Reads rewardItems, so it may only run after bindSurplus has filled the list.
     */
    private void bindAdapter() {
        recyclerView.addItemDecoration(new SpacesItemDecoration(49, rewardItems.size()));

        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_girl_reward_layout,
                        parent, false);

                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflate) {
                };
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                SimpleDraweeView icon = holder.itemView.findViewById(R.id.icon);
                TextView title = holder.itemView.findViewById(com.seldato.chatlive.R.id.title);
                TextView content = holder.itemView.findViewById(R.id.content);

                icon.setImageResource(rewardItems.get(position).iconRes);
                title.setText(rewardItems.get(position).title);
                setCountText(content, rewardItems.get(position).value);
                holder.itemView.setOnClickListener(view -> onItemClick(position, view));
                // Sends the row's type and count on to the listener; with no listener set, a tap
                // does nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onRewardClick(position,
                                    rewardItems.get(position).type,
                                    rewardItems.get(position).value);
                        }
                    }
                });
            }

            private void onItemClick(int position, View v) {
                ActivityNavigator.handleDeepLink(context, rewardItems.get(position).targetUrl);
            }

            @Override
            public int getItemCount() {
                // Not reached while rewardItems is null, because the adapter is only attached
                // after bindSurplus builds the list.
                return rewardItems.size();
            }
        });
    }

    public void setListener(OnRewardClickListener l) {
        this.listener = l;
    }

    /**
     * Replaces the list on each call; row order fixes the types 0, 1 and 2, and every targetUrl is
     * empty.
     */
    public void bindSurplus(AskSurplusEntity.SurplusBean surplus) {
        rewardItems = new ArrayList<>();
        rewardItems.add(new RewardItem(R.mipmap.ask_prive_photo_icon,
                "私照", surplus.private_photo, "", 0));
        rewardItems.add(new RewardItem(R.mipmap.ask_guard_icon,
                "求守护", surplus.guard, "", 1));
        rewardItems.add(new RewardItem(R.mipmap.ask_gift_icon,
                "求礼物", surplus.gift, "", 2));
        bindAdapter();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    private void setCountText(TextView textView, int count) {
        // The dark colour is reset first because recycled views could still carry the grey of a
        // used-up row.
        textView.setTextColor(Color.parseColor("#333333"));
        // The count maps to text like this: 0 shows "用完" (used up) in grey, -1 shows "不限"
        // (unlimited), and any other value is shown with "次", so 3 becomes "3次".
        if (count == 0) {
            textView.setText("用完");
            textView.setTextColor(Color.parseColor("#999999"));
        } else if (count == -1) {
            textView.setText("不限");
        } else {
            textView.setText(count + "次");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close view and the sheet's root view, whose id comes from the common library's R,
        // both dismiss the sheet.
        if (id == R.id.close || id == com.quavatro.ingkee.common.R.id.root_view) {
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_girl_reward;
    }

    /**
     * One row of the list. value is the remaining count, where 0 means used up and -1 means
     * unlimited, and type is the id passed to the listener.
     */
    public class RewardItem {
        public int iconRes;
        public String title;
        public int value;
        public String targetUrl;
        int type;

        public RewardItem(int iconRes, String title, int value, String targetUrl, int type) {
            this.iconRes = iconRes;
            this.title = title;
            this.value = value;
            this.targetUrl = targetUrl;
            this.type = type;
        }
    }

    /**
     * rewardType is 0, 1 or 2 as assigned in bindSurplus, and value is that row's remaining count.
     */
    public interface OnRewardClickListener {
        void onRewardClick(int position, int rewardType, int value);
    }
}
