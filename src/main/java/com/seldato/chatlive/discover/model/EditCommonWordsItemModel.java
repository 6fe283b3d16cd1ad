/*
 * Binds one saved phrase to a list row in an edit list, where the row can delete the phrase or
 * play its voice clip. Binding sets the title, shows or hides the voice controls by item type, and
 * attaches two click handlers. The delete handler sends a request through CommonWordsViewModel
 * and, on success, stops playback and posts CommonWordsChangedEvent so the list can refresh. The
 * play handler toggles a player from VoicePlayerManager.getInstance(). Rows share playback state
 * through the static currentPlayingImage and CommonWordsVoiceView.currentPosition, and release()
 * resets both and stops the player.
 */
package com.seldato.chatlive.discover.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.base.viewmodel.DeleteCommonWordsReqBean;
import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;
import com.seldato.chatlive.chat.CommonWordsChangedEvent;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.discover.view.CommonWordsVoiceView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;

import rx.functions.Action1;

public class EditCommonWordsItemModel extends CementModel<EditCommonWordsItemModel.EditCommonWordsItemHolder> {

    public static class EditCommonWordsItemHolder extends CementViewHolder {

        private TextView title;

        private ImageView voiceIcon;

        private RelativeLayout deleteButton;

        private PercentLinearLayout rootView;

        /**
         * Tap target for playing the voice clip; it is visible only when the item type is not 3.
         */
        private View tempVoiceView;

