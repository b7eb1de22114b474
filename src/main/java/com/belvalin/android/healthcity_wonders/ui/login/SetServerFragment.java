/*
 * Lets the user replace the server host used by the app. The field is prefilled with
 * HtmlUrl.hostIp. Pressing the button stores the trimmed text back into HtmlUrl.hostIp and the
 * serverUrl preference, then rebuilds the static page URLs from it. It then finishes the host
 * activity and relaunches the app's launch activity. The swipe-back wrapping of the view comes
 * from BaseBackFragment.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseBackFragment;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.belvalin.android.healthcity_wonders.util.ToastUtil;

public class SetServerFragment extends BaseBackFragment {
    private static final String TAG = SetServerFragment.class.getSimpleName();
    private Button btnSetServer;
    private EditText etSetServer;

    public static SetServerFragment newInstance() {
        return new SetServerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are only logged; newInstance sets none, so this branch is normally
            // skipped.
            LogUtil.i(TAG, "getArguments()===" + getArguments().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_server, container, false);
        findViewById(view);
        setListener();
        // Returns the inflated view wrapped by attachToSwipeBack.
        return attachToSwipeBack(view);
    }

    private void findViewById(View view) {
        btnSetServer = view.findViewById(R.id.setserver_btn);
        etSetServer = view.findViewById(R.id.setserver_edittext);
        // Prefilled with the host currently in effect.
        etSetServer.setText(HtmlUrl.hostIp);
    }

    private void setListener() {
        btnSetServer.setOnClickListener(v -> setNewHostIp());
    }

    private void setNewHostIp() {
        // The text is trimmed but otherwise stored as typed, so an empty field gives an empty
        // host.
        HtmlUrl.hostIp = etSetServer.getText().toString().trim();
        LogUtil.i(TAG, "HtmlUrl.hostIp===" + HtmlUrl.hostIp);
        SPUtils.put(AppApplication.getContextObject(), "serverUrl", HtmlUrl.hostIp);
        // Each page URL is the host string joined directly to a path resource, so a trailing slash
        // on the host, or its absence, carries straight into every URL.
        HtmlUrl.loginUrl = HtmlUrl.hostIp + getString(R.string.loginPath);
        HtmlUrl.homeUrl = HtmlUrl.hostIp + getString(R.string.homePath);
        HtmlUrl.treatUrl = HtmlUrl.hostIp + getString(R.string.treatPath);
        HtmlUrl.tzUrl = HtmlUrl.hostIp + getString(R.string.tzPath);
        HtmlUrl.personUrl = HtmlUrl.hostIp + getString(R.string.personPath);

        ToastUtil.showShort("设置成功！正在重新打开APP");
        // The host activity is finished first; then the package's launch intent is started with
        // FLAG_ACTIVITY_CLEAR_TOP to reopen the app from its entry screen.
        getActivity().finish();
        Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }
}
