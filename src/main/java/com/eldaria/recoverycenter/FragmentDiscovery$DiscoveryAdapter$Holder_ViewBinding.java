/*
 * Binds a list row's image, title, time text and time container into the fields of a
 * DiscoveryAdapter holder, looking each one up by id in the row view, and clears those fields
 * again on unbind.
 */
package com.eldaria.recoverycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentDiscovery$DiscoveryAdapter$Holder_ViewBinding implements Unbinder {
  private FragmentDiscovery.DiscoveryAdapter.Holder target;

  @UiThread
  public FragmentDiscovery$DiscoveryAdapter$Holder_ViewBinding(FragmentDiscovery.DiscoveryAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the row layout lacks that id or holds
    // a view of another type there.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDiscovery.DiscoveryAdapter.Holder target = this.target;
    // Clearing the stored target first makes a second unbind fail with this exception instead of
    // nulling the holder's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.llTime = null;
  }
}
