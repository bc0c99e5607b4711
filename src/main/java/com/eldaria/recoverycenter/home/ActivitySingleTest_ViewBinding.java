/*
 * Connects ActivitySingleTest's view fields to the views in its layout and routes clicks on the
 * back icon and the confirm button to onViewClicked. The one-argument constructor searches the
 * activity window's decor view, so it finds the views only after setContentView has run. A missing
 * id, or a view of the wrong type, throws with the field name in the message. unbind nulls every
 * bound field and removes both click listeners, and a second call throws because target is already
 * null.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.recoverycenter.R;

public class ActivitySingleTest_ViewBinding implements Unbinder {
  private ActivitySingleTest target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners after the fields
   * are cleared.
   */
  private View ivBackView;

  private View tvSureView;

  @UiThread
  public ActivitySingleTest_ViewBinding(ActivitySingleTest target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySingleTest_ViewBinding(final ActivitySingleTest target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has run
    // the re-enable posted by the previous click, so a fast double tap on confirm is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNowNumber = Utils.findRequiredViewAsType(source, R.id.tv_now_number, "field 'tvNowNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'tvTotalNumber'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rgChose = Utils.findRequiredViewAsType(source, R.id.rg_chose, "field 'rgChose'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySingleTest target = this.target;
    // target doubles as the bound flag and is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvNowNumber = null;
    target.tvTotalNumber = null;
    target.tvTitle = null;
    target.rgChose = null;
    target.tvSure = null;
    target.llBg = null;
    target.tvHead = null;
    target.tvName = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
