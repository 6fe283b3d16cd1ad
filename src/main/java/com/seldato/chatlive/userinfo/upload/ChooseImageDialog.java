/*
 * Shows a bottom-sheet dialog with album, take-photo and centre buttons, and an optional larger
 * style that adds a row of avatar examples. The constructor inflates the layout, anchors the
 * window to the bottom, tints the buttons by mode and sends clicks to onClick. onClick dismisses
 * only for the centre button and the root layout. Callers attach their own album and camera
 * handlers through the two setters, and may call setStyle with a non-zero type to switch to the
 * larger style and fill the PortraitExampleAdapter. Sizes in that style scale with screen width
 * through scaleDp.
 */
package com.seldato.chatlive.userinfo.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.screen.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChooseImageDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Fixed at construction. Only the value "guild" changes the look, and the one-argument
     * constructor passes an empty string, which gives the default look.
     */
    private final String mode;
    private TextView takePhotoButton;
    private View dialogRoot;
    private View containerView;
    private TextView centerButton;
    private View narrowLine;
    private View wideLine;
    private TextView exampleTipView;
    private TextView albumButton;
    private RecyclerView exampleRecycler;
    private View exampleLayout;
    private PortraitExampleAdapter exampleAdapter;

    public ChooseImageDialog(@NonNull Context context) {
        this(context, "");
    }

    public ChooseImageDialog(@NonNull Context context, String mode) {
        // The layout must be set before the findViewById calls below, because they look up views
        // in this content.
        super(context, R.style.BottomShowDialog);
        setContentView(R.layout.dialog_choose_image_action_layout);
        this.mode = mode;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A plain ColorDrawable replaces the themed window background. The height is set to fill
        // the screen while gravity anchors the content to the bottom.
        window.setBackgroundDrawable(new ColorDrawable());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The root layout is made clickable with this dialog as its listener, so a tap on it that
        // no child consumes reaches onClick and dismisses.
        LinearLayout dialogLayout = findViewById(R.id.image_action_dialog_layout);
        dialogLayout.setClickable(true);
        dialogLayout.setOnClickListener(this);
        albumButton = (TextView) findViewById(R.id.btn_photo_album);
        // "guild" mode tints both action buttons #355CFE and makes the centre text bold; any other
        // mode uses #333333 and normal weight.
        int color = "guild".equals(mode) ? Color.parseColor("#355CFE") : Color.parseColor("#333333");
        albumButton.setTextColor(color);
        albumButton.setOnClickListener(this);
        takePhotoButton = (TextView) findViewById(R.id.btn_take_photo);
        color = "guild".equals(mode) ? Color.parseColor("#355CFE") : Color.parseColor("#333333");
        takePhotoButton.setTextColor(color);
        takePhotoButton.setOnClickListener(this);
        centerButton = (TextView) findViewById(R.id.btn_center);
        centerButton.setTypeface(Typeface.defaultFromStyle("guild".equals(mode) ? Typeface.BOLD : Typeface.NORMAL));
        centerButton.setOnClickListener(this);
        // Same view as dialogLayout above, kept as a field so applyStyle can clear its padding.
        dialogRoot = findViewById(R.id.image_action_dialog_layout);
        containerView = findViewById(R.id.dialog_container);
        narrowLine = findViewById(R.id.line_narrow);
        wideLine = findViewById(R.id.line_wide);
        exampleTipView = (TextView) findViewById(R.id.tv_portrait_example_tip);
        exampleRecycler = (RecyclerView) findViewById(R.id.rv_portrait_example);
        exampleLayout = findViewById(R.id.layout_portrait_example);
        exampleAdapter = new PortraitExampleAdapter();
        exampleRecycler.setAdapter(exampleAdapter);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7596, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Album and take-photo clicks also land here until a setter replaces the listener, and
        // they pass through without action; only the centre button and the root layout dismiss.
        int id = v.getId();
        if (id == R.id.btn_center) {
            dismiss();
        } else if (id == R.id.image_action_dialog_layout) {
            dismiss();
        }
    }

    /**
     * Replaces this dialog as the take-photo listener. The dialog does not dismiss itself on that
     * tap, so the caller's listener must do that if it is needed.
     */
    public void setOnTakePhotoClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 7597, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        takePhotoButton.setOnClickListener(listener);
    }

    public void setOnPhotoAlbumClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 7598, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        albumButton.setOnClickListener(listener);
    }

    /**
     * Public entry to applyStyle. Type 0 leaves the constructor's look unchanged; any other value
     * switches to the larger style.
     */
    public void setStyle(int which){
        if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, patchRedirect, false, 7599, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        applyStyle(which);
    }

    private void applyStyle(int which){
        if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, patchRedirect, false, 7600, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Any non-zero type applies the larger style: darker text, 16sp buttons each 47 scaled
        // units tall, a 12-unit bottom margin on the centre button, and a 4-unit wide divider.
        if (which != 0) {
            albumButton.setTextColor(Color.parseColor("#121212"));
            takePhotoButton.setTextColor(Color.parseColor("#121212"));
            narrowLine.setBackgroundColor(Color.parseColor("#99BFC6DC"));
            wideLine.setBackgroundColor(Color.parseColor("#EFF1F7"));
            centerButton.setTextColor(Color.parseColor("#FF506D"));
            albumButton.setTextSize(16f);
            takePhotoButton.setTextSize(16f);
            centerButton.setTextSize(16f);
            albumButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleDp(47)));
            takePhotoButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleDp(47)));
            LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleDp(47));
            centerLayoutParams.setMargins(0, 0, 0, scaleDp(12));
            centerButton.setLayoutParams(centerLayoutParams);
            wideLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleDp(4)));

            exampleLayout.setVisibility(View.VISIBLE);
            // Passes the type to the adapter, which shows four examples for a positive type and
            // none otherwise.
            exampleAdapter.setExampleType(which);

            dialogRoot.setPadding(0, 0, 0, 0);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.WHITE);
            shape.setShape(GradientDrawable.RECTANGLE);
            // Corner radii come in x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top two corners are rounded, by 16 scaled units.
            float[] outerRadius = new float[]{scaleDp(16), scaleDp(16), scaleDp(16), scaleDp(16), 0, 0, 0, 0};
            shape.setCornerRadii(outerRadius);
            containerView.setBackground(shape);
        }

        // Type 2 gets its own tip text and every other non-zero type shares the second one; type 0
        // keeps the layout's text.
        if (which == 2) exampleTipView.setText("性感迷人的头像能帮您获得更多钻石！");
        else if (which != 0) exampleTipView.setText("真实清晰的头像能获得更多异性好友！");
    }

    /**
     * Converts a size on a 375-wide design to pixels by screen width, using integer division. For
     * example, 47 on a 1080-pixel-wide screen gives 47 * 1080 / 375 = 135. The argument is not
     * scaled by density, and a null context yields 0.
     */
    private int scaleDp(int dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dp)}, this, patchRedirect, false, 7601, new Class[]{Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        Context context = getContext();
        if (context == null) return 0;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        return dp * screenWidth / 375;
    }
}
