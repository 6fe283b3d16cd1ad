/*
 * Shows a full-width dialog that plays an SVGA animation fetched from the link in the message's
 * next-day data. Construction records a show event, sizes the animation view to a 295:356 box, and
 * parses the link if there is one. A parse error retries while playCount stays at three or below,
 * then closes the dialog. Dismissing also stops the animation.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.track.TrackRewardShow;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.screen.ScreenUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class NewUserPayStrategyDialog extends CommonDialog {
    private SVGAImageView svgaImage;
    /**
     * Counts parse failures across all retries, so the limit covers the whole sequence of
     * attempts.
     */
    int playCount = 0;
    private PublicMessage message;
    private String link;

    public NewUserPayStrategyDialog(Context context, PublicMessage message) {
        super(context);
        this.message = message;
        // Without next-day data, link stays null and nothing is loaded.
        if (message != null && message.new_register_male_next_day_data != null) {
            link = message.new_register_male_next_day_data.link;
        }
        initViews();
    }

    private void setupWindow() {
        super.initWindow(getContext());
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = ScreenUtils.getScreenWidth(getContext());
    }

    private void initViews() {
        Trackers.getInstance().sendTrackData(new TrackRewardShow());
        setContentView(R.layout.dialog_new_user_pay_strategy_layout);
        setupWindow();
        svgaImage = findViewById(R.id.dialog_red_anim_iv);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 80.0F);
        // Keeps a 295:356 aspect ratio. For example, a 1080 px screen with 80 dp equal to 240 px
        // gives a width of 840 and a height of 840 * 356 / 295 = 1013.
        params.height = params.width * 356 / 295;
        svgaImage.setLayoutParams(params);
        // Consume clicks on the animation so they do nothing
        svgaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A link that cannot form a URL is only printed, and the dialog stays open with no
        // animation.
        try {
            setupSvgaCallback();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private void setupSvgaCallback() throws MalformedURLException {
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });

        if (link == null) {
            return;
        }
        // Turns each backslash followed by a slash into a plain slash, so the string can form a
        // URL.
        link = link.replace("\\/", "/");

        loadSvga();
    }

    private void loadSvga() throws MalformedURLException {
        SVGAParser svgaParser = new SVGAParser(getContext());
        svgaParser.parse(new URL(link), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImage.setImageDrawable(drawable);
                // Plays once and keeps the last frame on screen instead of clearing it.
                svgaImage.setLoops(1);
                svgaImage.setClearsAfterStop(false);
                // Playback starts 500 ms after the drawable is set.
                svgaImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svgaImage.startAnimation();
                    }
                }, 500);
            }

            @Override
            public void onError() {
                svgaImage.stopAnimation(true);
                playCount++;
                // The first failure sets playCount to 1 and retries. The fourth failure sets it to
                // 4 and closes the dialog, so parsing is tried at most four times.
                if (playCount <= 3) {
                    try {
                        loadSvga();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismiss();
                }
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Stops playback with the clear flag set. This also runs when the error path dismisses
        // after the retries are used up.
        svgaImage.stopAnimation(true);
    }
}
