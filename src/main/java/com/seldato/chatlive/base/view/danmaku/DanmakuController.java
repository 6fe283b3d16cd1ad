/*
 * Queues bullet comments and launches each as a TextView animated from the container's right edge
 * until it is fully off the left edge. add posts a pump to the main looper. launchReady launches
 * every waiting comment whose line is free, and re-posts itself every RETRY_MS while any wait.
 * stop clears the pump, the queue and all running animations. attach must supply the context and
 * container first; until the container has a width, launchReady only retries.
 */
package com.seldato.chatlive.base.view.danmaku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Sends bullet comments across a FrameLayout. Comments wait in a queue (at most maxCount) until
 * their line has room: the comment before them on that line must have fully entered.
 */
public class DanmakuController {
    private static final long RETRY_MS = 300;

    public static class DanmakuConfig {
        private long minDuration;
        private long maxDuration;
        private int lineCount = 1;
        private int lineHeight;

        public void setMinDuration(long minDuration) {
            this.minDuration = minDuration;
        }

        public void setMaxDuration(long maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setLineCount(int lineCount) {
            this.lineCount = Math.max(lineCount, 1);
        }

        public void setLineHeight(int lineHeight) {
            this.lineHeight = lineHeight;
        }

        /**
         * A bound of zero or less means no bound. With min 3000 and max 8000, 1000 becomes 3000,
         * 10000 becomes 8000 and 5000 stays. If min is above max, max wins because it is checked
         * last.
         */
        long clampDuration(long duration) {
            if (minDuration > 0 && duration < minDuration) {
                duration = minDuration;
            }
            if (maxDuration > 0 && duration > maxDuration) {
                duration = maxDuration;
            }
            return duration;
        }
    }

    private final DanmakuConfig config = new DanmakuConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Danmaku> pending = new LinkedList<>();
    private final List<Animator> running = new ArrayList<>();
    /**
     * The view launched last on each line, indexed by line minus one. The array is rebuilt in
     * launchReady when lineCount changes, which forgets the old entries.
     */
    private View[] lastOnLine = new View[0];
    /**
     * Limits only the queue; comments already on screen do not count. A comment added to a full
     * queue is dropped.
     */
    private int maxCount = Integer.MAX_VALUE;
    private Context context;
    private FrameLayout container;

    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            launchReady();
        }
    };

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public DanmakuConfig getConfig() {
        return config;
    }

    public void attach(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public void add(Danmaku danmaku) {
        if (danmaku == null || pending.size() >= maxCount) {
            return;
        }
        pending.add(danmaku);
        // Removing first keeps at most one pump queued, and it also turns a pending delayed retry
        // into an immediate run.
        handler.removeCallbacks(pump);
        handler.post(pump);
    }

    public void stop() {
        handler.removeCallbacks(pump);
        pending.clear();
        // A copy is iterated because cancelling ends each animation, and its end listener removes
        // it from running and detaches its view.
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        // An empty array makes the next launchReady allocate a fresh one, so no line waits on a
        // removed view.
        lastOnLine = new View[0];
    }

    private void launchReady() {
        if (container == null || container.getWidth() == 0) {
            if (!pending.isEmpty()) {
                handler.postDelayed(pump, RETRY_MS);
            }
            return;
        }
        if (lastOnLine.length != config.lineCount) {
            lastOnLine = new View[config.lineCount];
        }
        Iterator<Danmaku> iterator = pending.iterator();
        while (iterator.hasNext()) {
            Danmaku danmaku = iterator.next();
            int line = Math.min(Math.max(danmaku.line, 1), config.lineCount) - 1;
            View last = lastOnLine[line];
            // A line is busy while its last view is attached and its right edge is still past the
            // container's right edge. With width 1080, a 300 px view at translationX 900 reaches
            // 1200, so the comment waits. Other lines can still launch, so order holds only within
            // a line.
            if (last != null && last.getParent() != null
                    && last.getTranslationX() + last.getMeasuredWidth() > container.getWidth()) {
                continue;
            }
            iterator.remove();
            // The new view starts off-screen, so later comments for this line wait in this same
            // pass.
            lastOnLine[line] = launch(danmaku, line);
        }
        if (!pending.isEmpty()) {
            handler.postDelayed(pump, RETRY_MS);
        }
    }

    private View launch(Danmaku danmaku, int line) {
        final TextView view = new TextView(context);
        view.setSingleLine();
        view.setText(danmaku.text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, danmaku.textSize);
        view.setTextColor(TextUtils.isEmpty(danmaku.color) ? Color.WHITE : Color.parseColor(danmaku.color));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With lineHeight 60, index 2 sits 120 px down; if lineHeight is left at 0, every line
        // overlaps at the top.
        lp.topMargin = line * config.lineHeight;
        // Measuring before layout gives the text width needed for the animation's end value and
        // for the line-busy check.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = container.getWidth();
        // Placing the view past the right edge before adding it keeps it from appearing at x 0
        // before the animation starts.
        view.setTranslationX(width);
        container.addView(view, lp);
        // Moving from width to minus the text width covers width plus text width at a constant
        // speed; 1080 + 300 px over 6000 ms is 0.23 px per ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, width, -view.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(config.clampDuration(danmaku.duration));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs on cancel, so stop removes the views too.
                running.remove(animation);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
        running.add(animator);
        animator.start();
        return view;
    }
}
