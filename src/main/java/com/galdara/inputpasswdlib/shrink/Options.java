/*
 * Run options that a CallAdapter receives; they hold only whether the call is asynchronous.
 */
package com.galdara.inputpasswdlib.shrink;

public class Options {
    /**
     * true: the request is enqueued on OkHttp's threads; false: it runs on the subscribing thread.
     */
    public boolean async = true;
}
