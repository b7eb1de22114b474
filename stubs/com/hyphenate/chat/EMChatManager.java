/*
 * Stand-in for the chat client's EMChatManager (com.hyphenate.chat), not the real library: the
 * signed-in user's conversations, kept in EMClient's database. A message sent is kept in the
 * sender's conversation and, unread, in the receiver's, which gets it at sign-in (see EMClient).
 */
package com.hyphenate.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    /** Null when the conversation has no message and createIfNotExists is false. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = new EMConversation(this, id);
        return createIfNotExists || conversation.getLastMessage() != null ? conversation : null;
    }

    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = new LinkedHashMap<>();
        try (Cursor c = client.db().rawQuery("SELECT DISTINCT peer FROM message WHERE owner = ?", new String[]{owner()})) {
            while (c.moveToNext()) {
                conversations.put(c.getString(0), new EMConversation(this, c.getString(0)));
            }
        }
        return conversations;
    }

    public int getUnreadMessageCount() {
        return count("SELECT COUNT(*) FROM message WHERE owner = ? AND unread = 1", owner());
    }

    /**
     * Unlike the real manager, which sends through the server and reports the outcome on the
     * message's callback, this only writes the message into the device's database.
     */
    public void sendMessage(EMMessage message) {
        keep(message.getFrom(), message.getTo(), message, false);
        if (!message.getTo().equals(message.getFrom())) {
            keep(message.getTo(), message.getFrom(), message, true);
        }
    }

    private void keep(String owner, String peer, EMMessage message, boolean unread) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("peer", peer);
        values.put("sender", message.getFrom());
        values.put("receiver", message.getTo());
        values.put("body", ((EMTextMessageBody) message.getBody()).getMessage());
        values.put("time", message.getMsgTime());
        values.put("unread", unread ? 1 : 0);
        values.put("delivered", unread ? 0 : 1);
        client.db().insert("message", null, values);
    }

    List<EMMessage> takeUndelivered(String owner) {
        List<EMMessage> messages = messages("owner = ? AND delivered = 0", owner);
        execSQL("UPDATE message SET delivered = 1 WHERE owner = ?", owner);
        return messages;
    }

    void deliver(List<EMMessage> messages) {
        if (!messages.isEmpty()) {
            for (EMMessageListener listener : new ArrayList<>(messageListeners)) {
                listener.onMessageReceived(messages);
            }
        }
    }

    List<EMMessage> messages(String where, String... args) {
        List<EMMessage> messages = new ArrayList<>();
        try (Cursor c = client.db().rawQuery("SELECT sender, receiver, body, time FROM message WHERE " + where
                + " ORDER BY time, rowid", args)) {
            while (c.moveToNext()) {
                messages.add(new EMMessage(c.getString(0), c.getString(1), c.getString(2), c.getLong(3)));
            }
        }
        return messages;
    }

    int count(String sql, String... args) {
        try (Cursor c = client.db().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    void execSQL(String sql, String... args) {
        client.db().execSQL(sql, args);
    }

    /** The signed-in user; nobody signed in owns no conversation. */
    String owner() {
        return client.getCurrentUser() == null ? "" : client.getCurrentUser();
    }
}
