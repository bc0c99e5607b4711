/*
 * Wires ActivityNew2's views to its fields by id and routes taps on the back button to
 * onViewClicked, then undoes both on unbind. The one-argument constructor searches from the
 * window's decor view, so setContentView must already have run.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.recoverycenter.R;

public class ActivityNew2_ViewBinding implements Unbinder {
  private ActivityNew2 target;

  /**
   * Kept so unbind can detach the click listener; the other views need only their fields cleared.
   */
  private View ivBackView;

  @UiThread
  public ActivityNew2_ViewBinding(ActivityNew2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityNew2_ViewBinding(final ActivityNew2 target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous click has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNew2 target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.swipeTarget = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;
    target.tvTitle = null;

    // Removing the listener drops its hold on the activity, which the listener reaches through
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
