/*
 * Connects ActivityCls's fields to the views of its content. Clicks from the back button, the hot
 * strip and four category rows all go to the single onViewClicked(View) method, which receives the
 * clicked view. The six clickable views are each kept in a private field, so that unbind can
 * detach their listeners after nulling the target's fields. Views without a click handler are only
 * looked up and cast. The one-argument constructor searches the window's decor view, and unbind
 * throws if called a second time.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.recoverycenter.R;

public class ActivityCls_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, so a second call is detected.
   */
  private ActivityCls target;

  /**
   * These six views are kept only so unbind can remove their click listeners once the target's own
   * fields are cleared.
   */
  private View ivBackView;
  private View mlHotView;
  private View llLifeView;
  private View llHelpView;
  private View llRecoveryView;
  private View llSocietyView;

  @UiThread
  public ActivityCls_ViewBinding(ActivityCls target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCls_ViewBinding(final ActivityCls target, View source) {
    this.target = target;

    View view;
    // A view that has both a field and a click method is found with findRequiredView, cast
    // separately and given a listener. Plain fields use findRequiredViewAsType, which does the
    // lookup and the cast in one step.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so each listener passes its own view through to the shared
        // handler.
        target.onViewClicked(p0);
      }
    });
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    // ml_hot is cast to MyLine from the imported views package. The cast fails with the field name
    // in its message if the layout holds another type.
    view = Utils.findRequiredView(source, R.id.ml_hot, "field 'mlHot' and method 'onViewClicked'");
    target.mlHot = Utils.castView(view, R.id.ml_hot, "field 'mlHot'", MyLine.class);
    mlHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hsHot = Utils.findRequiredViewAsType(source, R.id.hs_hot, "field 'hsHot'", LinearLayout.class);
    target.tvLife = Utils.findRequiredViewAsType(source, R.id.tv_life, "field 'tvLife'", TextView.class);
    // viewLife, viewHelp, viewRecovery and viewSociety are kept as plain View, so no cast is done
    // for them.
    target.viewLife = Utils.findRequiredView(source, R.id.view_life, "field 'viewLife'");
    view = Utils.findRequiredView(source, R.id.ll_life, "field 'llLife' and method 'onViewClicked'");
    target.llLife = Utils.castView(view, R.id.ll_life, "field 'llLife'", LinearLayout.class);
    llLifeView = view;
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
    // Here lv is a NoScrollListView and swipe_target is a ScrollView, whereas ActivityClsList2
    // binds swipe_target as a ListView.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", NoScrollListView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCls target = this.target;
    // A second unbind throws instead of touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.mlHot = null;
    target.hsHot = null;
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
    target.lv = null;
    target.swipeTarget = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;

    // Each saved view drops its listener, so a later click can no longer call into the old target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    mlHotView.setOnClickListener(null);
    mlHotView = null;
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
