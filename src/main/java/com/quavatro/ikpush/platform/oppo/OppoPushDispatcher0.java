/*
 * An Activity that takes the string extra "data" from its launching intent, hands it to
 * NotificationHandler as push type 9, and then closes itself without a title bar.
 */
package com.quavatro.ikpush.platform.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;

import com.quavatro.ikpush.handler.notification.NotificationHandler;

public class OppoPushDispatcher0 extends Activity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        if (TextUtils.isEmpty(data))
        {
            finish();
            return;
        }

        NotificationHandler.handle(this, 9, data);

        // finish is posted to this thread's message queue, so it runs after onCreate returns
        // rather than inside it.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        });
    }
}
