/*
 * Application object for the whole process. At startup it sets up fragment navigation, the
 * Hyphenate chat client with a global connection listener, and Bugly crash reporting, and it keeps
 * static handles to itself. A single isBackground flag is shared by two listeners: an
 * activity-lifecycle callback clears it on the first resume, and a screen-off receiver sets it
 * again and clears the stored cookie. MultiDex is installed in attachBaseContext, which runs
 * before onCreate.
 */
package com.belvalin.android.healthcity_wonders;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.belvalin.android.healthcity_wonders.entity.RefreshPage;
import com.belvalin.android.healthcity_wonders.ui.hx.HxEaseuiHelper;
import com.belvalin.android.healthcity_wonders.util.ChannelUtil;
import com.belvalin.android.healthcity_wonders.util.CrashHandler;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.yokeyword.fragmentation.Fragmentation;

public class AppApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns the process's real application object once startup
     * has run.
     */
    private static AppApplication instance;

    /**
     * Cached user name; null means it has not been read from preferences yet.
     */
    private String userName;

    EMConnectionListener connectionListener;

    private String TAG = getClass().getSimpleName();

    private RefWatcher refWatcher;

    /**
     * Shared list that callers read and change in place, because the getter returns this same list
     * object.
     */
    private List<RefreshPage> refreshPageList = new ArrayList<>();


    /**
     * Starts as true so that the first activity resume counts as coming to the foreground.
     */
    private boolean isBackground = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK initializers so that getContextObject already works for code called
        // during startup.
        context = this;
        instance = this;
        initFragmentation();
        initHuanXin();
        listenForForeground();
        listenForScreenTurningOff();
        CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i(this.getClass().getSimpleName(),"onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    private void initCrashHandler() {
        // The channel comes from the "SD" manifest meta-data. A missing or empty value, or any
        // channel other than city or newcity, leaves the custom CrashHandler uninstalled.
        String channel = ChannelUtil.getAppMetaData(this,"SD");
        if(!TextUtils.isEmpty(channel)){
            if ("city".equals(channel)||"newcity".equals(channel)){
                CrashHandler.getInstance().init(this);
            }
        }
    }


    private void initFragmentation(){
        // Debug output follows BuildConfig.DEBUG, which is false in this build.
        Fragmentation.builder()
                .stackViewMode(2)
                .debug(BuildConfig.DEBUG)
                .install();
    }

    private void initLeakCanary(){
        // In the heap-analysis process this returns early, so refWatcher stays null.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        refWatcher = LeakCanary.install(this);
    }

    public static RefWatcher getRefWatcher(Context context){
        // The cast throws ClassCastException if the application context is not an AppApplication.
        // The result is null until LeakCanary has been installed.
        AppApplication app = (AppApplication) context.getApplicationContext();
        return app.refWatcher;
    }

    public static AppApplication getInstance() {
        // Normally returns the object stored by onCreate. The locked double check runs only while
        // the field is still null.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new AppApplication();
                }
            }
        }
        return instance;
    }

    private static final String SYNC_LOCK = "SYNC_LOCK";

    /**
     * Holds the application itself, not an activity, so keeping it in a static field does not hold
     * on to any screen.
     */
    private static Context context;

    public static Context getContextObject(){
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String getUserName(){
        if(userName==null) {
            // Reads the preference whose key is the R.string.username text, with "" as the
            // default. Any non-null result, even "", is cached, so later changes to the preference
            // are not seen here.
            userName = (String)SPUtils.get(getContextObject(), getContextObject().getString(R.string.username), "");
        }
        return userName;
    }

    public void setUserName(String userName){
        // Changes only the in-memory value; nothing is written to preferences.
        this.userName = userName;
    }

    /*将rn设置刷新的页面进行存储*/
    public List<RefreshPage> getRefreshPageList(){
        return refreshPageList;
    }

    /*设置刷新页面列表*/
    public void setRefreshPageList(List<RefreshPage> refreshPageList){
        this.refreshPageList = refreshPageList;
    }

    /**
     * 环信初始化
     */
    private void initHuanXin() {

        LogUtil.d("EMChat Demo", "initialize EMChat SDK");
        HxEaseuiHelper.getInstance().init(getApplicationContext());
        setGlobalListeners();
    }


    /**
     * Walks the running processes and returns the name of the one whose pid matches, or null if
     * none does.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        Iterator iterator = processes.iterator();
        this.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }



    protected void setGlobalListeners(){
        // create the global connection listener
        connectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                // Only logs the disconnect error code; onConnected does nothing.
                EMLog.d("global listener", "onDisconnect" + error);
            }

            @Override
            public void onConnected() {
            }
        };

        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    protected void onUserException(String exception) {
        EMLog.e(TAG, "onUserException: " + exception);
        // Shows the raw exception text to the user as a long toast.
        Toast.makeText(getApplicationContext(), exception, Toast.LENGTH_LONG).show();
    }

    /*监听应用在前台*/
    private void listenForForeground(){
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity){
                // Only the first resume after the flag was set does anything. Later resumes are
                // ignored until the screen-off receiver sets it back to true.
                if(isBackground){
                    isBackground = false;
                    notifyForeground();
                }
            }
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityStarted(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /*监听屏幕关闭广播*/
    private void listenForScreenTurningOff(){
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Turning the screen off counts as going to the background, whatever activity is
                // showing.
                isBackground = true;
                notifyBackground();
            }
        };
        // ACTION_SCREEN_OFF can only be received through a receiver registered at runtime. This
        // one is registered on the application and is never unregistered.
        registerReceiver(mScreenOffReceiver, intentFilter);           //注册
    }

    @Override
    public void onTerminate() {
        LogUtil.i(TAG,"onTerminate");
        // app destroy
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        LogUtil.i("","onLowMemory");
        // App 已经 低内存了
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Logs the trim level event only; no cache is freed here.
        LogUtil.i(TAG,"onTrimMemory");
        // 运行内存 下降的时候
        super.onTrimMemory(level);
    }

    private void notifyBackground(){
        LogUtil.i("notifyBackground");
        // Clears the saved cookie by writing an empty string under the "cookie" key.
        SPUtils.put(this, "cookie","");
    }

    private void notifyForeground(){
    }

    /**
     * True before any activity has resumed and after each screen-off; false from the first resume
     * after that.
     */
    public boolean isBackground(){
        return isBackground;
    }

}
