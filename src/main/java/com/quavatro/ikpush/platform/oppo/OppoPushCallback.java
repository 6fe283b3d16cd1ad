package com.quavatro.ikpush.platform.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Empty implementations of every callback, so OppoLoader overrides only onRegister.
 */
public class OppoPushCallback implements ICallBackResultService
{
    @Override
    public void onRegister(int i, String s)
    {

    }

    @Override
    public void onUnRegister(int i)
    {

    }

    @Override
    public void onGetPushStatus(int i, int i1)
    {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1)
    {

    }

    @Override
    public void onSetPushTime(int i, String s)
    {

    }
}
