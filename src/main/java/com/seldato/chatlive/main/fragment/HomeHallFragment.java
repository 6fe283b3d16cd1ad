/*
 * Hosts the home hall: it requests a tab configuration, turns each rule into a title and a page,
 * and wires a view pager to a top navigator with a gradient line indicator. The tab chain
 * buildTabs, bindViews, setupTopTabs, initTabViews runs in that order inside the config response,
 * and it needs rootView from onCreateView, because bindViews looks up the pager there. A
 * RefreshTabConfigEvent drops the adapter and reruns the same chain. Page selection drives whether
 * the rolling float banner and the filter button show, and an animation decoded from an asset is
 * shown only to non-male users. The fragment is registered on the default EventBus from onCreate
 * until onDestroy.
 */
package com.seldato.chatlive.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator;
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator;
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter;
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper;
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator;
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.track.TrackScreenClick;
import com.seldato.chatlive.homehall.bean.HomeFloatBean;
import com.seldato.chatlive.homehall.model.datamodel.HomeRecDataModel;
import com.seldato.chatlive.homehall.view.HomeFemaleRecView;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.homehall.view.HomeNearbyView;
import com.seldato.chatlive.homehall.view.HomeVulgarView;
import com.seldato.chatlive.homehall.view.NewHomeBeautyView;
import com.seldato.chatlive.homehall.view.NewPeopleView;
import com.seldato.chatlive.homehall.widget.FilterSelectDialog;
import com.seldato.chatlive.homehall.widget.HomeFloatView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.bean.HomeTabConfigBean;
import com.seldato.chatlive.main.bean.KeyValueBean;
import com.seldato.chatlive.main.event.RefreshFloatEvent;
import com.seldato.chatlive.main.event.RefreshTabConfigEvent;
import com.seldato.chatlive.main.model.ActivityReqModel;
import com.seldato.chatlive.main.widget.BadgePagerTitleView;
import com.seldato.chatlive.main.widget.BaseTabView;
import com.seldato.chatlive.main.widget.BoundaryViewPager;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * selectedTab, scrollState and lastPosition together decide when the adapter hears onTabSelected
 * and when it hears onTabSettled.
 */
public class HomeHallFragment extends BaseFragment {
    /**
     * Robust redirect used by every method: each body first asks PatchProxy.proxy, and when the
     * result is supported the method returns that result and skips its own code.
     */
    public static ChangeQuickRedirect quickRedirect;
	/**
	 * Static, so it is shared by every instance and outlives any one fragment; it holds the last
	 * scroll state reported to the navigator, and only state 0 lets onPageSelected call
	 * onTabSettled at once.
	 */
	public static int scrollState = 0;
    private View rootView;
	private BoundaryViewPager viewPager;
	private MagicIndicator magicIndicator;
	private ArrayList<KeyValueBean> tabBeans;
	private ArrayList<TabPagerAdapter.TabInfo> tabItems;
	private TabPagerAdapter tabAdapter;
	private View statusBarView;
	private HomeFloatView floatRollView;
	private HomeFloatBean floatData;
	/**
	 * Start page for the pager, read only in setupTopTabs; -1 means unset, and initialPosition
	 * wins over pendingPosition when both are set.
	 */
	public int initialPosition = -1;
	public int pendingPosition = -1;

	private SVGAImageView floatImageView;

	/**
	 * Decoded animation kept after the first parse, so later updateFloatImage calls reuse it
	 * instead of reading the asset again.
	 */
	private SVGADrawable floatDrawable;
	private LinearLayout filterButton;
	private FilterSelectDialog filterDialog;
	private CommonNavigator navigator;
	private AlonePagerIndicator indicator;
	/**
	 * Page that was current the last time scrolling went back to state 0; it starts at 0, and a
	 * settle is only reported when the idle page differs from it.
	 */
	private int lastPosition;

