/*
 * Panel of three request entries: gift, guard and private photo. Each is a clickable row with a
 * label for the remaining count. The views that initView looks up must be in place before
 * setClickListener or setData runs, since both use them without null checks. setData renders each
 * count from the surplus bean, greying out any entry that has none left.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.AskSurplusEntity;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImRewardPanelView extends CustomBaseViewLinear {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout askGiftLayout;
    private LinearLayout askGuardLayout;
    private LinearLayout askPrivatePhotoLayout;

    private TextView askGiftCountView;
    private TextView askGuardCountView;
    private TextView askPrivatePhotoCountView;

    /**
     * One listener serves all three rows; it can tell them apart by the id of the view it
     * receives.
     */
    public void setClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 11190, new Class[]{OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        askGiftLayout.setOnClickListener(clickListener);
        askGuardLayout.setOnClickListener(clickListener);
        askPrivatePhotoLayout.setOnClickListener(clickListener);
    }

    public ImRewardPanelView(Context context) {
        super(context);
    }

    public ImRewardPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11191, new Class[0], Void.class).isSupported) {
            return;
        }
        askGiftLayout = (LinearLayout) findViewById(R.id.ask_gift_llyt);
        askGuardLayout = (LinearLayout) findViewById(R.id.ask_guard_llyt);
        askPrivatePhotoLayout = (LinearLayout) findViewById(R.id.ask_private_photo_llyt);
        askGiftCountView = (TextView) findViewById(R.id.ask_gift_count_tv);
        askGuardCountView = (TextView) findViewById(R.id.ask_guard_count_tv);
        askPrivatePhotoCountView = (TextView) findViewById(R.id.ask_private_photo_count_tv);
    }

    /**
     * surplusBean must be non-null; its three counts map one to one onto the three labels.
     */
    public void setData(AskSurplusEntity.SurplusBean surplusBean) {
        if (PatchProxy.proxy(new Object[]{surplusBean}, this, changeQuickRedirect, false, 11192, new Class[]{AskSurplusEntity.SurplusBean.class}, Void.class).isSupported) {
            return;
        }
        setCountText(askGiftCountView, surplusBean.gift);
        setCountText(askGuardCountView, surplusBean.guard);
        setCountText(askPrivatePhotoCountView, surplusBean.private_photo);
    }

    private void setCountText(TextView textView, int count) {
        if (PatchProxy.proxy(new Object[]{textView, new Integer(count)}, this, changeQuickRedirect, false, 11193, new Class[]{TextView.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The accent color is set first, so a label that showed 0 earlier in grey returns to the
        // accent color for a new count.
        textView.setTextColor(Color.parseColor("#355CFE"));
        // 0 reads "次数用完" (used up) in grey, -1 reads "不限次数" (unlimited), and any other value, for
        // example 3, reads "还剩3次" (3 left); other negative values also take this last branch.
        if (count == 0) {
            textView.setText("次数用完");
            textView.setTextColor(Color.parseColor("#727E99"));
        } else if (count == -1) {
            textView.setText("不限次数");
        } else {
            textView.setText("还剩" + count + "次");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_reward_panel_layout;
    }
}
