/*
 * Stand-in for the chat client's EMOptions (com.hyphenate.chat), not the real library: the
 * defaults are the only settings the app uses (as with the real default, the signed-in user is
 * signed in again at the next start: see EMClient).
 */
package com.hyphenate.chat;

public class EMOptions {
}
