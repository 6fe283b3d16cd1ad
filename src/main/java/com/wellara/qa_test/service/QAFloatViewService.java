/*
 * Shows a draggable overlay window with this process's CPU, memory and network figures, refreshed
 * once per second. A daemon Timer runs MonitorTask, which samples the monitors into a shared
 * Bundle and posts message 1 to MonitorHandler; the handler runs on the thread that created it and
 * writes the values into the overlay's views. The record switch makes each sample also be appended
 * to a CSV through PerfReporter; switching it off posts message 2, which uploads the file on a
 * background thread. The monkey button posts message 3, which runs a monkey command for this app's
 * package and logs its output. The handler is created in onStartCommand, so the overlay built in
 * onCreate can exist before messages can be sent.
 */
package com.wellara.qa_test.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wellara.qa_test.QaFacade;
import com.wellara.qa_test.R;
import com.wellara.qa_test.core.PerfReporter;
import com.wellara.qa_test.monitor.AppInfo;
import com.wellara.qa_test.monitor.CpuMonitor;
import com.wellara.qa_test.monitor.MemoryMonitor;
import com.wellara.qa_test.monitor.TrafficMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class QAFloatViewService extends Service {
    /**
     * Static flag set in onCreate and cleared in onDestroy, so other code can check whether the
     * overlay service is alive.
     */
    public static boolean running = false;

    private View floatView;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private TextView cpuText, memText, netText, speedText;

    private Switch recordSwitch;

    /**
     * Written on the main thread by the switch listener and read on the timer thread by
     * MonitorTask to decide whether to append samples.
     */
    private boolean recording = false;

    private PerfReporter csvWriter;
    private String csvName, packageName;

    private Timer timer;
    private MonitorTask monitorTask;
    public Handler handler;
    private Button monkeyButton;
    /**
     * One Bundle is reused for every sample and sent as each message's data, so the nativePss and
     * dalvikPss keys stay in it once recording has started.
     */
    private Bundle dataBundle = new Bundle();

    private String monkeyLogName;

    String logTag = "qa__";

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 overlays from ordinary apps must use TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The overlay never takes key focus, and touches outside its bounds go to the windows
        // behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = 400;
        layoutParams.height = 300;

        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner; DragListener
        // changes these same fields to move the window.
        layoutParams.x = 300;
        layoutParams.y = 300;
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 1.0f;

        // A daemon timer thread does not keep the process alive on its own; it is cancelled in
        // onDestroy.
        timer = new Timer(true);

        initView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command reschedules sampling, so repeated starts replace the task instead of
        // adding parallel ones.
        startMonitor();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        running = false;
        if (timer != null) {
            timer.cancel();
        }
        if (floatView != null) {
            // Detaches the overlay from the window manager; without this the window would outlive
            // the service.
            windowManager.removeView(floatView);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

    private void initView() {
        // Inflated with no parent because the window manager becomes its parent in addView, using
        // layoutParams.
        floatView = LayoutInflater.from(this).inflate(
                R.layout.activity_qa_float_view, null);
        windowManager.addView(floatView, layoutParams);
        floatView.setOnTouchListener(new DragListener());
        recordSwitch = floatView.findViewById(R.id.record_switch);
        recordSwitch.setOnCheckedChangeListener(new RecordSwitchListener());

        monkeyButton = floatView.findViewById(R.id.monkey);
        monkeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(QaFacade.getInstance().getContext(), "开始monkey", Toast.LENGTH_SHORT).show();

                Message msg = Message.obtain();
                // 3: monkey 测试
                msg.what = 3;
                // The click is only forwarded to the handler, which starts the monkey run on a
                // background thread.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Views are looked up on every refresh; a cpu value "12.5" shows as "12.5%", flow values 1.2
     * and 3.4 as "↑1.2↓3.4KB".
     */
    public void updateValues(Bundle data) {
        cpuText = floatView.findViewById(R.id.qa_cpu_value);
        cpuText.setText(data.getString("cpu") + "%");
        memText = floatView.findViewById(R.id.qa_mem_value);
        memText.setText(data.getString("memory") + "M");
        netText = floatView.findViewById(R.id.qa_net_value);
        netText.setText("↑" + data.getString("flowUp") + "↓" + data.getString("flowDown") + "KB");
        speedText = floatView.findViewById(R.id.qa_speed_value);
        speedText.setText("↑" + data.getString("speedUp") + "↓" + data.getString("speedDown") + "KB/s");
    }


    private void startMonkey() {
        monkeyLogName = AppInfo.getAppName(QaFacade.getInstance().getContext()) + "_monkey_log_" +
                PerfReporter.getTimestamp() + ".txt";
        packageName = AppInfo.getPackageName(QaFacade.getInstance().getContext());
        // Runs 1000 random monkey events against this app's package only, with verbose output.
        final String command = "monkey -v  -p " + packageName + " 1000 ";
        Log.d(logTag, command);
        // Reading the process output blocks until the stream closes, so it runs on its own thread;
        // blank lines are skipped and every other line goes to the log under logTag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec(command);
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        // 过滤空串
                        line = line.trim();
                        if (TextUtils.isEmpty(line)) {
                            continue;
                        }
                        Log.d(logTag, line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private class RecordSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                csvName = AppInfo.getAppName(QaFacade.getInstance().getContext()) + "_" + PerfReporter.getTimestamp() + ".csv";
                csvWriter = new PerfReporter();
                // If writing the device info header fails, the switch is turned back off;
                // setChecked(false) re-enters this listener with isChecked false, which takes the
                // else branch.
                if (csvWriter.writeDeviceInfo(csvName)) {
                    recording = true;
                } else {
                    recordSwitch.setChecked(false);
                    Toast.makeText(QaFacade.getInstance().getContext(), "无读写文件权限", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Cleared before posting message 2 so the timer thread stops appending before the
                // upload starts.
                recording = false;
                Message msg = Message.obtain();
                // 2: 保存 csv
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    private void saveCsv() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The upload runs off the main thread; an IOException is only printed.
                    csvWriter.uploadFile(csvName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private class DragListener implements View.OnTouchListener {
        private int lastX;
        private int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used so the deltas do not shift as the window
                    // itself moves.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // Deltas are measured from the previous event, not from the press; e.g. down
                    // at (500,800) then move to (520,790) gives dx=20, dy=-10, moving the window
                    // from (300,300) to (320,290).
                    int dx = x - lastX;
                    int dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so it still reaches the view's own
            // onTouchEvent.
            return false;
        }
    }

    private void startMonitor() {
        // Created on the thread that calls onStartCommand, so handleMessage runs there, where the
        // views can be updated.
        handler = new MonitorHandler();
        if (null != timer) {
            if (monitorTask != null) {
                // Cancelling the old task before scheduling a new one keeps a single sampler on
                // the timer.
                monitorTask.cancel();
            }
            monitorTask = new MonitorTask();
            // First sample after one second, then one sample per second.
            timer.schedule(monitorTask, 1000, 1000);
        }
    }

    class MonitorTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so it only gathers values and hands view updates to the
            // handler.
            String cpu = CpuMonitor.getInstance().getCpuUsage(
                    String.valueOf(android.os.Process.myPid())
            );
            double[] mem = MemoryMonitor.getInstance().getMemoryUsage(android.os.Process.myPid());
            double[] traffic_sec = TrafficMonitor.getInstance().getTrafficRates(android.os.Process.myUid());

            dataBundle.putString("cpu", cpu);
            // Each figure is formatted to one decimal place, e.g. 12.345 becomes "12.3"; the
            // memory and traffic array indices follow the layout returned by each monitor.
            dataBundle.putString("memory", String.format("%.1f", mem[0]));
            dataBundle.putString("flowUp", String.format("%.1f", traffic_sec[0]));
            dataBundle.putString("flowDown", String.format("%.1f", traffic_sec[1]));
            dataBundle.putString("speedUp", String.format("%.1f", traffic_sec[2]));
            dataBundle.putString("speedDown", String.format("%.1f", traffic_sec[3]));

            if (recording) {
                dataBundle.putString("nativePss", String.format("%.1f", mem[1]));
                dataBundle.putString("dalvikPss", String.format("%.1f", mem[2]));
                // Appends the same Bundle that the overlay shows, plus the two PSS values that are
                // only collected while recording.
                csvWriter.appendSample(csvName, dataBundle);
            }

            Message msg = Message.obtain();
            // 1: 刷新悬浮窗数据
            msg.what = 1;
            msg.setData(dataBundle);
            handler.sendMessage(msg);
        }
    }

    public class MonitorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 1 refreshes the overlay, 2 uploads the CSV and shows its path, 3 starts the monkey
            // run; any other code is ignored.
            switch (msg.what) {
                case 1:
                    updateValues(msg.getData());
                    break;
                case 2:
                    saveCsv();
                    // The toast is shown right after the upload thread starts, without waiting for
                    // it to finish.
                    String hint = "数据已经保存至：/sdcard/QATools/" + csvName;
                    Toast.makeText(QaFacade.getInstance().getContext(), hint, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    startMonkey();
                    Toast.makeText(QaFacade.getInstance().getContext(), "monkey 结束", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

}
