/*
 * Binding class, in ButterKnife's generated form, that fills NativeLoginActivity's annotated view
 * fields and routes four clicks to onViewClicked. The constructor looks up each view in the given
 * root, casts it to the field's type, and keeps the four clickable views so unbind can detach
 * their listeners. unbind nulls the target's fields and can run only once.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

public class NativeLoginActivity_ViewBinding implements Unbinder {
  private NativeLoginActivity target;

  private View deleteView;

  private View loginView;

  private View forgetPassView;

  private View registerView;

  @UiThread
  public NativeLoginActivity_ViewBinding(NativeLoginActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeLoginActivity_ViewBinding(final NativeLoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    // Kept only so unbind can remove this listener later.
    deleteView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, then calls the shared onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPass, "field 'tvForgetPass' and method 'onViewClicked'");
    target.tvForgetPass = Utils.castView(view, R.id.tvForgetPass, "field 'tvForgetPass'", TextView.class);
    forgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeLoginActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.ivDelete = null;
    target.ivSettings = null;
    target.etPassword = null;
    target.togglePwd = null;
    target.btnLogin = null;
    target.tvForgetPass = null;
    target.tvRegister = null;
    target.progressBar = null;

    // The listeners are removed so the views no longer hold the anonymous classes that reference
    // the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPassView.setOnClickListener(null);
    forgetPassView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
