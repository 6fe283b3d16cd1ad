/*
 * Runs the network diagnosis page to its end, then checks the report text and the copy button.
 */
package com.seldato.chatlive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.quavatro.ingkee.base.utils.AppContext;
import com.seldato.chatlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.seldato.chatlive.chat.ChatBackend;

/** Network diagnosis (J35): the run goes through the inspector stand-in to its report, which the button copies. */
@RunWith(RobolectricTestRunner.class)
public class NetAnalyzerActivityTest {
    @Test
    public void diagnosisRunsToAReportThatCanBeCopied() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        NetAnalyzerActivity activity = Robolectric.buildActivity(NetAnalyzerActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.opera_btn);
        // The button's label changes to the copy text once the run ends. Waiting on it therefore
        // covers the whole run before the toast and report are read.
        ChatBackend.await(() -> "复制诊断报告".contentEquals(button.getText()));
        assertEquals("诊断完成", ShadowToast.getTextOfLatestToast());
        String report = ((TextView) activity.findViewById(R.id.check_txt_view)).getText().toString();
        // The report is passed as each assertion's message, so a failure prints it.
        assertTrue(report, report.startsWith("开始诊断..."));
        assertTrue(report, report.contains("域名：www.taobao.com"));
        assertTrue(report, report.contains("client.diagnosis.iperf3.udp"));

        button.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the report text exactly.
        assertEquals(report, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
