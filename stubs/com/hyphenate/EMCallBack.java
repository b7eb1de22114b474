/*
 * Stand-in for the chat client's EMCallBack (com.hyphenate), not the real library: the outcome of a
 * call such as EMClient.login, reported as EMClient's comment says.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
