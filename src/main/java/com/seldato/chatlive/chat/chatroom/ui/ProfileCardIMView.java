/*
 * Renders a profile summary card in a chat: avatar, nickname, a " | "-joined info line, attribute
 * rows built two per row with ProfileCardTermView, two badge icons, and an optional extra section
 * that shows either text or a strip of up to five rounded thumbnails. The constructor binds every
 * child view, and setData then fills them all. setData stores the nickname and target id in
 * fields, and both the strip's click listener and each thumbnail's listener read them at tap time
 * to open the same dynamic list. addAlbumItem builds each thumbnail, and getAttachmentUrl picks
 * its image source.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.entity.ProfileInfoContent;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackImpageDynamicClick;
import com.seldato.chatlive.common.track.TrackImpageShow;
import com.seldato.chatlive.dynamic.bean.DynamicGraphicContentData;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import torviNor.util.DensityUtil;

public class ProfileCardIMView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView avatarView;
    private TextView userInfoView;
    private LinearLayout userTermLayout;
    private TextView extraTitleText, extraInfoText;
    private LinearLayout extraImgsLayout;
    private TextView nameText;
    private View lineView;
    private TextView certText;
    private ImageView realIconView;
    private ImageView realCertView;

    public ProfileCardIMView(Context context) {
        this(context, null);
    }

    public ProfileCardIMView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card layout with this view as its attached parent, so the findViewById lookups
     * below search the inflated children and every view field is bound once, before setData can
     * use it.
     */
    public ProfileCardIMView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_im_profile_card_view, this, true);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        userInfoView = (TextView) findViewById(R.id.user_info);
        userTermLayout = (LinearLayout) findViewById(R.id.user_term);
        extraTitleText = (TextView) findViewById(R.id.extra_title);
        extraInfoText = (TextView) findViewById(R.id.extra_info);
        extraImgsLayout = (LinearLayout) findViewById(R.id.extra_imgs);
        certText = findViewById(R.id.cert_text);
        nameText = findViewById(R.id.name);
        lineView = findViewById(R.id.line);
        certText = findViewById(R.id.cert_text);
        realIconView = findViewById(R.id.iv_real_icon);
        realCertView = (ImageView) findViewById(R.id.real_cert);

    }

    /**
     * Overwritten by each setData call and read only when a tap opens the dynamic list, so a later
     * setData also changes where listeners attached earlier will navigate.
     */
    private String nickname;
    private int targetId;

    public void setData(ProfileInfoContent profileInfoContent) {
        // Returns at once when PatchProxy reports the call as supported, skipping all binding
        // below; the same guard opens addAlbumItem and the click listeners.
        if (PatchProxy.proxy(new Object[]{profileInfoContent}, this, changeQuickRedirect, false, 11183,
                new Class[]{ProfileInfoContent.class}, Void.class).isSupported) {
            return ;
        }
        nickname = profileInfoContent.nick;
        targetId = profileInfoContent.target_id;
        // Requests the portrait scaled to 60 dp per side in pixels, so at density 3 the URL asks
        // for 180 by 180. Avatar and name are set before the user_info check, so they are filled
        // even when the card is then hidden.
        String imgUrl = ImageUrls.getScaledImageUrl(profileInfoContent.portrait,
                DensityUtil.dpToPx(getContext(),60.0F),DensityUtil.dpToPx(getContext(),60.0F));
        FrescoImageLoader.loadImage(avatarView, imgUrl, ImageRequest.CacheChoice.DEFAULT);
        nameText.setText(profileInfoContent.nick);
        StringBuilder stringBuilder = new StringBuilder();
        // A null user_info hides the whole card and returns, leaving the info line, rows, badges
        // and extra section as an earlier call left them.
        if (profileInfoContent.user_info == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Puts the separator between entries but not after the last: ["a","b","c"] gives "a | b |
        // c", and an empty list gives empty text.
        for (int i = 0; i < profileInfoContent.user_info.size(); i++) {
            if (i < profileInfoContent.user_info.size() - 1) {
                stringBuilder.append(profileInfoContent.user_info.get(i)).append(" | ");
            } else {
                stringBuilder.append(profileInfoContent.user_info.get(i));
            }
        }
        userInfoView.setText(stringBuilder);
        // Rows from an earlier call are removed first so repeated calls do not stack them. Entries
        // are taken in pairs, one row per pair, and a row is added only when a second entry
        // exists. With five entries, rows cover indexes 0-1 and 2-3, and the fifth gets no row.
        // base_info must be non-null.
        userTermLayout.removeAllViews();
        for (int i = 0; i < profileInfoContent.base_info.size(); i += 2) {
            List<ProfileInfoContent.BaseInfo> termData = new ArrayList<>();
            termData.add(profileInfoContent.base_info.get(i));
            if (i + 1 < profileInfoContent.base_info.size()) {
                termData.add(profileInfoContent.base_info.get(i + 1));

                ProfileCardTermView profileCardTermView = new ProfileCardTermView(getContext());
                profileCardTermView.setData(termData);
                userTermLayout.addView(profileCardTermView);
            }
        }
        // TextUtils.isEmpty treats null and "" alike, and either hides the label so stale text
        // from an earlier call is not left visible.
        if (!TextUtils.isEmpty(profileInfoContent.cert_content)) {
            certText.setText(profileInfoContent.cert_content);
            certText.setVisibility(VISIBLE);
        }else {
            certText.setVisibility(GONE);
        }
        // Only the exact value 1 shows realIconView, and only 2 shows realCertView below; any
        // other value hides the icon.
        if (profileInfoContent.is_real_cert == 1) {
            realIconView.setVisibility(VISIBLE);
        } else {
            realIconView.setVisibility(GONE);
        }
        if (profileInfoContent.is_realname ==2){
            realCertView.setVisibility(View.VISIBLE);
        }else {
            realCertView.setVisibility(View.GONE);
        }

        // Without a title the whole extra section is hidden, divider included, and a show event of
        // type "0" is sent; attach_info itself must be non-null.
        if (TextUtils.isEmpty(profileInfoContent.attach_info.title)) {
            extraImgsLayout.setVisibility(GONE);
            extraTitleText.setVisibility(GONE);
            extraInfoText.setVisibility(GONE);
            lineView.setVisibility(GONE);
            TrackImpageShow trackImpageShow=new TrackImpageShow();
            trackImpageShow.type="0";
            Trackers.getInstance().sendTrackData(trackImpageShow);
        } else {
            extraTitleText.setVisibility(VISIBLE);
            extraTitleText.setText(profileInfoContent.attach_info.title);
            // Text content wins over attachments: when content is non-empty the image strip is
            // hidden and the event type is again "0".
            String info = profileInfoContent.attach_info.content;
            if (!TextUtils.isEmpty(info)) {
                extraInfoText.setText(info);
                extraInfoText.setVisibility(VISIBLE);
                extraImgsLayout.setVisibility(GONE);
                TrackImpageShow trackImpageShow=new TrackImpageShow();
                trackImpageShow.type="0";
                Trackers.getInstance().sendTrackData(trackImpageShow);
            } else {
                // The strip is shown only for a non-empty attachment list, and only this case
                // sends type "1". With neither text nor attachments the title shows, while the
                // info text and strip keep whatever visibility they had before.
                if (profileInfoContent.attach_info.attach != null && profileInfoContent.attach_info.attach.size() > 0) {
                    extraImgsLayout.setVisibility(VISIBLE);
                    extraInfoText.setVisibility(GONE);
                    TrackImpageShow trackImpageShow=new TrackImpageShow();
                    trackImpageShow.type="1";
                    Trackers.getInstance().sendTrackData(trackImpageShow);

                    // The gap is a fixed fraction of screen width, rounded up to whole pixels in
                    // acceSpace. pWidth splits what is left after 32 dp side margins among five
                    // squares and four gaps. For a 1080 px screen at density 3: gap 11.52 rounds
                    // to 12, allSpace is 1080 - 192 = 888, and pWidth is (888 - 48) / 5 = 168, so
                    // five 168 px items and four 12 px gaps fill 888 exactly.
                    float dureeSpaceWidth = 0.010666667f * DensityUtils.getScreenWidth(AppContext.getContext());
                    // Clears thumbnails from an earlier call before the loop adds new ones.
                    extraImgsLayout.removeAllViews();
                    float allSpace = DensityUtils.getScreenWidth(AppContext.getContext()) -
                            2 * DensityUtils.dpToPx(AppContext.getContext(),32.0F);//一屏减去两边边距
                    Log.e("mingming","parrentWidth = " +allSpace);
                    int acceSpace = (int) Math.ceil(dureeSpaceWidth);//精度补齐
                    int pWidth = (int) ((allSpace - acceSpace*4)/5f);
                    // isLast depends on index 4, not on the list size, so with fewer than five
                    // items the final thumbnail keeps its right margin. Null entries are skipped
                    // but still count toward the index.
                    for (int i = 0; i < profileInfoContent.attach_info.attach.size(); i++) {
                        final boolean isLast = i == 4;
                        if (profileInfoContent.attach_info.attach.get(i) == null){
                            continue;
                        }else {
                            // at most five items; further items end the whole method
                            if ( i >4){
                                return;
                            }
                            final DynamicGraphicContentData.AttachmentBean attachmentBean = profileInfoContent.attach_info.attach.get(i);
                            addAlbumItem(attachmentBean, pWidth,pWidth, acceSpace, isLast);
                        }
                    }

                    // Reached only when the loop finishes. A tap on the strip sends a click event
                    // and opens the dynamic list for the stored nickname and targetId. The view's
                    // context is cast to Activity, so the card must be shown with an Activity
                    // context.
                    extraImgsLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11180,
                                    new Class[]{View.class}, Void.class).isSupported) {
                                return ;
                            }
                            TrackImpageDynamicClick trackImpageDynamicClick= new TrackImpageDynamicClick();
                            Trackers.getInstance().sendTrackData(trackImpageDynamicClick);
                            ActivityNavigator.openDynamicList((Activity) v.getContext(),nickname,targetId);
                        }
                    });
                }
            }
        }

    }

    /**
     * Inflates one thumbnail, sizes its photo to viewWidth by viewHeight with a right margin of
     * itemSpacing unless isLast, and appends it to extraImgsLayout, so calls must come in display
     * order. An item with null data is dropped and leaves no slot.
     */
    private void addAlbumItem(final DynamicGraphicContentData.AttachmentBean item, int viewWidth, int viewHeight, float itemSpacing, boolean isLast) {
        if (PatchProxy.proxy(new Object[]{item, viewWidth, viewHeight, itemSpacing, isLast}, this, changeQuickRedirect, false, 11184,
                new Class[]{DynamicGraphicContentData.AttachmentBean.class, Integer.class, Integer.class, Float.class, Boolean.class},
                Void.class).isSupported) {
            return ;
        }

        if (item == null || item.data == null) {
            return;
        }
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_im_dy_album_item, null);
        // Because a clickable child takes the tap, this listener rather than the strip's handles
        // taps on a thumbnail. It sends the same event and opens the same list, reading nickname
        // and targetId at click time.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10897,
                        new Class[]{View.class}, Void.class).isSupported) {
                    return ;
                }
                TrackImpageDynamicClick trackImpageDynamicClick= new TrackImpageDynamicClick();
                Trackers.getInstance().sendTrackData(trackImpageDynamicClick);
                ActivityNavigator.openDynamicList((Activity) itemView.getContext(),nickname,targetId);

            }
        });

        SimpleDraweeView photoView = (SimpleDraweeView) itemView.findViewById(R.id.photo_view);
        ImageView videoView = (ImageView) itemView.findViewById(R.id.issue_album_item_video_iv);
        // For non-video items the badge is INVISIBLE rather than GONE, so it keeps its space in
        // the item layout.
        videoView.setVisibility(item.type==2?View.VISIBLE:View.INVISIBLE);
        String url = getAttachmentUrl(item);
        // The image is requested at the item's pixel size, for example 168 by 168 in the setData
        // example.
        url = ImageUrls.getScaledImageUrl(url, viewWidth, viewHeight);
        // All four corners get the same 6 dp radius.
        photoView.getHierarchy().setRoundingParams(
                RoundingParams.fromCornersRadii(
                        DensityUtils.dpToPx(getContext(), 6.0F),
                        DensityUtils.dpToPx(getContext(), 6.0F),
                        DensityUtils.dpToPx(getContext(), 6.0F),
                        DensityUtils.dpToPx(getContext(), 6.0F)
                )
        );
        FrescoImageLoader.loadImage(photoView, url, ImageRequest.CacheChoice.DEFAULT);
        // The spacing between items comes from this right margin, so the last item, with margin 0,
        // ends flush with the strip.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.rightMargin = isLast ? 0 : (int) itemSpacing;
        photoView.setLayoutParams(layoutParams);
        extraImgsLayout.addView(itemView);
    }

    /**
     * Any type other than 2 uses data.url. item.data is non-null here because addAlbumItem returns
     * earlier when it is null.
     */
    private String getAttachmentUrl(DynamicGraphicContentData.AttachmentBean item) {
        // type 2 is a video; its cover image is shown
        if (item.type == 2) {
            return item.data.cover;
        }
        return item.data.url;
    }
}
