/*
 * A single instance that init installs as the default uncaught exception handler. It keeps the
 * handler it replaced and calls that handler after writing the thread name and stack trace to a
 * file. init must run first, because uncaughtException uses the stored context.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to a crash file in the app's files folder, then hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        // Read before this handler is installed, so the chain leads to whatever was set earlier.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The name is crash- plus the current time in milliseconds plus .log, so each crash gets
        // its own file.
        File file = new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + t.getName());
            e.printStackTrace(writer);
        } catch (IOException io) {
            LogUtil.e("CrashHandler", "crash file not written: " + io.getMessage());
        }
        // Passing the crash on lets the earlier handler act on it as it would without this one.
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
