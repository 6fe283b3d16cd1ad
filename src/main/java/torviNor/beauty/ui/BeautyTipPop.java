/*
 * Shows a transparent, focusable popup with a title, two buttons and a small arrow, placed near an
 * anchor view. Callers set the anchor and target views, optionally a try listener, and then call
 * show. show switches the layout to the type-3 style, measures the content and places it from the
 * window's bottom-right corner. Either button dismisses the popup, and the second one first
 * notifies the try listener. A static pair reads and sets a stored flag so callers can tell
 * whether the tip has already been shown.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import torviNor.util.DensityUtil;
import torviNor.util.PreferenceHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.quavatro.meelivevideo.R;

/**
 * 美颜提示
 */
public class BeautyTipPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView titleView;
    private TextView jumpButton;
    private TextView nextButton;
    //向下的小箭头
    private ImageView arrowView;

    private View anchorView;
    private View targetView;

    private int pageIndex;
    private int tipType;

    private boolean jumped;

    private OnTryClickListener tryListener;

    public BeautyTipPop(Context context) {
        super(context);
        initView(context);
    }

    public BeautyTipPop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so layout params on the root of the layout file are not
        // applied; setContentView below hands the view to the window.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, null);
        titleView = contentView.findViewById(R.id.tv_tip_title);
        jumpButton = contentView.findViewById(R.id.tv_tip_jump);
        nextButton = contentView.findViewById(R.id.tv_tip_next);
        arrowView = contentView.findViewById(R.id.iv_triangle);
        setContentView(contentView);
        // Focusable plus outside-touchable lets a tap outside the window dismiss it; the
        // transparent drawable gives the window a background that draws nothing.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

    }

    /**
     * Stores the page and the type. Only type 3 restyles the layout: it moves the arrow to the
     * right edge with a 22dp margin and replaces the title and button texts. The buttons get their
     * click listener here, and show calls this method first.
     */
    public void setTipType(int pageIndex, int tipType) {
        this.pageIndex = pageIndex;
        this.tipType = tipType;
        // 切换成新增实验室美颜样式
        if (3 == this.tipType) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.rightMargin = DensityUtil.dp2px(context, 22.0F);
            arrowView.setLayoutParams(layoutParams);

            titleView.setText("新增实验室美颜，使用需重新调参数哦~");
            // In this style the first button is left with empty text.
            jumpButton.setText("");
            nextButton.setText("去试试");
        }
        jumpButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The first button marks the tip as skipped before dismissing; the second calls the try
        // listener, if one is set, and then dismisses.
        if (v.getId() == R.id.tv_tip_jump) {
            jumped = true;
            dismiss();
        } else if (v.getId() == R.id.tv_tip_next) {
            if (tryListener != null) {
                tryListener.clickTry();
            }
            dismiss();
        }
    }

    /**
     * 展示
     */
    public void show() {
        // Always forces type 3 and keeps the current page index, so a type passed to an earlier
        // setTipType call is replaced.
        setTipType(pageIndex, 3);

        // Nothing is shown unless both the anchor and the target have been set.
        if (anchorView != null && targetView != null) {
            measureContent();
            // With BOTTOM|RIGHT gravity the offsets count from the window's bottom-right corner:
            // 12dp in from the right edge and 158dp up from the bottom.
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.dp2px(context, 12.0F), DensityUtil.dp2px(context, 158.0F));

        }
    }

    /**
     * 显示失败时只打印异常
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * 是否已经展示
     */
    public static boolean isShown(Context context) {
        // Reads the flag that markShown writes; it defaults to false, so nothing stored means the
        // tip has not been shown yet.
        return PreferenceHelper.getInstance(context).getBoolean("key_beauty_panel_tip_pop2", false);
    }

    /**
     * 标记已经展示
     */
    public static void markShown(Context context) {
        PreferenceHelper.getInstance(context).putBoolean("key_beauty_panel_tip_pop2", true);
    }

    private void measureContent() {
        // Measures only once, because a nonzero measured width means an earlier call already
        // measured the content.
        if (contentView == null || contentView.getMeasuredWidth() != 0) {
            return;
        }
        // The screen width is the AT_MOST bound for both dimensions, so the content may be at most
        // that wide and that tall.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST);
        contentView.measure(widthSpec, widthSpec);

    }

    public interface OnTryClickListener {

        void clickTry();
    }

    public void setTryListener(OnTryClickListener tryListener) {
        this.tryListener = tryListener;
    }
}
