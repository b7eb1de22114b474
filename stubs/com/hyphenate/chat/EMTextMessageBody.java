/*
 * Stand-in for the chat client's EMTextMessageBody (com.hyphenate.chat), not the real library: the
 * text of a message.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
