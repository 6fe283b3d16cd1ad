/*
 * Greeting screen that shows two portraits per page, taken from the serialized RecommendGreetData
 * in the "user_data" extra, and sends a greeting message to whichever side is tapped. initViews
 * finds and styles the views and makes this activity their click listener. applyImmerse then reads
 * the extra and shows page 1, so the views must exist before it runs. A tap on a portrait or like
 * view tracks the click, sends the message and moves to the next page. The finish text tracks a
 * pass and closes the screen, and the screen also closes itself after the last full pair.
 */
package com.seldato.chatlive.homehall;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.AnalyticsHelper;
import com.seldato.chatlive.base.utils.SayHiUtils;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.chat.chatroom.domain.IMChatRoomApi;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.common.track.TrackLoginMalePopupPassclick;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@StatusBarStyle
public class GreetChooseActivity extends ChatBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView finishTv;
    private TextView pageNumText;
    private TextView greetDescText;
    private SimpleDraweeView leftImage;
    private SimpleDraweeView rightImage;

    private View leftLikeView;
    private View rightLikeView;
    /**
     * Read once from the intent extra; showPage and onClick index its beauty_choice_list and
     * greet_list.
     */
    private RecommendGreetBean.RecommendGreetData greetData;
    /**
     * 1-based page number; onClick maps it back to list indices page*2-2 and page*2-1.
     */
    private int currentPage;

    @Override
    public void applyImmerse() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6158, new Class[0], Void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            greetData = (RecommendGreetBean.RecommendGreetData) intent.getSerializableExtra("user_data");
            showPage(1);
        }
    }

    // Each page shows two users, taken pairwise from beauty_choice_list
    private void showPage(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 6159, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Integer division keeps only full pairs. With 6 users, pages 1 to 3 show and page 4
        // finishes; with 5 users size/2 is 2, so the fifth user never shows.
        if (page > (greetData.beauty_choice_list.size() / 2)) {
            finish();
            return;
        }
        currentPage = page;
        // Page 1 uses indices 0 and 1, page 2 uses 2 and 3, and so on.
        RecommendGreetBean.BeautyUserInfo userInfo = greetData.beauty_choice_list.get(page * 2 - 2);
        FrescoImageLoader.loadImage(leftImage, userInfo.portrait, ImageRequest.CacheChoice.DEFAULT);
        leftImage.setTag(R.id.LEFT, userInfo);

        RecommendGreetBean.BeautyUserInfo rightUserInfo = greetData.beauty_choice_list.get(page * 2 - 1);
        FrescoImageLoader.loadImage(rightImage, rightUserInfo.portrait, ImageRequest.CacheChoice.DEFAULT);
        rightImage.setTag(R.id.RIGHT, userInfo);

        // greet_list needs at least three entries: page 1 reads index 1, page 2 index 2 and page 3
        // index 0.
        greetDescText.setText(greetData.greet_list.get(page % 3));
        // The denominator is fixed at 3 whatever the list size.
        pageNumText.setText(page + "/3");
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_greet_choose;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6157, new Class[0], Void.class).isSupported) {
            return;
        }
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.root_view));
        finishTv = (TextView) findViewById(R.id.finish_tv);

        pageNumText = (TextView) findViewById(R.id.page_num);
        greetDescText = (TextView) findViewById(R.id.greet_desc);
        leftImage = (SimpleDraweeView) findViewById(R.id.img_left);
        rightImage = (SimpleDraweeView) findViewById(R.id.img_right);
        // Fresco takes the radii as top-left, top-right, bottom-right, bottom-left, so the left
        // image rounds only its right corners by 6dp and the right image mirrors that.
        leftImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(DensityUtils.dpToPx(this, 0.0F), DensityUtils.dpToPx(this, 6.0F)
                , DensityUtils.dpToPx(this, 6.0F), DensityUtils.dpToPx(this, 0.0F)));

        ViewGroup.LayoutParams params = leftImage.getLayoutParams();
        // Both portraits are squares of half the screen width minus 5dp, with integer division: a
        // 1080px screen at 3x density gives (1080 - 15) / 2 = 532px.
        int size = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 5.0F)) / 2;
        params.width = size;
        params.height = size;
        leftImage.setLayoutParams(params);
        // The backdrop gradient runs from transparent through two opaque colors; the right image
        // uses the same stops reversed.
        leftImage.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dpToPx(this, 6.0F), new int[]{Color.parseColor("#00000000"), Color.parseColor("#FB50D3"), Color.parseColor("#FF55D6")}));

        rightImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(DensityUtils.dpToPx(this, 6.0F), DensityUtils.dpToPx(this, 0.0F)
                , DensityUtils.dpToPx(this, 0.0F), DensityUtils.dpToPx(this, 6.0F)));
        params = rightImage.getLayoutParams();
        params.width = size;
        params.height = size;
        rightImage.setLayoutParams(params);
        rightImage.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dpToPx(this, 6.0F), new int[]{Color.parseColor("#FF55D6"), Color.parseColor("#FB50D3"), Color.parseColor("#00000000")}));
        finishTv.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(this, 13.0F), Color.parseColor("#33ffffff")));
        // All five clickable views share this activity as listener, and onClick tells them apart
        // by ID.
        finishTv.setOnClickListener(this);

        leftLikeView = findViewById(R.id.like_left);
        rightLikeView = findViewById(R.id.like_right);
        leftLikeView.setOnClickListener(this);
        rightLikeView.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);

        // The root background uses the common module's root_view ID with a two-color gradient and
        // radius 0.
        findViewById(com.quavatro.ingkee.common.R.id.root_view).setBackground(ShapeDrawables.createGradientBottomRoundRect(0,
                Color.parseColor("#AE6DFD"),Color.parseColor("#6947FF")));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6160, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = view.getId();
        // One tracking event is built per click. Its type is "pass" for the finish text and
        // "sayhi" for either side; any other ID sends nothing.
        TrackLoginMalePopupPassclick track=new TrackLoginMalePopupPassclick();
        if (id == R.id.finish_tv) {
            track.type="pass";
            Trackers.getInstance().sendTrackData(track);
            finish();
        } else if (id == R.id.like_left || id == R.id.img_left) {
            track.type="sayhi";
            Trackers.getInstance().sendTrackData(track);
            // Reads the uid at the index showPage used for the left portrait, then advances; on
            // the last page showPage finishes the screen.
            sendSayHi(greetData.beauty_choice_list.get(currentPage * 2 - 2).uid);
            showPage(currentPage + 1);
        } else if (id == R.id.like_right || id == R.id.img_right) {
            track.type="sayhi";
            Trackers.getInstance().sendTrackData(track);
            sendSayHi(greetData.beauty_choice_list.get(currentPage * 2 - 1).uid);
            showPage(currentPage + 1);
        }
    }

    /**
     * Sends a message whose content is an IMChatContent with an empty text part, serialized by
     * Gson and stamped with the current time; the other arguments are passed as literals.
     */
    public void sendSayHi(int target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 6161, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        IMChatContent chatContent = new IMChatContent();
        chatContent.text_content = new IMChatMessageTextContent();
        IMChatRoomApi.sendMessageAutoSource(GsonUtils.toJson(chatContent), "昵称", 11, target, System.currentTimeMillis(), 0)
                .doOnNext(response -> {
                    handleSayHiResult(response);
                }).subscribe(new DefaultSubscriber("greet"));
    }

    /**
     * Error code 0 counts the greeting in analytics and in the daily tally. Code 8120 passes the
     * code and message to CertStatusHelper. Any other code does nothing here.
     */
    private void handleSayHiResult(HttpResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6162, new Class[]{HttpResponse.class}, Void.class).isSupported) {
            return;
        }
        if (response.getErrorCode() == 0) {
            AnalyticsHelper.trackEvent(this,"sayhi");
            SayHiUtils.incrementDailySayHi();
        }else if (response.getErrorCode()==8120){
            new CertStatusHelper().requestCertStatusSimple(this,response.getErrorCode(),response.getErrorMessage());
        }
    }
}
