/*
 * Stand-in for the chat client's EMConnectionListener (com.hyphenate), not the real library:
 * onConnected follows each sign-in. The stand-in has no server to lose, so onDisconnected is never
 * called.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
