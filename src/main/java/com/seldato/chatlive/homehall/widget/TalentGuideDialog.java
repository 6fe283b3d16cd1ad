/*
 * Shows a guide dialog built from a PublicMessage's female_talent_guide_data: a title, styled
 * content, an icon and two buttons. The constructor stores the message and then builds the views,
 * sending a show-tracking event as it does. The top button opens the message's deep link and sends
 * a click-tracking event, while the bottom button and the back key dismiss the dialog. Content
 * styling goes through PathUtils.parseSpecialContent, with one CustomSpan per segment. Every
 * method except the constructor, and each click handler, first lets a Robust PatchProxy patch take
 * over when one handles it.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.entity.TextItem;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackFemaleMytalentClick;
import com.seldato.chatlive.common.track.TrackFemaleMytalentShow;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class TalentGuideDialog extends CurDialog {
    public static ChangeQuickRedirect patchRedirect32;
    /**
     * Kept so the top button's click handler can open the deep link against it.
     */
    private Context context;
    public TextView titleView;
    public TextView contentView;
    public SimpleDraweeView tipIcon;
    public RelativeLayout rootView;
    private PublicMessage message;

    public TalentGuideDialog(@NonNull Context context, PublicMessage message) {
        super(context);
        // Must be set before initView, which reads the message to fill the views and to serve the
        // top button's click.
        this.message = message;
        initView(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, patchRedirect32, false, 6502, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (keyCode) {
            // back key
            case 4:
                dismiss();
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds styled text by splitting content on "%s" placeholders against specialContents. Each
     * resulting segment gets one CustomSpan with its own colour and weight.
     */
    private void renderContent(TextView textView, String content, ArrayList<SpecialContentInfo> specialContents) {
        if (PatchProxy.proxy(new Object[]{textView, content, specialContents}, this, patchRedirect32, false, 6503, new Class[]{TextView.class, String.class, ArrayList.class}, Void.class).isSupported) {
            return;
        }
        // The last argument is a grey #727e99, non-bold TextItem handed to the parser along with
        // the special contents.
        ArrayList<RichTextHolder> segments = PathUtils.parseSpecialContent(content, "%s", specialContents, new TextItem("", "#727e99", false));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            RichTextHolder richTextHolder = segments.get(i);
            // A bold segment gets a space on each side, so "x" becomes " x ", and the span below
            // covers the padded text. The padding follows the holder's own bold flag, while the
            // span's weight comes from its item's isBold.
            String segmentText = richTextHolder.bold ? " " + richTextHolder.text + " " : richTextHolder.text;
            SpannableString spannableString = new SpannableString(segmentText);
            // Color.parseColor throws on a colour string it cannot parse.
            spannableString.setSpan(new com.seldato.chatlive.base.span.CustomSpan(Color.parseColor(richTextHolder.item.getColorStr()), richTextHolder.item.isBold()), 0, segmentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        // LinkMovementMethod lets any clickable spans in the text receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(new SpannableString(spannableStringBuilder));
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect32, false, 6504, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        setContentView(R.layout.dialog_talentguide);
        // Sent on every construction, before any message data is bound.
        Trackers.getInstance().sendTrackData(new TrackFemaleMytalentShow());
        this.titleView = findViewById(com.seldato.chatlive.R.id.title);
        this.contentView = findViewById(R.id.content);
        this.tipIcon = findViewById(R.id.tip_icon);
        this.rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        TextView writeTalentView = findViewById(R.id.write_talent);
        writeTalentView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6511, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The deep link opens only when the message, its guide data and top_link are all
                // present. The click is tracked either way, and the dialog stays open.
                if (!(TalentGuideDialog.this.message == null || TalentGuideDialog.this.message.female_talent_guide_data == null || TextUtils.isEmpty(TalentGuideDialog.this.message.female_talent_guide_data.top_link))) {
                    ActivityNavigator.handleDeepLink(TalentGuideDialog.this.context, TalentGuideDialog.this.message.female_talent_guide_data.top_link);
                }
                Trackers.getInstance().sendTrackData(new TrackFemaleMytalentClick());
            }
        });
        TextView cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6325, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                TalentGuideDialog.this.dismiss();
            }
        });
        // Without a message or guide data, the views keep the layout's own text and image.
        if (this.message != null && this.message.female_talent_guide_data != null) {
            this.titleView.setText(this.message.female_talent_guide_data.title);
            // Content is rendered only when special contents exist; with none, the content string
            // is never set on the view.
            if (!com.quavatro.ingkee.base.utils.collection.CollectionUtils.isEmpty(this.message.female_talent_guide_data.special_content)) {
                renderContent(this.contentView, this.message.female_talent_guide_data.content, (ArrayList) this.message.female_talent_guide_data.special_content);
            }
            // The icon string is passed to Fresco as an image URI.
            this.tipIcon.setImageURI(this.message.female_talent_guide_data.icon);
            writeTalentView.setText(this.message.female_talent_guide_data.top_button);
            cancelView.setText(this.message.female_talent_guide_data.under_button);
        }
    }
}
