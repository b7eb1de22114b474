/*
 * Hosts the app's fragment stack: on a fresh start it loads MainFragment into R.id.fl_container,
 * and only when the "SD" meta-data channel equals "yunnan" it starts JPush, registers a local
 * receiver for custom push messages and sets the push alias from the stored username. Fragments
 * receive activity results by registering one of two callbacks. onActivityResult sends request
 * code 1002 to the keyboard callback and any other result that carries extras to the
 * ActivityToFragmentCallback. The public static isForeground flag is true between onResume and
 * onPause, and onDestroy unregisters the receiver.
 */
package com.belvalin.android.healthcity_wonders.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.jpush.ExampleUtil;
import com.belvalin.android.healthcity_wonders.jpush.LocalBroadcastManager;
import com.belvalin.android.healthcity_wonders.jpush.Logger;
import com.belvalin.android.healthcity_wonders.jpush.TagAliasOperatorHelper;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.util.ChannelUtil;
import com.belvalin.android.healthcity_wonders.util.InputCleanLeakUtils;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.SystemBarTintManager;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends SupportActivity {

    /**
     * Holds a single callback, so each setActivityToFragmentCallback call replaces the previous
     * one; while it is null, results other than 1002 are dropped.
     */
    private ActivityToFragmentCallback activityToFragmentCallback;
    //注册监听
    private MessageReceiver mMessageReceiver;
    /**
     * Read from the app meta-data key "SD" in onCreate and compared only against "yunnan".
     */
    private String channel;
    private final String mMode = "01";

    /**
     * Receives only results with request code 1002; a later setKeyboardCallback call replaces the
     * earlier one.
     */
    private KeyboardCallback mKeyboardCallback;

    public interface KeyboardCallback {
        void onKeyboardResult(int resultCode, Intent data);
    }

    //activity 中回调fragment 中的方法
    public interface ActivityToFragmentCallback {
        /**
         * Called from onActivityResult for any request code except 1002, and only when the
         * returned Intent has non-null extras.
         */
        void dongyYinlianPay(Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        new SystemBarTintManager(this);
        setContentView(R.layout.activity_main);
        channel = ChannelUtil.getAppMetaData(getApplicationContext(), "SD");
        // A non-null bundle means the system is recreating the activity, and the fragment manager
        // restores the existing fragments; loading the root again would stack a second
        // MainFragment.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
        LogUtil.i("channel=====" + "yunnan".equals(channel));
        // Comparing with the literal first keeps a null channel from throwing. JPush is
        // initialized before the receiver is registered and the alias is set.
        if ("yunnan".equals(channel)) {
            init();
            registerMessageReceiver();  //注册receiv
            setAlias();// 极光推送 设置alias
            Logger.i(" JPush==RegId:", JPushInterface.getRegistrationID(getApplicationContext()) + "===");
        }
        LogUtil.i("appid", AppApplication.getContextObject().getApplicationInfo().packageName + "," + AppApplication.getContextObject().getApplicationInfo().processName);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向(和安卓4.x动画相同)
        return new DefaultHorizontalAnimator();
    }

    private void init() {
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());
    }

    private void setAlias() {
        LogUtil.i("alias====");
        // The key is the string resource R.string.username and the default is "", so a user who
        // never logged in gets no alias.
        String jpush_username = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.username), "");
        LogUtil.i("username===", "" + jpush_username);
        if (TextUtils.isEmpty(jpush_username)) {
            return;
        }
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        // Incremented before use, so the first alias request carries 2; the counter is static, so
        // every MainActivity instance draws from the same sequence.
        sequence++;
        tagAliasBean.alias = jpush_username;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), sequence, tagAliasBean);
    }

    public static int sequence = 1;
    private static final String TAG = MainActivity.class.getSimpleName();
    @Override
    protected void onResume() {
        // Set before super.onResume, so the flag is already true while the superclass and its
        // fragments resume.
        isForeground = true;

        super.onResume();
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Static, so it describes whichever MainActivity instance last ran onResume or onPause, not
     * one particular instance.
     */
    public static boolean isForeground = false;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    /**
     * Only broadcasts with exactly this action reach the logging branch in MessageReceiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Other actions are ignored. Any exception is caught and printed, so a malformed
                // broadcast cannot crash the activity.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    // For message "hi" and empty extras the log text is "message : hi\n"; extras
                    // get a second line only when ExampleUtil.isEmpty returns false.
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    LogUtil.i("JPush===", showMsg.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered through the app's own LocalBroadcastManager instance, which onDestroy uses
        // again to unregister the same receiver object.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Activity 回调入口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with null data is ignored entirely, whatever its request code or result code.
        if (data != null) {
            // Request code 1002 goes to the keyboard callback regardless of resultCode; every
            // other code also needs non-null extras before the payment callback runs.
            if (requestCode == 1002) {
                if (mKeyboardCallback != null) {
                    mKeyboardCallback.onKeyboardResult(resultCode, data);
                }
            } else {
                if (data.getExtras() != null) {
                    if (activityToFragmentCallback != null) {
                        activityToFragmentCallback.dongyYinlianPay(data);
                    }
                }
            }
        }
    }

    public void setActivityToFragmentCallback(ActivityToFragmentCallback activityToFragmentCallback) {
        this.activityToFragmentCallback = activityToFragmentCallback;
    }

    public void setKeyboardCallback(KeyboardCallback callback) {
        this.mKeyboardCallback = callback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "===onDestroy");
        // Pairs with registerMessageReceiver and uses the same receiver field.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        InputCleanLeakUtils.fixInputMethodManagerLeak(this);
    }
}
