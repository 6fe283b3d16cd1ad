/*
 * LinearLayout strip with a gold balance text, a send button and a background layout; clicks are
 * routed by view id to a BottomViewListener, and the setters change a child view only while that
 * view is non-null. Methods that open with PatchProxy.proxy return at once when it reports
 * isSupported.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView goldText;
    private Button sendButton;
    private RelativeLayout bgLayout;

    protected GiftModel giftModel;

    private BottomViewListener listener;

    /**
     * Last balance given to setAccountGold, stored even when goldText is null so getAccountGold
     * still returns it.
     */
    private long accountGold;

    protected BottomView() {
        super(null);
    }

    /**
     * Callback for the two clickable areas; onSendClick receives the current giftModel, which can
     * be null.
     */
    public interface BottomViewListener {

        void onChargeClick();

        void onSendClick(@Nullable GiftModel giftModel);

    }

   public  void setBg(int id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 5257,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // With no background layout present the resource id is dropped and nothing changes.
        if (bgLayout != null) {
            this.bgLayout.setBackgroundResource(id);
        }
    }

   @Override
   public  void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5258,
                new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // The charge layout id leads to onChargeClick and the send button id to onSendClick with
        // giftModel; any other id is ignored.
        int id = v.getId();
        if (id == R.id.gift_charge_llyt) {
            if (listener != null) {
                this.listener.onChargeClick();
            }
        } else if (id == R.id.gift_send_btn) {
            this.listener.onSendClick(giftModel);
        }
    }

   public  void setSendBtnText(String sendBtnText) {
        if (PatchProxy.proxy(new Object[]{sendBtnText}, this, changeQuickRedirect, false, 5259,
                new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (sendButton != null) {
            this.sendButton.setText(sendBtnText);
        }
    }

   public  void setAccountGold(long accountGold) {
        if (PatchProxy.proxy(new Object[]{new Long(accountGold)}, this, changeQuickRedirect, false,
                5260, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        this.accountGold = accountGold;
        if (goldText != null) {
            // The balance is shown as plain digits, so 1200 becomes "1200" with no grouping
            // separators.
            this.goldText.setText(String.valueOf(accountGold));
        }
    }

  public   long getAccountGold() {
        return accountGold;
    }

  /**
   * Replaces any earlier listener; only one receives the clicks.
   */
  public   void setGiftWallBottomListener(BottomViewListener listener) {
        this.listener = listener;
    }
}
