/*
 * Feeds chat contacts to a RecyclerView, with any added header views ahead of the contact rows, so
 * adapter position p maps to data index p minus the header count. getItemViewType picks a row type
 * from each entry's contact type or peer id. onCreateItemHolder builds the matching holder, and
 * bindItemHolder fills it; header positions host their stored View inside a HeaderHolder
 * container. Observers registered with the adapter are wrapped so that notifications raised with
 * data indexes are shifted by the header count. setData and upsertNotifyEntity place a
 * ChatListEntity among the contacts by update time through shouldMoveBefore.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.chat.base.view.ChatBaseView;
import com.seldato.chatlive.chat.base.holder.CommonHolder;
import com.seldato.chatlive.chat.chatcontact.entity.ChatListEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.chat.chatcontact.ui.holder.InteractiveNotificationViewHolder;
import com.seldato.chatlive.chat.chatcontact.ui.holder.SystemChatHolder;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会话列表的adapter
 */
public class IMChatListAdapter extends BaseRecyclerAdapter<IMChatCommonEntity> {

    /**
     * Hook consulted by each PatchProxy.proxy call in this class; when a call reports isSupported,
     * the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Header views keyed by 100000 plus their insertion order; these keys double as item view
     * types, and keyAt(position) relies on the keys ascending with position.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

    /**
     * Wrappers registered with the base adapter, keyed by the observer they forward to.
     */
    private final Map<RecyclerView.AdapterDataObserver, NotifyObserver> observerWrappers = new HashMap<>();

    /**
     * Peer whose row gets view type 5 and whose pinned entry shouldMoveBefore never passes; it
     * stays 0 until setPeerId is called.
     */
    private int peerId; // 当前正在聊天的对端的peerid

    private ChatBaseView itemClickListener;

    private boolean enableTop;

