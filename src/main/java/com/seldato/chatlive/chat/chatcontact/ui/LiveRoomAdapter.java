/*
 * Pager adapter that keeps a room list and a matching list of pre-built AudienceFragment
 * instances, appending to both on each addRooms call. Every new fragment gets only the from string
 * as its argument, and index i of the fragment list lines up with index i of the room list.
 * getItem returns the stored fragment and getCount the fragment count, while instantiation and
 * destruction are left to FragmentStatePagerAdapter.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seldato.chatlive.live.AudienceFragment;

import java.util.ArrayList;

public class LiveRoomAdapter extends FragmentStatePagerAdapter {

    private ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo> roomInfos = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;

    public LiveRoomAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void addRooms(String from, ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo> roomInfos) {
        this.roomInfos.addAll(roomInfos);
        // One fragment is created per incoming room, so adding three rooms after five grows the
        // count from 5 to 8; a null list throws NullPointerException on the line above before any
        // fragment is created.
        this.fragments.addAll(createFragments(from, roomInfos.size()));
        notifyDataSetChanged();
    }

    private ArrayList<Fragment> createFragments(String from, int size) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            AudienceFragment fragment = new AudienceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        super.destroyItem(container, position, fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
