package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetInterviewsReqBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * A RecyclerView adapter that lists interview prompts. setInterviews copies a list into the
 * adapter's own storage and refreshes all rows. Each bound row shows the description and an answer
 * button whose text binInterviewBtnUI picks. Row taps go to an optional ItemClickListener with the
 * bound position and item. Every method first lets PatchProxy supply a patched result.
 */
public class AllInterviewsAdapter extends RecyclerView.Adapter {

    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setOnItemClickListener is called, and until then row taps are ignored.
     */
    private ItemClickListener itemClickListener;
    private ArrayList<GetInterviewsReqBean.InterviewItemInfo> interviews = new ArrayList<>();

    public AllInterviewsAdapter(Context context) {
        this.context = context;
    }


    public void setInterviews(ArrayList<GetInterviewsReqBean.InterviewItemInfo> interviews) {
        // Only the elements are copied, not the caller's list. A null argument makes addAll throw
        // after clear has already emptied the stored list.
        if (PatchProxy.proxy(new Object[]{interviews}, this, changeQuickRedirect, false, 9788, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        this.interviews.clear();
        this.interviews.addAll(interviews);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 9789, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_noaddinterviews_view, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view. viewType is ignored.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 9790, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        SimpleDraweeView icon = viewHolder.itemView.findViewById(R.id.icon);
        TextView btnAnswer = viewHolder.itemView.findViewById(R.id.btn_answer);
        binInterviewBtnUI(btnAnswer, position);
        TextView title = viewHolder.itemView.findViewById(R.id.title);
        title.setText(interviews.get(position).desc);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9989, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The listener is read when the tap happens, not at bind time. So a listener set
                // after binding still receives taps on rows that are already bound.
                if (itemClickListener != null) {
                    // position is the value captured when this row was bound.
                    itemClickListener.onItemClick(position, interviews.get(position));
                }
            }
        });
    }

    private void binInterviewBtnUI(TextView btnAnswer, int position) {
        // Chooses the text by whether the item's answer is null or empty, as TextUtils.isEmpty
        // reports.
        btnAnswer.setText(TextUtils.isEmpty(interviews.get(position).answer) ? "" : "");
    }

    /**
     * Replaces any earlier listener. Passing null turns tap delivery off.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * T is bounded by InterviewItemInfo, but the adapter stores the raw type and passes plain
     * InterviewItemInfo items.
     */
    public interface ItemClickListener<T extends GetInterviewsReqBean.InterviewItemInfo> {
        void onItemClick(int position, T interviewsInfo);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9791, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return interviews.size();
    }
}
