/*
 * Shows a centered ask-for-contact prompt, filled by bind from an AskContactBean.AskContactInfo,
 * and routes taps to an AskNumListener, to the member charge screen, to a rules web page or to
 * dismissal. The constructor sends every clickable child to this dialog's onClick. bind must run
 * before any action button is tapped, because onClick reads the stored info. The number of buttons
 * chooses the layout: two buttons give a paired layout, and one button gives either a single
 * gradient button or, when discard_text is set, a member button with a struck-through second line.
 */
package com.seldato.chatlive.multi.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackContactpopupUserClick;
import com.seldato.chatlive.common.track.TrackContactpopupUserShow;
import com.seldato.chatlive.common.track.TrackContactpopupVipClick;
import com.seldato.chatlive.common.track.TrackContactpopupVipShow;
import com.seldato.chatlive.finance.MemberChargeActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AskContactDialog extends CommonDialog {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView avatarView;
    private ImageView phoneIcon;
    private ImageView questionIcon;
    private TextView contentText;
    private TextView primaryButton;
    private TextView secondaryButton;
    private LinearLayout memberButtonLayout;
    private TextView primaryText;
    private TextView secondaryText;
    private ImageView closeButton;
    private TextView descText;
    /**
     * Set by bind and null until then; onClick reads its buttons list and ask_num.
     */
    private AskContactBean.AskContactInfo contactInfo;
    /**
     * Optional; every tap that forwards ask_num checks it for null first, so without a listener
     * those taps only send tracking.
     */
    private AskNumListener askNumListener;

    public AskContactDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ask_contact_layout);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        phoneIcon = (ImageView) findViewById(R.id.phone);
        contentText = (TextView) findViewById(R.id.content);
        primaryButton = (TextView) findViewById(R.id.button1);
        secondaryButton = (TextView) findViewById(R.id.button2);
        memberButtonLayout = (LinearLayout) findViewById(R.id.member_button);
        closeButton = (ImageView) findViewById(R.id.close_dialog);
        descText = (TextView) findViewById(R.id.desc_button);
        questionIcon = (ImageView) findViewById(R.id.icon_question);

        // Each registered child is told apart by view id in onClick.
        closeButton.setOnClickListener(this);

        primaryText = (TextView) findViewById(R.id.text1);
        secondaryText = (TextView) findViewById(R.id.text2);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        memberButtonLayout.setOnClickListener(this);
        descText.setOnClickListener(this);
        questionIcon.setOnClickListener(this);

        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initDialog(Context context) {
        // If an installed Robust patch handles this call, isSupported is true and the rest of the
        // body is skipped; the same guard opens each method in these files.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4694, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Forwards the dialog's own context rather than the argument, then centers the window and
        // again turns off outside-touch cancel.
        super.initDialog(getContext());
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Every branch reads buttons index 0, so the info must carry at least one button.
     */
    public void bind(AskContactBean.AskContactInfo askContactInfo) {
        if (PatchProxy.proxy(new Object[]{askContactInfo}, this, changeQuickRedirect, false, 4695, new Class[]{AskContactBean.AskContactInfo.class}, Void.class).isSupported) {
            return;
        }
        this.contactInfo = askContactInfo;
        avatarView.setImageURI(askContactInfo.target_portrait);
        contentText.setText(askContactInfo.content_template);
        // A null or empty desc keeps whatever text descText already has.
        if (!TextUtils.isEmpty(askContactInfo.desc)) {
            descText.setText(askContactInfo.desc);
        }

        // The cast requires descText to sit in a RelativeLayout; each branch anchors it below
        // whichever button stays visible.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descText.getLayoutParams();
        // With two or more buttons, index 0 becomes the bold primary button and index 1 the
        // secondary; entries past index 1 are ignored.
        if (askContactInfo.buttons.size() > 1) {
            primaryButton.setText(askContactInfo.buttons.get(0).text);
            primaryButton.setTextColor(Color.WHITE);
            primaryButton.setBackground(primaryButton.getContext().getResources().getDrawable(R.drawable.bg_certification_btn));
            primaryButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            secondaryButton.setText(askContactInfo.buttons.get(1).text);
            secondaryButton.setTextColor(Color.parseColor("#ff506d"));
            secondaryButton.setBackgroundResource(R.drawable.bg_canel_contact_new);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.button2);
        } else {
            // One button: a non-empty discard_text switches to the member layout, otherwise the
            // primary button alone is restyled.
            secondaryButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(askContactInfo.discard_text)) {
                primaryButton.setVisibility(View.GONE);
                memberButtonLayout.setVisibility(View.VISIBLE);
                primaryText.setTextColor(Color.parseColor("#5D3705"));
                secondaryText.setTextColor(Color.parseColor("#99743D"));
                primaryText.setText(askContactInfo.buttons.get(0).text);
                secondaryText.setText(askContactInfo.discard_text);

                // setFlags replaces all paint flags with strike-through alone, so the next line
                // turns anti-aliasing back on.
                secondaryText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                secondaryText.getPaint().setAntiAlias(true);
                memberButtonLayout.setBackground(ShapeDrawables.createHorizontalGradient(
                        DensityUtils.dpToPx(getContext(), 23.0F), new int[]{Color.parseColor("#EBC480"), Color.parseColor("#FEE4B2")}));
                layoutParams.addRule(RelativeLayout.BELOW, R.id.member_button);
            } else {
                primaryButton.setText(askContactInfo.buttons.get(0).text);
                primaryButton.setTextColor(Color.parseColor("#5D3705"));
                primaryButton.setBackground(ShapeDrawables.createHorizontalGradient(
                        DensityUtils.dpToPx(getContext(), 23.0F), new int[]{Color.parseColor("#EBC480"), Color.parseColor("#FEE4B2")}));
                layoutParams.addRule(RelativeLayout.BELOW, R.id.button1);
                // Only this layout adds the 74dp top margin; the other two rely on the BELOW rule
                // alone.
                layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 74.0F);
            }

        }
        descText.setLayoutParams(layoutParams);

        // Uses the same size test as the layout: more than one button sends the User show event,
        // otherwise the Vip show event.
        if (askContactInfo.buttons.size() > 1) {
            Trackers.getInstance().sendTrackData(new TrackContactpopupUserShow());
        } else {
            Trackers.getInstance().sendTrackData(new TrackContactpopupVipShow());
        }

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4696, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        super.onClick(view);
        switch (view.getId()) {
            case R.id.close_dialog:
                dismiss();
                break;
            case R.id.icon_question:
                // The page target is the ServiceInfoStore value under CHATTIGHT_ASK_CONTACT_RULE;
                // the dialog stays open.
                String askRule = IKFramework2.getInstance().getService(ServiceInfoStore.class)
                        .getValue("CHATTIGHT_ASK_CONTACT_RULE");
                ActivityNavigator.openWeb(getContext(), new WebEntity(askRule));
                break;
            // member_button (one-button layout with discard_text) and button2 (two-button layout)
            // both forward ask_num and send the User click event, without dismissing.
            case R.id.member_button:
            case R.id.button2:
                if (askNumListener != null) {
                    askNumListener.onAskNum(contactInfo.ask_num);
                }
                Trackers.getInstance().sendTrackData(new TrackContactpopupUserClick());
                break;
            case R.id.button1:
                // With two buttons this opens MemberChargeActivity and dismisses; with one it
                // forwards ask_num and sends the Vip click event, leaving the dialog open.
                if (contactInfo.buttons.size() > 1) {
                    Intent intent = new Intent(getContext(), MemberChargeActivity.class);
                    // Only users LoginManager reports as male get svip_index 1; others open the
                    // charge screen with no extra.
                    if (LoginManager.getInstance().isMale()) {
                        intent.putExtra("svip_index", 1);
                    }
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    if (askNumListener != null) {
                        askNumListener.onAskNum(contactInfo.ask_num);
                    }
                    Trackers.getInstance().sendTrackData(new TrackContactpopupVipClick());
                }
                break;
        }
    }

    public void setAskNumListener(AskNumListener listener) {
        this.askNumListener = listener;
    }

    /**
     * Receives the ask_num of the bound info when an asking button is tapped.
     */
    public interface AskNumListener {
        void onAskNum(String askNum);
    }
}
