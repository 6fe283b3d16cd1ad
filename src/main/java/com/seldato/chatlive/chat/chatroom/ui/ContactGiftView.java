/*
 * Renders a contact-gift chat card in one of two modes, read from an XML attribute: mode 0 uses
 * the left bubble and shows the gift button and divider, mode 1 uses the right bubble and hides
 * both. The mode is fixed at construction and steers setData toward the *_to or *_from text
 * fields. The coin line follows the logged-in user's gender, regardless of mode.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContactGiftContent;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;

public class ContactGiftView extends RelativeLayout {

    private TextView titleText;
    private TextView tipText;
    private TextView coinText;
    private TextView giftButton;
    private SimpleDraweeView iconView;
    private View lineView;

    /**
     * 0 selects the left layout with button and divider, 1 the right layout without them.
     */
    private int mode;

    public ContactGiftView(Context context) {
        this(context, null);
    }

    public ContactGiftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ContactGiftView);
        // Reads the first attribute of the ContactGiftView styleable, defaulting to 0 when it is
        // absent; the array is recycled before the layout is inflated.
        mode = a.getInt(0, 0);
        a.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_contact_gift, this, true);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_title);
        tipText = findViewById(R.id.tv_desc);
        coinText = findViewById(R.id.tv_coin);
        giftButton = findViewById(R.id.get_gift);
        iconView = findViewById(R.id.icon_view);
        lineView = findViewById(R.id.line_view);

        // Only 0 and 1 have cases; any other value leaves the background and visibilities as the
        // layout inflated them.
        switch (mode) {
            case 0:
                setBackgroundResource(R.drawable.bg_chat_true_word_left);
                giftButton.setVisibility(VISIBLE);
                lineView.setVisibility(VISIBLE);
                break;
            case 1:
                setBackgroundResource(R.drawable.bg_chat_true_word_right);
                giftButton.setVisibility(GONE);
                lineView.setVisibility(GONE);
                break;
        }
    }

    public void setData(IMChatContactGiftContent content) {
        if (content == null) {
            return;
        }

        // Mode 0 shows content_to and tip_to, every other mode shows content_from and tip_from.
        if (mode == 0) {
            titleText.setText(content.content_to);
        } else {
            titleText.setText(content.content_from);
        }

        if(LoginManager.getInstance().isMale()){
            coinText.setText(content.male_desc);
        }else{
            coinText.setText(content.female_desc);
        }

        if (mode == 0) {
            tipText.setText(content.tip_to);
        } else {
            tipText.setText(content.tip_from);
        }

        FrescoImageLoader.loadImage(iconView, content.icon, ImageRequest.CacheChoice.DEFAULT);


        // The button text and colour are set in every mode, even mode 1 where the button is
        // hidden.
        giftButton.setText(content.button_text);
        // With no button_color the button keeps its current colour; an unreadable value makes
        // Color.parseColor throw.
        if (!TextUtils.isEmpty(content.button_color)) {
            giftButton.setTextColor(Color.parseColor(content.button_color));
        }
    }
}
