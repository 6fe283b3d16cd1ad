/*
 * Item model that shows a voice greeting's description as gradient-coloured text. bindHolder
 * shortens the description, then sets a horizontal linear gradient shader on the TextView's paint,
 * sized to the text shown.
 */
package com.seldato.chatlive.chat.chatroom.model;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.main.bean.RecommendGreetBean;

public class VoiceIMModel extends CementModel<VoiceIMModel.VoiceIMModelHolder> {

    /**
     * Must be set, through setVoiceInfo or directly, before bindHolder runs, because bindHolder
     * reads voiceInfo.desc.
     */
    public RecommendGreetBean.VoiceInfo voiceInfo;

    public void setVoiceInfo(RecommendGreetBean.VoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_im_voice_text_item;
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory getHolderFactory() {
        return (itemView -> {return new VoiceIMModelHolder(itemView);});
    }

    @Override
    public void bindHolder(@NonNull VoiceIMModelHolder holder) {
        super.bindHolder(holder);
        // Text longer than four chars keeps its first four plus an ellipsis, so desc "abcdefg"
        // shows as "abcd...".
        if (voiceInfo.desc.length() > 4){
            holder.textView.setText(voiceInfo.desc.substring(0,4) + "...");
        }else {
            holder.textView.setText(voiceInfo.desc);
        }

        int[] colors = new int[]{Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")};//渐变颜色值
        float[] positions = new float[]{0.0f, 1.f};

        // The gradient ends at text length times text size, a rough width estimate: seven chars at
        // a 40px text size end at x=280. CLAMP keeps the end colour beyond that point.
        LinearGradient linearGradient = new LinearGradient(0, 0,
                holder.textView.getText().length() * holder.textView.getTextSize(),
                0, colors,
                positions, Shader.TileMode.CLAMP);
        holder.textView.getPaint().setShader(linearGradient);
        // Forces a redraw so the shader set on the paint becomes visible.
        holder.textView.invalidate();
    }

    public static class VoiceIMModelHolder extends CementViewHolder {

        private TextView textView;

        public VoiceIMModelHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);

        }
    }
}
