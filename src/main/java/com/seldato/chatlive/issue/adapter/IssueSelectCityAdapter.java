/*
 * Backs a RecyclerView city picker in which row 0 shows the last known located city with a
 * relocate button, and each later row shows a city name under an optional letter header. The
 * constructor walks the city list once and records where each run of first pinyin letters starts,
 * so getPositionForLetter can jump the list to a letter. Binding repeats the same neighbour
 * comparison to decide which rows show a header, so both assume the list arrives sorted by pinyin.
 * Clicks go to an optional OnCityClickListener.
 */
package com.seldato.chatlive.issue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.issue.entity.IssueCityEntity;
import com.seldato.chatlive.issue.utils.FirstLetterUtils;
import com.quavatro.ingkee.location.IKLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择适配器
 */
public class IssueSelectCityAdapter extends RecyclerView.Adapter {

    /**
     * Robust hot-patch hook for the PatchProxy.proxy calls below; when a patch handles a method,
     * its result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater inflater;
    private HashMap<String, Integer> pinyinIndexMap;
    private List<IssueCityEntity> cities;
    private OnCityClickListener cityClickListener;

    /**
     * The list is kept by reference, not copied, so it must stay sorted by pinyin and unchanged
     * for the letter map and the headers to agree.
     */
    public IssueSelectCityAdapter(Context context, List<IssueCityEntity> cities) {
        this.cities = cities;
        this.inflater = LayoutInflater.from(context);
        // Only the local variable is replaced, so a null list yields an empty map while the field
        // stays null and getItemCount returns 0.
        if (cities == null) {
            cities = new ArrayList<>();
        }
        int len = cities.size();
        pinyinIndexMap = new HashMap<>();
        String[] sections = new String[len];

        for (int i = 0; i < len; i++) {
            // current 
            String currentStr = FirstLetterUtils.getFirstLetter(cities.get(i).getPinyin());
            // last
            String previousStr = (i >= 1) ? FirstLetterUtils.getFirstLetter(cities.get(i - 1).getPinyin()) : "";
            // if last == current will pass
            if (!TextUtils.equals(currentStr, previousStr)) {
                // Only the first index of each run is stored, e.g. letters A, A, B, B, C give A=0,
                // B=2, C=4; a letter that reappears after a different one overwrites its entry
                // with the later start.
                pinyinIndexMap.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
    }

    /**
     * 根据字母获取索引值
     */
    public int getPositionForLetter(String key) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3890, new Class[]{String.class}, Integer.class);
        if (patchProxyResult.isSupported) {
            return ((Number) patchProxyResult.result).intValue();
        }
        // Returns -1 when no run starts with the key, which must exactly equal the string
        // FirstLetterUtils produced.
        Integer index = pinyinIndexMap.get(key);
        return index == null ? -1 : index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return onCreateCityViewHolder(parent, viewType);
    }

    @NonNull
    public CityViewHolder onCreateCityViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 3891, new Class[]{ViewGroup.class, Integer.class}, CityViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (CityViewHolder) patchProxyResult.result;
        }
        if (viewType == 0) { // 定位城市布局
            View itemView = inflater.inflate(R.layout.issue_view_locate_city, parent, false);
            return new CityViewHolder(itemView);
        } else { // 普通布局
            View itemView = inflater.inflate(R.layout.issue_item_city_listview, parent, false);
            return new CityViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindCityViewHolder((CityViewHolder) holder, position);
    }

    public void bindCityViewHolder(@NonNull CityViewHolder holder, int position) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 3892, new Class[]{CityViewHolder.class, Integer.class}, Void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        switch (getItemViewType(position)) {
            case 0:
                TextView tvRelocation = holder.itemView.findViewById(R.id.btn_relocation);
                TextView tvLocatedCity = holder.itemView.findViewById(R.id.tv_located_city);
                // The city is read from IKLocation on each bind, so rebinding row 0 after a new
                // fix shows it; a missing fix or an empty city shows the fallback text.
                if (IKLocation.getInstance().getLastKnownLocation() != null &&
                        !TextUtils.isEmpty(IKLocation.getInstance().getLastKnownLocation().city)) {
                    tvLocatedCity.setText(IKLocation.getInstance().getLastKnownLocation().city);
                } else {
                    tvLocatedCity.setText("定位失败");
                }
                // The button always asks to relocate, while a tap on the whole row selects the
                // located city when one is known.
                tvRelocation.setOnClickListener(this::onRelocateClick);
                holder.itemView.setOnClickListener(this::onLocateClick);
                break;
            case 1:
                // Views are looked up on each bind and kept on the holder, so they stay null on
                // holders of the located-city type.
                holder.letterView = holder.itemView.findViewById(R.id.tv_item_city_listview_letter);
                holder.nameView = holder.itemView.findViewById(R.id.tv_item_city_listview_name);
                // Type 1 starts at position 1, so position - 1 is always valid; entry 0 is never
                // shown as a name, because its row is the located-city row, and it only feeds the
                // header check for row 1.
                if (position >= 1) {
                    String name = cities.get(position).getName();
                    holder.nameView.setText(name);
                    String pinyin = FirstLetterUtils.getFirstLetter(cities.get(position).getPinyin());
                    String lastpinyin = FirstLetterUtils.getFirstLetter(cities.get(position - 1).getPinyin());
                    // Mirrors the constructor's grouping: a previous letter of A and a current
                    // letter of B shows a B header, while A and A hides it. Both branches set
                    // visibility because a recycled holder would otherwise keep the previous row's
                    // header state.
                    if (!TextUtils.equals(pinyin, lastpinyin)) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(pinyin);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                    }
                    holder.nameView.setOnClickListener(view -> onCityClick(name, view));
                }
                break;
            default:
                break;
        }
    }

    private void onRelocateClick(View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3896, new Class[]{View.class}, Void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        if (cityClickListener != null) {
            cityClickListener.onRelocate();
        }
    }

    private void onLocateClick(View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3895, new Class[]{View.class}, Void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // With a known non-empty city the row selects it; without one the click falls back to a
        // relocate request, the same as the button.
        if (IKLocation.getInstance().getLastKnownLocation() != null &&
                !TextUtils.isEmpty(IKLocation.getInstance().getLastKnownLocation().city)) {
            if (cityClickListener != null) {
                cityClickListener.onCitySelected(IKLocation.getInstance().getLastKnownLocation().city);
            }
        } else {
            if (cityClickListener != null) {
                cityClickListener.onRelocate();
            }
        }
    }

    private void onCityClick(String name, View view) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name, view}, this, changeQuickRedirect, false, 3894, new Class[]{String.class, View.class}, Void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        if (cityClickListener != null) {
            cityClickListener.onCitySelected(name);
        }
    }

    @Override
    public int getItemCount() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3893, new Class[]{}, Integer.class);
        if (patchProxyResult.isSupported) {
            return ((Number) patchProxyResult.result).intValue();
        }
        // The located-city row takes the slot of list entry 0, so the row count equals the list
        // size rather than size plus one.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (position >= 1) {
            return 1;
        } else {
            return position;
        }
    }

    /**
     * 城市点击监听
     */
    public interface OnCityClickListener {
        void onRelocate(); // 点击重新定位

        void onCitySelected(String city); // 选中 具体城市
    }

    public void setOnCityClickListener(OnCityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        TextView letterView;

        CityViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
