/*
 * Builds the look of chat message bubbles from the XML attributes of a MessagesListView and hands
 * it out through getters. obtain is the only way to create an instance. It reads each attribute by
 * index from R.styleable.MessagesListView, falls back to app color and dimension resources or the
 * theme accent, then recycles the array. Bubble getters return a configured drawable resource when
 * one was set. Otherwise they tint a built-in incoming or outgoing shape with normal, pressed and
 * selected colors through createBubbleDrawable.
 */
package com.seldato.chatlive.chat.chatroom.domain.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息RecyclerView气泡样式
 */
public class MessageStyle extends Style {
    /**
     * Static hook passed to PatchProxy.proxy by each proxied method below; no code in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marker for a bubble resource attribute that was not set; getResourceId returns it as the
     * default, and the bubble getters compare against the same -1 to choose the tinted fallback.
     */
    private static int UNSET_VALUE = -1;

    /**
     * Fills every field before returning, so callers never see a partly read instance. Each read
     * passes a fallback used when neither attrs nor the theme supplies the attribute. The numeric
     * indices are positions in the R.styleable.MessagesListView array and must stay in step with
     * that declaration.
     */
    public static MessageStyle obtain(Context context, AttributeSet attrs) {
        // If PatchProxy reports the call as supported, its result replaces the whole method body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, attrs}, null, changeQuickRedirect, true, 10331, new Class[]{Context.class, AttributeSet.class}, MessageStyle.class);
        if (proxyResult.isSupported) {
            return (MessageStyle) proxyResult.result;
        }
        MessageStyle messageStyle = new MessageStyle(context, attrs);

        // The TypedArray holds values resolved from attrs and the context's theme; it must be
        // recycled once, after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessagesListView);

        // direction falls back to 1 when the attribute is missing; only getDirection exposes it.
        messageStyle.direction = typedArray.getInt(49, 1);
        // Primary and secondary colors both fall back to the theme colorAccent via
        // Style.getAccentColor, which yields 0 if the theme has no color for it.
        messageStyle.primaryColor = typedArray.getColor(22,
                messageStyle.getAccentColor());
        messageStyle.secondaryColor = typedArray.getColor(43,
                messageStyle.getAccentColor());
        // Dimension reads return whole pixels, and the fallbacks come from dimen resources
        // converted the same way by getDimenPixelSize.
        messageStyle.avatarWidth = typedArray.getDimensionPixelSize(6,
                messageStyle.getDimenPixelSize(R.dimen.message_avatar_width));
        messageStyle.avatarHeight = typedArray.getDimensionPixelSize(5,
                messageStyle.getDimenPixelSize(R.dimen.message_avatar_height));

        // -1 here means no custom incoming bubble, which makes getIncomingBubble tint
        // shape_incoming_message with the three colors read next.
        messageStyle.incomingBubbleRes = typedArray.getResourceId(7, UNSET_VALUE);
        // Normal and pressed incoming colors share the white_two default, so with neither
        // attribute set a press shows no change, while selection has its own default.
        messageStyle.incomingBubbleColor = typedArray.getColor(12,
                messageStyle.getColorRes(R.color.white_two));
        messageStyle.incomingBubblePressedColor = typedArray.getColor(13,
                messageStyle.getColorRes(R.color.white_two));
        messageStyle.incomingBubbleSelectedColor = typedArray.getColor(14,
                messageStyle.getColorRes(R.color.cornflower_blue_two_24));
        // The secondary incoming bubble has no normal color field; its getter uses
        // Color.TRANSPARENT, so only the pressed and selected colors read here ever show.
        messageStyle.incomingSecondaryBubbleRes = typedArray.getResourceId(17, UNSET_VALUE);
        messageStyle.incomingSecondaryPressedColor = typedArray.getColor(15,
                messageStyle.getColorRes(R.color.transparent));
        messageStyle.incomingSecondarySelectedColor = typedArray.getColor(16,
                messageStyle.getColorRes(R.color.cornflower_blue_light_40));
        // Each direction has four paddings, all falling back to the shared message_padding_*
        // dimens, so incoming and outgoing bubbles match unless an attribute overrides one.
        messageStyle.incomingPaddingLeft = typedArray.getDimensionPixelSize(9,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_left));
        messageStyle.incomingPaddingRight = typedArray.getDimensionPixelSize(10,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_right));
        messageStyle.incomingPaddingTop = typedArray.getDimensionPixelSize(11,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_top));
        messageStyle.incomingPaddingBottom = typedArray.getDimensionPixelSize(8,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_bottom));
        messageStyle.incomingTextColor = typedArray.getColor(21,
                messageStyle.getColorRes(R.color.dark_grey_two));
        messageStyle.incomingTextSize = typedArray.getDimensionPixelSize(23,
                messageStyle.getDimenPixelSize(R.dimen.message_text_size));
        // Text style values are Typeface style ints, with NORMAL as the fallback.
        messageStyle.incomingTextStyle = typedArray.getInt(24, Typeface.NORMAL);

        // System and time text share the system_msg_text_color and message_time_text_size
        // fallbacks.
        messageStyle.systemTextColor = typedArray.getColor(25,
                messageStyle.getColorRes(R.color.system_msg_text_color));
        messageStyle.systemTextSize = typedArray.getDimensionPixelSize(26,
                messageStyle.getDimenPixelSize(R.dimen.message_time_text_size));
        messageStyle.systemTextStyle = typedArray.getInt(27, Typeface.NORMAL);
        messageStyle.timeTextColor = typedArray.getColor(18,
                messageStyle.getColorRes(R.color.system_msg_text_color));
        messageStyle.timeTextSize = typedArray.getDimensionPixelSize(19,
                messageStyle.getDimenPixelSize(R.dimen.message_time_text_size));
        messageStyle.timeTextStyle = typedArray.getInt(20, Typeface.NORMAL);

        // All three outgoing state colors fall back to transparent_background, so without
        // attributes the tinted outgoing shape looks the same in every state.
        messageStyle.outcomingBubbleRes = typedArray.getResourceId(28, UNSET_VALUE);
        messageStyle.outcomingBubbleColor = typedArray.getColor(33,
                messageStyle.getColorRes(R.color.transparent_background));
        messageStyle.outcomingBubblePressedColor = typedArray.getColor(34,
                messageStyle.getColorRes(R.color.transparent_background));
        messageStyle.outcomingBubbleSelectedColor = typedArray.getColor(35,
                messageStyle.getColorRes(R.color.transparent_background));

        messageStyle.outcomingSecondaryBubbleRes = typedArray.getResourceId(38, UNSET_VALUE);
        messageStyle.outcomingSecondaryPressedColor = typedArray.getColor(36,
                messageStyle.getColorRes(R.color.transparent));
        messageStyle.outcomingSecondarySelectedColor = typedArray.getColor(37,
                messageStyle.getColorRes(R.color.cornflower_blue_light_40));
        messageStyle.outcomingPaddingLeft = typedArray.getDimensionPixelSize(30,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_left));
        messageStyle.outcomingPaddingRight = typedArray.getDimensionPixelSize(31,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_right));
        messageStyle.outcomingPaddingTop = typedArray.getDimensionPixelSize(32,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_top));
        messageStyle.outcomingPaddingBottom = typedArray.getDimensionPixelSize(29,
                messageStyle.getDimenPixelSize(R.dimen.message_padding_bottom));
        // Outgoing text falls back to white, while incoming text falls back to dark_grey_two.
        messageStyle.outcomingTextColor = typedArray.getColor(42,
                messageStyle.getColorRes(R.color.white));
        messageStyle.outcomingTextSize = typedArray.getDimensionPixelSize(44,
                messageStyle.getDimenPixelSize(R.dimen.message_text_size));
        messageStyle.outcomingTextStyle = typedArray.getInt(45, Typeface.NORMAL);


        // The per-direction system text fields use the same fallbacks as systemTextColor and
        // systemTextSize but separate indices, so each direction can be overridden alone.
        messageStyle.outcomingSystemTextColor = typedArray.getColor(46,
                messageStyle.getColorRes(R.color.system_msg_text_color));
        messageStyle.outcomingSystemTextSize = typedArray.getDimensionPixelSize(47,
                messageStyle.getDimenPixelSize(R.dimen.message_time_text_size));
        messageStyle.outcomingSystemTextStyle = typedArray.getInt(48, Typeface.NORMAL);

        messageStyle.incomingSystemTextColor = typedArray.getColor(39,
                messageStyle.getColorRes(R.color.system_msg_text_color));
        messageStyle.incomingSystemTextSize = typedArray.getDimensionPixelSize(40,
                messageStyle.getDimenPixelSize(R.dimen.message_time_text_size));
        messageStyle.incomingSystemTextStyle = typedArray.getInt(41, Typeface.NORMAL);

        // Header padding is 0 unless the attribute sets it.
        messageStyle.dateHeaderPadding = typedArray.getDimensionPixelSize(1, 0);
        // getString gives null when the attribute is absent, and getTimeFormat passes that null
        // on.
        messageStyle.timeFormat = typedArray.getString(0);
        messageStyle.defaultTimeColor = typedArray.getColor(2, messageStyle.getColorRes(R.color.defult_time_color));
        messageStyle.dateHeaderTextSize = typedArray.getDimensionPixelSize(3,
                messageStyle.getDimenPixelSize(R.dimen.message_date_header_text_size));
        messageStyle.dateHeaderTextStyle = typedArray.getInt(4, Typeface.NORMAL);

        // Any read from the array after recycling fails, so any new attribute must be read above
        // this call.
        typedArray.recycle();

        return messageStyle;
    }

    /**
     * Bubble resource ids hold -1 when unset. Color fields hold resolved color ints, not resource
     * ids, and size and padding fields hold pixels.
     */
    private int incomingBubbleRes;
    private int incomingBubbleColor;
    private int incomingBubblePressedColor;
    private int incomingBubbleSelectedColor;
    private int incomingSecondaryBubbleRes;
    private int incomingSecondaryPressedColor;
    private int incomingSecondarySelectedColor;

    private int incomingTextSize;
    private int incomingTextStyle;
    private int incomingPaddingLeft;
    private int incomingPaddingRight;
    private int incomingPaddingTop;
    private int incomingPaddingBottom;
    private int incomingTextColor;

    private int outcomingTextSize;
    private int outcomingTextStyle;
    private int outcomingBubbleRes;
    private int outcomingBubbleColor;
    private int outcomingBubblePressedColor;
    private int outcomingBubbleSelectedColor;
    private int outcomingSecondaryBubbleRes;
    private int outcomingSecondaryPressedColor;
    private int outcomingSecondarySelectedColor;
    private int outcomingPaddingLeft;
    private int outcomingPaddingRight;
    private int outcomingPaddingTop;
    private int outcomingPaddingBottom;
    private int outcomingTextColor;

    private int outcomingSystemTextColor;
    private int outcomingSystemTextSize;
    private int outcomingSystemTextStyle;

    private int incomingSystemTextColor;
    private int incomingSystemTextSize;
    private int incomingSystemTextStyle;

    private int timeTextColor;
    private int timeTextSize;
    private int timeTextStyle;
    private int systemTextColor;
    private int systemTextSize;
    private int systemTextStyle;

    private int dateHeaderPadding;
    private int dateHeaderTextSize;
    private int dateHeaderTextStyle;

    private int direction;

    private int primaryColor;
    private int secondaryColor;
    private int avatarWidth;
    private int avatarHeight;

    private int maxWidth;

    private String timeFormat;
    private int defaultTimeColor;

    /**
     * Private so instances come only from obtain. The superclass stores context and resources
     * first, which the getColorRes and getDimenPixelSize fallbacks in obtain rely on.
     */
    private MessageStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 62% of the screen width, computed once and truncated toward zero. Example: a width of
        // 1080 gives (int) 669.6 = 669. No getter recomputes it.
        maxWidth = (int) (DensityUtils.getScreenWidth(context) * 0.62d);
    }

    /**
     * Returns a tinted drawable built from shapeRes; mutate() after wrap gives it its own state,
     * so tinting one bubble does not recolor other drawables loaded from the same resource.
     */
    private Drawable createBubbleDrawable(@ColorInt int color, @ColorInt int selectedColor, @ColorInt int pressedColor, @DrawableRes int shapeRes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(color), new Integer(selectedColor), new Integer(pressedColor), new Integer(shapeRes)}, this, changeQuickRedirect, false, 10332, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        Drawable shape = loadDrawableRes(shapeRes);
        shape = DrawableCompat.wrap(shape).mutate();
        // ColorStateList picks the first row whose states all match: selected, then pressed, then
        // neither. Example: a bubble both selected and pressed gets selectedColor because that row
        // is checked first. The last row catches every remaining case.
        DrawableCompat.setTintList(shape, new ColorStateList(new int[][]{{android.R.attr.state_selected},
                {android.R.attr.state_pressed}, {-android.R.attr.state_pressed, -android.R.attr.state_selected}},
                new int[]{selectedColor, pressedColor, color}));
        return shape;
    }

    /**
     * 1 unless the direction attribute sets another value.
     */
    public int getDirection() {
        return direction;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public int getIncomingPaddingLeft() {
        return incomingPaddingLeft;
    }

    public int getIncomingPaddingRight() {
        return incomingPaddingRight;
    }

    public int getIncomingPaddingTop() {
        return incomingPaddingTop;
    }

    public int getIncomingPaddingBottom() {
        return incomingPaddingBottom;
    }

    @ColorInt
    public int getIncomingTextColor() {
        return incomingTextColor;
    }

    /**
     * A pixel value from getDimensionPixelSize, not scaled pixels.
     */
    public int getIncomingTextSize() {
        return incomingTextSize;
    }

    public int getIncomingTextStyle() {
        return incomingTextStyle;
    }

    /**
     * Example: with no custom resource (-1) this tints shape_outcoming_message with the outgoing
     * normal, selected and pressed colors; with a resource set, that drawable is returned as
     * loaded, without tint.
     */
    public Drawable getOutcomingBubble() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10333, new Class[0], Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return outcomingBubbleRes == -1 ? createBubbleDrawable(outcomingBubbleColor, outcomingBubbleSelectedColor, outcomingBubblePressedColor, R.drawable.shape_outcoming_message) : getDrawableRes(outcomingBubbleRes);
    }

    /**
     * Same choice as getOutcomingBubble, but the resting color is fixed to Color.TRANSPARENT, so
     * the fallback shape shows only while pressed or selected.
     */
    public Drawable getOutcomingSecondaryBubble() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10334, new Class[0], Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return outcomingSecondaryBubbleRes == -1 ? createBubbleDrawable(Color.TRANSPARENT, outcomingSecondarySelectedColor, outcomingSecondaryPressedColor, R.drawable.shape_outcoming_message) : getDrawableRes(outcomingSecondaryBubbleRes);
    }

    public int getOutcomingPaddingLeft() {
        return outcomingPaddingLeft;
    }

    public int getOutcomingPaddingRight() {
        return outcomingPaddingRight;
    }

    public int getOutcomingPaddingTop() {
        return outcomingPaddingTop;
    }

    public int getOutcomingPaddingBottom() {
        return outcomingPaddingBottom;
    }

    @ColorInt
    public int getOutcomingTextColor() {
        return outcomingTextColor;
    }

    public int getOutcomingTextSize() {
        return outcomingTextSize;
    }

    public int getOutcomingTextStyle() {
        return outcomingTextStyle;
    }

    public int getOutcomingSystemTextColor() {
        return outcomingSystemTextColor;
    }

    public int getOutcomingSystemTextSize() {
        return outcomingSystemTextSize;
    }

    public int getOutcomingSystemTextStyle() {
        return outcomingSystemTextStyle;
    }

    public int getIncomingSystemTextColor() {
        return incomingSystemTextColor;
    }

    public int getIncomingSystemTextSize() {
        return incomingSystemTextSize;
    }

    public int getIncomingSystemTextStyle() {
        return incomingSystemTextStyle;
    }

    /**
     * Resolved color int, defaulting to the defult_time_color resource.
     */
    public int getDefaultTimeColor() {
        return defaultTimeColor;
    }

    public int getDateHeaderTextSize() {
        return dateHeaderTextSize;
    }

    public int getDateHeaderTextStyle() {
        return dateHeaderTextStyle;
    }

    /**
     * Null when no format attribute was given.
     */
    public String getTimeFormat() {
        return timeFormat;
    }

    public int getSystemTextSize() {
        return systemTextSize;
    }

    public int getSystemTextStyle() {
        return systemTextStyle;
    }

    @ColorInt
    public int getSystemTextColor() {
        return systemTextColor;
    }

    @ColorInt
    public int getTimeTextColor() {
        return timeTextColor;
    }

    public int getTimeTextSize() {
        return timeTextSize;
    }

    public int getTimeTextStyle() {
        return timeTextStyle;
    }

    /**
     * Incoming counterpart of getOutcomingBubble, with shape_incoming_message as the fallback
     * shape.
     */
    public Drawable getIncomingBubble() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10335, new Class[0], Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return incomingBubbleRes == -1 ? createBubbleDrawable(incomingBubbleColor, incomingBubbleSelectedColor, incomingBubblePressedColor, R.drawable.shape_incoming_message) : getDrawableRes(incomingBubbleRes);
    }

    /**
     * Incoming counterpart of getOutcomingSecondaryBubble: transparent at rest, tinted only when
     * pressed or selected.
     */
    public Drawable getIncomingSecondaryBubble() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10336, new Class[0], Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return incomingSecondaryBubbleRes == -1 ? createBubbleDrawable(Color.TRANSPARENT, incomingSecondarySelectedColor, incomingSecondaryPressedColor, R.drawable.shape_incoming_message) : getDrawableRes(incomingSecondaryBubbleRes);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

}
