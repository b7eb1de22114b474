/*
 * Binds the views of BaseWebviewFragment's layout to its fields and to its click handler. The
 * constructor looks up each id in source, assigns the fragment field, and gives the six clickable
 * views a DebouncingOnClickListener that forwards to target.onClick. Those six views are also kept
 * here, so that unbind can detach their listeners. unbind must be called exactly once; afterwards
 * every bound field of the fragment is null.
 */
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
    /**
     * Set to null by unbind; the check there relies on this to catch a second call.
     */
    private BaseWebviewFragment target;

    /**
     * These six fields are kept only so unbind can detach each view's click listener.
     */
    private View leftImageView;
    private View rightImageView;
    private View leftTextView;
    private View rightTextView;
    private View titleView;
    private View searchView;

    @UiThread
    public BaseWebviewFragment_ViewBinding(final BaseWebviewFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException, quoting this description, when the id is not found in
        // source.
        view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
        // castView throws, again quoting the description, when the view is not an ImageView.
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        leftImageView = view;
        // The debouncing listener ignores further clicks on any bound view until the main thread
        // runs the reset posted after the first click, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six clickable views share onClick, which receives the clicked view and so
                // can tell them apart.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onClick'");
        target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
        rightImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_left, "field 'txtLeft' and method 'onClick'");
        target.txtLeft = Utils.castView(view, R.id.txt_left, "field 'txtLeft'", TextView.class);
        leftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onClick'");
        target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title text gets a click listener too, unlike llTitle next to it, which is bound
        // without one.
        view = Utils.findRequiredView(source, R.id.txt_title, "field 'txtTitle' and method 'onClick'");
        target.txtTitle = Utils.castView(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType finds and casts in one call; it is used for every view that needs
        // no listener.
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        searchView = view;
        // A tap on the search field also goes to onClick, in addition to the field's normal focus
        // handling.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlEt = Utils.findRequiredViewAsType(source, R.id.rl_et, "field 'rlEt'", RelativeLayout.class);
        target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.imgDefault = Utils.findRequiredViewAsType(source, R.id.img_default, "field 'imgDefault'", ImageView.class);
        target.imgGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'imgGuide'", ImageView.class);
        target.settingImageview = Utils.findRequiredViewAsType(source, R.id.setting_imageview, "field 'settingImageview'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseWebviewFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor assigned, so the fragment keeps no references to
        // views of a destroyed layout.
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

        // The anonymous listeners captured target, so detaching them removes the last route from
        // these views back to the fragment.
        leftImageView.setOnClickListener(null);
        leftImageView = null;
        rightImageView.setOnClickListener(null);
        rightImageView = null;
        leftTextView.setOnClickListener(null);
        leftTextView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
