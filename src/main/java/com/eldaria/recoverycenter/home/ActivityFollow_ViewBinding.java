/*
 * Connects ActivityFollow to its layout. The constructor assigns the back button, the list and the
 * swipe widgets found by id under a root view. It sends back-button clicks to the activity's
 * no-argument onViewClicked. unbind nulls those fields and the listener, and can run only once.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.recoverycenter.R;

public class ActivityFollow_ViewBinding implements Unbinder {
  private ActivityFollow target;

  private View ivBackView;

  @UiThread
  public ActivityFollow_ViewBinding(ActivityFollow target) {
    // The window's decor view is the root, so the activity must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityFollow_ViewBinding(final ActivityFollow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeat taps that arrive before the listener re-enables are ignored and never reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each of these lookups throws if its id is missing from the layout or if the view has another
    // type.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFollow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.swipeTarget = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;

    // Removing the listener drops the anonymous class's hold on the activity; ivBackView is kept
    // for this step.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
