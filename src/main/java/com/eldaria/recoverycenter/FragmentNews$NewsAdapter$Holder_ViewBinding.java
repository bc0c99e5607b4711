/*
 * Fills one news row holder with the row's picture, title, view-count and comment views, looked up
 * by id inside the row view, and unbind() sets those fields back to null. Each lookup is required,
 * so a row layout that lacks one of these ids, or has it on a view of another type, fails when the
 * holder is built.
 */
package com.eldaria.recoverycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentNews$NewsAdapter$Holder_ViewBinding implements Unbinder {
  private FragmentNews.NewsAdapter.Holder target;

  @UiThread
  public FragmentNews$NewsAdapter$Holder_ViewBinding(FragmentNews.NewsAdapter.Holder target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNews.NewsAdapter.Holder target = this.target;
    // The first unbind() nulls target, so a second call on the same binding throws here instead of
    // clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;
    target.tvView = null;
    target.tvComment = null;
  }
}
