/*
 * Shows a discover card from a MinorityBean. The image, title, content and button text come
 * straight from the bean, and a tap anywhere on the card opens the bean's link through
 * ActivityNavigator. When the content contains more than one digit, those digits are extracted and
 * the content is replaced by a fixed sentence that shows them highlighted.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torviNor.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoverMinorityShowView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView contentText;
    private TextView buttonText;
    private TextView titleView;

    public DiscoverMinorityShowView(Context context) {
        this(context, null);
    }

    public DiscoverMinorityShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverMinorityShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_discover_minority, this, true);
        initViews();
    }

    /**
     * Removes every non-digit character and joins what is left, so all numbers in the text merge
     * into one: "1,200 coins, 3 winners" gives "12003".
     */
    private CharSequence extractDigits(String source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6602, new Class[]{String.class},
                CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(source);
        return matcher.replaceAll("").trim();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6603, new Class[0], Void.class).isSupported) {
            return;
        }
        contentText = (TextView) findViewById(R.id.tv_sub_title);
        buttonText = (TextView) findViewById(R.id.tv_button);
        titleView = (TextView) findViewById(com.quavatro.ingkee.common.R.id.tv_title);
    }

    public void setData(DiscoverBean.MinorityBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6604, new Class[]{DiscoverBean.MinorityBean.class},
                Void.class).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }
        // The image view is looked up on every call, unlike the text views cached in initViews.
        SimpleDraweeView avatar = (SimpleDraweeView) findViewById(R.id.img_icon);
        // SimpleDraweeView loads the image from the URI parsed from img_url.
        avatar.setImageURI(Uri.parse(data.img_url));
        // The plain content is shown first and is replaced below only when enough digits are
        // found.
        contentText.setText(data.content);
        buttonText.setText(data.button_text);
        buttonText.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtil.dp2px(getContext(), 8.0F), Color.parseColor("#E6BF7AF5"), Color.parseColor("#E66031F0")));
        titleView.setText(data.title);
        CharSequence money = extractDigits(data.content);
        // At least two digits are required: "won 5000" yields "5000" and the sentence is rebuilt,
        // while "won 8" keeps the original content. The rebuilt text keeps only the digits, so the
        // other words in content are not shown.
        if (money.length() > 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(new SpannableString("昨日优胜者共赢得 "));
            builder.append(new SpannableString(money + ""));
            // Index 8 is the space after the prefix. With money "5000" the span covers 8 to 13,
            // and it is set before the suffix is appended.
            builder.setSpan(new SpecialStyleSpan(Typeface.NORMAL, "#FF7A46"), 8, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(new SpannableString(" 金币"));
            contentText.setText(builder);
        }
        setBackgroundResource(R.drawable.bg_discover_visitor);
        // The lambda captures this call's data, so each setData call replaces the listener with
        // one that opens the newest link.
        setOnClickListener(v -> openLink(data, v));
    }

    private void openLink(DiscoverBean.MinorityBean data, View v) {
        if (PatchProxy.proxy(new Object[]{data, v}, this, changeQuickRedirect, false, 6605,
                new Class[]{DiscoverBean.MinorityBean.class, View.class}, Void.class).isSupported) {
            return;
        }
        ActivityNavigator.handleDeepLink(getContext(), data.link);
    }
}
