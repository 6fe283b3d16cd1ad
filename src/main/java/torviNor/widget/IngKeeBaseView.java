/*
 * FrameLayout base for app components. On construction it creates a ViewParam, makes itself
 * clickable and may hide the navigation bar. Subclasses inflate their layout through
 * setContentView and track a pause flag through onPause and onResume.
 */
package torviNor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import torviNor.util.SystemUiUtil;

/**
 * 组件基类
 */
public class IngKeeBaseView extends FrameLayout {
    public boolean active = false;
    protected LayoutInflater inflater;
    protected String name = "";
    protected String pageName = "";
    protected ViewParam viewParam;

    public IngKeeBaseView(Context context) {
        super(context);
        initView();
    }

    public IngKeeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        // A clickable view consumes touches on its empty area, so they do not fall through to
        // views behind it.
        setClickable(true);
        // Failures from the navigation check are only logged, so construction still completes.
        try {

            if (SystemUiUtil.canHideNavigation()) {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setPageName(String page) {
        pageName = page;
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    public void setViewParam(ViewParam viewParam) {
        if (this.viewParam != viewParam) {
            this.viewParam = viewParam;
        }
    }

    protected void setContentView(int res) {
        inflater = LayoutInflater.from(getContext());
        // attachToRoot true adds the inflated layout as children of this view.
        inflater.inflate(res, this, true);
    }

    /**
     * active stays true from onPause until the next onResume clears it.
     */
    public void onPause() {
        active = true;

    }

    public void onResume() {
        if (active) {
            active = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected boolean isActivityFinishing() {
        Context context = getContext();
        // Contexts that are not an Activity, such as wrappers, report false.
        if (null != context && context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public boolean isActive() {
        return active;
    }

    public void onShow() {

    }


}
