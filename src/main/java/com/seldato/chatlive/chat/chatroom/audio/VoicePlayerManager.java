/*
 * A single shared MediaPlayer for voice messages that also tracks the last two TouchToHearView
 * objects and the URL currently being played. stopPlayback toggles the newest view if it is still
 * playing, then pauses, stops and resets the player and drops the tracked views. clearViews also
 * resets IMChattingView.playingVoice. Callers use setCurrentUrl and isCurrentUrl to tell whether a
 * tapped message is the one already loaded.
 */
package com.seldato.chatlive.chat.chatroom.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.seldato.chatlive.chat.chatroom.ui.IMChattingView;
import com.seldato.chatlive.chat.chatroom.ui.TouchToHearView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音播放管理类
 */
public class VoicePlayerManager extends MediaPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile VoicePlayerManager instance;
    private List<TouchToHearView> views;
    private String currentUrl;

    private VoicePlayerManager() {
    }

    /**
     * The instance is created lazily on the first call under the class lock, and every call after
     * that returns the same object.
     */
    public synchronized static VoicePlayerManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10521, new Class[0], VoicePlayerManager.class);
        if (proxyResult.isSupported) {
            return (VoicePlayerManager) proxyResult.result;
        }
        synchronized (VoicePlayerManager.class) {
            if (instance == null) {
                instance = new VoicePlayerManager();
            }
        }
        return instance;
    }

    public void addView(TouchToHearView v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10522, new Class[]{TouchToHearView.class}, Void.class).isSupported) {
            return;
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        // At most two views are kept, newest last: with [A, B], adding C removes A and gives [B,
        // C]. The same view can be added twice.
        if (views.size() <= 1) {
            views.add(v);
        } else {
            views.remove(0);
            views.add(v);
        }
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public boolean isCurrentUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 10523, new Class[]{String.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A null currentUrl never matches, not even a null argument.
        return currentUrl != null && TextUtils.equals(url, currentUrl);
    }

    public List<TouchToHearView> getViews() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10524, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The list is created on demand, and the live list is returned, so callers' changes are
        // seen here.
        if (views == null) {
            views = new ArrayList<>();
        }
        return views;
    }

    public void clearViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10525, new Class[0], Void.class).isSupported) {
            return;
        }
        if (views != null) {
            views.clear();
            // Setting the list to null means the next addView or getViews starts from a fresh
            // empty list.
            views = null;
        }
        IMChattingView.playingVoice = null;
    }

    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10526, new Class[0], Void.class).isSupported) {
            return;
        }
        // The last view must be toggled before clearViews runs in the finally block, because that
        // drops the list.
        clickLastView();
        try {
            // The constructor is private and getInstance is the only place that creates one, so
            // instance is this object. A failed pause or stop does not skip the reset, and the
            // views are still cleared.
            try {
                if (instance.isPlaying()) {
                    instance.pause();
                }
                // stop runs even when nothing was playing; an IllegalStateException from a player
                // in the wrong state is only printed, so reset still follows.
                instance.stop();//停止
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            instance.reset();//重置
            instance.setOnCompletionListener(null);//播放完毕回调
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            clearViews();
        }
    }

    private void clickLastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10527, new Class[0], Void.class).isSupported) {
            return;
        }

        List<TouchToHearView> views = getViews();
        if (views.size() != 0) {
            // Only the newest view is checked, and stopping is left to its own click handling.
            TouchToHearView lastView = views.get(views.size() - 1);
            if (lastView.playing) {
                lastView.performClick();
            }
        }
    }
}
