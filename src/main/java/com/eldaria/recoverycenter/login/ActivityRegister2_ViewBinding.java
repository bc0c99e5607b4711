/*
 * Connects the registration screen's views to the fields of an ActivityRegister2 and sends clicks
 * on its back icon and register text to that activity's onViewClicked. The constructor looks up
 * each id under a source view, casts the view to the field's type and stores it on the target,
 * keeping its own references only to the two clickable views. unbind may run once after binding;
 * it nulls the target's fields and detaches both click listeners.
 */
package com.eldaria.recoverycenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.recoverycenter.R;

public class ActivityRegister2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as already
   * released.
   */
  private ActivityRegister2 target;

  /**
   * Kept only so unbind can remove the click listener that the constructor attached to this view.
   */
  private View ivBackView;

  private View tvRegisterView;

  @UiThread
  public ActivityRegister2_ViewBinding(ActivityRegister2 target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRegister2_ViewBinding(final ActivityRegister2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, when the layout has no view with this
    // id, so a renamed id fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.rgAge = Utils.findRequiredViewAsType(source, R.id.rg_age, "field 'rgAge'", RadioGroup.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerType'", Spinner.class);
    target.spinnerRank = Utils.findRequiredViewAsType(source, R.id.spinner_rank, "field 'spinnerRank'", Spinner.class);
    // This id feeds both the field and the shared click handler, which tells the two clickable
    // views apart by id.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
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
    ActivityRegister2 target = this.target;
    // A second call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etName = null;
    target.etEmail = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.rgSex = null;
    target.rgAge = null;
    target.spinnerType = null;
    target.spinnerRank = null;
    target.tvRegister = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so the views
    // no longer point back to it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
