/*
 * Stand-in for the JPush push cloud, not the real service: a run or test calls it to push to the
 * device that set the alias through the JPushInterface stand-in. The device's client then
 * broadcasts to the app's receiver, as the real client does.
 */
package cn.jpush.android.api;

import android.content.Intent;

public final class JPushServer {

    private JPushServer() {
    }

    /** Pushes a custom message; false when no device has set the alias. */
    public static boolean pushMessage(String alias, String message, String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        return deliver(alias, intent);
    }

    /** Pushes a notification, which the user opens; false when no device has set the alias. */
    public static boolean openNotification(String alias, String alert, String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        return deliver(alias, intent);
    }

    private static boolean deliver(String alias, Intent intent) {
        if (JPushInterface.device == null || alias == null || !alias.equals(JPushInterface.alias)) {
            return false;
        }
        intent.setPackage(JPushInterface.device.getPackageName());
        JPushInterface.device.sendBroadcast(intent);
        return true;
    }
}
