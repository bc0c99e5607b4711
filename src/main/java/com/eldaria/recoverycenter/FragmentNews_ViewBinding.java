/*
 * Connects FragmentNews to its layout: the constructor finds each required view by id, stores it
 * in the fragment's fields, and gives each of the four category containers a click listener that
 * calls onViewClicked. unbind() nulls those fields, removes the listeners and drops this binding's
 * own references, and a binding can be unbound only once. A lookup throws if its id is missing or
 * belongs to a view of another type.
 */
package com.eldaria.recoverycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class FragmentNews_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(), so a second unbind() on this binding throws.
   */
  private FragmentNews target;

  /**
   * The four click containers are kept here so unbind() can still remove their listeners after the
   * fragment's fields have been nulled.
   */
  private View llLifeView;

  private View llHelpView;

  private View llRecoveryView;

  private View llSocietyView;

  @UiThread
  public FragmentNews_ViewBinding(final FragmentNews target, View source) {
    this.target = target;

    // Reused for each of the four containers: found once, cast into the fragment field, then given
    // the listener.
    View view;
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    target.tvLife = Utils.findRequiredViewAsType(source, R.id.tv_life, "field 'tvLife'", TextView.class);
    target.viewLife = Utils.findRequiredView(source, R.id.view_life, "field 'viewLife'");
    // The message names both the field and the method, so an error for a missing ll_life shows
    // that both depend on it.
    view = Utils.findRequiredView(source, R.id.ll_life, "field 'llLife' and method 'onViewClicked'");
    target.llLife = Utils.castView(view, R.id.ll_life, "field 'llLife'", LinearLayout.class);
    llLifeView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.viewHelp = Utils.findRequiredView(source, R.id.view_help, "field 'viewHelp'");
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onViewClicked'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecovery = Utils.findRequiredViewAsType(source, R.id.tv_recovery, "field 'tvRecovery'", TextView.class);
    target.viewRecovery = Utils.findRequiredView(source, R.id.view_recovery, "field 'viewRecovery'");
    view = Utils.findRequiredView(source, R.id.ll_recovery, "field 'llRecovery' and method 'onViewClicked'");
    target.llRecovery = Utils.castView(view, R.id.ll_recovery, "field 'llRecovery'", LinearLayout.class);
    llRecoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSociety = Utils.findRequiredViewAsType(source, R.id.tv_society, "field 'tvSociety'", TextView.class);
    target.viewSociety = Utils.findRequiredView(source, R.id.view_society, "field 'viewSociety'");
    view = Utils.findRequiredView(source, R.id.ll_society, "field 'llSociety' and method 'onViewClicked'");
    target.llSociety = Utils.castView(view, R.id.ll_society, "field 'llSociety'", LinearLayout.class);
    llSocietyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNews target = this.target;
    // A second unbind() on the same binding stops here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;
    target.tvLife = null;
    target.viewLife = null;
    target.llLife = null;
    target.tvHelp = null;
    target.viewHelp = null;
    target.llHelp = null;
    target.tvRecovery = null;
    target.viewRecovery = null;
    target.llRecovery = null;
    target.tvSociety = null;
    target.viewSociety = null;
    target.llSociety = null;

    // Uses the saved container references, because the fragment's own container fields were set to
    // null above.
    llLifeView.setOnClickListener(null);
    llLifeView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    llRecoveryView.setOnClickListener(null);
    llRecoveryView = null;
    llSocietyView.setOnClickListener(null);
    llSocietyView = null;
  }
}
