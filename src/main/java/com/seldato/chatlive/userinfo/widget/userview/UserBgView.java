/*
 * Sits behind the profile banner and routes its touches: every event is forwarded to the banner
 * set through setBanner. While a gesture is mostly horizontal, it stops the pull-zoom list's inner
 * RecyclerView from intercepting, so sideways swipes reach the banner. It also adds a 15dp
 * background strip along its bottom edge and asks the list to cancelRestore when detached.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.widget.userview.banner.UserBannerView;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserBgView extends FrameLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private int lastX;
	private int lastY;
	private UserPullZoomRecyclerView recyclerView;

	public UserBgView(Context context) {
		super(context);
		initView();
	}

	public UserBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8355,new Class[0],Void.class).isSupported){
			return;
		}
		ImageView view = new ImageView(getContext());
		view.setBackgroundResource(R.drawable.uh_bg_user_info_view);
		// Full width, 15dp converted to pixels, pinned to the bottom by gravity.
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AndroidUnit.DP.toPx(15));
		lp.gravity = Gravity.BOTTOM;
		addView(view, lp);
	}

	public void setRecyclerview(UserPullZoomRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect,false,8356,new Class[]{MotionEvent.class},Boolean.class);
		if (result.isSupported){
			return (Boolean) result.result;
		}
		switch (event.getAction()) {
			// UP re-allows interception and then falls through to DOWN's branch, so the release
			// position is recorded as well.
			case MotionEvent.ACTION_UP:
				if (null != recyclerView) {
					recyclerView.getRecyclerView().requestDisallowInterceptTouchEvent(false);
				}
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Distance is measured from the last DOWN or UP point, since MOVE never updates
				// lastX or lastY. Example: down at (100, 200) and move to (140, 210) gives dx 40
				// against dy 10, so interception is blocked.
				int xDistance = (int) (event.getX() - lastX);
				int yDistance = (int) (event.getY() - lastY);
				if (Math.abs(xDistance) > Math.abs(yDistance)) {
					if (null != recyclerView) {
						recyclerView.getRecyclerView().requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (null != recyclerView) {
					recyclerView.getRecyclerView().requestDisallowInterceptTouchEvent(false);
				}
				break;
		}
		// super.dispatchTouchEvent is not called; the result comes from the banner alone, and any
		// exception it throws is printed with the event reported as handled.
		try {
			return banner.dispatchTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	private UserBannerView banner;

	public void setBanner(UserBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onDetachedFromWindow() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8357,new Class[0],Void.class).isSupported){
			return;
		}
		super.onDetachedFromWindow();
		if (recyclerView != null){
			recyclerView.cancelRestore();
		}
	}
}
