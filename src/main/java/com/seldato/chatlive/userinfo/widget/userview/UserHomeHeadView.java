/*
 * Adds a debug panel to the base profile header. The panel is shown only when the "white_debug"
 * preference is on: initView then subscribes to the activity-scoped UserHomeDebugExtraViewModel.
 * logDebugEvent asks that ViewModel to fetch extra data for a uid, and each result, if a second
 * preference allows, becomes text rows in a vertical list. On detach the view passes itself to the
 * ViewModel's setResult. The context must be a FragmentActivity, since the ViewModel and the
 * observer owner are both taken from it by cast.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetUserHomeExtraDebugReqBean;
import com.seldato.chatlive.base.viewmodel.UserHomeDebugExtraViewModel;
import com.seldato.chatlive.chat.chatcontact.ui.UserHomeDebugExtraAdapter;
import com.seldato.chatlive.chat.chatcontact.ui.UserHomeDebugExtraReqBean;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.serenegiant.utils.UIThreadHelper;

import java.util.ArrayList;

public class UserHomeHeadView extends UserHomeHeadBaseView{
	public static ChangeQuickRedirect changeQuickRedirect;
	UserHomeDebugExtraViewModel viewModel;
	private RecyclerView debugRecyclerView;
	private UserHomeDebugExtraAdapter debugAdapter;

	public UserHomeHeadView(Context context) {
		super(context);
	}

	public UserHomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private void setAdapter(ArrayList<UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo> data) {
		if (PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,8333,new Class[]{ArrayList.class},Void.class).isSupported){
			return;
		}
		// A new layout manager and adapter are built on every result, so the list is replaced
		// rather than updated.
		LinearLayoutManager gridLayoutManager = new SafeLinearLayoutManager(getContext());
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		debugRecyclerView.setLayoutManager(gridLayoutManager);
		debugAdapter = new UserHomeDebugExtraAdapter(getContext());
		debugRecyclerView.setAdapter(debugAdapter);
		debugAdapter.replaceItems(data);
	}
	@Override
	public void initView() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8332,new Class[0],Void.class).isSupported){
			return;
		}
		super.initView();
		//debug mode
		viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(UserHomeDebugExtraViewModel.class);
		debugRecyclerView = findViewById(R.id.userhomedebugextra_recycleview);
		// Read once here; turning the preference on later does not start observing for this view.
		if (UpdatePreferences.getInstance().getBoolean("white_debug",false)){
			debugRecyclerView.setVisibility(View.VISIBLE);
			observeDebugExtra();
		}else {
			debugRecyclerView.setVisibility(View.GONE);
		}
	}

	private void observeDebugExtra(){
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8334,new Class[0],Void.class).isSupported){
			return;
		}
		viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(UserHomeDebugExtraViewModel.class);
		// The activity is the lifecycle owner and this view is passed alongside it; the same view
		// is handed to setResult on detach.
		viewModel.userHomeExtraDebugResult.observeKeyed((FragmentActivity) getContext(),this,new Observer<GetUserHomeExtraDebugReqBean>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onChanged(@Nullable GetUserHomeExtraDebugReqBean reqbean) {
				if (PatchProxy.proxy(new Object[]{reqbean},this,changeQuickRedirect,false,8349,new Class[]{GetUserHomeExtraDebugReqBean.class},Void.class).isSupported){
					return;
				}
				// Each result is checked against a second preference, so the panel can stay hidden
				// even while white_debug is on.
				if (UpdatePreferences.getInstance().getBoolean(
						"IS_SHOW_EXTRA_INFO_IN_USER_PAGE", false)) {
					debugRecyclerView.setVisibility(View.VISIBLE);
					showDebugInfo(reqbean);
				} else {
					debugRecyclerView.setVisibility(View.GONE);
				}
			}
		},false);
	}

	private void showDebugInfo(GetUserHomeExtraDebugReqBean reqbean){
		if (PatchProxy.proxy(new Object[]{reqbean},this,changeQuickRedirect,false,8335,new Class[]{GetUserHomeExtraDebugReqBean.class},Void.class).isSupported){
			return;
		}
		// Switches to the main thread, then posts to the list's message queue so the rows are
		// built on a later loop pass.
		UIThreadHelper.runOnUiThread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8348,new Class[0],Void.class).isSupported){
					return;
				}
				debugRecyclerView.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8314,new Class[0],Void.class).isSupported){
							return;
						}
						// A null result or missing data builds nothing and leaves the previous
						// rows in place.
						if (reqbean != null && reqbean.data != null) {
							ArrayList<UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo> datas = new ArrayList<>();
							datas.add(new UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo("UID: " + reqbean.data.uid));
							datas.add(new UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo("用户等级: " + gradeLabel(reqbean.data.grade)));
							datas.add(new UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo("风险等级: " + gradeLabel(reqbean.data.risk_level)));
							// Coordinates are listed only when gps holds exactly two values;
							// location is always listed, and token only when non-empty.
							if (reqbean.data.gps != null && reqbean.data.gps.size() == 2) {
								datas.add(new UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo("坐标: " + reqbean.data.gps.toString()));
							}
							datas.add(new UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo("地理位置: " + reqbean.data.location));
							if (!TextUtils.isEmpty(reqbean.data.token)) {
								datas.add(new UserHomeDebugExtraReqBean.DataBean.UserHomeDebugExtraItemInfo("推荐token: " + reqbean.data.token));
							}
							setAdapter(datas);
						}
					}
				});

			}
		});
	}


	@Override
	public int getLayoutId() {
		return R.layout.layout_user_home_head;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDetachedFromWindow() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8336,new Class[0],Void.class).isSupported){
			return;
		}
		super.onDetachedFromWindow();
		Log.e("devuser","onDetachedFromWindow homeinfo");
		unbindViewModel();
	}
	private void unbindViewModel(){
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8337,new Class[0],Void.class).isSupported){
			return;
		}
		viewModel.setResult(this);
	}


	public void logDebugEvent(int eventType,String uid){
		if (PatchProxy.proxy(new Object[]{new Integer(eventType), uid},this,changeQuickRedirect,false,8338,new Class[]{Integer.class,String.class},Void.class).isSupported){
			return;
		}
		// Without white_debug no request is made. The ViewModel is fetched lazily in case initView
		// did not run, and the result arrives through the observer rather than as a return value.
		if (UpdatePreferences.getInstance().getBoolean("white_debug",false)){
			if (viewModel == null){
				viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(UserHomeDebugExtraViewModel.class);
			}
			viewModel.fetchUserHomeExtraDebug(getContext(),eventType,uid);
		}
	}

	/**
	 * Maps grade codes 1 to 4 onto C, B, A and S; 0 and any other value, such as 7, fall back to
	 * the last label.
	 */
	private String gradeLabel(int grade) {
		String gradeLabel = "";
		switch (grade) {
			case 1:
				gradeLabel = "C";
				break;
			case 2:
				gradeLabel = "B";
				break;
			case 3:
				gradeLabel = "A";
				break;
			case 4:
				gradeLabel = "S";
				break;
			case 0:
			default:
				gradeLabel = "无";
				break;
		}

		return gradeLabel;
	}

	public void setUserInfoDetailEntity(UserInfoEntity.DataBean userInfo) {

	}
}
