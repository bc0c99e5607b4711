/*
 * Looks up the four views of a news list row inside the given row view and stores them in the
 * holder's fields, then clears those fields again on unbind; the holder's constructor calls
 * ButterKnife.bind, which creates this binding.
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

public class ActivityNew2$NewsAdapter$Holder_ViewBinding implements Unbinder {
  private ActivityNew2.NewsAdapter.Holder target;

  @UiThread
  public ActivityNew2$NewsAdapter$Holder_ViewBinding(ActivityNew2.NewsAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks the id or the view has another type, the
    // call throws instead of leaving the field null.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNew2.NewsAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvView = null;
    target.tvComment = null;
  }
}
