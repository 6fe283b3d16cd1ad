package com.quavatro.ingkee.atom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rereads the network fields of the atom params whenever connectivity changes.
 */
public class AtomNetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AtomManager.getInstance().refreshNetworkState();
    }
}
