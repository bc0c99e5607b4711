/*
 * Connects the change-password layout's views to ActivityChangePassword's fields and sends clicks
 * on the back icon and the confirm text to its onViewClicked. The constructor finds each id under
 * a source view, casts it and assigns it to the target, keeping the two clickable views itself;
 * unbind reverses this once, nulling the target's fields and removing both listeners.
 */
package com.eldaria.recoverycenter.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.recoverycenter.R;

public class ActivityChangePassword_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, whose null check uses it to reject a second unbind.
   */
  private ActivityChangePassword target;

  private View ivBackView;

  private View tvSureView;

  @UiThread
  public ActivityChangePassword_ViewBinding(ActivityChangePassword target) {
    // Searches from the decor view, so the ids may sit anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChangePassword_ViewBinding(final ActivityChangePassword target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password fields need no listener, so only their typed lookup is stored on the target.
    target.etPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'etPwdOld'", EditText.class);
    target.etPwdNew1 = Utils.findRequiredViewAsType(source, R.id.et_pwd_new1, "field 'etPwdNew1'", EditText.class);
    target.etPwdNew2 = Utils.findRequiredViewAsType(source, R.id.et_pwd_new2, "field 'etPwdNew2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // Both listeners call the same handler, which switches on the clicked view's id.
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
    ActivityChangePassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etPwdOld = null;
    target.etPwdNew1 = null;
    target.etPwdNew2 = null;
    target.tvSure = null;

    // Detaching the listeners lets the views drop the anonymous listeners' reference to the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
