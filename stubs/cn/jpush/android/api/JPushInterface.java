/*
 * Stand-in for the JPush push client's JPushInterface (cn.jpush), not the real library. init
 * registers the device under a registration id kept in the app's preferences; setAlias keeps the
 * alias the push cloud addresses the device by. What the cloud pushes (played by JPushServer, the
 * stand-in of that cloud) reaches the app's receiver as the broadcasts below.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "cn.jpush.android.standin";
    private static final String KEY_REGISTRATION_ID = "registrationId";

    /** The application context once init ran: the device the cloud can reach. */
    static Context device;
    /** The alias the device last set. */
    static String alias;

    public static void init(Context context) {
        device = context.getApplicationContext();
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            // Here the id is made locally and at once; the real client gets it from JPush's
            // servers after init, so it can still be empty then.
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The device's registration id, "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Sets the alias; the real client reports the result with the sequence, which nothing here reads. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
