/*
 * Profile footer bar that inflates its button layout once and keeps references to the message,
 * private-chat, speak and label views. The host attaches one shared click listener to the buttons
 * through bindListeners. The label area is shown with its text through setGetBootLabelReqBean.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.userinfo.entity.UserInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserFooterView extends FrameLayout {
	public static ChangeQuickRedirect changeQuickRedirect;

	private LinearLayout messageLayout;
	private LinearLayout imLayout;// 私聊按钮
	private LinearLayout speakLayout;
	private TextView imText;
	private View labelContainer;
	private TextView labelText;

	/**
	 * One listener serves all three buttons, so it has to tell them apart by the clicked view.
	 * messageLayout and speakLayout are used unchecked, while a missing imLayout ends the method
	 * early and skips the hook.
	 */
	public void bindListeners(View.OnClickListener listener, UserInfoEntity.DataBean bean) {
		if (PatchProxy.proxy(new Object[]{listener, bean},this,changeQuickRedirect,false,8308,new Class[]{View.OnClickListener.class,UserInfoEntity.DataBean.class},Void.class).isSupported){
			return;
		}
		messageLayout.setOnClickListener(listener);
		speakLayout.setOnClickListener(listener);
		if(imLayout == null){
			return;
		}
		imLayout.setOnClickListener(listener);


		// Hooked only on imLayout, and only after its listener has been set above.
		ClickListenerHooker.hookClickListener(imLayout);
	}


	public UserFooterView(Context context) {
		super(context);
		initView();
	}

	public UserFooterView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public UserFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8309,new Class[0],Void.class).isSupported){
			return;
		}
		// Inflated with a null parent and then added, so the frame's default layout params apply
		// to the inflated root.
		View view = View.inflate(getContext(), R.layout.home_page_foot_bar_profile, null);
		imText = view.findViewById(R.id.user_info_footer_im_tv);
		imLayout = view.findViewById(R.id.user_info_footer_im_llyt);
		messageLayout = view.findViewById(R.id.user_info_footer_message_llyt);
		speakLayout = view.findViewById(R.id.user_info_footer_speak_llyt);
		labelContainer = view.findViewById(R.id.label);
		labelText = view.findViewById(R.id.label_text);
		addView(view);
	}

	@Override
	public void onDetachedFromWindow() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8310,new Class[0],Void.class).isSupported){
			return;
		}
		super.onDetachedFromWindow();
	}


	public void setGetBootLabelReqBean(String s) {
		if (PatchProxy.proxy(new Object[]{s},this,changeQuickRedirect,false,8311,new Class[]{String.class},Void.class).isSupported){
			return;
		}
		// Once shown the label stays visible; nothing here hides it again.
		labelContainer.setVisibility(View.VISIBLE);
		labelText.setText(s);
	}
}
