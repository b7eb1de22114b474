/*
 * Stand-in for the chat client's EMMessageBody (com.hyphenate.chat), not the real library: the
 * content of a message; text is the only kind the app sends.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
