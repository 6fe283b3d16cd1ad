/*
 * Implements every ICallBackResultService method as a no-op. A caller, such as OppoLoader's
 * registration callback, can then subclass it and override only the methods it needs.
 */
package com.quavatro.ikpush.platform.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoPushCallback implements ICallBackResultService
{
    @Override
    public void onRegister(int code, String registerId)
    {

    }

    @Override
    public void onUnRegister(int code)
    {

    }

    @Override
    public void onGetPushStatus(int code, int status)
    {

    }

    @Override
    public void onGetNotificationStatus(int code, int status)
    {

    }

    @Override
    public void onSetPushTime(int code, String pushTime)
    {

    }
}
