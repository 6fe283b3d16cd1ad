/*
 * Holds one process-wide instance that stores the application context, a list of lifecycle
 * listeners and a static map from service class to provider. init saves the context, appends the
 * listeners and calls onAppCreate on each in list order; dispatchEvent then forwards named events
 * to them. getService returns the implementation of the provider registered for that exact class,
 * or null, so register must come first.
 */
package com.wellara.core.framework;

import android.app.Application;
import android.content.Context;

import com.wellara.core.lifecycle.AppListener;
import com.wellara.core.service.ServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IKFramework2.
 * 管理 AppListener 的生命周期和事件分发，并提供服务的注册与查找
 */
public class IKFramework2 {
    public static final String TAG = IKFramework2.class.getSimpleName();
    private static final IKFramework2 INSTANCE = new IKFramework2();
    static final Map<Class<?>, ServiceProvider<?>> providers = new HashMap<>();

    private Context context;
    private List<AppListener> listeners = new ArrayList<>();

    private IKFramework2() {
    }

    public static IKFramework2 getInstance() {
        return INSTANCE;
    }

    public void init(Application application, List<AppListener> listeners) {
        this.context = application;
        // The context is kept even with no listeners; a second init appends the listeners again,
        // so each would get callbacks twice.
        if (listeners == null || listeners.size() < 1) {
            return;
        }
        this.listeners.addAll(listeners);
        for (AppListener listener : listeners) {
            listener.onAppCreate(application);
        }
    }

    public void dispatchEvent(String name, Object... args) {
        for (AppListener listener : listeners) {
            listener.onEvent(name, args);
        }
    }

    public Context getContext() {
        return context;
    }

    public <S> S getService(Class<? extends S> clazz) {
        ServiceProvider<?> serviceProvider = providers.get(clazz);
        if (null == serviceProvider) {
            return null;
        }
        S impl = (S) serviceProvider.getImpl();
        return impl;
    }

    public <S> void register(Class<S> clazz, ServiceProvider<? extends S> provider) {
        providers.put(clazz, provider);
    }
}
