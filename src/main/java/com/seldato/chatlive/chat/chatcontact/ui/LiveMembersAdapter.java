/*
 * Feeds a RecyclerView with live-room member rows, copying each given list into its own and
 * rebinding on every replacement. Each row shows avatar, nickname, age, level, a VIP icon and one
 * statistic chosen by whether the logged-in user is male. When the adapter is clickable, tapping
 * the avatar or nickname posts a UserInfoEvent on the default EventBus and dismisses the attached
 * dialog if it is showing. releaseDialog drops that dialog reference, so later taps only post the
 * event.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetLiveRoomExtraDatasReqBean;
import com.seldato.chatlive.homehall.widget.LiveMembersListDialog;
import com.seldato.chatlive.live.bean.LivePubUserInfo;
import com.seldato.chatlive.live.view.UserInfoEvent;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.tools.UserTagBinder;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class LiveMembersAdapter extends RecyclerView.Adapter {

    /**
     * Owned copy of the members; setMembers clears and refills it rather than keeping the caller's
     * list.
     */
    private ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> members = new ArrayList<>();
    private Context context;
    private final boolean clickable;
    private LiveMembersListDialog dialog;

    public LiveMembersAdapter(Context context, LiveMembersListDialog dialog, boolean clickable) {
        this.context = context;
        this.clickable = clickable;
        this.dialog = dialog;
    }

    public void setMembers(ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> members) {
        this.members.clear();
        // A null argument makes addAll throw NullPointerException after the old members are
        // already cleared; an empty list simply shows no rows.
        this.members.addAll(members);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_livemembers_view, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and the
        // row's views are looked up by id again on every bind.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {

        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SimpleDraweeView icon = holder.itemView.findViewById(R.id.icon);
        TextView title = holder.itemView.findViewById(R.id.title);
        TextView age = holder.itemView.findViewById(R.id.age);
        TextView maleLevel = holder.itemView.findViewById(R.id.male_level);
        ImageView vipIcon = holder.itemView.findViewById(R.id.iv_vip_icon);
        TextView someId = holder.itemView.findViewById(R.id.some_id);
        final GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo member = members.get(position);
        icon.setImageURI(member.portrait);
        title.setText(member.nick);
        // A male viewer sees the member's coin spend for this session, while anyone else sees the
        // member's charisma contribution.
        if (LoginManager.getInstance().isMale()) {
            someId.setText("本场消费金币金额：" + member.coin_num);
        } else {
            someId.setText("本场贡献魅力值：" + member.charisma);
        }
        vipIcon.setVisibility(member.is_vip ? View.VISIBLE : View.GONE);
        // Concatenating with an empty string yields a String, so setText takes the text overload
        // rather than treating the value as a resource id.
        age.setText(member.age + "");
        UserTagBinder.bindLevelInfo(maleLevel, member.male_level);
        // Listeners are attached only when clickable; because both capture the bound member,
        // rebinding a recycled row replaces them with handlers for the new member.
        if (clickable) {
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMemberInfoEvent(member);
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMemberInfoEvent(member);
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * After this, click handlers see a null dialog and skip dismissal, but they still post the
     * event.
     */
    public void releaseDialog() {
        if (dialog != null) {
            dialog = null;
        }
    }

    private void sendMemberInfoEvent(GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo member) {
        LivePubUserInfo userInfo = new LivePubUserInfo();
        userInfo.setUid(member.uid);
        userInfo.setIcon(member.portrait);
        userInfo.setName(member.nick);
        EventBus.getDefault().post(new UserInfoEvent(userInfo));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
