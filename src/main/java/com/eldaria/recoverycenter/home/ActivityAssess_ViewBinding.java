/*
 * Binds ActivityAssess to its layout for ButterKnife: it looks views up by id, stores them in the
 * activity's fields, and attaches click listeners that forward to onViewClicked. The clickable
 * views are kept in their own fields, so unbind can detach the listeners after it has cleared the
 * activity's fields. Binding happens once, in the constructor, and unbind may run only once after
 * it.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.eldaria.recoverycenter.R;

public class ActivityAssess_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a null value marks the bindings as already cleared.
   */
  private ActivityAssess target;

  /**
   * References to the five clickable views, kept so unbind can remove their listeners.
   */
  private View flHeartView;
  private View flHelpView;
  private View flLifeView;
  private View flWalkView;
  private View ivBackView;

  @UiThread
  public ActivityAssess_ViewBinding(ActivityAssess target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAssess_ViewBinding(final ActivityAssess target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // the error message.
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", RoundedImageView.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tv_heart, "field 'tvHeart'", TextView.class);
    // Kept as a plain View so the listener can be set and later removed through flHeartView.
    view = Utils.findRequiredView(source, R.id.fl_heart, "field 'flHeart' and method 'onViewClicked'");
    target.flHeart = Utils.castView(view, R.id.fl_heart, "field 'flHeart'", FrameLayout.class);
    flHeartView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a fast double tap does not launch two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", RoundedImageView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_help, "field 'flHelp' and method 'onViewClicked'");
    target.flHelp = Utils.castView(view, R.id.fl_help, "field 'flHelp'", FrameLayout.class);
    flHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLife = Utils.findRequiredViewAsType(source, R.id.iv_life, "field 'ivLife'", RoundedImageView.class);
    target.tvLife = Utils.findRequiredViewAsType(source, R.id.tv_life, "field 'tvLife'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_life, "field 'flLife' and method 'onViewClicked'");
    target.flLife = Utils.castView(view, R.id.fl_life, "field 'flLife'", FrameLayout.class);
    flLifeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivWalk = Utils.findRequiredViewAsType(source, R.id.iv_walk, "field 'ivWalk'", RoundedImageView.class);
    target.tvWalk = Utils.findRequiredViewAsType(source, R.id.tv_walk, "field 'tvWalk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_walk, "field 'flWalk' and method 'onViewClicked'");
    target.flWalk = Utils.castView(view, R.id.fl_walk, "field 'flWalk'", FrameLayout.class);
    flWalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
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
    ActivityAssess target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call is detected even if a later step fails.
    this.target = null;

    target.ivHeart = null;
    target.tvHeart = null;
    target.flHeart = null;
    target.ivHelp = null;
    target.tvHelp = null;
    target.flHelp = null;
    target.ivLife = null;
    target.tvLife = null;
    target.flLife = null;
    target.ivWalk = null;
    target.tvWalk = null;
    target.flWalk = null;
    target.ivBack = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    flHeartView.setOnClickListener(null);
    flHeartView = null;
    flHelpView.setOnClickListener(null);
    flHelpView = null;
    flLifeView.setOnClickListener(null);
    flLifeView = null;
    flWalkView.setOnClickListener(null);
    flWalkView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
