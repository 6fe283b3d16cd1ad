/*
 * Follows Activity lifecycle calls to record per-page entry data (entry time, source page, launch
 * time, response time since the last click) and to attach click tracking to each page's views.
 * resumeActivity is the hub: it measures response time, starts a new ActionInfo for the activity
 * and scans the content view, wrapping touchable views in a TrackTouchDelegate. A createActivity
 * followed by displayActivity on the same instance fills in launch time. Static lastTrackPage and
 * lastViewName carry the previous page between calls, and deferred work runs on a shared
 * main-thread Handler.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrackIntegrator {
    public static final String TAG = "TrackIntegrator";

    /**
     * Class name of the activity most recently paused.
     */
    public static String lastViewName = null;
    /**
     * Class name of the most recently resumed activity; read as the next page's source before
     * being overwritten.
     */
    public static String lastTrackPage = null;

    public long respond;
    public long lastClickTime;

    public long handleClickTime;

    public long respondOnResume;
    public long resumeHandleClickTime;

    private BehaviorModel curBehaviorModel;

    private PageModel curPageModel;

    private static TrackIntegrator INSTANCE = null;

    /**
     * Weakly held activity from the last resumeActivity call paired with its entry data, so the
     * pair does not keep a destroyed activity reachable.
     */
    private Pair<WeakReference<Object>, ActionInfo> activeActivityInfo = null;

    private HashMap<String, PageInfo> pageInfos = new HashMap<String, PageInfo>();

    private WeakReference<Activity> creatingActivity = null;

    private long creatingActivityTime = -1;
    
    /**
     * Launch duration measured once per createActivity, -1 until the first matching
     * displayActivity.
     */
    private long creatingActivityLaunchTime = -1;
    
    private ClickInterceptorManager clickInterceptorManager = new ClickInterceptorManager();


    private TrackIntegrator() {

    }

    public static synchronized TrackIntegrator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TrackIntegrator();
        }
        return INSTANCE;
    }

    public void createActivity(Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }

        creatingActivity = new WeakReference<Activity>(activity);
        creatingActivityTime = System.currentTimeMillis();
        // Reset so the next matching display measures launch time afresh.
        creatingActivityLaunchTime = -1;
    }

    public void displayActivity(Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }

        if (activeActivityInfo != null) {
            Object activeActivity = activeActivityInfo.first.get();
        
            Activity ca = creatingActivity == null ? null : creatingActivity.get();
            // Launch time is measured only when the resumed activity is the same instance that was
            // last created, so an older activity never picks up another's start time.
            if (activeActivity != null && activeActivity == activity && activity == ca) {
                if(creatingActivityLaunchTime == -1) {
                    // E.g. created at 1000 ms and displayed at 1350 ms gives 350; later displays
                    // keep that value until the next create.
                    creatingActivityLaunchTime = System.currentTimeMillis() - creatingActivityTime;
                }

                ActionInfo info = activeActivityInfo.second;
                if(info.launchTime == -1) {
                    info.launchTime = creatingActivityLaunchTime;
                }
            }
        }
    }

    /**
     * 界面可用时记录入口时间、来源页面等信息，并为界面内可点击控件挂载点击追踪
     *
     * @param activity 可用Activity
     */
    public void resumeActivity(Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }

        final ActionInfo behaviorinfo = new ActionInfo();

        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        behaviorinfo.startTimestamp = System.currentTimeMillis();
        //记录当前时间作为入口时间
        behaviorinfo.entryTime = sdr.format(new Date());
        //记录前一个页面ID作为当前界面入口
        behaviorinfo.sourceId = lastTrackPage;

        //根据上次点击计算响应时长
        handleDefaultRespondTime();

        // This runs after the response time is computed and before the active page is replaced;
        // the source id above was read before lastTrackPage is set to this activity.
        activeActivityInfo = new Pair<WeakReference<Object>, ActionInfo>(new WeakReference<Object>(activity), behaviorinfo);
        lastTrackPage = activity.getClass().getName();

        TrackAutoHelper.getInstance().logAutoBehavorPageStart(activity);

        final View rootContentView = activity.findViewById(android.R.id.content);
        // Tracking is attached to the content view, which holds the activity's own layout, with
        // the activity's class name as page id.
        trackClick(rootContentView, activity.getClass().getName(), false);
    }


    public void pauseActivity(Activity activity) {
        if (activity != null) {
            lastViewName = activity.getClass().getName();
            TrackAutoHelper.getInstance().logAutoBehavorPageEnd(activity);
            respond = 0;
            // A click already consumed by a response-time calculation is cleared so it is not
            // counted again for the next page.
            if (lastClickTime == resumeHandleClickTime || lastClickTime == handleClickTime) {
                lastClickTime = 0;
            }
        }
        else{
            return;
        }
    }

    /**
     * activity销毁时丢弃页面信息，并延时移除对应的页面摘要
     *
     * @param activity 需销毁Activity
     */
    public void destoryActivity(Activity activity) {
        TrackAutoHelper.getInstance().dropPageInfo(activity);

        if(activity == null){
            return;
        }

        final String viewKey = TrackAutoHelper.getInstance().getViewKey(activity);
        if(viewKey == null) {
            return;
        }

        final PageInfo pageInfo = pageInfos.get(viewKey);
        if (pageInfo == null) {
            return;
        }

        //放入通道中延时1000移除
        myHandler.postDelayed(new Runnable() {
            public void run() {
                // Runs on the main thread 1000 ms later, so the summary stays in the map for about
                // a second after destruction.
                pageInfos.remove(viewKey);
            }
        }, 1000);
    }

    public String getViewTag(View view) {
        if (view == null) {
            return null;
        }

        Object tagObj = view.getTag();

        if (tagObj != null) {
            return tagObj.toString();
        } else {
            return null;
        }
    }

    /**
     * 界面恢复时根据上次点击时间计算响应时长
     */
    private void handleDefaultRespondTime() {
        if (lastClickTime <= 0) {
            return;
        }

        // Each click is measured once: a resume that already handled this click time returns
        // early.
        if (resumeHandleClickTime >= lastClickTime) {
            return;
        }

        // E.g. a click at 5000 ms and a resume at 5300 ms give 300, and 5000 is stored as handled.
        respondOnResume = System.currentTimeMillis() - lastClickTime;
        resumeHandleClickTime = lastClickTime;

        // respond is filled only if nothing has set it since pauseActivity reset it to 0.
        if (respondOnResume > 0 && respond == 0) {
            respond = respondOnResume;
        }
    }

    
    public void trackClick(final View rootContentView, final String pageId, boolean isDelay) {
        if (rootContentView == null || rootContentView.getViewTreeObserver() == null) {
            return;
        }

        // Wraps the views already present, then again after the next layout pass to catch views
        // added once the page is laid out.
        addDelegate(rootContentView, pageId);
        
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the rescan happens once, not on every layout.
                rootContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Posted with zero delay so the scan runs after the current layout pass finishes.
                postAddDelegate(rootContentView, pageId, 0);
            }
        };
        
        rootContentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // If the view leaves the window before a layout, the pending listener is removed; the
        // older removal method is used below API 16.
        rootContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootContentView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                    } else {
                        rootContentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onViewAttachedToWindow(View v) {

            }
        });
    }

    /**
     * Bound to the main looper, so posted rescans and map removals run on the UI thread.
     */
    static private Handler myHandler = new Handler(Looper.getMainLooper());

    public void postAddDelegate(final View rootContentView, final String pageId, long delayed) {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addDelegate(rootContentView, pageId);
            }
        }, delayed);
    }
    
    @SuppressWarnings("rawtypes")
    public void addDelegate(View rootContentView, String pageId) {
        try {
            List<View> touchables = rootContentView.getTouchables();
            for (int i = 0; touchables != null && i < touchables.size(); i++) {
                View view = touchables.get(i);
                if (view == null) {
                    continue;
                }

                TouchDelegate delegate = view.getTouchDelegate();
                // Views already holding a tracking delegate are skipped, so repeated scans of the
                // same tree do not stack wrappers.
                if (!(delegate instanceof TrackTouchDelegate)) {
                    AdapterView adapterView = null;
                    ViewParent viewParent = view.getParent();
                    // Views without a View parent are left unwrapped.
                    if (viewParent != null && viewParent instanceof View) {
                        if (viewParent instanceof AdapterView) {
                            adapterView = (AdapterView) view.getParent();
                        }

                        // The view's existing delegate is handed in so touch handling still
                        // reaches it; an AdapterView parent is passed for item-click tracking,
                        // otherwise null.
                        TrackTouchDelegate trackTouchDelegate = new TrackTouchDelegate(adapterView, view, rootContentView, clickInterceptorManager, delegate, pageId);
                        view.setTouchDelegate(trackTouchDelegate);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure during the scan is logged and leaves already wrapped views in place.
            AutoTrackLogger.e(t.toString());
        }
    }




    /**
     * 记录切入界面数据类
     */
    private class ActionInfo {
        public String entryTime;
        public String sourceId;
        /**
         * -1 marks launch time as not yet measured.
         */
        public long launchTime = -1;
        public long startTimestamp;
    }

    /**
     * 记录页面摘要类
     *
     */
    public static class PageInfo {
        public long pageStartTime10;
        public long pageStayTime;
        public String pageId;
        public String refer;
        public boolean isEnd = false;

        @Override
        public String toString() {
            // E.g. pageStartTime10:0|pageId:a|pageStayTime:0|refer:null|isEnd:false for a fresh
            // entry with pageId a.
            String ret = "pageStartTime10:" + pageStartTime10+ "|pageId:" + pageId+ "|pageStayTime:" + pageStayTime
                    + "|refer:" + refer+ "|isEnd:" + isEnd;
            return ret;
        }
    }
}
