/*
 * Builds a white, rounded pop-up menu of helper entries inside an inner container. setData turns
 * each entry into a centred text row and puts a thin grey divider between neighbouring rows. Each
 * row keeps its entry's url in its tag. Tapping a row sends a tracking event and opens that url as
 * a deep link. Rows are added on every call, and nothing is removed.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.chat.chatroom.bean.MessageHelperBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackHelperSecondmenuClick;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MessageHelpPopView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout containerLayout;

    public MessageHelpPopView(Context context) {
        this(context, null);
    }

    public MessageHelpPopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageHelpPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_message_tip_view, this, true);
        containerLayout = (LinearLayout) findViewById(R.id.container_lin);
        // Only the inner container gets the 6dp white round-rect background; this outer view keeps
        // whatever the layout gives it.
        containerLayout.setBackground(ShapeDrawables.createRoundRect(
                DensityUtils.dipToPx(getContext(), 6.0F),
                Color.WHITE));
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(List<MessageHelperBean.MessageHelperTwo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11116,new Class[]{List.class},Void.class).isSupported){return;}
        // index is the next insert position and counts rows and dividers alike. With three
        // entries, the rows land at 0, 2 and 4 and the dividers at 1 and 3. These come ahead of
        // any children already in the container.
        int index = 0;
        // An empty list adds nothing; data itself must not be null because size() is called on it.
        for (int i = 0; i < data.size(); i++) {
            final TextView textView = new TextView(getContext());
            textView.setText(data.get(i).title);
            textView.setPadding(DensityUtils.dipToPx(getContext(), 27.5f),
                    DensityUtils.dipToPx(getContext(), 10.0F),
                    DensityUtils.dipToPx(getContext(), 27.5f),
                    DensityUtils.dipToPx(getContext(), 10.0F));
            textView.setTextColor(Color.parseColor("#121212"));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            // The url goes into the row's tag so the click listener can read it back from the same
            // view.
            textView.setTag(data.get(i).url);
            containerLayout.addView(textView, index);
            index++;
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10877,new Class[]{View.class},Void.class).isSupported){return;}
                    Trackers.getInstance().sendTrackData(new TrackHelperSecondmenuClick());
                    // The tag always holds the entry's url string set above, so this cast reads a
                    // String or null.
                    ActivityNavigator.handleDeepLink(getContext(), (String) textView.getTag());
                }
            });

            // A divider follows every row except the last, so n entries give n-1 dividers.
            if (i < data.size() - 1) {
                View lineView = new View(getContext());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dipToPx(getContext(), 0.5f));
                lineParams.rightMargin = DensityUtils.dipToPx(getContext(), 16.0F);
                lineParams.leftMargin = DensityUtils.dipToPx(getContext(), 16.0F);
                lineView.setBackgroundColor(Color.parseColor("#ECECEC"));
                lineView.setLayoutParams(lineParams);
                containerLayout.addView(lineView, index);
                index++;
            }
        }
    }
}
