/*
 * Shows who has grabbed one red packet, and offers a button to go and send one. The host calls
 * setListener and setData. setData stores the packet id, writes the summary line and replaces the
 * list rows. Later pages come from loadMoreUsers when LoadMoreRecyclerView asks for more: each
 * successful response appends rows and moves the offset cursor forward. Both paths turn the
 * response data into RedPacketUserItemModel rows through buildItems. Row clicks go to
 * onItemClicked, which passes entries with readable content to the RedPacketActionListener by
 * rp_type and shows a toast otherwise. The send button opens SendRedPacketActivity and sends a
 * tracking event.
 */
package com.seldato.chatlive.redpacket.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.event.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackPacketSendentryClick;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.redpacket.SendRedPacketActivity;
import com.seldato.chatlive.redpacket.bean.RedPackerUserInfoBean;
import com.seldato.chatlive.redpacket.bean.RedPacketUserListBean;
import com.seldato.chatlive.redpacket.model.RedPacketListBottomModel;
import com.seldato.chatlive.redpacket.model.RedPacketUserItemModel;
import com.seldato.chatlive.redpacket.model.data.RedPacketRequestModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class RedPacketUserListView extends LinearLayout implements View.OnClickListener {
    /**
     * Redirect hook checked by every PatchProxy.proxy call in this view and its anonymous
     * listeners declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be set before a row with content is clicked; onItemClicked calls it without a null
     * check.
     */
    private RedPacketActionListener listener;
    private SimpleCementAdapter adapter;
    /**
     * Set by setData and sent with every loadMoreUsers request, so setData has to run before the
     * list pages.
     */
    private String rpId;
    private TextView infoView;
    public LoadMoreRecyclerView recyclerView;
    private RedPacketUserListBean.RedPacketUserListData listData;
    /**
     * Paging cursor: seeded from the first page in setData, replaced by each loaded page's
     * data.offset, and sent with the next request.
     */
    private int offset;
    private Button sendButton;

    public RedPacketUserListView(Context context) {
        this(context, null);
    }

    public RedPacketUserListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketUserListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and are
        // found by id in onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packet_user_list, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3707, new Class[0], Void.class).isSupported) {
            return;
        }
        // Child views are bound here, so the fields stay null until inflation finishes; setData
        // and the click handlers depend on them.
        super.onFinishInflate();
        infoView = findViewById(R.id.red_package_info);
        recyclerView = findViewById(R.id.my_user_list);
        sendButton = findViewById(R.id.btn_send_red_package);
        // Background is drawn in code as a round rect from 25dp converted to pixels and a fixed
        // fill color.
        sendButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 25.0F), Color.parseColor("#FFEFBC")));
        // The adapter is created before setupList, which configures it and attaches it to the
        // list.
        adapter = new SimpleCementAdapter();
        sendButton.setOnClickListener(this);
        //游客不可见
        if (LoginManager.getInstance().isLoginFlag()) {
            //登陆用户
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
        setupList();
    }

    /**
     * 初始化列表
     */
    private void setupList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3708, new Class[0], Void.class).isSupported) {
            return;
        }
        HomeMaleRecView.ItemDecoration decoration = new HomeMaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_3), getResources().getDimensionPixelSize(R.dimen.dimens_dip_6));
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Hook for the avatar, coin area and type image of each user row, the views returned by
        // getClickableViews; a click on coinLin matches neither branch below and has no effect.
        adapter.addEventHook(new ItemBinder<RedPacketUserItemModel.RedPacketUserItemHolder>(RedPacketUserItemModel.RedPacketUserItemHolder.class) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull RedPacketUserItemModel.RedPacketUserItemHolder holder, int position, @NonNull CementModel model) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), model}, this, changeQuickRedirect, false, 3714, new Class[]{View.class, RedPacketUserItemModel.RedPacketUserItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Logged-in users: the avatar opens that user's home page by uid and the type
                // image opens the entry. Guests: only the type image responds, and the avatar does
                // nothing.
                if (model instanceof RedPacketUserItemModel && LoginManager.getInstance().isLoginFlag()) {
                    if (view == holder.imIcon) {
                        //跳转到个人页
                        RedPacketUserItemModel model1 = (RedPacketUserItemModel) model;
                        ActivityNavigator.openUserHomeById(getContext(), model1.userInfo.uid);
                    } else if (view == holder.typeImg) {
                        onItemClicked(model);
                    }
                } else {
                    if (view == holder.typeImg) {
                        onItemClicked(model);
                    }
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickableViews(@NonNull RedPacketUserItemModel.RedPacketUserItemHolder holder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 3715, new Class[]{RedPacketUserItemModel.RedPacketUserItemHolder.class}, List.class);
                if (result.isSupported) {
                    return (List<? extends View>) result.result;
                }
                return Arrays.asList(holder.imIcon, holder.coinLin, holder.typeImg);
            }
        });
        // Clicks on a row itself, outside the hooked views, also go to onItemClicked, so an entry
        // can be opened without hitting the type image.
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> model) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), model}, this, changeQuickRedirect, false, 3717, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                onItemClicked(model);
            }
        });


        // The load-more row and the bottom footer are set once here; setData later only replaces
        // the data rows.
        CommonLoadMoreModel loadMoreModel = new CommonLoadMoreModel();
        adapter.setLoadMoreModel(loadMoreModel);
        RedPacketListBottomModel redPacketListBottomModel = new RedPacketListBottomModel();
        adapter.addFooterModel(redPacketListBottomModel);
        recyclerView.setAdapter(adapter);
        // Each load-more trigger issues one request through loadMoreUsers, which reads the shared
        // rpId and offset.
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3716, new Class[0], Void.class).isSupported) {
                    return;
                }
                loadMoreUsers();
            }
        });
    }

    private void onItemClicked(@NonNull CementModel<?> model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 3709, new Class[]{CementModel.class}, Void.class).isSupported) {
            return;
        }
        // Other model types, such as the load-more row or the footer, are ignored.
        if (model instanceof RedPacketUserItemModel) {
            RedPacketUserItemModel model1 = (RedPacketUserItemModel) model;
            RedPackerUserInfoBean item = model1.userInfo;
            // Only entries with non-empty content open through the listener; TextUtils.isEmpty
            // treats null and "" alike as unreadable.
            if (!TextUtils.isEmpty(item.content)) {
                //内容可查看
                switch (item.rp_type) {
                    case 1:
                        listener.onNormalPacket(item);
                        break;
                    case 2:
                        listener.onRandomPacket(item);
                        break;
                    case 3:
                        listener.onExclusivePacket(item);
                        break;
                }
            } else {
                //无法查看
                if (LoginManager.getInstance().isLoginFlag()) {
                    //登陆用户
                    ToastUtil.show("不能查看别人红包里的内容哦！");
                } else {
                    //游客
                    ToastUtil.show("不可以查看别人发的内容哦！");
                }
            }
        }
    }

    private void loadMoreUsers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3710, new Class[0], Void.class).isSupported) {
            return;
        }
        RedPacketRequestModel.getRedPacketUserList(rpId, offset).doOnNext(new Action1<HttpResponse<RedPacketUserListBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(HttpResponse<RedPacketUserListBean> httpResponse) {
                if (PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 3704, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // A failed response, or one with no entity, leaves offset, hasMore and the rows
                // untouched, so the next load-more asks for the same offset again.
                if (!httpResponse.isSuccess || httpResponse.getResultEntity() == null) {
                    return;
                }
                // data is used without a null check, so a successful response has to carry it.
                RedPacketUserListBean.RedPacketUserListData data = httpResponse.getResultEntity().data;
                //获取到数据
                adapter.setHasMore(data.isHasMore());
                // Example: setData stores offset 20 from the first page, this request sends 20,
                // and if the reply carries offset 40 the next request sends 40.
                offset = data.offset;
                List<CementModel<?>> list = buildItems(data);
                // Rows are appended after the existing ones, unlike setData, which replaces them.
                adapter.addModels(list);
            }
        }).subscribe(new DefaultSubscriber("RedPacketUserListView loadMoreData"));
    }

    public void setData(RedPacketUserListBean.RedPacketUserListData data, String rpId) {
        if (PatchProxy.proxy(new Object[]{data, rpId}, this, changeQuickRedirect, false, 3711, new Class[]{RedPacketUserListBean.RedPacketUserListData.class, String.class}, Void.class).isSupported) {
            return;
        }
        this.rpId = rpId;
        this.listData = data;
        // Logged-in users see the total in coins (rp_coin), guests in diamonds (rp_diamonds); both
        // see claimed over total, e.g. rp_used_num 3 and rp_num 10 show as 3/10.
        if (LoginManager.getInstance().isLoginFlag()) {
            //登陆用户
            infoView.setText("已领取" + data.rp_used_num + "/" + data.rp_num + "个，共" + data.rp_coin + "金币");
        } else {
            infoView.setText("已领取" + data.rp_used_num + "/" + data.rp_num + "个，共" + data.rp_diamonds + "钻石");
        }
        // Resets the cursor to this first page, dropping any paging state from a previous packet,
        // so later load-more continues from here.
        offset = data.offset;
        adapter.setHasMore(data.isHasMore());
        List<CementModel<?>> list = buildItems(data);
        // updateDataList replaces the rows instead of appending, so calling setData for another
        // packet starts a fresh list.
        adapter.updateDataList(list);
        adapter.notifyDataSetChanged();
    }

    public List<CementModel<?>> buildItems(RedPacketUserListBean.RedPacketUserListData data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3712, new Class[]{RedPacketUserListBean.RedPacketUserListData.class}, List.class);
        if (result.isSupported) {
            return (List<CementModel<?>>) result.result;
        }
        List<CementModel<?>> list = new ArrayList<>();
        List<RedPackerUserInfoBean> redpacket_details = data.redpacket_details;
        // Returns null rather than an empty list when there are no details, so callers receive
        // null for an empty page.
        if (CollectionUtils.isEmpty(redpacket_details)) {
            return null;
        }
        // One RedPacketUserItemModel per detail, kept in the order the server sent them.
        for (RedPackerUserInfoBean bean : redpacket_details) {
            RedPacketUserItemModel model = new RedPacketUserItemModel(bean);
            list.add(model);
        }
        return list;
    }

    public void setListener(RedPacketActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3713, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Only the send button registers this listener in the shown code; the id check keeps any
        // other view from starting the activity.
        if (v.getId() == R.id.btn_send_red_package) {
            Intent intent = new Intent(getContext(), SendRedPacketActivity.class);
            getContext().startActivity(intent);
            // The tracking event is sent after startActivity, once per send-button tap.
            Trackers.getInstance().sendTrackData(new TrackPacketSendentryClick());
        }
    }

    /**
     * 抢红包事件监听
     */
    public interface RedPacketActionListener {
        /**
         * 手气红包
         */
        void onRandomPacket(RedPackerUserInfoBean item);

        /**
         * 普通红包
         */
        void onNormalPacket(RedPackerUserInfoBean item);

        /**
         * 专属红包
         */
        void onExclusivePacket(RedPackerUserInfoBean item);
    }
}
