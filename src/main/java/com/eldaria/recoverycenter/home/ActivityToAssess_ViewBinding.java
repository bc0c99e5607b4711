/*
 * Connects `ActivityToAssess` to its layout. It looks up each annotated view by id in a source
 * view, casts it to the field's type and assigns it. The four clickable views get debouncing
 * listeners that all forward to `onViewClicked`, which then tells them apart by view id.
 * References to those four are kept so that `unbind` can detach their listeners after clearing
 * every field on the target. After `unbind`, the target's view fields are all null.
 */
package com.eldaria.recoverycenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.recoverycenter.R;

public class ActivityToAssess_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; `unbind` clears it and uses that to detect a second
   * call.
   */
  private ActivityToAssess target;

  /**
   * Only the clickable views are kept here, because `unbind` must remove their listeners. Views
   * that are only assigned to fields need no handle.
   */
  private View ivBackView;
  private View llToAssessView;
  private View llToLookVideoView;
  private View llToLookNewsView;

  @UiThread
  public ActivityToAssess_ViewBinding(ActivityToAssess target) {
    // Uses the window's decor view as the source, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityToAssess_ViewBinding(final ActivityToAssess target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method; it is used in the error raised if the
    // required view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores clicks that arrive too soon after one already handled, which
    // guards against starting an activity twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_to_assess, "field 'llToAssess' and method 'onViewClicked'");
    target.llToAssess = Utils.castView(view, R.id.ll_to_assess, "field 'llToAssess'", LinearLayout.class);
    llToAssessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to_look_video, "field 'llToLookVideo' and method 'onViewClicked'");
    target.llToLookVideo = Utils.castView(view, R.id.ll_to_look_video, "field 'llToLookVideo'", LinearLayout.class);
    llToLookVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to_look_news, "field 'llToLookNews' and method 'onViewClicked'");
    target.llToLookNews = Utils.castView(view, R.id.ll_to_look_news, "field 'llToLookNews'", LinearLayout.class);
    llToLookNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvMovieTitle = Utils.findRequiredViewAsType(source, R.id.tv_movie_title, "field 'tvMovieTitle'", TextView.class);
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityToAssess target = this.target;
    // A second `unbind` fails here instead of dereferencing the nulled view handles below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the activity.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.img = null;
    target.llToAssess = null;
    target.llToLookVideo = null;
    target.llToLookNews = null;
    target.tvTitle2 = null;
    target.tvMovieTitle = null;
    target.tvNewsTitle = null;
    target.tvTest = null;

    // Removing the listeners drops the anonymous listeners, which capture the target activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llToAssessView.setOnClickListener(null);
    llToAssessView = null;
    llToLookVideoView.setOnClickListener(null);
    llToLookVideoView = null;
    llToLookNewsView.setOnClickListener(null);
    llToLookNewsView = null;
  }
}
