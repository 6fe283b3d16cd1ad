/*
 * Base list-item model for editable titled entries in a Cement adapter. Each row shows a title and
 * a delete button. createViewHolderFactory builds EditDefaultItemHolder views from the layout
 * returned by getLayoutId. bindViewHolder sets the title and wires delete to the presenter's
 * requestDelete call, which posts CommonWordsChangedEvent when the server reports success. Voice
 * playback state is shared by all instances through the static playingIcon, which release,
 * stopPlayback and the completion listener reset and clear.
 */
package com.seldato.chatlive.discover.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.CommonWordsChangedEvent;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.discover.presenter.DiscoverListPresenter;
import com.seldato.chatlive.discover.view.CommonWordsVoiceView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * D must be a TitledItem because binding reads getTitle for the row text and getId for the delete
 * request.
 */
public abstract class AbsEditItemModel<D extends TitledItem> extends CementModel<AbsEditItemModel.EditDefaultItemHolder> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so one play icon at most is tracked across every instance; whichever instance stops
     * or releases playback clears it for all of them.
     */
    private static ImageView playingIcon;
    /**
     * The item bound by this model; when it is null, bindViewHolder skips all item-specific work.
     */
    public final D item;
    SimpleCementAdapter adapter;
    private ArrayList<D> items = new ArrayList<>();
    private VoicePlayerManager voicePlayer;
    private PlaybackCompletionListener completionListener = new PlaybackCompletionListener();
    private final Context context;
    /**
     * Source of the delete request, which must be non-null before a delete click because the
     * handler calls it directly.
     */
    public DiscoverListPresenter presenter;

    /**
     * Stores the arguments as given; context is later checked for being a FragmentActivity before
     * the success event and toast.
     */
    public AbsEditItemModel(Context context_, D item_, SimpleCementAdapter adapter_, DiscoverListPresenter presenter_) {
        item = item_;
        adapter = adapter_;
        context = context_;
        presenter = presenter_;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<EditDefaultItemHolder> createViewHolderFactory() {
        // When a patch handles this method, its result is returned and the anonymous factory below
        // is not created.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6746, new Class[0], CementAdapter.ViewHolderFactory.class);
        if (result.isSupported) {
            return (CementAdapter.ViewHolderFactory) result.result;
        }
        // create delegates to createHolder, which has its own patch check before it builds an
        // EditDefaultItemHolder for the view.
        return new CementAdapter.ViewHolderFactory() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            @NonNull
            public CementViewHolder create(@NonNull View v) {
                return createHolder(v);
            }

            @NonNull
            public EditDefaultItemHolder createHolder(@NonNull View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6755, new Class[]{View.class}, EditDefaultItemHolder.class);
                if (result.isSupported) {
                    return (EditDefaultItemHolder) result.result;
                }
                return new EditDefaultItemHolder(v);
            }
        };
    }

    @Override
    public void bindViewHolder(@NonNull EditDefaultItemHolder holder) {
        // The whole binding runs only when no patch handles this call; otherwise the patch
        // replaces it entirely.
        if (!PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6747, new Class[]{EditDefaultItemHolder.class}, Void.class).isSupported) {
            // The superclass binding runs before the listener and title are set.
            super.bindViewHolder(holder);
            // With a null item, neither the delete listener nor the title is set, so a reused
            // holder keeps what an earlier bind put there.
            if (this.item != null) {
                // Captured in a final local so the click listener deletes the item bound at this
                // moment.
                final D currentItem = this.item;
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6753, new Class[]{View.class}, Void.class).isSupported) {
                            // Sends the delete with the logged-in uid and this item's id. Nothing
                            // happens until subscribe at the end of the chain. doOnNext and
                            // doOnError run as side effects before the DefaultSubscriber tagged
                            // getDeleteCommonWordsByServer receives the result.
                            AbsEditItemModel.this.presenter.requestDelete(v.getContext(), LoginManager.getInstance().getUid(), currentItem.getId()).doOnNext(new Action1<HttpResponse<DefaultDeleteRspData>>() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void call(HttpResponse<DefaultDeleteRspData> httpResponse) {
                                    handleResponse(httpResponse);
                                }

                                public void handleResponse(HttpResponse<DefaultDeleteRspData> httpResponse) {
                                    // The event and toast happen only if no patch handles this,
                                    // the response reports success, and the context is a
                                    // FragmentActivity; otherwise the response is ignored.
                                    if (!PatchProxy.proxy(new Object[]{httpResponse}, this, patchRedirect, false, 6770, new Class[]{HttpResponse.class}, Void.class).isSupported && httpResponse.isSuccess && (AbsEditItemModel.this.context instanceof FragmentActivity)) {
                                        // Tells other subscribers of the default EventBus that the
                                        // common words changed.
                                        EventBus.getDefault().post(new CommonWordsChangedEvent());
                                        ToastUtil.show("");
                                    }
                                }
                            }).doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                }
                            }).subscribe(new DefaultSubscriber("getDeleteCommonWordsByServer"));
                        }
                    }
                });
                holder.titleView.setText(currentItem.getTitle());
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Every subclass shares this row layout unless it overrides getLayoutId.
        return R.layout.adapter_edit_default_item;
    }

    /**
     * Clears the shared icon first, then stops the player only if one exists and is playing, so
     * calling this with nothing playing does nothing beyond the reset.
     */
    private void stopPlayback() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6749, new Class[0], Void.class).isSupported) {
            playingIcon = null;
            if (this.voicePlayer != null && this.voicePlayer.isPlaying()) {
                this.voicePlayer.stop();
            }
        }
    }

    /**
     * Tears down playback: it restores the play image, stops the player, resets
     * CommonWordsVoiceView.currentPosition to -1 and drops the completion listener, which stays
     * null afterwards.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6751, new Class[0], Void.class).isSupported) {
            Log.e("pengpeng", "release sss");
            if (playingIcon != null) {
                // This must run before stopPlayback, because stopPlayback nulls playingIcon; in
                // the reverse order the icon would keep its playing image.
                playingIcon.setImageResource(R.mipmap.user_home_play);
            }
            stopPlayback();
            playingIcon = null;
            CommonWordsVoiceView.currentPosition = -1;
            if (this.voicePlayer != null) {
                this.voicePlayer.stopPlayback();
            }
            this.completionListener = null;
        }
    }

    /**
     * Looks up the row's views once at construction; the enclosing model can reach these private
     * fields because the holder is a nested class.
     */
    public static class EditDefaultItemHolder extends CementViewHolder {
        private PercentLinearLayout rootView;
        private TextView titleView;
        private View tempVoiceView;
        private ImageView voiceIcon;
        private RelativeLayout deleteView;

        public EditDefaultItemHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(com.seldato.chatlive.R.id.title);
            this.voiceIcon = (ImageView) itemView.findViewById(R.id.voice_icon);
            this.deleteView = (RelativeLayout) itemView.findViewById(R.id.delete);
            // The root view id comes from a different R class than the other ids in this holder.
            this.rootView = (PercentLinearLayout) itemView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
            this.tempVoiceView = itemView.findViewById(R.id.temp_voice_view);
        }
    }

    /** Resets the play icon once voice playback ends. */
    private static class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onCompletion(MediaPlayer mp) {
            // When not patched, restores the play image on whatever icon is shared when playback
            // ends, then clears it; being static, it is not tied to any one model instance.
            if (!PatchProxy.proxy(new Object[]{mp}, this, patchRedirect, false, 6778, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                if (AbsEditItemModel.playingIcon != null) {
                    AbsEditItemModel.playingIcon.setImageResource(R.mipmap.user_home_play);
                }
                AbsEditItemModel.playingIcon = null;
            }
        }
    }
}
