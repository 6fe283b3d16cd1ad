/*
 * Renders a titled info row with a description and an optional gift button, configured from XML
 * attributes. The constructor inflates the row layout into itself and reads the title, the gift
 * visibility and two color strings. onFinishInflate then looks up the child views and applies
 * those values, so the setters that touch descView or titleView expect it to have run.
 * bindUserInfo shows a description and starts a contact-price request whose response relabels the
 * gift button, and clicks on that button go to whatever OnGiftClickListener was set.
 */
package com.seldato.chatlive.userinfo.widget.userview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserBaseInfoView extends RelativeLayout {

	/**
	 * Robust redirect slot: when PatchProxy.proxy reports isSupported for a method here, the
	 * redirect has handled the call and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView titleView;
	private TextView descView;
	private TextView giftButton;
	private OnGiftClickListener listener;
	private String title;
	private String descColor;
	private String titleColor;
	private boolean showGiftButton;
	/**
	 * Entity last passed to bindUserInfo; its uid keys the contact request.
	 */
	private UserInfoDetailEntity detailEntity;

	public interface OnGiftClickListener{
		void onGiftClick();
	}

	public UserBaseInfoView(Context context) {
		this(context, null);
	}

	public UserBaseInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserBaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_user_base_info_item, this, true);
		// Values are read here but applied only in onFinishInflate, once the child views exist;
		// recycle() returns the TypedArray, so every value must be copied out before it.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UserBaseInfoView);
		title = typedArray.getString(R.styleable.UserBaseInfoView_uhInfoTitle);
		showGiftButton = typedArray.getBoolean(R.styleable.UserBaseInfoView_uhShowGift,false);
		titleColor = typedArray.getString(R.styleable.UserBaseInfoView_uhTitleColor);
		descColor = typedArray.getString(R.styleable.UserBaseInfoView_uhDescColor);
		typedArray.recycle();
	}


	@Override
	public void onFinishInflate() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8264,new Class[0],Void.class).isSupported){
			return;
		}
		super.onFinishInflate();
		titleView = findViewById(R.id.title);
		descView = findViewById(R.id.desc);
		giftButton = findViewById(R.id.get_gift);

		titleView.setText(title);

		if (showGiftButton) {
			giftButton.setVisibility(VISIBLE);
			// A visible gift button gets a rounded gradient background built from 7dp converted to
			// pixels for the current density and two fixed colors.
			giftButton.setBackground(ShapeDrawables.createGradientRoundRect(DensityUtils.dp2px(getContext(), 7.0f), Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")));

		} else {
			giftButton.setVisibility(GONE);
		}

		// The listener field is read at click time, so setListener works before or after
		// inflation; with no listener set a click does nothing.
		giftButton.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,8354,new Class[]{View.class},Void.class).isSupported){
					return;
				}
				if (listener != null) {
					listener.onGiftClick();
				}

			}
		});

		// Colors stay as strings until here and must be in a form Color.parseColor accepts, such
		// as "#RRGGBB"; an empty or absent attribute keeps the layout's own color.
		if (!TextUtils.isEmpty(titleColor)){
			titleView.setTextColor(Color.parseColor(titleColor));
		}

		if (!TextUtils.isEmpty(descColor)){
			descView.setTextColor(Color.parseColor(descColor));
		}

	}

	public void setListener(OnGiftClickListener listener) {
		this.listener = listener;
	}
	public void bindUserInfo(UserInfoDetailEntity userInfoDetailEntity,String data){
		if (PatchProxy.proxy(new Object[]{userInfoDetailEntity,data},this,changeQuickRedirect,false,8265,new Class[]{UserInfoDetailEntity.class,String.class},Void.class).isSupported){
			return;
		}
		descView.setText(data);
		detailEntity = userInfoDetailEntity;
		loadContactInfo(detailEntity);

	}
	//按uid查询是否已索要
	private void loadContactInfo(UserInfoDetailEntity detailEntity){
		if (PatchProxy.proxy(new Object[]{detailEntity},this,changeQuickRedirect,false,8266,new Class[]{UserInfoDetailEntity.class},Void.class).isSupported){
			return;
		}
		// Requests the price for this uid with two fixed "profile" tags; doOnNext hands each
		// emitted response to updateGiftButton before the DefaultSubscriber consumes it.
		MultiApi.getAskContactPriceWithAction(detailEntity.uid,
				"profile","profile_init")
				.doOnNext((ObjectResponser<AskContactBean> responser) -> updateGiftButton(responser))
				.subscribe(new DefaultSubscriber(" user_info contact getGift"));
	}
	private void updateGiftButton(ObjectResponser<AskContactBean> reponser){
		if (PatchProxy.proxy(new Object[]{reponser},this,changeQuickRedirect,false,8271,new Class[]{ObjectResponser.class},Void.class).isSupported){
			return;
		}
		// Only a successful response with both entity and data present changes the label; anything
		// else keeps the current text, which may be one set through setGiftText.
		if (reponser.isSuccess&&reponser.getEntity()!= null&&reponser.getEntity().data!=null) {
			AskContactBean.AskContactInfo info = reponser.getEntity().data;
			// have_asked true picks the first label and false picks the second.
			giftButton.setText(info.have_asked?"查看":"索要");
		}
	}
	public void setGiftText(String s){
		if (PatchProxy.proxy(new Object[]{s},this,changeQuickRedirect,false,8267,new Class[]{String.class},Void.class).isSupported){
			return;
		}
		// Null check makes this a no-op if called before onFinishInflate has found the button.
		if (giftButton != null){
			giftButton.setText(s);
		}
	}

	public void setDesc(String data) {
		if (PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,8268,new Class[]{String.class},Void.class).isSupported){
			return;
		}
		descView.setText(data);
	}

	public void setTitle(String title) {
		if (PatchProxy.proxy(new Object[]{title},this,changeQuickRedirect,false,8269,new Class[]{String.class},Void.class).isSupported){
			return;
		}
		titleView.setText(title);
	}

	public void hideGiftButton() {
		if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8270,new Class[0],Void.class).isSupported){
			return;
		}
		giftButton.setVisibility(GONE);
	}
}
