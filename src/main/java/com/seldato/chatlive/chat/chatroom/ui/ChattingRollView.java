/*
 * Runs a one-line notice ticker that cycles through a list of chat notices by sliding one text row
 * up and out while a second row slides in from below. The two row layouts trade roles after every
 * slide, so the same pair of views is reused for the whole list. setRemindDataList shows the first
 * notice and stops any rolling, and enableRoll must be called afterwards to start it. Rolling runs
 * only while both a roll has been enabled and the window is visible; a self-reposting runnable
 * starts one slide per interval. Tapping either row opens the link of the notice at currentIndex.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMChatNoticeResult;
import com.seldato.chatlive.common.navigation.ActivityNavigator;

import java.util.List;

public class ChattingRollView extends RelativeLayout implements View.OnClickListener {
    /**
     * Delay between slides in milliseconds; with the 600 ms animation, each notice rests fully
     * shown for about 2400 ms.
     */
    private int intervalMs = 3000;
    /**
     * Tracks whether rollRunnable is currently posted; updateRolling keeps it equal to
     * windowVisible && hasRollData.
     */
    private boolean rolling = false;
    private boolean hasRollData = false;
    private boolean windowVisible = false;
    /**
     * These fields name roles, not fixed children: after each slide the displayed and backup
     * views, texts and tip texts are exchanged.
     */
    private View displayedLayout;
    private TextView displayedDesc;
    private TextView displayedTipSetting;
    private View backupLayout;
    private TextView backupDesc;
    private TextView backupTipSetting;
    /**
     * Index into remindDataList of the notice in the displayed row, or of the incoming one while a
     * slide is running.
     */
    private int currentIndex;
    private ValueAnimator rollAnimator;
    private List<IMChatNoticeResult.IMChatNoticeBean> remindDataList;

    public ChattingRollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChattingRollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChattingRollView(Context context) {
        super(context);
        init();
    }

    /**
     * Android calls this only when the view itself is inflated from XML, so the child lookups and
     * the animator exist only in that case and must be ready before setRemindDataList or
     * enableRoll is called.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        displayedLayout = findViewById(R.id.displayed_text_layout);
        displayedDesc = findViewById(R.id.display_desc);
        backupLayout = findViewById(R.id.backup_text_layout);
        backupDesc = findViewById(R.id.backup_desc);
        displayedLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        displayedTipSetting = findViewById(R.id.displayed_tip_setting);
        backupTipSetting = findViewById(R.id.backup_tip_setting);
        setupAnimator();
    }

    private void init() {

        // Attaching to this view makes the layout's rows its children, which onFinishInflate then
        // looks up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chatting_view, this, true);

    }

    private void setupAnimator() {
        // A single reusable animator from 0 to 1 over 600 ms, slowing at the end; each start
        // drives one full slide.
        rollAnimator = ValueAnimator.ofFloat(0, 1f);
        rollAnimator.setDuration(600);
        rollAnimator.setInterpolator(new DecelerateInterpolator());
        rollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Example: with a height of 40 px and value 0.5, the displayed row sits at -20
                // (half out of the top) and the backup at 20 (half in from the bottom); at value 1
                // they reach -40 and 0.
                float displayedY = -value * getHeight();
                float backupY = (1f - value) * getHeight();
                displayedLayout.setTranslationY(displayedY);
                backupLayout.setTranslationY(backupY);
            }
        });
        rollAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swap the displayed and backup views so the next roll reuses them
                View v = backupLayout;
                TextView text = backupDesc;
                TextView textTip = backupTipSetting;
                backupLayout = displayedLayout;
                backupDesc = displayedDesc;
                displayedLayout = v;
                displayedDesc = text;
                backupTipSetting = displayedTipSetting;
                displayedTipSetting = textTip;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Advances cyclically and fills the backup row before it moves, e.g. with 3
                // notices index 2 wraps to 0. As this runs at the start, a tap during the slide
                // already opens the incoming notice's link.
                currentIndex = (currentIndex + 1) % remindDataList.size();
                IMChatNoticeResult.IMChatNoticeBean messageContent = remindDataList.get(currentIndex);
                backupDesc.setText(messageContent.title);
                if (!TextUtils.isEmpty(messageContent.link_title)) {
                    backupTipSetting.setText(messageContent.link_title);
                } else {
                    // Clearing the tip keeps a link title from an earlier notice from showing in
                    // the reused row.
                    backupTipSetting.setText("");
                }

                // When link_color is empty the row keeps its previous colour; a value
                // Color.parseColor cannot read throws IllegalArgumentException.
                if (!TextUtils.isEmpty(messageContent.link_color)) {
                    backupTipSetting.setTextColor(Color.parseColor(messageContent.link_color));
                }

            }
        });
    }

    public void setRemindDataList(List<IMChatNoticeResult.IMChatNoticeBean> dataList) {
        // Stopping first removes any pending slide before the list is replaced; rolling stays off
        // until enableRoll is called again.
        disableRoll();
        this.remindDataList = dataList;
        if (remindDataList == null || remindDataList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only the displayed row is filled here; the backup row is filled at the next animation
        // start.
        currentIndex = 0;
        IMChatNoticeResult.IMChatNoticeBean messageContent = remindDataList.get(0);
        displayedDesc.setText(messageContent.title);


        if (!TextUtils.isEmpty(messageContent.link_color)) {
            displayedTipSetting.setTextColor(Color.parseColor(messageContent.link_color));
        }
        // Unlike the backup row, an empty or null link_title is passed straight to setText here.
        displayedTipSetting.setText(messageContent.link_title);

        displayedDesc.setVisibility(VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching counts as invisible, so the pending slide callback is removed.
        windowVisible = false;
        updateRolling();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == View.VISIBLE;
        updateRolling();
    }

    public void enableRoll() {
        // With fewer than two notices there is nothing to cycle, so rolling is never enabled.
        if (remindDataList == null || remindDataList.size() < 2) {
            return;
        }
        hasRollData = true;
        updateRolling();
    }

    public void disableRoll() {
        hasRollData = false;
        updateRolling();
    }

    private void updateRolling() {
        boolean roll = windowVisible && hasRollData;
        // Acts only when the state changes, so repeated calls never post a second copy of the
        // runnable.
        if (roll != rolling) {
            if (roll) {
                postDelayed(rollRunnable, intervalMs);
            } else {
                removeCallbacks(rollRunnable);
            }
            rolling = roll;
        }
    }

    /**
     * Starts one slide and reposts itself every intervalMs while rolling; removeCallbacks in
     * updateRolling ends the chain.
     */
    private Runnable rollRunnable = new Runnable() {

        @Override
        public void run() {
            if (rolling) {
                startAnimation();
                postDelayed(rollRunnable, intervalMs);
            }
        }
    };

    /**
     * Calling this directly also advances currentIndex, since the index moves in onAnimationStart.
     */
    public void startAnimation() {
        rollAnimator.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backup_text_layout
                || id == R.id.displayed_text_layout) {
            // Hands the link of the notice at currentIndex to the app's deep-link handler.
            ActivityNavigator.handleDeepLink(getContext(), remindDataList.get(currentIndex).link);
        }
    }
}
