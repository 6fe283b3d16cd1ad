/*
 * Daily recommendation screen that steps through daily_recommend_list from the serialized
 * "user_data" extra one person at a time. Each person shows with portrait, nickname, age, an
 * optional height, a prologue and up to three preset answers. Tapping an answer sends its text as
 * a greeting through GreetManager and moves to the next person on success. The next text skips
 * ahead without greeting, and close finishes the screen. initViews must run before applyImmerse,
 * which sets the next label and shows entry 1, and going past the last entry finishes the screen.
 */
package com.seldato.chatlive.homehall;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.track.TrackDailyRecommendationSayhi;
import com.seldato.chatlive.common.track.TrackDailyRecommendationShow;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@StatusBarStyle
public class GreetRecommendActivity extends ChatBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout userInfoLayout;
    private TextView nextTv;
    private TextView numTv;
    private ImageView closeImage;
    private SimpleDraweeView avatarView;
    private TextView nameTv;
    private TextView ageTv;
    private TextView heightTv;
    private TextView prologueTv;
    /**
     * Fixed at three slots; showRecommend fills one per answer and hides the rest.
     */
    private TextView[] answerViews = new TextView[3];
    private RecommendGreetBean.RecommendGreetData recommendData;
    /**
     * 1-based position in daily_recommend_list; showRecommend reads entry index - 1.
     */
    private int currentIndex;
    /**
     * The entry now on screen; sendAnswer takes its uid as the greeting target.
     */
    private RecommendGreetBean.DailyRecommendBean currentRecommend;

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_greet_recommend;
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6183, new Class[0], Void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            recommendData = (RecommendGreetBean.RecommendGreetData) intent.getSerializableExtra("user_data");
            if (recommendData != null && recommendData.daily_recommend_list != null && recommendData.daily_recommend_list.size() > 0) {
                // The label reads "进入首页" (enter home page) when the list holds a single entry and
                // "下一位" (next) otherwise; an empty or missing list keeps the layout's label.
                nextTv.setText(recommendData.daily_recommend_list.size() == 1 ? "进入首页" : "下一位");
            }
            showRecommend(1);
        }
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6182, new Class[0], Void.class).isSupported) {
            return;
        }
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.root_view));
        closeImage = (ImageView) findViewById(R.id.close);
        numTv = (TextView) findViewById(R.id.num_tv);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_rel);
        userInfoLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 16.0F), Color.parseColor("#FFFFFF")));
        nextTv = (TextView) findViewById(R.id.next_tv);
        nextTv.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 18.0F), Color.parseColor("#33FFFFFF")));
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        nameTv = (TextView) findViewById(R.id.name);
        ageTv = (TextView) findViewById(R.id.age);
        heightTv = (TextView) findViewById(R.id.high);
        prologueTv = (TextView) findViewById(R.id.poup_tv);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        answerViews[0] = (TextView) findViewById(R.id.answer1);
        answerViews[0].setBackgroundResource(R.drawable.bg_greet_recommend_answer);
        answerViews[1] = (TextView) findViewById(R.id.answer2);
        answerViews[1].setBackgroundResource(R.drawable.bg_greet_recommend_answer);
        answerViews[2] = (TextView) findViewById(R.id.answer3);
        answerViews[2].setBackgroundResource(R.drawable.bg_greet_recommend_answer);

        closeImage.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        for (int i = 0; i < answerViews.length; i++) {
            answerViews[i].setOnClickListener(this);
        }
        // The show event is sent once per initViews call, before any entry is displayed.
        Trackers.getInstance().sendTrackData(new TrackDailyRecommendationShow());
    }

    private void showRecommend(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6184, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // With 3 entries, indices 1 to 3 display and index 4 finishes; an empty list finishes at
        // index 1.
        if (index > recommendData.daily_recommend_list.size()) {
            finish();
            return;
        }
        currentIndex = index;
        // Counter text, for example "(2/3)" for the second of three entries.
        numTv.setText("(" + index + "/" + recommendData.daily_recommend_list.size() + ")");
        RecommendGreetBean.DailyRecommendBean recommendBean = recommendData.daily_recommend_list.get(index - 1);
        currentRecommend = recommendBean;
        FrescoImageLoader.loadImage(avatarView, recommendBean.portrait, ImageRequest.CacheChoice.DEFAULT);
        nameTv.setText(recommendBean.nick);
        ageTv.setText(recommendBean.age);
        // Height shows only when non-empty; an empty or null height hides the view with GONE so it
        // takes no space.
        if (!TextUtils.isEmpty(recommendBean.height)) {
            heightTv.setText(recommendBean.height);
            heightTv.setVisibility(View.VISIBLE);
        } else {
            heightTv.setVisibility(View.GONE);
        }
        prologueTv.setText(recommendBean.prologue);
        // The answer list must hold at most three entries, one per view. With 2 answers, views 0
        // and 1 show and view 2 is cleared and hidden.
        for (int i = 0; i < recommendBean.answer.size(); i++) {
            answerViews[i].setText(recommendBean.answer.get(i));
            answerViews[i].setVisibility(View.VISIBLE);
        }
        for (int i = recommendBean.answer.size(); i < answerViews.length; i++) {
            answerViews[i].setText("");
            answerViews[i].setVisibility(View.GONE);
        }
        // From the third entry on, the next text reads "进入首页".
        if (index > 2) {
            nextTv.setText("进入首页");
        }
        nextTv.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6185, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = view.getId();
        // Close and next are checked first; every other ID goes to the answer switch, which
        // ignores unknown IDs.
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.next_tv) {
            // Advances without greeting; past the last entry showRecommend finishes.
            showRecommend(currentIndex + 1);
        } else {
            switch (id) {
                case R.id.answer1:
                    // Taps that ClickUtils.isFastClick reports for this view are dropped without
                    // sending.
                    if (!ClickUtils.isFastClick(view)) {
                        sendAnswer(0);
                    }
                    break;
                case R.id.answer2:
                    if (!ClickUtils.isFastClick(view)) {
                        sendAnswer(1);
                    }
                    break;
                case R.id.answer3:
                    if (!ClickUtils.isFastClick(view)) {
                        sendAnswer(2);
                    }
                    break;
            }
        }
    }

    /**
     * Tracks the greeting, then asks GreetManager to greet a UserInfoDetailEntity that carries
     * only the current uid, using the tapped answer's on-screen text as content. The index must be
     * 0 to 2 to match answerViews.
     */
    private void sendAnswer(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6186, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackDailyRecommendationSayhi());
        UserInfoDetailEntity detailEntity = new UserInfoDetailEntity();
        detailEntity.uid = currentRecommend.uid;
        GreetManager.greetWithContent(this, detailEntity, new GreetManager.GreetCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void greetSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6130, new Class[0], Void.class).isSupported) {
                    return;
                }
                showRecommend(currentIndex + 1);
            }
        }, answerViews[index].getText().toString());
    }
}