	/**
	 * -2 means no page has been selected yet; the scroll listener ignores all reports until
	 * onPageSelected stores a real position here.
	 */
	private int selectedTab = -2;
	/**
	 * True only while tab 0 is selected and the last report went from 0 to a value below 100.
	 */
	private boolean canScrollBack = true;
	/**
	 * Lets one non-matching report pass without clearing canScrollBack; it is never set back to
	 * true, so this happens once in the fragment's life, even across config refreshes.
	 */
	private boolean firstScrollSkipped = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 8538, new Class[]{Bundle.class}, Void.class).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// The guard keeps a second onCreate on the same instance from registering twice; both
		// onEventMainThread handlers rely on this registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

    /**
     * Implemented by the host activity; onPageSelected calls it only when the activity implements
     * it and the selected page is a HomeNearbyView.
     */
    public interface NearbyTabListener {
        void onNearbyTabShown();
    }

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 8539, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		// Only these three views are found here; the pager, indicator and filter button are looked
		// up later in bindViews, once the tab config has arrived.
		rootView = inflater.inflate(R.layout.layout_home_hall_new, container, false);
		statusBarView = rootView.findViewById(R.id.view_status_bar);
		floatRollView = rootView.findViewById(R.id.home_float_roll_view);
		floatImageView = rootView.findViewById(R.id.float2);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 8540, new Class[]{Bundle.class}, Void.class).isSupported) {
			return;
		}
		super.onActivityCreated(savedInstanceState);

		//先请求配置
		ActivityReqModel.loadTabConfig().doOnNext(new Action1() {
			public static ChangeQuickRedirect quickRedirect;

			@Override
			public void call(Object o) {
				// The emitted item arrives as a raw Object and is cast to HttpResponse before
				// handling.
				handleTabConfig((HttpResponse) o);
			}

			// On a failed response or a null entity nothing is rebuilt, so no tabs appear on first
			// load.
			public void handleTabConfig(HttpResponse<HomeTabConfigBean> resp) {
				if (PatchProxy.proxy(new Object[]{resp}, this, quickRedirect, false, 8535, new Class[]{HttpResponse.class}, Void.class).isSupported) {
					return;
				}
				//构造tab
				if (resp.isSuccess && resp.getResultEntity() != null) {
					// Order matters: buildTabs fills the lists, bindViews finds the pager,
					// setupTopTabs gives the pager an adapter built from those lists, and
					// initTabViews reads that adapter's count.
					buildTabs(resp);
					//绑定view
					bindViews();
					// 顶部tab布置
					setupTopTabs();
					// 初始化tab
					initTabViews();
				}
			}
		}).subscribe(new DefaultSubscriber(" ActivityReqModel.doRequestTabConfig()"));
	}

	/**
	 * Rebuilds the title list and the page list from the rules. Only rules of the five type names
	 * below get a page, and only those keep their title, so the two lists line up by index.
	 */
	private void buildTabs(HttpResponse<HomeTabConfigBean> resp){
		if (PatchProxy.proxy(new Object[]{resp}, this, quickRedirect, false, 8541, new Class[]{HttpResponse.class}, Void.class).isSupported) {
			return;
		}
		// An empty rules list leaves both lists empty, so the navigator shows no titles.
		List<HomeTabConfigBean.RulesData> rules = resp.getResultEntity().data.rules;
		String[] tabs = new String[rules.size()];
		String[] tabsName = new String[rules.size()];
		// Starts with one title per rule, in rule order; titles of rules with no page are removed
		// in the next loop.
		tabBeans = new ArrayList<>();
		for (int i=0;i<rules.size();i++){
			tabs[i] = rules.get(i).title;
			tabsName[i] = rules.get(i).type_name;
			KeyValueBean item = new KeyValueBean();
			item.key = tabs[i];
			item.value = tabsName[i];
			tabBeans.add(item);
		}

		tabItems = new ArrayList<>();
		// vp is shared by every page except the vulgar page, which gets vvp carrying this fragment
		// as its data.
		ViewParam vp = new ViewParam();
		ViewParam vvp = new ViewParam();
		vvp.data = this;
		// Example: types recommend, party, nearby give pages [recommend, nearby]; when party is
		// reached tabItems has size 1, so tabBeans index 1, the party title, is removed and the
		// titles line up with the pages.
		for (HomeTabConfigBean.RulesData config:rules) {
			if (config.type_name.equals("recommend")) {
				// The page class is chosen by the user's gender at build time, so a different
				// gender only shows after the config is loaded again.
				if(LoginManager.getInstance().isMale()) {
					TabPagerAdapter.TabInfo tab = new TabPagerAdapter.TabInfo(HomeMaleRecView.class, vp);
					tabItems.add(tab);
				} else {
					TabPagerAdapter.TabInfo tab = new TabPagerAdapter.TabInfo(HomeFemaleRecView.class, vp);
					tabItems.add(tab);
				}
			} else if (config.type_name.equals("new_people")) {
				TabPagerAdapter.TabInfo tab = new TabPagerAdapter.TabInfo(NewPeopleView.class, vp);
				tabItems.add(tab);
			} else if (config.type_name.equals("nearby")) {
				TabPagerAdapter.TabInfo tab = new TabPagerAdapter.TabInfo(HomeNearbyView.class, vp);
				tabItems.add(tab);
			} else if (config.type_name.equals("vulgar")) {
				TabPagerAdapter.TabInfo tab = new TabPagerAdapter.TabInfo(HomeVulgarView.class, vvp);
				tabItems.add(tab);
			} else if (config.type_name.equals("beauty")) {
				TabPagerAdapter.TabInfo tab = new TabPagerAdapter.TabInfo(NewHomeBeautyView.class, vp);
				tabItems.add(tab);
			} else {
				// A rule of any other type has no page, so its title goes too. Every earlier rule
				// left one title per page, so this rule's title is the one at tabItems.size().
				tabBeans.remove(tabItems.size());
			}
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8542, new Class[0], Void.class).isSupported) {
			return;
		}
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// The animation is stopped whenever the view exists, and the cached drawable is dropped so
		// the decoded entity is not kept past destroy.
		if (floatImageView != null) {
			floatImageView.stopAnimation(true);
			if (floatDrawable != null) {
				floatDrawable = null;
			}
		}
	}

	/**
	 * 不同机型适配全面屏的情况
	 */
	private void adaptDisplayCutout() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8543, new Class[0], Void.class).isSupported) {
			return;
		}
		// The flags replace the decor view's whole visibility value, hiding the status bar and
		// laying content out behind it; any flag set earlier is cleared.
		int systemUiFlags = 0;
		systemUiFlags = systemUiFlags | View.SYSTEM_UI_FLAG_FULLSCREEN;
		systemUiFlags = systemUiFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		getActivity().getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
		// Android9.0以上（去除刘海区域）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
				// Insets are null while the decor view is not attached, and the cutout is null on
				// screens without one; in both cases the window keeps its default cutout mode.
				if (windowInsets == null) {
					return;
				}
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				if (displayCutout == null) {
					return;
				}
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				// Short-edges mode lets the window draw into the cutout area on the short edges of
				// the screen.
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getActivity().getWindow().setAttributes(lp);
			}
		}
	}

	private void setupTopTabs() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8544, new Class[0], Void.class).isSupported) {
			return;
		}
		// The config refresh nulls tabAdapter first, so a reload always reaches the constructor
		// with the new lists.
		if (tabAdapter == null) {
			tabAdapter = new TabPagerAdapter(tabItems,tabBeans);
		} else {
			tabAdapter.notifyDataSetChanged();
		}
		// Offset in pixels is the top tab row height plus the status bar height; for example, a
		// 132px row and a 72px status bar give 204.
		float offsetTop = AppContext.getContext().getResources().getDimension(R.dimen.hall_toptab_height) + StatusBarHelper.getStatusBarHeight(AppContext.getContext());
		tabAdapter.setPageOffset(offsetTop);
		viewPager.setAdapter(tabAdapter);
		tabAdapter.setScrollListener(new TabPagerAdapter.PositionListener() {
			public static ChangeQuickRedirect quickRedirect;

			@Override
			public void onPositionChanged(int from, int to) {
				if (PatchProxy.proxy(new Object[]{from, to}, this, quickRedirect, false, 8631, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
					return;
				}
				// Reports that arrive before any page has been selected are ignored.
				if (selectedTab == -2) return;
				// Only a report from 0 to a value under 100 while tab 0 is selected keeps
				// canScrollBack true; every other report clears it, apart from the single report
				// skipped by firstScrollSkipped.
				if (from == 0 && to < 100 && selectedTab == 0) {
					canScrollBack = true;
				} else {
					if (firstScrollSkipped) {
						firstScrollSkipped = false;
						return;
					}
					canScrollBack = false;
				}
			}
		});

		// initialPosition is checked first, so pendingPosition applies only when no initial
		// position was given.
		if (initialPosition != -1) {
			tabAdapter.setCurrentPosition(initialPosition);
		} else if (pendingPosition != -1) {
			tabAdapter.setCurrentPosition(pendingPosition);
		}

		navigator = new CommonNavigator(getActivity());
		navigator.setOnPageChangeListener(new NavigatorPageChangeListener());
		navigator.setAdjustMode(false);
		navigator.setAdapter(new NavigatorAdapter() {
			public static ChangeQuickRedirect quickRedirect;

			@Override
			public int getCount() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8600, new Class[0], Integer.class);
				if (result.isSupported) {
					return ((Number) result.result).intValue();
				}
				// Before the config arrives tabBeans is null and the navigator has 0 titles.
				return tabBeans != null ? tabBeans.size() : 0;
			}

			@Override
			public PagerTitleView getTitleView(Context context, final int index) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{context, index}, this, quickRedirect, false, 8601, new Class[]{Context.class, Integer.class}, PagerTitleView.class);
				if (result.isSupported) {
					return (PagerTitleView) result.result;
				}
				BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
				ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
				// Navigator index matches page index because buildTabs removes titles in step with
				// skipped pages.
				KeyValueBean bean = tabBeans.get(index);
				titleView.setText(bean == null ? "" : bean.key);
				// The title is 21sp bold text anchored to the bottom.
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
				titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				// Only the beauty tab has its own unselected color; every tab shares the same
				// selected color.
				titleView.setNormalColor(Color.parseColor(isBeautyTab(bean) ? "#FF888B" : "#48121212"));
				titleView.setSelectedColor(Color.parseColor("#121212"));
				titleView.setGravity(Gravity.BOTTOM);

				// The title starts in the color of its current state, fully entered for the
				// current page and fully left for the others, before any scroll callback arrives.
				if (viewPager != null) {
					if (viewPager.getCurrentItem() == index) {
						titleView.onEnter(index, viewPager.getChildCount(), 1.0f, false);
					} else {
						titleView.onLeave(index, viewPager.getChildCount(), 1.0f, false);
					}
				}

				// The listener sits on the badge wrapper, so a tap on the badge area also selects
				// or refreshes the tab.
				badgeTitleView.setOnClickListener(v -> onTabClicked(index, badgeTitleView, v));
				if (bean != null) {
					titleView.setPadding(DensityUtils.dp2px(getContext(), 10.0f), 0, DensityUtils.dp2px(getContext(), 10.0f), 0);
					badgeTitleView.setInnerPagerTitleView(titleView);
				} else {
					titleView.setPadding(DensityUtils.dp2px(getContext(), 10.0f), 0, DensityUtils.dp2px(getContext(), 10.0f), 0);
					badgeTitleView.setInnerPagerTitleView(titleView);
				}
				badgeTitleView.setAutoCancelBadge(true);
				// The preference defaults to true when it was never written; this code only reads
				// it.
				boolean hasLocation = SharedPrefs.booleanPref("NEARBY_REMIND", true).get();
				if (TextUtils.equals(bean.value, "nearby") && hasLocation) {
					// 附近tab加一个小红点
					View dot = new View(getContext());
					dot.setBackground(ShapeDrawables.createSolidDrawable(Color.RED));
					badgeTitleView.attachBadgeView(dot, DensityUtils.dp2px(getContext(), 8.0f), DensityUtils.dp2px(getContext(), 8.0f));
				}
				return badgeTitleView;
			}

			// A tap on the current tab reruns that page's initView through refreshTab; a tap on
			// another tab switches the pager to it.
			private void onTabClicked(int index, BadgePagerTitleView badgeTitleView, View v) {
				if (PatchProxy.proxy(new Object[]{index, badgeTitleView, v}, this, quickRedirect, false, 8604, new Class[]{Integer.class, BadgePagerTitleView.class, View.class}, Void.class).isSupported) {
					return;
				}
				if (index == viewPager.getCurrentItem()) {
					refreshTab(index);
				} else {
					if (viewPager != null) {
						viewPager.setCurrentItem(index);
					}
				}
				// Every tap clears the badge by attaching a null badge view.
				badgeTitleView.attachBadgeView(null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			private boolean isBeautyTab(KeyValueBean bean) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, this, quickRedirect, false, 8602, new Class[]{KeyValueBean.class}, Boolean.class);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
				if (bean.value.equals("beauty")) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 8603, new Class[]{Context.class}, IPagerIndicator.class);
				if (result.isSupported) {
					return (IPagerIndicator) result.result;
				}
				// One indicator instance is shared; ensureIndicator detaches it from any earlier
				// parent so it can be handed to a new navigator on each rebuild.
				ensureIndicator(context);
				return indicator;
			}
		});
		magicIndicator.setNavigator(navigator);
		// Binds the indicator to the pager so that page and scroll events reach the navigator and
		// its listener.
		MagicIndicatorHelper.bind(magicIndicator, viewPager);
	}

	private void initTabViews() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8545, new Class[0], Void.class).isSupported) {
			return;
		}
		// 刘海屏坐标转换适配
		adaptDisplayCutout();

		// 状态栏
		StatusBarUtils.fitStatusBarView(getActivity(), statusBarView);

		// 所有页面的View初始化放到这里
		int length = tabAdapter.getCount();
		for (int i = 0; i < length; i++) {
			tabAdapter.getTabView(i);
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8546, new Class[0], Void.class).isSupported) {
			return;
		}
		super.onResume();
		FragmentActivity activity = getActivity();
		// getActivity is null while the fragment is detached, in which case the status bar is left
		// alone.
		if (activity != null) {
			com.quavatro.ingkee.base.ui.statusbar.StatusBarUtils.refreshStatusBar(activity);
		}
	}

	private void bindViews() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8547, new Class[0], Void.class).isSupported) {
			return;
		}
		// This runs again on each config refresh; the pager and button are found again and the
		// filter click listener is replaced.
		viewPager = rootView.findViewById(R.id.pager);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		magicIndicator = rootView.findViewById(R.id.indicator);
		viewPager.setOnSlideBoundaryListener(new BoundaryViewPager.BoundarySlideListener() {
			@Override
			public void onRightBoundarySlide() {

			}
		});
		filterButton = rootView.findViewById(R.id.btn_filter);
		// 筛选按钮显示
		if (LoginManager.getInstance().isMale()) {
			filterButton.setVisibility(View.VISIBLE);
		} else {
			filterButton.setVisibility(View.GONE);
		}
		filterButton.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect quickRedirect;

					@Override
					public void onClick(@NonNull View v) {
						if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 8585, new Class[]{View.class}, Void.class).isSupported) {
							return;
						}
						// A dialog still showing is dismissed, and a new one is made on each tap,
						// so the field always refers to the newest dialog.
						if (filterDialog != null && filterDialog.isShowing())
							filterDialog.dismiss();
						Trackers.getInstance().sendTrackData(new TrackScreenClick());
						if (getActivity() != null) {
							filterDialog = new FilterSelectDialog(getActivity());
							filterDialog.show();
						}
					}
				}
		);
	}

	private void ensureIndicator(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 8548, new Class[]{Context.class}, Void.class).isSupported) {
			return;
		}
		if (indicator == null) {
			// All sizes derive from 2dp in pixels; at density 3 that is 6px, giving a 12px line
			// height, 60px width, 6px corner radius and 12px offset.
			int baseLine = DensityUtils.dp2px(AppContext.getContext(), 2.0f);
			indicator = new AlonePagerIndicator(context);
			indicator.setLineHeight(baseLine * 2);
			indicator.setLineWidth(baseLine * 10);
			indicator.setRoundRadius(baseLine);
			indicator.setYOffset(baseLine * 2);
			indicator.setMode(2);
			indicator.setStartInterpolator(new AccelerateInterpolator());
			indicator.setEndInterpolator(new DecelerateInterpolator(2f));
			indicator.setColors(createIndicatorColors());
		}
		// A navigator rebuilt on refresh asks for the indicator again while it is still inside the
		// old navigator's view tree, so it must be removed from there first.
		ViewParent parent = indicator.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(indicator);
		}
	}

	private List<AlonePagerIndicator.GradientColors> createIndicatorColors() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8549, new Class[0], List.class);
		if (result.isSupported) {
			return (List<AlonePagerIndicator.GradientColors>) result.result;
		}
		// One identical pink gradient per title; this runs only when the indicator is first made,
		// so the list has the tab count of that first build.
		List<AlonePagerIndicator.GradientColors> list = new ArrayList<>(tabBeans.size());
		for (int i = 0; i < tabBeans.size(); i++) {
			list.add(i, new AlonePagerIndicator.GradientColors(Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")));
		}
		return list;
	}

	/**
	 * Does nothing until the config has arrived, because viewPager is still null then.
	 */
	public void selectTab(int index) {
		if (PatchProxy.proxy(new Object[]{index}, this, quickRedirect, false, 8550, new Class[]{Integer.class}, Void.class).isSupported) {
			return;
		}
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Reruns initView on the page's view; nothing happens when getTabView returns null.
	 */
	public void refreshTab(int index) {
		if (PatchProxy.proxy(new Object[]{index}, this, quickRedirect, false, 8551, new Class[]{Integer.class}, Void.class).isSupported) {
			return;
		}
		BaseTabView tabView = tabAdapter.getTabView(index);
		if (tabView != null) {
			tabView.initView();
		}
	}

    /**
     * Also called by the RefreshFloatEvent handler, so every such event issues a new request.
     */
    public void loadFloatData() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8552, new Class[0], Void.class).isSupported) {
			return;
		}
		HomeRecDataModel.fetchFloatInfo().doOnNext(o -> {
			handleFloatData((HttpResponse<HomeFloatBean>) o);
		}).subscribe(new DefaultSubscriber("requestHomeFloatData"));
    }

	private void handleFloatData(HttpResponse<HomeFloatBean> resp) {
		if (PatchProxy.proxy(new Object[]{resp}, this, quickRedirect, false, 8557, new Class[]{HttpResponse.class}, Void.class).isSupported) {
			return;
		}
		// The entity is checked for null before its data field is read.
		if (resp.getResultEntity() != null && resp.isSuccess() && resp.getResultEntity().data != null) {
			floatData = resp.getResultEntity();
			// The list is set before the flip starts, with the image updated in between.
			floatRollView.setDataList(floatData.data.buoy_list);
			updateFloatImage();
			floatRollView.startFlip();
		} else {
			// floatData keeps its earlier value here, so onPageSelected can still show the old
			// banner when tab 0 is selected again.
			floatRollView.setVisibility(View.GONE);
		}
	}

	private void updateFloatImage() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8553, new Class[0], Void.class).isSupported) {
			return;
		}
		// 仅仅女主显示彩蛋入口
		if (LoginManager.getInstance().isMale()) {
			floatImageView.setVisibility(View.GONE);
		} else {
			floatImageView.setVisibility(View.VISIBLE);
			// After the first decode the cached drawable is reused and the animation simply
			// restarts.
			if (floatDrawable != null) {
				floatImageView.setImageDrawable(floatDrawable);
				floatImageView.startAnimation();
			} else {
				//svga加载
				SVGAParser parser = new SVGAParser(getContext());
				parser.decodeFromAssets("float3.svga", new SVGAParser.ParseCompletion() {
					public static ChangeQuickRedirect quickRedirect;
					@Override
					public void onComplete(@NonNull SVGAVideoEntity videoItem) {
						if (PatchProxy.proxy(new Object[]{videoItem}, this, quickRedirect, false, 8591, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
							return;
						}
						floatDrawable = new SVGADrawable(videoItem);
						floatImageView.setImageDrawable(floatDrawable);
						// Each start plays the animation once.
						floatImageView.setLoops(1);
						floatImageView.startAnimation();
					}

					@Override
					public void onError() {
						if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 8592, new Class[0], Void.class).isSupported) {
							return;
						}
						// A failed decode only clears any running view animation and leaves
						// floatDrawable null, so the next call tries to decode again.
						floatImageView.clearAnimation();
					}
				});
			}
		}
	}

	/**
	 * EventBus delivers to handlers named onEventMainThread on the main thread, which is why the
	 * view work that follows can touch the UI.
	 */
	public void onEventMainThread(RefreshFloatEvent event) {
		if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 8554, new Class[]{RefreshFloatEvent.class}, Void.class).isSupported) {
			return;
		}
		loadFloatData();
	}

	public void onEventMainThread(RefreshTabConfigEvent event) {
		if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 8555, new Class[]{RefreshTabConfigEvent.class}, Void.class).isSupported) {
			return;
		}
		//刷新tab配置
		ActivityReqModel.loadTabConfig().doOnNext(new Action1() {
			public static ChangeQuickRedirect quickRedirect;

			@Override
			public void call(Object o) {
				handleTabConfig((HttpResponse) o);
			}

			public void handleTabConfig(HttpResponse<HomeTabConfigBean> resp) {
				if (PatchProxy.proxy(new Object[]{resp}, this, quickRedirect, false, 8584, new Class[]{HttpResponse.class}, Void.class).isSupported) {
					return;
				}
				if (resp.isSuccess && resp.getResultEntity() != null) {
					// 重建adapter
					tabAdapter = null;
					buildTabs(resp);
					bindViews();
					setupTopTabs();
					initTabViews();
				}
			}
		}).subscribe(new DefaultSubscriber(" ActivityReqModel.doRequestTabConfig()"));
	}

	/**
	 * Inner class, so it reads and writes the fragment's fields directly.
	 */
	public class NavigatorPageChangeListener implements CommonNavigator.OnPageChangeListener {
		public static ChangeQuickRedirect quickRedirect;

		@Override
		public void onPageSelected(int position) {
			if (PatchProxy.proxy(new Object[]{position}, this, quickRedirect, false, 8586, new Class[]{Integer.class}, Void.class).isSupported) {
				return;
			}
			// onTabSelected is reported on every selection, even of the page already selected; the
			// rest runs only when the position changes.
			if (tabAdapter != null) {
				tabAdapter.onTabSelected(position);
			}
			if (selectedTab == position) {
				return;
			}
			// 浮层仅在第一个tab显示
			if (floatData != null && floatData.data != null) {
				// The banner shows only on tab 0, and only when float data exists and its buoy
				// list is not empty.
				if (position != 0) {
					floatRollView.setVisibility(View.GONE);
				} else {
					// With an empty buoy list the float view stays hidden, and the rest of the
					// selection handling still runs.
					if (CollectionUtils.isEmpty(floatRollView.getBuoyDataList())) {
						floatRollView.setVisibility(View.GONE);
					} else {
						floatRollView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				floatRollView.setVisibility(View.GONE);
			}
			// The filter button is only toggled for male users; for others it stays as bindViews
			// left it.
			if (position != 0) {
				if (LoginManager.getInstance().isMale()) {
					filterButton.setVisibility(View.GONE);
				}
			} else if (LoginManager.getInstance().isMale()) {
				filterButton.setVisibility(View.VISIBLE);
			}
			// Stored before the settle check so a repeated selection of this page returns early
			// above.
			selectedTab = position;
			// When the pager is idle, as after a tap, the settle is reported here at once; after a
			// swipe it is reported by onPageScrollStateChanged when scrolling stops.
			if (scrollState == 0 && tabAdapter != null) {
				tabAdapter.onTabSettled(viewPager.getCurrentItem());
			}
			// Indexes tabItems by page position; buildTabs keeps the page list and the title list
			// in line.
			if (tabItems.get(position).viewClass == HomeNearbyView.class
					&& getActivity() instanceof NearbyTabListener) {
				((NearbyTabListener) getActivity()).onNearbyTabShown();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (PatchProxy.proxy(new Object[]{state}, this, quickRedirect, false, 8587, new Class[]{Integer.class}, Void.class).isSupported) {
				return;
			}
			// Stored in the static field, which onPageSelected reads to decide whether to settle
			// right away.
			scrollState = state;
			if (scrollState == 0 && tabAdapter != null) {
				int currentItem = viewPager.getCurrentItem();
				// Example: a swipe from page 0 to page 1 ends in state 0 with current item 1;
				// since lastPosition is 0 the settle fires, and lastPosition becomes 1 so a later
				// idle report on page 1 does not repeat it.
				if (lastPosition != currentItem) {
					tabAdapter.onTabSettled(currentItem);
				}
				lastPosition = currentItem;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

}
