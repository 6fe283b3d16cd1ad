/*
 * Checks that QaFacade.startFloatView starts QAFloatViewService, then builds and starts that
 * service under Robolectric and takes the last view added to the window manager as its overlay.
 * The test idles the main looper in 100 ms steps, at most 40 times, until the CPU text ends in a
 * percent sign. After that, the CPU, memory and speed labels must each match their format.
 */
package com.quavatro.ingkee.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.wellara.qa_test.QaFacade;
import com.wellara.qa_test.service.QAFloatViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** J9: the QA facade starts the overlay service, whose window shows a CPU/memory/traffic sample each second. */
@RunWith(RobolectricTestRunner.class)
public class QaOverlayTest {
    @Test
    public void overlayShowsTheSampledFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The facade gets the application before it is asked to start the overlay.
        QaFacade.getInstance().init(app);
        QaFacade.getInstance().startFloatView();
        // Robolectric only records started services, so the service is built and started by hand
        // below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QAFloatViewService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1.
        QAFloatViewService service = Robolectric.buildService(QAFloatViewService.class, started).create().startCommand(0, 1).get();
        List<View> views = ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The overlay is the most recently added window view.
        View overlay = views.get(views.size() - 1);
        TextView cpu = overlay.findViewById(R.id.qa_cpu_value);
        TextView speed = overlay.findViewById(R.id.qa_speed_value);
        // At most about 4 s, idling the main looper so the periodic sampling posts can update the
        // labels.
        for (int i = 0; i < 40 && !cpu.getText().toString().endsWith("%"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // For example 12.5%: digits, a dot, then exactly one decimal digit.
        assertTrue(cpu.getText().toString(), cpu.getText().toString().matches("\\d+\\.\\d%"));
        assertTrue(((TextView) overlay.findViewById(R.id.qa_mem_value)).getText().toString().endsWith("M"));
        // For example ↑1.0↓2.3KB/s, upload then download, one decimal each.
        assertTrue(speed.getText().toString(), speed.getText().toString().matches("↑\\d+\\.\\d↓\\d+\\.\\dKB/s"));
        // Destroyed by hand because the service was created outside any real lifecycle.
        service.onDestroy();
    }
}
