/*
 * Binds the three row views of a course-list holder from an inflated row, and clears them again on
 * unbind; it is reached when a Holder calls ButterKnife.bind on its row view.
 */
package com.eldaria.recoverycenter.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldaria.recoverycenter.R;

public class ActivityMyCls$ClsAdapter$Holder_ViewBinding implements Unbinder {
  private ActivityMyCls.ClsAdapter.Holder target;

  @UiThread
  public ActivityMyCls$ClsAdapter$Holder_ViewBinding(ActivityMyCls.ClsAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, so a row
    // layout without any of these three views fails at bind time.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMyCls.ClsAdapter.Holder target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvState = null;
  }
}
