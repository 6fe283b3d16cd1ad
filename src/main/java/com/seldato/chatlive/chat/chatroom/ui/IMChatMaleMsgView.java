/*
 * Shows a vertical list of preset message strings fetched from the server. A tapped string goes to
 * the registered OnMaleMsgClickListener, after a click tracking event is sent. Each time the panel
 * goes from hidden to shown, showWithAnimation makes it visible, plays the push_bottom_in
 * animation and refreshes the list. hideWithAnimation plays push_bottom_out. refreshData replaces
 * the adapter's models only when the response succeeds with a non-empty list, so a failed or empty
 * fetch keeps the previous rows. The constructor inflates the layout and wires the adapter, so the
 * list is ready before the first refresh.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.call.animation.AnimationEndListener;
import com.seldato.chatlive.chat.chatroom.domain.IMChatRoomApi;
import com.seldato.chatlive.chat.chatroom.entity.MaleMsgModel;
import com.seldato.chatlive.chat.chatroom.model.MaleMsgItemModel;
import com.seldato.chatlive.common.track.TrackFindTopicMessageClick;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Panel listing message strings fetched by IMChatRoomApi.fetchMaleMsgList(). A tap hands the
 * chosen string to OnMaleMsgClickListener.
 */
public class IMChatMaleMsgView extends LinearLayout {
    /**
     * Redirect hook read by PatchProxy.proxy. When the proxy reports isSupported, a method returns
     * early and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView msgList;
    private SimpleCementAdapter adapter;

    /**
     * Receives tapped strings. It may stay null, in which case taps only send the tracking event.
     */
    private OnMaleMsgClickListener clickListener;

    /**
     * Both animations are loaded on first use and then reused by later show and hide calls.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    public IMChatMaleMsgView(Context context) {
        this(context, null);
    }

    public IMChatMaleMsgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so inflation and adapter setup happen
     * whichever constructor builds the view.
     */
    public IMChatMaleMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this LinearLayout as the parent, so msg_list can only be looked up after
        // this call.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_imchat_male_msg_view, this);
        msgList = findViewById(R.id.msg_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        msgList.setLayoutManager(manager);

        adapter = new SimpleCementAdapter();
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View itemView, @NonNull CementViewHolder holder, int layoutPosition, @NonNull CementModel<?> model) {
                if(PatchProxy.proxy(new Object[]{itemView,holder,new Integer(layoutPosition),model}, this,changeQuickRedirect,false, 10980,new Class[]{View.class,CementViewHolder.class,Integer.class,CementModel.class},Void.class).isSupported){
                    return;
                }
                // Only MaleMsgItemModel rows carry a message. Any other model type is ignored and
                // sends no tracking event.
                if (model instanceof MaleMsgItemModel) {
                    Trackers.getInstance().sendTrackData(new TrackFindTopicMessageClick());
                    String msg = ((MaleMsgItemModel) model).getMessage();
                    if (clickListener != null) {
                        clickListener.onMaleMsgClick(msg);
                    }
                }
            }
        });
        msgList.setAdapter(adapter);
    }

    public void setClickListener(OnMaleMsgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showWithAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10809, new Class[0], Void.class).isSupported) {
            return;
        }
        // The early return when already visible means repeated calls neither restart the animation
        // nor fetch again.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        }
        startAnimation(showAnimation);
        // The fetch starts after the animation, so until it answers the list shows the rows from
        // the last successful refresh.
        refreshData();
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10810, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getVisibility() == VISIBLE;
    }

    public void hideWithAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10811, new Class[0], Void.class).isSupported) {
            return;
        }
        // Already hidden, so there is nothing to animate.
        if (getVisibility() == GONE) {
            return;
        }
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        }
        // A new listener is set on every call, replacing the previous one on the shared animation
        // instance. On animation end it sets the view GONE.
        hideAnimation.setAnimationListener(new AnimationEndListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if(PatchProxy.proxy(new Object[]{animation}, this,changeQuickRedirect,false, 11225,new Class[]{Animation.class},Void.class).isSupported){
                    return;
                }
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        setVisibility(GONE);
        startAnimation(hideAnimation);
    }

    public void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10812, new Class[0], Void.class).isSupported) {
            return;
        }
        // The response is handled inside doOnNext; subscribing with DefaultSubscriber and its tag
        // string is what starts the request.
        IMChatRoomApi.fetchMaleMsgList()
                .doOnNext(new Action1<HttpResponse<MaleMsgModel>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(HttpResponse<MaleMsgModel> response) {
                        if(PatchProxy.proxy(new Object[]{response}, this,changeQuickRedirect,false, 10970,new Class[]{HttpResponse.class},Void.class).isSupported){
                            return;
                        }
                        if (response.isSuccess) {
                            MaleMsgModel data = response.getResultEntity();
                            // Both a failed response and an empty list leave the current rows in
                            // place instead of clearing them.
                            if (!CollectionUtils.isEmpty(data.data)) {
                                List<CementModel<?>> datas = convertToItems(data.data);
                                // Remove-then-add replaces the whole list, and
                                // notifyDataSetChanged then redraws every row.
                                adapter.removeAllModels();
                                adapter.addModels(datas);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("IMChatMaleMsgView  refreshdata"));
    }

    /**
     * Wraps each string in a MaleMsgItemModel and keeps the order. For example, ["hi", "hey"]
     * yields two rows, "hi" first.
     */
    private List<CementModel<?>> convertToItems(List<String> datas) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 10813, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<CementModel<?>> models = new ArrayList<>();
        for (String data : datas) {
            models.add(new MaleMsgItemModel(data));
        }
        return models;
    }

    /**
     * Callback that receives the text of the tapped row.
     */
    public interface OnMaleMsgClickListener {
        void onMaleMsgClick(String msg);
    }
}