        public EditCommonWordsItemHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            voiceIcon = itemView.findViewById(R.id.voice_icon);
            deleteButton = itemView.findViewById(R.id.delete);
            rootView = itemView.findViewById(R.id.root_view);
            tempVoiceView = itemView.findViewById(R.id.temp_voice_view);
        }
    }

    /**
     * Phrase data for this row; when it is null, bindViewHolder returns right after the superclass
     * bind.
     */
    public final GetCommonWordsReqBean.CommonWordsItemInfo itemInfo;

    private ArrayList<GetCommonWordsReqBean.CommonWordsItemInfo> items = new ArrayList<>();

    SimpleCementAdapter adapter;

    private final Context context;

    /**
     * Fetched lazily on the first delete tap from the tapped view's activity, so that context must
     * be a FragmentActivity or the cast throws.
     */
    private CommonWordsViewModel viewModel;


    /**
     * Stays null until the first playVoice call, which fetches it and registers the completion
     * listener.
     */
    private VoicePlayerManager player;
    // Icon of the item whose voice is currently playing, shared by all items
    private static ImageView currentPlayingImage;
    /**
     * Put back to the play image when a clip finishes; release() drops this reference.
     */
    private PlaybackCompletionListener completionListener = new PlaybackCompletionListener();


    public EditCommonWordsItemModel(Context context, GetCommonWordsReqBean.CommonWordsItemInfo itemInfo, SimpleCementAdapter adapter) {
        this.itemInfo = itemInfo;
        this.adapter = adapter;
        this.context = context;
    }

    @NonNull
    @Override
    public CementAdapter.ViewHolderFactory<EditCommonWordsItemHolder> createFactory() {
        return new CementAdapter.ViewHolderFactory<EditCommonWordsItemHolder>() {
            @NonNull
            @Override
            public EditCommonWordsItemHolder create(@NonNull View itemView) {
                return new EditCommonWordsItemHolder(itemView);
            }
        };
    }



    @Override
    public int getLayoutId() {
        return R.layout.adapter_edit_commonwords_item;
    }

    @Override
    public void bindViewHolder(@NonNull EditCommonWordsItemHolder holder) {
        super.bindViewHolder(holder);
        // With no data, the recycled view keeps whatever title and listeners it had before.
        if (null == itemInfo) {
            return;
        }

        final GetCommonWordsReqBean.CommonWordsItemInfo info = itemInfo;

        // A recycled holder may still show the stop image from a row that was playing, so every
        // bind starts from the play image.
        resetPlayIcon(holder.voiceIcon);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == viewModel) {
                    viewModel = ViewModelProviders.of((FragmentActivity) v.getContext()).get(CommonWordsViewModel.class);
                }

                // Sends the delete with the logged-in user's uid and this item's id; side effects
                // run in doOnNext/doOnError and DefaultSubscriber performs the subscription.
                viewModel.deleteCommonWords(v.getContext(),
                        LoginManager.getInstance().getUid(),
                        info.id)
                        .doOnNext(new Action1<HttpResponse<DeleteCommonWordsReqBean>>() {
                            @Override
                            public void call(HttpResponse<DeleteCommonWordsReqBean> response) {
                                onDeleteResult(response);
                            }

                            public void onDeleteResult(HttpResponse<DeleteCommonWordsReqBean> response) {
                                // Only a successful response whose model context is a
                                // FragmentActivity stops audio and notifies listeners; the row
                                // itself is not removed here.
                                if (response.isSuccess()) {
                                    Context cont = context;
                                    if (cont instanceof FragmentActivity) {
                                        stopPlayback();
                                        de.greenrobot.event.EventBus.getDefault().post(new CommonWordsChangedEvent());
                                        ToastUtil.show("");
                                    }
                                }
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                this.handleError(throwable);
                            }
                            public void handleError(Throwable t) {
                            }
                        })
                        .subscribe(new DefaultSubscriber("getDeleteCommonWordsByServer"));
            }
        });


        holder.tempVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's adapter position is the key compared against the shared
                // CommonWordsVoiceView.currentPosition.
                final int position = holder.getAdapterPosition();
                // Whichever row was marked as playing goes back to the play image before this row
                // takes over the shared reference.
                if (null != currentPlayingImage) {
                    currentPlayingImage.setImageResource(R.mipmap.user_home_play);
                }
                currentPlayingImage = holder.voiceIcon;
                // The icon is chosen before the state changes: a row that is playing shows play
                // (about to stop), any other row shows stop (about to play).
                holder.voiceIcon.setImageResource(isPositionPlaying(position) ? R.mipmap.user_home_play : R.mipmap.user_home_stop);
                // Example: tapping row 2 while row 2 plays stops it and leaves currentPosition at
                // -1; tapping row 4 while row 2 plays takes the else branch, restarts the player
                // on row 4's url and sets currentPosition to 4.
                if (isPositionPlaying(position)) {
                    stopPlayback();
                    if (CommonWordsVoiceView.currentPosition != position) {
                        playVoice(holder, info.voice_url);
                        CommonWordsVoiceView.currentPosition = position;
                    }
                    CommonWordsVoiceView.currentPosition = -1;
                } else {
                    // try play
                    playVoice(holder, info.voice_url);
                    CommonWordsVoiceView.currentPosition = position;
                }
            }
        });
        holder.title.setText(info.title);
        // Type 3 hides both the icon and its tap area; every other type shows them.
        holder.voiceIcon.setVisibility(info.type == 3 ? View.GONE : View.VISIBLE);
        holder.tempVoiceView.setVisibility(info.type != 3 ? View.VISIBLE : View.GONE);
    }


    /**
     * Static, so it can only reach the shared static icon and not a particular row.
     */
    private static class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (null != currentPlayingImage) {
                currentPlayingImage.setImageResource(R.mipmap.user_home_play);
            }
            currentPlayingImage = null;
        }
    }



    /**
     * True only when a player exists, it is playing, and the given position is the one recorded as
     * playing.
     */
    private boolean isPositionPlaying(int position) {
        return null != player && player.isPlaying() && position == CommonWordsVoiceView.currentPosition;
    }

    /**
     * The icon reference is cleared first, so a later completion callback changes no image; stop
     * is called only while something is playing.
     */
    private void stopPlayback() {
        currentPlayingImage = null;
        if (null != player && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * The player is reset before each new source; prepare() runs synchronously, an empty url
     * leaves it reset and silent, and exceptions are printed and swallowed while the icon keeps
     * the stop image.
     */
    private void playVoice(EditCommonWordsItemHolder holder, String audioUrl) {
        if (null == player) {
            player = VoicePlayerManager.getInstance();
            player.setOnCompletionListener(completionListener);
        }
        player.reset();
        try {
            if (!TextUtils.isEmpty(audioUrl)) {
                player.setDataSource(audioUrl);
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Puts the shared icon back to play, stops audio, clears the shared position to -1 and stops
     * the player, so no row stays marked as playing.
     */
    public void release() {
        Log.e("pengpeng","release sss");
        if(currentPlayingImage != null){
            currentPlayingImage.setImageResource(R.mipmap.user_home_play);
        }

        stopPlayback();
        currentPlayingImage = null;

        CommonWordsVoiceView.currentPosition = -1;
        if(null != player){
            player.stopPlayback();
        }
        completionListener =null;
    }

    private void resetPlayIcon(ImageView voiceIcon) {
        voiceIcon.setImageResource(R.mipmap.user_home_play);
    }

}
