/*
 * Lets callers ask whether a user is currently logged in.
 */
package com.quavatro.ingkee.business.login.api;

/**
 * 登录状态服务，由登录模块注册到 IKFramework。
 */
public interface LoginService {
    boolean isLogin();
}
