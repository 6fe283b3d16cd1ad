/*
 * Shows a list of common-word entries, each with a title and, unless its type is 1, a voice button
 * that plays the entry's voice_url through the shared VoicePlayerManager. Tapping an entry's root
 * view sends a click track event and posts the chosen item on the EventBus. Play state lives in
 * playingPosition, player and the static playingIcon, which the click listener, playVoice,
 * stopPlaying, stopAndReset and the completion listener all update. The icon shows user_home_stop
 * while its clip is meant to play and user_home_play otherwise.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.ui.CommonWordsHolder;
import com.seldato.chatlive.common.track.TrackCommonInformationClicksend;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class BottomCommonWordsAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * A separate copy of the caller's entries; setItems and clearItems change it in place.
     */
    private ArrayList<GetCommonWordsReqBean.CommonWordsItemInfo> items=new ArrayList<>();
    /**
     * Stays null until the first playVoice, which takes the VoicePlayerManager instance and
     * registers the listeners on it.
     */
    private VoicePlayerManager player;
    /**
     * Static, so every instance of this adapter shares it. It points at the icon of the clip last
     * started, or is null when nothing is marked as playing.
     */
    private static ImageView playingIcon;
    /**
     * Adapter position of the clip last started, or -1 when there is none.
     */
    private int playingPosition=-1;
    private Context context;

    public BottomCommonWordsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<GetCommonWordsReqBean.CommonWordsItemInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 9978, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        // Passing null makes addAll throw after the list has already been cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9979, new Class[0], Void.class).isSupported) {
            return;
        }
        this.items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When PatchProxy reports isSupported, its result is returned as the holder instead of
        // inflating one. The same early return guards every method here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 9980, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bottomcommonwords_view, parent, false);
        // Uses an empty anonymous ViewHolder; each bind looks up the row's views by id with
        // findViewById.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 9981, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        final ImageView voiceIcon = holder.itemView.findViewById(R.id.voice_icon);
        TextView title =holder.itemView.findViewById(com.seldato.chatlive.R.id.title);
        // A recycled row may still show the stop icon, so each bind starts from the play icon.
        resetVoiceIcon(voiceIcon);
        View voiceView=holder.itemView.findViewById(R.id.temp_voice_view);
        voiceView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10038, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The icon that was marked as playing goes back to the play image before this row
                // takes over.
                if(playingIcon!=null){
                    playingIcon.setImageResource(R.mipmap.user_home_play);

                }
                playingIcon=voiceIcon;
                // Example: tapping row 3 while it plays shows the play icon and stops it. Tapping
                // it while idle, or while another row plays, shows the stop icon, starts its clip
                // and sets playingPosition to 3.
                playingIcon.setImageResource(isCurrentPlaying(position)?R.mipmap.user_home_play:R.mipmap.user_home_stop);
                if(isCurrentPlaying(position)){
                    stopPlaying();
                    if(playingPosition!=position){
                        playVoice(voiceIcon,items.get(position).voice_url);
                        playingPosition = position;
                    }
                    playingPosition=-1;
                }else {
                    playVoice(voiceIcon,items.get(position).voice_url);
                    playingPosition = position;
                }
            }
        });
        View rootView= holder.itemView.findViewById(com.quavatro.ingkee.common.R.id.root_view);
        // An empty title hides the row with INVISIBLE, so the row keeps its space in the list.
        rootView.setVisibility(TextUtils.isEmpty(items.get(position).title)?View.INVISIBLE:View.VISIBLE);
        title.setText(items.get(position).title);
        // Type 1 entries have no voice control: both the icon and its tap area are removed.
        voiceIcon.setVisibility(items.get(position).type==1?View.GONE:View.VISIBLE);
        voiceView.setVisibility(items.get(position).type==1?View.GONE:View.VISIBLE);
        // The lambda captures the position at bind time and looks up the item at that position
        // when tapped.
        rootView.setOnClickListener(v -> onCommonWordClicked(position, v));
    }

    /**
     * Sends a click event through Trackers, then passes a CommonWordsHolder with the chosen item
     * to de.greenrobot.event.EventBus.getDefault().post.
     */
    private void onCommonWordClicked(int position, View v) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), v}, this, patchRedirect, false, 9988, new Class[]{Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackCommonInformationClicksend());
        CommonWordsHolder holder = new CommonWordsHolder();
        holder.commonWordsItem = items.get(position);
        de.greenrobot.event.EventBus.getDefault().post(holder);
    }

    private boolean isCurrentPlaying(int position){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 9982, new Class[]{Integer.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return player!=null &&player.isPlaying()&&position==playingPosition;
    }
    private void resetVoiceIcon(ImageView voiceIcon) {
        if (PatchProxy.proxy(new Object[]{voiceIcon}, this, patchRedirect, false, 9983, new Class[]{ImageView.class}, Void.class).isSupported) {
            return;
        }
        voiceIcon.setImageResource(R.mipmap.user_home_play);
    }

    private void playVoice(final ImageView voiceIcon, String voiceUrl) {
        if (PatchProxy.proxy(new Object[]{voiceIcon, voiceUrl}, this, patchRedirect, false, 9984, new Class[]{ImageView.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The icon is recorded before the clip loads, so the completion listener resets this row's
        // image.
        playingIcon=voiceIcon;
        // The listeners are registered only on first use; later calls reuse the same player.
        if (player==null){
            player = VoicePlayerManager.getInstance();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, patchRedirect, false, 9773, new Class[]{MediaPlayer.class}, Void.class).isSupported) {
                        return;
                    }
                    if(playingIcon!=null){
                        playingIcon.setImageResource(R.mipmap.user_home_play);
                    }
                    // Completion clears the icon but leaves playingPosition set, so
                    // isCurrentPlaying turns false only through the player's isPlaying.
                    playingIcon=null;
                }
            });
            player.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mp, TimedText text) {
                }


            });
        }
        player.reset();
        // The clip is fetched off the UI thread and starts once prepared; a failure while setting
        // it or starting its preparation is only printed.
        try {
            // An empty or null URL leaves the player reset and silent, while the caller still
            // records the position and the stop icon.
            if (!TextUtils.isEmpty(voiceUrl)) {
                player.setDataSource(voiceUrl);
                player.setOnPreparedListener(mp -> {
                    // Clears the listener on the MediaPlayer passed in before starting, so the
                    // callback runs once per prepare.
                    mp.setOnPreparedListener(null);
                    mp.start();
                });
                player.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public way to end playback. It forgets the position, returns the marked icon to the play
     * image, stops any clip in progress, then calls stopPlayback if the player was ever created.
     */
    public void stopAndReset(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9985, new Class[0], Void.class).isSupported) {
            return;
        }
        playingPosition=-1;
        if(playingIcon!=null){
            playingIcon.setImageResource(R.mipmap.user_home_play);
        }
        stopPlaying();
        playingIcon=null;
        if(player!=null){
            player.stopPlayback();
        }

    }

    private void stopPlaying(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9986, new Class[0], Void.class).isSupported) {
            return;
        }
        // The icon reference is dropped without changing its image; callers that want the play
        // image set it themselves.
        playingIcon=null;
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9987, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return items.size();
    }
}
