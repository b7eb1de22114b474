package com.galdara.inputpasswdlib.shrink;

/**
 * Error details a Callback may be given; the requests here report errors through Result.
 */
public class ErrorInfo {
}
