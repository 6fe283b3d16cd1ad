/*
 * Lists privacy switches, each row holding a title and a ToggleButton that is checked when the
 * item's status is 1. The constructor casts the context to FragmentActivity, which throws
 * ClassCastException for any other context. It then takes the SecrecyViewModel scoped to that
 * activity. A user tap on a toggle calls uploadSecrecy with 1 or 0 and the item's switch_type.
 * setItems replaces the adapter's own list and redraws every row. Only the last row's divider
 * differs: another color and no left indent.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.setting.viewmodel.GetSecrecyReqBean;
import com.seldato.chatlive.setting.viewmodel.SecrecyViewModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

import java.util.ArrayList;

public class PrivateSettingAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<GetSecrecyReqBean.ListInfo> items = new ArrayList<>();
    private SecrecyViewModel viewModel;

    public PrivateSettingAdapter(Context context) {
        this.context = context;
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(SecrecyViewModel.class);
    }

    /**
     * Entries are copied into the adapter's own list object, so the caller's list can change later
     * without affecting the rows; a null argument throws from addAll.
     */
    public void setItems(ArrayList<GetSecrecyReqBean.ListInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_privatesetting_view, parent, false);
        return new RecyclerView.ViewHolder(view) {

        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        View dividerLine = holder.itemView.findViewById(R.id.line);
        updateDivider(position, dividerLine);

        ToggleButton toggleButton = holder.itemView.findViewById(R.id.togglebtn_prevent);
        // Any status other than 1, such as 0 or 2, shows as unchecked.
        toggleButton.setChecked(items.get(position).status == 1);
        // A new listener replaces the old one on every bind. The old listener is still attached
        // while setChecked runs above.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to changes made by the user, not to setChecked while binding
                if (buttonView.isPressed()) {
                    if (viewModel != null) {
                        // The position captured at bind time picks the switch_type that is sent
                        // with the new value.
                        viewModel.uploadSecrecy(context, isChecked ? 1 : 0, items.get(position).switch_type);
                    }
                }
            }
        });

        TextView title = holder.itemView.findViewById(com.seldato.chatlive.R.id.title);
        title.setText(items.get(position).title);
    }

    /**
     * With 5 items, position 4 gets the full-width divider and positions 0 to 3 get a 12dp left
     * indent converted to pixels. The layout params are changed in place, and the cast requires
     * the divider's parent to be a RelativeLayout.
     */
    private void updateDivider(int position, View dividerLine) {
        if (position == getItemCount() - 1) {
            dividerLine.setBackgroundColor(Color.parseColor("#99BFC6DC"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
            params.leftMargin = 0;
        } else {
            dividerLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
            params.leftMargin = DensityUtils.dp2px(AppContext.getAppContext(), 12.0F);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
