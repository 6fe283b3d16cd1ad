/*
 * Shows a dialog as wide as the screen, with a title, scrollable content and up to two text
 * buttons. It is set up through the nested Builder, whose create() calls the Builder constructor.
 * That constructor first runs the Context constructor so the layout is inflated and the views are
 * found, then copies the builder's text, visibility, backgrounds, listener and bottom padding onto
 * them. Clicks on either button go to one OnButtonClickListener, or just dismiss the dialog when
 * none is set. The static buildSpannable helpers turn text with "%s" placeholders into a styled
 * string for use as content. Most methods first let the Robust PatchProxy handle the call and
 * return its result when it reports the call as supported.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.entity.TextItem;
import com.seldato.chatlive.base.span.ClickableUrlSpan;
import com.seldato.chatlive.base.utils.PathUtils;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;

public class InkeNewCommonDialog extends CommonDialog implements View.OnClickListener {
    // Redirect set by the Robust hot-patch runtime
    public static ChangeQuickRedirect changeRedirect;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView topView;
    protected TextView bottomView;
    /**
     * Spacer below the buttons; the Builder constructor gives it a height in pixels converted from
     * Builder.paddingHeight in dp.
     */
    protected View bottomPaddingView;
    protected OnButtonClickListener listener;

    public InkeNewCommonDialog(Context context) {
        super(context, R.style.InkeCommonDialog);
        setContentView(R.layout.dialog_inke_new_common);
        // Sets the window width to the screen width in pixels; initViews must follow
        // setContentView, because findViewById only finds views once the layout is inflated.
        getWindow().getAttributes().width = DensityUtils.getScreenWidth(getContext());
        initViews();
    }

    public InkeNewCommonDialog(Builder builder) {
        // Delegating first inflates the layout and binds the views, so the setters below never run
        // on null fields.
        this(builder.context);
        this.titleView.setText(builder.title);
        this.contentView.setText(builder.content);
        this.topView.setText(builder.topText);
        this.bottomView.setText(builder.bottomText);
        // The bottom button stays gone unless
        // setBottomText received non-empty text.
        this.topView.setVisibility(builder.showTop ? View.VISIBLE : View.GONE);
        this.bottomView.setVisibility(builder.showBottom ? View.VISIBLE : View.GONE);
        if (builder.topBackground != null) {
            this.topView.setBackground(builder.topBackground);
        }
        if (builder.bottomBackground != null) {
            this.bottomView.setBackground(builder.bottomBackground);
        }
        this.listener = builder.listener;
        // The dp value is converted to pixels, e.g. the default 30 dp, or 13 dp once setBottomText
        // received non-empty text; the width is a fixed 1 px.
        this.bottomPaddingView.setLayoutParams(new LinearLayout.LayoutParams(1, DensityUtils.dpToPx(builder.context, builder.paddingHeight)));
    }

    private void initViews() {
        // When a Robust patch supports this call, it replaces the whole body and none of the views
        // below are bound here.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 8035, new Class[0], Void.class).isSupported) {
            this.bottomPaddingView = findViewById(R.id.view_bottom_padding);
            this.titleView = (TextView) findViewById(R.id.tv_new_common_dialog_title);
            this.contentView = (TextView) findViewById(R.id.tv_new_common_dialog_content);
            this.topView = (TextView) findViewById(R.id.tv_new_common_dialog_top);
            this.bottomView = (TextView) findViewById(R.id.tv_new_common_dialog_bottom);
            this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.topView.setOnClickListener(this);
            this.bottomView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // With a listener set, each button calls its own listener method; without one, either
        // button only dismisses. Any other view id is ignored.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 8036, new Class[]{View.class}, Void.class).isSupported) {
            int id = v.getId();
            if (id == R.id.tv_new_common_dialog_top) {
                if (this.listener != null) {
                    this.listener.onTopClick(this);
                } else {
                    dismiss();
                }
            } else if (id == R.id.tv_new_common_dialog_bottom) {
                if (this.listener != null) {
                    // onBottomClick dismisses by default, so a listener that only implements
                    // onTopClick still closes the dialog from the bottom button.
                    this.listener.onBottomClick(this);
                } else {
                    dismiss();
                }
            }
        }
    }

    /**
     * Fields left unset stay null, so the matching TextViews get null text; the top button shows
     * by default and the bottom one only after setBottomText.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeRedirect;
        private String bottomText;
        private CharSequence content;
        private Context context;
        private OnButtonClickListener listener;
        private Drawable topBackground;
        private String topText;
        private String title;
        private Drawable bottomBackground;
        private boolean showTop = true;
        private boolean showBottom;
        /**
         * Bottom spacer height in dp, converted to pixels in the dialog constructor.
         */
        private int paddingHeight = 30;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setTopText(String topText) {
            this.topText = topText;
            return this;
        }

        public Builder setBottomText(String bottomText) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bottomText}, this, changeRedirect, false, 8025, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.bottomText = bottomText;
            // Order matters: non-empty text resets the padding to 13 dp and overrides an earlier
            // setPaddingHeight call, while a later setPaddingHeight call overrides the 13. Once
            // showBottom is true, a later empty call never resets it.
            if (!TextUtils.isEmpty(bottomText)) {
                this.showBottom = true;
                setPaddingHeight(13);
            }
            return this;
        }

        public Builder setPaddingHeight(int height) {
            this.paddingHeight = height;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and does not show it.
         */
        public InkeNewCommonDialog create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 8028, new Class[0], InkeNewCommonDialog.class);
            if (result.isSupported) {
                return (InkeNewCommonDialog) result.result;
            }
            return new InkeNewCommonDialog(this);
        }
    }

    public interface OnButtonClickListener {
        /**
         * Used when an implementation does not override it: the bottom button simply closes the
         * dialog.
         */
        default void onBottomClick(InkeNewCommonDialog dialog) {
            dialog.dismiss();
        }

        void onTopClick(InkeNewCommonDialog inkeNewCommonDialog);
    }

    /**
     * Copies the arguments into a list, turning null or zero arguments into an empty list, then
     * delegates to the list overload.
     */
    public static SpannableString buildSpannable(String txt, SpecialContentInfo... specialInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{txt, specialInfos}, null, changeRedirect, true, 8037, new Class[]{String.class, SpecialContentInfo[].class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        ArrayList<SpecialContentInfo> list = new ArrayList<>();
        if (specialInfos != null && specialInfos.length > 0) {
            list.addAll(Arrays.asList(specialInfos));
        }
        return buildSpannable(txt, list);
    }

    public static SpannableString buildSpannable(String txt, ArrayList<SpecialContentInfo> specialInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{txt, specialInfos}, null, changeRedirect, true, 8038, new Class[]{String.class, ArrayList.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        // Split the text at each "%s" placeholder, filling in the special content parts
        ArrayList<RichTextHolder> textHolders = PathUtils.splitByPlaceholder(txt, "%s", specialInfos, new TextItem("", "#727E99", false));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int size = textHolders.size();
        for (int i = 0; i < size; i++) {
            RichTextHolder textHolder = textHolders.get(i);
            // Bold pieces get one space on each side, e.g. "VIP" becomes " VIP" plus a trailing
            // space, five characters, and its span covers indices 0 to 5. The span's own weight
            // comes from textHolder.item.isBold(), not from textHolder.bold.
            String temp = textHolder.bold ? " " + textHolder.text + " " : textHolder.text;
            SpannableString spannable = new SpannableString(temp);
            // Every piece, bold or not, gets a ClickableUrlSpan with its own schema, colour and
            // weight.
            spannable.setSpan(new ClickableUrlSpan(textHolder.clickSchema, textHolder.item.getColorStr(), textHolder.item.isBold(), false), 0, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(spannable);
        }
        // Wrapping the builder in a new SpannableString copies its text and spans into an
        // immutable result.
        return new SpannableString(ssb);
    }
}
