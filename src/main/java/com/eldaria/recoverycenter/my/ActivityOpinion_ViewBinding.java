/*
 * Connects the opinion screen's layout to ActivityOpinion. The constructor looks up four views by
 * id, assigns them to the activity's fields, and makes the back, add and submit views pass clicks
 * to onViewClicked. unbind reverses this by clearing the fields and the listeners, and it may run
 * only once for each binding.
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

public class ActivityOpinion_ViewBinding implements Unbinder {
  private ActivityOpinion target;

  /**
   * Clickable views are kept here so that unbind can detach their listeners.
   */
  private View ivBackView;
  private View ivAddView;
  private View tvSureView;

  @UiThread
  public ActivityOpinion_ViewBinding(ActivityOpinion target) {
    // Without an explicit root, the activity's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOpinion_ViewBinding(final ActivityOpinion target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description text if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap is
    // handled as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAdvise = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etAdvise'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    ActivityOpinion target = this.target;
    // A second unbind throws instead of passing silently, because target is set to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etAdvise = null;
    target.ivAdd = null;
    target.tvSure = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
