/*
 * Renders one selectable preference chip from a TypeItem. A selected chip gets the selected state
 * and bold text painted with a coral-to-pink gradient, while other chips get flat grey regular
 * text. setTypeItem must be called before binding, because bindViewHolder reads typeItem without a
 * null check.
 */
package com.seldato.chatlive.homehall.model;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.homehall.UserFilterReqBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LikeTypeModel extends CementModel<LikeTypeModel.LikeTypeViewHolder> {
    public static ChangeQuickRedirect patchRedirect;

    public static class LikeTypeViewHolder extends CementViewHolder {
        public View rootView;
        public TextView titleView;

        LikeTypeViewHolder(View view) {
            super(view);
            // The root id comes from the common module's R class, not this app's R.
            rootView = view.findViewById(com.quavatro.ingkee.common.R.id.root_view);
            titleView = (TextView) view.findViewById(R.id.title_tv);
        }
    }

    /**
     * Returns a new holder unless a patch handles the call, in which case the patch's holder is
     * returned.
     */
    private static LikeTypeViewHolder createHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 6122, new Class[]{View.class}, LikeTypeViewHolder.class);
        if (result.isSupported) {
            return (LikeTypeViewHolder) result.result;
        }
        return new LikeTypeViewHolder(view);
    }

    public UserFilterReqBean.TypeItem typeItem;

    public void setTypeItem(UserFilterReqBean.TypeItem typeItem) {
        this.typeItem = typeItem;
    }


    @Override
    public void bindViewHolder(@NonNull LikeTypeViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6121, new Class[]{LikeTypeViewHolder.class}, Void.class).isSupported) {
            return;
        }
        super.bindViewHolder(holder);

        if (typeItem.is_selected) {
            holder.rootView.setSelected(true);
            holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);

            int[] mPaintColors = {
                    Color.parseColor("#FF7377"),
                    Color.parseColor("#FF4B96"),
            };
            float[] postions = new float[]{0,1};
            // The gradient runs horizontally over text length × text size, e.g. 4 characters at
            // 42px spans 168px, and CLAMP holds the end colour beyond that. The text read here is
            // what the view held before the setText at the end of this method, not typeItem.name.
            LinearGradient mPaintUp = new LinearGradient(0, 0, holder.titleView.getText().length() * holder.titleView.getTextSize(), 0f, mPaintColors, postions, Shader.TileMode.CLAMP);
            holder.titleView.getPaint().setShader(mPaintUp);
            holder.titleView.invalidate();
        } else {
            // Removing the shader is needed on a reused view, because a shader on the paint
            // overrides the text colour.
            holder.titleView.setTextColor(Color.parseColor("#BFC6DC"));
            holder.titleView.getPaint().setShader(null);
            holder.rootView.setSelected(false);
            holder.titleView.setTypeface(Typeface.DEFAULT);
        }
        // Set after the styling in both branches.
        holder.titleView.setText(typeItem.name);
    }

    @Override
    @NonNull
    public CementAdapter.ViewHolderFactory<LikeTypeViewHolder> getHolderCreator() {
        return view -> createHolder(view);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_like_type_item;
    }
}
