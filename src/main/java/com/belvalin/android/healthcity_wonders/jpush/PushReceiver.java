/*
 * Routes push client broadcasts by action. Every action other than the two handled below is logged
 * and dropped.
 */
package com.belvalin.android.healthcity_wonders.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.login.LoginActivity;

/**
 * Receives what the push client broadcasts. A custom message goes on to MainActivity's
 * MessageReceiver while MainActivity is in front. An opened notification starts the app at
 * LoginActivity with the notification's extras under "JPush"; after login they open JpushActivity.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.i(TAG, intent.getAction() + "," + bundle);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // isForeground is a static flag read at this moment. When MainActivity is not in
            // front, the custom message is dropped, not queued.
            if (MainActivity.isForeground) {
                // The message text and the extras string are copied from the push extras under
                // MainActivity's keys and sent only within the process.
                Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
                msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.putExtra("JPush", bundle);
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
            // closes the activities above an existing LoginActivity in its task, so login receives
            // this intent.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(loginIntent);
        }
    }
}
