/*
 * Holds the app Context and starts the floating performance service. init must run before
 * startFloatService, because the Intent is built from that Context; init also passes the Context
 * to MemoryMonitor and initializes CpuMonitor.
 */
package com.wellara.qa_test.core;

import android.content.Context;
import android.content.Intent;

import com.wellara.qa_test.monitor.CpuMonitor;
import com.wellara.qa_test.monitor.MemoryMonitor;
import com.wellara.qa_test.service.QAFloatViewService;

public class QaManager {

    private static QaManager instance;
    private Context context;
    String TAG = "perf__";

    public static QaManager getInstance() {
        if (instance == null) {
            synchronized (QaManager.class) {
                if (instance == null) {
                    instance = new QaManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        MemoryMonitor.getInstance().init(this.context);
        CpuMonitor.getInstance().init();
    }


    public void startFloatService() {
        //判断服务是否已启动
        if(QAFloatViewService.running){
            return;
        }
        Intent intent = new Intent(context, QAFloatViewService.class);
        context.startService(intent);
    }





}