    /**
     * Passed to CommonHolder.create for every non-header row whose view type is not 7 or 8.
     */
    private int holderStyle = 0;    //item样式

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a BaseRecycleViewHolder, so the cast holds;
        // position here is an adapter position that counts headers.
        bindItemHolder((BaseRecycleViewHolder) holder, position);
    }

    /**
     * itemClickListener and holderStyle are handed to the holders made in onCreateItemHolder.
     */
    public IMChatListAdapter(Context context, ChatBaseView view, boolean enableTop, int holderStyle) {
        super(context);
        this.itemClickListener = view;
        this.enableTop = enableTop;
        this.holderStyle = holderStyle;
    }

    public IMChatListAdapter(Context context, ChatBaseView view, boolean enableTop) {
        // holderStyle defaults to 0.
        this(context, view, enableTop, 0);
    }


    public int getHeaderCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9737, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        return headerViews.size();
    }

    public void addHeaderView(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9738, new Class[]{View.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        // Keys follow the current count, so the first header gets 100000, the second 100001, and
        // so on.
        headerViews.put(getHeaderCount() + 100000, view);
    }

    private boolean isHeaderPosition(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9741, new Class[]{Integer.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Headers occupy positions 0 to getHeaderCount() - 1; with two headers, position 2 is data
        // index 0.
        return position < getHeaderCount();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9742, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // Data rows plus headers; for example, 10 contacts and 1 header give 11.
        return super.getItemCount() + headerViews.size();
    }

    @Override
    public void removeItem(int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 9743, new Class[]{Integer.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        getDataList().remove(index);
        notifyItemRemoved(headerViews.size() + index);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9744, new Class[]{Integer.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        if (isHeaderPosition(position)) {
            // A header position returns its stored key, which is also the key onCreateItemHolder
            // and bindItemHolder look up.
            return headerViews.keyAt(position);
        }

        // Checks run in order: contact type 8 maps to view type 8, type 2 to 7, and the current
        // peer to 5. A null entry, or any other entry, falls back to the base type.
        if (getData().get(position - getHeaderCount()) != null) {
            // 交互通知
            if (8 == ((IMChatCommonEntity) getData().get(position - getHeaderCount())).getContact_type()) {
                return 8;
            }

            // 系统消息
            if (2 == ((IMChatCommonEntity) getData().get(position - getHeaderCount())).getContact_type()) {
                return 7;
            }

            if (peerId == ((IMChatCommonEntity) getData().get(position - getHeaderCount())).getPeer_id()) {
                return 5;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 9745, new Class[]{RecyclerView.AdapterDataObserver.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        // The wrapper records the header count at registration, so headers added afterwards don't
        // shift this observer's notifications. Add headers before the adapter is attached.
        NotifyObserver wrapper = new NotifyObserver(observer, headerViews.size());
        observerWrappers.put(observer, wrapper);
        super.registerAdapterDataObserver(wrapper);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Looks up the wrapper so that the same object registered with the base is the one
        // removed; an observer that was never wrapped is passed through as is.
        NotifyObserver wrapper = observerWrappers.remove(observer);
        super.unregisterAdapterDataObserver(wrapper != null ? wrapper : observer);
    }

    /**
     * Forwards each callback to the wrapped observer and adds positionOffset to start positions;
     * with offset 1, a data insert at 0 reaches the observer as 1. onChanged carries no positions,
     * and moves are forwarded unchanged.
     */
    private class NotifyObserver extends RecyclerView.AdapterDataObserver {

        public static ChangeQuickRedirect changeQuickRedirect;

        RecyclerView.AdapterDataObserver wrappedObserver;
        int positionOffset;

        public NotifyObserver(RecyclerView.AdapterDataObserver wrappedObserver, int positionOffset) {
            this.wrappedObserver = wrappedObserver;
            this.positionOffset = positionOffset;
        }

        @Override
        public void onChanged() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10008, new Class[0], Void.class);
            if (proxy.isSupported) {
                return;
            }
            wrappedObserver.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 10009, new Class[]{Integer.class, Integer.class}, Void.class);
            if (proxy.isSupported) {
                return;
            }
            wrappedObserver.onItemRangeChanged(positionStart + positionOffset, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount), payload}, this, changeQuickRedirect, false, 10010, new Class[]{Integer.class, Integer.class, Object.class}, Void.class);
            if (proxy.isSupported) {
                return;
            }
            wrappedObserver.onItemRangeChanged(positionStart + positionOffset, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 10011, new Class[]{Integer.class, Integer.class}, Void.class);
            if (proxy.isSupported) {
                return;
            }
            wrappedObserver.onItemRangeInserted(positionStart + positionOffset, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(fromPosition), new Integer(toPosition), new Integer(itemCount)}, this, changeQuickRedirect, false, 10012, new Class[]{Integer.class, Integer.class, Integer.class}, Void.class);
            if (proxy.isSupported) {
                return;
            }
            wrappedObserver.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 10013, new Class[]{Integer.class, Integer.class}, Void.class);
            if (proxy.isSupported) {
                return;
            }
            wrappedObserver.onItemRangeRemoved(positionStart + positionOffset, itemCount);
        }
    }

    @Override
    public BaseRecycleViewHolder onCreateItemHolder(ViewGroup viewGroup, int parentType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(parentType)}, this, changeQuickRedirect, false, 9746, new Class[]{ViewGroup.class, Integer.class}, BaseRecycleViewHolder.class);
        if (proxy.isSupported) {
            return (BaseRecycleViewHolder) proxy.result;
        }
        // Header keys start at 100000, so a header lookup can't match view types 5, 7 or 8. A
        // header gets an empty clickable LinearLayout, which is filled later in bindItemHolder.
        View headerView = headerViews.get(parentType);
        if (null != headerView) {
            LinearLayout layout = new LinearLayout(viewGroup.getContext());
            layout.setClickable(true);
            layout.setFocusable(true);
            return new HeaderHolder(layout);
        } else if (parentType == 8) {
            return InteractiveNotificationViewHolder.create(context, viewGroup, itemClickListener);
        } else if(parentType == 7){
            return SystemChatHolder.create(context, viewGroup, itemClickListener);
        } else {
            // View type 5 and the base types all land here.
            return CommonHolder.create(context, viewGroup, holderStyle, itemClickListener);
        }
    }

    /**
     * bind数据到item
     *
     * @param holder holder
     * @param position 索引
     */
    public void bindItemHolder(BaseRecycleViewHolder holder, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9747, new Class[]{BaseRecycleViewHolder.class, Integer.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        if (isHeaderPosition(position)) {
            // The holder's view type is its header's key in headerViews.
            View headerView = headerViews.get(holder.getItemViewType());
            HeaderHolder.asHeaderHolder(holder).setHeaderView(headerView);
            return;
        }

        List<IMChatCommonEntity> datas = getData();
        // Guards against empty data and a negative data index before any list access.
        if (datas == null || datas.size() == 0 || position - getHeaderCount() < 0) {
            return;
        }

        // Only CommonHolder instances receive data here; this method doesn't bind holders of other
        // types.
        if (holder instanceof CommonHolder) {
            ChatContactInfo data = datas.get(position - getHeaderCount());
            if (data == null) {
                return;
            }
            holder.bindData(data, position - getHeaderCount());
        }
    }


    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public void setOnItemClickListener(ChatBaseView itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Decides whether incoming belongs ahead of existing, which is true only when incoming is
     * newer. An entry with contact type 0 and the pinned entry of the current peer are never passed
     * over. Example: with update times 50, 40, 30, an entry at 45 lands before the 40.
     */
    private boolean shouldMoveBefore(ChatContactInfo existing, ChatContactInfo incoming) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{existing, incoming}, this, changeQuickRedirect, false, 9748, new Class[]{ChatContactInfo.class, ChatContactInfo.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (existing.getContact_type() == 0) {
            return false;
        }
        if (peerId == existing.getPeer_id() && (existing instanceof IMChatContactEntity) && ((IMChatContactEntity) existing).isNeedTop()) {
            return false;
        }
        // Equal update times return false, so the incoming entry goes after ties.
        if (incoming.getUpdate_time() > existing.getUpdate_time()) {
            return true;
        }
        return false;
    }

    @Override
    public void setData(List items) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 9749, new Class[]{List.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        // A ChatListEntity is carried into the new list only when the current data already holds
        // one; the first one found is kept.
        List<IMChatCommonEntity> contacts = getData();
        if (!CollectionUtils.isEmpty(contacts)) {
            IMChatCommonEntity listEntity = null;
            Iterator<IMChatCommonEntity> iterator = contacts.iterator();
            while (iterator.hasNext()) {
                IMChatCommonEntity entity = iterator.next();
                if (entity instanceof ChatListEntity) {
                    listEntity = entity;
                    break;
                }
            }
            if (null != listEntity) {
                List<IMChatCommonEntity> newData = new ArrayList<>();
                for (IMChatCommonEntity item : (List<IMChatCommonEntity>)items) {
                    // The kept entry goes in front of the first new item it beats in
                    // shouldMoveBefore, and listEntity is then nulled so it is added once. Items
                    // at 50, 40 and 30 with a kept entry at 45 give 50, 45, 40, 30.
                    if (listEntity != null && shouldMoveBefore(item, listEntity)) {
                        newData.add(listEntity);
                        listEntity = null;
                    }
                    newData.add(item);
                }
                // 没有更早的位置时放到末尾
                if (listEntity != null) {
                    newData.add(listEntity);
                }
                super.setData(newData);
                // notifyDataSetChanged reaches observers through onChanged, which has no
                // positions, so the header offset plays no part here.
                notifyDataSetChanged();
                return;
            }
        }
        super.setData(items);
        notifyDataSetChanged();
    }

    /**
     * 找到交互通知的position
     */
    private int findNotificationIndex(List<IMChatCommonEntity> electricDatas) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{electricDatas}, this, changeQuickRedirect, false, 9750, new Class[]{List.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // Returns -1 for a null or empty list and when no entry has contact type 8; otherwise it
        // returns the first match.
        if (CollectionUtils.isEmpty(electricDatas)) {
            return -1;
        }
        for (int i = 0; i < electricDatas.size(); i++) {
            if (electricDatas.get(i).getContact_type() == 8) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 插入或更新交互通知的item
     *
     * @param listEntity 交互通知
     */
    public void upsertNotifyEntity(ChatListEntity listEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listEntity}, this, changeQuickRedirect, false, 9751, new Class[]{ChatListEntity.class}, Void.class);
        if (proxy.isSupported) {
            return;
        }
        // An entry with an empty notifyStr leaves the list unchanged.
        if (TextUtils.isEmpty(listEntity.notifyStr)) {
            return;
        }
        List<IMChatCommonEntity> contacts = getData();
        // With no type-8 entry present, the new entry is inserted before the first contact it is
        // newer than, or appended if there is none. An existing one is replaced in place.
        int index = findNotificationIndex(contacts);
        if (index == -1) {
            int i = 0;
            if (!CollectionUtils.isEmpty(contacts)) {
                for (ChatContactInfo info : contacts) {
                    if (shouldMoveBefore(info, listEntity)) {
                        addItem(listEntity, i);
                        return;
                    }
                    i++;
                }
            }
            addItem((IMChatCommonEntity) listEntity);
            return;
        }
        // Replacement keeps the index; notifyItemChanged gets a data index, which the observer
        // wrapper shifts by the header count.
        contacts.remove(index);
        contacts.add(index, listEntity);
        notifyItemChanged(index);
    }

    /**
     * Hosts a header View inside its own LinearLayout, so a header view can move between recycled
     * holders; bindData does nothing because headers carry no contact data.
     */
    public static class HeaderHolder extends BaseRecycleViewHolder<ChatContactInfo> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final LinearLayout container;

        @Override
        public void bindData(ChatContactInfo data, int position) {
        }

        private HeaderHolder(@NonNull LinearLayout itemView) {
            super(itemView);
            container = itemView;
            // Full width, with height taken from the header's content.
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        static HeaderHolder asHeaderHolder(RecyclerView.ViewHolder holder) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder}, null, changeQuickRedirect, true, 9654, new Class[]{RecyclerView.ViewHolder.class}, HeaderHolder.class);
            if (proxy.isSupported) {
                return (HeaderHolder) proxy.result;
            }
            if (holder instanceof HeaderHolder) {
                return (HeaderHolder) holder;
            }
            // Reached only if a header position was given a holder of another type.
            throw new AssertionError("Impossible fixed view holder type.");
        }

        void setHeaderView(@NonNull View view) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9655, new Class[]{View.class}, Void.class);
            if (proxy.isSupported) {
                return;
            }
            // removeAllViews clears any header this holder showed before. A View can have only one
            // parent, so it is detached from any previous container before it is added here.
            container.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
    }
}
