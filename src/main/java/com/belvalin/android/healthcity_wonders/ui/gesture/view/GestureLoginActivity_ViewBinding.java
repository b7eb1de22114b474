/*
 * Connects GestureLoginActivity's annotated fields and click handler to real views. The
 * constructor looks up each view by id under the source view, assigns it to the activity field,
 * and gives the two text links debouncing click listeners that forward to onViewClicked. unbind
 * reverses this by nulling the fields and detaching the listeners, and it can succeed only once
 * per binding.
 */
package com.belvalin.android.healthcity_wonders.ui.gesture.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.android.healthcity_wonders.R;

public class GestureLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private GestureLoginActivity target;

    /**
     * Kept here so unbind can still remove the listeners after the activity's own fields are
     * nulled.
     */
    private View forgetGestureView;
    private View otherAccountView;

    @UiThread
    public GestureLoginActivity_ViewBinding(GestureLoginActivity target) {
        // Uses the decor view as the source so lookups cover the whole window; setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tvForgetGesture, "field 'tvForgetGesture' and method 'onViewClicked'");
        target.tvForgetGesture = Utils.castView(view, R.id.tvForgetGesture, "field 'tvForgetGesture'", TextView.class);
        forgetGestureView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession; both links
        // call the same method, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOtherAccount, "field 'tvOtherAccount' and method 'onViewClicked'");
        target.tvOtherAccount = Utils.castView(view, R.id.tvOtherAccount, "field 'tvOtherAccount'", TextView.class);
        otherAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GestureLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccount = null;
        target.tvTips = null;
        target.flContainer = null;
        target.tvForgetGesture = null;
        target.tvOtherAccount = null;

        // Listeners are removed through the retained views because the activity fields were nulled
        // just above.
        forgetGestureView.setOnClickListener(null);
        forgetGestureView = null;
        otherAccountView.setOnClickListener(null);
        otherAccountView = null;
    }
}
