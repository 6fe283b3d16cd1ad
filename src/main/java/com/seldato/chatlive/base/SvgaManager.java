/*
 * One shared cache maps asset names to parsed SVGA entities; play reuses a cached entity or parses
 * the asset and caches it, and show sets endless looping and starts the animation.
 */
package com.seldato.chatlive.base;

import android.content.Context;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays SVGA files from the assets in a loop, parsing each file once.
 */
public class SvgaManager {
    private static final SvgaManager INSTANCE = new SvgaManager();
    /**
     * Entries are never removed, so each parsed asset stays for the life of the process.
     */
    private final Map<String, SVGAVideoEntity> cache = new HashMap<>();

    public static SvgaManager getInstance() {
        return INSTANCE;
    }

    public void play(Context context, final SVGAImageView view, final String assetName) {
        if (context == null || view == null) {
            return;
        }
        SVGAVideoEntity cached = cache.get(assetName);
        if (cached != null) {
            show(view, cached);
            return;
        }
        // Two plays of an uncached asset before parsing ends parse it twice, the later put
        // replacing the first; on error the view is left unchanged.
        new SVGAParser(context).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                cache.put(assetName, videoItem);
                show(view, videoItem);
            }

            @Override
            public void onError() {
            }
        });
    }

    private void show(SVGAImageView view, SVGAVideoEntity videoItem) {
        // 0 loops repeats forever in SVGAImageView.
        view.setLoops(0);
        view.setImageDrawable(new SVGADrawable(videoItem));
        view.startAnimation();
    }
}
