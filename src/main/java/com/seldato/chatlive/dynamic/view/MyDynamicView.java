/*
 * Shows one user's own feed list and sends taps to the feed detail screen or the message screen.
 * setupView runs onInit, which adds list spacing, creates a MyDynamicPresenter and sets a white
 * background; it then passes the user id to the presenter and clears the root's top margin.
 * bindAdapter installs the click handling. Tapping the tip row opens the message screen and sets
 * returnedFromMessages, so the next resume sets resumed back to true and asks the presenter to
 * show its empty state. EventBus registration follows window attach and detach; while attached, a
 * publish event reloads the list and position events start or stop video playback.
 */
package com.seldato.chatlive.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.dynamic.DynamicDetailActivity;
import com.seldato.chatlive.dynamic.DynamicMessageActivity;
import com.seldato.chatlive.dynamic.presenter.MyDynamicPresenter;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.model.MyDynamicTipModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.issue.event.IssuePublishEvent;
import com.seldato.chatlive.main.event.PositionEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class MyDynamicView extends DynamicBaseView {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Looked up in setupView; null until setupView runs.
     */
    public View dynamicRoot;
    /**
     * Set when the tip row opens the message screen and cleared by the next resume, so resume's
     * extra step runs once per visit.
     */
    private boolean returnedFromMessages;

    public MyDynamicView(Context context) {
        // Delegates to the two-argument constructor with null attributes.
        this(context, null);
    }

    public MyDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void resume() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7063, new Class[0], Void.class).isSupported) {
            return;
        }
        super.resume();
        // Taken only after the message screen was opened from the tip row; otherwise resume does
        // just the base work.
        if (this.returnedFromMessages) {
            this.resumed = true;
            this.returnedFromMessages = false;
            this.presenter.showEmpty();
        }
    }

    @Override
    public void onInit() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7064, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.dimens_dip_3), this.getResources().getDimensionPixelSize(R.dimen.dimens_dip_6));
        this.recyclerView.addItemDecoration(itemDecoration);
        this.presenter = new MyDynamicPresenter(this);
        // -1 is 0xFFFFFFFF as a colour int, which is opaque white.
        this.setBackgroundColor(-1);
    }

    public void setupView(int uid) {
        if(PatchProxy.proxy(new Object[]{new Integer(uid)}, this, quickRedirect, false, 7065, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // setupView runs onInit itself, so the presenter exists before the cast below.
        this.onInit();
        ((MyDynamicPresenter) this.presenter).setUserId(uid);
        this.dynamicRoot = this.findViewById(R.id.dynamic_root);
        // Assumes the root's parent gives it margin layout params; the cast throws otherwise.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.dynamicRoot.getLayoutParams();
        // Only the top margin is zeroed; the other margins keep their inflated values.
        marginLayoutParams.topMargin = 0;
        this.dynamicRoot.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void bindAdapter(SimpleCementAdapter simpleCementAdapter) {
        if(PatchProxy.proxy(new Object[]{simpleCementAdapter}, this, quickRedirect, false, 7066, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(simpleCementAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        // Row taps on the three feed item kinds open DynamicDetailActivity with the feed id under
        // FEED_ID; other kinds, such as the tip row, do nothing here, and unlike the follow feed
        // no tracking event is sent.
        simpleCementAdapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int n, @NonNull CementModel<?> cementModel) {
                if(PatchProxy.proxy(new Object[]{view, cementViewHolder, new Integer(n), cementModel}, this, quickRedirect, false, 7045, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (cementModel instanceof DynamicItemModel) {
                    DynamicItemModel dynamicItemModel = (DynamicItemModel) cementModel;
                    Intent intent = new Intent(MyDynamicView.this.getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", dynamicItemModel.getData().feed_id);
                    MyDynamicView.this.getContext().startActivity(intent);
                } else if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                    DynamicPrivatePhotoItemModel privatePhotoItemModel = (DynamicPrivatePhotoItemModel) cementModel;
                    Intent photoIntent = new Intent(MyDynamicView.this.getContext(), DynamicDetailActivity.class);
                    photoIntent.putExtra("FEED_ID", privatePhotoItemModel.getData().feed_id);
                    MyDynamicView.this.getContext().startActivity(photoIntent);
                } else if (cementModel instanceof DynamicAppointmentItemModel) {
                    DynamicAppointmentItemModel dynamicAppointmentItemModel = (DynamicAppointmentItemModel) cementModel;
                    Intent intent = new Intent(MyDynamicView.this.getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", dynamicAppointmentItemModel.getMessageData().feed_id);
                    MyDynamicView.this.getContext().startActivity(intent);
                }
            }
        });
        // Tip-row hook: its click view is the holder's rootView, so a tap anywhere on the tip
        // reaches onHolderClick.
        simpleCementAdapter.addEventHook(new ItemBinder(MyDynamicTipModel.MyDynamicTipHolder.class) {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int i, @NonNull CementModel cementModel) {
                onHolderClick(view, (MyDynamicTipModel.MyDynamicTipHolder) cementViewHolder, i, cementModel);
            }

            @Nullable
            @Override
            public List getClickViews(@NonNull CementViewHolder cementViewHolder) {
                return bindViews((MyDynamicTipModel.MyDynamicTipHolder) cementViewHolder);
            }

            public void onHolderClick(@NonNull View view, @NonNull MyDynamicTipModel.MyDynamicTipHolder myDynamicTipHolder, int n, @NonNull CementModel cementModel) {
                if(PatchProxy.proxy(new Object[]{view, myDynamicTipHolder, new Integer(n), cementModel}, this, quickRedirect, false, 7075, new Class[]{View.class, MyDynamicTipModel.MyDynamicTipHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (cementModel instanceof MyDynamicTipModel) {
                    // resumed is set to false and the flag is set before navigating, so the resume
                    // that follows the return can restore resumed to true.
                    MyDynamicView.this.resumed = false;
                    MyDynamicView.this.returnedFromMessages = true;
                    ActivityNavigator.openActivity(MyDynamicView.this.getContext(), DynamicMessageActivity.class);
                }
            }

            @Nullable
            public List<? extends View> bindViews(@NonNull MyDynamicTipModel.MyDynamicTipHolder myDynamicTipHolder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{myDynamicTipHolder}, this, quickRedirect, false, 7076, new Class[]{MyDynamicTipModel.MyDynamicTipHolder.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                return Arrays.asList(new RelativeLayout[]{myDynamicTipHolder.rootView});
            }
        });
        // Manager and adapter are attached only after the click handlers are in place.
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(simpleCementAdapter);
        this.setEmptyViewResult("暂时没有内容");
    }

    @Override
    public void onShow() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7067, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onShow();
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7068, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // This ends the registration made in onAttachedToWindow, so events are handled only while
        // the view is attached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (this.presenter != null) {
            this.presenter.hideLoading();
        }

    }

    /**
     * A publish event reloads the list through initView.
     */
    public void onEventMainThread(IssuePublishEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 7069, new Class[]{IssuePublishEvent.class}, Void.class).isSupported) {
            return;
        }
        this.initView();
    }

    @Override
    public void onAttachedToWindow() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7070, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The check stops a re-attach from registering a second time, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Ends the presenter's loading state without touching the EventBus registration.
     */
    public void releasePresenter() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7071, new Class[0], Void.class).isSupported) {
            return;
        }
        this.presenter.hideLoading();
    }

    public void onEventMainThread(PositionEvent positionEvent) {
        if(PatchProxy.proxy(new Object[]{positionEvent}, this, quickRedirect, false, 7072, new Class[]{PositionEvent.class}, Void.class).isSupported) {
            return;
        }
        // Positions 1 and 3 play the visible video in the list; any other position stops playback,
        // e.g. 0 or 2.
        if (positionEvent.position != 1 && positionEvent.position != 3) {
            this.stopPlayingVideo();
        } else {
            this.playVisibleVideo(this.recyclerView);
        }
    }
}
