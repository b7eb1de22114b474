/*
 * Opens the page targeted by a push notification. It refreshes the shared server address, then
 * pulls a url out of the nested JSON carried in the "JPush" bundle extra. It hands that url to a
 * JpushFragment, shown as the root of this swipe-back activity. LoginFragment.showJPush is the
 * caller shown here that fills this extra.
 */
package com.belvalin.android.healthcity_wonders.ui.jpushui;

import android.os.Bundle;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;

import java.util.Set;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushActivity extends SwipeBackActivity {

    private JpushFragment toFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush);
        // Reads the saved server address and keeps the current HtmlUrl.hostIp when nothing is
        // stored. loginUrl is then rebuilt from it so later pages use the same host.
        HtmlUrl.hostIp = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.serverurl), HtmlUrl.hostIp);
        HtmlUrl.loginUrl = HtmlUrl.hostIp + getString(R.string.loginPath);
        LogUtil.i("myip", HtmlUrl.hostIp);

        final Bundle bundle = getIntent().getBundleExtra("JPush");
        LogUtil.i("jpushBundle===" + bundle);
        String url = "";
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                String value = bundle.getString(key);
                LogUtil.i("BundleContent", "Key=" + key + ", content=" + value);
            }
        }

        if (bundle != null) {
            // The extra is a JSON string whose value under the next key is itself a JSON string,
            // hence two parses; the url sits at params.url.
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            LogUtil.i("extra===", extras + "---");
            try {
                JSONObject jsonObj = new JSONObject(extras);
                String androidNotificationExtras = jsonObj.getString("androidNotification extras key");
                LogUtil.i("extraStr===",androidNotificationExtras+"---");
                JSONObject jsonObject = new JSONObject(androidNotificationExtras);
                JSONObject params = jsonObject.getJSONObject("params");
                LogUtil.i("params===",params.toString()+"---");
                url = params.getString("url");
                LogUtil.i("url===",url+"---");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //这里传入url
        if (savedInstanceState == null) {
            toFragment = JpushFragment.newInstance(url,false);
            loadRootFragment(R.id.fl_container, toFragment);
        }

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
