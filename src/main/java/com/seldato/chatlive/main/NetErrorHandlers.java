/*
 * Builds RxJava Func1 callbacks that each react to one network error code, 180006 for the
 * token-expired path and 180007 for the account-frozen path. Each factory first asks Robust's
 * PatchProxy whether a patch replaces it. Each returned handler repeats that check on every call
 * before it runs its own code test. A handler keeps its captured Context for as long as the
 * handler itself is referenced.
 */
package com.seldato.chatlive.main;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Func1;

public class NetErrorHandlers {
    /**
     * Robust patch hook read by PatchProxy.proxy; while it is null, the static factories run their
     * own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * On error code 180006 shows the error message and opens the token-expired flow.
     */
    public static Func1<? super ObjectResponser
            <? extends BaseModel>, Boolean> newTokenExpiredHandler(final Context context) {
        // Passes null as the receiver and true as the static flag because the factory is static;
        // when a patch claims the call, its result is returned instead of a new handler.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8522,
                new Class[]{Context.class}, Func1.class);
        if (result.isSupported) {
            return (Func1<? super ObjectResponser<? extends BaseModel>, Boolean>) result.result;
        }
        return new Func1<ObjectResponser<? extends BaseModel>, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(ObjectResponser<? extends BaseModel> response) {
                // Delegates to handleResult, which holds both the per-call patch check and the
                // error-code test.
                return handleResult(response);
            }

            public Boolean handleResult(ObjectResponser<? extends BaseModel> response) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect,
                        false, 8675,
                        new Class[]{ObjectResponser.class}, Boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Only an exact match shows the message and navigates; any other code skips both
                // calls and also yields true.
                if (response.getErrorCode() == 180006) {
                    ToastUtil.show(response.errorMessage);
                    ActivityNavigator.openTokenExpiredLogin(context);
                    return true;
                }
                return true;
            }
        };
    }

    /**
     * On error code 180007 shows the error message and opens the account-frozen flow.
     */
    public static Func1<? super ObjectResponser<? extends BaseModel>, Boolean> newAccountFrozenHandler
            (final Context context) {
        // Same patch check as the token-expired factory, applied with this factory's own
        // arguments.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8523,
                new Class[]{Context.class}, Func1.class);
        if (result.isSupported) {
            return (Func1<? super ObjectResponser<? extends BaseModel>, Boolean>) result.result;
        }
        return new Func1<ObjectResponser<? extends BaseModel>, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(ObjectResponser<? extends BaseModel> response) {
                return handleResult(response);
            }

            public Boolean handleResult(ObjectResponser<? extends BaseModel> response) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect,
                        false, 8986,
                        new Class[]{ObjectResponser.class}, Boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Tests only 180007, so a 180006 response passes through here untouched and the
                // two handlers do not overlap on one response.
                if (response.getErrorCode() == 180007) {
                    ToastUtil.show(response.errorMessage);
                    ActivityNavigator.openAccountFrozen(context);
                    return true;
                }
                return true;
            }
        };
    }

}
