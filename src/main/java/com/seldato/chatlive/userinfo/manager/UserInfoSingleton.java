/*
 * Keeps one shared UserInfoSingleton per process, created lazily through a static holder class.
 * getInstance first lets an installed patch supply the result; otherwise it returns the holder's
 * instance.
 */
package com.seldato.chatlive.userinfo.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p>
 * 用户Info 单例模式
 */
public class UserInfoSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean initialized = false;

    //构造器私有
    private UserInfoSingleton() {

    }

    public static UserInfoSingleton getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7713, new Class[0], UserInfoSingleton.class);
        if (patchProxyResult.isSupported) {
            return (UserInfoSingleton) patchProxyResult.result;
        }
        //第一次加载InstanceHolder时会初始化静态变量instance，并且只会被虚拟机加载一次，保证只有一份
        return InstanceHolder.instance;
    }

    /**
     * 静态内部类 InstanceHolder
     * 单例初始化
     */
    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which happens on the first getInstance
         * call that no patch answers. JVM class initialization runs this once, even with
         * concurrent callers.
         */
        private static final UserInfoSingleton instance = new UserInfoSingleton();
    }
}
