/*
 * Shows the followed-users feed as a vertical list and slides in a tappable hint when an event
 * reports new content. onInit adds list spacing, styles the hint and wires its click, creates a
 * SquareOffsetPresenter and registers with EventBus. bindAdapter then installs the click routing:
 * whole-row taps and comment-area taps open the feed detail screen, and whole-row taps also send a
 * tracking event. The shown flag is set by onShow and cleared by a true BooleanEvent, which also
 * brings in the hint; tapping the hint reloads the list and slides the hint away. The EventBus
 * registration made in onInit is dropped on detach or release.
 */
package com.seldato.chatlive.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.track.TrackFollowTabVisit;
import com.seldato.chatlive.common.track.TrackUgcTabFeedcilckNew;
import com.seldato.chatlive.dynamic.DynamicDetailActivity;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.dynamic.holder.IntPair;
import com.seldato.chatlive.dynamic.presenter.SquareOffsetPresenter;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentItemModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.main.event.BooleanEvent;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class FollowDynamicView extends DynamicBaseView implements View.OnClickListener {
    /**
     * Robust patch hook: each guarded method first passes its arguments to PatchProxy.proxy with
     * this field and returns at once when the result reports isSupported.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Created in bindAdapter and handed to the RecyclerView there; it stays null until bindAdapter
     * runs.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Looked up in onInit; onClick, onRetry and showUpdateHint all dereference it, so onInit has
     * to run before any of them.
     */
    private TextView updateHintView;

    public FollowDynamicView(Context context) {
        super(context);
    }

    public FollowDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7052, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // Spacing comes from two dimension resources passed to HomeMaleRecView's decoration; each
        // onInit call adds one more decoration to the list.
        HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_3), getResources().getDimensionPixelSize(R.dimen.dimens_dip_6));
        this.recyclerView.addItemDecoration(itemDecoration);
        this.updateHintView = (TextView) findViewById(R.id.update_hint);
        // Rounded rectangle with a 20dp corner radius and a light fill, with the radius converted
        // to pixels for the current screen density.
        this.updateHintView.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(getContext(), 20.0f), Color.parseColor("#ECF1FF")));
        // The view itself receives the hint's clicks; onClick filters on R.id.update_hint.
        this.updateHintView.setOnClickListener(this);
        // The presenter field is inherited; onEventMainThread(IntPair) and onDetachedFromWindow
        // use it, so it has to exist before either runs.
        this.presenter = new SquareOffsetPresenter(this);
        // The isRegistered check keeps a repeated onInit from registering twice, which EventBus
        // rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void bindAdapter(SimpleCementAdapter simpleCementAdapter) {
        if(PatchProxy.proxy(new Object[]{simpleCementAdapter}, this, quickRedirect, false, 7053, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(simpleCementAdapter);
        // A new manager is made on each call; the RecyclerView gets it only at the end of this
        // method, after the listeners are attached.
        this.layoutManager = new LinearLayoutManager(getContext());
        // Whole-row taps: each of the three item kinds opens DynamicDetailActivity with its feed
        // id under the FEED_ID extra, then one click tracking event is sent for any tapped row.
        simpleCementAdapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel<?> cementModel) {
                if(PatchProxy.proxy(new Object[]{view, cementViewHolder, new Integer(position), cementModel}, this, quickRedirect, false, 7073, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Holds the id for the tracking event; a tap on any other item kind falls to 0, so
                // the event then reports "0".
                long feed_id;
                if (cementModel instanceof DynamicItemModel) {
                    DynamicItemModel dynamicItemModel = (DynamicItemModel) cementModel;
                    Intent intent = new Intent(FollowDynamicView.this.getContext(), DynamicDetailActivity.class);
                    feed_id = dynamicItemModel.getData().feed_id;
                    intent.putExtra("FEED_ID", dynamicItemModel.getData().feed_id);
                    FollowDynamicView.this.getContext().startActivity(intent);
                } else if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                    DynamicPrivatePhotoItemModel dynamicPrivatePhotoItemModel = (DynamicPrivatePhotoItemModel) cementModel;
                    Intent intent = new Intent(FollowDynamicView.this.getContext(), DynamicDetailActivity.class);
                    // This branch carries the id in a Bundle and starts the screen through the
                    // context cast to Activity, so here the view must be hosted in an Activity
                    // context.
                    Bundle bundle = new Bundle();
                    feed_id = dynamicPrivatePhotoItemModel.getData().feed_id;
                    bundle.putLong("FEED_ID", dynamicPrivatePhotoItemModel.getData().feed_id);
                    intent.putExtras(bundle);
                    ((Activity) FollowDynamicView.this.getContext()).startActivity(intent);
                } else if (cementModel instanceof DynamicAppointmentItemModel) {
                    DynamicAppointmentItemModel dynamicAppointmentItemModel = (DynamicAppointmentItemModel) cementModel;
                    Intent intent = new Intent(FollowDynamicView.this.getContext(), DynamicDetailActivity.class);
                    intent.putExtra("FEED_ID", dynamicAppointmentItemModel.getMessageData().feed_id);
                    feed_id = dynamicAppointmentItemModel.getMessageData().feed_id;
                    // ActivityUtils starts this one instead of the view's own context.
                    ActivityUtils.startActivity(intent);
                } else {
                    feed_id = 0;
                }
                TrackUgcTabFeedcilckNew trackUgcTabFeedcilckNew = new TrackUgcTabFeedcilckNew();
                // Concatenating with an empty string turns the long into its decimal text, e.g.
                // 12345 becomes "12345".
                trackUgcTabFeedcilckNew.feedid = feed_id + "";
                Trackers.getInstance().sendTrackData(trackUgcTabFeedcilckNew);
            }
        });
        // Comment-area taps on regular items: the binder's click views are the holder's
        // commentLayout, and a tap there hands the item's data to DynamicViewClickManager.
        simpleCementAdapter.addEventHook(new ItemBinder(DynamicItemModel.DynamicItemHolder.class) {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel cementModel) {
                // The adapter supplies a generic holder; the cast holds because this binder is
                // keyed to DynamicItemHolder.
                onHolderClick(view, (DynamicItemModel.DynamicItemHolder) cementViewHolder, position, cementModel);
            }

            @Nullable
            @Override
            public List getClickViews(@NonNull CementViewHolder cementViewHolder) {
                return bindViews((DynamicItemModel.DynamicItemHolder) cementViewHolder);
            }

            public void onHolderClick(@NonNull View view, @NonNull DynamicItemModel.DynamicItemHolder dynamicItemHolder, int position, @NonNull CementModel cementModel) {
                if(PatchProxy.proxy(new Object[]{view, dynamicItemHolder, new Integer(position), cementModel}, this, quickRedirect, false, 7049, new Class[]{View.class, DynamicItemModel.DynamicItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Only DynamicItemModel data is forwarded; any other model is ignored.
                if (cementModel instanceof DynamicItemModel) {
                    DynamicViewClickManager.getInstance().openDynamicDetail(FollowDynamicView.this.getContext(), ((DynamicItemModel) cementModel).getData());
                }
            }

            @Nullable
            public List<? extends View> bindViews(@NonNull DynamicItemModel.DynamicItemHolder dynamicItemHolder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dynamicItemHolder}, this, quickRedirect, false, 7050, new Class[]{DynamicItemModel.DynamicItemHolder.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                // A single-element list, so only the comment layout triggers this hook.
                return Arrays.asList(new LinearLayout[]{dynamicItemHolder.commentLayout});
            }
        });
        // Same routing as the previous hook, here for private-photo items, using their holder's
        // commentLayout.
        simpleCementAdapter.addEventHook(new ItemBinder(DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder.class) {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel cementModel) {
                // Cast is valid because this binder is keyed to DynamicPrivatePhotoItemHolder.
                onHolderClick(view, (DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder) cementViewHolder, position, cementModel);
            }

            @Nullable
            @Override
            public List getClickViews(@NonNull CementViewHolder cementViewHolder) {
                return bindViews((DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder) cementViewHolder);
            }

            public void onHolderClick(@NonNull View view, @NonNull DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder dynamicPrivatePhotoItemHolder, int position, @NonNull CementModel cementModel) {
                if(PatchProxy.proxy(new Object[]{view, dynamicPrivatePhotoItemHolder, new Integer(position), cementModel}, this, quickRedirect, false, 7009, new Class[]{View.class, DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (cementModel instanceof DynamicPrivatePhotoItemModel) {
                    DynamicViewClickManager.getInstance().openDynamicDetail(FollowDynamicView.this.getContext(), ((DynamicPrivatePhotoItemModel) cementModel).getData());
                }
            }

            @Nullable
            public List<? extends View> bindViews(@NonNull DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder dynamicPrivatePhotoItemHolder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dynamicPrivatePhotoItemHolder}, this, quickRedirect, false, 7010, new Class[]{DynamicPrivatePhotoItemModel.DynamicPrivatePhotoItemHolder.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                return Arrays.asList(new LinearLayout[]{dynamicPrivatePhotoItemHolder.commentLayout});
            }
        });
        // Manager and adapter are set only after the listeners and hooks are attached.
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(simpleCementAdapter);
        // Empty-state text shown when the list has no items.
        setEmptyViewResult("暂时没有内容");
    }

    @Override
    public void onShow() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7054, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onShow();
        // Marks the tab as seen; a true BooleanEvent clears it again.
        this.shown = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7055, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // The null check covers a detach that happens before onInit has created the presenter.
        if (this.presenter != null) {
            this.presenter.hideLoading();
        }
        // Checked first so that a detach after onRelease does not unregister a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRelease() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7056, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onRelease();
        // Same guard as on detach; whichever of onRelease and detach runs first does the
        // unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread; the pair's first and second values go unchanged
     * to the presenter as its two arguments.
     */
    public void onEventMainThread(IntPair intPair) {
        if(PatchProxy.proxy(new Object[]{intPair}, this, quickRedirect, false, 7057, new Class[]{IntPair.class}, Void.class).isSupported) {
            return;
        }
        this.presenter.notifyItemsChanged(intPair.first, intPair.second);
    }

    @Override
    public void resume() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7058, new Class[0], Void.class).isSupported) {
            return;
        }
        super.resume();
        // Each resume sends one follow-tab visit event after the base resume work.
        Trackers.getInstance().sendTrackData(new TrackFollowTabVisit());
    }

    public void onEventMainThread(final BooleanEvent booleanEvent) {
        if(PatchProxy.proxy(new Object[]{booleanEvent}, this, quickRedirect, false, 7059, new Class[]{BooleanEvent.class}, Void.class).isSupported) {
            return;
        }
        // Only a true flag acts: shown becomes false and the hint slides in; a false flag does
        // nothing.
        if (booleanEvent.flag) {
            this.shown = false;
            showUpdateHint();
        }
    }

    @Override
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 7060, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (view.getId() == R.id.update_hint) {
            // The list goes back to the top and refreshes before the hint starts sliding away.
            initView();
            onRetry();
        }
    }

    // Slides the update hint up out of sight, then hides it.
    @Override
    public void onRetry() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7061, new Class[0], Void.class).isSupported) {
            return;
        }
        // Animates from the resting offset 0 to 30dp above it, e.g. to -60px on a density-2.0
        // screen, over 400 ms.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.updateHintView, "translationY", new float[]{0.0f, -DensityUtils.dpToPx(getContext(), 30.0f)});
        ofFloat.setDuration(400);
        ofFloat.start();
        // The listener is added just after start; the end callback still arrives because the
        // animation runs over later frames.
        ofFloat.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if(PatchProxy.proxy(new Object[]{animator}, this, quickRedirect, false, 7023, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                super.onAnimationEnd(animator);
                // With GONE the hidden hint no longer takes layout space.
                FollowDynamicView.this.updateHintView.setVisibility(View.GONE);
            }
        });
    }

    // Shows the update hint and slides it down into place.
    private void showUpdateHint() {
        if(PatchProxy.proxy(new Object[0], this, quickRedirect, false, 7062, new Class[0], Void.class).isSupported) {
            return;
        }
        // The hint is made visible before animating so the slide can be seen; it stays visible
        // until onRetry's end listener sets it GONE.
        this.updateHintView.setVisibility(View.VISIBLE);
        // The reverse of onRetry: from 30dp above back down to 0, over the same 400 ms.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.updateHintView, "translationY", new float[]{-DensityUtils.dpToPx(getContext(), 30.0f), 0.0f});
        ofFloat.setDuration(400);
        ofFloat.start();
        ofFloat.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if(PatchProxy.proxy(new Object[]{animator}, this, quickRedirect, false, 7091, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // The end callback adds nothing beyond the superclass behaviour.
                super.onAnimationEnd(animator);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // onInit looks up update_hint with findViewById, so this layout must contain a view with
        // that id.
        return R.layout.layout_dynamic_follow_dynamic_view;
    }
}
