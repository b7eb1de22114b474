/*
 * Stand-in for the chat client's EMMessageListener (com.hyphenate), not the real library: the
 * messages that arrived for the signed-in user (see EMClient.login).
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
