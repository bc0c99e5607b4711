/*
 * Generated ButterKnife binder for `ActivityForgetPassword`. It looks up the seven annotated views
 * in a source view, assigns them to the activity's fields, and routes clicks on the back,
 * send-code and confirm views to `onViewClicked`. `unbind` reverses all of this once.
 */
package com.eldaria.recoverycenter.login;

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

public class ActivityForgetPassword_ViewBinding implements Unbinder {
  private ActivityForgetPassword target;

  private View ivBackView;
  private View tvSendCodeView;
  private View tvSureView;

  @UiThread
  public ActivityForgetPassword_ViewBinding(ActivityForgetPassword target) {
    // With no explicit source, lookups run against the window's decor view, which holds the
    // content set by `setContentView`.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityForgetPassword_ViewBinding(final ActivityForgetPassword target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the layout lacks this id. The view
    // is kept so `unbind` can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener forwards the click to the activity with the clicked view,
    // whose id selects the case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'etPwd1'", EditText.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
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
    ActivityForgetPassword target = this.target;
    // A second call throws, because `target` is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etEmail = null;
    target.etCode = null;
    target.tvSendCode = null;
    target.etPwd1 = null;
    target.etPwd2 = null;
    target.tvSure = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
