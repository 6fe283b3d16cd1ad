/*
 * Loads a portrait into a Fresco drawee: each non-empty url goes through ImageUrls.resolveUrl and
 * then Uri.parse before setImageURI.
 */
package com.wellara.gaia.widget.commonui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.mechanism.image.ImageUrls;

/**
 * A user's portrait. Relative portrait paths resolve against the image server.
 */
public class ChatLivePortraitView extends SimpleDraweeView {

    public ChatLivePortraitView(Context context) {
        super(context);
    }

    public ChatLivePortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLivePortraitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadPortrait(String url) {
        // A null or empty url sets a null Uri, which clears the view rather than parsing an empty
        // path.
        setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(ImageUrls.resolveUrl(url)));
    }
}
