/*
 * Single entry point for the tool: init must run first, storing the Context and passing it to
 * QaManager, after which startFloatView starts the floating service and getContext hands the same
 * Context to PerfReporter.
 */
package com.wellara.qa_test;

import android.content.Context;

import com.wellara.qa_test.core.QaManager;

/**
 * 门面类管理
 */
public class QaFacade {

    private Context context;
    private static volatile QaFacade instance;


    public static QaFacade getInstance() {
        if (instance == null) {
            synchronized (QaFacade.class) {
                if (instance == null) {
                    instance = new QaFacade();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        this.context = context;
        QaManager.getInstance().init(this.context);
    }


    public void startFloatView() {
        QaManager.getInstance().startFloatService();
    }



    public Context getContext() {
        return this.context;
    }
}
