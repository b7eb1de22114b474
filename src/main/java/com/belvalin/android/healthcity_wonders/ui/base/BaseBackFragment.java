/*
 * Base fragment for swipe-back screens that combines visibility hooks, AMap location,
 * EasyPermissions runtime permissions, and launching the camera, the photo album and the QR
 * scanner. setUserVisibleHint, onResume and onPause all feed handleOnVisibilityChangedToUser,
 * which runs onLazyLoadOnce the first time the fragment becomes visible and onVisibleToUser or
 * onInvisibleToUser on every change. location, qrCodeScanTask, cameraTask and albumTask each check
 * their permission and act at once if it is granted; otherwise they request it with their own
 * code, which onPermissionsGranted maps back to the same action. Location fixes are written into
 * curLatitude, curLongitude and curCity, and the client is released when the fragment turns
 * invisible or is destroyed.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.util.LogUtil;
import com.belvalin.android.healthcity_wonders.util.ToastUtil;
import com.belvalin.android.healthcity_wonders.zxing.activity.CaptureActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseBackFragment extends SwipeBackFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * 是否加载过数据
     */
    protected boolean mIsLoadedData = false;
    /**
     * Captured once in onAttach; onSupportInvisible calls getActivity() directly instead of using
     * this field.
     */
    protected Activity mActivity;
    protected View mContentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.i(TAG+"------onAttach");
        mActivity = getActivity();
    }

    /**
     * @param visible 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        LogUtil.i(TAG+"------setUserVisibleHint");
        // setUserVisibleHint方法在onCreateView之前有可能被调用，而处理可见状态切换需要确保View已经创建
        if (isResumed()) {
            // If the hint changes before the fragment is resumed, nothing fires here; onResume
            // later reads getUserVisibleHint and reports visibility then.
            handleOnVisibilityChangedToUser(visible);
        }
    }

    /**
     * 可见时加载一次数据
     */
    protected void onLazyLoadOnce() {
        // Empty
    }

    /**
     * 对用户可见时触发该方法
     */
    protected void onVisibleToUser() {
        //Empty
    }

    /**
     * 对用户不可见时触发该方法
     */
    protected void onInvisibleToUser() {
        //Empty
    }

    /**
     * @param isVisibleToUser 是否可见状态
     */
    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        // Trace: on the first visible call mIsLoadedData is false, so it becomes true and
        // onLazyLoadOnce runs, then onVisibleToUser runs. Later visible calls run only
        // onVisibleToUser. The flag is never reset in this class, so the lazy load happens once
        // per fragment instance.
        if (isVisibleToUser) {
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG+"------onCreate");

        // 设置左边缘滑动退出
        getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_LEFT);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG+"------onCreateView");
        // The default view is R.layout.fragment_main; a subclass that needs a different layout
        // must override onCreateView.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    public static int DWWHAT = 0X0128;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the swipe-back parallax offset to 0.5 once the host activity exists.
        setParallaxOffset(0.5f);
        LogUtil.i(TAG+"------onActivityCreated");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG+"------onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG+"------onStart");
    }

    /**
     * These stay 0, 0 and "" until mLocationListener receives its first fix with error code 0.
     */
    protected double curLatitude = 0; //用户当前位置纬度
    protected double curLongitude = 0;//用户当前位置经度
    protected String curCity = "";

    @Override
    public void onResume() {
        super.onResume();
        // The hint defaults to true, so a fragment that never receives setUserVisibleHint is
        // reported visible on every resume and invisible on every pause.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
        LogUtil.i(TAG+"------onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
        LogUtil.i(TAG+"------onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG+"------onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG+"------onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG+"------onHiddenChanged");
    }

    private static final String TAG=BaseBackFragment.class.getSimpleName();

    @Override
    public void onClick(View v) {

    }


    /**
     * 对用户可见时回调
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtil.i(TAG+"------onSupportVisible");
        // Restarts only an existing client. stopDW nulls the client in onSupportInvisible, so
        // after that this does nothing until getJwd builds a new one.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 对用户不可见时回调
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        LogUtil.i(TAG+"------onSupportInvisible");
        // The window token comes from the focused view, so the keyboard is hidden only when the
        // activity has a focused view.
        if(getActivity().getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) AppApplication.getContextObject().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        stopDW();
    }

    /**
     * Stops updates, releases the client and nulls the field so the next getJwd builds a fresh
     * one; when the field is already null, the call does nothing.
     */
    public void stopDW() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG+"------onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG+"------onDestroy");

        // Covers a client still held at destruction, for example when onSupportInvisible never ran
        // after getJwd.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Null whenever no location session is active; created only by getJwd and cleared by stopDW or
     * onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private WeakReference<AMapLocationListener> ref;
    private int requestCode;
    private int REQUEST_CODE = 1;
    /**
     * Each call builds a new client with the application context, which keeps the client from
     * holding the fragment's activity. It requests fixes in Battery_Saving mode with a 20000 ms
     * (20 s) HTTP timeout and sends them to mLocationListener.
     */
    public   void getJwd(){
        mLocationClient=new AMapLocationClient(getContext().getApplicationContext());

        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationOption.setOnceLocation(false);

        mLocationClient.startLocation();
    }
    /**
     * Results are ignored when null. With error code 0 the result overwrites the three cur fields;
     * with any other code it only logs, and the previous values are kept.
     */
    public AMapLocationListener mLocationListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if(amapLocation!=null){
                if(amapLocation.getErrorCode()==0){
                    // Held as a double only for the log line below.
                    double DW_LOCATIONTYPE=amapLocation.getLocationType();
                    curLatitude=amapLocation.getLatitude();
                    curLongitude=amapLocation.getLongitude();
                    curCity=amapLocation.getCity();
                    LogUtil.i(TAG+",Amap==经度：纬度","locationType:"+DW_LOCATIONTYPE+",curLatitude:"+curLatitude+",curLongitude"+curLongitude);

                }else {
                    LogUtil.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }

        }
    };

    /**
     * onPermissionsGranted dispatches on these codes, so each must be unique. The support library
     * also limits fragment request codes to the lower 16 bits (at most 65535), which the largest
     * value here, 553, satisfies.
     */
    private static final int RC_LOCATION_PERM = 290;//位置服务权限
    public static final int RC_EMCLIENT_LOGIN = 297;
    public static final int RC_EMCLIENT_TRY_LT_LOGIN = RC_EMCLIENT_LOGIN + 248;//545
    public static final int RC_EMCLIENT_LIST_LOGIN = RC_EMCLIENT_LOGIN + 249;//546
    public static  final int RC_HX_PERM = RC_EMCLIENT_LIST_LOGIN + 7;//553

    /**
     * With permission already granted, getJwd runs at once. Otherwise a request is made with code
     * 290, and getJwd runs from onPermissionsGranted after the user grants it.
     */
    public void location() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            getJwd();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_contacts), RC_LOCATION_PERM, perms);
        }

    }
    //识别二维码
    public static final int RC_EVM_PERM = 291;//扫码相机权限
    public static final int OPEN_CAMERA_REQUEST_CODE = RC_EVM_PERM + 3;//294
    /**
     * Launches CaptureActivity with request code 291, the same number used for the camera
     * permission request. After a grant, onPermissionsGranted launches it with that code but
     * without FLAG_ACTIVITY_SINGLE_TOP.
     */
    public void qrCodeScanTask() {

        if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), Manifest.permission.CAMERA)) {
            try {
                Intent intent = new Intent(AppApplication.getContextObject(), CaptureActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, RC_EVM_PERM);
            } catch (SecurityException e) {
                // A SecurityException is only printed, and no scanner opens.
                e.printStackTrace();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ewm), RC_EVM_PERM, Manifest.permission.CAMERA);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //拍照
    public static final int RC_CAMERA_PERM = 292;//相机权限
    /**
     * Camera target named from the current time in milliseconds as "<external
     * storage>/<millis>.jpg"; cameraTask and openAlbum each replace it.
     */
    public File fileUri;
    public Uri imageUri;
    public void cameraTask() {
        // The path is chosen before the permission check, so the RC_CAMERA_PERM branch in
        // onPermissionsGranted can reuse it after the user grants access.
        fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        // Below API 23, permissions are granted at install time, so the runtime check is skipped
        // and the camera opens directly.
        if (android.os.Build.VERSION.SDK_INT >= 23) {


            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getContext().getApplicationContext(), perms)) {
                LogUtil.i("RC_CAMERA_PERM===");
                try {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", fileUri);
                        }
                        takePicture(imageUri, OPEN_CAMERA_REQUEST_CODE);

                    } else {
                        ToastUtil.showShort("设备没有SD卡！");
                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.i("RC_CAMERA_PERM----2");
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, perms);
            }

        } else {
            if (hasSdcard()) {

                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", fileUri);
                }
                takePicture(imageUri, OPEN_CAMERA_REQUEST_CODE);


            } else {
                ToastUtil.showShort("设备没有SD卡！");
            }

        }
    }

    /**
     * 相册权限
     */
    public static final int OPEN_ALBUM_REQUEST_CODE = RC_CAMERA_PERM + 3;//295
    public static final int RC_ALBUM_PERM = 293;//读取存储权限
    /**
     * After a grant, onPermissionsGranted calls albumTask again, which now finds the permission
     * and opens the album.
     */
    public void albumTask() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getContext().getApplicationContext(), perms)) {
                openAlbum();
            } else {
                EasyPermissions.requestPermissions(this, "需要读取存储的权限", RC_ALBUM_PERM, perms);
            }
        } else {
            openAlbum();
        }
    }

    /**
     * 判断sdcard是否可用
     *
     * @return boolean
     */
    public static boolean hasSdcard() {

        // Only MEDIA_MOUNTED counts, so read-only or missing storage returns false and the camera
        // paths show a toast instead.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

        // This branch relies on fileUri from the cameraTask call that made the request; requesting
        // RC_CAMERA_PERM any other way leaves fileUri unset.
        if (requestCode == RC_CAMERA_PERM) {//访问摄像头权限

            LogUtil.i("RC_CAMERA_PERM===111");
            if (hasSdcard()) {

                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", fileUri);
                }
                takePicture(imageUri, OPEN_CAMERA_REQUEST_CODE);


            } else {
                ToastUtil.showShort("设备没有SD卡！");
            }


        } else if (requestCode == RC_ALBUM_PERM) {//访问相册权限
            albumTask();

        } else if (requestCode == RC_EVM_PERM) {//扫码相机权限
            // Uses the same result code, 291, as the direct launch in qrCodeScanTask, so results
            // look the same either way.
            startActivityForResult(new Intent(AppApplication.getContextObject(), CaptureActivity.class), RC_EVM_PERM);
        } else if (requestCode == RC_LOCATION_PERM) {
            getJwd();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // The app settings dialog appears only after "don't ask again"; an ordinary denial does
        // nothing, and the feature can simply be requested again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public String pictureTempPath;

    /**
     * 拍照
     */
    public void takePicture(Uri imageUri, int requestCode) {
        // With EXTRA_OUTPUT the camera app writes the full image to imageUri, and the returned
        // Intent may carry no data. From Android N the read grant lets the camera app open the
        // content URI.
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)//如果在Android7.0以上,使用FileProvider获取Uri
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册
     */
    public void openAlbum() {

        // Replaces fileUri with a new timestamped path; the picker intent built below does not
        // refer to it.
        fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE);

    }
}
