/*
 * Stand-in for serenegiant libcommon's EGL worker (not served by any registry).
 * run() makes an EGL context with a 1x1 offscreen surface current on the calling thread, calls
 * onStart, then runs queued events until release(), and ends with onStop. An exception in an
 * event goes to onError; true ends the loop.
 */
package com.serenegiant.glutils;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class EglTask implements Runnable {
    private static final Runnable STOP = new Runnable() {
        @Override
        public void run() {
        }
    };

    private final EGLBase.IContext sharedContext;
    private final int flags;
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private EGLBase egl;
    private EGLBase.IEglSurface offscreen;

    public EglTask(EGLBase.IContext sharedContext, int flags) {
        this.sharedContext = sharedContext;
        this.flags = flags;
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract boolean onError(Exception e);

    protected abstract Object processRequest(int request, int arg1, int arg2, Object obj);

    public EGLBase getEgl() {
        return egl;
    }

    public EGLBase.IContext getContext() {
        return egl != null ? egl.getContext() : null;
    }

    /** Makes the task's own offscreen surface current again. */
    protected void makeCurrent() {
        if (offscreen != null) {
            offscreen.makeCurrent();
        }
    }

    public void queueEvent(Runnable event) {
        if (event != null) {
            queue.offer(event);
        }
    }

    public void release() {
        queue.offer(STOP);
    }

    /** release() for use from an event of the task itself. */
    protected void releaseSelf() {
        release();
    }

    @Override
    public void run() {
        queue.clear();
        try {
            egl = EGLBase.createFrom(3, sharedContext, false, 0, (flags & 1) != 0);
            offscreen = egl.createOffscreen(1, 1);
            offscreen.makeCurrent();
            onStart();
        } catch (Exception e) {
            onError(e);
            releaseEgl();
            return;
        }
        try {
            while (true) {
                Runnable event = queue.take();
                if (event == STOP) {
                    break;
                }
                try {
                    event.run();
                } catch (Exception e) {
                    if (onError(e)) {
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        makeCurrent();
        onStop();
        releaseEgl();
    }

    private void releaseEgl() {
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
        if (egl != null) {
            egl.release();
            egl = null;
        }
    }
}
