/*
 * Stand-in for the chat client's EMClient (com.hyphenate.chat), not the real library: the served
 * one holds only native libraries the JVM host cannot load, and its cloud cannot be reached.
 * The device is the server here: accounts, conversations and messages are kept in a database of
 * the context given to init.
 * - login: the first sign-in of a user name sets its password; a wrong password fails with
 *   USER_AUTHENTICATION_FAILED (202). The signed-in user stays signed in over a restart, until
 *   logout (the real default options sign in again at start). Messages sent to a user who is not
 *   signed in arrive at that user's sign-in (EMMessageListener.onMessageReceived), as offline
 *   messages do with a real client.
 * - Threads: a real client reports on a worker thread. Here login's callback and the listeners are
 *   posted to the main thread and run after the call has returned. The callers need both:
 *   BaseWebviewFragment.tryHxLtLogin's onSuccess shows a toast and starts an activity, and
 *   tryHxListLogin's may ask for permissions, which want the main thread; gotoHome clears
 *   "isLoginHx" just after hxLogin's call returns, and hxLogin's onSuccess must come after to set it.
 */
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {

    private static final int USER_AUTHENTICATION_FAILED = 202;

    private static final EMClient INSTANCE = new EMClient();

    private SQLiteOpenHelper store;
    private EMChatManager chatManager;
    private List<EMConnectionListener> connectionListeners;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        if (store != null) {
            store.close();
        }
        store = new SQLiteOpenHelper(context.getApplicationContext(), "em_standin.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE account (name TEXT PRIMARY KEY, password TEXT, signed_in INTEGER)");
                db.execSQL("CREATE TABLE message (owner TEXT, peer TEXT, sender TEXT, receiver TEXT,"
                        + " body TEXT, time INTEGER, unread INTEGER, delivered INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        chatManager = new EMChatManager(this);
        connectionListeners = new ArrayList<>();
        currentUser = null;
        try (Cursor c = db().rawQuery("SELECT name FROM account WHERE signed_in = 1", null)) {
            if (c.moveToFirst()) {
                currentUser = c.getString(0);
            }
        }
    }

    public void login(String username, String password, EMCallBack callback) {
        String kept = null;
        try (Cursor c = db().rawQuery("SELECT password FROM account WHERE name = ?", new String[]{username})) {
            if (c.moveToFirst()) {
                kept = c.getString(0);
            }
        }
        if (kept != null && !kept.equals(password)) {
            post(() -> callback.onError(USER_AUTHENTICATION_FAILED, "invalid user name or password"));
            return;
        }
        if (kept == null) {
            ContentValues values = new ContentValues();
            values.put("name", username);
            values.put("password", password);
            db().insert("account", null, values);
        }
        signIn(username);
        List<EMMessage> arrived = chatManager.takeUndelivered(username);
        post(() -> {
            callback.onSuccess();
            for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
                listener.onConnected();
            }
            chatManager.deliver(arrived);
        });
    }

    /**
     * unbindToken is ignored, as there is no push token here; the real client unbinds the device's
     * push token when it is true. Signing out only clears the signed-in flag, so accounts and kept
     * messages stay.
     */
    public void logout(boolean unbindToken) {
        signIn(null);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    private void signIn(String username) {
        currentUser = username;
        db().execSQL("UPDATE account SET signed_in = (name = ?)", new Object[]{username == null ? "" : username});
    }

    SQLiteDatabase db() {
        return store.getWritableDatabase();
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
