/*
 * Loading indicator that inflates a progress bar into itself and sizes both the bar and itself to
 * a centered square one fifteenth of the screen width, for example 72 px on a 1080 px screen.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import torviNor.util.DensityUtil;

import com.quavatro.meelivevideo.R;

public class InkeLoadingView extends IngKeeBaseView {
    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtil.getScreenWidth(context) / 15;
        // Inflating with this as root returns this view, so the cast and the setLayoutParams below
        // act on the loading view itself.
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this);
        ProgressBar progressBar = view.findViewById(R.id.loading_progressbar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        view.setLayoutParams(params);
        if (getVisibility() == View.VISIBLE) {
            initView();
        }
    }

    public void initView() {
        setVisibility(View.VISIBLE);
    }
}
