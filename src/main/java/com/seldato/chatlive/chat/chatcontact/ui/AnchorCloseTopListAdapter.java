/*
 * A RecyclerView adapter for a contributor list. setContributors copies a new list into the
 * adapter's storage and redraws it. Each row is either a tip row, which shows only the tips view,
 * or a contributor row with an avatar, a name, a diamond income and buttons to open the user's
 * home, start a chat or follow. Following sends a track event and calls UserInfoApi.followUser. It
 * hides the follow button when the response succeeds with a result entity, and otherwise toasts
 * the error message. Every method first lets PatchProxy supply a patched result.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.viewmodel.LiveRoomStopReqBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackLiveendpageFollowClick;
import com.seldato.chatlive.common.track.TrackLiveendpageImClick;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import rx.functions.Action1;

public class AnchorCloseTopListAdapter extends RecyclerView.Adapter {

    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter owns this list and changes it only through setContributors.
     */
    private ArrayList<LiveRoomStopReqBean.ContributionMembersInfo> contributors = new ArrayList<>();

    public AnchorCloseTopListAdapter(Context context) {
        this.context = context;
    }

    public void setContributors(ArrayList<LiveRoomStopReqBean.ContributionMembersInfo> contributors) {
        // Only the elements are copied. A null argument makes addAll throw after clear has already
        // emptied the stored list.
        if (PatchProxy.proxy(new Object[]{contributors}, this, changeQuickRedirect, false, 9727, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        this.contributors.clear();
        this.contributors.addAll(contributors);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 9728, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_anchorclosetoplist_view, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view. viewType is ignored.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 9729, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        SimpleDraweeView icon = viewHolder.itemView.findViewById(R.id.icon);
        TextView title = viewHolder.itemView.findViewById(R.id.title);
        TextView content = viewHolder.itemView.findViewById(R.id.content);
        TextView sendMsg = viewHolder.itemView.findViewById(R.id.send_msg);
        PercentRelativeLayout contentContainer = viewHolder.itemView.findViewById(R.id.content_container);
        TextView attent = viewHolder.itemView.findViewById(R.id.attent);
        TextView tips = viewHolder.itemView.findViewById(R.id.tips);
        // A tip row returns here, before any contributor data or click listener is bound to this
        // view.
        if (contributors.get(position).isShowTip) {
            tips.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            return;
        } else {
            // Both visibilities are set on every bind because rows are recycled. A view that last
            // showed a tip must get its content container back.
            tips.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
        icon.setImageURI(contributors.get(position).icon);
        // relation 1 or 3 hides the follow button. Any other value, such as 0 or 2, shows it.
        attent.setVisibility(contributors.get(position).relation == 1 || contributors.get(position).relation == 3 ? View.GONE : View.VISIBLE);
        title.setText(contributors.get(position).name);
        // The label string is followed by diamond_income. For example, an income of 520 appears as
        // the label followed by 520.
        content.setText("本场贡献钻石：" + contributors.get(position).diamond_income);
        icon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9926, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Opens the profile of the contributor at the bound position, using the row view's
                // own context rather than the adapter's.
                ActivityNavigator.openUserHomeById(viewHolder.itemView.getContext(), contributors.get(position).uid);
            }
        });
        sendMsg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9782, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The track event is sent before navigation, so it is recorded even if opening the
                // chat then throws.
                Trackers.getInstance().sendTrackData(new TrackLiveendpageImClick());
                ActivityNavigator.openChatRoomForUser(contributors.get(position).uid, viewHolder.itemView.getContext());
            }
        });
        attent.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9772, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                Trackers.getInstance().sendTrackData(new TrackLiveendpageFollowClick());
                // Passes the target uid first, then the logged-in uid, with the AppContext context
                // rather than the adapter's. doOnNext sees each emitted response only once
                // subscribe with the DefaultSubscriber starts the chain.
                UserInfoApi.followUser(AppContext.getContext(), contributors.get(position).uid, LoginManager.getInstance().getUid()).doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object httpResponse) {
                        // Action1 is raw here, so the emitted value is cast to HttpResponse before
                        // it is handled.
                        onFollowResult((HttpResponse) httpResponse);
                    }

                    public void onFollowResult(HttpResponse<FollowResultEntitiy> result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9718, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // Success needs both the success flag and a non-null entity. A successful
                        // response with no entity takes the toast branch.
                        if (result.isSuccess() && result.getResultEntity() != null) {
                            ToastUtil.showSuccess("");
                            // Hides the attent view that was captured when this row was bound.
                            attent.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showToast(result.errorMessage);
                        }
                    }
                }).subscribe(new DefaultSubscriber("MultiFollowView---------requestFollow"));
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9730, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return contributors.size();
    }
}
