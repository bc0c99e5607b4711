/*
 * Binds the five views of one list row to a holder's fields and clears them again on unbind. The
 * constructor looks each view up by id inside the row's view, and unbind nulls those fields so the
 * holder no longer refers to the row's views.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldaria.recoverycenter.R;

public class ActivityClsList2$ClsListAdapter$Holder_ViewBinding implements Unbinder {
  private ActivityClsList2.ClsListAdapter.Holder target;

  @UiThread
  public ActivityClsList2$ClsListAdapter$Holder_ViewBinding(ActivityClsList2.ClsListAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks the id or holds a
    // view of another type.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotalPeople = Utils.findRequiredViewAsType(source, R.id.tv_total_people, "field 'tvTotalPeople'", TextView.class);
    target.tvNowPeople = Utils.findRequiredViewAsType(source, R.id.tv_now_people, "field 'tvNowPeople'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityClsList2.ClsListAdapter.Holder target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvTotalPeople = null;
    target.tvNowPeople = null;
    target.tvTime = null;
  }
}
