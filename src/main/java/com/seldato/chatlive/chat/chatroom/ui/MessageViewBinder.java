/*
 * Static helpers that fill chat-row views from a ChatMessage2. bindMessage sets the row's selected
 * state, the message text and a style icon that depends on direction. bindReadStatus shows either
 * a status layout or a status label. Message text takes one of three paths: special-content runs
 * built by setSpecialText, a single deep-link span over the first match of link_text, or the plain
 * UI text. No state is kept between calls, and each method only touches the views it is given;
 * bindMessage skips a null message and any null view.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.entity.TextItem;
import com.seldato.chatlive.base.span.ClickableUrlSpan;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.chat.chatroom.entity.ChatMessage2;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.quavatro.ingkee.mechanism.image.ImageLoader;

import java.util.ArrayList;

public class MessageViewBinder {
    /**
     * itemText first gets getMsgUiText(), which stays on screen unless the special-content or link
     * path overwrites it. The icon is shown only when a style exists and the out_icon or in_icon
     * chosen by isOutgoing is non-empty. For example, an outgoing message with an empty out_icon
     * hides the icon even if in_icon is set.
     */
    public static <MESSAGE extends ChatMessage2> void bindMessage(ViewGroup itemView, TextView itemText, SimpleDraweeView itemIcon, MESSAGE chatMessage,
                                                                  View.OnLongClickListener longClickListener, boolean isOutgoing, boolean selected) {

        if (chatMessage != null) {
            if (itemView != null) {
                itemView.setSelected(selected);
            }
            IMChatContent content = chatMessage.getIMChatContent();
            if (itemText != null) {
                itemText.setText(chatMessage.getMsgUiText());
                // Set on every call, so a view reused for another message never keeps an older
                // listener; passing null clears it.
                itemText.setOnLongClickListener(longClickListener);
                if (content != null) {
                    // Special-content formatting wins over the link span; the two are never
                    // combined.
                    if (hasSpecialContent(content)) {
                        setSpecialText(itemText, content.text_content.content, content.text_content.special_content);
                    } else if (content.getText() != null) {
                        IMChatMessageTextContent text = content.getText();
                        if (!TextUtils.isEmpty(text.link) && !TextUtils.isEmpty(text.link_text)) {
                            // Only the first occurrence becomes clickable. With content "see more,
                            // more" and link_text "more", the span covers indices 4 to 8. If
                            // link_text is not found, start is -1 and the plain UI text remains.
                            int start = text.content.indexOf(text.link_text);
                            if (start != -1) {
                                // The span is built on text.content rather than getMsgUiText(), so
                                // the shown text switches to the raw content.
                                SpannableString spannableString = new SpannableString(text.content);
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        ActivityNavigator.handleDeepLink(itemText.getContext(), text.link);
                                    }
                                }, start, start + text.link_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                itemText.setText(spannableString);
                                // ClickableSpan taps are only delivered when a LinkMovementMethod
                                // is set; without it the link is inert.
                                itemText.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    }
                }
            }
            if (itemIcon != null) {
                if (content != null && content.style != null) {
                    String icon = null;
                    if (isOutgoing) {
                        icon = content.style.out_icon;
                    } else {
                        icon = content.style.in_icon;
                    }
                    if (TextUtils.isEmpty(icon)) {
                        // GONE rather than INVISIBLE, so the missing icon takes no layout space.
                        itemIcon.setVisibility(View.GONE);
                    } else {
                        ImageLoader.loadImage(icon, itemIcon);
                        itemIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Splits content into RichTextHolder runs with PathUtils.parseSpecialContent. Each run is
     * wrapped in a ClickableUrlSpan carrying its click schema, colour and bold flags, and the runs
     * are joined in order. A bold run is padded with one space on each side: "VIP" becomes " VIP "
     * (5 chars), and the span covers all five.
     */
    public static void setSpecialText(TextView itemText, String content, ArrayList<SpecialContentInfo> specialContent) {
        ArrayList<RichTextHolder> list = PathUtils.parseSpecialContent(content,
                "", specialContent, new TextItem("", "", false));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            RichTextHolder textHolder = list.get(i);
            String text;
            if (textHolder.bold) {
                text = " " + textHolder.text + " ";
            } else {
                text = textHolder.text;
            }
            SpannableString spannableString = new SpannableString(text);
            // Each span covers its own run from 0 to its end, so spans of neighbouring runs never
            // overlap after appending.
            spannableString.setSpan(new ClickableUrlSpan(textHolder.clickSchema, textHolder.item.getColorStr(), textHolder.item.isBold(), textHolder.bold), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);

        }
        // Needed so the ClickableUrlSpan runs respond to taps.
        itemText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannable = new SpannableString(spannableStringBuilder);
        itemText.setText(spannable);
    }

    /**
     * True whenever the text part carries a special_content list, even an empty one, which still
     * routes through setSpecialText.
     */
    private static boolean hasSpecialContent(IMChatContent content) {
        return content.getText().special_content != null;
    }

    /**
     * Passes a null layout, so for extend type 1 nothing changes, and otherwise only
     * statusTextView is updated.
     */
    public static <MESSAGE extends ChatMessage2> void bindText(TextView statusTextView, MESSAGE chatMessage) {
        bindReadStatus(statusTextView, null, chatMessage);
    }

    /**
     * Extend type 1 shows statusLayout and hides the label, but only when a layout is given. Any
     * other type hides the layout and picks the label state. Read shows the label in one colour,
     * "none read" hides it, and every other case shows it in a second colour.
     */
    public static <MESSAGE extends ChatMessage2> void bindReadStatus(TextView statusTextView, LinearLayout statusLayout, MESSAGE chatMessage) {
        if (chatMessage.getMsgExtendType() == 1) {
            if (statusLayout != null) {
                statusLayout.setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.GONE);
            }
        } else {
            if (statusLayout != null) {
                statusLayout.setVisibility(View.GONE);
            }

            // isHasRead is tested first, so it wins if isNoneRead is also true.
            if (chatMessage.isHasRead()) {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText("");
                statusTextView.setTextColor(Color.parseColor("#999999"));
            } else if (chatMessage.isNoneRead()) {
                statusTextView.setVisibility(View.GONE);
            } else {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setTextColor(Color.parseColor("#355CFE"));
                statusTextView.setText("");
            }
        }
    }
}
