/*
 * Downloads a file over HTTP into the root of external storage as <fileName>.apk, then opens the
 * platform package installer on it. startAction packs the URL and name into intent extras, and
 * onHandleIntent reads them back on the IntentService worker thread. onHandleIntent calls download
 * and calls install only when download returned without an IOException. A failed download is only
 * logged, so the caller is never told.
 */
package com.belvalin.android.healthcity_wonders.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.galdara.inputpasswdlib.shrink.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK to external storage and offers it for install.
 */
public class DownLoadService extends IntentService {
    private static final String TAG = "DownLoadService";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE_NAME = "fileName";

    public DownLoadService() {
        super(TAG);
    }

    /**
     * Callable from any thread. IntentService queues each intent and handles them one at a time,
     * so two calls download one after the other, not in parallel.
     */
    public static void startAction(Context context, String url, String fileName) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        // ".apk" is appended to the name, so fileName "update" gives update.apk at the storage
        // root. By string concatenation, a missing name gives null.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), intent.getStringExtra(EXTRA_FILE_NAME) + ".apk");
        try {
            download(url, apk);
        } catch (IOException e) {
            LogUtil.e(TAG, "download failed: " + url + ", " + e);
            return;
        }
        install(apk);
    }

    private void download(String url, File apk) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // try-with-resources closes the file and the response stream before finally disconnects.
        // An HTTP error status makes getInputStream throw an IOException, which reaches the catch
        // in onHandleIntent.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
            IoUtils.copy(in, out);
        } finally {
            connection.disconnect();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
