/*
 * Lists recorded voice clips and drives their playback through a RecordVoicePresenter. Each clip's
 * isPlay flag is both what the row shows (the play icon's selected state) and what toggle reads to
 * decide between starting and stopping. Every path that must silence playback goes through
 * stopAll: a tap on a row, starting a recording, a new-recording notice and onPause. stopAll stops
 * the presenter, clears every flag and redraws all rows. Only toggle sets a flag, so after a tap
 * only the tapped clip can be marked as playing.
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

import com.seldato.chatlive.R;
import com.seldato.chatlive.recordvoice.bean.RecordUrlData;
import com.seldato.chatlive.recordvoice.recorder2.RecordVoicePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's recorded voice clips: a tap plays a clip or stops it; nothing plays while a new one
 * is being recorded.
 */
public class MyRecordVoiceAdapter extends RecyclerView.Adapter<MyRecordVoiceAdapter.Holder> {
    private final Context context;
    private final RecordVoicePresenter presenter;
    private final List<RecordUrlData> items = new ArrayList<>();
    /**
     * While true, toggle ignores taps, so nothing can start playing during a recording; only
     * setIsRecording changes it.
     */
    private boolean recording;

    public MyRecordVoiceAdapter(Context context, RecordVoicePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen; a null list leaves the adapter empty.
     */
    public void setData(List<RecordUrlData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A new recording was started (newPressed) on this page (isThis): playback stops.
     */
    public void updateState(boolean newPressed, boolean isThis) {
        // Either flag alone is enough to stop playback; with both false nothing changes.
        if (newPressed || isThis) {
            stopAll();
        }
    }

    public void setIsRecording(boolean recording) {
        this.recording = recording;
        if (recording) {
            stopAll();
        }
    }

    public void onPause() {
        stopAll();
    }

    /**
     * Only redraws rows from their current isPlay flags; no clip is restarted.
     */
    public void onResume() {
        notifyDataSetChanged();
    }

    /**
     * The presenter is stopped only when it reports playing, but the flags are always cleared and
     * all rows redrawn, so rows are reset even when nothing was playing.
     */
    private void stopAll() {
        if (presenter != null && presenter.isPlaying()) {
            presenter.stopPlayback();
        }
        for (RecordUrlData data : items) {
            data.isPlay = false;
        }
        notifyDataSetChanged();
    }

    private void toggle(RecordUrlData data) {
        if (presenter == null || recording) {
            return;
        }
        // Read before stopAll, which clears data.isPlay; tapping a playing clip gives play =
        // false, so stopAll stops it and nothing restarts.
        boolean play = !data.isPlay;
        stopAll();
        if (play) {
            data.isPlay = true;
            notifyDataSetChanged();
            // When the presenter invokes this callback, the flag is cleared so the row returns to
            // its idle icon.
            presenter.playFile(data.url, mp -> {
                data.isPlay = false;
                notifyDataSetChanged();
            });
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_record_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RecordUrlData data = items.get(position);
        holder.descView.setText(data.desc);
        holder.playView.setSelected(data.isPlay);
        // The listener is set again on each bind and captures the bound item, so a recycled holder
        // toggles its current clip.
        holder.itemView.setOnClickListener(v -> toggle(data));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView descView;
        final ImageView playView;

        Holder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.record_voice_desc);
            playView = itemView.findViewById(R.id.record_voice_play);
        }
    }
}
