/*
 * Sets up the chat client once and turns each received message into a system notification. init
 * initialises EMClient and registers a message listener, and the listener calls notifyMessage for
 * each message. notifyMessage looks up the sender's nickname in DemoModel, builds the
 * LoginActivity intent and posts the notification. notifyMessage uses appContext, so init must
 * have run first.
 */
package com.belvalin.android.healthcity_wonders.ui.hx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.login.LoginActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * Sets up the chat client and posts a notification for each message that arrives. The
 * notification opens LoginActivity with the "conversation" bundle: after login, LoginFragment.showHX
 * opens MyChatActivity with it when toUserId is the signed-in chat user.
 */
public class HxEaseuiHelper {

    private static final String CHANNEL_ID = "chat";

    private static final HxEaseuiHelper instance = new HxEaseuiHelper();

    private Context appContext;

    public static HxEaseuiHelper getInstance() {
        return instance;
    }

    /**
     * Sets the client up once for the application given.
     */
    public void init(Context context) {
        // Calling again with the same context does nothing, so the client is not set up twice and
        // the listener is not added twice.
        if (appContext == context) {
            return;
        }
        appContext = context;
        EMClient.getInstance().init(context, new EMOptions());
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // A batch may hold several messages; each one gets its own notification.
                for (EMMessage message : messages) {
                    notifyMessage(message);
                }
            }
        });
    }

    private void notifyMessage(EMMessage message) {
        // Falls back to the sender's user name when DemoModel has no nickname for it.
        String nickname = new DemoModel(appContext).getNickname(message.getFrom());
        Bundle bundle = new Bundle();
        bundle.putString("toUserId", message.getTo());
        bundle.putInt("chatType", 1);
        bundle.putString("userId", message.getFrom());
        bundle.putString("extraUserNike", nickname);
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.putExtra("conversation", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The sender's hash is both the request code and the notification id. A new message from
        // the same sender replaces its earlier notification, and FLAG_UPDATE_CURRENT also
        // refreshes the intent's extras.
        int id = message.getFrom().hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on. Creating the same channel id again on
        // each message does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.chat_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel removes the notification once it is tapped, and the tap then opens
        // LoginActivity.
        Notification notification = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(nickname)
                .setContentText(((EMTextMessageBody) message.getBody()).getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(id, notification);
    }
}
