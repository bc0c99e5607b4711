/*
 * Fills the nine view fields of one list row's holder by finding each id under the row view passed
 * in, and clears them again in unbind.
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

import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.recoverycenter.R;

public class ActivityFollow$FollowAdapter$Holder_ViewBinding implements Unbinder {
  private ActivityFollow.FollowAdapter.Holder target;

  @UiThread
  public ActivityFollow$FollowAdapter$Holder_ViewBinding(ActivityFollow.FollowAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class, so an id bound to a different widget
    // type fails here rather than later.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFollow.FollowAdapter.Holder target = this.target;
    // Only the first unbind succeeds. It drops the holder reference and then nulls each field, so
    // the holder no longer points at the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.llMessage = null;
    target.tvView = null;
    target.llView = null;
    target.ivPic = null;
  }
}
