/*
 * Binds the adapter's row holder to the views of one inflated row layout. The constructor looks up
 * seven views by id in the row view, casts each to its expected widget type and stores it in the
 * matching holder field; a missing id or wrong type fails at bind time rather than later. unbind()
 * reverses this by clearing those fields and the stored target.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldaria.recoverycenter.R;

public class ActivityCls$ClsAdapter$Holder_ViewBinding implements Unbinder {
  private ActivityCls.ClsAdapter.Holder target;

  @UiThread
  public ActivityCls$ClsAdapter$Holder_ViewBinding(ActivityCls.ClsAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    target.llPeople = Utils.findRequiredViewAsType(source, R.id.ll_people, "field 'llPeople'", LinearLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCls.ClsAdapter.Holder target = this.target;
    // A null target means unbind() already ran, so a second call throws; target is nulled first so
    // that a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvPeople = null;
    target.llPeople = null;
    target.llBg = null;
  }
}
