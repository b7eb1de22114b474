package com.belvalin.android.healthcity_wonders.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BaseWebviewFragment_ViewBinding implements Unbinder {
    private BaseWebviewFragment target;

    private View leftImageView;
    private View leftTextView;
    private View rightImageView;
    private View rightTextView;
    private View titleView;
    private View searchView;

    @UiThread
    public BaseWebviewFragment_ViewBinding(final BaseWebviewFragment target, View source) {
        this.target = target;

        target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
        leftImageView = bindClick(target, source, R.id.img_left);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        rightImageView = bindClick(target, source, R.id.img_right);
        target.txtLeft = Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'txtLeft'", TextView.class);
        leftTextView = bindClick(target, source, R.id.txt_left);
        target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
        rightTextView = bindClick(target, source, R.id.txt_right);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        titleView = bindClick(target, source, R.id.txt_title);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        searchView = bindClick(target, source, R.id.et_search);
        target.rlEt = Utils.findRequiredViewAsType(source, R.id.rl_et, "field 'rlEt'", RelativeLayout.class);
        target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.imgDefault = Utils.findRequiredViewAsType(source, R.id.img_default, "field 'imgDefault'", ImageView.class);
        target.imgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'imgGuide'", ImageView.class);
        target.settingImageview = Utils.findRequiredViewAsType(source, R.id.setting_imageview, "field 'settingImageview'", ImageView.class);
    }

    private static View bindClick(final BaseWebviewFragment target, View source, int id) {
        View view = Utils.findRequiredView(source, id, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return view;
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseWebviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLeft = null;
        target.imgRight = null;
        target.txtLeft = null;
        target.txtRight = null;
        target.txtTitle = null;
        target.llTitle = null;
        target.etSearch = null;
        target.rlEt = null;
        target.txtHint = null;
        target.webView = null;
        target.llDefault = null;
        target.progressbar = null;
        target.imgDefault = null;
        target.imgGuide = null;
        target.settingImageview = null;

        for (View view : new View[]{leftImageView, rightImageView, leftTextView, rightTextView, titleView, searchView}) {
            view.setOnClickListener(null);
        }
        leftImageView = null;
        rightImageView = null;
        leftTextView = null;
        rightTextView = null;
        titleView = null;
        searchView = null;
    }
}
