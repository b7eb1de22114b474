/*
 * Runs the main tabbed screen: it builds the bottom bar and the child tab fragments for the
 * channel read from app meta-data, switches fragments when a tab is selected, and relays
 * reselection and navigation requests through an activity-scoped event bus. On creation it asks
 * the update API, using a per-channel key, whether a newer build exists, and it offers a dialog
 * whose download goes through a storage-permission check before reaching DownLoadService. A weakly
 * referenced Handler passes a repeating MdUtil commit on a three-minute delay. onDestroy clears
 * that handler's messages and cancels the update call.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.cons.ChannelConstants;
import com.belvalin.android.healthcity_wonders.download.DownLoadService;
import com.belvalin.android.healthcity_wonders.entity.UpdateAppInfo;
import com.belvalin.android.healthcity_wonders.eventbus.TabSelectedEvent;
import com.belvalin.android.healthcity_wonders.md.MdUtil;
import com.belvalin.android.healthcity_wonders.net.NetApi;
import com.belvalin.android.healthcity_wonders.net.RetrofitClient;
import com.belvalin.android.healthcity_wonders.ui.view.BottomBar;
import com.belvalin.android.healthcity_wonders.ui.view.BottomBarTab;
import com.belvalin.android.healthcity_wonders.util.ChannelUtil;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.PhoneUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页Fragment
 */
