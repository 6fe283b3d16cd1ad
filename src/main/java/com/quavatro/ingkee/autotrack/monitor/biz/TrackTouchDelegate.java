/*
 * Hooks a view's touch stream to swap its click or item-click listener for a tracking listener
 * just before a click can fire. On ACTION_DOWN the current listeners are captured and replaced
 * with TrackClickListener, which gives ClickInterceptorManager the first look, then calls the
 * captured listener, then restores the originals. Touch handling itself goes to whatever delegate
 * the view had before, so the view behaves as it did.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

public class TrackTouchDelegate extends TouchDelegate {
    private final AdapterView<?> mOriginalAdapterView;
    private final View mOriginalView;

    private final String mPageId;
    private final View mRootContentView;
    private ClickInterceptorManager mClickInterceptorManager;
    private final TouchDelegate mOriginalTouchDelegate;
    private final TrackClickListener mTrackClickListener;

    private View.OnClickListener mOriginalViewClickListener;
    private View.OnClickListener mWrapViewClickListener;

    private AdapterView.OnItemClickListener mOriginalAdapterViewListener;
    private AdapterView.OnItemClickListener mWrapAdapterViewListener;

    public TrackTouchDelegate(AdapterView<?> originalAdapterView,
                              View originalView, View mRootContentView,
                              ClickInterceptorManager interceptorManager,
                              TouchDelegate originalTouchDelegate,
                              String pageId) {
        // The empty bounds rect is never used, since onTouchEvent below does not defer to the base
        // class.
        super(new Rect(), originalView);
        mOriginalAdapterView = originalAdapterView;
        mOriginalView = originalView;
        this.mRootContentView = mRootContentView;
        this.mClickInterceptorManager = interceptorManager;
        this.mOriginalTouchDelegate = originalTouchDelegate;
        mTrackClickListener = new TrackClickListener();
        mPageId = pageId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // Android calls a view's TouchDelegate at the start of its own onTouchEvent, so the
            // swap happens before the view decides to click.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                setWrapClickListener();
            } else if(e.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture schedules a rescan of the page 1500 ms later to wrap views
                // that appeared since.
                TrackIntegrator.getInstance().postAddDelegate(mRootContentView, mPageId, 1500);
            }
        } catch (Throwable t) {
            AutoTrackLogger.e(t.toString());
        }

        boolean ret;
        // Returning false when there is no prior delegate lets the view handle the event itself.
        if (mOriginalTouchDelegate != null) {
            ret = mOriginalTouchDelegate.onTouchEvent(e);
        } else {
            ret = false;
        }
        return ret;
    }

    private void setWrapClickListener() {
        if(mOriginalAdapterView != null) {
            AdapterView.OnItemClickListener listener = mOriginalAdapterView.getOnItemClickListener();
            // An already wrapping listener is not captured, since storing it as the original would
            // make it call itself.
            if(listener != null && !(listener instanceof TrackClickListener)) {
                mOriginalAdapterViewListener = listener;
                mWrapAdapterViewListener = mOriginalAdapterViewListener;
                mOriginalAdapterView.setOnItemClickListener(mTrackClickListener);
            }
        }

        if(mOriginalView != null) {
            View.OnClickListener listener = TrackReflector.getInstance().getOnClickListener(mOriginalView);
            if(listener != null && listener != mTrackClickListener) {
                mOriginalViewClickListener = listener;
                mWrapViewClickListener = mOriginalViewClickListener;
                TrackReflector.getInstance().setOnClickListener(mOriginalView, mTrackClickListener);
            }
        }
    }

    private void resetWrapClickListener() {
        // Only listeners that were captured are restored; the captured references are kept for
        // later resets.
        if(mOriginalAdapterView != null && mOriginalAdapterViewListener != null) {
            mOriginalAdapterView.setOnItemClickListener(mOriginalAdapterViewListener);
        }

        if(mOriginalView != null && mOriginalViewClickListener != null) {
            TrackReflector.getInstance().setOnClickListener(mOriginalView, mOriginalViewClickListener);
        }
    }

    public class TrackClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            boolean hasIntercepted = false;
            if(mClickInterceptorManager != null) {
                hasIntercepted = mClickInterceptorManager.handleOnItemClick(parent, view, position, id, mPageId);
            }

            // An interceptor returning true suppresses both the original handler and the after
            // hook.
            if(mWrapAdapterViewListener != null && !hasIntercepted) {
                mWrapAdapterViewListener.onItemClick(parent, view, position, id);
                if(mClickInterceptorManager != null) mClickInterceptorManager.handleOnItemClickAfter(parent, view, position, id);
            }

            // Restoring on each click means the wrapper lives only from a press to its click; the
            // next press wraps again.
            resetWrapClickListener();
        }

        @Override
        public void onClick(View v) {
            boolean hasIntercepted = false;
            if(mClickInterceptorManager != null) {
                hasIntercepted = mClickInterceptorManager.handleOnClick(v);
            }

            if(mWrapViewClickListener != null && !hasIntercepted) {
                mWrapViewClickListener.onClick(v);
                if(mClickInterceptorManager != null) mClickInterceptorManager.handleOnClickAfter(v);
            }

            resetWrapClickListener();
        }
    }
}
