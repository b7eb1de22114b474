/*
 * Base class for the library's activities. onCreate sets the layout from getLayoutId and then
 * calls initViews before initData, so data setup can rely on the views already being bound. Rx
 * subscriptions are collected in a lazily created CompositeDisposable that is cleared in
 * onDestroy. The class also exposes the shared PinApi service and a short toast helper.
 */
package com.galdara.inputpasswdlib.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.galdara.inputpasswdlib.shrink.PinApi;
import com.galdara.inputpasswdlib.shrink.PinService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    protected PinApi service = PinService.getInstance();
    protected CompositeDisposable disposables;

    protected void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    protected void addDisposable(Disposable disposable) {
        // The container is created on the first add, which is why clearDisposables must allow
        // null.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }


    abstract int getLayoutId();

    /*
        初始化布局文件
    */
    abstract void initViews();

    abstract void initData();


    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearDisposables();
    }
}