public class MainFragment extends SupportFragment implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "MainFragment";

    //下载权限
    private static final int RC_UPLOAD_PERM = 0x224;

    @BindView(R.id.bottomBar)
    public BottomBar mBottomBar;

    /**
     * mFragments and bottomName are parallel lists indexed by bottom-bar position, and
     * onTabSelected reads both with the same index, so they must keep the same order and length as
     * the bar's tabs.
     */
    public List<SupportFragment> mFragments;
    public List<String> bottomName;

    /**
     * These are index constants into mFragments, bottomName and the initial tab passed to
     * loadMultipleRootFragment.
     */
    public final static int FIRST = 0;
    public final static int SECOND = 1;
    public final static int THIRD = 2;
    public final static int FOUR = 3;
    private HomeFragment homeFragment;
    private TreatmentFragment treatmentFragment;
    private HealthFragment healthFragment;
    private PersonFragment personFragment;

    private String channel;
    private String threeName;

    /**
     * The update call is kept so onDestroy can cancel it if it is still outstanding.
     */
    private Call<UpdateAppInfo> updateAppInfo;
    private static final int REQ_MSG = 10;
    NetApi netApi;
    /**
     * Holds the download URL from the latest successful update response and is read by
     * startDownloadService; it stays null until such a response arrives.
     */
    String url;
    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            LogUtil.i(TAG, "getArguments()===" + getArguments().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        ButterKnife.bind(this, view);
        // The channel must be set before mainView and initView run, because both branch on it.
        channel = ChannelUtil.getAppMetaData(_mActivity, "SD");
        netApi = RetrofitClient.getNetService();

        mFragments = new ArrayList<>();
        bottomName=new ArrayList<>();
        // The default labels are in tab order; initView may rename THIRD and drop SECOND depending
        // on the channel.
        bottomName.add("首页");
        bottomName.add("就诊");
        bottomName.add("健康");
        bottomName.add("个人");
        // mainView fills mFragments before initView wires the bar's listener, which indexes into
        // that list.
        mainView(savedInstanceState);

        LogUtil.i("channel====---",ChannelConstants.CHANNAL.taizhou.toString()+channel+"......");
        // Each check compares the channel with an enum constant's name and starts an asynchronous
        // update check with that channel's key; channels with no matching branch, dongying
        // included, never check for updates.
        if (ChannelConstants.CHANNAL.yantai.toString().equals(channel)) {
            LogUtil.i("channel====---",channel );
            updateApp("YOUR_API_KEY","YOUR_YANTAI_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.deqing.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_DEQING_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.dongying.toString().equals(channel)) {

        }
        if (ChannelConstants.CHANNAL.city.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_CITY_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.newcity.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_NEWCITY_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.deyang.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_DEYANG_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.daxing.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_DAXING_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.yunnan.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_YUNNAN_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.nantong.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_NANTONG_APP_KEY");
        }
       if (ChannelConstants.CHANNAL.dayi.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_DAYI_APP_KEY");
        }
        if (ChannelConstants.CHANNAL.taizhou.toString().equals(channel)) {
            updateApp("YOUR_API_KEY","YOUR_TAIZHOU_APP_KEY");
        }

        // initView runs last because it needs the bound mBottomBar and both filled lists.
        initView(view);
        return view;
    }
    /**
     * The delay is in milliseconds: 3*60*1000 = 180000, which is three minutes.
     */
    private int dysj=3*60*1000;
    private Handler handler=null;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first CLICKMDWHAT message is posted after dysj; when it arrives, handleMessage
        // passes the same handler, code and delay to MdUtil.clickMdCommit.
        handler=new MdHandler(this);
        handler.sendEmptyMessageDelayed(CLICKMDWHAT,dysj);
    }
    public static int CLICKMDWHAT=0x223;
    /**
     * handleMessage only acts while the weak reference still resolves to a fragment, and only for
     * the CLICKMDWHAT code; any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
   class MdHandler extends Handler{
       WeakReference<MainFragment> mWeakReference;
       public MdHandler(MainFragment mainFragment){
           mWeakReference=new WeakReference<MainFragment>(mainFragment);
       }
       @Override
        public void handleMessage(Message msg) {
           MainFragment mainFragment=mWeakReference.get();
            if(mainFragment!=null){
                if(msg.what==CLICKMDWHAT){
                    MdUtil.clickMdCommit(handler,CLICKMDWHAT,dysj);
                }
            }
        }
    }
    private void initView(View view) {
        // Registers with this activity's event bus so the @Subscribe methods receive posts;
        // onDestroyView unregisters to match.
        EventBusActivityScope.getDefault(_mActivity).register(this);
        if(!TextUtils.isEmpty(channel)) {
            //新版本
            if(Arrays.asList(ChannelConstants.NEWVERSION).contains(channel)){
                // New-version channels show a different label for the third tab.
                bottomName.set(THIRD, "体征");
            }
        }
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_home_blue, bottomName.get(FIRST)));
        // yantai and taizhou get no treatment tab, so their bar has three tabs; the removal below
        // shifts both lists to match. For example, tapping bar position 1 then maps to the health
        // fragment and its label.
        if(!"yantai".equals(channel) && !"taizhou".equals(channel)) {
            LogUtil.i("channel===11",channel);
                mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_treatment_gray, bottomName.get(SECOND)));
        }
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_health_gray, bottomName.get(THIRD)));
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_person_gray, bottomName.get(FOUR)));

        if("yantai".equals(channel) || "taizhou".equals(channel)){
            mFragments.remove(SECOND);
            bottomName.remove(SECOND);
        }

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                LogUtil.i("bottomPostion",position+"");
                // The position and prePosition values index mFragments directly, so this depends
                // on the lists matching the bar as described above.
                showHideFragment(mFragments.get(position), mFragments.get(prePosition));
                // The label of the chosen tab is passed to MdUtil for click counting.
                MdUtil.clickCount(bottomName.get(position));
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting a tab posts its position to subscribers on this activity's bus, and
                // does not switch fragments.
                EventBusActivityScope.getDefault(_mActivity).post(new TabSelectedEvent(position));
            }
        });
    }

    @Subscribe
    public void startBrotherFragment(SupportFragment targetFragment) {
        // Subscribers can post a fragment on the bus, and this starts it from MainFragment itself
        // rather than inside the tab container.
        start(targetFragment);
    }

    @Subscribe
    public void startBrotherFragment(SupportFragment targetFragment, int launchMode) {
        startForResult(targetFragment, launchMode);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before calling super, balancing the registration in initView.
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back on the main screen closes the activity, and returning true tells the library the
        // event was handled.
        _mActivity.finish();
        return true;
    }

    private void mainView(Bundle savedInstanceState) {
        // On a first creation fresh tab fragments are built; after a recreation the library has
        // already restored them, so they are only looked up.
        if (savedInstanceState == null) {
            mFragments.clear();
            homeFragment=HomeFragment.newInstance(HtmlUrl.DONGYING_INDEX,true);
            mFragments.add(homeFragment);
            treatmentFragment=TreatmentFragment.newInstance(HtmlUrl.DONGYING_TREATMENT,true);
            mFragments.add(treatmentFragment);
            healthFragment=HealthFragment.newInstance(HtmlUrl.DONGYING_SELFTEST_MOBILE,true);
            LogUtil.i("channel",channel+"");
            //新版本
            if(!TextUtils.isEmpty(channel)) {
                if(Arrays.asList(ChannelConstants.NEWVERSION).contains(channel))
                    healthFragment=HealthFragment.newInstance(HtmlUrl.DONGYING_SELFTEST_MOBILE,true);
            }
            mFragments.add(healthFragment);
            personFragment=PersonFragment.newInstance(HtmlUrl.DONGYING_PERSONAL,false);
            mFragments.add(personFragment);

            SupportFragment[] fragments = new SupportFragment[mFragments.size()];
            mFragments.toArray(fragments);
            // All tabs are added to fl_tab_container at once, and the FIRST one is shown.
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST, fragments);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题
            // 这里我们需要拿到mFragments的引用,也可以通过getChildFragmentManager.getFragments自行管理
            mFragments.clear();
            // Restored fragments are found by class and added in the same order as the fresh path,
            // so tab positions still line up.
            mFragments.add(findChildFragment(HomeFragment.class));
            mFragments.add(findChildFragment(TreatmentFragment.class));
            mFragments.add(findChildFragment(HealthFragment.class));
            mFragments.add(findChildFragment(PersonFragment.class));


        }
    }

    /**
     * 检查更新
     * @param id
     * @param key
     */
    private void updateApp(String id, String key) {
            // The id and key identify this app to the update service, and the last two arguments
            // are sent as empty strings.
            updateAppInfo = netApi.getUpdateAppInfo(id, key, "", "");
            updateAppInfo.enqueue(new Callback<UpdateAppInfo>() {
                @Override
                public void onResponse(Call<UpdateAppInfo> call, Response<UpdateAppInfo> response) {
                    LogUtil.i("updateApp", "updateApp===");
                    if (response.isSuccessful()) {
                        UpdateAppInfo appInfo = response.body();
                        // Only code 0 with a body counts as success; any other code, a null body
                        // or an unsuccessful HTTP response ends silently.
                        if (appInfo != null && appInfo.getCode() == 0) {
                            UpdateAppInfo.DataBean dataBean = appInfo.getData();
                            // The URL is stored in a field so the download can use it later, after
                            // the dialog and any permission round trip.
                            url = dataBean.getDownloadURL();
                            int versionCode = dataBean.getBuildVersionNo();
                            String appInfoStr = dataBean.getBuildUpdateDescription();
                            LogUtil.i("updateApp", "updateApp===" + versionCode + "," + appInfoStr+","+url);

                            LogUtil.i("updateAppCode", versionCode + "," + PhoneUtil.getAppVersionCode(AppApplication.getContextObject()) + "，"+PhoneUtil.getAppVersionName(AppApplication.getContextObject()));
                            // The server build number is compared with the installed version code:
                            // server 12 against installed 11 shows the dialog, while an equal or
                            // lower number does nothing.
                            if (versionCode > PhoneUtil.getAppVersionCode(AppApplication.getContextObject())) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("有新版本了").setMessage(appInfoStr).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LogUtil.i("更新======");
                                        // The download starts only from the positive button; the
                                        // negative button just closes the dialog.
                                        downLoad();
                                    }
                                }).setNegativeButton("暂不更新", null).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateAppInfo> call, Throwable t) {
                    // A failed request is only logged and is not retried.
                    LogUtil.i("onFailure===", t.getMessage());
                }
            });
    }

    public void downLoad() {
        //权限管理
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        //判断Android版本是否大于23
        if (Build.VERSION.SDK_INT >= 23) {
            //判断权限是否已经授予
            if (EasyPermissions.hasPermissions(getContext().getApplicationContext(), perms)) {
                // Permission is already granted, so the download starts at once.
                startDownloadService();
            } else {
                //没有权限，进行申请
                LogUtil.i("EasyPermissions===", "22222");
                // The request is asynchronous: the answer comes back through
                // onRequestPermissionsResult, which passes it to onPermissionsGranted or
                // onPermissionsDenied.
                EasyPermissions.requestPermissions(this, "需要读取存储和安装的权限", RC_UPLOAD_PERM, perms);
            }
        } else {
            // Below API 23 the permission is granted at install time, so no runtime check is
            // needed.
            startDownloadService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("EasyPermissions===", "33333");
        // EasyPermissions reads the result and calls this fragment's granted or denied callback.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.i("EasyPermissions===", "444444");
        LogUtil.i("onPermissionsGranted", requestCode + ",548");
        // Other request codes are ignored, so only the download request starts the service.
        if (requestCode == RC_UPLOAD_PERM) {
            startDownloadService();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when the user has permanently refused; an ordinary
        // denial does nothing, and in either case no download starts.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    private void startDownloadService() {
        // The file name is built from the channel, so channel "deqing" gives "healthdeqing".
        String fileName = "health" + channel;
        DownLoadService.startAction(getActivity(), url, fileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages so no further MdUtil commit runs once the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Cancels the update request if it is still live, so its response is no longer handled
        // after the fragment is destroyed.
        if (updateAppInfo != null && !updateAppInfo.isCanceled()) {
            updateAppInfo.cancel();
        }
    }
}
