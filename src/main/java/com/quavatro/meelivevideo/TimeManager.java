/*
 * Runs periodic TimerTasks on one shared Timer thread that is created with the singleton.
 * getInstance builds the instance lazily. startTimerTask schedules a task to run now and then
 * every time milliseconds, and stopTimerTask cancels only that task while the Timer keeps running
 * for later ones.
 */
package com.quavatro.meelivevideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static TimeManager timerManager;
    private Timer timer;
    private TimeManager() {
        if (timer == null){ 
            timer = new Timer("videoSenderH264");//定时器
        } 
    }
    public static TimeManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 452, new Class[0],
                TimeManager.class);
        if (result.isSupported) {
            return (TimeManager) result.result;
        }
        if(timerManager == null){
            timerManager = new TimeManager();
        }
        return timerManager;
    }

    public void startTimerTask(TimerTask timerTask, int time) {
        if (PatchProxy.proxy(new Object[]{timerTask, new Integer(time)}, this, changeQuickRedirect, false, 453,
                new Class[]{TimerTask.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // purge drops cancelled tasks from the queue; a null task is replaced by one that does
        // nothing.
        timer.purge();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {}
            };
        }
        // Timer throws IllegalArgumentException for a period of 0 or less and
        // IllegalStateException for a task already scheduled or cancelled. Both are caught and
        // ignored, so such a task simply never runs.
        try{
            timer.schedule(timerTask, new Date(), time);
        }catch (Exception e){
        }
    }

    public void stopTimerTask(TimerTask timerTask) {
        if (PatchProxy.proxy(new Object[]{timerTask}, this, changeQuickRedirect, false, 454, new Class[]{TimerTask.class},
                Void.class).isSupported) {
            return;
        }
        if (timerTask != null) timerTask.cancel();
    }
 
}
