/*
 * Builds a bottom sheet whose rows are added at run time, either as plain text rows or as colored
 * rows with an optional trailing icon. The constructor inflates the layout from getLayoutResId,
 * docks the window to the bottom, and wires the outer layout and the cancel button to dismiss.
 * Each add call appends rows to the container and records them in itemViews in order.
 * setItemListeners then attaches listeners by that same index, so items must be added before
 * listeners are set.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ChooseBottomDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    private LinearLayout container;
    private List<View> itemViews;
    private final View cancelButton;

    public ChooseBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
        // getLayoutResId is called from this constructor, so a subclass override runs before the
        // subclass's own fields are initialized.
        setContentView(getLayoutResId());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An empty ColorDrawable makes the window background transparent, and the MATCH_PARENT
        // height lets the full-screen outer layout catch taps above the sheet.
        window.setBackgroundDrawable(new ColorDrawable());
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        LinearLayout layout = (LinearLayout) findViewById(R.id.image_action_dialog_layout);
        container = (LinearLayout) findViewById(R.id.container);
        // Both views are null-checked, so a layout without them still loads; without the
        // container, the add calls build views but keep none.
        if (layout != null) {
            layout.setClickable(true);
            layout.setOnClickListener(this);
        }

        itemViews = new ArrayList<>();

        cancelButton = findViewById(R.id.btn_cancel);
        if(cancelButton != null){
            cancelButton.setOnClickListener(this);
        }
    }

    public void addTextItems(String[] items){
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 7930, new Class[]{String[].class}, Void.class).isSupported) {
            return;
        }
        // Example with three strings: the container receives row, divider, row, divider, row,
        // while itemViews holds only the three rows at indexes 0 to 2, so dividers never shift
        // listener indexes.
        for (int i = 0; i < items.length; i++){
            TextView title = new TextView(getContext());
            // Each text row spans the full width at a fixed 57 dp height.
            title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 57.0f)));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(17.0f);
            title.setText(items[i]);

            if(container != null){
                container.addView(title);
                itemViews.add(title);
                if(i < items.length - 1){
                    View divider = new View(getContext());
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.5f)));
                    divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    container.addView(divider);
                }
            }
        }
    }

    /**
     * height is in dp and applies both to the text and to its full-width row; dividivColor and
     * each item's color must be strings Color.parseColor accepts, such as "#333333", or it throws.
     */
    public void addItems(BottomItem[] items, String dividivColor, int height){
        if (PatchProxy.proxy(new Object[]{items, dividivColor, new Integer(height)}, this, patchRedirect, false, 7931, new Class[]{BottomItem[].class, String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        for (int i = 0; i < items.length; i++){
            BottomItem bottomItem = items[i];

            TextView title = new TextView(getContext());
            // The text wraps its content and is centered inside a full-width row, so the icon
            // stays right beside the text.
            title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), (float) height)));
            ((LinearLayout.LayoutParams) title.getLayoutParams()).gravity = Gravity.CENTER;
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setTextColor(Color.parseColor(items[i].color));
            title.setTextSize(16.0f);
            title.setText(items[i].title);

            // An iconRes of 0 means no icon. Compound drawables need explicit bounds, so they are
            // set to the drawable's intrinsic size before it goes to the right of the text with 6
            // dp spacing.
            if(items[i].iconRes != 0){
                Drawable drawable = AppContext.getResources().getDrawable(items[i].iconRes);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                title.setCompoundDrawables(null, null, drawable, null);
                title.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 6.0f));
            }

            LinearLayout itemLayout = new LinearLayout(getContext());
            itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), (float) height)));
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.addView(title);

            if(container != null){
                container.addView(itemLayout);
                // The row, not the text, is recorded, so a listener from setItemListeners responds
                // to taps anywhere across the width.
                itemViews.add(itemLayout);
                if(i < items.length - 1){
                    View divider = new View(getContext());
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 0.5f)));
                    divider.setBackgroundColor(Color.parseColor(dividivColor));
                    container.addView(divider);
                }
            }
        }
    }

    public void setItemListeners(View.OnClickListener[] listeners){
        if (PatchProxy.proxy(new Object[]{listeners}, this, patchRedirect, false, 7934, new Class[]{View.OnClickListener[].class}, Void.class).isSupported) {
            return;
        }
        // Pairs listeners with rows by index across both add methods; with five rows and three
        // listeners, rows 0 to 2 are wired, the last two keep none, and any extra listeners are
        // ignored.
        for(int i = 0; i < itemViews.size(); i++){
            if(i < listeners.length){
                itemViews.get(i).setOnClickListener(listeners[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7935, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Both the cancel button and the outer area end in dismiss; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
            case R.id.image_action_dialog_layout:
                dismiss();
        }
    }

    /**
     * Describes one row for addItems: its text, its color string, and a drawable resource id where
     * 0 means no icon.
     */
    public static class BottomItem {
        public String title;
        public String color;
        public int iconRes;

        public BottomItem(String title, String color, int iconRes) {
            this.title = title;
            this.color = color;
            this.iconRes = iconRes;
        }
    }

    /**
     * Subclasses can override this to supply another layout; it needs the ids the constructor
     * looks up for the cancel, outside-tap and row features to work.
     */
    public int getLayoutResId() {
        return R.layout.dialog_choose_bottom_action_layout;
    }
}
