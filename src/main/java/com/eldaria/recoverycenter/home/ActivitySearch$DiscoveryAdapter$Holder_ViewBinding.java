/*
 * Connects a list row's Holder to the views inside one inflated row: the constructor looks up four
 * child views by id and stores them in the holder's fields, and unbind clears them again. Each
 * lookup is required, so a row layout missing any of these ids fails at bind time with a message
 * naming the field.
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

public class ActivitySearch$DiscoveryAdapter$Holder_ViewBinding implements Unbinder {
  private ActivitySearch.DiscoveryAdapter.Holder target;

  @UiThread
  public ActivitySearch$DiscoveryAdapter$Holder_ViewBinding(ActivitySearch.DiscoveryAdapter.Holder target,
                                                            View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySearch.DiscoveryAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.llTime = null;
  }
}
