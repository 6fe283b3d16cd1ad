/*
 * Supplies a ViewPager with pages that are ready-made PrivilegeView objects held in a list, rather
 * than views built per position. instantiateItem attaches the stored view to the container and
 * returns that same view as the page key, which isViewFromObject matches by identity, and
 * destroyItem detaches it again. Returning POSITION_NONE from getItemPosition makes the pager
 * treat every page as changed after a data-set change, so pages are detached and attached again.
 */
package com.seldato.chatlive.finance.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.seldato.chatlive.finance.view.PrivilegeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the PrivilegeView objects themselves; at most count of them are shown, never more than
 * privilegeViews holds, since positions index it directly.
 */
public class PrivilegeViewPagerAdapter extends PagerAdapter {
	/**
	 * Hook read by Robust's PatchProxy in the methods below; each file's classes carry their own
	 * copy.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private List<PrivilegeView> privilegeViews = new ArrayList<>();
	// 显示的item数量
	private int count = 2;

	@Override
	public int getCount() {
		// Capped by both the display limit and the list size: with the default count of 2 and
		// three views only positions 0 and 1 exist, and with an empty list the pager has no pages.
		return Math.min(count, privilegeViews.size());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// PatchProxy.proxy runs a loaded patch for this method if one exists; isSupported means
		// the patch handled the call, so its result is returned in place of the body.
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 4153, new Class[]{ViewGroup.class, Integer.class}, Object.class);
		if (proxy.isSupported) {
			return proxy.result;
		}
		PrivilegeView privilegeView = privilegeViews.get(position);
		// The same PrivilegeView object serves its position every time, so it is added only when
		// it is not already a child of this container.
		if (container.indexOfChild(privilegeView) == -1) {
			container.addView(privilegeViews.get(position));
		}
		return privilegeViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 4154, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
			return;
		}
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


}
