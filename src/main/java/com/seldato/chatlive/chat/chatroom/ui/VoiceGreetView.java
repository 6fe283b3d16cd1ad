/*
 * A panel for group-chat voice greetings. It either lists preset voices in a horizontal strip or
 * shows a record entry, depending on the list given to setData. Picking a preset is reported
 * through OnVoiceSelectListener only when its info passes isOkCheck. Tapping the record entry
 * first runs a server certification check and opens the recording screen only if the check
 * succeeds. The embedded VoiceRecordButton gets its hint view and listener through bindVoiceHint.
 * The views, adapter, layout manager and gradient styling are all set up once in the
 * three-argument constructor, which the other two constructors call.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceRecordButton;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceRecordHintView;
import com.seldato.chatlive.chat.chatroom.model.VoiceIMModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackImFirstmsgRecordClick;
import com.seldato.chatlive.common.track.TrackImFirstmsgSelectsoundClick;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.main.model.UserGroupGreetModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @describe 群聊推荐语音
 */
public class VoiceGreetView extends FrameLayout implements View.OnClickListener {

    private RecyclerView voiceRecyclerView;
    private View recordButtonView;
    private TextView recordTextView;
    private LinearLayout rootLayout;

    private VoiceRecordButton voiceRecordButton;

    /**
     * Holds one VoiceIMModel per preset; populateVoiceList replaces its whole list.
     */
    private SimpleCementAdapter greetAdapter;

    /**
     * May be null, in which case valid preset taps are tracked but not reported.
     */
    private OnVoiceSelectListener clickListener;

    public VoiceGreetView(Context context) {
        this(context, null);
    }

    public VoiceGreetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceGreetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the layout to this FrameLayout, so the findViewById calls below search inside
        // it.
        inflate(context, R.layout.layout_group_voice_im, this);
        recordButtonView = findViewById(R.id.record_button);
        voiceRecyclerView = findViewById(R.id.voice_recy);
        voiceRecordButton = findViewById(R.id.chat_voice_record_button);
        recordTextView = findViewById(R.id.record_text);

        voiceRecordButton.setTextColor("#FFFFFF");
            // Radius of 25dp converted to pixels, with a two-colour gradient fill.
            voiceRecordButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dpToPx(getContext(), 25.0F), Color.parseColor("#355CFE"), Color.parseColor("#6B8BFF")));

        // This id comes from the common module's R class, not this module's.
        rootLayout = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        // Only the top corners are rounded.
        rootLayout.setBackground(ShapeDrawables.createTopRoundRect(DensityUtils.dpToPx(getContext(), 25.0F), Color.parseColor("#FFFFFF")));

        recordButtonView.setOnClickListener(this);

        //文案渐变色
        int[] color = {Color.parseColor("#355CFE"), Color.parseColor("#FF6B8B")};

        float[] position = {0, 1};

        // The gradient width is estimated as character count times text size. For example, 4
        // characters at a 42px text size give 168px, and past that CLAMP repeats the end colour.
        // The text is read here, so later text changes keep this width.
        Shader shader = new LinearGradient(0, 0, recordTextView.getText().length() * recordTextView.getTextSize(), 0, color, position, Shader.TileMode.CLAMP);

        recordTextView.getPaint().setShader(shader);

        // Redraws the label so the new shader takes effect.
        recordTextView.invalidate();

        greetAdapter = new SimpleCementAdapter();
        // Declared as the base type, then cast to LinearLayoutManager to set horizontal
        // orientation, so presets scroll sideways.
        RecyclerView.LayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        voiceRecyclerView.setLayoutManager(layoutManager);

        greetAdapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder viewHolder, int adapterPosition, @NonNull CementModel<?> model) {
                // 选择预设语音
                if (model instanceof VoiceIMModel) {
                    // Sent before the validity check, so invalid picks are counted too.
                    Trackers.getInstance().sendTrackData(new TrackImFirstmsgSelectsoundClick());
                    RecommendGreetBean.VoiceInfo voiceInfo = ((VoiceIMModel) model).voiceInfo;
                    // A preset that fails isOkCheck shows a toast instead of reaching the
                    // listener.
                    if (voiceInfo.isOkCheck()) {
                        if (clickListener != null) {
                            clickListener.onVoiceSelected(voiceInfo);
                        }
                    } else {
                        ToastUtil.show("");
                    }
                }
            }
        });

        voiceRecyclerView.setAdapter(greetAdapter);
    }

    /**
     * Forwards the hint view and voice listener to the embedded record button.
     */
    public void bindVoiceHint(VoiceRecordHintView hintView, VoiceListener listener){
        voiceRecordButton.setVoiceHint(hintView);
        voiceRecordButton.setVoiceListener(listener);
    }

    /**
     * An empty list, as judged by CollectionUtils.isEmpty, shows the record entry and hides the
     * strip. Otherwise the strip replaces the entry: three presets give three cards and no record
     * entry.
     */
    public void setData(List<RecommendGreetBean.VoiceInfo> voiceInfoList) {
        if (CollectionUtils.isEmpty(voiceInfoList)) {
            recordButtonView.setVisibility(VISIBLE);
            voiceRecyclerView.setVisibility(GONE);
        } else {
            recordButtonView.setVisibility(GONE);
            voiceRecyclerView.setVisibility(VISIBLE);
            populateVoiceList(voiceInfoList);
        }
    }

    private void populateVoiceList(List<RecommendGreetBean.VoiceInfo> voiceInfoList) {
        // One model per VoiceInfo, in input order.
        List dataList = new ArrayList<>();
        for (RecommendGreetBean.VoiceInfo voiceInfo : voiceInfoList) {
            VoiceIMModel voiceIMModel = new VoiceIMModel();
            voiceIMModel.setVoiceInfo(voiceInfo);
            dataList.add(voiceIMModel);
        }
        greetAdapter.updateDataList(dataList);
    }

    @Override
    public void onClick(View view) {
        // record_button is the only view registered with this listener in the constructor.
        if (view.getId() == R.id.record_button) {
            requestRecordCheck();
        }
    }

    /**
     * 录音前校验，通过后跳转录音页面，否则按错误码处理
     */
    private void requestRecordCheck() {
        // Tracked before the check, so the click counts even if the check fails. On failure, only
        // error code 8120 is handed to CertStatusHelper; this callback does nothing for any other
        // error.
        Trackers.getInstance().sendTrackData(new TrackImFirstmsgRecordClick());
        // 检测实名认证状态
        UserGroupGreetModel.checkCertStatusDefault(getContext()).doOnNext(new Action1<HttpResponse<BaseModel>>() {
            @Override
            public void call(HttpResponse<BaseModel> rsp) {
                if (rsp.isSuccess) {
                    ActivityNavigator.openRecordVoice(getContext());
                } else {
                    if (rsp.getErrorCode() == 8120) {
                        new CertStatusHelper().requestCertStatusSimple(getContext(),
                                rsp.getErrorCode(), rsp.getErrorMessage());
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("check "));
    }

    /**
     * Replaces any earlier listener; null stops preset selections being reported.
     */
    public void setClickListener(OnVoiceSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the VoiceInfo of a preset that passed isOkCheck.
     */
    public interface OnVoiceSelectListener {
        void onVoiceSelected(RecommendGreetBean.VoiceInfo info);
    }
}
