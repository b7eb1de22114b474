/*
 * Stand-in for the chat client's EMConversation (com.hyphenate.chat), not the real library: the
 * signed-in user's messages with one other user, read from EMClient's database.
 */
package com.hyphenate.chat;

import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat
    }

    private final EMChatManager manager;
    private final String id;

    EMConversation(EMChatManager manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    /**
     * Reads all kept messages on each call; the real conversation returns only those already
     * loaded into memory.
     */
    public List<EMMessage> getAllMessages() {
        return manager.messages("owner = ? AND peer = ?", manager.owner(), id);
    }

    public EMMessage getLastMessage() {
        List<EMMessage> messages = getAllMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return manager.count("SELECT COUNT(*) FROM message WHERE owner = ? AND peer = ? AND unread = 1", manager.owner(), id);
    }

    public void markAllMessagesAsRead() {
        manager.execSQL("UPDATE message SET unread = 0 WHERE owner = ? AND peer = ?", manager.owner(), id);
    }
}
