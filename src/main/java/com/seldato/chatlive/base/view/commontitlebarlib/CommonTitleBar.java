/*
 * Builds a title bar in code on top of PercentRelativeLayout. The constructor reads icons, colours
 * and text sizes from styled attributes into fields. The add methods then create views and add
 * them with RelativeLayout rules. Side views are chained through lastLeftViewId and
 * lastRightViewId, so each new view sits next to the one added before it on that side, while
 * centre views are simply centred. Each add method returns a wrapper whose fluent setters adjust
 * size, margins and text after the view has been added. Because placement depends on the ids
 * recorded by earlier calls, the order of add calls decides the order on screen.
 */
package com.seldato.chatlive.base.view.commontitlebarlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonTitleBar extends PercentRelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int leftIconRes;
    private int rightIconRes;
    private int moreIconRes;
    private float leftPadding;
    private float rightPadding;
    private int titleColor;
    private int titleTextSize;
    private TextView centerTextView;
    private int actionTextSize;
    private int actionTextColor;
    /**
     * The view most recently added through addLeftView. It is the only view that removeLastView
     * removes.
     */
    private View currentView;
    /**
     * Id of the latest view on the chain that starts at the parent's right edge. A value of -1
     * means the chain is empty, so the next view anchors to that edge.
     */
    private int lastLeftViewId = -1;
    /**
     * Id of the latest view on the chain that starts at the parent's left edge. A value of -1
     * means the next view anchors to that edge.
     */
    private int lastRightViewId = -1;



    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor reads attributes. The other two delegate here, using
        // CustomTitleBarStyle as the default style attribute.
        initAttributes(context, attrs, defStyleAttr);
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CustomTitleBarStyle);
    }

    @SuppressLint("ResourceType")
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the
        // redirected code has already run and the body is skipped. Most methods here start with
        // the same guard, and those that return a value hand back its result.
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 2100,
                new Class[]{Context.class, AttributeSet.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Values are read by position in the CustomTitleBar styleable, so the indexes below must
        // match the order of its attributes. A resource default of 0 means none was given.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar, defStyleAttr, 0);
        if (array != null) {
            // A resource id of 0 makes setBackgroundResource remove the background.
            setBackgroundResource(array.getResourceId(0, 0));
            leftIconRes = array.getResourceId(4, 0);
            rightIconRes = array.getResourceId(5, 0);
            moreIconRes = array.getResourceId(6, 0);
            leftPadding = array.getDimension(7, 0);
            rightPadding = array.getDimension(8, 0);
            titleColor = array.getColor(2, getResources().getColor(R.color.color_121212));
            // The sizes are stored already converted to pixels, which is why the text views later
            // apply them with COMPLEX_UNIT_PX.
            titleTextSize = array.getDimensionPixelSize(3, (int) getResources().getDimension(R.dimen.dimens_sp_18));
            actionTextSize = array.getDimensionPixelSize(9, (int) getResources().getDimension(R.dimen.dimens_sp_18));
            actionTextColor = array.getColor(1, getResources().getColor(R.color.color_121212));
        }
    }

    private View addLeftView(@NonNull View view, int id, RelativeLayout.LayoutParams params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(id), params}, this, changeQuickRedirect, false, 2101,
                new Class[]{View.class, Integer.class, RelativeLayout.LayoutParams.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The first view goes against the parent's right edge and each later one to the left of
        // the previous, so these views grow inward from the right.
        if (lastLeftViewId == -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, lastLeftViewId);
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The id is recorded so the next call can chain LEFT_OF it. If the id is View.NO_ID (-1),
        // the next view anchors to the right edge again.
        lastLeftViewId = id;
        view.setId(id);
        currentView = view;
        addView(view, params);
        return view;
    }
    public void removeLastView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2102, new Class[0], Void.class).isSupported) {
            return;
        }
        // Removes only the most recent view from addLeftView. Resetting the id makes the next such
        // view anchor to the right edge, whatever earlier views remain.
        removeView(currentView);
        lastLeftViewId=-1;
    }

    private void addRightView(@NonNull View view, int id, RelativeLayout.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(id), params}, this, changeQuickRedirect, false, 2103,
                new Class[]{View.class, Integer.class, RelativeLayout.LayoutParams.class}, Void.class).isSupported) {
            return;
        }
        if (lastRightViewId == -1) {
            // Mirrors addLeftView: the first view goes against the left edge and later ones to the
            // right of the previous.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, lastRightViewId);
        }
        // Passing -1 means "keep the view's own id". addRightIconButton relies on this after
        // giving the button a generated id.
        id = id != -1 ? id : view.getId();
        lastRightViewId = id;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setId(id);
        addView(view, params);
    }

    public ViewWrapper addLeftLayout(@LayoutRes int layoutRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutRes)}, this, changeQuickRedirect, false, 2104,
                new Class[]{Integer.class}, ViewWrapper.class);
        if (result.isSupported) {
            return (ViewWrapper) result.result;
        }
        // Inflating with a null parent drops the root's layout_ attributes from the XML, so
        // wrap_content params are supplied instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        RelativeLayout.LayoutParams params = wrapParams();
        // If the layout root has no id, getId() returns View.NO_ID, and the next left view anchors
        // to the right edge.
        addLeftView(view, view.getId(), params);
        return new ViewWrapper(view);
    }

    public ViewWrapper addLeftIconButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2106, new Class[0], ViewWrapper.class);
        if (result.isSupported) {
            return (ViewWrapper) result.result;
        }
        // Uses the attribute icon and the addRightView chain, so this button sits at the parent's
        // left edge as a 32dp square offset by leftPadding.
        UIAlphaImgButton imgButton = createAndAddIconButton(leftIconRes, iconParams());
        return new ViewWrapper(imgButton);
    }

    public ViewWrapper addRightIconButton(@IdRes int iconRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(iconRes)}, this, changeQuickRedirect, false, 2111,
                new Class[]{Integer.class}, ViewWrapper.class);
        if (result.isSupported) {
            return (ViewWrapper) result.result;
        }
        UIAlphaImgButton alphaImgButton = createIconButton(iconRes);
        // The id is set before adding so that later views can chain RIGHT_OF this button.
        alphaImgButton.setId(ViewIdGenerator.generateId());
        addRightView(alphaImgButton, -1, wrapParams());
        return new ViewWrapper(alphaImgButton);
    }

    public TextWrapper addLeftText(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2113, new Class[]{String.class},
                TextWrapper.class);
        if (result.isSupported) {
            return (TextWrapper) result.result;
        }
        TextView textView = createTitleTextView();
        textView.setText(content);
        textView.setId(ViewIdGenerator.generateId());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The cast holds because createTitleTextView gave the view RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        addLeftView(textView, textView.getId(), layoutParams);
        return new TextWrapper(textView);
    }

    @NonNull
    private UIAlphaImgButton createIconButton(int actionIconRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(actionIconRes)}, this, changeQuickRedirect, false, 2115,
                new Class[]{Integer.class}, UIAlphaImgButton.class);
        if (result.isSupported) {
            return (UIAlphaImgButton) result.result;
        }
        UIAlphaImgButton alphaImgButton = new UIAlphaImgButton(getContext());
        alphaImgButton.setImageResource(actionIconRes);
        alphaImgButton.setBackgroundColor(0);
        return alphaImgButton;
    }

    public TextWrapper addCenterText(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2116, new Class[]{String.class},
                TextWrapper.class);
        if (result.isSupported) {
            return (TextWrapper) result.result;
        }
        // Uses the action text size and colour rather than the title ones. Each call adds another
        // view, and the field keeps only the latest.
        centerTextView = createCenterTextView();
        centerTextView.setText(content);
        // The view spans the whole bar (match_parent), so centre gravity centres the text across
        // the bar regardless of the side views.
        centerTextView.setGravity(Gravity.CENTER);
        addView(centerTextView);
        return new TextWrapper(centerTextView);
    }

    public LayoutWrapper addCenterLayout(@LayoutRes int layoutRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutRes)}, this, changeQuickRedirect, false, 2117,
                new Class[]{Integer.class}, LayoutWrapper.class);
        if (result.isSupported) {
            return (LayoutWrapper) result.result;
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        RelativeLayout.LayoutParams layoutParams = wrapParams();
        // Centred in the bar, apart from the side chains.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);
        return new LayoutWrapper(view);
    }

    private TextView createCenterTextView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2118, new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // COMPLEX_UNIT_PX because actionTextSize already holds pixels from getDimensionPixelSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSize);
        textView.setTextColor(actionTextColor);
        textView.setLayoutParams(matchParams());
        return textView;
    }

    private TextView createTitleTextView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        textView.setTextColor(titleColor);
        // Wrap params let the left chain position the text next to its neighbours.
        textView.setLayoutParams(wrapParams());
        return textView;
    }

    private UIAlphaImgButton createAndAddIconButton(int actionIconRes, RelativeLayout.LayoutParams rightIconParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(actionIconRes), rightIconParams}, this, changeQuickRedirect, false, 2121,
                new Class[]{Integer.class, RelativeLayout.LayoutParams.class}, UIAlphaImgButton.class);
        if (result.isSupported) {
            return (UIAlphaImgButton) result.result;
        }
        UIAlphaImgButton alphaImgButton = createIconButton(actionIconRes);
        alphaImgButton.setId(ViewIdGenerator.generateId());
        // The generated id lets later right views chain RIGHT_OF this button.
        addRightView(alphaImgButton, alphaImgButton.getId(), rightIconParams);
        return alphaImgButton;
    }

    @NonNull
    private RelativeLayout.LayoutParams matchParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2122, new Class[0],
                RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 占位宽高都是wrap_content的params
     **/
    @NonNull
    private RelativeLayout.LayoutParams wrapParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2125, new Class[0],
                RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    /**
     * 占位宽高固定，且padding可调的params
     **/
    @NonNull
    private RelativeLayout.LayoutParams iconParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2126, new Class[0],
                RelativeLayout.LayoutParams.class);
        if (result.isSupported) {
            return (RelativeLayout.LayoutParams) result.result;
        }
        // A fixed 32dp square converted to pixels. Only leftPadding is applied as a margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 32), DensityUtils.dpToPx(getContext(), 32));
        layoutParams.leftMargin = (int) leftPadding;
        return layoutParams;
    }

    /**
     * An inner class, so it uses the bar's getContext() and getResources(). Every setter returns
     * this so calls can be chained.
     */
    public class ViewWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View view;

        private ViewWrapper(View view) {
            this.view = view;
        }

        public ViewWrapper setSize(int widthDp, int heightDp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(widthDp), new Integer(heightDp)}, this, changeQuickRedirect, false,
                    2136, new Class[]{Integer.class, Integer.class}, ViewWrapper.class);
            if (result.isSupported) {
                return (ViewWrapper) result.result;
            }
            // For example, 24dp at density 3.0 becomes 72px.
            int width = DensityUtils.dpToPx(getContext(), widthDp);
            int height = DensityUtils.dpToPx(getContext(), heightDp);
            // The cast needs the view to already have RelativeLayout params, which holds for views
            // placed by the add methods. Setting the params again makes the view lay out with the
            // new values.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            return this;
        }

        public ViewWrapper setLeftMargin(int marginDp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(marginDp)}, this, changeQuickRedirect, false, 2138,
                    new Class[]{Integer.class}, ViewWrapper.class);
            if (result.isSupported) {
                return (ViewWrapper) result.result;
            }
            int margin = DensityUtils.dpToPx(getContext(), marginDp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = margin;
            view.setLayoutParams(layoutParams);
            return this;
        }

        public ViewWrapper setRightMargin(int marginDp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(marginDp)}, this, changeQuickRedirect, false, 2139,
                    new Class[]{Integer.class}, ViewWrapper.class);
            if (result.isSupported) {
                return (ViewWrapper) result.result;
            }
            // Same dp-to-pixel conversion as setLeftMargin, applied to the right margin.
            int margin = DensityUtils.dpToPx(getContext(), marginDp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = margin;
            view.setLayoutParams(layoutParams);
            return this;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Keeps a TextView-typed reference so text setters need no casts.
     */
    public class TextWrapper extends ViewWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView textView;

        private TextWrapper(TextView textView) {
            super(textView);
            this.textView = textView;
        }

        public TextWrapper setTextSize(int textSizeDp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textSizeDp)}, this, changeQuickRedirect, false, 2128,
                    new Class[]{Integer.class}, TextWrapper.class);
            if (result.isSupported) {
                return (TextWrapper) result.result;
            }
            // Converted with the display density rather than the font scale, so the system
            // font-size setting does not change it. For example, 16 at density 3.0 gives 48px.
            int textSize = DensityUtils.dpToPx(getContext(), textSizeDp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return this;
        }

        public TextWrapper setBold() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2129, new Class[0], TextWrapper.class);
            if (result.isSupported) {
                return (TextWrapper) result.result;
            }
            // Fake bold is drawn by the paint, so it works with any typeface.
            textView.getPaint().setFakeBoldText(true);
            return this;
        }

        public TextWrapper setTextColor(@ColorRes int color) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2130,
                    new Class[]{Integer.class}, TextWrapper.class);
            if (result.isSupported) {
                return (TextWrapper) result.result;
            }
            // The argument must be a colour resource id, not an ARGB value, because it is resolved
            // through getResources().
            textView.setTextColor(getResources().getColor(color));
            return this;
        }

        @Override
        public View getView() {
            return textView;
        }
    }

    /**
     * Returned by addCenterLayout. It behaves like ViewWrapper but keeps its own reference to the
     * view.
     */
    public class LayoutWrapper extends ViewWrapper {
        private View view;

        private LayoutWrapper(View view) {
            super(view);
            this.view = view;
        }

        @Override
        public View getView() {
            return view;
        }
    }
}
