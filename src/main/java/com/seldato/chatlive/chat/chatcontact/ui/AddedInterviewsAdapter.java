/*
 * A RecyclerView adapter that shows interview items with a background image, a description and an
 * answer. setInterviews copies a new list into the adapter's own list and refreshes every row, and
 * binding reads that list by position. The delete control appears for the owner of anchorId or
 * when pageType is 1. It forwards to the activity-scoped UserInterviewsViewModel. When pageType is
 * 1, tapping an item opens AllUserInterviewActivity. Every method first lets PatchProxy supply a
 * patched result.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetInterviewsReqBean;
import com.seldato.chatlive.base.viewmodel.UserInterviewsViewModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.AllUserInterviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class AddedInterviewsAdapter extends RecyclerView.Adapter {

    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor always overwrites this value. Only the value 1 changes behavior in this
     * class.
     */
    private int pageType = -1;
    /**
     * Compared with the logged-in uid to decide whether the delete control is shown.
     */
    private final int anchorId;
    private ArrayList<GetInterviewsReqBean.InterviewItemInfo> interviews = new ArrayList<>();

    public AddedInterviewsAdapter(Context context, int pageType, int anchorId) {
        this.context = context;
        this.pageType = pageType;
        this.anchorId = anchorId;
    }

    public void setInterviews(ArrayList<GetInterviewsReqBean.InterviewItemInfo> interviews) {
        // The caller's list is not kept, so later changes to it reach the adapter only through
        // another setInterviews call. With null input, clear runs first and then addAll throws,
        // which leaves the stored list empty and sends no refresh.
        if (PatchProxy.proxy(new Object[]{interviews}, this, changeQuickRedirect, false, 9753, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        this.interviews.clear();
        this.interviews.addAll(interviews);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 9754, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_addedinterviews_view, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view. viewType is ignored, so every row uses the same layout.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 9755, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        SimpleDraweeView icon = viewHolder.itemView.findViewById(R.id.icon);
        SimpleDraweeView bg = viewHolder.itemView.findViewById(R.id.bg_interview);
        bg.setImageURI(interviews.get(position).bg_url);
        TextView title = viewHolder.itemView.findViewById(R.id.title);
        title.setText(interviews.get(position).desc);
        TextView answer = viewHolder.itemView.findViewById(R.id.answer);
        answer.setText(interviews.get(position).answer);
        FrameLayout delete = viewHolder.itemView.findViewById(R.id.delete);
        // Example: with anchorId 42 and logged-in uid 42, delete shows on any page. With anchorId
        // 42 and uid 7, it shows only when pageType is 1.
        delete.setVisibility(anchorId == LoginManager.getInstance().getUid()||pageType==1?View.VISIBLE:View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9620, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // context must be a FragmentActivity, or this cast throws ClassCastException. The
                // position is the one captured at bind time, and the ViewModel is the instance
                // scoped to that activity.
                ViewModelProviders.of(((FragmentActivity) context)).get(UserInterviewsViewModel.class).deleteInterview(context, interviews.get(position).interview_id);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9835, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // On any other pageType a tap on the row does nothing.
                if(pageType==1){
                    AllUserInterviewActivity.start(context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9756, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return interviews.size();
    }
}
