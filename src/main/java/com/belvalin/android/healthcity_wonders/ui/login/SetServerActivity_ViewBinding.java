/*
 * Binding class, in ButterKnife's generated form, for SetServerActivity; it binds only the
 * flContainer field. The one-argument constructor searches the window's decor view, and the lookup
 * throws if the container id is missing or is not a FrameLayout. unbind clears the field and can
 * be called only once.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

public class SetServerActivity_ViewBinding implements Unbinder {
  private SetServerActivity target;

  @UiThread
  public SetServerActivity_ViewBinding(SetServerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetServerActivity_ViewBinding(SetServerActivity target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetServerActivity target = this.target;
    // Once target has been nulled, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
